/*
 * Scans the device media store for audio, keeps files with one of five known extensions whose
 * duration lies within bounds the host activity supplies, and shows them newest first. initView
 * builds the shared list and adapter and then calls showList. showList runs the query and
 * filtering on an IO thread and hands the sorted result back on the main thread to fill the list
 * and adapter. Clicking a row passes its path to the host AudioListActivity and highlights it,
 * while the image button opens a preview screen. The host context is cast to AudioListActivity, so
 * the fragment expects to live inside that activity.
 */
package com.fenrotia.edit333.ui.mime.audioList;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaFraListAudio0313M461Binding;
import com.fenrotia.edit333.ui.adapter.AudioListAdapder;
import com.fenrotia.edit333.ui.mime.banzou.AudioShowActivity;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.entitys.AudioItemBaseEntity;
import com.viterbi.common.utils.VTBStringBaseUtils;
import com.viterbi.common.widget.view.SimplePaddingDecoration;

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

public class AudioListFragment extends BaseFragment<VbaFraListAudio0313M461Binding, BasePresenter> {

    public static AudioListFragment newInstance() {
        return new AudioListFragment();
    }

    private AudioListAdapder adapter;
    /**
     * Backing list handed to the adapter in initView; showList appends its results here before
     * refilling the adapter from it.
     */
    private List<AudioItemBaseEntity> list;

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_fra_list_audio_0313_m_461;
    }

    /**
     * Shows a loading dialog, then queries every row of the external audio table sorted by title
     * key. Rows are walked one by one and filtered, the survivors are re-sorted by file
     * modification time, and the single emitted list is applied on the main thread, where the
     * dialog is hidden again.
     */
    private void showList() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<AudioItemBaseEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<AudioItemBaseEntity>> emitter) throws Exception {
                List<AudioItemBaseEntity> resultList = new ArrayList<>();
                Cursor musicCursor = null;
                try {
                    musicCursor = mContext.getContentResolver().query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,// 扫描的位置
                            null, // 查询的字段，null表示所有
                            null, // 查询条件 where语句，null表示所有
                            null,// where后的参数
                            MediaStore.Audio.Media.TITLE_KEY// 排序
                    );
                    // A null cursor or zero rows yields an empty list, which the main-thread
                    // consumer turns into the visible warning text.
                    if (musicCursor != null) {
                        if (musicCursor.getCount() > 0) {
                            // The duration bounds come from the host activity; if mContext is not
                            // an AudioListActivity the cast throws, the catch block prints it and
                            // the list stays empty.
                            long minTime = ((AudioListActivity) mContext).getMinTime();
                            long maxTime = ((AudioListActivity) mContext).getMaxTime();
                            if (musicCursor.moveToFirst()) {
                                // 游标移动到第一项
                                while (!musicCursor.isAfterLast()) {
                                    long duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                                    String url = musicCursor
                                            .getString(musicCursor.getColumnIndex((MediaStore.Audio.Media.DATA)));
                                    // "0" marks an unsupported type. Matching is case-sensitive on
                                    // the full path, so a file ending in .MP3 keeps "0" and is
                                    // dropped below.
                                    String fileType = "0";
                                    if (url.endsWith(".mp3")) {
                                        fileType = "mp3";
                                    } else if (url.endsWith(".wav")) {
                                        fileType = "wav";
                                    } else if (url.endsWith(".m4a")) {
                                        fileType = "m4a";
                                    } else if (url.endsWith(".ogg")) {
                                        fileType = "ogg";
                                    } else if (url.endsWith(".aac")) {
                                        fileType = "aac";
                                    }
                                    // the filter falls back to the file's own duration when the media store has none
                                    long realDuration = duration;
                                    if (duration == 0) {
                                        realDuration = VTBStringBaseUtils.getLocalVideoDuration(url);
                                    }
                                    // Both bounds are inclusive: with minTime 1000 and maxTime
                                    // 60000, a 1000 ms clip is kept and a 60001 ms clip is
                                    // skipped. A skipped row must still advance the cursor before
                                    // continue, or the loop would read the same row forever.
                                    if (fileType.equals("0") || realDuration < minTime || realDuration > maxTime) {
                                        musicCursor.moveToNext();
                                        continue;
                                    }

                                    long id = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                                    String artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                                    musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                                    long size = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                                    // The title shown is the file name taken from the path, not
                                    // the media store title.
                                    File file = new File(url);
                                    final String name = file.getName();
                                    AudioItemBaseEntity entity = new AudioItemBaseEntity();
                                    entity.setLastModified(file.lastModified());
                                    entity.setId(id);
                                    entity.setUrl(url);
                                    entity.setTitle(VTBStringBaseUtils.toUtf8(name));
                                    // The stored duration is the formatted text of realDuration,
                                    // so a row whose store duration was 0 shows the length read
                                    // from the file.
                                    entity.setDuration(VTBStringBaseUtils.formatTime2(realDuration));
                                    // A missing artist becomes an empty string so the entity never
                                    // carries a null artist.
                                    if (artist == null) {
                                        entity.setArtist("");
                                    } else {
                                        entity.setArtist(VTBStringBaseUtils.toUtf8(artist));
                                    }
                                    entity.setSize(size);
                                    entity.setType(fileType);
                                    // Rows whose path no longer points to an existing regular file
                                    // are left out, even though their entity was already built.
                                    if (file.exists() && file.isFile()) {
                                        resultList.add(entity);
                                    }
                                    musicCursor.moveToNext();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the cursor whether the scan finished or threw.
                    if (musicCursor != null) {
                        musicCursor.close();
                    }
                }
                // Sorts by lastModified descending: timestamps 300, 100, 200 end up as 300, 200,
                // 100, so the most recently changed file comes first; ties keep their order
                // because Collections.sort is stable.
                Collections.sort(resultList, new Comparator<AudioItemBaseEntity>() {
                    @Override
                    public int compare(AudioItemBaseEntity lhs, AudioItemBaseEntity rhs) {
                        // 被比较的对象在前，则返回-1，反之则返回1
                        if (lhs.getLastModified() > rhs.getLastModified()) {
                            return -1;
                        } else if (lhs.getLastModified() == rhs.getLastModified()) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });

                // Exactly one list is emitted per call, and observeOn delivers it on the main
                // thread.
                emitter.onNext(resultList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<List<AudioItemBaseEntity>>() {
                    @Override
                    public void accept(List<AudioItemBaseEntity> audioItemBaseEntities) throws Exception {
                        hideLoadingDialog();
                        // Results are appended to the shared list, and the adapter is then
                        // refilled from that whole list.
                        list.addAll(audioItemBaseEntities);
                        adapter.addAllAndClear(list);
                        // The warning text is shown only when the list ends up empty; INVISIBLE
                        // keeps its space in the layout.
                        if (list.size() == 0) {
                            binding.tvWarn.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvWarn.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // On error only the loading dialog is closed; the list and warning keep
                        // their previous state.
                        hideLoadingDialog();

                    }
                }
        );
    }

    @Override
    public void initView() {
        // The list must exist before the adapter is built on it and before showList runs at the
        // end of this method.
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recycler.setLayoutManager(linearLayoutManager);
        // 16 dp is converted to pixels for the padding between rows.
        binding.recycler.addItemDecoration(new SimplePaddingDecoration(mContext, SizeUtils.dp2px(16)));
        adapter = new AudioListAdapder(mContext, list, R.layout.vba_item_audio2);
        binding.recycler.setAdapter(adapter);
        showList();
    }

    @Override
    public void bindEvent() {
        // A row click sends the path to the host activity with true, then moves the highlight and
        // redraws every row so the old selection is cleared.
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<AudioItemBaseEntity>() {
            @Override
            public void onItemClick(View view, int position, AudioItemBaseEntity item) {
                ((AudioListActivity) mContext).setPath(item.getUrl(), true);
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setButtonClickListener(new BaseRecylerAdapter.ButtonClickListener<AudioItemBaseEntity>() {
            @Override
            public void onButtonClick(View v, int position, AudioItemBaseEntity item) {
                // Only the image button reacts; it opens the preview screen for the row's file
                // with false.
                if (v.getId() == R.id.iv_image){
                    AudioShowActivity.start(requireContext(),item.getUrl(),false);
                }
            }
        });
    }

    @Override
    public void onClickCallback(View v) {
    }
}
