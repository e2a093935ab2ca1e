/*
 * Holds the int IDs of ten compiled XML resources, numbered consecutively from 2132082688 in name
 * order; Android reads each one through an XML parser.
 */
package com.fenrotia.edit333;

public final class R$xml {
    public static final int file_paths_public = 2132082688;
    public static final int ksad_file_paths = 2132082689;
    public static final int ps_file_paths = 2132082690;
    /**
     * The base badge entry is followed by its four variants at consecutive values, 2132082692 to
     * 2132082695.
     */
    public static final int standalone_badge = 2132082691;
    public static final int standalone_badge_gravity_bottom_end = 2132082692;
    public static final int standalone_badge_gravity_bottom_start = 2132082693;
    public static final int standalone_badge_gravity_top_start = 2132082694;
    public static final int standalone_badge_offset = 2132082695;
    public static final int tt_ad_file_paths = 2132082696;
    public static final int util_code_provider_paths = 2132082697;

    private R$xml() {
    }
}
