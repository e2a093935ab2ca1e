package com.fenrotia.edit333.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.fenrotia.edit333.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

/**
 * Text chips; the chip at the chosen position has the blue outline and main-tone text.
 */
public class ClassesAdapter extends BaseRecylerAdapter<String> {

    private int position = -1;

    public ClassesAdapter(Context context, List<String> mDatas, int mLayoutResId) {
        super(context, mDatas, mLayoutResId);
    }

    /**
     * Moves the highlight and refreshes the list (the effect panel calls this alone on a tap).
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        holder.setText(R.id.tv_name, mDatas.get(position));
        boolean selected = this.position == position;
        holder.getView(R.id.tv_name).setBackgroundResource(selected
                ? R.drawable.vba_shape_bg_line_blue_14_0313_m_263 : R.drawable.vba_shape_bg_line_grey_14_0313_m_264);
        holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, selected ? R.color.colorMainTone : R.color.colorGrey999));
    }
}
