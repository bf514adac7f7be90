/*
 * Connects the set-up-service screen's views to fields on AddServiceActivity and routes all of its
 * clickable views to that activity's viewClicked(View). The constructor looks up each id under a
 * root view and throws if an id is missing or the view has the wrong class. Clickable views are
 * also kept in fields here so unbind() can detach them later. unbind() may run once: it nulls
 * every activity field and removes every listener, after which the activity's view fields must not
 * be used.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

/**
 * Tracks the activity and eight clickable views from construction until unbind().
 */
public class AddServiceActivity_ViewBinding implements Unbinder {
  private AddServiceActivity target;

  /**
   * These view fields exist only so unbind() can remove the listeners; they are not read anywhere
   * else.
   */
  private View btnDoneAddserviceView;

  private View edtDurationView;

  private View imgBackgroundAddserviceView;

  private View txtFromDateView;

  private View txtToDateView;

  private View availabilitySwitchView;

  private View discountSwitchView;

  private View layoutBackView;

  public AddServiceActivity_ViewBinding(AddServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddServiceActivity_ViewBinding(final AddServiceActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names both the field and the handler, so a missing view reports which of the
    // two needed it.
    view = Utils.findRequiredView(source, R.id.btnDoneAddservice, "field 'mBtnDone' and method 'viewClicked'");
    target.mBtnDone = Utils.castView(view, R.id.btnDoneAddservice, "field 'mBtnDone'", Button.class);
    btnDoneAddserviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.mEdtServiceName = Utils.findRequiredViewAsType(source, R.id.edtServiceName, "field 'mEdtServiceName'", EditText.class);
    target.mEdtServiceNotes = Utils.findRequiredViewAsType(source, R.id.edtServiceNotes, "field 'mEdtServiceNotes'", EditText.class);
    // The duration field is wired as a click target, so taps on it also reach viewClicked, and the
    // activity tells them apart by id.
    view = Utils.findRequiredView(source, R.id.edtDuration, "field 'mEdtDuration' and method 'viewClicked'");
    target.mEdtDuration = Utils.castView(view, R.id.edtDuration, "field 'mEdtDuration'", EditText.class);
    edtDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.mEdtCharges = Utils.findRequiredViewAsType(source, R.id.edtCharges, "field 'mEdtCharges'", EditText.class);
    // Field and id names differ here (editDiscount, imgBackgroundinAddservice,
    // txtDiscountInLabel), so renaming either side means editing the matching line.
    target.mEdtDiscount = Utils.findRequiredViewAsType(source, R.id.editDiscount, "field 'mEdtDiscount'", EditText.class);
    target.mImgEditImage = Utils.findRequiredViewAsType(source, R.id.imgEditImage, "field 'mImgEditImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgBackgroundinAddservice, "field 'mImgBackground' and method 'viewClicked'");
    target.mImgBackground = Utils.castView(view, R.id.imgBackgroundinAddservice, "field 'mImgBackground'", ImageView.class);
    imgBackgroundAddserviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtFromDate, "field 'mTxtFromDate' and method 'viewClicked'");
    target.mTxtFromDate = Utils.castView(view, R.id.txtFromDate, "field 'mTxtFromDate'", TextView.class);
    txtFromDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtToDate, "field 'mTxtToDate' and method 'viewClicked'");
    target.mTxtToDate = Utils.castView(view, R.id.txtToDate, "field 'mTxtToDate'", TextView.class);
    txtToDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // Both switches send their taps to viewClicked; reading whether a switch is on is left to the
    // activity.
    view = Utils.findRequiredView(source, R.id.availabilitySwitch, "field 'mAvailabitySwitch' and method 'viewClicked'");
    target.mAvailabitySwitch = Utils.castView(view, R.id.availabilitySwitch, "field 'mAvailabitySwitch'", Switch.class);
    availabilitySwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.discountSwitch, "field 'mDiscountSwitch' and method 'viewClicked'");
    target.mDiscountSwitch = Utils.castView(view, R.id.discountSwitch, "field 'mDiscountSwitch'", Switch.class);
    discountSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.mTxtFromLabel = Utils.findRequiredViewAsType(source, R.id.txtFromLabel, "field 'mTxtFromLabel'", TextView.class);
    target.mTxtToLabel = Utils.findRequiredViewAsType(source, R.id.txtToLabel, "field 'mTxtToLabel'", TextView.class);
    target.mTxtPercentageLabel = Utils.findRequiredViewAsType(source, R.id.txtPercentLabel, "field 'mTxtPercentageLabel'", TextView.class);
    target.mTxtDiscountOnLabel = Utils.findRequiredViewAsType(source, R.id.txtDiscountInLabel, "field 'mTxtDiscountOnLabel'", TextView.class);
    // Stored as a plain View with no cast, so any view class with this id is accepted.
    target.mDiscountForm = Utils.findRequiredView(source, R.id.layoutDiscountForm, "field 'mDiscountForm'");
    target.mTxtTitleSetuUpService = Utils.findRequiredViewAsType(source, R.id.txtTitleSetupService, "field 'mTxtTitleSetuUpService'", TextView.class);
    // The back layout has no field on the activity and is found only for its click handler.
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    layoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddServiceActivity target = this.target;
    // A second call throws before it can reach the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that still touches these fields will see null.
    target.mBtnDone = null;
    target.mEdtServiceName = null;
    target.mEdtServiceNotes = null;
    target.mEdtDuration = null;
    target.mEdtCharges = null;
    target.mEdtDiscount = null;
    target.mImgEditImage = null;
    target.mImgBackground = null;
    target.mTxtFromDate = null;
    target.mTxtToDate = null;
    target.mAvailabitySwitch = null;
    target.mDiscountSwitch = null;
    target.mTxtFromLabel = null;
    target.mTxtToLabel = null;
    target.mTxtPercentageLabel = null;
    target.mTxtDiscountOnLabel = null;
    target.mDiscountForm = null;
    target.mTxtTitleSetuUpService = null;

    // Clearing each listener removes the anonymous handler that still refers to the activity
    // through target.
    btnDoneAddserviceView.setOnClickListener(null);
    btnDoneAddserviceView = null;
    edtDurationView.setOnClickListener(null);
    edtDurationView = null;
    imgBackgroundAddserviceView.setOnClickListener(null);
    imgBackgroundAddserviceView = null;
    txtFromDateView.setOnClickListener(null);
    txtFromDateView = null;
    txtToDateView.setOnClickListener(null);
    txtToDateView = null;
    availabilitySwitchView.setOnClickListener(null);
    availabilitySwitchView = null;
    discountSwitchView.setOnClickListener(null);
    discountSwitchView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
  }
}
