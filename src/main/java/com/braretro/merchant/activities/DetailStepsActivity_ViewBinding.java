/*
 * Wires DetailStepsActivity's fields to views in its layout and routes clicks on the four step
 * rows to viewClicked. The constructor looks up every view by id and assigns it to the matching
 * activity field. unbind later nulls those fields and detaches the click listeners, and it may be
 * called only once.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class DetailStepsActivity_ViewBinding implements Unbinder {
  private DetailStepsActivity target;

  /**
   * These four fields keep the clickable rows so unbind can detach their listeners after the
   * activity's own fields have been cleared.
   */
  private View view7f0801aa;

  private View view7f0801b1;

  private View view7f0801b8;

  private View view7f0801e4;

  /**
   * Binds against the window's decor view, so lookups search the whole layout set by
   * setContentView. It must therefore be called after the content view is set.
   */
  public DetailStepsActivity_ViewBinding(DetailStepsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailStepsActivity_ViewBinding(final DetailStepsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.layoutAccountSetup, "field 'layoutSetupAccount' and method 'viewClicked'");
    target.layoutSetupAccount = view;
    view7f0801aa = view;
    // DebouncingOnClickListener drops a click that closely follows another, so a fast double tap
    // cannot open a step screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.layoutAccountSetupBg = Utils.findRequiredView(source, R.id.layoutAccountSetupBg, "field 'layoutAccountSetupBg'");
    // findRequiredViewAsType also checks that the view is an ImageView, failing with the
    // description if it is another type.
    target.imgAccountSetupIndicatorCircle = Utils.findRequiredViewAsType(source, R.id.imgAccountSetupIndicatorCircle, "field 'imgAccountSetupIndicatorCircle'", ImageView.class);
    target.accountSetupBottomLine = Utils.findRequiredView(source, R.id.accountSetupBottomLine, "field 'accountSetupBottomLine'");
    target.layoutAccountSetupIconBg = Utils.findRequiredView(source, R.id.layoutAccountSetupIconBg, "field 'layoutAccountSetupIconBg'");
    // The same pattern as the account row: bind the field, keep the view for unbind, and forward
    // clicks to viewClicked.
    view = Utils.findRequiredView(source, R.id.layoutSetupService, "field 'layoutSetupService' and method 'viewClicked'");
    target.layoutSetupService = view;
    view7f0801e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.layoutSetupServiceBg = Utils.findRequiredView(source, R.id.layoutSetupServiceBg, "field 'layoutSetupServiceBg'");
    target.setupServiceTopLine = Utils.findRequiredView(source, R.id.setupServiceTopLine, "field 'setupServiceTopLine'");
    target.imgSetupServiceIndicatorCircle = Utils.findRequiredViewAsType(source, R.id.imgSetupServiceIndicatorCircle, "field 'imgSetupServiceIndicatorCircle'", ImageView.class);
    target.setupServiceBottomLine = Utils.findRequiredView(source, R.id.setupServiceBottomLine, "field 'setupServiceBottomLine'");
    target.layoutSetupServiceIconBg = Utils.findRequiredView(source, R.id.layoutSetupServiceIconBg, "field 'layoutSetupServiceIconBg'");
    target.imgSetupServiceIcon = Utils.findRequiredViewAsType(source, R.id.imgSetupService, "field 'imgSetupServiceIcon'", ImageView.class);
    target.imgSetupServiceActionIcon = Utils.findRequiredViewAsType(source, R.id.imgSetupServiceActionIcon, "field 'imgSetupServiceActionIcon'", ImageView.class);
    target.txtSetupServicesLabel = Utils.findRequiredViewAsType(source, R.id.txtSetupServicesLabel, "field 'txtSetupServicesLabel'", TextView.class);
    // The stylist row is bound even for individual users, where onCreate later hides it.
    view = Utils.findRequiredView(source, R.id.layoutAddStylist, "field 'layoutAddStylist' and method 'viewClicked'");
    target.layoutAddStylist = view;
    view7f0801b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.layoutAddStylistBg = Utils.findRequiredView(source, R.id.layoutAddStylistBg, "field 'layoutAddStylistBg'");
    target.addStylistTopLine = Utils.findRequiredView(source, R.id.addStylistTopLine, "field 'addStylistTopLine'");
    target.imgAddStylistIndicatorCircle = Utils.findRequiredViewAsType(source, R.id.imgAddStylistIndicatorCircle, "field 'imgAddStylistIndicatorCircle'", ImageView.class);
    target.addStylistBottomLine = Utils.findRequiredView(source, R.id.addStylistBottomLine, "field 'addStylistBottomLine'");
    target.layoutAddStylistIconBg = Utils.findRequiredView(source, R.id.layoutAddStylistIconBg, "field 'layoutAddStylistIconBg'");
    target.imgAddStylistIcon = Utils.findRequiredViewAsType(source, R.id.imgAddStylist, "field 'imgAddStylistIcon'", ImageView.class);
    target.imgAddStylistActionIcon = Utils.findRequiredViewAsType(source, R.id.imgAddStylistActionIcon, "field 'imgAddStylistActionIcon'", ImageView.class);
    target.txtAddStylistLabel = Utils.findRequiredViewAsType(source, R.id.txtAddStylistLabel, "field 'txtAddStylistLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutBankDetails, "field 'layoutBankDetails' and method 'viewClicked'");
    target.layoutBankDetails = view;
    view7f0801b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // Views in each row without a click listener are only assigned, so unbind just nulls them.
    target.layoutBankDetailsBg = Utils.findRequiredView(source, R.id.layoutBankDetailsBg, "field 'layoutBankDetailsBg'");
    target.bankDetailsTopLine = Utils.findRequiredView(source, R.id.bankDetailsTopLine, "field 'bankDetailsTopLine'");
    target.imgBankDetailsIndicatorCircle = Utils.findRequiredViewAsType(source, R.id.imgBankDetailsIndicatorCircle, "field 'imgBankDetailsIndicatorCircle'", ImageView.class);
    target.bankDetailsBottomLine = Utils.findRequiredView(source, R.id.bankDetailsBottomLine, "field 'bankDetailsBottomLine'");
    target.layoutBankDetailsIconBg = Utils.findRequiredView(source, R.id.layoutBankDetailsIconBg, "field 'layoutBankDetailsIconBg'");
    target.imgBankDetailsIcon = Utils.findRequiredViewAsType(source, R.id.imgBankDetails, "field 'imgBankDetailsIcon'", ImageView.class);
    target.imgBankDetailsActionIcon = Utils.findRequiredViewAsType(source, R.id.imgBankDetailsActionIcon, "field 'imgBankDetailsActionIcon'", ImageView.class);
    target.txtAddBankDetailsLabel = Utils.findRequiredViewAsType(source, R.id.txtAddBankDetailsLabel, "field 'txtAddBankDetailsLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call fail fast with IllegalStateException
    // instead of touching nulled views.
    DetailStepsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views after unbinding.
    target.layoutSetupAccount = null;
    target.layoutAccountSetupBg = null;
    target.imgAccountSetupIndicatorCircle = null;
    target.accountSetupBottomLine = null;
    target.layoutAccountSetupIconBg = null;
    target.layoutSetupService = null;
    target.layoutSetupServiceBg = null;
    target.setupServiceTopLine = null;
    target.imgSetupServiceIndicatorCircle = null;
    target.setupServiceBottomLine = null;
    target.layoutSetupServiceIconBg = null;
    target.imgSetupServiceIcon = null;
    target.imgSetupServiceActionIcon = null;
    target.txtSetupServicesLabel = null;
    target.layoutAddStylist = null;
    target.layoutAddStylistBg = null;
    target.addStylistTopLine = null;
    target.imgAddStylistIndicatorCircle = null;
    target.addStylistBottomLine = null;
    target.layoutAddStylistIconBg = null;
    target.imgAddStylistIcon = null;
    target.imgAddStylistActionIcon = null;
    target.txtAddStylistLabel = null;
    target.layoutBankDetails = null;
    target.layoutBankDetailsBg = null;
    target.bankDetailsTopLine = null;
    target.imgBankDetailsIndicatorCircle = null;
    target.bankDetailsBottomLine = null;
    target.layoutBankDetailsIconBg = null;
    target.imgBankDetailsIcon = null;
    target.imgBankDetailsActionIcon = null;
    target.txtAddBankDetailsLabel = null;

    // Removes each row's listener, because the anonymous listeners hold the activity through
    // target. The view references are then dropped as well.
    view7f0801aa.setOnClickListener(null);
    view7f0801aa = null;
    view7f0801e4.setOnClickListener(null);
    view7f0801e4 = null;
    view7f0801b1.setOnClickListener(null);
    view7f0801b1 = null;
    view7f0801b8.setOnClickListener(null);
    view7f0801b8 = null;
  }
}
