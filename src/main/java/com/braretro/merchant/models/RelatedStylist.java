package com.braretro.merchant.models;

/**
 * The stylist of a task ("related_stylist"); same keys as Stylist.
 */
public class RelatedStylist extends Stylist {
}
