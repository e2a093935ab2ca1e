/*
 * Video page of the recording screen's tab pager; it only inflates its layout and has no view
 * logic or event handling.
 */
package com.fenrotia.edit333.ui.mime.record;

import android.view.View;

import com.fenrotia.edit333.R;
import com.viterbi.common.base.BaseFragment;

public class VideoFragment extends BaseFragment {
    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public int onSetLayoutId() {
        // RecordActivity places this fragment second, after the audio page.
        return R.layout.vba_fra_video_0313_m_465;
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
