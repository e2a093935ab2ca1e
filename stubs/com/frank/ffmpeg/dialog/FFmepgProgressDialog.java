// Stand-in for the FFmpegAndroid library (com.frank.ffmpeg): its progress dialog, built in code.
package com.frank.ffmpeg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** A dialog with a title, a horizontal progress bar and the percent done. */
public class FFmepgProgressDialog extends Dialog {

    private final TextView titleView;
    private final ProgressBar progressBar;
    private final TextView percentView;

    private FFmepgProgressDialog(@NonNull Context context) {
        super(context);
        setCancelable(false);
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(titleView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(dp(context, 240), LinearLayout.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = pad / 2;
        root.addView(progressBar, barParams);
        percentView = new TextView(context);
        percentView.setGravity(Gravity.END);
        root.addView(percentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setTitleText("");
        setPercent(0);
    }

    private void setTitleText(String title) {
        titleView.setText(title);
    }

    private void setPercent(int progress) {
        int p = Math.max(0, Math.min(100, progress));
        progressBar.setProgress(p);
        percentView.setText(p + "%");
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Keeps the title and progress; a dialog it created shows later changes at once (call on the UI thread). */
    public static class Builder {
        private final Context context;
        private String title = "";
        private int progress;
        private FFmepgProgressDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title == null ? "" : title;
            if (dialog != null) {
                dialog.setTitleText(this.title);
            }
            return this;
        }

        /** @param progress percent done, 0..100 */
        public Builder setProgress(int progress) {
            this.progress = progress;
            if (dialog != null) {
                dialog.setPercent(progress);
            }
            return this;
        }

        public FFmepgProgressDialog create() {
            dialog = new FFmepgProgressDialog(context);
            dialog.setTitleText(title);
            dialog.setPercent(progress);
            return dialog;
        }
    }
}
