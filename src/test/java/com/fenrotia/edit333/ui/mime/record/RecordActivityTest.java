/*
 * Drives the record screen with Robolectric and checks its header title, its two tabs and their
 * labels, the colour of a selected tab, and that the header's back button closes the screen.
 */
package com.fenrotia.edit333.ui.mime.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fenrotia.edit333.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Test
    public void showsTitleAndAudioVideoTabsAndBackFinishes() {
        // setup() runs create, start and resume, so the header and tabs exist before any view
        // lookup.
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity activity = controller.get();
        TextView title = activity.findViewById(com.viterbi.common.R.id.base_tv_title);
        assertEquals(activity.getString(R.string.vba_title_29), title.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        // The tab labels sit in custom views; each cast assumes a TextView and fails with
        // ClassCastException otherwise.
        assertEquals(activity.getString(R.string.vba_title_02), ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals(activity.getString(R.string.vba_title_03), ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());

        tabs.getTabAt(1).select();
        // Selecting the second tab must recolour its label.
        assertEquals(activity.getColor(R.color.colorGreen20C), ((TextView) tabs.getTabAt(1).getCustomView()).getCurrentTextColor());

        View back = activity.findViewById(com.viterbi.common.R.id.base_iv_left);
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
