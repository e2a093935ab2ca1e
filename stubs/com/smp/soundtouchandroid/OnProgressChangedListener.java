// Stand-in for the SoundTouch-Android library (com.smp.soundtouchandroid): progress callbacks of its player and writer.
package com.smp.soundtouchandroid;

/** Called on the thread that created the player or writer. */
public interface OnProgressChangedListener {

    /**
     * @param track    the id given to the constructor
     * @param progress percent done, 0..100
     * @param position position in the source file, in microseconds
     */
    void onProgressChanged(int track, double progress, long position);

    void onTrackEnd(int track);

    void onExceptionThrown(String reason);
}
