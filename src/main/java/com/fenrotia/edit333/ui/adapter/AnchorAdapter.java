package com.fenrotia.edit333.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.AnchorEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

/**
 * Voice choices: icon and label. The row at the set position is highlighted; before a position
 * is set, the first row whose key equals the key is (two rows share key "0").
 */
public class AnchorAdapter extends BaseRecylerAdapter<AnchorEntity> {

    private String key;
    private int position = -1;

    public AnchorAdapter(Context context, List<AnchorEntity> mDatas, int mLayoutResId) {
        super(context, mDatas, mLayoutResId);
    }

    /**
     * Only stores the key; the caller refreshes the list.
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Only stores the position; the caller refreshes the list.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        AnchorEntity item = mDatas.get(position);
        holder.setImageResource(R.id.iv_icon, item.getIconRes());
        holder.setText(R.id.tv_name, item.getValue());
        boolean selected = position == selectedPosition();
        holder.itemView.setBackgroundResource(selected
                ? R.drawable.vba_shape_bg_line_blue_14_0313_m_263 : R.drawable.vba_shape_bg_line_grey_14_0313_m_264);
        holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, selected ? R.color.colorMainTone : R.color.colorGrey999));
    }

    private int selectedPosition() {
        if (position >= 0) {
            return position;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
