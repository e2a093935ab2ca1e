/*
 * Builds the launcher screen: three fragments go into a ViewPager2 adapter, and a
 * TabLayoutMediator labels each tab from a string table.
 */
package com.dallario.newaudio3.ui.mime.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.dallario.newaudio3.ui.mime.main.fra.OneMainFragment;
import com.dallario.newaudio3.ui.mime.main.fra.ThreeMainFragment;
import com.dallario.newaudio3.ui.mime.main.fra.TwoMainFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lsrkobi.kmjy.R;
import com.viterbi.common.baseUi.baseAdapter.ViewPager2Adapter;

/**
 * The launcher: the home, conversion and device-media fragments as three tabs.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Indexed by page position, so its order must match the addFragment calls below: home,
     * conversion, then media.
     */
    private static final int[] TAB_TITLES = {R.string.main_tab_home, R.string.main_tab_convert, R.string.main_tab_media};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ViewPager2Adapter adapter = new ViewPager2Adapter(this);
        adapter.addFragment(OneMainFragment.newInstance());
        adapter.addFragment(TwoMainFragment.newInstance());
        adapter.addFragment(ThreeMainFragment.newInstance());
        ViewPager2 pager = findViewById(R.id.view_pager);
        pager.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.tab_layout);
        // attach must come after setAdapter, because the mediator needs the pager's adapter; the
        // lambda runs once per page to set that tab's title.
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(TAB_TITLES[position])).attach();
    }
}
