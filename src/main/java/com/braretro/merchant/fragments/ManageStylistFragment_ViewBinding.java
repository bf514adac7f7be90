/*
 * Finds the stylist RecyclerView in ManageStylistFragment's inflated layout, assigns it to the
 * fragment's field, and clears that field again on unbind.
 */
package com.braretro.merchant.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class ManageStylistFragment_ViewBinding implements Unbinder {
  private ManageStylistFragment target;

  public ManageStylistFragment_ViewBinding(ManageStylistFragment target, View source) {
    this.target = target;

    target.mRvManageStylist = Utils.findRequiredViewAsType(source, R.id.rvManageStylist, "field 'mRvManageStylist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ManageStylistFragment target = this.target;
    // Unbinding twice throws because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvManageStylist = null;
  }
}
