package com.dallario.newaudio3.utils;

import com.fenrotia.edit333.utils.FileUtils;
import com.fenrotia.edit333.utils.VTBVbaStringUtils;

/**
 * The same helpers as VTBVbaStringUtils, plus what the format screen also calls.
 */
public class VTBVvbStringUtils extends VTBVbaStringUtils {

    public static boolean isPathExist(String path) {
        return FileUtils.isPathExist(path);
    }
}
