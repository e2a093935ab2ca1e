/*
 * Reuses VideoListAdapder's row binding, then rewires each row: the thumbnail loses its listener,
 * and iv_se sends taps to a listener kept in this class.
 */
package com.dallario.newaudio3.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.VideoListEntity;
import com.fenrotia.edit333.ui.adapter.VideoListAdapder;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

/**
 * VideoListAdapder whose button is iv_se (shown as "more") instead of the thumbnail; a tap on the
 * thumbnail counts as a tap on the row.
 */
public class VideoTwoListAdapder extends VideoListAdapder {

    /**
     * Set only through setButtonClickListener below and may stay null, which the tap handler
     * checks.
     */
    private ButtonClickListener buttonClickListener;

    public VideoTwoListAdapder(Context context, List<VideoListEntity> mDatas, int mLayoutResId) {
        super(context, mDatas, mLayoutResId);
    }

    @Override
    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        // The listener is not passed to the superclass, so only the iv_se handler in convert calls
        // it.
        this.buttonClickListener = buttonClickListener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        super.convert(holder, position);
        View image = holder.getView(R.id.ad_image);
        // Clearing both the listener and the clickable flag lets a thumbnail tap reach the row
        // instead.
        image.setOnClickListener(null);
        image.setClickable(false);
        holder.setImageResource(R.id.iv_se, R.mipmap.vba_ic_more_0313_m_356);
        holder.getView(R.id.iv_se).setContentDescription(holder.itemView.getContext().getString(R.string.vba_cd_more));
        holder.getView(R.id.iv_se).setOnClickListener(v -> {
            // The position is read at tap time; NO_POSITION means the row has left the adapter, so
            // the tap is dropped.
            int pos = holder.getAdapterPosition();
            if (buttonClickListener != null && pos != RecyclerView.NO_POSITION) {
                buttonClickListener.onButtonClick(v, pos, mDatas.get(pos));
            }
        });
    }
}
