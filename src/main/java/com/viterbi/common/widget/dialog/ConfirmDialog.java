/*
 * A dialog whose title is set only when non-empty, and whose two buttons call confirm and cancel.
 * As with any AlertDialog button, pressing either one also closes the dialog.
 */
package com.viterbi.common.widget.dialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.viterbi.common.R;

/**
 * A question with a confirm and a cancel button.
 */
public class ConfirmDialog extends AlertDialog {

    public interface OnDialogClickListener {
        void confirm();

        void cancel();
    }

    public ConfirmDialog(Context context, String title, String message, OnDialogClickListener listener) {
        super(context);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setMessage(message);
        // listener must not be null; a press on either button would otherwise throw
        // NullPointerException.
        setButton(BUTTON_POSITIVE, context.getString(R.string.base_confirm), (dialog, which) -> listener.confirm());
        setButton(BUTTON_NEGATIVE, context.getString(R.string.base_cancel), (dialog, which) -> listener.cancel());
    }
}
