/*
 * Binds YearlyCalendarFragment's customYearView field to the layout view with that id when
 * constructed, and throws if the id is missing. unbind nulls the field and clears the target, so a
 * second unbind throws IllegalStateException.
 */
package com.braretro.merchant.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;
import com.braretro.merchant.custom_year_view.CustomYearView;

public class YearlyCalendarFragment_ViewBinding implements Unbinder {
  private YearlyCalendarFragment target;

  public YearlyCalendarFragment_ViewBinding(YearlyCalendarFragment target, View source) {
    this.target = target;

    target.customYearView = Utils.findRequiredViewAsType(source, R.id.customYearView, "field 'customYearView'", CustomYearView.class);
  }

  @Override
  public void unbind() {
    YearlyCalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customYearView = null;
  }
}
