/*
 * Connects SubscriptionObjectDialogFragment's view fields to an inflated layout. The constructor
 * looks up each id in source and assigns the cast view to the matching field; unbind later sets
 * those fields back to null. ButterKnife.bind in the fragment reaches this class, and unbind can
 * succeed only once per binding.
 */
package com.braretro.merchant.custom_dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class SubscriptionObjectDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks this binding as already released.
   */
  private SubscriptionObjectDialogFragment target;

  /**
   * Every lookup is required: findRequiredViewAsType throws, naming the field, if the id is absent
   * from source or the view is not of the stated class, so the layout must contain all fourteen
   * ids.
   */
  public SubscriptionObjectDialogFragment_ViewBinding(SubscriptionObjectDialogFragment target,
      View source) {
    this.target = target;

    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", TextView.class);
    target.dialogDescription = Utils.findRequiredViewAsType(source, R.id.dialogDescription, "field 'dialogDescription'", TextView.class);
    target.dialogDescription2 = Utils.findRequiredViewAsType(source, R.id.dialogDescription2, "field 'dialogDescription2'", TextView.class);
    target.dialogDescription3 = Utils.findRequiredViewAsType(source, R.id.dialogDescription3, "field 'dialogDescription3'", TextView.class);
    target.benefit1 = Utils.findRequiredViewAsType(source, R.id.benefit1, "field 'benefit1'", TextView.class);
    target.benefit2 = Utils.findRequiredViewAsType(source, R.id.benefit2, "field 'benefit2'", TextView.class);
    target.benefit3 = Utils.findRequiredViewAsType(source, R.id.benefit3, "field 'benefit3'", TextView.class);
    target.dialogSubscribeButton = Utils.findRequiredViewAsType(source, R.id.dialogSubscribeButton, "field 'dialogSubscribeButton'", Button.class);
    // The field names differ from the ids here, for creditCardEnd and for backButton, so renaming
    // an id in the layout means changing the id argument, not the field.
    target.dialogModifyCreditCardButton = Utils.findRequiredViewAsType(source, R.id.dialogCreditCardButton, "field 'dialogModifyCreditCardButton'", Button.class);
    target.creditCardEnd = Utils.findRequiredViewAsType(source, R.id.chargeCreditCardEnd, "field 'creditCardEnd'", TextView.class);
    target.cancelSubscriptionLabel = Utils.findRequiredViewAsType(source, R.id.cancelSubscriptionLabel, "field 'cancelSubscriptionLabel'", TextView.class);
    target.logoutLabel = Utils.findRequiredViewAsType(source, R.id.logoutLabel, "field 'logoutLabel'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.layoutBack, "field 'backButton'", FrameLayout.class);
    target.dialogCreditCardLabel = Utils.findRequiredViewAsType(source, R.id.dialogCreditCardLabel, "field 'dialogCreditCardLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionObjectDialogFragment target = this.target;
    // A second call throws instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's bound fields are null, and its null checks in
    // buttonsStateAfterClick skip those views.
    target.dialogTitle = null;
    target.dialogDescription = null;
    target.dialogDescription2 = null;
    target.dialogDescription3 = null;
    target.benefit1 = null;
    target.benefit2 = null;
    target.benefit3 = null;
    target.dialogSubscribeButton = null;
    target.dialogModifyCreditCardButton = null;
    target.creditCardEnd = null;
    target.cancelSubscriptionLabel = null;
    target.logoutLabel = null;
    target.backButton = null;
    target.dialogCreditCardLabel = null;
  }
}
