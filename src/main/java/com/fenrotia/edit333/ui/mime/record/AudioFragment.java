/*
 * Audio page of the recording screen's tab pager; it only inflates its layout and has no view
 * logic or event handling.
 */
package com.fenrotia.edit333.ui.mime.record;

import android.view.View;

import com.fenrotia.edit333.R;
import com.viterbi.common.base.BaseFragment;

public class AudioFragment extends BaseFragment {

    public static AudioFragment newInstance() {
        return new AudioFragment();
    }

    @Override
    public int onSetLayoutId() {
        // RecordActivity places this fragment first in its pager.
        return R.layout.vba_fra_audio_0313_m_459;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClickCallback(View view) {

    }

    @Override
    public void bindEvent() {

    }
}
