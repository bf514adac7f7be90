/*
 * Connects the add-appointment screen's views to fields on AddAppointmentActivity and sends its
 * clicks to that activity, using ButterKnife helpers. The constructor looks up each view under a
 * root view and writes it into the activity's field. Any view that should react to taps gets a
 * debouncing listener, and all of those listeners call the same target.viewClicked(View), which
 * must tell the views apart by their id. unbind() reverses this once. It clears the activity's
 * fields and detaches every listener so that neither the views nor the activity keep references to
 * each other.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

/**
 * Holds the activity and the clickable views between construction and unbind(), so it must be kept
 * by whoever bound it until the screen is torn down.
 */
public class AddAppointmentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() sets it to null and uses that to reject a second call.
   */
  private AddAppointmentActivity target;

  /**
   * Each of these view fields exists only so unbind() can find the view again and remove its click
   * listener; none is read anywhere else.
   */
  private View layoutChooseStylistView;

  private View cbRecurringView;

  private View chooseClientLayoutView;

  private View layoutSelectServiceView;

  private View layoutSelectBookingDateView;

  private View layoutSelectBookingSlotView;

  private View layoutBackView;

  private View btnSaveView;

  private View layoutRecurringView;

  public AddAppointmentActivity_ViewBinding(AddAppointmentActivity target) {
    // With no root given, the lookups search the whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddAppointmentActivity_ViewBinding(final AddAppointmentActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes this throw, and the quoted text names the
    // field in the error message.
    target.txtClientName = Utils.findRequiredViewAsType(source, R.id.txtClientName, "field 'txtClientName'", TextView.class);
    target.txtServiceName = Utils.findRequiredViewAsType(source, R.id.txtServiceName, "field 'txtServiceName'", TextView.class);
    target.txtStylistName = Utils.findRequiredViewAsType(source, R.id.txtStylistName, "field 'txtStylistName'", TextView.class);
    target.rvChooseService = Utils.findRequiredViewAsType(source, R.id.rvChooseService, "field 'rvChooseService'", RecyclerView.class);
    target.rvChooseStylist = Utils.findRequiredViewAsType(source, R.id.rvChooseStylist, "field 'rvChooseStylist'", RecyclerView.class);
    // findRequiredView followed by castView is used when one view is both a field and a click
    // source. The raw view is kept to get the listener, and the cast copy is stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.layoutChooseStylist, "field 'layoutChooseStylist' and method 'viewClicked'");
    target.layoutChooseStylist = Utils.castView(view, R.id.layoutChooseStylist, "field 'layoutChooseStylist'", ConstraintLayout.class);
    layoutChooseStylistView = view;
    // The debouncing listener drops rapid repeat taps before they reach viewClicked, so one tap
    // does not fire the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.txtBookingTimeSlot = Utils.findRequiredViewAsType(source, R.id.txtBookingTimeSlot, "field 'txtBookingTimeSlot'", TextView.class);
    target.txtBookingDate = Utils.findRequiredViewAsType(source, R.id.txtBookingDate, "field 'txtBookingDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cbRecurring, "field 'cbRecurring' and method 'viewClicked'");
    target.cbRecurring = Utils.castView(view, R.id.cbRecurring, "field 'cbRecurring'", CheckBox.class);
    cbRecurringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.rgRecurringType = Utils.findRequiredViewAsType(source, R.id.rgRecurringType, "field 'rgRecurringType'", RadioGroup.class);
    // The layout ids (weeklyRbtn, biweeklyRbtn, monthlyRbtn) differ from the field names, so
    // renaming either side means changing this line.
    target.rbWeekly = Utils.findRequiredViewAsType(source, R.id.weeklyRbtn, "field 'rbWeekly'", RadioButton.class);
    target.rbBiweekly = Utils.findRequiredViewAsType(source, R.id.biweeklyRbtn, "field 'rbBiweekly'", RadioButton.class);
    target.rbMonthly = Utils.findRequiredViewAsType(source, R.id.monthlyRbtn, "field 'rbMonthly'", RadioButton.class);
    // These views have no field on the activity; they are found only to attach the shared click
    // handler.
    view = Utils.findRequiredView(source, R.id.chooseClientLayout, "method 'viewClicked'");
    chooseClientLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSelectService, "method 'viewClicked'");
    layoutSelectServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSelectBookingDate, "method 'viewClicked'");
    layoutSelectBookingDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSelectBookingSlot, "method 'viewClicked'");
    layoutSelectBookingSlotView = view;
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
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'viewClicked'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutRecurring, "method 'viewClicked'");
    layoutRecurringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddAppointmentActivity target = this.target;
    // Calling unbind() twice throws instead of failing later on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after teardown; any later use of
    // them in the activity will hit null.
    target.txtClientName = null;
    target.txtServiceName = null;
    target.txtStylistName = null;
    target.rvChooseService = null;
    target.rvChooseStylist = null;
    target.layoutChooseStylist = null;
    target.txtBookingTimeSlot = null;
    target.txtBookingDate = null;
    target.cbRecurring = null;
    target.rgRecurringType = null;
    target.rbWeekly = null;
    target.rbBiweekly = null;
    target.rbMonthly = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // listener held through target.
    layoutChooseStylistView.setOnClickListener(null);
    layoutChooseStylistView = null;
    cbRecurringView.setOnClickListener(null);
    cbRecurringView = null;
    chooseClientLayoutView.setOnClickListener(null);
    chooseClientLayoutView = null;
    layoutSelectServiceView.setOnClickListener(null);
    layoutSelectServiceView = null;
    layoutSelectBookingDateView.setOnClickListener(null);
    layoutSelectBookingDateView = null;
    layoutSelectBookingSlotView.setOnClickListener(null);
    layoutSelectBookingSlotView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    layoutRecurringView.setOnClickListener(null);
    layoutRecurringView = null;
  }
}
