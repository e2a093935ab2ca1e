/*
 * Robolectric tests that start MainActivity, select one of its main tabs and drive that page's
 * lists through taps, menu dialogs and the intents the activity starts. Before each test, setUp
 * installs the fake media store and test media and grants storage. After each test, tearDown calls
 * ScreenActions.forgetDatabase. The helpers build on one another: start returns the chosen page's
 * view, list waits for a row count and lays the list out, and rename and delete go through a row's
 * more menu and then check the file in folder. folder starts as the temporary root, and a test may
 * point it at another directory before using those helpers.
 */
package com.dallario.newaudio3.ui.mime.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.newaudio3.ui.mime.main.fra.OneMainFragment;
import com.dallario.newaudio3.ui.mime.main.fra.ThreeMainFragment;
import com.dallario.newaudio3.ui.mime.main.fra.TwoMainFragment;
import com.lsrkobi.kmjy.testsupport.ScreenActions;
import com.fenrotia.edit333.ui.mime.banzou.AudioShowActivity;
import com.fenrotia.edit333.ui.mime.cropping.CroppingActivity;
import com.fenrotia.edit333.ui.mime.extract.VideoToAudioActivity;
import com.fenrotia.edit333.ui.mime.video.VideoShowActivity;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.google.android.material.tabs.TabLayout;
import com.lsrkobi.kmjy.R;
import com.lsrkobi.kmjy.testsupport.Await;
import com.lsrkobi.kmjy.testsupport.FakeMediaStore;
import com.lsrkobi.kmjy.testsupport.TestMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** What the main tabs do, from the app's start: saved works, conversion records, device audio and video. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * JUnit gives each test a new temporary root and deletes it afterwards, so tone and video
     * files never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by start; started reads intents from it, so a test must call start before started.
     */
    private MainActivity activity;
    /** The folder of the test's files. */
    private File folder;

    /**
     * Runs before each test, so folder is back at the temporary root even when an earlier test
     * pointed it elsewhere.
     */
    @Before
    public void setUp() {
        FakeMediaStore.install();
        TestMedia.install();
        ScreenActions.grantStorage();
        folder = tmp.getRoot();
    }

    @After
    public void tearDown() {
        ScreenActions.forgetDatabase();
    }

    /** Starts the app and taps the main tab; returns that tab's page. */
    private View start(int tab, Class<? extends Fragment> page) {
        // setup() takes the activity through create, start and resume, so the tab layout and its
        // pages exist before a tab is selected.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Runs the main looper's tasks due within one second, so the tab change and the page it
        // shows settle before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returns the view of the first fragment that is an instance of page; if no fragment
        // matches, the AssertionError fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(page + " not shown");
    }

    /** The list in scope, laid out, once it has the given number of rows. */
    private static RecyclerView list(View scope, int listId, int rows) {
        RecyclerView rv = scope.findViewById(listId);
        // Requires an exact count, so delete can call list with 0 to wait for the list to empty.
        Await.until(rows + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return laidOut(rv);
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Without an exact measure and layout the RecyclerView binds no rows,
        // findViewHolderForAdapterPosition returns null and row would throw a
        // NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // Only rows bound by the last layout have a holder, so position must lie inside the
        // laid-out 1920-pixel height.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.ad_name)).getText().toString();
    }

    private Intent started(Class<? extends Activity> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // is checked once; if nothing was started the intent is null and getComponent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Renames the only row's file to newName through its more menu; returns the new file name shown. */
    private String rename(View scope, int listId, int moreId, String newName) {
        // tv_item_1 is the menu entry that opens the name dialog with et_name and tv_ok.
        row(list(scope, listId, 1), 0).findViewById(moreId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(newName);
        dialog.findViewById(R.id.tv_ok).performClick();
        // Waits again for the single row, since the list reloads after the rename. The name must
        // begin with newName and a dot, so it keeps an extension, and the file must exist under
        // that name in folder.
        String shown = name(list(scope, listId, 1), 0);
        assertTrue(shown, shown.startsWith(newName + "."));
        assertTrue(new File(folder, shown).isFile());
        return shown;
    }

    /** Deletes the only row's file through its more menu. */
    private void delete(View scope, int listId, int moreId, String fileName) {
        row(list(scope, listId, 1), 0).findViewById(moreId).performClick();
        // tv_item_2 leads to an androidx AlertDialog, and its positive button confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_2).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for zero rows, and then the file must be gone from folder.
        list(scope, listId, 0);
        assertFalse(new File(folder, fileName).exists());
    }

    @Test
    public void homeListsSavedWorksThatExistPlaysThemAndRenamesAndDeletes() {
        // The only saved file; gone.mp3 is recorded below but never written.
        File kept = TestMedia.tone(tmp.getRoot(), "kept.mp3", 2);
        VTBVbaStringUtils.insert(RuntimeEnvironment.getApplication(), kept.getPath(), "type_speed");
        VTBVbaStringUtils.insert(RuntimeEnvironment.getApplication(), new File(tmp.getRoot(), "gone.mp3").getPath(), "type_fadein");
        // Only kept.mp3 appears as a row, so saved works whose files are missing are left off the
        // home list.
        View home = start(0, OneMainFragment.class);
        RecyclerView rv = list(home, R.id.rv, 1);
        assertEquals("kept.mp3", name(rv, 0));
        row(rv, 0).performClick();
        // A tapped row opens AudioShowActivity with the file's path in the path extra.
        assertEquals(kept.getPath(), started(AudioShowActivity.class).getStringExtra("path"));

        String renamed = rename(home, R.id.rv, R.id.iv_more, "mine");
        // The rename also changes the name stored in the type_speed record.
        assertEquals(renamed, ScreenActions.records("type_speed").get(0).getName());
        delete(home, R.id.rv, R.id.iv_more, renamed);
        assertTrue(ScreenActions.records("type_speed").isEmpty());
        // After the last work is deleted, the empty hint shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_data_empty).getVisibility());
    }

    @Test
    public void conversionTabListsConversionRecordsWithTheMoreMenu() {
        File converted = TestMedia.tone(tmp.getRoot(), "converted.wav", 2);
        VTBVbaStringUtils.insert(RuntimeEnvironment.getApplication(), converted.getPath(), "type_transformation");
        // A type_speed record exists too, and the convert tab still shows one row, so the tab
        // lists only type_transformation records.
        VTBVbaStringUtils.insert(RuntimeEnvironment.getApplication(), TestMedia.tone(tmp.getRoot(), "faster.mp3", 2).getPath(), "type_speed");
        View convert = start(1, TwoMainFragment.class);
        assertEquals("converted.wav", name(list(convert, R.id.rv, 1), 0));

        String renamed = rename(convert, R.id.rv, R.id.iv_more, "final");
        assertEquals(renamed, ScreenActions.records("type_transformation").get(0).getName());
        delete(convert, R.id.rv, R.id.iv_more, renamed);
        assertTrue(ScreenActions.records("type_transformation").isEmpty());
        assertEquals(View.VISIBLE, convert.findViewById(R.id.tv_data_empty).getVisibility());
    }

    @Test
    public void deviceAudioListPlaysSharesAndItsMoreMenuRenamesAndDeletes() {
        // The device's Music folder (Robolectric's public-directory call points elsewhere than its external storage).
        folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC);
        // The FileProvider keeps its roots for the process; each test has new storage folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The Music folder may not exist in fresh storage, so it is created here.
        assertTrue(folder.isDirectory() || folder.mkdirs());
        FakeMediaStore.addAudio(TestMedia.tone(folder, "song.mp3", 3));
        // The audio list lives in fl_container on the third tab's page, and the helpers look
        // inside it.
        View audio = start(2, ThreeMainFragment.class).findViewById(R.id.fl_container);
        RecyclerView rv = list(audio, R.id.recycler, 1);
        assertEquals("song.mp3", name(rv, 0));
        // A 3-second tone shows its duration as minutes and seconds, 00:03.
        assertEquals("00:03", ((TextView) row(rv, 0).findViewById(R.id.ad_duration)).getText().toString());
        row(rv, 0).performClick();
        assertEquals(new File(folder, "song.mp3").getPath(), started(AudioShowActivity.class).getStringExtra("path"));

        row(rv, 0).findViewById(R.id.iv_more).performClick();
        // tv_item_4 shares the file: the activity starts a chooser that wraps an intent whose
        // stream extra is a content Uri rather than a file path.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_4).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());

        // rename runs first and returns the shown name, which delete then uses to check that the
        // file is gone.
        delete(audio, R.id.recycler, R.id.iv_more, rename(audio, R.id.recycler, R.id.iv_more, "tune"));
        // With no device audio left, tv_warn shows.
        assertEquals(View.VISIBLE, audio.findViewById(R.id.tv_warn).getVisibility());
    }

    @Test
    public void deviceVideoListPlaysExtractsTheAudioIntoCroppingAndRenamesAndDeletes() {
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 3);
        FakeMediaStore.addVideo(clip);
        View media = start(2, ThreeMainFragment.class);
        ((TabLayout) media.findViewById(R.id.tab_media)).getTabAt(1).select();
        assertEquals(View.GONE, media.findViewById(R.id.fl_container).getVisibility());
        View video = media.findViewById(R.id.fl_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        RecyclerView rv = list(video, R.id.recycler, 1);
        // Rows are tapped only after the fake store reports that its cursors are closed.
        Await.until("the media store's cursors closed", FakeMediaStore::cursorsClosed);
        assertEquals("clip.mp4", name(rv, 0));
        row(rv, 0).performClick();
        assertEquals(clip.getPath(), started(VideoShowActivity.class).getStringExtra("url"));

        // Video rows open their menu with iv_se rather than iv_more, and tv_item_8 extracts the
        // audio.
        row(rv, 0).findViewById(R.id.iv_se).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_8).performClick();
        // The extraction finishes off the main thread. peekNextStartedActivity waits without
        // taking the intent, so started can still take and check it.
        Await.until("the cropping editor", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent editor = started(CroppingActivity.class);
        File wav = new File(editor.getStringExtra("path"));
        // The extracted audio is a .wav file that exists on disk.
        assertTrue(wav.getName(), wav.isFile() && wav.getName().endsWith(".wav"));
        // A 3-second clip gives the duration extra 00:03.
        assertEquals("00:03", editor.getStringExtra("duration"));

        // The same menu button, iv_se, renames and deletes video rows.
        delete(video, R.id.recycler, R.id.iv_se, rename(video, R.id.recycler, R.id.iv_se, "film"));
    }

    @Test
    public void videoToAudioPicksADeviceVideoInThePickerAndOpensTheExtractor() {
        // On Android 13 and later the picker asks for the media permissions; the prompt passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 3);
        FakeMediaStore.addVideo(clip);
        // The picker's double-tap guard keeps the last open time in a static, which outlives this test's clock.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        View home = start(0, OneMainFragment.class);
        // The fifth home entry starts the media picker.
        home.findViewById(R.id.iv_audio_05).performClick();
        // Robolectric does not launch started activities on its own, so the picker is built from
        // the intent that the home screen started.
        Activity picker = Robolectric.buildActivity(PictureSelectorSupporterActivity.class, started(PictureSelectorSupporterActivity.class)).setup().get();
        // The fake store ignores the picker's paging, so the grid repeats the one video: its first cell is it.
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.recycler);
        Await.until("the device's videos", () -> grid.getAdapter().getItemCount() > 0);
        // Lets pending main-looper work, including the double-tap window, pass before the check
        // box is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(laidOut(grid), 0).findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Confirming the selection returns the chosen video, and the main activity then starts the
        // extractor.
        picker.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
        Await.until("the extractor", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent extractor = started(VideoToAudioActivity.class);
        assertEquals(clip.getPath(), extractor.getStringExtra("path"));
        // A 3-second clip gives a duration of 3000 milliseconds.
        assertEquals(3000, extractor.getLongExtra("duration", 0));
    }
}
