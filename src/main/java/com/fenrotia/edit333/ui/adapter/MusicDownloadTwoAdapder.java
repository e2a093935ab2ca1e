/*
 * Binds each MusicDbEntity to a list row that shows its chapter name and formatted duration, and
 * shows either a download icon or a more-options icon depending on whether the entry has a save
 * path. Both icons report taps to the one BaseAdapterOnClick given to the constructor, passing the
 * tapped view, the position and the entity. The callback can therefore tell the two actions apart
 * by the view it receives.
 */
package com.fenrotia.edit333.ui.adapter;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.MusicDbEntity;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;

import java.util.List;

public class MusicDownloadTwoAdapder extends BaseRecylerAdapter<MusicDbEntity> {

    private Context context;
    /**
     * Shared by the download and more icons. If it is null, taps on either icon do nothing.
     */
    private BaseAdapterOnClick onClick;


    public MusicDownloadTwoAdapder(Context context, List<MusicDbEntity> mDatas, int mLayoutResId, BaseAdapterOnClick onClick) {
        super(context, mDatas, mLayoutResId);
        this.context = context;
        this.onClick = onClick;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        holder.setText(R.id.ad_name, mDatas.get(position).getChaper());
        holder.setText(R.id.ad_duration, VTBVbaStringUtils.durationToString(mDatas.get(position).getTime()));
        holder.getImageView(R.id.iv_se).setVisibility(View.GONE);
        // An empty save path (null or "") means the item is not downloaded yet, so only the
        // download icon shows. Any other value shows only the more icon. The selection icon and
        // the done icon are hidden in both branches.
        if (StringUtils.isEmpty(mDatas.get(position).getSavePath())){
            holder.getImageView(R.id.iv_down).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.iv_down_ok).setVisibility(View.GONE);
            // A recycled row may come from a saved item.
            holder.getImageView(R.id.iv_more).setVisibility(View.GONE);
        }else {
            holder.getImageView(R.id.iv_down_ok).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_down).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_more).setVisibility(View.VISIBLE);
        }

        holder.getImageView(R.id.iv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save path is checked again when the icon is tapped, so the download callback
                // fires only while the entry still has no save path.
                if (StringUtils.isEmpty(mDatas.get(position).getSavePath())){
                    if (onClick != null)onClick.baseOnClick(v,position,mDatas.get(position));
                }
            }
        });
        holder.getImageView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the mirror of the download check: the more callback fires only when a
                // save path is present at tap time.
                if (!StringUtils.isEmpty(mDatas.get(position).getSavePath())){
                    if (onClick != null)onClick.baseOnClick(v,position,mDatas.get(position));
                }
            }
        });

    }
}
