/*
 * Lists device videos from the media store, keeping those 2 s to 1 h long whose file still exists,
 * sorted newest first, and reloads them on each resume when read permission is granted. Choosing a
 * crop, splice or blend action for a video runs FFmpeg on an IO thread to extract its audio into a
 * WAV file in the save folder, then opens the matching editor with that file's path and duration.
 * The adapter is built over the list field, and showList and onDelete change that list before
 * passing it back to the adapter. Tapping a row's more button stores currentEntity and
 * currentPosition before the dialog opens, and the dialog's rename and delete callbacks use them.
 */
package com.dallario.newaudio3.ui.mime.main.fra;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.lsrkobi.kmjy.R;
import com.fenrotia.edit333.databinding.VbaFraListAudio0313M461Binding;
import com.fenrotia.edit333.entitys.VideoListEntity;
import com.fenrotia.edit333.ui.mime.blend.BlendActivity;
import com.fenrotia.edit333.ui.mime.cropping.CroppingActivity;
import com.fenrotia.edit333.ui.mime.splicing.SplicingActivity;
import com.fenrotia.edit333.ui.mime.video.VideoShowActivity;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.talrizo.widget.dialog.AudioMoreDialog;
import com.talrizo.widget.dialog.AudioMoreDialog2;
import com.fenrotia.edit333.widget.view.GridSpacesItemDecoration;
import com.dallario.newaudio3.ui.adapter.VideoTwoListAdapder;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VTBStringBaseUtils;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.utils.XXPermissionManager;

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
 * Listens to the more dialog so that rename, delete and the editing actions reported through
 * onVideoClick come back to this fragment.
 */
public class VideoTwoListFragment extends BaseFragment<VbaFraListAudio0313M461Binding, BasePresenter> implements AudioMoreDialog.FileActionListener {
    private VideoTwoListAdapder adapter;
    /**
     * Backing list, created in initView and handed to the adapter; showList refills it and
     * onDelete removes from it by index.
     */
    private List<VideoListEntity> list;
    private VideoListEntity currentEntity;

    // 更多被点击的item在list中的位置
    private int currentPosition;

    /**
     * Shows a loading dialog, extracts the audio on an IO thread, and on the main thread checks
     * that the output exists before opening the editor chosen by funtype; both the success and the
     * error path hide the dialog.
     */
    private void getAudio(String funtype, String videoPath) {
        showLoadingDialog();
        FFmpegHandler fFmpegHandler = new FFmpegHandler(null);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Output is the save folder plus a string-resource label, "_", the current time as
                // a long, and ".wav", so each extraction gets a new name.
                String path = FileUtils.getSavePath(mContext) + File.separator + getString(R.string.vba_text_audio_extract) + "_" + VTBTimeUtils.currentDateParserLong() + ".wav";

                // Runs synchronously inside subscribe, so the emit below happens only after FFmpeg
                // returns; the command decodes to mono 16 kHz 16-bit PCM and writes it as WAV.
                fFmpegHandler.executeSync(VTBVbaStringUtils.getFFmpegCmd("ffmpeg -i %s -acodec pcm_s16le -f s16le -ac 1 -ar 16000 -f wav %s", videoPath, path), new OnHandleListener() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void onEnd(int result, @NonNull String resultMsg) {

                    }

                    @Override
                    public void onProgress(int progress, int duration) {
                        VtbLogUtil.e("--------------------", progress + "onProgress" + duration);
                    }

                    @Override
                    public void onMsg(@NonNull String message) {

                    }
                });

