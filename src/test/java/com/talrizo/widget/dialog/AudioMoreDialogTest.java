/*
 * Drives the file menu dialog on a three-byte .mp3 in the activity's cache folder, first through a
 * rename and then through a delete, checking the disk and the listener after each. Tapping
 * tv_item_1 opens the name dialog, and tapping tv_item_2 opens a confirm dialog; each new dialog
 * is reached as the latest dialog. The listener keeps one line per callback, so the order and
 * count of calls can be asserted.
 */
package com.talrizo.widget.dialog;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.confirm;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrotia.edit333.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioMoreDialogTest {

    @Test
    public void renameAndDeleteActOnTheFileAndTellTheListener() throws Exception {
        // A plain AppCompatActivity is enough to host the dialogs.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File song = new File(activity.getCacheDir(), "song.mp3");
        // The bytes are arbitrary; only the file's existence and name matter here.
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Index 0 must be the rename and index 1 the delete; the video callback must never add an
        // entry.
        List<String> calls = new ArrayList<>();
        AudioMoreDialog.FileActionListener listener = new AudioMoreDialog.FileActionListener() {
            @Override
            public void onReanem(String oldPath, String newPath) {
                calls.add("rename " + oldPath + " -> " + newPath);
            }

            @Override
            public void onDelete(String path) {
                calls.add("delete " + path);
            }

            @Override
            public void onVideoClick(View view, String funType, String path) {
                calls.add("video");
            }
        };

        AudioMoreDialog menu = new AudioMoreDialog(activity, song.getPath(), listener);
        menu.show();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_item_5).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.tv_item_8).getVisibility());
        // The menu must close before the rename dialog takes over as the latest dialog.
        menu.findViewById(R.id.tv_item_1).performClick();
        assertFalse(menu.isShowing());

        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.et_name);
        // The field starts with the name minus its extension, so "song.mp3" gives "song".
        assertEquals("song", name.getText().toString());
        // Outer spaces must be trimmed and the old extension kept: " renamed " becomes renamed.mp3
        // in the same folder.
        name.setText(" renamed ");
        rename.findViewById(R.id.tv_ok).performClick();
        File renamed = new File(activity.getCacheDir(), "renamed.mp3");
        assertFalse(song.exists());
        assertTrue(renamed.exists());
        // The old path is reported as given, and the new path as an absolute path.
        assertEquals("rename " + song.getPath() + " -> " + renamed.getAbsolutePath(), calls.get(0));
        assertFalse(rename.isShowing());

        // A new menu is built on the renamed file, since the first menu is already closed.
        new AudioMoreDialog(activity, renamed.getPath(), listener).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_2).performClick();
        // Passing 0 skips the message check; the positive button is tapped and the main looper is
        // run.
        confirm(0);
        assertFalse(renamed.exists());
        assertEquals("delete " + renamed.getPath(), calls.get(1));
        assertEquals(2, calls.size());
        // The toast is compared as literal English text.
        assertEquals("Delete successful", toast());
    }
}
