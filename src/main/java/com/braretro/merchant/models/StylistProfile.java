package com.braretro.merchant.models;

/**
 * Profile of a user whose role is stylist ("stylist_profile"); same keys as Stylist.
 */
public class StylistProfile extends Stylist {
}
