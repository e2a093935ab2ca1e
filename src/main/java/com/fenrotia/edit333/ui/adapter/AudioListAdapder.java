package com.fenrotia.edit333.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.entitys.AudioItemBaseEntity;

import java.util.List;

/**
 * Device audio rows: title, duration, and the artist (or the file size when the artist is
 * unknown). iv_se marks the selected row; iv_image (preview) goes to the ButtonClickListener.
 */
public class AudioListAdapder extends BaseRecylerAdapter<AudioItemBaseEntity> {

    private int selectedPosition = -1;

    public AudioListAdapder(Context context, List<AudioItemBaseEntity> mDatas, int mLayoutResId) {
        super(context, mDatas, mLayoutResId);
    }

    /**
     * Only stores the position; the caller refreshes the list.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        AudioItemBaseEntity item = mDatas.get(position);
        holder.setText(R.id.ad_name, item.getTitle());
        holder.setText(R.id.ad_duration, item.getDuration());
        String artist = item.getArtist();
        // MediaStore reports a missing artist as "<unknown>".
        boolean noArtist = TextUtils.isEmpty(artist) || "<unknown>".equals(artist);
        holder.setText(R.id.ad_artist, noArtist ? VTBVbaStringUtils.bytesToString(item.getSize()) : artist);
        holder.getView(R.id.iv_edit).setVisibility(View.GONE);
        holder.getView(R.id.iv_more).setVisibility(View.GONE);
        SelectionLook.apply(holder, selectedPosition == position);
        holder.getView(R.id.iv_image).setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mButtonClickListener != null && pos != RecyclerView.NO_POSITION) {
                mButtonClickListener.onButtonClick(v, pos, mDatas.get(pos));
            }
        });
    }
}
