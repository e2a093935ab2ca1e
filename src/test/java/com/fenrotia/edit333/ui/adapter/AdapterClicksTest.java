/*
 * Robolectric tests of the list adapters. Each test builds an adapter on a plain Activity and
 * shows it in a RecyclerView through show. It then taps or rebinds rows and checks listener calls,
 * row backgrounds or icon visibility. show makes the list the activity's content and lays it out
 * at 1080 by 1920 so that row holders exist. After notifyDataSetChanged, relayout must run again
 * before the rows show the new binding.
 */
package com.fenrotia.edit333.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotia.edit333.R;
import com.fenrotia.edit333.entitys.MusicDbEntity;
import com.fenrotia.edit333.entitys.RecordEntity;
import com.google.gson.Gson;
import com.viterbi.common.base.MyRecylerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterClicksTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // Without this measure and layout no rows are bound and row would find no holder.
        relayout(rv);
        return rv;
    }

    private static void relayout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<RecordEntity> records(String... names) {
        List<RecordEntity> list = new ArrayList<>();
        for (String name : names) {
            RecordEntity e = new RecordEntity();
            e.setName(name);
            // Each record's path is its name under /works, so b.mp3 gets /works/b.mp3.
            e.setPath("/works/" + name);
            list.add(e);
        }
        return list;
    }

    @Test
    public void recordRowButtonsReachTheListenerWithTheirRow() {
        List<RecordEntity> list = records("a.wav", "b.mp3", "c.m4a");
        AudioListTwoAdapder adapter = new AudioListTwoAdapder(activity, list, R.layout.vba_item_audio2, 0);
        List<String> calls = new ArrayList<>();
        adapter.setButtonClickListener((v, position, item) ->
                calls.add(activity.getResources().getResourceEntryName(v.getId()) + " " + position + " " + item.getName()));
        RecyclerView rv = show(adapter);

        row(rv, 2).findViewById(R.id.iv_more).performClick();
        row(rv, 1).findViewById(R.id.iv_image).performClick();
        row(rv, 0).findViewById(R.id.iv_se).performClick();
        row(rv, 2).findViewById(R.id.iv_edit).performClick();

        // Taps in different rows reach the listener in tap order, each with its own position and
        // item.
        assertEquals(Arrays.asList("iv_more 2 c.m4a", "iv_image 1 b.mp3", "iv_se 0 a.wav", "iv_edit 2 c.m4a"), calls);
    }

    @Test
    public void setSelectedPositionHighlightsOnlyTheChosenRecordRow() {
        AudioListTwoAdapder adapter = new AudioListTwoAdapder(activity, records("a.wav", "b.mp3", "c.m4a"), R.layout.vba_item_audio2, 1);
        RecyclerView rv = show(adapter);
        // The new selection shows only after notifyDataSetChanged and a fresh layout rebind the
        // rows.
        adapter.setSelectedPosition(1);
        adapter.notifyDataSetChanged();
        relayout(rv);

        // Drawables from the same resource and context share one ConstantState, so assertSame
        // compares which background each row got.
        Drawable.ConstantState selected = activity.getDrawable(R.drawable.vba_bg_item_audio2_0313_m_205).getConstantState();
        Drawable.ConstantState plain = activity.getDrawable(R.drawable.vba_bg_item_audio_0313_m_204).getConstantState();
        assertSame(plain, row(rv, 0).getBackground().getConstantState());
        assertSame(selected, row(rv, 1).getBackground().getConstantState());
        assertSame(plain, row(rv, 2).getBackground().getConstantState());
    }

    @Test
    public void downloadIconSendsTheEffectToTheClickHandler() {
        MusicDbEntity effect = new Gson().fromJson("{\"audio_url\":\"effects/bell.mp3\",\"chaper\":\"Bell\",\"duration\":2}", MusicDbEntity.class);
        // An empty save path marks the effect as not yet downloaded.
        effect.setSavePath("");
        effect.setTime(2000);
        Object[] got = new Object[2];
        MusicDownloadAdapder adapter = new MusicDownloadAdapder(activity, new ArrayList<>(Arrays.asList(effect)),
                R.layout.vba_item_down_0313_m_475, (view, position, object) -> {
                    // Stores the position only when the click came from iv_down and null
                    // otherwise, so the check for 0 shows that the download icon sent the click.
                    got[0] = view.getId() == R.id.iv_down ? position : null;
                    got[1] = object;
                });
        RecyclerView rv = show(adapter);

        row(rv, 0).findViewById(R.id.iv_down).performClick();

        assertEquals(0, got[0]);
        assertSame(effect, got[1]);
    }

    @Test
    public void aRowReusedFromADownloadedEffectShowsOnlyTheDownloadIcon() {
        Gson gson = new Gson();
        MusicDbEntity saved = gson.fromJson("{\"audio_url\":\"effects/bell.mp3\",\"chaper\":\"Bell\"}", MusicDbEntity.class);
        saved.setSavePath("/effects/Bell.mp3");
        MusicDbEntity notSaved = gson.fromJson("{\"audio_url\":\"effects/pop.mp3\",\"chaper\":\"Pop\"}", MusicDbEntity.class);
        notSaved.setSavePath("");
        MusicDownloadTwoAdapder adapter = new MusicDownloadTwoAdapder(activity, new ArrayList<>(Arrays.asList(saved, notSaved)),
                R.layout.vba_item_down_0313_m_475, null);
        // As the list does when it scrolls: one row view bound to the first item, then to the second.
        MyRecylerViewHolder holder = adapter.onCreateViewHolder(show(adapter), 0);
        adapter.onBindViewHolder(holder, 0);
        // The saved effect shows its iv_more button.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_more).getVisibility());
        // Rebinding the same view to the unsaved effect must show iv_down and hide iv_more again,
        // so binding resets what the earlier item set.
        adapter.onBindViewHolder(holder, 1);

        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_down).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.iv_more).getVisibility());
    }
}
