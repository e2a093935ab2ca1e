/*
 * Checks that the file-name dialog takes its name and suffix from the builder each time it is
 * shown, not once at build(). It sets names after build(), then replaces them before a second
 * show. It then checks that OK hands the trimmed text to the item-click callback and closes the
 * dialog.
 */
package com.talrizo.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrotia.edit333.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilenameInputDialogTest {

    @Test
    public void showsTheNamesSetAfterBuildAndReturnsTheEditedName() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FilenameInputDialog.FilenameDialogBuilder builder = new FilenameInputDialog.FilenameDialogBuilder(activity);
        FilenameInputDialog dialog = builder.build();
        // A one-element array lets the lambda store the name it receives.
        String[] result = new String[1];

        // These setters are called after build(), yet the first show must still display "first".
        builder.setNames("first", "mp3").setOnItemClick((view, position, name) -> result[0] = name.toString());
        dialog.show();
        assertEquals("first", ((EditText) dialog.findViewById(R.id.et_name)).getText().toString());
        dialog.dismiss();

        builder.setNames("second", "wav");
        dialog.show();
        EditText name = dialog.findViewById(R.id.et_name);
        assertEquals("second", name.getText().toString());
        // The suffix is shown with a leading dot, so "wav" appears as ".wav".
        assertEquals(".wav", ((TextView) dialog.findViewById(R.id.tv_suffix)).getText().toString());
        // "  my song " must come back as "my song": the outer spaces are trimmed and the inner
        // space is kept.
        name.setText("  my song ");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("my song", result[0]);
        assertFalse(dialog.isShowing());
    }
}
