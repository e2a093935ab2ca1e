/*
 * Lets the user preview a local video and re-encode it with FFmpeg into another container, then
 * saves the result to the app folder and the album and records it under the launch key. initView
 * reads the path from the intent, starts the preview, and passes the file to setWidth. setWidth
 * fills the resolution, frame-rate, bitrate and extension labels and the four selected entities.
 * The format radio groups later overwrite formatEn, and choosing another video from the gallery
 * repeats the preview and metadata steps. The save button asks for confirmation, after which
 * startFfmpeg builds the command from the four entities on an IO thread and reports the outcome on
 * the main thread.
 */
package com.dallario.newaudio3.ui.format;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.frank.ffmpeg.dialog.FFmepgProgressDialog;
import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lsrkobi.kmjy.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.fenrotia.edit333.utils.GlideEngine2;
import com.fenrotia.edit333.utils.VideoPlayer;
import com.dallario.newaudio3.databinding.VbvActivityFormatBinding;
import com.dallario.newaudio3.utils.VTBStringUtils;
import com.fenrotia.edit333.utils.VTBTimeUtils;
import com.dallario.newaudio3.utils.VTBVvbStringUtils;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.entitys.SingleSelectedEntity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbFileUtil;
import com.viterbi.common.utils.VtbLogUtil;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频格式转换
 */
public class FormatActivity extends WrapperBaseActivity<VbvActivityFormatBinding, BasePresenter> {

    private FFmpegHandler ffmpegHandler;//provide synchronized processing
    private FFmepgProgressDialog dialog;
    /**
     * Kept as a field because progress updates go through builder.setProgress while the dialog it
     * created is showing.
     */
    private FFmepgProgressDialog.Builder builder;
    private VideoPlayer mVideoPlayer;
    /**
     * 视频路径
     */
    private String path;
    private boolean isVideoPlaying;
    private List<SingleSelectedEntity> resolutionL = new ArrayList<>();
    private List<SingleSelectedEntity> formatL;
    private List<SingleSelectedEntity> bitL = new ArrayList<>();
    private List<SingleSelectedEntity> frameRateL = new ArrayList<>();

