// Stand-in for the app maker's advertising wrapper (com.viterbi.basecore): its scene names.
package com.viterbi.basecore;

public final class Sample3Constants {

    public static final String SCENE_TWO = "scene_two";

    private Sample3Constants() {
    }
}
