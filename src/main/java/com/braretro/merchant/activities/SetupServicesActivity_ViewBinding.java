/*
 * Binds SetupServicesActivity's list and done button to the activity's fields and sends clicks on
 * the done button and layoutBack to its viewClicked. unbind, allowed once, clears those fields and
 * listeners.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class SetupServicesActivity_ViewBinding implements Unbinder {
  private SetupServicesActivity target;

  private View btnDoneSetupServiceView;

  private View layoutBackView;

  public SetupServicesActivity_ViewBinding(SetupServicesActivity target) {
    // The decor view is the search root, so views anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SetupServicesActivity_ViewBinding(final SetupServicesActivity target, View source) {
    this.target = target;

    View view;
    // The list is found by id and checked to be a RecyclerView; a missing or wrongly typed view
    // throws here.
    target.mRvServices = Utils.findRequiredViewAsType(source, R.id.rvServices, "field 'mRvServices'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnDoneSetupService, "field 'mBtnDoneSetupservice' and method 'viewClicked'");
    target.mBtnDoneSetupservice = Utils.castView(view, R.id.btnDoneSetupService, "field 'mBtnDoneSetupservice'", Button.class);
    btnDoneSetupServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // layoutBack gets only a listener and no field, yet its reference is kept so unbind can detach
    // the listener.
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    layoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetupServicesActivity target = this.target;
    // target is cleared first so that a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvServices = null;
    target.mBtnDoneSetupservice = null;

    btnDoneSetupServiceView.setOnClickListener(null);
    btnDoneSetupServiceView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
  }
}
