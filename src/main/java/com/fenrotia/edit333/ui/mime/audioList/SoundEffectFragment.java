/*
 * Shows sound effects read from three bundled JSON files and marks the ones already downloaded.
 * showList builds the list off the main thread. It checks each entry's audio URL against the
 * MusicDownDao table and against the file system, then fills the adapter on the main thread.
 * Tapping the download icon asks the hosting AudioListActivity to fetch the file, and setDownload
 * records a finished download by list position. Tapping a row either plays a downloaded file
 * through the activity or drops a record whose file is gone.
 */
package com.fenrotia.edit333.ui.mime.audioList;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.dao.DatabaseManager;
import com.fenrotia.edit333.dao.MusicDownDao;
import com.fenrotia.edit333.databinding.VbaFraListAudio0313M461Binding;
import com.fenrotia.edit333.entitys.MusicDbEntity;
import com.fenrotia.edit333.entitys.MusicDownEntity;
import com.fenrotia.edit333.ui.adapter.MusicDownloadAdapder;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.fenrotia.edit333.widget.view.GridSpacesItemDecoration;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbLogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 音效
 *
 */
public class SoundEffectFragment extends BaseFragment<VbaFraListAudio0313M461Binding, BasePresenter> implements BaseAdapterOnClick {
    public static SoundEffectFragment newInstance() {
        return new SoundEffectFragment();
    }

    /**
     * Records are looked up by audio URL. The field is set in initView, so initView must run
     * before showList, bindEvent or setDownload.
     */
    private MusicDownDao dao;
    private MusicDownloadAdapder adapter;
    /**
     * Backing rows for the adapter. Positions given to setDownload and to the click handlers index
     * into this list.
     */
    private List<MusicDbEntity> list;

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_fra_list_audio_0313_m_461;
    }

    @Override
    public void initView() {
        dao = DatabaseManager.getInstance(mContext).getMusicDownDao();
        list = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        binding.recycler.setLayoutManager(manager);
        binding.recycler.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(14), false));
        adapter = new MusicDownloadAdapder(mContext, list, R.layout.vba_item_down_0313_m_475, this);
        binding.recycler.setAdapter(adapter);
        showList();
    }

    private void showList() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<MusicDbEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MusicDbEntity>> emitter) throws Exception {
                // This local list shadows the field. It is built on the IO thread and merged into
                // the field only on the main thread.
                List<MusicDbEntity> list = new ArrayList<>();
                Gson gson = new Gson();
                List<MusicDbEntity> filmEffects = gson.fromJson(VTBVbaStringUtils.getJson("yingshi_yixiao_data.json", mContext), new TypeToken<List<MusicDbEntity>>() {
                }.getType());
                List<MusicDbEntity> gameEffects = gson.fromJson(VTBVbaStringUtils.getJson("youxi_yixiao_data.json", mContext), new TypeToken<List<MusicDbEntity>>() {
                }.getType());
                List<MusicDbEntity> cartoonEffects = gson.fromJson(VTBVbaStringUtils.getJson("donghua_yixiao_data.json", mContext), new TypeToken<List<MusicDbEntity>>() {
                }.getType());
                // Rows are ordered film, then game, then cartoon effects, and every position used
                // later follows this order.
                list.addAll(filmEffects);
                list.addAll(gameEffects);
                list.addAll(cartoonEffects);
                for (int i = 0; i < list.size(); i++) {
                    // A row gets an empty savePath both when no record exists and when the
                    // recorded file is gone. A stale record is not deleted here.
                    MusicDownEntity downEntity = dao.query(list.get(i).getAudio_url());
                    if (downEntity != null) {
                        if (FileUtils.isPathExist(downEntity.getSavePath())) {
                            list.get(i).setSavePath(downEntity.getSavePath());
                        } else {
                            list.get(i).setSavePath("");
                        }
                    } else {
                        list.get(i).setSavePath("");
                    }
                    // The duration is multiplied by 1000 into time, so a duration of 3 becomes
                    // 3000.
                    list.get(i).setTime(list.get(i).getDuration() * 1000);
                }
                emitter.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MusicDbEntity>>() {
                    @Override
                    public void accept(List<MusicDbEntity> musicEntityList) throws Exception {
                        hideLoadingDialog();
                        // Results are appended to the field first, and then the adapter is given
                        // the whole field.
                        list.addAll(musicEntityList);
                        adapter.addAllAndClear(list);
                        // tvWarn is visible only when none of the three files produced an entry.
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
                        // On failure the list stays empty, tvWarn is left as it was, and the
                        // message is only logged.
                        VtbLogUtil.e("----------------------", throwable.getMessage());
                    }
                });
    }

    @Override
    public void baseOnClick(View view, int postion, Object object) {
        // Only the download icon reacts here. It passes the chaper field as the name, and the
        // position is passed through so the result can be matched to this row.
        if (view.getId() == R.id.iv_down) {
            MusicDbEntity musicEntity = (MusicDbEntity) object;
            ((AudioListActivity) mContext).downMusic(musicEntity.getAudio_url(), musicEntity.getChaper(), postion);
        }
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<MusicDbEntity>() {
            @Override
            public void onItemClick(View view, int position, MusicDbEntity data) {
                // The DAO is checked again at tap time, so a row's savePath alone does not decide
                // playback.
                MusicDownEntity downEntity = dao.query(data.getAudio_url());
                if (downEntity == null) {
                    // With no record, a toast is shown and nothing plays.
                    ToastUtils.showShort(getString(R.string.vba_toast_02));
                } else {
                    if (FileUtils.isPathExist(downEntity.getSavePath())) {
                        ((AudioListActivity) mContext).setPath(downEntity.getSavePath(), true, downEntity.getName());
                        // The tapped row becomes the selected position, and every row is redrawn.
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShort(getString(R.string.vba_toast_01));
                        // A record whose file was deleted is removed, and the row's savePath is
                        // reset to empty.
                        dao.delete(downEntity);
                        list.get(position).setSavePath("");
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public void setDownload(String savePath, int position) {
        // Stores the URL, path, chaper name and time of the row at position, then updates that row
        // in memory. The position must still point at the row the download started from, or the
        // wrong entry is recorded.
        MusicDownEntity downEntity = new MusicDownEntity();
        downEntity.setDownUrl(list.get(position).getAudio_url());
        downEntity.setSavePath(savePath);
        downEntity.setName(list.get(position).getChaper());
        downEntity.setTime(list.get(position).getTime());
        dao.insert(downEntity);
        list.get(position).setSavePath(savePath);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickCallback(View v) {

    }
}
