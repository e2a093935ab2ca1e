package com.viterbi.common.base;

/**
 * A screen's presenter. The screen calls unsubscribe when it goes away.
 */
public interface BasePresenter {
    void unsubscribe();
}
