/*
 * Renders SingleSelectedEntity options as chips. The chip whose key equals the adapter's current
 * key gets a blue outline and main-tone text, and every other chip is drawn grey. setKey only
 * stores the value, so rows show a new selection only when convert runs again for them.
 */
package com.fenrotia.edit333.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.fenrotia.edit333.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.entitys.SingleSelectedEntity;

import java.util.List;

public class RecorderParameterAdapter extends BaseRecylerAdapter<SingleSelectedEntity> {

    private Context context;
    /**
     * The key of the highlighted option, compared with each entity's key in convert.
     */
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public RecorderParameterAdapter(Context context, List<SingleSelectedEntity> mDatas, int mLayoutResId) {
        super(context, mDatas, mLayoutResId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        holder.setText(R.id.tv_name,mDatas.get(position).getName());
        // A null or empty key matches no row, so every chip is grey. The empty check also stops
        // key.equals from being called on null.
        if (!StringUtils.isEmpty(key) && key.equals(mDatas.get(position).getKey())){
            holder.getView(R.id.con_se).setBackgroundResource(R.drawable.vba_shape_bg_line_blue_14_0313_m_263);
            holder.setTextColor(R.id.tv_name,ContextCompat.getColor(context,R.color.colorMainTone));
        }else {
            // The else branch resets recycled rows that may still carry the blue styling.
            holder.getView(R.id.con_se).setBackgroundResource(R.drawable.vba_shape_bg_line_grey_14_0313_m_264);
            holder.setTextColor(R.id.tv_name,ContextCompat.getColor(context,R.color.colorGrey999));
        }
    }
}
