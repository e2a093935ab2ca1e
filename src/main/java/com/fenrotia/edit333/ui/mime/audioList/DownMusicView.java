package com.fenrotia.edit333.ui.mime.audioList;

import com.viterbi.common.base.BaseView;

public interface DownMusicView extends BaseView {
    /**
     * Reports a finished download with its file path and the row position it was started for.
     */
    void downMusicSuccess(String path, int position);
}
