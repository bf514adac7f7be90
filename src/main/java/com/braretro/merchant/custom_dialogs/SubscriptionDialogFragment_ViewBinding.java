/*
 * Binds the title, three descriptions, three benefit texts and the subscribe button of
 * SubscriptionDialogFragment from an inflated layout, with one findRequiredViewAsType call per
 * field. Each lookup fails with an error naming the field if its id is missing or holds a view of
 * another type. unbind clears all eight fields so the fragment no longer holds the views. It
 * throws IllegalStateException on a second call, because the target reference is dropped on the
 * first.
 */
package com.braretro.merchant.custom_dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class SubscriptionDialogFragment_ViewBinding implements Unbinder {
  private SubscriptionDialogFragment target;

  public SubscriptionDialogFragment_ViewBinding(SubscriptionDialogFragment target, View source) {
    this.target = target;

    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", TextView.class);
    target.dialogDescription = Utils.findRequiredViewAsType(source, R.id.dialogDescription, "field 'dialogDescription'", TextView.class);
    target.dialogDescription2 = Utils.findRequiredViewAsType(source, R.id.dialogDescription2, "field 'dialogDescription2'", TextView.class);
    target.dialogDescription3 = Utils.findRequiredViewAsType(source, R.id.dialogDescription3, "field 'dialogDescription3'", TextView.class);
    target.benefit1 = Utils.findRequiredViewAsType(source, R.id.benefit1, "field 'benefit1'", TextView.class);
    target.benefit2 = Utils.findRequiredViewAsType(source, R.id.benefit2, "field 'benefit2'", TextView.class);
    target.benefit3 = Utils.findRequiredViewAsType(source, R.id.benefit3, "field 'benefit3'", TextView.class);
    // The field dialogButtonConfirm is looked up under the dialogSubscribeButton id.
    target.dialogButtonConfirm = Utils.findRequiredViewAsType(source, R.id.dialogSubscribeButton, "field 'dialogButtonConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    SubscriptionDialogFragment target = this.target;
    // The target is cleared right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.dialogDescription = null;
    target.dialogDescription2 = null;
    target.dialogDescription3 = null;
    target.benefit1 = null;
    target.benefit2 = null;
    target.benefit3 = null;
    target.dialogButtonConfirm = null;
  }
}
