/*
 * Connects ServiceFragment's container field and segmented header field to their views, and sets
 * both back to null on unbind. Unbinding again throws, because the target is dropped first.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ServiceFragment_ViewBinding implements Unbinder {
  private ServiceFragment target;

  public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
    this.target = target;

    // Each lookup fails, naming the field, if the id is missing or the view is of another type.
    target.mFragmentservice = Utils.findRequiredViewAsType(source, R.id.fragmentService, "field 'mFragmentservice'", FrameLayout.class);
    target.mSegmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmentedHeaderService, "field 'mSegmentedGroup'", SegmentedGroup.class);
  }

  @Override
  public void unbind() {
    ServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentservice = null;
    target.mSegmentedGroup = null;
  }
}
