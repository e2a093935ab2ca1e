/*
 * Holds the int IDs of four plural string resources, for Android's quantity-string lookup, which
 * picks the text form that fits a count.
 */
package com.fenrotia.edit333;

public final class R$plurals {
    public static final int exo_controls_fastforward_by_amount_description = 2131755008;
    public static final int exo_controls_rewind_by_amount_description = 2131755009;
    public static final int mtrl_badge_content_description = 2131755010;
    public static final int vba_share_records_count = 2131755011;

    private R$plurals() {
    }
}
