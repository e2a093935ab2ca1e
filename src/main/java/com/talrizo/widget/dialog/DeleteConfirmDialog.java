/*
 * Wraps the shared ConfirmDialog with an empty title and the delete question as its message,
 * passing only the confirm button on to the one-method listener.
 */
package com.talrizo.widget.dialog;

import android.content.Context;

import com.fenrotia.edit333.R;
import com.viterbi.common.widget.dialog.ConfirmDialog;

/**
 * Asks whether to delete; confirming runs the callback, cancelling does nothing.
 */
public class DeleteConfirmDialog extends ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public DeleteConfirmDialog(Context context, OnConfirmListener listener) {
        super(context, "", context.getString(R.string.dlg_delete_question), new OnDialogClickListener() {
            @Override
            public void confirm() {
                // A null listener throws here when the user confirms.
                listener.onConfirm();
            }

            @Override
            public void cancel() {
            }
        });
    }
}
