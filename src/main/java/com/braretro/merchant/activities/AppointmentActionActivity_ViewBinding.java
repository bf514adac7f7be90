/*
 * Binds the pending-actions list and the close icon to the activity's fields. No click handlers
 * are installed here, so unbind only clears the two fields, and it throws if it is called a second
 * time.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class AppointmentActionActivity_ViewBinding implements Unbinder {
  private AppointmentActionActivity target;

  public AppointmentActionActivity_ViewBinding(AppointmentActionActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AppointmentActionActivity_ViewBinding(AppointmentActionActivity target, View source) {
    this.target = target;

    target.rvPendingAppointmentActions = Utils.findRequiredViewAsType(source, R.id.rvPendingAppointmentActions, "field 'rvPendingAppointmentActions'", RecyclerView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    AppointmentActionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPendingAppointmentActions = null;
    target.mCloseIv = null;
  }
}
