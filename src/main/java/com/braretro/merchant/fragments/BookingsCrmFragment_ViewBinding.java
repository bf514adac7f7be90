/*
 * Connects BookingsCrmFragment's view fields to an inflated layout and routes clicks on the stats
 * and history headers to viewClicked. The constructor looks up every id with ButterKnife's
 * required lookups, which throw if a view is missing or has the wrong type. unbind reverses all of
 * this once, clearing the fields and detaching both click listeners.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class BookingsCrmFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks bindings that were already cleared.
   */
  private BookingsCrmFragment target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View view7f0801eb;

  private View view7f0801d0;

  public BookingsCrmFragment_ViewBinding(final BookingsCrmFragment target, View source) {
    this.target = target;

    View view;
    target.mTxtCancelCount = Utils.findRequiredViewAsType(source, R.id.txtCancelCount, "field 'mTxtCancelCount'", TextView.class);
    target.mTxtCompleteCount = Utils.findRequiredViewAsType(source, R.id.txtCompletedCount, "field 'mTxtCompleteCount'", TextView.class);
    target.mTxtNoShowCount = Utils.findRequiredViewAsType(source, R.id.txtNoShowCount, "field 'mTxtNoShowCount'", TextView.class);
    target.mTxtTotalBookedCount = Utils.findRequiredViewAsType(source, R.id.txtTotalBookedCount, "field 'mTxtTotalBookedCount'", TextView.class);
    target.mRvClientDetails = Utils.findRequiredViewAsType(source, R.id.rvClientDetails, "field 'mRvClientDetails'", RecyclerView.class);
    // findRequiredView followed by castView lets the same view become a field and receive a click
    // listener; the message names both the field and the method for the failure text.
    view = Utils.findRequiredView(source, R.id.layoutStats, "field 'mStatLayout' and method 'viewClicked'");
    target.mStatLayout = Utils.castView(view, R.id.layoutStats, "field 'mStatLayout'", FrameLayout.class);
    view7f0801eb = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap cannot start two requests
    // from viewClicked at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    target.mStatDetalLayout = Utils.findRequiredViewAsType(source, R.id.statsDetailsLayout, "field 'mStatDetalLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.layoutHistory, "field 'mHistoryLayout' and method 'viewClicked'");
    target.mHistoryLayout = Utils.castView(view, R.id.layoutHistory, "field 'mHistoryLayout'", FrameLayout.class);
    view7f0801d0 = view;
    // Both headers share viewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    target.mTxtOngoingLabel = Utils.findRequiredViewAsType(source, R.id.txtOngoingLabel, "field 'mTxtOngoingLabel'", TextView.class);
    target.mImgOngoingArrow = Utils.findRequiredViewAsType(source, R.id.imgOngoingArrow, "field 'mImgOngoingArrow'", ImageView.class);
    target.mTxtHistoryLabel = Utils.findRequiredViewAsType(source, R.id.txtHistoryLabel, "field 'mTxtHistoryLabel'", TextView.class);
    target.mHistoryArrow = Utils.findRequiredViewAsType(source, R.id.imgHistoryArrow, "field 'mHistoryArrow'", ImageView.class);
    target.mTxtHistorLabelInRecycler = Utils.findRequiredViewAsType(source, R.id.txtHistoryLabelinRecycler, "field 'mTxtHistorLabelInRecycler'", TextView.class);
    target.mImgStatArrow = Utils.findRequiredViewAsType(source, R.id.imgStatsDetailsTriangle, "field 'mImgStatArrow'", ImageView.class);
    target.txtLastBooked = Utils.findRequiredViewAsType(source, R.id.txtLastBooked, "field 'txtLastBooked'", TextView.class);
  }

  @Override
  public void unbind() {
    BookingsCrmFragment target = this.target;
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means any later access to them in the fragment fails instead of reaching
    // a detached view.
    target.mTxtCancelCount = null;
    target.mTxtCompleteCount = null;
    target.mTxtNoShowCount = null;
    target.mTxtTotalBookedCount = null;
    target.mRvClientDetails = null;
    target.mStatLayout = null;
    target.mStatDetalLayout = null;
    target.mHistoryLayout = null;
    target.mTxtOngoingLabel = null;
    target.mImgOngoingArrow = null;
    target.mTxtHistoryLabel = null;
    target.mHistoryArrow = null;
    target.mTxtHistorLabelInRecycler = null;
    target.mImgStatArrow = null;
    target.txtLastBooked = null;

    // Removing the listeners stops the anonymous click handlers from keeping the fragment alive
    // through its views.
    view7f0801eb.setOnClickListener(null);
    view7f0801eb = null;
    view7f0801d0.setOnClickListener(null);
    view7f0801d0 = null;
  }
}
