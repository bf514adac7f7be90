/*
 * Looks up four views in ManageBookingFragment's inflated layout by id and stores them in the
 * fragment's fields when constructed, then sets those fields back to null on unbind. The
 * constructor must run after the layout is inflated, since every lookup is required.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ManageBookingFragment_ViewBinding implements Unbinder {
  private ManageBookingFragment target;

  /**
   * Each required lookup throws if the id is missing from source or the view has another class, so
   * a layout change fails here instead of leaving a null field.
   */
  public ManageBookingFragment_ViewBinding(ManageBookingFragment target, View source) {
    this.target = target;

    target.txtPendingTaskCount = Utils.findRequiredViewAsType(source, R.id.txtPendingTaskCount, "field 'txtPendingTaskCount'", TextView.class);
    target.mSegmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmentedBookingsBtn, "field 'mSegmentedGroup'", SegmentedGroup.class);
    target.radioBookedSlots = Utils.findRequiredViewAsType(source, R.id.radioBookedSlots, "field 'radioBookedSlots'", RadioButton.class);
    target.radioPendingActions = Utils.findRequiredViewAsType(source, R.id.radioPendingActions, "field 'radioPendingActions'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ManageBookingFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPendingTaskCount = null;
    target.mSegmentedGroup = null;
    target.radioBookedSlots = null;
    target.radioPendingActions = null;
  }
}
