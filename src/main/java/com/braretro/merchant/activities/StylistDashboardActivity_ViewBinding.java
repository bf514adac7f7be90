/*
 * Binds StylistDashboardActivity's annotated fields and logout click to views in its layout. The
 * constructor looks up each required view by id, stores it on the target, and routes taps on
 * txtLogout through a DebouncingOnClickListener to viewClicked; unbind then clears those fields
 * and the listener.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class StylistDashboardActivity_ViewBinding implements Unbinder {
  private StylistDashboardActivity target;

  /**
   * Kept so unbind can remove the click listener from the logout view.
   */
  private View view7f08038e;

  public StylistDashboardActivity_ViewBinding(StylistDashboardActivity target) {
    // The decor view is used as the root, so setContentView must run before binding, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public StylistDashboardActivity_ViewBinding(final StylistDashboardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.txtTitleLabel = Utils.findRequiredViewAsType(source, R.id.txtTitleLabel, "field 'txtTitleLabel'", TextView.class);
    target.rvAppointments = Utils.findRequiredViewAsType(source, R.id.rvAppointments, "field 'rvAppointments'", RecyclerView.class);
    target.txtNoAppointments = Utils.findRequiredViewAsType(source, R.id.txtNoAppointments, "field 'txtNoAppointments'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layoutSwipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.txtLogout, "method 'viewClicked'");
    view7f08038e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StylistDashboardActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitleLabel = null;
    target.rvAppointments = null;
    target.txtNoAppointments = null;
    target.swipeRefreshLayout = null;

    view7f08038e.setOnClickListener(null);
    view7f08038e = null;
  }
}
