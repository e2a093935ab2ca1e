/*
 * Shows the audio's embedded cover when MediaUtils finds one, and lets the user pick one gallery
 * image as the new cover. On save, the audio is written with that image attached. The picked path
 * lives in coverPath: the picker result sets it, and it is checked before export. The player is
 * loaded with no listener, since this screen has no waveform.
 */
package com.fenrotia.edit333.ui.mime.cover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.dallario.newaudio3.utils.VTBStringUtils;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityCoverBinding;
import com.fenrotia.edit333.ui.mime.FileEditorActivity;
import com.fenrotia.edit333.utils.GlideEngine2;
import com.fenrotia.edit333.utils.MediaUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.viterbi.common.utils.ToastUtils;

import java.util.List;

/**
 * 音频封面: shows the audio's cover and saves the audio with a picture picked from the gallery as
 * its new cover.
 */
public class CoverActivity extends FileEditorActivity<VbaActivityCoverBinding> {

    /**
     * Null until a picture is picked, and the save is refused with a toast while it is empty.
     */
    private String coverPath;

    // The picker hands back the picked picture
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            List<LocalMedia> pictures = PictureSelector.obtainSelectorList(result.getData());
            // An empty result list leaves the earlier pick and its preview as they were.
            if (!pictures.isEmpty()) {
                coverPath = VTBStringUtils.getPictureSelectorPath(mContext, pictures.get(0));
                Glide.with(this).load(coverPath).into(binding.ivCover);
            }
        }
    });

    @Override
    public int onSetLayoutId() {
        return R.layout.vba_activity_cover;
    }

    @Override
    public void initView() {
        // A null listener is passed, since there is no waveform here to follow playback.
        loadPlayer(binding.tvName, binding.layoutPlayer, null);
        Bitmap cover = MediaUtils.getAudioCover(filePath);
        if (cover != null) {
            binding.ivCover.setImageBitmap(cover);
        }
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_cover) {
            // Allows one image and no camera shot. The result comes back through launcher, which
            // sets coverPath and the preview.
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine2.createGlideEngine())
                    .setMaxSelectNum(1)
                    .isDisplayCamera(false)
                    .forResult(launcher);
        } else if (id == R.id.tv_save || id == R.id.btn_save) {
            if (StringUtils.isEmpty(coverPath)) {
                ToastUtils.showShort(getString(R.string.ed_toast_pick_cover));
                return;
            }
            playerPresenter.pauseIfPlaying();
            String title = getString(R.string.ed_title_cover);
            showExportDialog(title, (fileName, format) -> {
                // A WAV or raw AAC file has no place for a picture
                if (format.equals("wav") || format.equals("aac")) {
                    ToastUtils.showShort(getString(R.string.ed_toast_cover_format));
                } else {
                    // The first input supplies the audio stream and the second the picture. The
                    // picture is encoded as MJPEG and marked attached_pic so that it is stored as
                    // the cover. The format chosen in the dialog sets the output container through
                    // the file extension.
                    saveWork(fileName, format, title, "type_cover", "ffmpeg -i %s -i %s -map 0:a -map 1:v -c:v mjpeg -disposition:v:0 attached_pic %s",
                            filePath, coverPath);
                }
            });
        }
    }
}
