/*
 * Shows a grid of audio tool buttons above a list of the app's saved records. A tool button
 * usually stores its function key in funType, asks for storage permission and opens
 * AudioListActivity through launcherS. The result handler then passes the picked audio's path and
 * duration to the editor for that function. The video-to-audio button opens a PictureSelector
 * video picker instead. Each resume reloads the record list on an IO thread, and the row's
 * more-dialog renames or deletes the record kept in currentEntity and currentPosition.
 */
package com.dallario.newaudio3.ui.mime.main.fra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.lsrkobi.kmjy.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.fenrotia.edit333.dao.DatabaseManager;
import com.fenrotia.edit333.dao.RecordDao;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.fenrotia.edit333.ui.adapter.AudioListTwoAdapder;
import com.fenrotia.edit333.ui.mime.audioList.AudioListActivity;
import com.fenrotia.edit333.ui.mime.banzou.AudioNoiseActivity;
import com.fenrotia.edit333.ui.mime.banzou.AudioShowActivity;
import com.fenrotia.edit333.ui.mime.banzou.AudioUpendActivity;
import com.fenrotia.edit333.ui.mime.banzou.BlankActivity;
import com.fenrotia.edit333.ui.mime.banzou.FadeInActivity;
import com.fenrotia.edit333.ui.mime.banzou.VariableSpeedActivity;
import com.fenrotia.edit333.ui.mime.banzou.VolumeAdjustActivity;
import com.fenrotia.edit333.ui.mime.cover.CoverActivity;
import com.fenrotia.edit333.ui.mime.cropping.CroppingActivity;
import com.fenrotia.edit333.ui.mime.extract.AudioExtract2Activity;
import com.fenrotia.edit333.ui.mime.extract.VideoToAudioActivity;
import com.fenrotia.edit333.ui.mime.recorder.RecorderActivity;
import com.fenrotia.edit333.ui.mime.splicing.SplicingActivity;
import com.fenrotia.edit333.ui.mime.text.AudioToTextActivity;
import com.fenrotia.edit333.ui.mime.text.TextToAudioActivity;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.GlideEngine2;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.talrizo.widget.dialog.AudioMoreDialog;
import com.fenrotia.edit333.widget.view.GridSpacesItemDecoration;
import com.dallario.newaudio3.databinding.FraMainOne0313M101Binding;
import com.dallario.newaudio3.utils.VTBStringUtils;
import com.viterbi.basecore.PageType;
import com.viterbi.basecore.PermissionChecker;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.BaseView;
import com.viterbi.common.entitys.AudioItemBaseEntity;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.utils.XXPermissionManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OneMainFragment extends BaseFragment<FraMainOne0313M101Binding, BasePresenter> implements BaseView, AudioMoreDialog.FileActionListener {

    public static OneMainFragment newInstance() {
        return new OneMainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the function key so launcherS can still route a result after recreation; with a
        // null funType the string switch in the handler would throw a NullPointerException.
        if (savedInstanceState != null) {
            funType = savedInstanceState.getString("funType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("funType", funType);
    }

    /**
     * This is the function chosen before the audio list was opened. The result handler switches on
     * it, so it must be set before launcherS is launched; the saved state keeps it when the
     * fragment is recreated meanwhile.
     */
    private String funType;
    // Opens the editor that belongs to the current function with the picked audio
    private ActivityResultLauncher launcherS = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A cancelled pick, or one that returns no Intent, does nothing.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // The "audio" extra must hold an AudioItemBaseEntity; a missing extra gives
                    // null and the early return below, while another type would make this cast
                    // throw.
                    AudioItemBaseEntity entity = (AudioItemBaseEntity) result.getData().getSerializableExtra("audio");
                    if (entity == null) {
                        return;
                    }
                    VtbLogUtil.e("----------------", entity.getUrl());
                    // Each editor receives the same two strings, "path" and "duration"; some cases
                    // also add an int "type" below.
                    Bundle bundle = new Bundle();
                    bundle.putString("path", entity.getUrl());
                    bundle.putString("duration", entity.getDuration());
                    // Every key that the click handlers pass through start(String) or the
                    // audio-to-text branch has a case here; any other key would fall through and
                    // open nothing.
                    switch (funType) {
                        case "type_cropping":
                            // CroppingActivity serves two functions: cropping sends type 0 and
                            // "type_transformation" sends type 2.
                            bundle.putInt("type", 0);
                            skipAct(CroppingActivity.class, bundle);
                            break;
                        case "type_splicing":
                            // Plain splicing sends no "type"; the blend case below opens the same
                            // activity with type 1.
                            skipAct(SplicingActivity.class, bundle);
                            break;
                        case "type_cover":
                            skipAct(CoverActivity.class, bundle);
                            break;
                        case "type_speed":
                            skipAct(VariableSpeedActivity.class, bundle);
                            break;
                        case "type_fadein":
                            skipAct(FadeInActivity.class, bundle);
                            break;
                        case "type_noise":
                            skipAct(AudioNoiseActivity.class, bundle);
                            break;
                        case "type_volume":
                            skipAct(VolumeAdjustActivity.class, bundle);
                            break;
                        case "type_accompaniment":
                            bundle.putInt("type", 0);
                            // The accompaniment function opens AudioExtract2Activity with type 0.
                            skipAct(AudioExtract2Activity.class, bundle);
                            break;
                        case "type_inverted2":
                            skipAct(AudioUpendActivity.class, bundle);
                            break;
                        case "type_audio_to_text":
                            skipAct(AudioToTextActivity.class, bundle);
                            break;
                        case "type_transformation":
                            bundle.putInt("type", 2);
                            skipAct(CroppingActivity.class, bundle);
                            break;
                        case "type_blend":
                            bundle.putInt("type", 1);
                            skipAct(SplicingActivity.class, bundle);
                            break;
                    }
                }
            });

    /**
     * Three keys get their own handling here; every other key goes to start(String), which asks
     * for storage and opens the audio list. For example, "type_fadein" reaches the default branch,
     * and a granted pick then opens FadeInActivity.
     */
    private void functionItemClick(String type) {
        switch (type) {
            case "type_audio_to_text":
                // Audio-to-text asks only for storage, like start(String), but it builds its own
                // list Intent with a time limit instead of a "type" extra.
                XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用" +
                                "存储权限, 点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext),
                        new XXPermissionManager.PermissionListener() {
                            @Override
                            public void requestResult(boolean isAllow) {
                                if (isAllow) {
                                    // In this branch funType is set only after permission is
                                    // granted, so a refusal leaves the previous function in place.
                                    funType = type;
                                    Intent intent = new Intent(mContext, AudioListActivity.class);
                                    // The limit is in milliseconds: 60 * 1000 = 60000.
                                    intent.putExtra("maxtime", 60 * 1000);
                                    launcherS.launch(intent);
                                }
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            case "type_text_to_audio":
                // Text-to-audio and blank need no picked file, so they open directly without a
                // permission prompt.
                skipAct(TextToAudioActivity.class);
                break;
            case "type_blank":
                skipAct(BlankActivity.class);
                break;
            case "type_establish":
                // Recording is the one function that also requests RECORD_AUDIO along with the two
                // storage permissions.
                XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用" +
                                "存储和录音权限, 点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext),
                        new XXPermissionManager.PermissionListener() {
                            @Override
                            public void requestResult(boolean isAllow) {
                                if (isAllow) {
                                    skipAct(RecorderActivity.class);
                                }
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);

                break;
            default:
                // Any other key takes the shared permission-then-list path.
                start(type);
                break;
        }
    }

    @Override
    public void onVideoClick(View view, String funType, String path) {
    }

    @Override
    public void bindEvent() {
        // All tool buttons in the layout report to onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
        // Tapping a row opens the record's file in AudioShowActivity.
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<RecordEntity>() {
            @Override
            public void onItemClick(View view, int position, RecordEntity data) {
                AudioShowActivity.start(requireContext(), data.getPath(), false);
            }
        });

        adapter.setButtonClickListener(new BaseRecylerAdapter.ButtonClickListener<RecordEntity>() {
            @Override
            public void onButtonClick(View view, int position, RecordEntity data) {
                // The more button stores the row position before it opens the dialog, because the
                // rename and delete callbacks below act on currentPosition and currentEntity
                // instead of on their path arguments.
                if (view.getId() == R.id.iv_more) {
                    currentPosition = position;
                    showMoreDialog(data.getPath(), data);
                } else if (view.getId() == R.id.iv_image) {
                    AudioShowActivity.start(requireContext(), data.getPath(), false);
                }
            }
        });
    }


    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * This stays -1 until a row's more button is pressed.
     */
    private int currentPosition = -1;

    /**
     * The dialog reports back to this fragment as its FileActionListener, so currentEntity must be
     * set before show().
     */
    private void showMoreDialog(String path, RecordEntity entity) {
        currentEntity = entity;
        new AudioMoreDialog(requireContext(), path, this).show();
    }

    private RecordEntity currentEntity;

    @Override
    public void onReanem(String oldPath, String newPath) {
        // The new display name is the last segment of the new path; "/a/b/song.mp3" gives
        // "song.mp3".
        currentEntity.setPath(newPath);
        currentEntity.setName(new File(newPath).getName());
        // The entity is written to the database first, and then the renamed file is announced to
        // the gallery and the row is redrawn in place.
        DatabaseManager.getInstance(mContext).getRecordDao().update(currentEntity);
        VTBVbaStringUtils.updateGallery(requireContext(), newPath);
        adapter.updateItem(currentPosition, currentEntity);
    }

    @Override
    public void onDelete(String path) {
        // The database row and the list row are removed using the stored entity and position; the
        // path argument is not read.
        DatabaseManager.getInstance(mContext).getRecordDao().delete(currentEntity);
        adapter.deleteItem(currentPosition);
        // The empty label appears once the last row is gone.
        binding.tvDataEmpty.setVisibility(adapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initView() {
        // The list is a single column with 14 dp spacing.
        binding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        binding.rv.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(14), false));
        // The adapter starts with no data; getRecordList fills it on each resume.
        adapter = new AudioListTwoAdapder(mContext, null, R.layout.vba_item_audio2, 1);
        binding.rv.setAdapter(adapter);
        PermissionChecker.getInstance().showInContainer(getActivity(), binding.container5);
    }

    private AudioListTwoAdapder adapter;

    /**
     * With this value the query below uses getRecordsByType; any other value would use
     * getRecordsByKey instead.
     */
    private String key = "type_audio";

    private void getRecordList() {
        // The query and the file checks run on an IO thread, and the single emitted list is
        // delivered on the main thread to update the views.
        Observable.create(new ObservableOnSubscribe<List<RecordEntity>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void subscribe(ObservableEmitter<List<RecordEntity>> emitter) throws Exception {
                        RecordDao dao = DatabaseManager.getInstance(mContext).getRecordDao();
                        // Both DAO queries use the same key string, either as a type or as a key.
                        List<RecordEntity> entities = TextUtils.equals("type_audio", key) ? dao.getRecordsByType(key) : dao.getRecordsByKey(key);
                        // Keep only records whose file still exists
                        List<RecordEntity> newList = new ArrayList<>();
                        for (int i = 0; i < entities.size(); i++) {
                            // A record whose file was deleted outside the app stays in the
                            // database but is left out of the list.
                            if (FileUtils.isPathExist(entities.get(i).getPath())) {
                                newList.add(entities.get(i));
                            }
                        }
                        // Only onNext is emitted. An exception thrown here reaches the empty
                        // onError, so the list keeps its previous contents.
                        emitter.onNext(newList);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<RecordEntity>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<RecordEntity> recordEntities) {
                        // The filtered list is handed to the adapter, and the empty label shows
                        // only when nothing survived the file check.
                        adapter.addAllAndClear(recordEntities);
                        binding.tvDataEmpty.setVisibility(recordEntities.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_one_0313_m_101;
    }

    @Override
    public void onClickCallback(View v) {
        // Button ids map to function keys. Some buttons call start(String) directly and most go
        // through functionItemClick, but the end result is the same for keys that reach its
        // default branch.
        switch (v.getId()) {
            case R.id.iv_audio_01:
                start("type_cropping");
                break;
            case R.id.iv_audio_02:
                start("type_speed");
                break;
            case R.id.iv_audio_03:
                start("type_blend");
                break;
            case R.id.iv_audio_04:
                // Through functionItemClick, which limits the picked clip to 60 s.
                functionItemClick("type_audio_to_text");
                break;
            case R.id.iv_audio_05:
                // At most one video can be picked, so the callback reads only the first item.
                start(1, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The picker's LocalMedia is turned into a path by the shared helper, and
                        // the path and the item's duration are passed to VideoToAudioActivity.
                        String videoPath = VTBStringUtils.getPictureSelectorPath(mContext, result.get(0));

                        VideoToAudioActivity.startActivity(
                                mContext,
                                videoPath,
                                result.get(0).getDuration(),
                                true
                        );
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.iv_audio_06:
                start("type_splicing");
                break;
            case R.id.iv_audio_07:
                functionItemClick("type_text_to_audio");
                break;
            case R.id.iv_audio_08:
                functionItemClick("type_blank");
                break;
            case R.id.iv_audio_09:
                functionItemClick("type_establish");
                break;
            case R.id.iv_audio_10:
                functionItemClick("type_fadein");
                break;
            case R.id.iv_audio_11:
                functionItemClick("type_inverted2");
                break;
            case R.id.iv_audio_12:
                functionItemClick("type_cover");
                break;
            case R.id.iv_audio_13:
                functionItemClick("type_noise");
                break;
            case R.id.iv_audio_14:
                functionItemClick("type_volume");
                break;
            case R.id.iv_audio_15:
                functionItemClick("type_accompaniment");
                break;
            case R.id.iv_audio_16:
                functionItemClick("type_transformation");
                break;
        }
    }

    private void start(String type) {
        // funType is set before the prompt, so a refused permission still overwrites it; the next
        // start call sets it again before any result can arrive.
        funType = type;
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用" +
                        "存储权限, 点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext),
                new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean isAllow) {
                        if (isAllow) {
                            Intent intent = new Intent(mContext, AudioListActivity.class);
                            // The function key also goes to the list screen as the "type" extra.
                            intent.putExtra("type", type);
                            launcherS.launch(intent);
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void start(int max, OnResultCallbackListener<LocalMedia> callBack) {
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用" +
                        "存储权限, 点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext),
                new XXPermissionManager.PermissionListener() {
                    @Override
                    public void requestResult(boolean isAllow) {
                        if (isAllow) {
                            // Open the media picker and hand the chosen items to the callback
                            PictureSelector.create(mContext)
                                    .openGallery(SelectMimeType.ofVideo())
                                    .setFilterVideoMaxSecond(3600)
                                    .setFilterVideoMinSecond(2)
                                    .setMaxSelectNum(max)
                                    .isDisplayCamera(false)
                                    .setImageEngine(GlideEngine2.createGlideEngine())
                                    .forResult(callBack);
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so output saved by an editor or a file deleted
        // elsewhere shows up on return.
        getRecordList();
        PermissionChecker.getInstance().onPageResume(getActivity(), PageType.MAIN_ONE);
    }
}
