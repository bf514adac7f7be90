/*
 * Finds the service RecyclerView in ManageServiceFragment's inflated layout, assigns it to the
 * fragment's field, and clears that field again on unbind.
 */
package com.braretro.merchant.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class ManageServiceFragment_ViewBinding implements Unbinder {
  private ManageServiceFragment target;

  public ManageServiceFragment_ViewBinding(ManageServiceFragment target, View source) {
    this.target = target;

    target.mRvManageService = Utils.findRequiredViewAsType(source, R.id.rvManageService, "field 'mRvManageService'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ManageServiceFragment target = this.target;
    // Unbinding twice throws because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvManageService = null;
  }
}
