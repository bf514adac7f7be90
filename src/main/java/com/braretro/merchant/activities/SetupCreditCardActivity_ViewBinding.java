/*
 * Connects SetupCreditCardActivity's annotated fields to the views in the activity's layout and
 * sends clicks on the save button and the back layout to viewClicked. The constructor fills the
 * fields and attaches the listeners, and unbind clears both.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class SetupCreditCardActivity_ViewBinding implements Unbinder {
  private SetupCreditCardActivity target;

  /**
   * Views with click listeners are kept so that unbind can detach their listeners.
   */
  private View view7f08029b;

  private View view7f0801b5;

  public SetupCreditCardActivity_ViewBinding(SetupCreditCardActivity target) {
    // Looks up views from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SetupCreditCardActivity_ViewBinding(final SetupCreditCardActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the layout lacks the id.
    target.layoutCardDetailsForm = Utils.findRequiredView(source, R.id.layoutCardDetailsForm, "field 'layoutCardDetailsForm'");
    target.mEdtCardNumber = Utils.findRequiredViewAsType(source, R.id.edtCardNumber, "field 'mEdtCardNumber'", EditText.class);
    target.mEdtCvv = Utils.findRequiredViewAsType(source, R.id.edtCVV, "field 'mEdtCvv'", EditText.class);
    target.mEdtExpiryDate = Utils.findRequiredViewAsType(source, R.id.edtExpiryDate, "field 'mEdtExpiryDate'", EditText.class);
    target.txtCardTitle = Utils.findRequiredViewAsType(source, R.id.txtCardTitle, "field 'txtCardTitle'", TextView.class);
    target.subscriptionMessage = Utils.findRequiredViewAsType(source, R.id.subscriptionMessage, "field 'subscriptionMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save_card_btn, "field 'saveCardButton' and method 'viewClicked'");
    // The save button is looked up once, then stored both as the field and as a click target.
    target.saveCardButton = Utils.castView(view, R.id.save_card_btn, "field 'saveCardButton'", TextView.class);
    view7f08029b = view;
    // The debouncing listener drops a second click that arrives right after the first, which cuts
    // down on double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    view7f0801b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SetupCreditCardActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutCardDetailsForm = null;
    target.mEdtCardNumber = null;
    target.mEdtCvv = null;
    target.mEdtExpiryDate = null;
    target.txtCardTitle = null;
    target.subscriptionMessage = null;
    target.saveCardButton = null;

    // Listeners are detached so the views no longer hold a reference to the activity.
    view7f08029b.setOnClickListener(null);
    view7f08029b = null;
    view7f0801b5.setOnClickListener(null);
    view7f0801b5 = null;
  }
}
