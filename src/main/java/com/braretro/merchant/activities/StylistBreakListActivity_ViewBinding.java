/*
 * Connects the activity's annotated fields and click handler to views in its layout. The
 * constructor looks up each view by id, stores it in the activity's field, and on four of them
 * attaches a click listener that forwards to viewClicked. unbind undoes this, clearing the fields
 * and listeners, and may run only once per binding.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class StylistBreakListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private StylistBreakListActivity target;

  /**
   * Kept so unbind can detach the listeners, including layoutBack and btnTakeABreak, which have no
   * activity field.
   */
  private View txtHistoryView;
  private View txtOngoingView;
  private View layoutBackView;
  private View btnTakeABreakView;

  public StylistBreakListActivity_ViewBinding(StylistBreakListActivity target) {
    // Searches the whole window, using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  public StylistBreakListActivity_ViewBinding(final StylistBreakListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a TextView; the description string is used in
    // that message.
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.txtNoBreaksFound = Utils.findRequiredViewAsType(source, R.id.txtNoBreaksFound, "field 'txtNoBreaksFound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtHistory, "field 'txtHistory' and method 'viewClicked'");
    target.txtHistory = Utils.castView(view, R.id.txtHistory, "field 'txtHistory'", TextView.class);
    txtHistoryView = view;
    // The debouncing listener drops a click that follows the previous one immediately, so a double
    // tap calls viewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtOnGoing, "field 'txtOngoing' and method 'viewClicked'");
    target.txtOngoing = Utils.castView(view, R.id.txtOnGoing, "field 'txtOngoing'", TextView.class);
    txtOngoingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.rvStylistBreaks = Utils.findRequiredViewAsType(source, R.id.rvStylistBreaks, "field 'rvStylistBreaks'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    layoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTakeABreak, "method 'viewClicked'");
    btnTakeABreakView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StylistBreakListActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.txtNoBreaksFound = null;
    target.txtHistory = null;
    target.txtOngoing = null;
    target.rvStylistBreaks = null;

    // Removing each listener drops the view's reference to the activity.
    txtHistoryView.setOnClickListener(null);
    txtHistoryView = null;
    txtOngoingView.setOnClickListener(null);
    txtOngoingView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    btnTakeABreakView.setOnClickListener(null);
    btnTakeABreakView = null;
  }
}
