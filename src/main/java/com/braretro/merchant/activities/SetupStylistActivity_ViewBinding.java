/*
 * Connects SetupStylistActivity to its layout for ButterKnife. The constructor stores the stylist
 * RecyclerView in mRvStylist and gives the back layout and done button debounced click listeners
 * that both call viewClicked. unbind undoes this.
 */
package com.braretro.merchant.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class SetupStylistActivity_ViewBinding implements Unbinder {
  private SetupStylistActivity target;

  private View view7f0801b5;

  private View view7f080073;

  public SetupStylistActivity_ViewBinding(SetupStylistActivity target) {
    // Without an explicit root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SetupStylistActivity_ViewBinding(final SetupStylistActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail when an id is missing, and the quoted text names the field or
    // method.
    target.mRvStylist = Utils.findRequiredViewAsType(source, R.id.rvStylists, "field 'mRvStylist'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    view7f0801b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'viewClicked'");
    view7f080073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetupStylistActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvStylist = null;

    view7f0801b5.setOnClickListener(null);
    view7f0801b5 = null;
    view7f080073.setOnClickListener(null);
    view7f080073 = null;
  }
}
