/*
 * Binds one CreateAccountActivity to views found under a source view, all in the constructor: each
 * field is assigned first and its listener wired after it. The binding keeps the activity and the
 * five clickable views as its own state so that unbind can null the activity's eight view fields
 * and then remove each listener it set. Every lookup is required, so a layout that lacks any of
 * these ids fails the whole bind. All five listeners forward to the one viewClicked, so the view
 * passed in is the only thing that tells them apart.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

/**
 * Looks up CreateAccountActivity's form fields and sends clicks on the terms label, the two
 * account-type radio buttons, sign-up and sign-in to viewClicked. unbind reverses all of it.
 */
public class CreateAccountActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here marks the binding as already cleared.
   */
  private CreateAccountActivity target;

  /**
   * Kept for unbind, which removes the listeners after it has already nulled the activity's
   * fields.
   */
  private View txtTermsAndConditnditionView;
  private View rgBtnIndividualView;
  private View rgBtnBusinessView;
  private View btnSignUpView;
  private View txtSignInView;

  public CreateAccountActivity_ViewBinding(CreateAccountActivity target) {
    // This binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CreateAccountActivity_ViewBinding(final CreateAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step; the string names the field in the
    // error thrown when the id is missing or the view has the wrong type.
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    // A view with both a field and a listener is looked up once untyped and then cast, so the same
    // View gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.txtTermsAndConditndition, "field 'mTxtTermsAnCondition' and method 'viewClicked'");
    target.mTxtTermsAnCondition = Utils.castView(view, R.id.txtTermsAndConditndition, "field 'mTxtTermsAnCondition'", TextView.class);
    txtTermsAndConditnditionView = view;
    // The debouncing listener ignores a click that closely follows another, which limits double
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // The group itself gets no listener; only its two buttons report clicks.
    target.rgAccountType = Utils.findRequiredViewAsType(source, R.id.rgAccountType, "field 'rgAccountType'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rgBtnIndividual, "field 'rgBtnIndividual' and method 'viewClicked'");
    target.rgBtnIndividual = Utils.castView(view, R.id.rgBtnIndividual, "field 'rgBtnIndividual'", RadioButton.class);
    rgBtnIndividualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rgBtnBusiness, "field 'rgBtnBusiness' and method 'viewClicked'");
    target.rgBtnBusiness = Utils.castView(view, R.id.rgBtnBusiness, "field 'rgBtnBusiness'", RadioButton.class);
    rgBtnBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // Sign-up and sign-in have no field. Their views are kept only so unbind can clear their
    // listeners.
    view = Utils.findRequiredView(source, R.id.btnSignUp, "method 'viewClicked'");
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSignIn, "method 'viewClicked'");
    txtSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below can still reach the
    // activity.
    CreateAccountActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.mTxtTermsAnCondition = null;
    target.rgAccountType = null;
    target.rgBtnIndividual = null;
    target.rgBtnBusiness = null;

    // Removing the listeners stops the views from holding the anonymous listeners, each of which
    // refers to the activity.
    txtTermsAndConditnditionView.setOnClickListener(null);
    txtTermsAndConditnditionView = null;
    rgBtnIndividualView.setOnClickListener(null);
    rgBtnIndividualView = null;
    rgBtnBusinessView.setOnClickListener(null);
    rgBtnBusinessView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    txtSignInView.setOnClickListener(null);
    txtSignInView = null;
  }
}
