/*
 * Declares the presenter calls the screen makes: look up a stored key by type, trade key and
 * secret for a token, and request or download audio.
 */
package com.fenrotia.edit333.ui.mime.text;

import android.content.Context;

import com.viterbi.common.base.BasePresenter;

public interface TextToAudioPresenter extends BasePresenter {
    void queryBaiduKey(String type);
    void fetchBaiduToken(String key, String secret);

    void requestAudio(Context context, String token, String text, int spd, String per, boolean save);
    void downloadAudio(Context context, String token, String path);
}
