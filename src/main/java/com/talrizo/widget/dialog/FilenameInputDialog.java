/*
 * Collects a trimmed, non-empty file name and hands it to the builder's click callback. The
 * builder holds the current name, type and callback, and the dialog reads that same object each
 * time rather than taking a copy. onCreate wires the buttons once, and onStart refills both text
 * fields from the builder, so values changed between shows appear on the next show.
 */
package com.talrizo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenrotia.edit333.R;
import com.viterbi.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.viterbi.common.utils.ToastUtils;

/**
 * Asks for an output file name, shown with its type after it. The screens build the dialog once
 * and set the names and the listener before each show, so every show reads the builder anew.
 */
public class FilenameInputDialog extends Dialog {

    public static class FilenameDialogBuilder {
        private final Context context;
        private String name;
        private String type;
        private BaseAdapterOnClick onClick;

        public FilenameDialogBuilder(Context context) {
            this.context = context;
        }

        public FilenameDialogBuilder setNames(String name, String type) {
            this.name = name;
            this.type = type;
            return this;
        }

        public FilenameDialogBuilder setOnItemClick(BaseAdapterOnClick onClick) {
            this.onClick = onClick;
            return this;
        }

        public FilenameInputDialog build() {
            return new FilenameInputDialog(context, this);
        }
    }

    /**
     * Held by reference, so later setNames or setOnItemClick calls on the same builder reach this
     * dialog without rebuilding it.
     */
    private final FilenameDialogBuilder builder;

    private EditText etName;
    private TextView tvSuffix;

    private FilenameInputDialog(@NonNull Context context, FilenameDialogBuilder builder) {
        super(context, R.style.anim_dialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vba_dialog_file_name);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.dlg_filename_title);
        etName = findViewById(R.id.et_name);
        tvSuffix = findViewById(R.id.tv_suffix);

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // Trimming makes a name of only spaces count as empty. Such a name is rejected with a
            // toast and the dialog stays open.
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort(getContext().getString(R.string.vba_toast_08));
                return;
            }
            if (builder.onClick != null) {
                // The name goes to the callback as the third argument, with position 0. The type
                // is not appended, so the caller adds the extension itself.
                builder.onClick.baseOnClick(v, 0, name);
            }
            dismiss();
        });
    }

    /** Runs on every show, after onCreate the first time. */
    @Override
    protected void onStart() {
        super.onStart();
        // Overwrites any text left from an earlier show, including an edit the user then
        // cancelled.
        etName.setText(builder.name);
        // A null or empty type shows no dot: type "mp3" shows ".mp3", and no type leaves the
        // suffix blank.
        tvSuffix.setText(TextUtils.isEmpty(builder.type) ? "" : "." + builder.type);
    }
}
