/*
 * Binds two views from the inflated CRM layout to MerchantCRMFragment's fields when it is
 * constructed, and clears them in unbind.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class MerchantCRMFragment_ViewBinding implements Unbinder {
  private MerchantCRMFragment target;

  @UiThread
  public MerchantCRMFragment_ViewBinding(MerchantCRMFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.mSegmentHeaderCRM = Utils.findRequiredViewAsType(source, R.id.segmentedHeaderCRM, "field 'mSegmentHeaderCRM'", SegmentedGroup.class);
    target.radioClients = Utils.findRequiredViewAsType(source, R.id.radioClients, "field 'radioClients'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantCRMFragment target = this.target;
    // A second unbind throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSegmentHeaderCRM = null;
    target.radioClients = null;
  }
}
