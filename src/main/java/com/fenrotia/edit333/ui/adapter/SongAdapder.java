/*
 * Binds each SongEntity to a list row by writing its title into the name view. The rest of the row
 * keeps whatever state the layout or an earlier bind left it in.
 */
package com.fenrotia.edit333.ui.adapter;

import android.content.Context;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.SongEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;

import java.util.List;

public class SongAdapder extends BaseRecylerAdapter<SongEntity> {

    private Context context;
    private BaseAdapterOnClick onClick;


    public SongAdapder(Context context, List<SongEntity> mDatas, int mLayoutResId, BaseAdapterOnClick onClick) {
        super(context, mDatas, mLayoutResId);
        this.context = context;
        this.onClick = onClick;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        // The title is the only field set per position.
        holder.setText(R.id.ad_name,mDatas.get(position).getTitle());


    }
}
