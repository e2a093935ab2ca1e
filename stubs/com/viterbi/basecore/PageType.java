// Stand-in for the app maker's advertising wrapper (com.viterbi.basecore): the pages that report being shown.
package com.viterbi.basecore;

public enum PageType {
    MAIN_ONE,
    MAIN_THREE
}
