/*
 * Connects HomeCalendarFragment to its inflated layout: the constructor stores thirteen views in
 * fragment fields and gives four views, the current date text, the sync calendar image, the
 * booking-for triangle and the take-break image, debounced click handlers that all call the same
 * viewClicked with the clicked view. Three of those clickable views are also fragment fields; the
 * take-break image is only a click target. unbind clears every field, detaches the four listeners
 * and may run only once.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.braretro.merchant.R;

public class HomeCalendarFragment_ViewBinding implements Unbinder {
  private HomeCalendarFragment target;

  /**
   * Each of these four holds a clickable view so unbind can remove its listener.
   */
  private View txtCurrentDateView;

  private View imgSyncCalendarView;

  private View imgBookingForTriangleView;

  private View imgTakeBreakView;

  public HomeCalendarFragment_ViewBinding(final HomeCalendarFragment target, View source) {
    this.target = target;

    target.infographicViewPager = Utils.findRequiredViewAsType(source, R.id.infographicsliderViewPager, "field 'infographicViewPager'", ViewPager.class);
    target.mAnimationLayout = Utils.findRequiredViewAsType(source, R.id.animationLayout, "field 'mAnimationLayout'", FrameLayout.class);
    // layoutCalendar and piggyBankAnimationView are bound as plain View with no cast.
    target.layoutCalendar = Utils.findRequiredView(source, R.id.calenderfragment, "field 'layoutCalendar'");
    target.mTxtMonthName = Utils.findRequiredViewAsType(source, R.id.monthTextview, "field 'mTxtMonthName'", TextView.class);
    View view;
    // The view is looked up once and used twice: cast to TextView for the field and kept uncast
    // for the listener.
    view = Utils.findRequiredView(source, R.id.txtCurrentDate, "field 'txtCurrentDate' and method 'viewClicked'");
    // castView throws if the found view is not a TextView, naming the field in the message.
    target.txtCurrentDate = Utils.castView(view, R.id.txtCurrentDate, "field 'txtCurrentDate'", TextView.class);
    txtCurrentDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSyncCalendar, "field 'imgSyncCalendar' and method 'viewClicked'");
    target.imgSyncCalendar = Utils.castView(view, R.id.imgSyncCalendar, "field 'imgSyncCalendar'", ImageView.class);
    imgSyncCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    target.mBookingForLayout = Utils.findRequiredViewAsType(source, R.id.bookingforLayout, "field 'mBookingForLayout'", LinearLayout.class);
    target.piggyBankAnimationView = Utils.findRequiredView(source, R.id.piggyBankAnimationView, "field 'piggyBankAnimationView'");
    target.mtxtBookinDate = Utils.findRequiredViewAsType(source, R.id.txtBookingDate, "field 'mtxtBookinDate'", TextView.class);
    target.mNavigationStrip = Utils.findRequiredViewAsType(source, R.id.navigationstrip, "field 'mNavigationStrip'", NavigationTabStrip.class);
    target.txtBookingForLabel = Utils.findRequiredViewAsType(source, R.id.txtBookingForLabel, "field 'txtBookingForLabel'", TextView.class);
    // Same field-plus-click pattern as txtCurrentDate, with an ImageView cast.
    view = Utils.findRequiredView(source, R.id.imgBookingForTriangle, "field 'imgBookingForTriangle' and method 'viewClicked'");
    target.imgBookingForTriangle = Utils.castView(view, R.id.imgBookingForTriangle, "field 'imgBookingForTriangle'", ImageView.class);
    imgBookingForTriangleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    target.mRvTasks = Utils.findRequiredViewAsType(source, R.id.rvTasks, "field 'mRvTasks'", RecyclerView.class);
    // Bound for its click only; the fragment has no field for the take-break image.
    view = Utils.findRequiredView(source, R.id.imgTakeBreak, "method 'viewClicked'");
    imgTakeBreakView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HomeCalendarFragment target = this.target;
    // Nulling target first makes a repeated unbind fail here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infographicViewPager = null;
    target.mAnimationLayout = null;
    target.layoutCalendar = null;
    target.mTxtMonthName = null;
    target.txtCurrentDate = null;
    target.imgSyncCalendar = null;
    target.mBookingForLayout = null;
    target.piggyBankAnimationView = null;
    target.mtxtBookinDate = null;
    target.mNavigationStrip = null;
    target.txtBookingForLabel = null;
    target.imgBookingForTriangle = null;
    target.mRvTasks = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // fragment after unbind.
    txtCurrentDateView.setOnClickListener(null);
    txtCurrentDateView = null;
    imgSyncCalendarView.setOnClickListener(null);
    imgSyncCalendarView = null;
    imgBookingForTriangleView.setOnClickListener(null);
    imgBookingForTriangleView = null;
    imgTakeBreakView.setOnClickListener(null);
    imgTakeBreakView = null;
  }
}
