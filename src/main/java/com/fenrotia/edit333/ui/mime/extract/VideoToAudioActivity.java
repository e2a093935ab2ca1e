package com.fenrotia.edit333.ui.mime.extract;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder so that the screens which start this one compile; the real screen replaces it.
 */
public class VideoToAudioActivity extends AppCompatActivity {
    public static void startActivity(android.content.Context context, String path, long duration, boolean isVideo) {
    }
}
