/*
 * Builds the fixed list of five audio formats as selectable entries, with the key in lowercase and
 * the label in uppercase.
 */
package com.fenrotia.edit333.common;

import android.content.Context;

import com.viterbi.common.entitys.SingleSelectedEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The audio output formats the editors' ffmpeg commands handle. The key is the file extension.
 */
public class TypeListProvider {
    private static final String[] FORMATS = {"wav", "mp3", "aac", "flac", "m4a"};

    public static List<SingleSelectedEntity> getTypeList(Context context) {
        List<SingleSelectedEntity> list = new ArrayList<>();
        for (String format : FORMATS) {
            // Locale.ROOT keeps the label independent of the device locale: flac becomes FLAC.
            list.add(new SingleSelectedEntity(format, format.toUpperCase(Locale.ROOT)));
        }
        return list;
    }

    /**
     * Returns the same five entries; neither method reads context.
     */
    public static List<SingleSelectedEntity> getAudioFormats(Context context) {
        return getTypeList(context);
    }
}
