/*
 * Binding for the video-to-audio screen with an ExoPlayer PlayerView and text views for duration
 * and name. The back id and both save ids share one listener.
 */
package com.fenrotia.edit333.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenrotia.edit333.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class VbaActivityVideoToAudioBinding extends ViewDataBinding {
    public PlayerView playerView;
    public TextView tvDuration;
    public TextView tvName;

    public VbaActivityVideoToAudioBinding(View root) {
        super(root);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener, R.id.iv_back, R.id.tv_save, R.id.btn_save);
    }
}
