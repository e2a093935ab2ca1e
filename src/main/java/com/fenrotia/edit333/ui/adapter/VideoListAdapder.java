/*
 * Lists VideoListEntity items, each with a thumbnail loaded from its URL, its title, its
 * last-modified time formatted as a date string and its duration text. One row can be marked
 * through setSelectedPosition, which swaps that row's check icon and background. The adapter does
 * not refresh itself, so the mark appears only when rows are rebound. Taps on the thumbnail go to
 * the listener set by setButtonClickListener.
 */
package com.fenrotia.edit333.ui.adapter;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.VideoListEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.utils.VTBDateTimeUtil;

import java.util.List;

public class VideoListAdapder extends BaseRecylerAdapter<VideoListEntity> {

    private Context context;

    /**
     * Null until setButtonClickListener is called. Until then, thumbnail taps are ignored.
     */
    private ButtonClickListener mButtonClickListener;

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.mButtonClickListener = buttonClickListener;
    }

    /**
     * Position of the highlighted row. The start value -1 matches no position, so nothing is
     * highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public VideoListAdapder(Context context, List<VideoListEntity> mDatas, int mLayoutResId) {
        super(context, mDatas, mLayoutResId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {

        // The thumbnail is cropped to fill its view, and the error drawable shows both while
        // loading and on failure. The disk cache is skipped, so thumbnails are not read from or
        // written to disk.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(com.viterbi.common.R.drawable.ic_base_error)
                .error(com.viterbi.common.R.drawable.ic_base_error)
                .priority(Priority.HIGH)//优先级
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        holder.setImageByUrlHasTag(context,R.id.ad_image, mDatas.get(position).getUrl(),requestOptions);
        holder.setText(R.id.ad_name, mDatas.get(position).getTitle());
        holder.setText(R.id.ad_artist, VTBDateTimeUtil.formatDateTime(mDatas.get(position).getLastModified()));
        holder.setText(R.id.ad_duration, mDatas.get(position).getDuration());
        // The match is on the adapter position. For example, after setSelectedPosition(2) only the
        // third row gets the filled icon and highlighted background. The else branch clears the
        // highlight from rows that are reused.
        if (selectedPosition == position) {
            holder.setImageResource(R.id.iv_se, R.mipmap.vba_ic_se);
            holder.itemView.setBackgroundResource(R.drawable.vba_bg_item_audio2_0313_m_205);
        } else {
            holder.setImageResource(R.id.iv_se, R.mipmap.vba_ic_se_un);
            holder.itemView.setBackgroundResource(R.drawable.vba_bg_item_audio_0313_m_204);
        }

        // The position is captured at bind time, and the entity is looked up from the list when
        // the tap happens.
        holder.getView(R.id.ad_image).setOnClickListener(v -> {
            if (mButtonClickListener != null) {
                mButtonClickListener.onButtonClick(v, position, mDatas.get(position));
            }
        });
    }
}
