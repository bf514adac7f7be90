/*
 * Binds the four views of a NotificationHolder by id when constructed, and unbind clears them
 * again. Utils.findRequiredViewAsType throws if a view is missing or of the wrong type, which
 * makes a layout mismatch fail when the holder is built. unbind works only once, because it drops
 * its reference to the target.
 */
package com.braretro.merchant.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.braretro.merchant.R;

public class NotificationsAdapter$NotificationHolder_ViewBinding implements Unbinder {
  private NotificationsAdapter.NotificationHolder target;

  @UiThread
  public NotificationsAdapter$NotificationHolder_ViewBinding(
      NotificationsAdapter.NotificationHolder target, View source) {
    this.target = target;

    target.txtClientName = Utils.findRequiredViewAsType(source, R.id.txtClientName, "field 'txtClientName'", TextView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
    target.txtNotificationTime = Utils.findRequiredViewAsType(source, R.id.txtNotificationTime, "field 'txtNotificationTime'", RelativeTimeTextView.class);
    target.mLayoutNotification = Utils.findRequiredViewAsType(source, R.id.layoutNotification, "field 'mLayoutNotification'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    NotificationsAdapter.NotificationHolder target = this.target;
    // A second unbind call finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtClientName = null;
    target.txtMessage = null;
    target.txtNotificationTime = null;
    target.mLayoutNotification = null;
  }
}
