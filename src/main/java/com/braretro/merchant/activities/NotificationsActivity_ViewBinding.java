/*
 * Binds the notifications list and empty-state text in the given view, or in the decor view by
 * default, and routes clicks on the close image to viewClicked. unbind clears the fields and
 * removes that click listener, and a second call throws.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class NotificationsActivity_ViewBinding implements Unbinder {
  private NotificationsActivity target;

  /**
   * Holds the close image so unbind can detach its click listener.
   */
  private View view7f080165;

  public NotificationsActivity_ViewBinding(NotificationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationsActivity_ViewBinding(final NotificationsActivity target, View source) {
    this.target = target;

    View view;
    target.rvNotifications = Utils.findRequiredViewAsType(source, R.id.rvNotifications, "field 'rvNotifications'", RecyclerView.class);
    target.txtNoNotificationsFound = Utils.findRequiredViewAsType(source, R.id.txtNoNotificationsFound, "field 'txtNoNotificationsFound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'viewClicked'");
    view7f080165 = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a double tap calls
    // viewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNotifications = null;
    target.txtNoNotificationsFound = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view7f080165.setOnClickListener(null);
    view7f080165 = null;
  }
}
