/*
 * Connects ManageBookinActivity to its layout. It fills the three input fields and routes clicks
 * on the submit button and the back layout to viewClicked. The constructor does the binding, and
 * unbind undoes it once.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class ManageBookinActivity_ViewBinding implements Unbinder {
  private ManageBookinActivity target;

  /**
   * Neither clickable view has a field on the activity, so these references exist only to detach
   * listeners in unbind.
   */
  private View btnSubmitView;
  private View layoutBackView;

  public ManageBookinActivity_ViewBinding(ManageBookinActivity target) {
    // Looks up views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ManageBookinActivity_ViewBinding(final ManageBookinActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view is not an EditText, naming the field in
    // the message.
    target.mEdtCancellationFee = Utils.findRequiredViewAsType(source, R.id.edtCancellationFee, "field 'mEdtCancellationFee'", EditText.class);
    target.mEdtMinimumTime = Utils.findRequiredViewAsType(source, R.id.edtMinPenelty, "field 'mEdtMinimumTime'", EditText.class);
    target.mNoShowPeneltyEt = Utils.findRequiredViewAsType(source, R.id.noShowPeneltyEt, "field 'mNoShowPeneltyEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'viewClicked'");
    btnSubmitView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap calls viewClicked
    // once.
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
  }

  @Override
  public void unbind() {
    ManageBookinActivity target = this.target;
    // A second call fails here because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtCancellationFee = null;
    target.mEdtMinimumTime = null;
    target.mNoShowPeneltyEt = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
  }
}
