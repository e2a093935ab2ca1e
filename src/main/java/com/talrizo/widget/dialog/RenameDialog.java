/*
 * Puts the current base name up for editing, with the extension shown as a fixed suffix, in the
 * same layout FilenameInputDialog uses but with its own title. On OK it builds the target path and
 * rejects three cases with a toast, leaving the dialog open: an empty name, a taken target, or a
 * failed File.renameTo. Only after a rename that succeeds on disk does it call onReanem and close.
 */
package com.talrizo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.utils.FileUtils;
import com.viterbi.common.utils.ToastUtils;

import java.io.File;

/**
 * Renames a file on disk, keeping its folder and extension, then tells the listener the old and
 * the new full path.
 */
public class RenameDialog extends Dialog {

    private final Context context;
    private final String path;
    private final AudioMoreDialog.FileActionListener listener;

    private EditText etName;

    public RenameDialog(@NonNull Context context, String path, AudioMoreDialog.FileActionListener listener) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.path = path;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vba_dialog_file_name);

        // rename derives the extension again from the same path, so the suffix shown here always
        // matches the one written.
        String extension = FileUtils.getFileExtension(path);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.dlg_more_rename);
        ((TextView) findViewById(R.id.tv_suffix)).setText(extension.isEmpty() ? "" : "." + extension);
        etName = findViewById(R.id.et_name);
        etName.setText(FileUtils.getFileNameNoExtension(path));

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(this::rename);
    }

    /** An empty name or a name already taken leaves the dialog open with a toast. */
    private void rename(View view) {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(context.getString(R.string.vba_toast_08));
            return;
        }
        File oldFile = new File(path);
        String extension = FileUtils.getFileExtension(path);
        // "a.mp3" renamed to "b" becomes "b.mp3" in the same parent folder. A path with no
        // extension gets no dot added.
        File newFile = new File(oldFile.getParentFile(), extension.isEmpty() ? name : name + "." + extension);
        if (newFile.exists()) {
            ToastUtils.showShort(context.getString(R.string.dlg_toast_name_exists));
            return;
        }
        // renameTo signals failure by returning false, not by throwing. The toast fills the rename
        // label into the generic error text, and the dialog stays open for another try.
        if (!oldFile.renameTo(newFile)) {
            ToastUtils.showShort(String.format(context.getString(R.string.vba_toast_warn_error_10), context.getString(R.string.dlg_more_rename)));
            return;
        }
        if (listener != null) {
            // The old path is passed exactly as given and the new one as absolute, so the two can
            // differ in form if path was relative.
            listener.onReanem(path, newFile.getAbsolutePath());
        }
        dismiss();
    }
}
