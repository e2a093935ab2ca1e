/*
 * Holds IDs for quantity strings, which Resources.getQuantityString resolves to the plural form
 * that fits a given count and locale.
 */
package com.dallario.newaudio3;

public final class R$plurals {
  public static final int exo_controls_fastforward_by_amount_description = 0x7f100000;

  public static final int exo_controls_rewind_by_amount_description = 0x7f100001;

  public static final int mtrl_badge_content_description = 0x7f100002;

  public static final int vba_share_records_count = 0x7f100003;

  private R$plurals() {}
}
