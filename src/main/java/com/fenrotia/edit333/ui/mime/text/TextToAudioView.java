/*
 * Declares the callbacks that bring the key lookup, token, a list of text results and downloaded
 * audio back to the screen.
 */
package com.fenrotia.edit333.ui.mime.text;

import com.fenrotia.edit333.entitys.BaiDuKeyEntity;
import com.viterbi.common.base.BaseView;

import java.util.List;

public interface TextToAudioView extends BaseView {
    void getTextSuccess(List<String> result);

    void getTokenSuccess(String result);
    void queryBaiduKeySuccess(List<BaiDuKeyEntity> contents);
    void downloadAudioSuccess(String result, boolean save);
}
