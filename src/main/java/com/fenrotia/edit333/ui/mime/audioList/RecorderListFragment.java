/*
 * Shows saved recordings from the record table as a refreshable list, leaving out any whose file
 * no longer exists. The key argument picks which records are loaded; showList reads them on an IO
 * thread and replaces the rows on the main thread. It runs on every onResume, on pull-to-refresh
 * and through refresh(). The more button stores the row's entity and position in currentEntity and
 * currentPosition, and the dialog later calls back onDelete or onReanem, which act on those stored
 * values. Row taps behave differently depending on whether the host is an AudioListActivity.
 */
package com.fenrotia.edit333.ui.mime.audioList;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.dao.DatabaseManager;
import com.fenrotia.edit333.dao.RecordDao;
import com.fenrotia.edit333.databinding.VbaFraListAudioRecord0313M462Binding;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.fenrotia.edit333.ui.adapter.AudioListTwoAdapder;
import com.fenrotia.edit333.ui.mime.banzou.AudioShowActivity;
import com.fenrotia.edit333.ui.mime.recorder.RecorderActivity;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.talrizo.widget.dialog.EditRecordDialog;
import com.talrizo.widget.dialog.AudioMoreDialog;
import com.fenrotia.edit333.widget.view.GridSpacesItemDecoration;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecorderListFragment extends BaseFragment<VbaFraListAudioRecord0313M462Binding, BasePresenter> implements AudioMoreDialog.FileActionListener {

    /**
     * The type is stored under "key" in the arguments and read back in onSetLayoutId.
     */
    public static RecorderListFragment newInstance(String type) {
        RecorderListFragment fragment = new RecorderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private AudioListTwoAdapder adapter;
    private List<RecordEntity> list;
    private RecordDao dao;
    private String key;
    /**
     * currentEntity and currentPosition hold the row chosen from the more button; both are set
     * before the dialog opens and are read by onDelete and onReanem. -1 means no row has been
     * chosen yet.
     */
    private RecordEntity currentEntity;
    private int currentPosition = -1;
    private Disposable listDisposable;

    @Override
    public int onSetLayoutId() {
        // key is read here, before initView and before any showList call uses it.
        key = getArguments().getString("key");
        return R.layout.vba_fra_list_audio_record_0313_m_462;
    }

    private void initRefreshView() {
        // Only pull-to-refresh is enabled, and it reloads the whole list.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                showList();
            }
        });
    }


    private void showMoreDialog(String path, RecordEntity recordEntity) {
        // The entity is remembered here because the dialog reports back only paths.
        currentEntity = recordEntity;
        AudioMoreDialog dialog = new AudioMoreDialog(requireContext(), path, this);
        dialog.show();
    }

    private void showEditDialog(String path, RecordEntity recordEntity) {
        EditRecordDialog dialog = new EditRecordDialog(requireContext(), path);
        dialog.show();
    }

    private void showList() {
        showLoadingDialog();
        // Dropped with the view, so no result reaches a destroyed binding.
        listDisposable = Observable.create(new ObservableOnSubscribe<List<RecordEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<RecordEntity>> emitter) throws Exception {
                List<RecordEntity> allRecords;
                // The "type_audio" key loads through getAllRecords, any other key through
                // getRecordsByKey; both are passed the key.
                if (TextUtils.equals("type_audio", key)){
                    allRecords = dao.getAllRecords(key);
                }else{
                    allRecords = dao.getRecordsByKey(key);
                }
                List<RecordEntity> resultList=new ArrayList<>();
                // Records whose path no longer exists are left out of the display but remain in
                // the table.
                for (int i=0;i<allRecords.size();i++){
                    if (FileUtils.isPathExist(allRecords.get(i).getPath())){
                        resultList.add(allRecords.get(i));
                    }
                }
                emitter.onNext(resultList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<List<RecordEntity>>() {
                    @Override
                    public void accept(List<RecordEntity> records) throws Exception {
                        hideLoadingDialog();
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadMore();
                        // Clearing first makes each load replace the rows instead of appending, so
                        // repeated onResume calls do not duplicate them.
                        list.clear();
                        list.addAll(records);
                        adapter.addAllAndClear(list);
                        if (list.size() == 0) {
                            binding.tvWarn.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvWarn.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // On failure the loading dialog and refresh spinner are stopped and the
                        // old rows stay.
                        hideLoadingDialog();
                        binding.refreshLayout.finishRefresh();
                    }
                }
        );
    }

    @Override
    public void initView() {
        // The adapter gets 1 when hosted by RecorderActivity and 0 otherwise.
        int audioType = 0;
        if (getActivity() instanceof RecorderActivity){
            audioType = 1;
        }

        // The DAO is set up here; the first load happens in onResume, which runs after the view is
        // created.
        dao = DatabaseManager.getInstance(mContext).getRecordDao();
        list = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(14), false));
        adapter = new AudioListTwoAdapder(mContext, list, R.layout.vba_item_audio2, audioType);
        binding.recycler.setAdapter(adapter);
        initRefreshView();
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<RecordEntity>() {
            @Override
            public void onItemClick(View view, int position, RecordEntity item) {
                // Inside AudioListActivity a tap hands the path back to the host; elsewhere it
                // opens the preview screen. Either way the tapped row becomes the selected one.
                if (getActivity() instanceof AudioListActivity){
                    ((AudioListActivity) mContext).setPath(item.getPath(), true);
                }else{
                    AudioShowActivity.start(requireContext(), item.getPath());
                }
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setButtonClickListener(new BaseRecylerAdapter.ButtonClickListener<RecordEntity>() {
            @Override
            public void onButtonClick(View v, int position, RecordEntity item) {
                // The select button marks the row in every host but only passes the path on inside
                // AudioListActivity.
                if (v.getId() == R.id.iv_se) {
                    if (getActivity() instanceof AudioListActivity){
                        ((AudioListActivity) mContext).setPath(item.getPath(), true);
                    }
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                } else if (v.getId() == R.id.iv_more) {
                    // The position must be stored before the dialog opens, because onDelete and
                    // onReanem use it to find the row to change.
                    currentPosition = position;
                    showMoreDialog(item.getPath(), item);
                } else if (v.getId() == R.id.iv_edit) {

                    showEditDialog(item.getPath(), item);
                }else if (v.getId() == R.id.iv_image){
                    AudioShowActivity.start(requireContext(), item.getPath());
                }
            }
        });
    }

    @Override
    public void onClickCallback(View v) {
    }

    @Override
    public void onDestroyView() {
        if (listDisposable != null) {
            listDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up recordings added or renamed while another screen was
        // in front.
        showList();
    }

    @Override
    public void onDelete(String path) {
        // Removes the stored entity from the table and its row from the adapter, then shows the
        // warning if no rows remain.
        dao.delete(currentEntity);
        adapter.deleteItem(currentPosition);
        binding.tvWarn.setVisibility(adapter.getItemCount() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onReanem(String oldPath, String newPath) {
        // The name is taken from the new path's last segment, so a newPath of /music/take2.m4a
        // stores take2.m4a. The row is then saved, the new file is passed to the gallery update,
        // and the row at currentPosition is redrawn.
        currentEntity.setPath(newPath);
        currentEntity.setName(new File(newPath).getName());
        dao.update(currentEntity);
        VTBVbaStringUtils.updateGallery(requireContext(), newPath);
        adapter.updateItem(currentPosition, currentEntity);
    }

    @Override
    public void onVideoClick(View view, String videoPath, String name) {
    }

    /**
     * Public entry point that reloads the list the same way as pull-to-refresh, logging the key
     * first.
     */
    public void refresh() {
        Log.d(getClass().getSimpleName(), "refresh: " + key);
        showList();

    }

}
