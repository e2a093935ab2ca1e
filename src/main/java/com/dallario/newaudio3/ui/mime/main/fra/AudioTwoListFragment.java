/*
 * Lists the device's audio files and acts on them. On each onResume with storage permission,
 * showList runs queryAudio on an io thread and swaps the result in on the main thread. The more
 * button stores its row in currentPosition and currentEntity before the dialog opens, and the
 * dialog's onDelete and onReanem then change that stored row.
 */
package com.dallario.newaudio3.ui.mime.main.fra;

import android.Manifest;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.fenrotia.edit333.databinding.VbaFraListAudio0313M461Binding;
import com.fenrotia.edit333.ui.adapter.AudioListAdapder;
import com.fenrotia.edit333.ui.mime.banzou.AudioShowActivity;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.fenrotia.edit333.widget.view.GridSpacesItemDecoration;
import com.lsrkobi.kmjy.R;
import com.talrizo.widget.dialog.AudioMoreDialog;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.entitys.AudioItemBaseEntity;
import com.viterbi.common.utils.VTBStringBaseUtils;
import com.viterbi.common.utils.XXPermissionManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The audio twin of VideoTwoListFragment: the device's audio files between 2 seconds and 60
 * minutes, newest first, queried as the picker's AudioListFragment does. A row plays in
 * AudioShowActivity; its more button opens AudioMoreDialog, whose rename and delete update the row.
 */
public class AudioTwoListFragment extends BaseFragment<VbaFraListAudio0313M461Binding, BasePresenter> implements AudioMoreDialog.FileActionListener {
    private AudioListAdapder adapter;
    private final List<AudioItemBaseEntity> list = new ArrayList<>();
    /**
     * Row whose more button was tapped last; set just before the dialog opens and read by the
     * rename and delete callbacks.
     */
    private AudioItemBaseEntity currentEntity;
    /**
     * Adapter position captured together with currentEntity; onDelete and onReanem use it as is,
     * without looking the entity up again.
     */
    private int currentPosition;

    public static AudioTwoListFragment newInstance() {
        return new AudioTwoListFragment();
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_fra_list_audio_0313_m_461;
    }

    @Override
    public void initView() {
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        binding.recycler.addItemDecoration(new GridSpacesItemDecoration(1, SizeUtils.dp2px(14), false));
        // The picker's audio rows, with the more button in place of the selection mark.
        adapter = new AudioListAdapder(mContext, list, R.layout.vba_item_audio2) {
            @Override
            public void convert(MyRecylerViewHolder holder, int position) {
                super.convert(holder, position);
                // Hides the selection mark and shows the more button, so rows on this screen offer
                // only the menu.
                holder.getView(R.id.iv_se).setVisibility(View.GONE);
                View more = holder.getView(R.id.iv_more);
                more.setVisibility(View.VISIBLE);
                // mButtonClickListener is the listener set in bindEvent; the position is read at
                // tap time, so a row that moved reports its current index.
                more.setOnClickListener(v -> mButtonClickListener.onButtonClick(v, holder.getAdapterPosition(), mDatas.get(holder.getAdapterPosition())));
            }
        };
        binding.recycler.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        // A plain row tap opens AudioShowActivity for the item's path.
        adapter.setOnItemClickLitener((view, position, item) -> AudioShowActivity.start(requireContext(), item.getUrl(), false));
        adapter.setButtonClickListener((view, position, item) -> {
            // The view id tells the more button apart from the image; any other id does nothing.
            if (view.getId() == R.id.iv_more) {
                currentPosition = position;
                currentEntity = item;
                new AudioMoreDialog(requireContext(), item.getUrl(), this).show();
            } else if (view.getId() == R.id.iv_image) {
                AudioShowActivity.start(requireContext(), item.getUrl(), false);
            }
        });
    }

    private void showList() {
        // The loading dialog is hidden on success and on error; on error the list keeps its old
        // rows.
        showLoadingDialog();
        Observable.fromCallable(this::queryAudio).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideLoadingDialog();
                    // list is the object given to the adapter's constructor, so it is refilled in
                    // place rather than replaced.
                    list.clear();
                    list.addAll(result);
                    adapter.addAllAndClear(list);
                    binding.tvWarn.setVisibility(list.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                }, throwable -> hideLoadingDialog());
    }

    private List<AudioItemBaseEntity> queryAudio() {
        List<AudioItemBaseEntity> result = new ArrayList<>();
        // With no projection, selection or sort order, every column and row is read and then
        // filtered below; try-with-resources closes the cursor and skips a null one.
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // The extension is the text after the last dot, with its case kept: song.mp3 gives
                // mp3, song.MP3 gives MP3 and fails the lowercase check below, and a path with no
                // dot yields the whole path.
                String type = url.substring(url.lastIndexOf('.') + 1);
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                // A zero duration from MediaStore is read again from the file itself.
                if (duration == 0) {
                    duration = VTBStringBaseUtils.getLocalVideoDuration(url);
                }
                File file = new File(url);
                // A file is kept only with one of the five listed extensions, a duration from
                // 2,000 to 3,600,000 ms inclusive, and an existing regular file: 1,500 ms is
                // dropped and exactly 2,000 is kept.
                if (!Arrays.asList("mp3", "wav", "m4a", "ogg", "aac").contains(type) || duration < 2 * 1000 || duration > 60 * 60 * 1000 || !file.isFile()) {
                    continue;
                }
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                AudioItemBaseEntity entity = new AudioItemBaseEntity();
                entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
                entity.setUrl(url);
                // The title comes from the file name, not from MediaStore's title column; a null
                // artist becomes an empty string.
                entity.setTitle(VTBStringBaseUtils.toUtf8(file.getName()));
                entity.setArtist(artist == null ? "" : VTBStringBaseUtils.toUtf8(artist));
                entity.setDuration(VTBStringBaseUtils.formatTime2(duration));
                entity.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
                entity.setLastModified(file.lastModified());
                entity.setType(type);
                result.add(entity);
            }
        }
        // Comparing b before a gives descending modification time, newest first.
        result.sort((a, b) -> Long.compare(b.getLastModified(), a.getLastModified()));
        return result;
    }

    @Override
    public void onClickCallback(View v) {
    }

    @Override
    public void onVideoClick(View view, String funType, String path) {
    }

    @Override
    public void onDelete(String path) {
        adapter.deleteItem(currentPosition);
        binding.tvWarn.setVisibility(list.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onReanem(String oldPath, String newPath) {
        // The entity is changed in place, the media store is told of the new path, and then only
        // that row is redrawn.
        currentEntity.setUrl(newPath);
        currentEntity.setTitle(new File(newPath).getName());
        VTBVbaStringUtils.updateGallery(requireContext(), newPath);
        adapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up files changed elsewhere; without the permission
        // nothing is queried and the current rows stay.
        if (XXPermissionManager.isGranted(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showList();
        }
    }
}
