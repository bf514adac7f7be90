/*
 * Looks up the email-CRM views inside a given root view and assigns them to the fragment's fields.
 * It routes clicks on the select-all checkbox and the send button to the fragment's viewClicked,
 * which tells them apart by view id. unbind nulls those fields and detaches both listeners, and it
 * may be called only once.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class EmailCrmFragment_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; a null value marks the bindings as already cleared.
   */
  private EmailCrmFragment target;

  /**
   * The clickable views are stored here so unbind can remove their listeners independently of the
   * fragment's fields.
   */
  private View checkboxAllSelectEmailView;

  private View btnSendView;

  @UiThread
  public EmailCrmFragment_ViewBinding(final EmailCrmFragment target, View source) {
    this.target = target;

    View view;
    target.mRvEmailCrm = Utils.findRequiredViewAsType(source, R.id.rvEmailCrm, "field 'mRvEmailCrm'", RecyclerView.class);
    // The checkbox is both a bound field and a click source, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.checkboxAllSelectEmail, "field 'mCheckboxAllEmail' and method 'viewClicked'");
    target.mCheckboxAllEmail = Utils.castView(view, R.id.checkboxAllSelectEmail, "field 'mCheckboxAllEmail'", CheckBox.class);
    checkboxAllSelectEmailView = view;
    // The debouncing listener drops a click that arrives before the previous one is handled, which
    // keeps a double tap from sending twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.mEdtSearchBox = Utils.findRequiredViewAsType(source, R.id.edtSearchEmail, "field 'mEdtSearchBox'", EditText.class);
    target.mImgSerach = Utils.findRequiredViewAsType(source, R.id.imgSearch, "field 'mImgSerach'", ImageView.class);
    target.mTxtSerachLabel = Utils.findRequiredViewAsType(source, R.id.txtSearchLabelEmail, "field 'mTxtSerachLabel'", TextView.class);
    target.mSelectAllLayout = Utils.findRequiredViewAsType(source, R.id.layoutSelectAllEmail, "field 'mSelectAllLayout'", LinearLayout.class);
    // The send button is bound only for clicks; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.btnSend, "method 'viewClicked'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailCrmFragment target = this.target;
    // A second unbind, or an unbind after a failed construction, throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvEmailCrm = null;
    target.mCheckboxAllEmail = null;
    target.mEdtSearchBox = null;
    target.mImgSerach = null;
    target.mTxtSerachLabel = null;
    target.mSelectAllLayout = null;

    // Removing the listeners releases the views' references to the fragment held by the anonymous
    // listeners.
    checkboxAllSelectEmailView.setOnClickListener(null);
    checkboxAllSelectEmailView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
