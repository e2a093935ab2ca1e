/*
 * Shows a screen titled 作品集 whose container holds a RecorderListFragment created with the key
 * "type_audio", and sets light status bar icons.
 */
package com.fenrotia.edit333.ui.mime.audioList;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.fenrotia.edit333.R;
import com.fenrotia.edit333.databinding.VbaActivityAudioRecordList0313M499Binding;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;

public class AudioRecordListActivity extends WrapperBaseActivity<VbaActivityAudioRecordList0313M499Binding, BasePresenter> {


    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        initToolBar("作品集");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // replace drops any fragment already in fl_container, and commitNowAllowingStateLoss runs
        // the transaction at once, so the fragment is attached when initView returns.
        fragmentTransaction.replace(R.id.fl_container, RecorderListFragment.newInstance("type_audio"));
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data binding layout is set right after super.onCreate, before the status bar is
        // styled.
        setDataBindingLayout(R.layout.vba_activity_audio_record_list_0313_m_499);
        ImmersionBar.with(this).statusBarDarkFont(false).init();

    }

    @Override
    public void onClickCallback(View v) {
    }



}
