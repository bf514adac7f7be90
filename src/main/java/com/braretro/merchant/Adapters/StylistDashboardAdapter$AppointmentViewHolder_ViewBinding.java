/*
 * Binds an appointment row's child views onto the holder's fields by resource id, and sends clicks
 * on the complete and no-show buttons to the holder's viewClicked. The constructor does every
 * lookup at once, and each findRequired call fails at bind time if the layout lacks that id or the
 * view has another type. The two button views are also kept here, so unbind can remove their
 * listeners after it has cleared the holder's fields. unbind can succeed only once, because
 * clearing target marks the binding as spent.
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

public class StylistDashboardAdapter$AppointmentViewHolder_ViewBinding implements Unbinder {
  private StylistDashboardAdapter.AppointmentViewHolder target;

  /**
   * Kept apart from target.btnComplete because unbind nulls the holder's fields before it detaches
   * this button's listener.
   */
  private View btnCompleteBound;

  private View btnNoShowBound;

  public StylistDashboardAdapter$AppointmentViewHolder_ViewBinding(final StylistDashboardAdapter.AppointmentViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the failure message, naming which field needed the missing
    // view.
    target.headerLayout = Utils.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.txtBookingsHeader = Utils.findRequiredViewAsType(source, R.id.txtBookingsHeader, "field 'txtBookingsHeader'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.layoutSwipe, "field 'swipeLayout'", SwipeLayout.class);
    target.txtClientName = Utils.findRequiredViewAsType(source, R.id.txtClientName, "field 'txtClientName'", TextView.class);
    target.txtServiceName = Utils.findRequiredViewAsType(source, R.id.txtServiceName, "field 'txtServiceName'", TextView.class);
    target.mImgProfileImage = Utils.findRequiredViewAsType(source, R.id.imgProfileImage, "field 'mImgProfileImage'", ImageView.class);
    target.mTxtAppointmentEndTimeAMPM = Utils.findRequiredViewAsType(source, R.id.txtAppointmentEndTimeAMPM, "field 'mTxtAppointmentEndTimeAMPM'", TextView.class);
    target.mTxtAppointmentEndTime = Utils.findRequiredViewAsType(source, R.id.txtAppointmentEndTime, "field 'mTxtAppointmentEndTime'", TextView.class);
    target.mTxtAppointmentStartTimeAMPM = Utils.findRequiredViewAsType(source, R.id.txtAppointmentStartTimeAMPM, "field 'mTxtAppointmentStartTimeAMPM'", TextView.class);
    target.mTxtAppointmentStartTime = Utils.findRequiredViewAsType(source, R.id.txtAppointmentStartTime, "field 'mTxtAppointmentStartTime'", TextView.class);
    target.mTxtPaymentType = Utils.findRequiredViewAsType(source, R.id.txtPaymentType, "field 'mTxtPaymentType'", TextView.class);
    target.txtAppointmentStatus = Utils.findRequiredViewAsType(source, R.id.txtAppointmentStatus, "field 'txtAppointmentStatus'", TextView.class);
    target.imgBookingStatusRightArrow = Utils.findRequiredViewAsType(source, R.id.imgBookingStatusRightArrow, "field 'imgBookingStatusRightArrow'", TextView.class);
    // The description names both the field and the click method, so a lookup failure says which
    // binding required this button.
    view = Utils.findRequiredView(source, R.id.btnActionComplete, "field 'btnComplete' and method 'viewClicked'");
    target.btnComplete = view;
    btnCompleteBound = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap gives a single viewClicked call and a single status update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    // The cancel button is bound as a field only and gets no listener, unlike the other two action
    // buttons.
    target.btnCancel = Utils.findRequiredView(source, R.id.btnActionCancel, "field 'btnCancel'");
    view = Utils.findRequiredView(source, R.id.btnActionNoShow, "field 'btnNoShow' and method 'viewClicked'");
    target.btnNoShow = view;
    btnNoShowBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    StylistDashboardAdapter.AppointmentViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing a binding that is
    // already spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.txtBookingsHeader = null;
    target.swipeLayout = null;
    target.txtClientName = null;
    target.txtServiceName = null;
    target.mImgProfileImage = null;
    target.mTxtAppointmentEndTimeAMPM = null;
    target.mTxtAppointmentEndTime = null;
    target.mTxtAppointmentStartTimeAMPM = null;
    target.mTxtAppointmentStartTime = null;
    target.mTxtPaymentType = null;
    target.txtAppointmentStatus = null;
    target.imgBookingStatusRightArrow = null;
    target.btnComplete = null;
    target.btnCancel = null;
    target.btnNoShow = null;

    // Listeners are removed through the saved references, because the holder's own button fields
    // were nulled just above.
    btnCompleteBound.setOnClickListener(null);
    btnCompleteBound = null;
    btnNoShowBound.setOnClickListener(null);
    btnNoShowBound = null;
  }
}
