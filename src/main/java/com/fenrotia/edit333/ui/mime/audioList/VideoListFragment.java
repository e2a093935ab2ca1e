/*
 * Lists device videos from MediaStore whose duration falls within bounds supplied by the hosting
 * AudioListActivity, newest file first. showList queries the content resolver on an IO thread and
 * fills in missing durations from the file itself. It drops entries that are out of range or that
 * no longer exist as regular files, then sorts by last-modified time. The result reaches the
 * adapter on the main thread. Tapping a row passes its path to the activity and marks the row
 * selected.
 */
package com.fenrotia.edit333.ui.mime.audioList;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaFraListAudio0313M461Binding;
import com.fenrotia.edit333.entitys.VideoListEntity;
import com.fenrotia.edit333.ui.adapter.VideoListAdapder;
import com.fenrotia.edit333.widget.view.GridSpacesItemDecoration;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.utils.VTBStringBaseUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *
 * 本地的视频
 *
 */
public class VideoListFragment extends BaseFragment<VbaFraListAudio0313M461Binding, BasePresenter> {
    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    private VideoListAdapder adapter;
    /**
     * Created in initView and filled by showList, so initView must run first.
     */
    private List<VideoListEntity> list;


    @Override
    public int onSetLayoutId() {
        return R.layout.vba_fra_list_audio_0313_m_461;
    }

    @Override
    public void initView() {
        list = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        binding.recycler.setLayoutManager(manager);
        binding.recycler.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(14), false));
        adapter = new VideoListAdapder(mContext, list, R.layout.vba_item_video_0313_m_478);
        binding.recycler.setAdapter(adapter);
        showList();
    }

    private void showList() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<VideoListEntity>>() {
            @SuppressLint("Range")
            @Override
            public void subscribe(ObservableEmitter<List<VideoListEntity>> emitter) throws Exception {
                List<VideoListEntity> list = new ArrayList<>();
                Cursor c = null;
                try {
                    // A null projection requests every column. No selection or sort order is
                    // given, because sorting happens afterwards by file time.
                    c = mContext.getContentResolver()
                            .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                    // An empty or failed query still emits an empty list, so the loading dialog is
                    // hidden and tvWarn is shown.
                    if (c == null || c.getCount() <= 0) {
                        emitter.onNext(list);
                        return;
                    }
                    // These bounds are compared directly with the MediaStore duration, which is in
                    // milliseconds, so the activity's values must use that unit.
                    long minTime = ((AudioListActivity) mContext).getMinTime();
                    long maxTime = ((AudioListActivity) mContext).getMaxTime();
                    if (c.moveToFirst()) {
                        while (!c.isAfterLast()) {
                            long duration = c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION));
                            String url = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
                            // A stored duration of 0 is replaced by one read from the file before
                            // filtering.
                            if (duration == 0) {
                                duration = VTBStringBaseUtils.getLocalVideoDuration(url);
                            }
                            // Both bounds are inclusive. With bounds of 1000 and 60000, a 500 ms
                            // clip is skipped and a 60000 ms clip is kept.
                            if (duration < minTime || duration > maxTime) {
                                // The cursor must advance before continue, otherwise the loop
                                // would revisit the same row.
                                c.moveToNext();
                                continue;
                            }
                            long size = c.getLong(c.getColumnIndex(MediaStore.Video.Media.SIZE));
                            File file = new File(url);
                            String name = file.getName();
                            VideoListEntity entity = new VideoListEntity();
                            // The modification time comes from the file rather than MediaStore,
                            // and it is used only by the sort below.
                            entity.setLastModified(file.lastModified());
                            entity.setUrl(url);
                            entity.setTitle(VTBStringBaseUtils.toUtf8(name));
                            entity.setDuration(VTBStringBaseUtils.formatTime2(duration));
                            entity.setSize(size);
                            // Rows whose path is not an existing regular file are dropped after
                            // the entity is built.
                            if (file.exists() && file.isFile()) {
                                list.add(entity);
                            }
                            c.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    // Any exception stops the scan, and the rows collected so far are still sorted
                    // and emitted.
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                // Sorts by lastModified in descending order, so a file at 200 comes before one at
                // 100. Equal times keep their cursor order because Collections.sort is stable.
                Collections.sort(list, new Comparator<VideoListEntity>() {
                    @Override
                    public int compare(VideoListEntity o1, VideoListEntity o2) {
                        if (o1.getLastModified() > o2.getLastModified()) {
                            return -1;
                        } else if (o1.getLastModified() == o2.getLastModified()) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
                emitter.onNext(list);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VideoListEntity>>() {
                    @Override
                    public void accept(List<VideoListEntity> videoListEntities) throws Exception {
                        hideLoadingDialog();
                        // Appended to the field first, and then the adapter is given the whole
                        // field.
                        list.addAll(videoListEntities);
                        adapter.addAllAndClear(list);
                        if (list.size() == 0) {
                            binding.tvWarn.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvWarn.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Errors only hide the dialog, and tvWarn keeps its previous state.
                        hideLoadingDialog();
                    }
                });
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<VideoListEntity>() {
            @Override
            public void onItemClick(View view, int position, VideoListEntity data) {
                ((AudioListActivity) mContext).setPath(data.getUrl(), false);
                // Video rows pass false and no name to setPath, unlike downloaded effects, which
                // pass true and a name. The tapped row is then marked selected and the list
                // redrawn.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setButtonClickListener(new BaseRecylerAdapter.ButtonClickListener<VideoListEntity>() {
            @Override
            public void onButtonClick(View view, int position, VideoListEntity data) {
                switch (view.getId()) {


                }
            }
        });
    }

    @Override
    public void onClickCallback(View v) {

    }
}