    /**
     * These four selections drive the FFmpeg command: the bitrate key gets "k" appended for -b:v,
     * the "x" in the resolution key becomes "*" for -s, the frame-rate key goes to -r, and the
     * format key becomes the output extension.
     */
    private SingleSelectedEntity resolutionEn;
    private SingleSelectedEntity formatEn;
    private SingleSelectedEntity bitEn;
    private SingleSelectedEntity frameRateEn;
    /**
     * Passed unchanged from the "key" extra to VTBVvbStringUtils.insert, together with the output
     * path, after a successful conversion.
     */
    private String mKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vbv_activity_format);
        ImmersionBar.with(this).statusBarDarkFont(false).init();


    }

    @Override
    public void bindEvent() {
        // Every click bound in the layout goes to onClickCallback, which dispatches by view id.
        binding.setOnClickListener(this::onClickCallback);
        // Both radio groups write formatEn with the same four containers, so whichever changed
        // last wins; either one replaces the extension that setWidth read from the file name. An
        // id that matches no branch leaves formatEn as it was.
        binding.rgForamt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if(checkedId == R.id.tv_format_mp4){
                    formatEn = new SingleSelectedEntity("mp4", "mp4");
                }else if(checkedId == R.id.tv_format_mov){
                    formatEn = new SingleSelectedEntity("mov", "mov");
                }else if(checkedId == R.id.tv_format_mkv){
                    formatEn = new SingleSelectedEntity("mkv", "mkv");
                }else if(checkedId == R.id.tv_format_flv){
                    formatEn = new SingleSelectedEntity("flv", "flv");
                }
            }
        });
        binding.rg.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.rb_01){
                formatEn = new SingleSelectedEntity("mp4", "mp4");
            }else if(checkedId == R.id.rb_02){
                formatEn = new SingleSelectedEntity("mov", "mov");
            }else if(checkedId == R.id.rb_03){
                formatEn = new SingleSelectedEntity("mkv", "mkv");
            }else if(checkedId == R.id.rb_04){
                formatEn = new SingleSelectedEntity("flv", "flv");
            }
        });
    }

    @Override
    public void initView() {
        // The dialog is created once and reused for every conversion; startFfmpeg shows it and the
        // result subscriber dismisses it.
        ffmpegHandler = new FFmpegHandler(null);
        builder = new FFmepgProgressDialog.Builder(mContext);
        dialog = builder.create();

        binding.include.setTitleStr("视频格式转换");
        // Both extras come from startActivity. With no path, preview and metadata are skipped, and
        // the entities stay unset until the user picks a file through con_01.
        path = getIntent().getStringExtra("videoPath");
        mKey = getIntent().getStringExtra("key");
        if (!StringUtils.isEmpty(path)) {
            initVideo();


            binding.tv01.setText(path);

            setWidth(path);
        }

        // Frame-rate choices run from 20 to 60 inclusive, because the loop stops before 61, giving
        // 41 entries.
        for (int i = 20; i < 61; i++) {
            frameRateL.add(new SingleSelectedEntity(i + "", i + ""));
        }
        // Resolutions use the same "WxH" form that setWidth stores, which is what the replace("x",
        // "*") in the command expects.
        resolutionL.add(new SingleSelectedEntity("640x480", "640x480"));
        resolutionL.add(new SingleSelectedEntity("720x480", "720x480"));
        resolutionL.add(new SingleSelectedEntity("852x480", "852x480"));
        resolutionL.add(new SingleSelectedEntity("960x540", "960x540"));
        resolutionL.add(new SingleSelectedEntity("1280x720", "1280x720"));
        resolutionL.add(new SingleSelectedEntity("1366x768", "1366x768"));
        resolutionL.add(new SingleSelectedEntity("1600x1024", "1600x1024"));
        resolutionL.add(new SingleSelectedEntity("1920x1080", "1920x1080"));

        bitL.add(new SingleSelectedEntity("500kbs", "500kbs"));
        bitL.add(new SingleSelectedEntity("1000kbs", "1000kbs"));
        bitL.add(new SingleSelectedEntity("1500kbs", "1500kbs"));

        // Copies the five containers from getFormat, which returns a new list on each call.
        formatL = new ArrayList<>();
        formatL.addAll(getFormat());

    }

    /**
     * Reads the path field rather than a parameter, so callers must set path first, as both
     * initView and the gallery callback do. Playback starts at once, with the built-in controller
     * enabled.
     */
    private void initVideo(){
        if (mVideoPlayer != null){
            mVideoPlayer.play(false);
            mVideoPlayer.release();
            mVideoPlayer = null;
        }

        // A new player replaces the field on every call, including after the user picks another
        // file; the old one, playing or paused, is released above.
        mVideoPlayer = new VideoPlayer(this);
        binding.playerView.setPlayer(mVideoPlayer.getPlayer());
        mVideoPlayer.initMediaSource(this, path);
        mVideoPlayer.setUpdateListener(new VideoPlayer.OnProgressUpdateListener() {
            @Override
            public void onProgressUpdate(long currentPosition, long duration, long buffedPosition) {

            }

            @Override
            public void onFirstTimeUpdate(long currentPosition, long duration) {

            }
        });
        binding.playerView.setUseController(true);
        mVideoPlayer.play(true);
    }

    /**
     * Reads isPlaying before acting. A playing video gets play(false); a paused one is first
     * seeked to its current position and then gets play(true). isVideoPlaying holds the state
     * after the toggle.
     */
    private void playPause(){
        isVideoPlaying = !mVideoPlayer.isPlaying();
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.play(!mVideoPlayer.isPlaying());
        } else {
            mVideoPlayer.seekTo(mVideoPlayer.getPlayer().getCurrentPosition());
            mVideoPlayer.play(!mVideoPlayer.isPlaying());
        }
    }

    @Override
    public void onClickCallback(View v) {
        // The title back icon is the way out, because onKeyDown swallows the hardware back key.
        int id = v.getId();
        if (id == R.id.iv_title_back) {
            finish();

        } else if (id == R.id.iv_title_right || id == R.id.tv_title_right || id == R.id.btn_save) {
            // Any of the three save ids opens the same confirmation. The conversion runs only on
            // confirm, and it uses whatever path is current at that moment.
            DialogUtil.showConfirmRreceiptDialog(mContext, "", getString(R.string.vba_toast_warn_01),
                    new ConfirmDialog.OnDialogClickListener() {
                        @Override
                        public void confirm() {
                            startFfmpeg(path);
                        }

                        @Override
                        public void cancel() {
                        }
                    });

        } else if (id == R.id.con_01) {
            // The gallery opens only if both storage permissions are granted; a denial does
            // nothing further.
            XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(this, true, true,
                    "",
                    "当前功能需要使用存储权限, 点击确定查看授权详细信息和服务的具体功能用途",
                    true, VTBVvbStringUtils.getPersmissionsPrompt(mContext),
                    new XXPermissionManager.PermissionListener() {
                        @Override
                        public void requestResult(boolean isOK) {
                            if (isOK) {
                                // The gallery shows videos only, up to 3600 seconds (60 * 60),
                                // with no camera entry. Up to three may be selected, but only
                                // result.get(0) is read.
                                PictureSelector.create(mContext).openGallery(
                                                SelectMimeType.ofVideo()).setFilterVideoMaxSecond(60 * 60)
                                        .setMaxSelectNum(3).setMinSelectNum(1).isDisplayCamera(false).setImageEngine(GlideEngine2.createGlideEngine()) // 图片加载引擎

                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(ArrayList<LocalMedia> result) {
                                                // The path field is assigned first because initVideo
                                                // reads the field; the label, player and metadata
                                                // then all describe the new file.
                                                path = VTBStringUtils.getPictureSelectorPath(mContext, result.get(0));

                                                binding.tv01.setText(path);
                                                initVideo();

                                                setWidth(path);
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * The extra names here must match the ones initView reads: "videoPath" and "key".
     */
    public static void startActivity(Context context, String videoPath, String key){
        Intent intent = new Intent(context, FormatActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("key", key);


        context.startActivity(intent);
    }

    /**
     * Reads the source's metadata into the labels and into the selected entities used by the
     * command. A 1920 by 1080 file, for example, shows "1920x1080" and stores that string as both
     * key and value.
     */
    private void setWidth(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);

        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

        binding.tv02.setText(width + "x" + height);
        resolutionEn = new SingleSelectedEntity(width + "x" + height, width + "x" + height);

        // The extension is the text after the last dot, so "/x/clip.mov" yields "mov".
        String format = path.substring(path.lastIndexOf(".") + 1);
        binding.tv05.setText(format);
        // The label text seeds formatEn, and a later radio choice replaces it.
        formatEn = new SingleSelectedEntity(binding.tv05.getText().toString(), binding.tv05.getText().toString());

        // All three metadata values are read before the retriever is released, since none can be
        // fetched after release.
        String bitrate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Metadata bitrate is in bits per second; e.g. "1500000" shows as "1500kbs" and stores key
        // "1500", which the command later turns into "1500k". A file without the entry keeps the
        // default below.
        if (bitrate != null) {
            int bitsPerSecond = Integer.valueOf(bitrate);

            // Integer division truncates, so 1499999 bits per second shows as "1499kbs".
            binding.tv04.setText(bitsPerSecond/1000 + "kbs");
            bitEn = new SingleSelectedEntity(bitsPerSecond/1000 + "", bitsPerSecond/1000 + "");
        }


        // Falls back to 24 when no video track carries KEY_FRAME_RATE; if several video tracks do,
        // the last one read wins.
        int frameRate = 24;

        MediaExtractor extractor = new MediaExtractor();
        try {
            //设置数据源为本地视频文件
            extractor.setDataSource(path);
            //获取该视频文件中的轨道数量
            int numTracks = extractor.getTrackCount();

            for (int i = 0; i < numTracks; ++i) {
                //获取音视频的媒体格式
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                //仅仅对视频的帧率进行处理
                if (mime.startsWith("video/")) {
                    if (trackFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        //如果存在帧率这个key，则取出来
                        frameRate = trackFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
            // The label and frameRateEn are set only when extraction succeeds. On IOException both
            // stay as they were, and the fallback below can apply.
            binding.tv03.setText(frameRate + "");
            frameRateEn = new SingleSelectedEntity(frameRate + "", frameRate + "");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The extractor is released in finally, whether or not setDataSource succeeded.
            extractor.release();
        }



        // Each entity that is still null or has an empty key gets a fallback: frame rate 25,
        // bitrate 500 (which becomes "500k" in the command) and format mp4.
        if (frameRateEn == null || StringUtils.isEmpty(frameRateEn.getKey())) {
            frameRateEn = new SingleSelectedEntity("25","25");
        }
        if (resolutionEn == null || StringUtils.isEmpty(resolutionEn.getKey())) {
            resolutionEn = new SingleSelectedEntity("1280","720");
        }
        if (bitEn == null || StringUtils.isEmpty(bitEn.getKey())) {
            bitEn = new SingleSelectedEntity("500","500");
        }
        if (formatEn == null || StringUtils.isEmpty(formatEn.getKey())) {
            formatEn =  new SingleSelectedEntity("mp4","mp4");
        }
    }

    public List<SingleSelectedEntity> getFormat() {
        List<SingleSelectedEntity> formatL = new ArrayList<>();

        formatL.add(new SingleSelectedEntity("mp4", "mp4"));
        formatL.add(new SingleSelectedEntity("mkv", "mkv"));
        formatL.add(new SingleSelectedEntity("mov", "mov"));
        formatL.add(new SingleSelectedEntity("avi", "avi"));
        formatL.add(new SingleSelectedEntity("flv", "flv"));


        return formatL;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only once a path has been loaded, hence the null check.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }

    // 屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as handled, so it never reaches the default handling that would
        // close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 生成视频
     */
    private void startFfmpeg(String inputPath) {
        // Pauses the preview before conversion starts; there is none before a video is chosen.
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()){
            playPause();
        }

        // The dialog is shown on the main thread before the work is subscribed, so it is visible
        // for the whole conversion.
        builder.setTitle("格式转换");
        dialog.show();
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                // The key becomes the output extension, so "mkv" gives ".mkv".
                String formatName = "." + formatEn.getKey();
                String pathDir = VtbFileUtil.getBaseFilePath(mContext, getString(R.string.file_name));

                // An empty name becomes a timestamp from VTBTimeUtils. A name whose file already
                // exists in the folder with this extension gets that timestamp appended, so an
                // earlier output is not overwritten.
                String fileName = VTBVvbStringUtils.getSaveFileName(binding.etName.getText().toString());

                if (StringUtils.isEmpty(fileName)) {
                    fileName = VTBTimeUtils.currentDateParserLong() + "";
                } else {
                    if (VTBVvbStringUtils.isPathExist(pathDir + File.separator + fileName + formatName)) {
                        fileName += VTBTimeUtils.currentDateParserLong();
                    }
                }

                String outPath = pathDir + File.separator + fileName + formatName;
                //            对接参数
                VtbLogUtil.e("------------------", "");
                // The arguments after cmd fill the five %s slots: input, bitrate, size, frame rate
                // and output. With bitrate key "1500", resolution "1920x1080" and frame rate "30",
                // this gives "-b:v 1500k -s 1920*1080 -r 30". Video is re-encoded with libx264 and
                // audio with aac in mono (-ac 1), and -y overwrites the output.
                String cmd = "ffmpeg -y -threads 5 -i %s -y -qscale 0 -vcodec libx264 -acodec aac -ac 1 -b:v %s -s %s -r %s %s";
                String command = VTBVvbStringUtils.getFFmpegCmd(cmd,inputPath, bitEn.getKey() + "k",
                        resolutionEn.getKey().replace("x", "*"), frameRateEn.getKey(), outPath);


                // outPath is emitted only after executeSync returns; a failed run is thrown from
                // onEnd into the catch below, which reports the failure.
                ffmpegHandler.executeSync(command, new OnHandleListener() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void onProgress(int progress, int progressMax) {
                        VtbLogUtil.e("--------------------", progress + "onProgress" + progressMax);
                        // Progress callbacks arrive on the worker thread running executeSync, so
                        // the dialog is updated through runOnUiThread.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                builder.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onEnd(int result, @NonNull String message) {
                        VtbLogUtil.e("--------------------", "onEnd");
                        // A non-zero result code becomes an exception, which leaves executeSync
                        // and lands in the catch block instead of emitting a path.
                        if (result != 0) {
                            throw new IllegalStateException(message);
                        }
                    }

                    @Override
                    public void onMsg(@NonNull String message) {

                    }
                });
                emitter.onNext(outPath);
            } catch (Exception e) {
                e.printStackTrace();
                // An empty string is the failure signal; the subscriber tells the two outcomes
                // apart by emptiness alone.
                emitter.onNext("");

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String outPath) throws Exception {

                        // Dismissed on the main thread for both outcomes, before the toast is
                        // shown.
                        dialog.dismiss();
                        if (StringUtils.isEmpty(outPath)) {
                            ToastUtils.showShort("处理失败,请重试");
                        } else {
                            ToastUtils.showShort(getString(R.string.vba_toast_warn_success_save));
                            VtbLogUtil.e("------------------", outPath);
//                            保存到相册
                            VtbFileUtil.saveVideoToAlbum(mContext, outPath);
                            VTBVvbStringUtils.insert(mContext, outPath, mKey);

                            finish();


                        }
                    }
                });
    }
}
