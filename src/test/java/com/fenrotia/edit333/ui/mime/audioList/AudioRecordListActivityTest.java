/*
 * Drives the works list through one session whose steps depend on each other's order. Three
 * records are inserted, but one names a file that is never written, so the list is expected to
 * show one row at first. A pull-to-refresh then brings in a newly written file as row 0. That row
 * is renamed and deleted through its menu dialogs, and the row left after that opens the editor
 * chooser. Every step reads rows from the same RecyclerView and records through the same
 * DatabaseManager.
 */
package com.fenrotia.edit333.ui.mime.audioList;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.forgetDatabase;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.confirm;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.list;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.dao.DatabaseManager;
import com.fenrotia.edit333.dao.RecordDao;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.lsrkobi.kmjy.testsupport.Await;
import com.lsrkobi.kmjy.testsupport.TestMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrizo.widget.dialog.EditRecordDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The works list shows saved records, reloads on a pull, renames, deletes and opens the editor chooser. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordListActivityTest {
    /**
     * The Robolectric application, which supplies the save path and the database that the records
     * are written to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs forgetDatabase after every test, so the records this test inserts through the shared
     * DatabaseManager are not left for a later test.
     */
    @After
    public void tearDown() {
        forgetDatabase();
    }

    @Test
    public void worksListRefreshRenameDeleteAndEdit() {
        File save = new File(FileUtils.getSavePath(context));
        File first = TestMedia.tone(save, "first.mp3", 1.0);
        VTBVbaStringUtils.insert(context, first.getPath(), "type_splicing");
        // Only a path is built here and no file is written, so this record is not expected among
        // the rows that are shown.
        VTBVbaStringUtils.insert(context, new File(save, "gone.mp3").getPath(), "type_speed");
        AudioRecordListActivity works = Robolectric.buildActivity(AudioRecordListActivity.class).setup().get();
        assertEquals("作品集", ((TextView) works.findViewById(com.viterbi.common.R.id.base_tv_title)).getText().toString());
        RecyclerView list = list(works, RecorderListFragment.class);
        // The adapter count is polled until it reaches 1, rather than checked right after setup,
        // so the list has time to fill.
        Await.until("the works", () -> list.getAdapter().getItemCount() == 1);

        File second = TestMedia.tone(save, "second.wav", 1.5);
        VTBVbaStringUtils.insert(context, second.getPath(), "type_blank");
        ((SmartRefreshLayout) works.findViewById(R.id.refresh_layout)).autoRefresh();
        Await.until("the refreshed works", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("second.wav", name(list, 0));

        row(list, 0).findViewById(R.id.iv_more).performClick();
        // iv_more opens a menu dialog, and tv_item_1 in it opens a second dialog, which is fetched
        // again as the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_1).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_name)).setText("mine");
        rename.findViewById(R.id.tv_ok).performClick();
        // Only "mine" was typed, yet the file keeps its .wav ending. The old file must be gone, so
        // this is a rename and not a copy.
        File mine = new File(save, "mine.wav");
        assertTrue(mine.exists() && !second.exists());
        RecordDao dao = DatabaseManager.getInstance(context).getRecordDao();
        // The record was inserted under "type_blank" but is read back under "type_audio". The
        // assertions expect it first there, with the new path and name.
        RecordEntity renamed = dao.getAllRecords("type_audio").get(0);
        assertEquals(mine.getPath(), renamed.getPath());
        assertEquals("mine.wav", renamed.getName());
        assertEquals("mine.wav", name(list, 0));

        row(list, 0).findViewById(R.id.iv_more).performClick();
        // tv_item_2 in the same menu deletes the row, and confirm(0) answers the question that
        // follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_2).performClick();
        confirm(0);
        assertFalse(mine.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        // Three records went in and one was deleted, so 2 are left, and gone.mp3's record is still
        // among them although the list shows one row.
        assertEquals(2, dao.getAllRecords("type_audio").size());

        // Only first.mp3 is left in row 0. Its 1.0 s tone is expected to reach the crop editor as
        // the duration "00:01", along with its path.
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof EditRecordDialog);
        chooser.findViewById(R.id.tv_edit_crop).performClick();
        Intent editor = shadowOf(works).getNextStartedActivity();
        assertEquals("com.fenrotia.edit333.ui.mime.cropping.CroppingActivity", editor.getComponent().getClassName());
        assertEquals(first.getPath(), editor.getStringExtra("path"));
        assertEquals("00:01", editor.getStringExtra("duration"));
    }

    /**
     * Reads the ad_name text of the row at that position in the list.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.ad_name)).getText().toString();
    }
}
