package com.talrizo.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenrotia.edit333.R;

/**
 * The file menu for one audio file: the menu of AudioMoreDialog2 with the ringtone item shown and
 * the video-only items (extract the audio into crop, splice or blend) hidden.
 */
public class AudioMoreDialog extends AudioMoreDialog2 {

    /**
     * Told what the user did to the file. onReanem gets full paths, after the file was renamed
     * on disk; onDelete comes after the file was deleted.
     */
    public interface FileActionListener {
        void onReanem(String oldPath, String newPath);

        void onDelete(String path);

        void onVideoClick(View view, String funType, String path);
    }

    public AudioMoreDialog(@NonNull Context context, String path, FileActionListener listener) {
        super(context, path, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_item_5).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_item_8).setVisibility(View.GONE);
        findViewById(R.id.tv_item_9).setVisibility(View.GONE);
        findViewById(R.id.tv_item_10).setVisibility(View.GONE);
    }
}
