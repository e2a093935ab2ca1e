package com.fenrotia.edit333.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.utils.VTBDateTimeUtil;

import java.io.File;
import java.util.List;

/**
 * Saved works: name and date. iv_se, iv_more, iv_edit and iv_image go to the ButtonClickListener.
 * audioType 0 (works list, picker) shows the selection mark iv_se and iv_edit; audioType 1 (main
 * tabs, recorder) shows only preview and more, the buttons all its hosts handle.
 */
public class AudioListTwoAdapder extends BaseRecylerAdapter<RecordEntity> {

    private final int audioType;
    private int selectedPosition = -1;

    public AudioListTwoAdapder(Context context, List<RecordEntity> mDatas, int mLayoutResId, int audioType) {
        super(context, mDatas, mLayoutResId);
        this.audioType = audioType;
    }

    /**
     * Only stores the position; the caller refreshes the list.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        RecordEntity item = mDatas.get(position);
        String name = item.getName();
        holder.setText(R.id.ad_name, name != null ? name : new File(item.getPath()).getName());
        holder.setText(R.id.ad_duration, VTBDateTimeUtil.formatDateTime(item.getCreateTime()));
        holder.getView(R.id.ad_artist).setVisibility(View.GONE);
        int extra = audioType == 0 ? View.VISIBLE : View.GONE;
        holder.getView(R.id.iv_se).setVisibility(extra);
        holder.getView(R.id.iv_edit).setVisibility(extra);
        SelectionLook.apply(holder, selectedPosition == position);
        sendToListener(holder, R.id.iv_se);
        sendToListener(holder, R.id.iv_more);
        sendToListener(holder, R.id.iv_edit);
        sendToListener(holder, R.id.iv_image);
    }

    /**
     * The position is read at click time, so rows below a deleted one report their new place.
     */
    private void sendToListener(MyRecylerViewHolder holder, int viewId) {
        holder.getView(viewId).setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mButtonClickListener != null && pos != RecyclerView.NO_POSITION) {
                mButtonClickListener.onButtonClick(v, pos, mDatas.get(pos));
            }
        });
    }
}
