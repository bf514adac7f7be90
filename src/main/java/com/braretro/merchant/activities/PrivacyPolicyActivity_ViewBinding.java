/*
 * Binds the policy WebView and title text in the given view, or in the decor view by default, and
 * sends debounced clicks on the back layout to viewClicked. unbind clears the fields and that
 * listener and throws if the binding was already cleared.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  /**
   * Keeps the back layout so unbind can remove its click listener.
   */
  private View view7f0801b5;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    this.target = target;

    View view;
    target.mPrivacyPolicyWebview = Utils.findRequiredViewAsType(source, R.id.privacyPolicyWebview, "field 'mPrivacyPolicyWebview'", WebView.class);
    target.webViewTitle = Utils.findRequiredViewAsType(source, R.id.webViewTitle, "field 'webViewTitle'", TextView.class);
    // The back layout must exist in the layout or binding fails, with the quoted method name in
    // the error.
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    view7f0801b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivacyPolicyWebview = null;
    target.webViewTitle = null;

    // Clearing the listener releases the captured activity reference.
    view7f0801b5.setOnClickListener(null);
    view7f0801b5 = null;
  }
}
