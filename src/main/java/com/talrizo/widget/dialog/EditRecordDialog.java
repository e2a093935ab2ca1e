/*
 * Maps each of five editor buttons to a fully qualified activity class name. open builds an
 * explicit Intent from that name, attaches the audio path and its duration as formatted text,
 * starts the activity from the stored context, then closes the dialog. Cancel only closes it.
 */
package com.talrizo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.viterbi.common.utils.VTBStringBaseUtils;

/**
 * Lets the user pick the editor a saved audio goes to, and opens it with the "path" and
 * "duration" extras the editors read.
 */
public class EditRecordDialog extends Dialog {

    // Started by name: the editors are written and compiled apart from this dialog.
    private static final String CROPPING = "com.fenrotia.edit333.ui.mime.cropping.CroppingActivity";
    private static final String SPLICING = "com.fenrotia.edit333.ui.mime.splicing.SplicingActivity";
    private static final String BLEND = "com.fenrotia.edit333.ui.mime.blend.BlendActivity";
    private static final String SPEED = "com.fenrotia.edit333.ui.mime.banzou.VariableSpeedActivity";
    private static final String TRANSFORMATION = "com.fenrotia.edit333.ui.mime.banzou.TransformationActivity";

    /**
     * Kept so open starts activities from the caller's context rather than from the dialog's
     * theme-wrapped context.
     */
    private final Context context;
    private final String path;

    public EditRecordDialog(@NonNull Context context, String path) {
        super(context, R.style.anim_dialog);
        this.context = context;
        this.path = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vba_dialog_edit_record);

        findViewById(R.id.tv_edit_crop).setOnClickListener(v -> open(CROPPING));
        findViewById(R.id.tv_edit_splice).setOnClickListener(v -> open(SPLICING));
        findViewById(R.id.tv_edit_blend).setOnClickListener(v -> open(BLEND));
        findViewById(R.id.tv_edit_speed).setOnClickListener(v -> open(SPEED));
        findViewById(R.id.tv_edit_convert).setOnClickListener(v -> open(TRANSFORMATION));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    private void open(String activityClass) {
        // setClassName checks nothing until start time. A name that matches no declared activity
        // fails inside startActivity, not at compile time.
        Intent intent = new Intent().setClassName(context, activityClass);
        intent.putExtra("path", path);
        // The duration extra is computed on each press and sent as the formatTime2 string, not as
        // a number, so the receiving editor must parse text.
        intent.putExtra("duration", VTBStringBaseUtils.formatTime2(VTBVbaStringUtils.getLocalVideoDuration(path)));
        context.startActivity(intent);
        dismiss();
    }
}
