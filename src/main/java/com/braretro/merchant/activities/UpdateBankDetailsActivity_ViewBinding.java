/*
 * Binds the bank-and-card details screen. It looks up two sections, each with a header, label,
 * triangle image and form, along with the account and card input fields and the action buttons. It
 * stores them on the activity and routes every click to one viewClicked method. Seven views get
 * click listeners and are also kept here so unbind can detach them; the other views are plain
 * field assignments. The constructor needs the activity's content already set, and unbind runs
 * once.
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

public class UpdateBankDetailsActivity_ViewBinding implements Unbinder {
  private UpdateBankDetailsActivity target;

  /**
   * These field names follow the ids rather than the activity's field names; for example,
   * edtDateView holds the view bound to mEdtDateOFBirth.
   */
  private View addBankDetailsBtnView;

  private View addCardDetailsBtnView;

  private View addUpdateBankBtnView;

  private View edtDateView;

  private View saveCardBtnView;

  private View layoutBackView;

  private View addUsingPlaidBtnView;

  public UpdateBankDetailsActivity_ViewBinding(UpdateBankDetailsActivity target) {
    // Searches from the decor view, so every id below must be in the window's content or
    // construction throws.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateBankDetailsActivity_ViewBinding(final UpdateBankDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Both section headers route to viewClicked; their triangle images and forms are bound as
    // fields with no listeners of their own.
    view = Utils.findRequiredView(source, R.id.layoutBtnAddBankDetails, "field 'layoutBtnAddBankDetails' and method 'viewClicked'");
    target.layoutBtnAddBankDetails = view;
    addBankDetailsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.txtAddBankDetailsLabel = Utils.findRequiredViewAsType(source, R.id.txtAddBankDetailsLabel, "field 'txtAddBankDetailsLabel'", TextView.class);
    target.imgBankDetailsTriangle = Utils.findRequiredViewAsType(source, R.id.imgBankDetailsTriangle, "field 'imgBankDetailsTriangle'", ImageView.class);
    target.layoutBankDetailsForm = Utils.findRequiredView(source, R.id.layoutBankDetailsForm, "field 'layoutBankDetailsForm'");
    view = Utils.findRequiredView(source, R.id.layoutBtnAddCardDetails, "field 'layoutBtnAddCardDetails' and method 'viewClicked'");
    target.layoutBtnAddCardDetails = view;
    addCardDetailsBtnView = view;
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
    target.mAddUpdateBankTv = Utils.castView(view, R.id.add_update_bank_btn, "field 'mAddUpdateBankTv'", Button.class);
    addUpdateBankBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.DOBLabel = Utils.findRequiredViewAsType(source, R.id.txtDOBLabel, "field 'DOBLabel'", TextView.class);
    // The date-of-birth EditText is wired for clicks like a button, so viewClicked must handle its
    // id too.
    view = Utils.findRequiredView(source, R.id.edtDate, "field 'mEdtDateOFBirth' and method 'viewClicked'");
    target.mEdtDateOFBirth = Utils.castView(view, R.id.edtDate, "field 'mEdtDateOFBirth'", EditText.class);
    edtDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // These labels and input fields are bound without listeners, so unbind only nulls their
    // fields.
    target.BankAccountLabel = Utils.findRequiredViewAsType(source, R.id.txtBankAccNumberLabel, "field 'BankAccountLabel'", TextView.class);
    target.mEdtBankNumber = Utils.findRequiredViewAsType(source, R.id.edtBankAccNumber, "field 'mEdtBankNumber'", EditText.class);
    target.mEdtBusinessName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'mEdtBusinessName'", EditText.class);
    target.mEdtSSN = Utils.findRequiredViewAsType(source, R.id.edtSSN, "field 'mEdtSSN'", EditText.class);
    target.mEdtRouting = Utils.findRequiredViewAsType(source, R.id.edtRoutingNumber, "field 'mEdtRouting'", EditText.class);
    target.mEdtCardNumber = Utils.findRequiredViewAsType(source, R.id.edtCardNumber, "field 'mEdtCardNumber'", EditText.class);
    target.mEdtCvv = Utils.findRequiredViewAsType(source, R.id.edtCVV, "field 'mEdtCvv'", EditText.class);
    target.mEdtExpiryDate = Utils.findRequiredViewAsType(source, R.id.edtExpiryDate, "field 'mEdtExpiryDate'", EditText.class);
    // save_card_btn, layoutBack and add_using_plaid_btn have no activity field; the lookup message
    // names only the method, and this binding holds the only reference used to detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.save_card_btn, "method 'viewClicked'");
    saveCardBtnView = view;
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
    addUsingPlaidBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateBankDetailsActivity target = this.target;
    // A second unbind throws here instead of failing on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field set in the constructor is cleared, in the same order.
    target.layoutBtnAddBankDetails = null;
    target.txtAddBankDetailsLabel = null;
    target.imgBankDetailsTriangle = null;
    target.layoutBankDetailsForm = null;
    target.layoutBtnAddCardDetails = null;
    target.txtAddCardDetailsLabel = null;
    target.imgCardDetailsTriangle = null;
    target.layoutCardDetailsForm = null;
    target.mAddUpdateBankTv = null;
    target.DOBLabel = null;
    target.mEdtDateOFBirth = null;
    target.BankAccountLabel = null;
    target.mEdtBankNumber = null;
    target.mEdtBusinessName = null;
    target.mEdtSSN = null;
    target.mEdtRouting = null;
    target.mEdtCardNumber = null;
    target.mEdtCvv = null;
    target.mEdtExpiryDate = null;

    // Each of the seven listener-bearing views has its listener removed before its reference is
    // dropped, so none keeps the activity reachable through its click callback.
    addBankDetailsBtnView.setOnClickListener(null);
    addBankDetailsBtnView = null;
    addCardDetailsBtnView.setOnClickListener(null);
    addCardDetailsBtnView = null;
    addUpdateBankBtnView.setOnClickListener(null);
    addUpdateBankBtnView = null;
    edtDateView.setOnClickListener(null);
    edtDateView = null;
    saveCardBtnView.setOnClickListener(null);
    saveCardBtnView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    addUsingPlaidBtnView.setOnClickListener(null);
    addUsingPlaidBtnView = null;
  }
}
