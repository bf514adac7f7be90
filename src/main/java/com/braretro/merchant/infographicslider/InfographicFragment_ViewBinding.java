/*
 * Wires the fragment's two TextView fields to views in an inflated layout and sets them back to
 * null on unbind; it is the binder that ButterKnife.bind looks up for InfographicFragment.
 */
package com.braretro.merchant.infographicslider;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class InfographicFragment_ViewBinding implements Unbinder {
  private InfographicFragment target;

  public InfographicFragment_ViewBinding(InfographicFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or is not a TextView, so a layout
    // change fails at bind time.
    target.txtRevenueLabel = Utils.findRequiredViewAsType(source, R.id.txtRevenueLabel, "field 'txtRevenueLabel'", TextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    InfographicFragment target = this.target;
    // target is cleared first, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtRevenueLabel = null;
    target.txtAmount = null;
  }
}
