/*
 * Shows a vertical list of songs and opens the lyrics screen for a tapped song. initView creates
 * the SongListPresenter with this fragment as its SongView, then asks it for the list of the kind
 * passed in the arguments. searchSong sends a name query through the same presenter. The song list
 * and search results come back through the SongView overrides, which fill the shared adapter. Item
 * taps are wired in bindEvent.
 */
package com.fenrotia.edit333.ui.mime.main.fra;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaFraListSong0313M463Binding;
import com.fenrotia.edit333.entitys.SongEntity;
import com.fenrotia.edit333.ui.adapter.SongAdapder;
import com.fenrotia.edit333.ui.mime.audioList.SongListPresenter;
import com.fenrotia.edit333.ui.mime.audioList.SongPresenter;
import com.fenrotia.edit333.ui.mime.audioList.SongView;
import com.fenrotia.edit333.ui.mime.song.SongLrcActivity;
import com.fenrotia.edit333.widget.view.GridSpacesItemDecoration;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;

import java.util.List;
import java.util.Map;

public class SongFragment extends BaseFragment<VbaFraListSong0313M463Binding, SongPresenter> implements BaseAdapterOnClick, SongView {

    /**
     * Null when the fragment is built with the no-argument newInstance, in which case only
     * searchSong can fill the list.
     */
    private String kind;

    public static SongFragment newInstance() {
        return new SongFragment();
    }
    private SongAdapder adapter;

    @Override
    public int onSetLayoutId() {
        if (getArguments() != null) {
            // Read here so that initView can test it; initView relies on this having run first.
            kind = getArguments().getString("kind");
        }
        return R.layout.vba_fra_list_song_0313_m_463;
    }

    @Override
    public void initView() {
        createPresenter(new SongListPresenter(this));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(manager);
        // One span, with a 14 dp gap converted to pixels for the current screen density.
        binding.recycler.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(14f), false));
        // Starts with no data; the success callbacks supply the items later.
        adapter = new SongAdapder(mContext, null, R.layout.vba_item_song_0313_m_477,this);
        binding.recycler.setAdapter(adapter);

        if (!TextUtils.isEmpty(kind)) {
            // Skipped for an empty or missing kind, so the list stays empty until a search is run.
            presenter.getSongList(requireContext(), kind);
        }
    }


    @Override
    public void baseOnClick(View view, int position, Object object) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onClickCallback(View view) {

    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<SongEntity>() {
            @Override
            public void onItemClick(View view, int position, SongEntity data) {
                Intent intent = new Intent(mContext, SongLrcActivity.class);
                // Only the song id is passed; SongLrcActivity receives it under the "songId" key.
                intent.putExtra("songId", data.getId());
                startActivity(intent);
            }
        });
    }

    public void getRecommendSongSuccess(List<SongEntity> list) {

    }

    public void getMenuSuccess(List<String> list) {

    }

    public void getSongListSuccess(Map<String, List<SongEntity>> list) {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    public static SongFragment newInstance(String kind) {
        SongFragment fragment = new SongFragment();
        Bundle b = new Bundle();
        b.putString("kind", kind);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * 搜索歌曲
     */
    public void searchSong(String name) {
        // Needs initView to have run, because presenter is created there. It also needs the
        // fragment to be attached, because requireContext throws otherwise.
        presenter.searchSong(requireContext(), name);
    }

    @Override
    public void searchSongSuccess(List<SongEntity> list) {
        adapter.addAllAndClear(list);
        // The warning text is visible only when the search leaves zero items. For example, an
        // empty result list hides the list rows and shows tvWarn.
        binding.tvWarn.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getSongListSuccess(List<SongEntity> list) {
        // Unlike search results, an empty kind list does not toggle tvWarn.
        adapter.addAllAndClear(list);
    }
}
