/*
 * Binds the views of one appointment row to the fields of AppointmentActionAdapter.DataViewHolder.
 * It also routes clicks on the complete, cancel and no-show buttons to the holder's viewClicked
 * method. The constructor looks up each view by resource id inside the row view, writes it into
 * the holder, and keeps its own references to the three clickable buttons. unbind reverses this by
 * clearing the holder's fields and detaching those click listeners, and it may run only once per
 * binding.
 */
package com.braretro.merchant.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class AppointmentActionAdapter$DataViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in; unbind sets it to null, which is how a second unbind call is detected.
   */
  private AppointmentActionAdapter.DataViewHolder target;

  /**
   * This and the next two fields keep their own references to the clickable buttons, so unbind can
   * still remove their listeners after clearing the holder's fields.
   */
  private View btnActionCompleteView;

  private View btnActionCancelView;

  private View btnActionNoShowView;

  /**
   * Every lookup is required: if the inflated layout lacks any of these ids, ButterKnife's Utils
   * throws an error naming the field from the description string. The layout and the holder's
   * fields must therefore stay in step.
   */
  public AppointmentActionAdapter$DataViewHolder_ViewBinding(
      final AppointmentActionAdapter.DataViewHolder target, View source) {
    this.target = target;

    // Reused for the three buttons that need both a holder field and a click listener.
    View view;
    target.txtServiceName = Utils.findRequiredViewAsType(source, R.id.txtServiceName, "field 'txtServiceName'", TextView.class);
    target.txtClientName = Utils.findRequiredViewAsType(source, R.id.txtClientName, "field 'txtClientName'", TextView.class);
    target.imgProfileImage = Utils.findRequiredViewAsType(source, R.id.imgProfileImage, "field 'imgProfileImage'", ImageView.class);
    target.txtAppointmentEndTimeAMPM = Utils.findRequiredViewAsType(source, R.id.txtAppointmentEndTimeAMPM, "field 'txtAppointmentEndTimeAMPM'", TextView.class);
    target.txtAppointmentEndTime = Utils.findRequiredViewAsType(source, R.id.txtAppointmentEndTime, "field 'txtAppointmentEndTime'", TextView.class);
    target.txtAppointmentStartTimeAMPM = Utils.findRequiredViewAsType(source, R.id.txtAppointmentStartTimeAMPM, "field 'txtAppointmentStartTimeAMPM'", TextView.class);
    target.txtAppointmentStartTime = Utils.findRequiredViewAsType(source, R.id.txtAppointmentStartTime, "field 'txtAppointmentStartTime'", TextView.class);
    target.txtPaymentType = Utils.findRequiredViewAsType(source, R.id.txtPaymentType, "field 'txtPaymentType'", TextView.class);
    target.txtAppointmentStatus = Utils.findRequiredViewAsType(source, R.id.txtAppointmentStatus, "field 'txtAppointmentStatus'", TextView.class);
    target.txtStylistName = Utils.findRequiredViewAsType(source, R.id.txtStylistName, "field 'txtStylistName'", TextView.class);
    target.txtWithLabel = Utils.findRequiredViewAsType(source, R.id.txtWithLabel, "field 'txtWithLabel'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.layoutSwipe, "field 'swipeLayout'", SwipeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnActionComplete, "field 'btnActionComplete' and method 'viewClicked'");
    target.btnActionComplete = view;
    btnActionCompleteView = view;
    // The debouncing listener ignores clicks that arrive before the previous debounced click has
    // been released, so a fast double tap calls viewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
    // The edit button is bound as a field only and gets no click listener here.
    target.btnActionEdit = Utils.findRequiredView(source, R.id.btnActionEdit, "field 'btnActionEdit'");
    view = Utils.findRequiredView(source, R.id.btnActionCancel, "field 'btnActionCancel' and method 'viewClicked'");
    target.btnActionCancel = view;
    btnActionCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActionNoShow, "field 'btnActionNoShow' and method 'viewClicked'");
    target.btnActionNoShow = view;
    btnActionNoShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
    target.headerLayout = Utils.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.txtHeaderDate = Utils.findRequiredViewAsType(source, R.id.txtHeaderDate, "field 'txtHeaderDate'", TextView.class);
    target.txtAppointmentForLabel = Utils.findRequiredViewAsType(source, R.id.txtAppointmentForLabel, "field 'txtAppointmentForLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    AppointmentActionAdapter.DataViewHolder target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtServiceName = null;
    target.txtClientName = null;
    target.imgProfileImage = null;
    target.txtAppointmentEndTimeAMPM = null;
    target.txtAppointmentEndTime = null;
    target.txtAppointmentStartTimeAMPM = null;
    target.txtAppointmentStartTime = null;
    target.txtPaymentType = null;
    target.txtAppointmentStatus = null;
    target.txtStylistName = null;
    target.txtWithLabel = null;
    target.swipeLayout = null;
    target.btnActionComplete = null;
    target.btnActionEdit = null;
    target.btnActionCancel = null;
    target.btnActionNoShow = null;
    target.headerLayout = null;
    target.txtHeaderDate = null;
    target.txtAppointmentForLabel = null;

    // Listeners are removed through the saved references because the holder's own button fields
    // are already null at this point.
    btnActionCompleteView.setOnClickListener(null);
    btnActionCompleteView = null;
    btnActionCancelView.setOnClickListener(null);
    btnActionCancelView = null;
    btnActionNoShowView.setOnClickListener(null);
    btnActionNoShowView = null;
  }
}
