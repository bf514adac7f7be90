/*
 * Connects CustomCRMFragment's five view fields to the inflated layout when constructed, and sets
 * them back to null in unbind. findRequiredViewAsType fails when an id is absent or the view has
 * the wrong type.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class CustomCRMFragment_ViewBinding implements Unbinder {
  private CustomCRMFragment target;

  public CustomCRMFragment_ViewBinding(CustomCRMFragment target, View source) {
    this.target = target;

    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edtNameCustomCRM, "field 'mEdtName'", EditText.class);
    target.mEdtEmailOrNumber = Utils.findRequiredViewAsType(source, R.id.edtEmailCustomCrm, "field 'mEdtEmailOrNumber'", EditText.class);
    target.mTxtContacOrEmailLabel = Utils.findRequiredViewAsType(source, R.id.txtEmailOrContactLabel, "field 'mTxtContacOrEmailLabel'", TextView.class);
    target.mRadioButtonSeleced = Utils.findRequiredViewAsType(source, R.id.rgMessageType, "field 'mRadioButtonSeleced'", RadioGroup.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'mBtnSend'", Button.class);
  }

  @Override
  public void unbind() {
    CustomCRMFragment target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the binding no longer holds the fragment.
    this.target = null;

    target.mEdtName = null;
    target.mEdtEmailOrNumber = null;
    target.mTxtContacOrEmailLabel = null;
    target.mRadioButtonSeleced = null;
    target.mBtnSend = null;
  }
}
