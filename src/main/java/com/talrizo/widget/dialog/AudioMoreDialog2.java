/*
 * Shows a full-width bottom menu of actions for the one audio file at path. It offers rename,
 * delete after confirmation, open in another app, share, set as ringtone, show the path, and three
 * edit actions handed to the listener. The duration is read once in the constructor; it gates the
 * ringtone action and is formatted on each click. The ringtone popup is created in onCreate, and
 * its answer feeds saveAsRingtone, which registers the file in the media store and may change a
 * system default. Every item click closes this menu after starting its action, and any follow-up
 * dialogs are shown as their own windows.
 */
package com.talrizo.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaDialogAudioMore0313M441Binding;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.fenrotia.edit333.widget.pop.AnchorPopup;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VTBStringBaseUtils;
import com.viterbi.common.utils.VtbShareUtils;
import com.viterbi.common.widget.pop.PopupWindowBase;

import java.io.File;

public class AudioMoreDialog2 extends Dialog {

    private final Context context;
    /**
     * Passed on to RenameDialog and used for delete and edit callbacks; its type is declared in
     * AudioMoreDialog.
     */
    private AudioMoreDialog.FileActionListener listener;

    private VbaDialogAudioMore0313M441Binding binding;

    private String path;

    private AnchorPopup ringtonePopup;
    private int duration;

    public AudioMoreDialog2(@NonNull Context context, String path, AudioMoreDialog.FileActionListener listener) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.path = path;
        this.listener = listener;

        // Read on the calling thread while the dialog is built, before it is shown.
        duration = VTBVbaStringUtils.getLocalVideoDuration(path);
    }

    // ➤ 使用其他 App 打开音频文件
    private void openWithOtherApp() {
        File file = new File(path);
        // From API 24 a content URI from FileProvider replaces the file URI; the authority is the
        // package name plus ".fileProvider" and has to match the provider declared for the app.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file) :
                Uri.fromFile(file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "audio/*");
        // Lets the chosen app read the content URI without needing its own storage access.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent,  context.getString(R.string.vba_hint_36)));
    }

    private void showPathDialog(){
        PathDialog pathDialog = new PathDialog(context, path);
        pathDialog.show();
    }

    // ➤ 显示重命名对话框
    private void showRenameDialog() {
        RenameDialog renameDialog = new RenameDialog(context, path, listener);
        renameDialog.show();
    }

    // ➤ 删除音频文件
    private void deleteFile() {
        // A file that could not be removed is reported and stays in the caller's list.
        if (!FileUtils.delete(path)) {
            // Both toasts fill the same item label into a failure or success template.
            ToastUtils.showShort(String.format(context.getString(R.string.vba_toast_warn_error_04), context.getString(R.string.vba_hint_23)));
            return;
        }
        ToastUtils.showShort(String.format(context.getString(R.string.vba_alert_title_success), context.getString(R.string.vba_hint_23)));
        if (listener != null) {
            // The listener hears of the delete only after the file is gone, so it can remove the
            // path from its list.
            listener.onDelete(path);
        }
    }

    // ➤ 删除确认框
    private void showDeleteConfirm() {
        // deleteFile runs only when the confirm dialog invokes this callback.
        DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(context, () -> deleteFile());
        deleteDialog.show();
    }

    // 设置铃声方法
    private void setAsRingtone(View v) {

        // A duration below 1000 is refused with a toast before any permission check.
        if (duration < 1000) {
            ToastUtils.showShort(context.getString(R.string.vba_toast_warn_error_07));
            return;
        }

        // 检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, writing a default ringtone needs the write-settings permission. Without
            // it the user is sent to the system screen for this package and has to tap the item
            // again after granting it.
            if (!Settings.System.canWrite(context)) {
                // 请求修改系统设置权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // The popup answers with the chosen type, whose string form selects which default
                // saveAsRingtone changes.
                ringtonePopup.showPopup(v, new PopupWindowBase.OnClickListener() {
                    @Override
                    public void onClick(Object response) {
                        saveAsRingtone(response.toString(), new File(path));
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setGravity(Gravity.BOTTOM);

        window.getDecorView().setPadding(0, 0, 0, 0);
        //去掉window背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //Dialog去掉虚线框
        window.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width, zero padding and bottom gravity make the menu span the bottom edge.
        layoutParams.width = ScreenUtils.getScreenWidth();
        window.setAttributes(layoutParams);

        // Inflation and setContentView follow requestFeature, which Android accepts only before
        // content is added.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.vba_dialog_audio_more_0313_m_441, null, false);
        setContentView(binding.getRoot());

        // Items 5 and 11 start hidden; onItemClick has no branch for item 11.
        binding.tvItem5.setVisibility(View.GONE);
        binding.tvItem11.setVisibility(View.GONE);

        binding.setOnClickListener(this::onItemClick);

        // The cast requires the dialog to be built with an Activity context; any other Context
        // throws ClassCastException here.
        ringtonePopup = new AnchorPopup((Activity) context);
    }

    // 点击事件响应
    public void onItemClick(View v) {

        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("duration", VTBStringBaseUtils.formatTime2(this.duration));

        int vId = v.getId();
        if (vId == R.id.tv_item_1) {
            showRenameDialog();
        } else if (vId == R.id.tv_item_2) {
            showDeleteConfirm();
        } else if (vId == R.id.tv_item_3) {
            openWithOtherApp();
        } else if (vId == R.id.tv_item_4) {
            VtbShareUtils.shareFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", path);
        } else if (vId == R.id.tv_item_5) {
            // 设置铃声
            setAsRingtone(v);
        } else if (vId == R.id.tv_item_6) {
            showPathDialog();
        } else if (vId == R.id.tv_item_7) {

        } else if (vId == R.id.tv_item_8) {
            // The three edit actions hand the clicked view, a type key and the path to the
            // listener.
            listener.onVideoClick(v, "type_cropping", path);
        } else if (vId == R.id.tv_item_9) {
            listener.onVideoClick(v, "type_splicing", path);
        } else if (vId == R.id.tv_item_10) {
            listener.onVideoClick(v, "type_blend", path);
        }

        // Every click closes this menu, including item 7, which has no action; the rename, delete,
        // path and chooser screens opened above are separate windows and stay up.
        dismiss();
    }

    /**
     * Type "1" sets the default ringtone, "2" the notification sound and "3" the alarm. Any other
     * value only adds the file to the media store. A failure, a row not inserted among them, is
     * shown to the user and changes no default.
     */
    public void saveAsRingtone(String type, File sourceFile){

        try {
            // 将文件登记到媒体库
            ContentValues values = new ContentValues();
            // The new row refers to the file by its absolute path; its title is the app name plus
            // a fixed suffix.
            values.put(MediaStore.MediaColumns.DATA, sourceFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, VTBVbaStringUtils.getAppName(getContext())+context.getString(R.string.vba_title_09));
            // The MIME type is fixed to WAV whatever the file's format, and only IS_RINGTONE is
            // set true, even when type picks notification or alarm.
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Picks the internal or external audio table according to where the path lies.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(sourceFile.getAbsolutePath());
            Uri newUri = context.getContentResolver().insert(uri, values);
            if (newUri == null) {
                // Throwing sends a failed insert to the same toast as any other exception raised
                // below.
                throw new IllegalStateException("not inserted: " + sourceFile);
            }

            // 设置为铃声
            if ("1".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            }  else if ("2".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
            } else if ("3".equals(type)) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(String.format(context.getString(R.string.vba_toast_warn_error_04), context.getString(R.string.dlg_more_ringtone)));
        }
    }

}
