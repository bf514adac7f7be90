/*
 * Binds the pricing WebView in the given view, or in the decor view by default, and routes
 * debounced clicks on the close image to viewClicked. unbind clears the field, detaches that
 * listener and throws if called twice.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class PricingActivity_ViewBinding implements Unbinder {
  private PricingActivity target;

  private View view7f080165;

  public PricingActivity_ViewBinding(PricingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PricingActivity_ViewBinding(final PricingActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field name in its message if the layout lacks a WebView with this id.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'viewClicked'");
    view7f080165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PricingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    // Detaching the listener drops its reference to the activity.
    view7f080165.setOnClickListener(null);
    view7f080165 = null;
  }
}
