/*
 * Finds each view the activity's layout must contain, stores it in the matching activity field,
 * and sends clicks on the resend image, the back layout and the resend button to viewClicked. The
 * one-argument constructor passes the window's decor view as the root to search, and the
 * two-argument constructor does the lookups. unbind reverses this: it releases the target, nulls
 * every bound field and removes the three click listeners, so it works only once per instance.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class EditResendMessageActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private EditResendMessageActivity target;

  /**
   * The views that get click listeners are kept here so unbind can remove those listeners later.
   */
  private View imgResendImageView;

  private View layoutBackView;

  private View btnResendView;

  public EditResendMessageActivity_ViewBinding(EditResendMessageActivity target) {
    // Searches from the decor view, so a view anywhere in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public EditResendMessageActivity_ViewBinding(final EditResendMessageActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTxtClientName = Utils.findRequiredViewAsType(source, R.id.txtClientName, "field 'mTxtClientName'", TextView.class);
    target.mTxtClientEmailOrPhone = Utils.findRequiredViewAsType(source, R.id.txtClientEmailorPhoneLabel, "field 'mTxtClientEmailOrPhone'", TextView.class);
    target.mTxtDearClientName = Utils.findRequiredViewAsType(source, R.id.txtDearClientName, "field 'mTxtDearClientName'", TextView.class);
    target.mTxtFromMerchantName = Utils.findRequiredViewAsType(source, R.id.txtFromMerchantName, "field 'mTxtFromMerchantName'", TextView.class);
    target.mEdtTitleResend = Utils.findRequiredViewAsType(source, R.id.edtTitleResend, "field 'mEdtTitleResend'", EditText.class);
    target.mEdtMessageResend = Utils.findRequiredViewAsType(source, R.id.edtMessageResend, "field 'mEdtMessageResend'", EditText.class);
    target.mLayoutImageResend = Utils.findRequiredViewAsType(source, R.id.layoutImageResend, "field 'mLayoutImageResend'", FrameLayout.class);
    // This view is both a field and a click source, so it is found once and then cast; the text
    // names both uses for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.imgResendImage, "field 'mImgResendImage' and method 'viewClicked'");
    target.mImgResendImage = Utils.castView(view, R.id.imgResendImage, "field 'mImgResendImage'", ImageView.class);
    imgResendImageView = view;
    // The debouncing listener drops rapid repeated taps before they reach viewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.mImgEditImage = Utils.findRequiredViewAsType(source, R.id.imgEditImage, "field 'mImgEditImage'", ImageView.class);
    target.mImgClientProfile = Utils.findRequiredViewAsType(source, R.id.imgClientProfile, "field 'mImgClientProfile'", ImageView.class);
    // layoutBack and btnResend have no fields; they are looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    layoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnResend, "method 'viewClicked'");
    btnResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditResendMessageActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtClientName = null;
    target.mTxtClientEmailOrPhone = null;
    target.mTxtDearClientName = null;
    target.mTxtFromMerchantName = null;
    target.mEdtTitleResend = null;
    target.mEdtMessageResend = null;
    target.mLayoutImageResend = null;
    target.mImgResendImage = null;
    target.mImgEditImage = null;
    target.mImgClientProfile = null;

    // Clearing the listeners drops their references to the activity.
    imgResendImageView.setOnClickListener(null);
    imgResendImageView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    btnResendView.setOnClickListener(null);
    btnResendView = null;
  }
}
