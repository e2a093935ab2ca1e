package com.fenrotia.edit333.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Time helpers.
 */
public class VTBTimeUtils {
    private static final AtomicLong last = new AtomicLong();

    /**
     * The current time in ms, used as a file-name part. Two calls never return the same value, so
     * names built from it in a row do not clash.
     */
    public static long currentDateParserLong() {
        long now = System.currentTimeMillis();
        return last.updateAndGet(prev -> Math.max(prev + 1, now));
    }
}
