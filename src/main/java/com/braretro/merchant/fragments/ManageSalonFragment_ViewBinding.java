/*
 * Attaches a click listener to the logout button that forwards each click to
 * ManageSalonFragment.viewClicked, and removes that listener on unbind.
 */
package com.braretro.merchant.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class ManageSalonFragment_ViewBinding implements Unbinder {
  private ManageSalonFragment target;

  /**
   * Kept so that unbind can detach the listener from the same view it was set on.
   */
  private View view2131230839;

  public ManageSalonFragment_ViewBinding(final ManageSalonFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnLogout, "method 'viewClicked'");
    view2131230839 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap runs logout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230839.setOnClickListener(null);
    view2131230839 = null;
  }
}
