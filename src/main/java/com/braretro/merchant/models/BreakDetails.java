package com.braretro.merchant.models;

/**
 * A break (element of "breaks", or "break_details"); same keys as CalenderTaskDetail.
 */
public class BreakDetails extends CalenderTaskDetail {
}
