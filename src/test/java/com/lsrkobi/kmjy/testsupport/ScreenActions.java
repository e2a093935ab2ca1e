package com.lsrkobi.kmjy.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.dao.DatabaseManager;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.viterbi.common.utils.VTBStringBaseUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/** What a user does on the editor screens of these tests: taps, dialogs, popups; and what they see. */
public final class ScreenActions {

    private ScreenActions() {
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Starts a screen with the extras and, for a file, "path" and "duration" (its length as
     * formatTime2 text), as the home does after the audio picker.
     */
    public static <T extends Activity> T open(Class<T> screen, File file, Intent extras) {
        Intent intent = extras.setClass(RuntimeEnvironment.getApplication(), screen);
        if (file != null) {
            intent.putExtra("path", file.getPath())
                    .putExtra("duration", VTBStringBaseUtils.formatTime2(TestMedia.durationMs(file.getPath())));
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void tap(View view) {
        assertTrue(view + " is not clickable", view.isClickable());
        view.performClick();
        idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the confirm dialog on top with its confirm button, after checking its message. */
    public static void confirm(int messageRes) {
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue("no confirm dialog: " + latest, latest instanceof AlertDialog && latest.isShowing());
        AlertDialog dialog = (AlertDialog) latest;
        TextView message = dialog.findViewById(android.R.id.message);
        if (messageRes != 0) {
            assertEquals(RuntimeEnvironment.getApplication().getString(messageRes), message.getText().toString());
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Picks a format (R.id.tv_wav ...) in the export dialog on top and confirms it, after typing
     * the name when one is given.
     */
    public static void export(String name, int formatId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.et_content)).setText(name);
        }
        dialog.findViewById(formatId).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    /** Types a name into the file-name dialog and confirms it. */
    public static void enterName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();
    }

    /** Taps the entry of the popup on top whose text is the given label. */
    public static void choose(String label) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View entry = find(popup.getContentView(), label);
        assertTrue("no popup entry " + label, entry != null);
        tap(entry);
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view.isClickable() || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of a host's fragment of that class. */
    public static RecyclerView list(FragmentActivity host, Class<? extends Fragment> type) {
        idle();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView().findViewById(R.id.recycler);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** A row of the list, laid out as the screen shows it. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String string(int res, Object... args) {
        return RuntimeEnvironment.getApplication().getString(res, args);
    }

    public static List<RecordEntity> records(String key) {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getRecordDao().getRecordsByKey(key);
    }

    /** Waits for the work saved under key and returns its record, after checking the file is there. */
    public static RecordEntity awaitRecord(String key) {
        Await.until("a record " + key, () -> !records(key).isEmpty());
        RecordEntity record = records(key).get(0);
        assertEquals(new File(record.getPath()).getName(), record.getName());
        assertEquals(true, new File(record.getPath()).isFile());
        return record;
    }

    /**
     * The works database is a process-wide singleton: forgotten after each test, so the next test's
     * app opens its own. It is not closed, since a screen's background query may still be running.
     */
    public static void forgetDatabase() {
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }
}
