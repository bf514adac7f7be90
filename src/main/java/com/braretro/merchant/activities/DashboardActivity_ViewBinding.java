/*
 * Binds DashboardActivity's views and click handlers in the constructor and releases them in
 * unbind. Each required view is looked up by id under a root view, cast and stored in the
 * activity's fields. Five views get debouncing listeners that all call viewClicked. Those five
 * views are also kept here, so unbind can remove their listeners after the activity's fields are
 * nulled. unbind may run only once for each binding.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Looks up DashboardActivity's header views and tabs, and sends clicks on the back layout, the
 * notification icon, the add-appointment layout, the dropdown arrow and the salon name to
 * viewClicked. unbind reverses all of it.
 */
public class DashboardActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null in unbind, and that is how a second unbind call is
   * detected.
   */
  private DashboardActivity target;

  /**
   * These views are kept only so unbind can clear their listeners.
   */
  private View imgNameTriangleDownView;
  private View salonNameTextviewView;
  private View imgNotificationIconView;
  private View layoutBackView;
  private View layoutAddAppointmentView;

  public DashboardActivity_ViewBinding(DashboardActivity target) {
    // The lookups start from the window's decor view. Every lookup here is required, so the
    // activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the error that findRequiredView raises when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.imgNameTriangleDown, "field 'imgNameTriangleDown' and method 'viewClicked'");
    target.imgNameTriangleDown = Utils.castView(view, R.id.imgNameTriangleDown, "field 'imgNameTriangleDown'", ImageView.class);
    imgNameTriangleDownView = view;
    // Each anonymous listener captures target. This keeps the activity reachable until unbind
    // clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners pass the clicked view to the same viewClicked, so that method must
        // tell the sources apart by its argument.
        target.viewClicked(p0);
      }
    });
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.imgAddAppointment = Utils.findRequiredViewAsType(source, R.id.imgAddAppointment, "field 'imgAddAppointment'", ImageView.class);
    target.txtNotificationCount = Utils.findRequiredViewAsType(source, R.id.txtNotificationCount, "field 'txtNotificationCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.salonNameTextview, "field 'txtSalonName' and method 'viewClicked'");
    target.txtSalonName = Utils.castView(view, R.id.salonNameTextview, "field 'txtSalonName'", TextView.class);
    salonNameTextviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgNotificationIcon, "field 'imgNotificationIcon' and method 'viewClicked'");
    target.imgNotificationIcon = Utils.castView(view, R.id.imgNotificationIcon, "field 'imgNotificationIcon'", ImageView.class);
    imgNotificationIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutBack, "field 'layoutBack' and method 'viewClicked'");
    // layoutBack is a plain View field, so no cast step is needed.
    target.layoutBack = view;
    layoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // The add-appointment layout has no field. Its view is kept only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.layoutAddAppointment, "method 'viewClicked'");
    layoutAddAppointmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    // A repeated unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgNameTriangleDown = null;
    target.mTabs = null;
    target.imgAddAppointment = null;
    target.txtNotificationCount = null;
    target.txtSalonName = null;
    target.imgNotificationIcon = null;
    target.layoutBack = null;

    // Removing the listeners drops their captured references to the activity, so the views no
    // longer hold it.
    imgNameTriangleDownView.setOnClickListener(null);
    imgNameTriangleDownView = null;
    salonNameTextviewView.setOnClickListener(null);
    salonNameTextviewView = null;
    imgNotificationIconView.setOnClickListener(null);
    imgNotificationIconView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    layoutAddAppointmentView.setOnClickListener(null);
    layoutAddAppointmentView = null;
  }
}
