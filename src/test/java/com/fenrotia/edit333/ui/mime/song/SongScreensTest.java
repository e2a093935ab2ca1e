/*
 * Opens the song list for the kind passed as the "kind" extra, follows a row to its lyrics screen,
 * and drives the song search from the list's header button through blank, matching and unmatched
 * keywords. The lists live in a SongFragment and fill asynchronously, so each count is awaited
 * before rows are read. Each next screen is built from the intent the shadow recorded, and the
 * database is forgotten after every test.
 */
package com.fenrotia.edit333.ui.mime.song;

import static com.lsrkobi.kmjy.testsupport.ScreenActions.forgetDatabase;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.list;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.row;
import static com.lsrkobi.kmjy.testsupport.ScreenActions.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.ui.mime.main.fra.SongFragment;
import com.lsrkobi.kmjy.testsupport.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Songs of a kind, their lyrics, and the song search with its empty-input hint. */
@RunWith(RobolectricTestRunner.class)
public class SongScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears database state so songs or searches from one test do not leak into the next.
        forgetDatabase();
    }

    @Test
    public void songsOfAKindOpenTheirLyrics() {
        SongActivity songs = Robolectric.buildActivity(SongActivity.class,
                new Intent(context, SongActivity.class).putExtra("kind", "Folk")).setup().get();
        assertEquals("Folk", text(songs.findViewById(R.id.tv_title)));
        RecyclerView list = list(songs, SongFragment.class);
        // The list loads asynchronously; reading row 0 before the count reaches 2 would fail on an
        // empty adapter.
        Await.until("the folk songs", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Road to the Valley", text(row(list, 0)));

        row(list, 0).performClick();
        // The lyrics screen is built from the exact intent the row click started, so the extras
        // the song list put there reach it.
        SongLrcActivity lyrics = Robolectric.buildActivity(SongLrcActivity.class, shadowOf(songs).getNextStartedActivity()).setup().get();
        assertEquals("Road to the Valley", text(lyrics.findViewById(R.id.tv_title)));
        TextView lines = lyrics.findViewById(R.id.tv_lrc);
        assertTrue(text(lines).startsWith("The road goes down to the valley\nPast the mill and the old stone wall\nMy father walked it before me\n"));
        // A ScrollingMovementMethod lets long lyrics scroll inside the TextView itself.
        assertTrue(lines.getMovementMethod() instanceof ScrollingMovementMethod);
        lyrics.findViewById(R.id.iv_back).performClick();
        assertTrue(lyrics.isFinishing());
    }

    @Test
    public void searchByKeywordAndTheEmptyHint() {
        SongActivity songs = Robolectric.buildActivity(SongActivity.class,
                new Intent(context, SongActivity.class).putExtra("kind", "Children")).setup().get();
        songs.findViewById(R.id.tv_title_right).performClick();
        Intent next = shadowOf(songs).getNextStartedActivity();
        assertEquals(SearchSongActivity.class.getName(), next.getComponent().getClassName());
        SearchSongActivity search = Robolectric.buildActivity(SearchSongActivity.class, next).setup().get();
        EditText field = search.findViewById(R.id.et_content);
        // IME_MASK_ACTION keeps only the action bits and drops any flags also set in imeOptions.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, field.getImeOptions() & EditorInfo.IME_MASK_ACTION);

        // Only spaces: the search treats this as empty and answers with the hint toast.
        field.setText("   ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(context.getString(R.string.vba_hint_33), toast());

        field.setText("star");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = list(search, SongFragment.class);
        Await.until("the search result", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Counting Stars", text(row(list, 0)));
        // tv_warn stays hidden while there are results.
        assertEquals(View.GONE, search.findViewById(R.id.tv_warn).getVisibility());

        field.setText("nothing like this");
        // The search icon runs the same search as the keyboard action.
        search.findViewById(R.id.iv_search).performClick();
        // The earlier one-row result must be replaced by an empty list, after which the warning
        // shows.
        Await.until("an empty result", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_warn).getVisibility());
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
