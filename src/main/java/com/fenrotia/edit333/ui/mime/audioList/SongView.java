/*
 * Callbacks through which a song presenter hands successful query results to the screen.
 */
package com.fenrotia.edit333.ui.mime.audioList;

import com.fenrotia.edit333.entitys.SongEntity;
import com.viterbi.common.base.BaseView;

import java.util.List;

public interface SongView extends BaseView {
    void searchSongSuccess(List<SongEntity> list);

    void getSongListSuccess(List<SongEntity> list);
}
