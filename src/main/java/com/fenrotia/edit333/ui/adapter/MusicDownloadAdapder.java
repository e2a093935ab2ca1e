package com.fenrotia.edit333.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.MusicDbEntity;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;

import java.util.List;

/**
 * Sound effects with a selected row. Title, duration and the iv_down click (sent to
 * BaseAdapterOnClick while the effect is not downloaded) come from MusicDownloadTwoAdapder; a
 * downloaded effect shows iv_down_ok instead of iv_more, which this list's host does not handle.
 */
public class MusicDownloadAdapder extends MusicDownloadTwoAdapder {

    private int selectedPosition = -1;

    public MusicDownloadAdapder(Context context, List<MusicDbEntity> mDatas, int mLayoutResId, BaseAdapterOnClick onClick) {
        super(context, mDatas, mLayoutResId, onClick);
    }

    /**
     * Only stores the position; the caller refreshes the list.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        super.convert(holder, position);
        boolean downloaded = !TextUtils.isEmpty(mDatas.get(position).getSavePath());
        holder.getView(R.id.iv_more).setVisibility(View.GONE);
        holder.getView(R.id.iv_down_ok).setVisibility(downloaded ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_se).setVisibility(View.VISIBLE);
        SelectionLook.apply(holder, selectedPosition == position);
    }
}
