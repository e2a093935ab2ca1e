/*
 * Holds the int IDs of three raw resources, which Android hands back as unprocessed byte streams.
 */
package com.fenrotia.edit333;

public final class R$raw {
    public static final int keep = 2131820545;
    public static final int ps_click_music = 2131820546;
    public static final int zeus_keep_res_live = 2131820547;

    private R$raw() {
    }
}
