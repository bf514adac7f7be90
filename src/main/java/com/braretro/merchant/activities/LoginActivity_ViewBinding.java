/*
 * Connects LoginActivity to its layout. It fills the activity's view fields and routes clicks on
 * the create-account label, the forgot-password label and the sign-in button to viewClicked. The
 * constructor does all the binding, and unbind reverses it once, clearing fields and removing
 * listeners.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * References to the clickable views are kept only so unbind can detach their listeners.
   */
  private View txtCreateAccountView;
  private View txtForgotPassView;
  private View btnSignInView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the view is absent; the quoted text names the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.txtCreateAccountLabel, "field 'txtCreateAccount' and method 'viewClicked'");
    target.txtCreateAccount = Utils.castView(view, R.id.txtCreateAccountLabel, "field 'txtCreateAccount'", TextView.class);
    txtCreateAccountView = view;
    // The debouncing listener ignores repeat clicks fired in quick succession before calling
    // viewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.mEditEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'mEditEmail'", EditText.class);
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'mEditPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtForgotPassLabel, "field 'mTxtForgotPass' and method 'viewClicked'");
    target.mTxtForgotPass = Utils.castView(view, R.id.txtForgotPassLabel, "field 'mTxtForgotPass'", TextView.class);
    txtForgotPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // The sign-in button has no field on the activity, so only its listener is set up.
    view = Utils.findRequiredView(source, R.id.btnSignIn, "method 'viewClicked'");
    btnSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call fails here because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    target.txtCreateAccount = null;
    target.mEditEmail = null;
    target.mEditPassword = null;
    target.mTxtForgotPass = null;

    txtCreateAccountView.setOnClickListener(null);
    txtCreateAccountView = null;
    txtForgotPassView.setOnClickListener(null);
    txtForgotPassView = null;
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
  }
}
