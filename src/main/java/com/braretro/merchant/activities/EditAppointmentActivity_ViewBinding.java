/*
 * Connects the views of the EditAppointmentActivity layout to the activity's fields with
 * ButterKnife and sends every tap on the six clickable views to its viewClicked method. The
 * one-argument constructor uses the window's decor view as the root for lookups. The two-argument
 * constructor finds each id under source, assigns the typed fields on the activity and keeps its
 * own reference to every clickable view. unbind undoes this once: it nulls the activity's fields
 * and detaches each click listener, so the views no longer reach the activity.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class EditAppointmentActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; it is set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private EditAppointmentActivity target;

  /**
   * Clickable views are kept here apart from the activity's fields so unbind can still reach them
   * to detach listeners; the last four of them have no activity field at all.
   */
  private View txtBookingTimeSlotView;

  private View txtBookingDateView;

  private View imgBookingDateTriangleDownView;

  private View imgBookingSlotTriangleDownView;

  private View btnSaveView;

  private View layoutBackView;

  public EditAppointmentActivity_ViewBinding(EditAppointmentActivity target) {
    // Looks up ids across the whole window's decor view, so the activity's content must already be
    // set or every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public EditAppointmentActivity_ViewBinding(final EditAppointmentActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given class, and
    // the quoted description goes into the message, so a layout mismatch fails here at bind time.
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.txtStylistName = Utils.findRequiredViewAsType(source, R.id.txtStylistName, "field 'txtStylistName'", TextView.class);
    target.imgStylistImg = Utils.findRequiredViewAsType(source, R.id.imgStylistImg, "field 'imgStylistImg'", ImageView.class);
    target.txtClientName = Utils.findRequiredViewAsType(source, R.id.txtClientName, "field 'txtClientName'", TextView.class);
    target.imgClientImg = Utils.findRequiredViewAsType(source, R.id.imgClientImg, "field 'imgClientImg'", ImageView.class);
    target.txtServiceName = Utils.findRequiredViewAsType(source, R.id.txtServiceName, "field 'txtServiceName'", TextView.class);
    target.txtBookingType = Utils.findRequiredViewAsType(source, R.id.txtBookingType, "field 'txtBookingType'", TextView.class);
    // A view that is both a field and a click target is found once, cast for the field, saved for
    // unbind and given a listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.txtBookingTimeSlot, "field 'txtBookingTimeSlot' and method 'viewClicked'");
    target.txtBookingTimeSlot = Utils.castView(view, R.id.txtBookingTimeSlot, "field 'txtBookingTimeSlot'", TextView.class);
    txtBookingTimeSlotView = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous tap's handling has
    // returned to the main loop, so a quick double tap reaches viewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBookingDate, "field 'txtBookingDate' and method 'viewClicked'");
    target.txtBookingDate = Utils.castView(view, R.id.txtBookingDate, "field 'txtBookingDate'", TextView.class);
    txtBookingDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.txtBookingStatus = Utils.findRequiredViewAsType(source, R.id.txtBookingStatus, "field 'txtBookingStatus'", TextView.class);
    target.txtTransactionId = Utils.findRequiredViewAsType(source, R.id.txtTransactionId, "field 'txtTransactionId'", TextView.class);
    target.txtCharges = Utils.findRequiredViewAsType(source, R.id.txtCharges, "field 'txtCharges'", TextView.class);
    // The arrow icons, save button and back layout have no field; each passes the tapped view
    // through, the only clue viewClicked receives about which one was pressed.
    view = Utils.findRequiredView(source, R.id.imgBookingDateTriangleDown, "method 'viewClicked'");
    imgBookingDateTriangleDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBookingSlotTriangleDown, "method 'viewClicked'");
    imgBookingSlotTriangleDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'viewClicked'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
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
    // Reads and clears target before any other work, so a repeated unbind throws instead of
    // touching already nulled references.
    EditAppointmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.txtStylistName = null;
    target.imgStylistImg = null;
    target.txtClientName = null;
    target.imgClientImg = null;
    target.txtServiceName = null;
    target.txtBookingType = null;
    target.txtBookingTimeSlot = null;
    target.txtBookingDate = null;
    target.txtBookingStatus = null;
    target.txtTransactionId = null;
    target.txtCharges = null;

    // Each anonymous listener captures target, so detaching them breaks the link from the views
    // back to the activity.
    txtBookingTimeSlotView.setOnClickListener(null);
    txtBookingTimeSlotView = null;
    txtBookingDateView.setOnClickListener(null);
    txtBookingDateView = null;
    imgBookingDateTriangleDownView.setOnClickListener(null);
    imgBookingDateTriangleDownView = null;
    imgBookingSlotTriangleDownView.setOnClickListener(null);
    imgBookingSlotTriangleDownView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
  }
}
