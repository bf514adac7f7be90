/*
 * Connects SalonDropDownFragment's stylist list field to its view and sets it back to null on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.braretro.merchant.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class SalonDropDownFragment_ViewBinding implements Unbinder {
  private SalonDropDownFragment target;

  public SalonDropDownFragment_ViewBinding(SalonDropDownFragment target, View source) {
    this.target = target;

    // The lookup fails, naming the quoted field, if the id is absent or the view is not a
    // RecyclerView.
    target.rvSalonList = Utils.findRequiredViewAsType(source, R.id.rvSalonList, "field 'rvSalonList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SalonDropDownFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSalonList = null;
  }
}
