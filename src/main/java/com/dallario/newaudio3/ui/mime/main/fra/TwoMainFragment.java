/*
 * Shows saved records of one kind from the local database and offers two entry points: one picks
 * an audio file for the transformation screen, and one picks a video for the format screen. Each
 * resume re-runs the record query on an IO thread, drops rows whose file no longer exists, and
 * replaces the adapter's contents on the main thread. Both entry points first ask for storage
 * permission; the audio one goes through an activity-result launcher whose callback routes by
 * funType. Tapping an item's more button stores currentEntity and currentPosition before the
 * dialog opens, and the dialog's delete and rename callbacks act on those two fields.
 */
package com.dallario.newaudio3.ui.mime.main.fra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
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
import com.fenrotia.edit333.ui.mime.banzou.AudioShowActivity;
import com.fenrotia.edit333.ui.mime.banzou.TransformationActivity;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.GlideEngine2;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.talrizo.widget.dialog.AudioMoreDialog;
import com.fenrotia.edit333.widget.view.GridSpacesItemDecoration;
import com.dallario.newaudio3.databinding.FraMainTwo0313M103Binding;
import com.dallario.newaudio3.ui.format.FormatActivity;
import com.dallario.newaudio3.utils.VTBStringUtils;
import com.viterbi.basecore.PermissionChecker;
import com.viterbi.basecore.Sample3Constants;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.entitys.AudioItemBaseEntity;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.utils.XXPermissionManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the more dialog's FileActionListener so the dialog reports delete and rename back
 * here; those callbacks rely on currentEntity and currentPosition set just before the dialog was
 * shown.
 */
public class TwoMainFragment extends BaseFragment<FraMainTwo0313M103Binding, BasePresenter> implements AudioMoreDialog.FileActionListener {
    private AudioListTwoAdapder adapter;
    private String funType;
    /**
     * Fixed record category for this list; because it is not "type_audio", getRecordList always
     * takes the getRecordsByKey branch.
     */
    private String key = "type_transformation";
    /**
     * Row the more dialog was opened for; null until the first more button tap, and read by
     * onDelete and onReanem.
     */
    private RecordEntity currentEntity;

