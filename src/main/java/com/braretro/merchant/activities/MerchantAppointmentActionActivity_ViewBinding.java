/*
 * Looks up the activity's appointment list and close icon in the given view, or in the window's
 * decor view by default, and assigns them to its fields. unbind clears them and may run only once.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class MerchantAppointmentActionActivity_ViewBinding implements Unbinder {
  private MerchantAppointmentActionActivity target;

  public MerchantAppointmentActionActivity_ViewBinding(MerchantAppointmentActionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MerchantAppointmentActionActivity_ViewBinding(MerchantAppointmentActionActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.rvPendingAppointmentActions = Utils.findRequiredViewAsType(source, R.id.rvPendingAppointmentActions, "field 'rvPendingAppointmentActions'", RecyclerView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    MerchantAppointmentActionActivity target = this.target;
    // A cleared target marks the binding as spent, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPendingAppointmentActions = null;
    target.mCloseIv = null;
  }
}
