/*
 * Generated ButterKnife binder that finds the activity's RecyclerView and Done TextView in a view
 * tree, assigns them to its fields, and clears those fields on unbind.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class SelectServicesActivity_ViewBinding implements Unbinder {
  private SelectServicesActivity target;

  public SelectServicesActivity_ViewBinding(SelectServicesActivity target) {
    // Uses the window's decor view as the root to search for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  public SelectServicesActivity_ViewBinding(SelectServicesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has the wrong type, and the quoted
    // field name appears in that error.
    target.mRvSelectService = Utils.findRequiredViewAsType(source, R.id.rvSelectService, "field 'mRvSelectService'", RecyclerView.class);
    target.txtDone = Utils.findRequiredViewAsType(source, R.id.txtDone, "field 'txtDone'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectServicesActivity target = this.target;
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSelectService = null;
    target.txtDone = null;
  }
}
