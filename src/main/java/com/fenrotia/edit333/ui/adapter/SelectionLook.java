package com.fenrotia.edit333.ui.adapter;

import com.fenrotia.edit333.R;
import com.viterbi.common.base.MyRecylerViewHolder;

/**
 * The selected-row look the list adapters share (as VideoListAdapder draws it): the iv_se icon
 * and the row background, both set either way so a recycled row keeps no old look.
 */
final class SelectionLook {

    private SelectionLook() {
    }

    static void apply(MyRecylerViewHolder holder, boolean selected) {
        holder.setImageResource(R.id.iv_se, selected ? R.mipmap.vba_ic_se : R.mipmap.vba_ic_se_un);
        holder.itemView.setBackgroundResource(selected
                ? R.drawable.vba_bg_item_audio2_0313_m_205 : R.drawable.vba_bg_item_audio_0313_m_204);
    }
}
