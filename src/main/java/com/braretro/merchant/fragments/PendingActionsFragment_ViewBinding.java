/*
 * Connects PendingActionsFragment's list field and empty-state text field to their views in the
 * inflated layout, and sets both back to null on unbind.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class PendingActionsFragment_ViewBinding implements Unbinder {
  private PendingActionsFragment target;

  public PendingActionsFragment_ViewBinding(PendingActionsFragment target, View source) {
    this.target = target;

    // The lookup fails if the id is missing or the view is not of the given type, and the quoted
    // field name appears in the message.
    target.rvPending = Utils.findRequiredViewAsType(source, R.id.rvPending, "field 'rvPending'", RecyclerView.class);
    target.txtNoPendingActionsFound = Utils.findRequiredViewAsType(source, R.id.txtNoPendingActionsFound, "field 'txtNoPendingActionsFound'", TextView.class);
  }

  @Override
  public void unbind() {
    PendingActionsFragment target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPending = null;
    target.txtNoPendingActionsFound = null;
  }
}
