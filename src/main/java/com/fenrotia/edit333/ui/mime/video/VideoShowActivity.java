package com.fenrotia.edit333.ui.mime.video;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder so that the screens which start this one compile; the real screen replaces it.
 */
public class VideoShowActivity extends AppCompatActivity {
    public static void startActivity(android.content.Context context, String url, String title) {
    }
}
