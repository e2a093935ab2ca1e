/*
 * Builds the recording screen as a two-page pager of audio and video fragments with a matching tab
 * strip. onCreate sets the layout and a light status bar. initView styles the toolbar and then
 * calls initTabs. initTabs can be run again: it creates the adapter and tab listener only once,
 * refills the pages and rebinds the tabs.
 */
package com.fenrotia.edit333.ui.mime.record;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityRecord0313M507Binding;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.baseUi.baseAdapter.ViewPager2Adapter;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends WrapperBaseActivity<VbaActivityRecord0313M507Binding, BasePresenter> {
    /**
     * Created on the first initTabs call and reused on later calls, so the pager keeps one
     * adapter.
     */
    private ViewPager2Adapter v2Adapter;
    /**
     * Kept so that a later initTabs call can detach the previous mediator before binding a new
     * one.
     */
    private TabLayoutMediator mMediator;
    @Override
    public void initView() {
        initToolBar(getString(R.string.vba_title_29));
        setToolBarBg(null);
        // White title and back icon suit the toolbar background, which setToolBarBg(null) clears.
        getTopicTitle().setTextColor(ContextCompat.getColor(mContext, R.color.colorWhiteFFF));
        getImageViewLeft().setImageResource(R.mipmap.vba_ic_back_two);
        initTabs();
    }

    @Override
    public void onClickCallback(View view) {

    }

    @Override
    public void bindEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vba_activity_record_0313_m_507);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    private void initTabs() {
        if (v2Adapter == null) {
            v2Adapter = new ViewPager2Adapter(this);
            // With only two pages, a limit of 4 keeps both fragments alive instead of recreating
            // them on swipe.
            binding.viewPager.setOffscreenPageLimit(4);
            // Registered inside the null check, so calling initTabs again does not stack duplicate
            // listeners.
            binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The cast relies on onConfigureTab setting a TextView as every tab's custom
                    // view.
                    TextView textView = (TextView) tab.getCustomView();
                    textView.setTextColor(getResources().getColor(R.color.colorGreen20C, null));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView textView = (TextView) tab.getCustomView();
                    textView.setTextColor(getResources().getColor(R.color.colorWhiteFFF, null));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            binding.viewPager.setAdapter(v2Adapter);
        }

        v2Adapter.clearAllFragment();
        final List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.vba_title_02));
        // Titles are matched to pages by index, so this order must match the addFragment order
        // below: audio at 0, video at 1.
        titles.add(getString(R.string.vba_title_03));

        AudioFragment audioFragment = AudioFragment.newInstance();
        VideoFragment videoFragment = VideoFragment.newInstance();
        v2Adapter.addFragment(audioFragment);
        v2Adapter.addFragment(videoFragment);

        if (mMediator != null) {
            // Without detaching, the old mediator would stay bound to the same TabLayout and
            // ViewPager2 alongside the new one.
            mMediator.detach();
        }
        mMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tabNew, int position) {
                String text = titles.get(position);
                TextView textView = new TextView(mContext);
                textView.setText(text);
                // Every tab starts white, and the listener above turns a selected tab green.
                textView.setTextColor(getResources().getColor(R.color.colorWhiteFFF, null));
                textView.setGravity(Gravity.CENTER);
                tabNew.setCustomView(textView);
            }
        });
        mMediator.attach();
        // Tells the pager that its pages were replaced after the clear and the two additions.
        v2Adapter.notifyDataSetChanged();
    }
}
