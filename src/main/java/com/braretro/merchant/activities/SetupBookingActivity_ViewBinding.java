/*
 * Connects SetupBookingActivity to its layout with ButterKnife. The constructor fills the
 * activity's `txtTimeSlot`, `switchCreditCardOnly` and `btnSaveBooking` fields. It also routes
 * clicks on the time-slot text, the Save button and the back layout to `viewClicked` through
 * debouncing listeners. `unbind()` may run once; it clears those fields and removes the three
 * listeners.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class SetupBookingActivity_ViewBinding implements Unbinder {
  private SetupBookingActivity target;

  private View txtTimeSlotClickView;

  private View btnSaveBookingClickView;

  private View layoutBackClickView;

  public SetupBookingActivity_ViewBinding(SetupBookingActivity target) {
    // Searches from the window's decor view, so the activity must have called `setContentView`
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SetupBookingActivity_ViewBinding(final SetupBookingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txtTimeSlot, "field 'txtTimeSlot' and method 'viewClicked'");
    target.txtTimeSlot = Utils.castView(view, R.id.txtTimeSlot, "field 'txtTimeSlot'", TextView.class);
    txtTimeSlotClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // The switch is bound as a field only; its change listener is set by the activity itself in
    // `onCreate`.
    target.switchCreditCardOnly = Utils.findRequiredViewAsType(source, R.id.switchCreditCardOnly, "field 'switchCreditCardOnly'", Switch.class);
    view = Utils.findRequiredView(source, R.id.btnSaveBooking, "field 'btnSaveBooking' and method 'viewClicked'");
    target.btnSaveBooking = Utils.castView(view, R.id.btnSaveBooking, "field 'btnSaveBooking'", Button.class);
    btnSaveBookingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // The back layout gets only a click route to `viewClicked`, with no activity field.
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    layoutBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetupBookingActivity target = this.target;
    // A second call throws, because the click-view references would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTimeSlot = null;
    target.switchCreditCardOnly = null;
    target.btnSaveBooking = null;

    // Listeners capture the activity, so they are removed before the references are dropped to
    // avoid keeping it alive through its views.
    txtTimeSlotClickView.setOnClickListener(null);
    txtTimeSlotClickView = null;
    btnSaveBookingClickView.setOnClickListener(null);
    btnSaveBookingClickView = null;
    layoutBackClickView.setOnClickListener(null);
    layoutBackClickView = null;
  }
}
