/*
 * Operations for loading songs from local storage, by search keyword or by classify value.
 */
package com.fenrotia.edit333.ui.mime.audioList;

import android.content.Context;

import com.viterbi.common.base.BasePresenter;

public interface SongPresenter extends BasePresenter {
    void searchSong(Context context, String keyword);

    void getSongList(Context context, String classify);

}