                // The path is emitted whatever FFmpeg reported; the existence check in the
                // consumer decides success.
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String path) throws Exception {
                hideLoadingDialog();

                // A missing output file gets the same error toast as a thrown error, and no screen
                // is opened.
                if (StringUtils.isEmpty(path) || !new File(path).exists()) {
                    ToastUtils.showShort(getString(R.string.vba_toast_warn_error_save_03));
                    return;
                }

                // Registers the new WAV with the media store so other apps can see it.
                VTBVbaStringUtils.updateGallery(mContext, path);

                Bundle bundle = new Bundle();
                bundle.putString("path", path);

                // The duration is read from the extracted WAV, not from the source video, and then
                // formatted.
                bundle.putString("duration", VTBStringBaseUtils.formatTime2(VTBVbaStringUtils.getLocalVideoDuration(path)));
                // Only these three action types open a screen; any other value just closes the
                // loading dialog.
                if (funtype.equals("type_cropping")) {
                    skipAct(CroppingActivity.class, bundle);
                } else if (funtype.equals("type_splicing")) {
                    skipAct(SplicingActivity.class, bundle);
                } else if (funtype.equals("type_blend")) {
                    skipAct(BlendActivity.class, bundle);
                }


            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                hideLoadingDialog();
                ToastUtils.showShort(mContext.getString(R.string.vba_toast_warn_error_save_03));
            }
        });
    }

    public static VideoTwoListFragment newInstance() {
        VideoTwoListFragment videoListFragment = new VideoTwoListFragment();
        return videoListFragment;
    }

    /**
     * Scans the media store on an IO thread, filters and sorts the videos, then refills list and
     * the adapter and toggles the warning label on the main thread.
     */
    private void showList() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<VideoListEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoListEntity>> emitter) throws Exception {
                List<VideoListEntity> result = new ArrayList<VideoListEntity>();
                Cursor cursor = null;
                try {
                    ContentResolver cr = mContext.getContentResolver();
                    // Queries every column with no filter or sort order; filtering and ordering
                    // happen below in Java.
                    cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                    // A null or empty cursor emits an empty list at once; the finally block still
                    // closes the cursor.
                    if (null == cursor || cursor.getCount() <= 0) {
                        emitter.onNext(result);
                        return;
                    } else {
                        if (cursor.moveToFirst()) {
                            while (!cursor.isAfterLast()) {
                                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                                String url = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                                // Some media store rows report 0 for duration, so the file itself
                                // is measured instead.
                                if (duration == 0) {
                                    duration = VTBStringBaseUtils.getLocalVideoDuration(url);
                                }

                                // Keeps 2000 to 3600000 ms inclusive. Example: 1500 ms is skipped,
                                // 2000 ms is kept, 3600001 ms is skipped. Each skip advances the
                                // cursor first, so the loop cannot stall.
                                if (!(duration >= 2 * 1000 && duration <= 60 * 60 * 1000)) {
                                    cursor.moveToNext();
                                    continue;
                                }

                                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));

                                File file = new File(url);
                                String title = file.getName();

                                VideoListEntity video = new VideoListEntity();
                                video.setLastModified(file.lastModified());
                                video.setUrl(url);
                                video.setTitle(VTBStringBaseUtils.toUtf8(title));
                                video.setDuration(VTBStringBaseUtils.formatTime2(duration));
                                video.setSize(size);

                                // Rows whose path is gone or is not a regular file are dropped
                                // after the entity is built, so they never reach the list.
                                if (!file.exists() || !file.isFile()) {
                                    cursor.moveToNext();
                                    continue;
                                }
                                result.add(video);
                                // 下一个视频
                                cursor.moveToNext();

                            }
                        }
                    }
                } catch (Exception e) {
                    // An error mid-scan is printed, and the videos gathered so far are still
                    // sorted and emitted.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }


                // Newest first by file modification time. Example: lastModified 200 sorts before
                // 100; equal times keep their relative order because the sort is stable.
                Collections.sort(result, new Comparator<VideoListEntity>() {
                    @Override
                    public int compare(VideoListEntity lhs, VideoListEntity rhs) {
                        if (lhs.getLastModified() > rhs.getLastModified()) {
                            return -1;
                        } else if (lhs.getLastModified() == rhs.getLastModified()) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });

                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<VideoListEntity>>() {
            @Override
            public void accept(List<VideoListEntity> result) throws Exception {
                hideLoadingDialog();
                // Clears and refills the shared list before handing it back to the adapter.
                list.clear();
                list.addAll(result);
                adapter.addAllAndClear(list);
                // The warning shows only when no video passed the filters.
                if (list.size() == 0) {
                    binding.tvWarn.setVisibility(View.VISIBLE);
                } else {
                    binding.tvWarn.setVisibility(View.INVISIBLE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Stores the entity before showing the dialog, because its callbacks carry only paths.
     */
    private void showMoreDialog(String path, VideoListEntity entity) {
        this.currentEntity = entity;
        new AudioMoreDialog2(requireContext(), path, this).show();
    }

    @Override
    public void onClickCallback(View v) {

    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<VideoListEntity>() {
            @Override
            public void onItemClick(View view, int position, VideoListEntity itemData) {
                // Opens the player for the row's file, passing an empty string as the second
                // argument.
                VideoShowActivity.startActivity(mContext,itemData.getUrl(),"");
            }
        });

        adapter.setButtonClickListener(new BaseRecylerAdapter.ButtonClickListener<VideoListEntity>() {
            @Override
            public void onButtonClick(View view, int position, VideoListEntity itemData) {
                // Only the iv_se button opens the more dialog; other buttons in the row do nothing
                // here.
                if (view.getId() == R.id.iv_se) {
                    currentPosition = position;
                    showMoreDialog(itemData.getUrl(), itemData);
                }
            }
        });
    }


    @Override
    public int onSetLayoutId() {
        return R.layout.vba_fra_list_audio_0313_m_461;
    }

    @Override
    public void initView() {
        // Must run before showList and bindEvent, which use list and adapter.
        list = new ArrayList<VideoListEntity>();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recycler.setLayoutManager(mLinearLayoutManager);
        binding.recycler.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(14), false));
        adapter = new VideoTwoListAdapder(mContext, list, R.layout.vba_item_video_0313_m_478);
        binding.recycler.setAdapter(adapter);
    }

    @Override
    public void onVideoClick(View view, String funtype, String videoPath) {
        // All three supported actions share the same extraction step and differ only in the screen
        // opened afterwards; other values are ignored.
        if (funtype.equals("type_cropping")) {
            getAudio(funtype, videoPath);
        } else if (funtype.equals("type_splicing")) {
            getAudio(funtype, videoPath);
        } else if (funtype.equals("type_blend")) {
            getAudio(funtype, videoPath);
        }
    }

    @Override
    public void onDelete(String path) {
        // Removes the row from the in-memory list only and redraws; the next showList rebuilds the
        // list from the media store.
        list.remove(currentPosition);
        adapter.addAllAndClear(list);
    }

    @Override
    public void onReanem(String oldPath, String path) {
        // Updates the stored entity in place, so notifyItemChanged redraws the same row with the
        // new path and title.
        currentEntity.setUrl(path);
        currentEntity.setTitle(new File(path).getName());
        VTBVbaStringUtils.updateGallery(requireContext(), path);
        adapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without read permission the list is not reloaded and keeps whatever it last showed.
        if (XXPermissionManager.isGranted(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showList();
        }
    }
}