    // 更多被点击的item在list中的位置
    private int currentPosition = -1;


    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED; registering later, for example inside a click handler,
     * throws.
     */
    private ActivityResultLauncher launcherS = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // A cancelled pick, or a result without an Intent, ends here silently.
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                // The list screen is expected to return its choice as a Serializable "audio"
                // extra; anything else yields null and is ignored.
                AudioItemBaseEntity data = (AudioItemBaseEntity) result.getData().getSerializableExtra("audio");
                if (data != null) {
                    VtbLogUtil.e("----------------", data.getUrl());
                    Bundle bundle = new Bundle();
                    // "path" and "duration" are the bundle keys the next screen receives.
                    bundle.putString("path", data.getUrl());
                    bundle.putString("duration", data.getDuration());

                    // funType is stored by start(flag) before the list screen is launched, and
                    // kept in the saved state when the fragment is recreated meanwhile. Only
                    // "type_transformation" leads on; any other flag ends here with no screen
                    // opened.
                    switch (funType) {
                        case "type_transformation":
                            skipAct(TransformationActivity.class, bundle);
                            break;
                    }

                }
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the flag saved in onSaveInstanceState, so a result that arrives after
        // recreation is still routed.
        if (savedInstanceState != null) {
            funType = savedInstanceState.getString("funType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("funType", funType);
    }

    public static TwoMainFragment newInstance() {
        TwoMainFragment fragment = new TwoMainFragment();
        return fragment;
    }

    /**
     * Loads the records for key off the main thread, keeps only those whose file still exists,
     * then swaps them into the adapter and toggles the empty label.
     */
    private void getRecordList() {

        Observable.create(new ObservableOnSubscribe<List<RecordEntity>>() {

            @SuppressLint("CheckResult")
            @Override
            public void subscribe(ObservableEmitter<List<RecordEntity>> emitter) throws Exception {

                RecordDao recordDao = DatabaseManager.getInstance(mContext).getRecordDao();

                List<RecordEntity> recordEntityList;
                if (TextUtils.equals("type_audio", key)) {
                    recordEntityList = recordDao.getRecordsByType(key);
                } else {
                    // With key "type_transformation", TextUtils.equals returns false, so this
                    // branch runs.
                    recordEntityList = recordDao.getRecordsByKey(key);
                }

                List<RecordEntity> existingRecords = new ArrayList<>();
                // Filters by file existence only; rows whose file was removed stay in the database
                // and are just hidden. Example: 3 rows with one file deleted gives 2 shown.
                for (int i = 0; i < recordEntityList.size(); i++) {
                    if (FileUtils.isPathExist(recordEntityList.get(i).getPath())) {
                        existingRecords.add(recordEntityList.get(i));
                    }
                }

                emitter.onNext(existingRecords);
            }
        }).subscribeOn(Schedulers.io()) // 在IO线程中执行耗时操作
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中处理查询结果
                .subscribe(new io.reactivex.rxjava3.core.Observer<List<RecordEntity>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<RecordEntity> recordEntities) {
                        // Replaces the adapter contents rather than appending, so repeated resumes
                        // do not duplicate rows.
                        adapter.addAllAndClear(recordEntities);
                        // Label is shown only for an empty result; a non-empty list hides it with
                        // GONE.
                        binding.tvDataEmpty.setVisibility(recordEntities.isEmpty() ?  View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The entity is stored before the dialog opens, because the dialog's callbacks receive only
     * paths.
     */
    private void showMoreDialog(String path, RecordEntity entity) {
        this.currentEntity = entity;
        new AudioMoreDialog(requireContext(), path, this).show();
    }

    /**
     * Audio entry point: records the flag, then opens the audio list for a result only once
     * storage permission is granted; a denial leaves funType set but launches nothing.
     */
    private void start(String flag) {

        this.funType = flag;

        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用存储权限, 点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
            @Override
            public void requestResult(boolean isSucceed) {
                if (isSucceed) {
                    Intent intent = new Intent(mContext, AudioListActivity.class);
                    intent.putExtra("type", flag);
                    launcherS.launch(intent);
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void bindEvent() {

        // Routes every click bound in the layout to onClickCallback.
        binding.setOnClickListener(this::onClickCallback);

        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<RecordEntity>() {
            @Override
            public void onItemClick(View view, int position, RecordEntity itemData) {
                // Plays the record's file; the false argument is passed through unchanged.
                AudioShowActivity.start(requireContext(), itemData.getPath(), false);
            }
        });

        adapter.setButtonClickListener(new BaseRecylerAdapter.ButtonClickListener<RecordEntity>() {
            @Override
            public void onButtonClick(View view, int position, RecordEntity itemData) {
                if (view.getId() == R.id.iv_more) {
                    // Position is captured here so onDelete and onReanem can update the matching
                    // adapter row.
                    currentPosition = position;
                    showMoreDialog(itemData.getPath(), itemData);
                } else if (view.getId() == R.id.iv_image) {
                    AudioShowActivity.start(requireContext(), itemData.getPath(), false);
                }
            }
        });

    }


    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_two_0313_m_103;
    }

    @Override
    public void initView() {
        // bindEvent and getRecordList dereference adapter, so this method has to have run first.
        binding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        // Single column with 14 dp between rows.
        binding.rv.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(14), false));
        // Starts with null data; rows arrive from getRecordList on the next resume.
        adapter = new AudioListTwoAdapder(mContext, null, R.layout.vba_item_audio2,1);
        binding.rv.setAdapter(adapter);
        PermissionChecker.getInstance().showInContainer(getActivity(), binding.container);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.iv_audio_01:
                // Sets the flag that the launcher callback checks; only this value opens
                // TransformationActivity.
                start("type_transformation");
                break;

            case R.id.iv_audio_02:
                // Asks for at most one video, which is why the result handler reads only index 0.
                start(1, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Resolves the picked LocalMedia into a file path before handing it to the
                        // format screen.
                        String path = VTBStringUtils.getPictureSelectorPath(mContext, result.get(0));
                        FormatActivity.startActivity(mContext, path, "Format");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;


        }
    }

    @Override
    public void onVideoClick(View view, String funType, String path) {
    }

    @Override
    public void onDelete(String path) {
        // Deletes the stored row through currentEntity, then removes the list row at
        // currentPosition; the two must refer to the same item, which the more button handler
        // ensures by setting both together.
        DatabaseManager.getInstance(mContext).getRecordDao().delete(currentEntity);
        adapter.deleteItem(currentPosition);
        // Here an empty list shows the label and a non-empty one uses INVISIBLE, unlike the GONE
        // used in getRecordList.
        binding.tvDataEmpty.setVisibility(adapter.getItemCount() > 0 ?  View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onReanem(String oldPath, String path) {
        // The rename keeps the entity object and updates its path and its name (the new file name)
        // before persisting it.
        currentEntity.setPath(path);
        currentEntity.setName(new File(path).getName());
        DatabaseManager.getInstance(mContext).getRecordDao().update(currentEntity);
        // Asks the media store to rescan the new path so the renamed file is visible to other
        // apps.
        VTBVbaStringUtils.updateGallery(requireContext(), path);
        adapter.updateItem(currentPosition, currentEntity);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries on every resume, so records created on other screens appear on return.
        getRecordList();

        PermissionChecker.getInstance().showForScene(getActivity(), Sample3Constants.SCENE_TWO);

    }

    /**
     * Video entry point: after permission is granted, opens the gallery with videos only, 2 s to
     * 3600 s long, up to max items and no camera tile, and delivers the choice to callback.
     */
    private void start(int max, OnResultCallbackListener<LocalMedia> callback) {

        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true, "", "当前功能需要使用存储权限, 点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
            @Override
            public void requestResult(boolean isSucceed) {
                if (isSucceed) {
                    PictureSelector.create(mContext)
                            .openGallery(SelectMimeType.ofVideo())
                            .setFilterVideoMaxSecond(3600)
                            .setFilterVideoMinSecond(2)
                            .setMaxSelectNum(max)
                            .isDisplayCamera(false)
                            .setImageEngine(GlideEngine2.createGlideEngine())
                            .forResult(callback);
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
