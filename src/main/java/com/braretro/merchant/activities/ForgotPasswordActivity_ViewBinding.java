/*
 * Wires the forgot-password screen's email field, send button and cancel control to the activity
 * and later releases them. The constructor finds each required view under the root, casts it into
 * the matching activity field and routes clicks on the two controls to viewClicked. unbind nulls
 * the fields and detaches both listeners, and a second call throws.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  /**
   * Kept so that unbind can remove the send button's listener; view1695 does the same for the
   * cancel control.
   */
  private View view1545;

  private View view1695;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'mEdtEmail'", EditText.class);
    // The description names both the field and the method, so a missing view fails with a message
    // saying what needed it.
    view = Utils.findRequiredView(source, R.id.btnSendRequest, "field 'mBtnSendReq' and method 'viewClicked'");
    target.mBtnSendReq = Utils.castView(view, R.id.btnSendRequest, "field 'mBtnSendReq'", Button.class);
    view1545 = view;
    // The debouncing listener filters rapid repeat clicks before passing the view to viewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCancel, "field 'mtxtCancle' and method 'viewClicked'");
    target.mtxtCancle = Utils.castView(view, R.id.txtCancel, "field 'mtxtCancle'", TextView.class);
    view1695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // Clearing target first makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtEmail = null;
    target.mBtnSendReq = null;
    target.mtxtCancle = null;

    view1545.setOnClickListener(null);
    view1545 = null;
    view1695.setOnClickListener(null);
    view1695 = null;
  }
}
