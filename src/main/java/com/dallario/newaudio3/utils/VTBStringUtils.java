package com.dallario.newaudio3.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenrotia.edit333.utils.VTBVbaStringUtils;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * The same helpers as VTBVbaStringUtils, plus the picker's file path.
 */
public class VTBStringUtils extends VTBVbaStringUtils {

    /**
     * The file path of a picked item: its available path (edited, sandbox or original) when that
     * is a file path, otherwise its real path (the available path is a content URI on Android 10+).
     */
    public static String getPictureSelectorPath(Context context, LocalMedia media) {
        String path = media.getAvailablePath();
        if (TextUtils.isEmpty(path) || path.startsWith("content://")) {
            path = media.getRealPath();
        }
        return path;
    }
}
