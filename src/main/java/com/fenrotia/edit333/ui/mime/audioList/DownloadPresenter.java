/*
 * Contract for a presenter that downloads one audio file and reports back by list position.
 */
package com.fenrotia.edit333.ui.mime.audioList;

import android.content.Context;

import com.viterbi.common.base.BasePresenter;

public interface DownloadPresenter extends BasePresenter {
    void downMusic(Context context, String url, String name, int position);
}
