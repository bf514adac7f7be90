/*
 * Binds the title, message and button of ErrorDialogFragment from an inflated layout and sends
 * button clicks to its viewClicked method. The button view is also kept in a field of its own, so
 * unbind can detach the click listener after clearing the fragment's fields. unbind works once; a
 * second call throws IllegalStateException because the target was dropped on the first.
 */
package com.braretro.merchant.custom_dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class ErrorDialogFragment_ViewBinding implements Unbinder {
  private ErrorDialogFragment target;

  private View btnOkView;

  public ErrorDialogFragment_ViewBinding(final ErrorDialogFragment target, View source) {
    this.target = target;

    target.txtErrorMessage = Utils.findRequiredViewAsType(source, R.id.txtErrorMessage, "field 'txtErrorMessage'", TextView.class);
    target.txtErrorTitle = Utils.findRequiredViewAsType(source, R.id.txtErrorTitle, "field 'txtErrorTitle'", TextView.class);
    View view;
    // The button is looked up once as a plain view, so the same reference serves both the typed
    // field and the listener below.
    view = Utils.findRequiredView(source, R.id.btnOK, "field 'btnOk' and method 'viewClicked'");
    target.btnOk = Utils.castView(view, R.id.btnOK, "field 'btnOk'", Button.class);
    btnOkView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main
    // thread, so a quick double tap reaches viewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ErrorDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtErrorMessage = null;
    target.txtErrorTitle = null;
    target.btnOk = null;

    // Detaching the listener drops the button's reference back to the fragment.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
