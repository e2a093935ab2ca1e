package com.fenrotia.edit333.ui.mime.recorder;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder so that the screens which start this one compile; the real screen replaces it.
 */
public class RecorderActivity extends AppCompatActivity {
}
