/*
 * Binds the inactive-account message view into the activity, sends taps on the close icon to
 * viewClicked, and releases both in unbind. The message view is stored only in the activity field,
 * while the close icon is kept here so its listener can be removed. unbind throws if the bindings
 * were already cleared.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class InactiveAccountActivity_ViewBinding implements Unbinder {
  private InactiveAccountActivity target;

  private View view1708;

  public InactiveAccountActivity_ViewBinding(InactiveAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InactiveAccountActivity_ViewBinding(final InactiveAccountActivity target, View source) {
    this.target = target;

    View view;
    target.txtInactiveAccountMessage = Utils.findRequiredViewAsType(source, R.id.txtInactiveAccountMessage, "field 'txtInactiveAccountMessage'", TextView.class);
    // The close icon has no activity field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'viewClicked'");
    view1708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InactiveAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInactiveAccountMessage = null;

    view1708.setOnClickListener(null);
    view1708 = null;
  }
}
