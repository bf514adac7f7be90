/*
 * Connects a SetupPaymentActivity to the views in its layout. The constructor looks up each view
 * by id under a root view, stores it in the activity's fields, and points every clickable one at
 * the activity's single viewClicked handler. This object also keeps references to the eight
 * clickable views so that unbind can detach their listeners later. The constructor must run after
 * the activity's content view is set, because a required lookup throws when its id is absent, and
 * unbind may be called only once.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class SetupPaymentActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null and uses that null to reject a second call.
   */
  private SetupPaymentActivity target;

  /**
   * Kept only so unbind can remove the click listener attached here; the same holds for the other
   * private View fields below.
   */
  private View layoutBtnAddBankDetailsView;

  private View layoutBtnAddCardDetailsView;

  private View addUpdateBankView;

  private View skipPlaidView;

  private View edtDateView;

  private View saveCardView;

  private View layoutBackView;

  private View addUsingPlaidView;

  public SetupPaymentActivity_ViewBinding(SetupPaymentActivity target) {
    // Uses the window's decor view as the search root, so a view anywhere in the activity's window
    // with a matching id is found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id is searched. Each description string names the field
   * or method and appears in the exception thrown when a required view is absent.
   */
  public SetupPaymentActivity_ViewBinding(final SetupPaymentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is missing, so a layout
    // lacking any of these ids fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.layoutBtnAddBankDetails, "field 'layoutBtnAddBankDetails' and method 'viewClicked'");
    target.layoutBtnAddBankDetails = view;
    layoutBtnAddBankDetailsView = view;
    // The debouncing listener filters out rapid repeated taps. Every clickable view here calls the
    // same viewClicked, which has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // findRequiredViewAsType also checks the view's class and throws if the view with this id is
    // not a TextView.
    target.txtAddBankDetailsLabel = Utils.findRequiredViewAsType(source, R.id.txtAddBankDetailsLabel, "field 'txtAddBankDetailsLabel'", TextView.class);
    target.imgBankDetailsTriangle = Utils.findRequiredViewAsType(source, R.id.imgBankDetailsTriangle, "field 'imgBankDetailsTriangle'", ImageView.class);
    // Bound as a plain View, so the form container may be of any view type.
    target.layoutBankDetailsForm = Utils.findRequiredView(source, R.id.layoutBankDetailsForm, "field 'layoutBankDetailsForm'");
    view = Utils.findRequiredView(source, R.id.layoutBtnAddCardDetails, "field 'layoutBtnAddCardDetails' and method 'viewClicked'");
    target.layoutBtnAddCardDetails = view;
    layoutBtnAddCardDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.txtAddCardDetailsLabel = Utils.findRequiredViewAsType(source, R.id.txtAddCardDetailsLabel, "field 'txtAddCardDetailsLabel'", TextView.class);
    target.imgCardDetailsTriangle = Utils.findRequiredViewAsType(source, R.id.imgCardDetailsTriangle, "field 'imgCardDetailsTriangle'", ImageView.class);
    target.layoutCardDetailsForm = Utils.findRequiredView(source, R.id.layoutCardDetailsForm, "field 'layoutCardDetailsForm'");
    view = Utils.findRequiredView(source, R.id.add_update_bank_btn, "field 'mAddUpdateBankTv' and method 'viewClicked'");
    // castView is used because the one found view serves both as the typed field and as the click
    // target.
    target.mAddUpdateBankTv = Utils.castView(view, R.id.add_update_bank_btn, "field 'mAddUpdateBankTv'", Button.class);
    addUpdateBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_plaid_tv, "field 'mSkipPlaidTv' and method 'viewClicked'");
    target.mSkipPlaidTv = Utils.castView(view, R.id.skip_plaid_tv, "field 'mSkipPlaidTv'", TextView.class);
    skipPlaidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.DOBLabel = Utils.findRequiredViewAsType(source, R.id.txtDOBLabel, "field 'DOBLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edtDate, "field 'mEdtDateOFBirth' and method 'viewClicked'");
    target.mEdtDateOFBirth = Utils.castView(view, R.id.edtDate, "field 'mEdtDateOFBirth'", EditText.class);
    edtDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.BankAccountLabel = Utils.findRequiredViewAsType(source, R.id.txtBankAccNumberLabel, "field 'BankAccountLabel'", TextView.class);
    target.mEdtBankNumber = Utils.findRequiredViewAsType(source, R.id.edtBankAccNumber, "field 'mEdtBankNumber'", EditText.class);
    target.mEdtBusinessName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'mEdtBusinessName'", EditText.class);
    target.mEdtSSN = Utils.findRequiredViewAsType(source, R.id.edtSSN, "field 'mEdtSSN'", EditText.class);
    target.mEdtRouting = Utils.findRequiredViewAsType(source, R.id.edtRoutingNumber, "field 'mEdtRouting'", EditText.class);
    target.mEdtCardNumber = Utils.findRequiredViewAsType(source, R.id.edtCardNumber, "field 'mEdtCardNumber'", EditText.class);
    target.mEdtCvv = Utils.findRequiredViewAsType(source, R.id.edtCVV, "field 'mEdtCvv'", EditText.class);
    target.txtCardTitle = Utils.findRequiredViewAsType(source, R.id.txtCardTitle, "field 'txtCardTitle'", TextView.class);
    target.mEdtExpiryDate = Utils.findRequiredViewAsType(source, R.id.edtExpiryDate, "field 'mEdtExpiryDate'", EditText.class);
    // This view and the next two only get a click listener; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.save_card_btn, "method 'viewClicked'");
    saveCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    layoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_using_plaid_btn, "method 'viewClicked'");
    addUsingPlaidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetupPaymentActivity target = this.target;
    // target is cleared before anything else so that a repeated unbind throws instead of working
    // on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor filled, so the activity holds no view references after
    // unbinding.
    target.layoutBtnAddBankDetails = null;
    target.txtAddBankDetailsLabel = null;
    target.imgBankDetailsTriangle = null;
    target.layoutBankDetailsForm = null;
    target.layoutBtnAddCardDetails = null;
    target.txtAddCardDetailsLabel = null;
    target.imgCardDetailsTriangle = null;
    target.layoutCardDetailsForm = null;
    target.mAddUpdateBankTv = null;
    target.mSkipPlaidTv = null;
    target.DOBLabel = null;
    target.mEdtDateOFBirth = null;
    target.BankAccountLabel = null;
    target.mEdtBankNumber = null;
    target.mEdtBusinessName = null;
    target.mEdtSSN = null;
    target.mEdtRouting = null;
    target.mEdtCardNumber = null;
    target.mEdtCvv = null;
    target.txtCardTitle = null;
    target.mEdtExpiryDate = null;

    // Listeners are detached from the kept views so they stop calling into the activity after
    // unbinding.
    layoutBtnAddBankDetailsView.setOnClickListener(null);
    layoutBtnAddBankDetailsView = null;
    layoutBtnAddCardDetailsView.setOnClickListener(null);
    layoutBtnAddCardDetailsView = null;
    addUpdateBankView.setOnClickListener(null);
    addUpdateBankView = null;
    skipPlaidView.setOnClickListener(null);
    skipPlaidView = null;
    edtDateView.setOnClickListener(null);
    edtDateView = null;
    saveCardView.setOnClickListener(null);
    saveCardView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    addUsingPlaidView.setOnClickListener(null);
    addUsingPlaidView = null;
  }
}
