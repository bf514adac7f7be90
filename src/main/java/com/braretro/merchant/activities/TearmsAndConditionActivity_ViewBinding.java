/*
 * Finds the terms screen's close icon and WebView in a root view and stores them on the activity.
 * Close-icon clicks are forwarded to viewClicked, and unbind releases both views.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class TearmsAndConditionActivity_ViewBinding implements Unbinder {
  private TearmsAndConditionActivity target;

  private View imgCloseView;

  public TearmsAndConditionActivity_ViewBinding(TearmsAndConditionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TearmsAndConditionActivity_ViewBinding(final TearmsAndConditionActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks imgClose or it is not an ImageView, before the WebView is looked
    // up.
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'mClose' and method 'viewClicked'");
    target.mClose = Utils.castView(view, R.id.imgClose, "field 'mClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.mTermsConditionWebView = Utils.findRequiredViewAsType(source, R.id.termsandconditionWebview, "field 'mTermsConditionWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    TearmsAndConditionActivity target = this.target;
    // unbind may run only once; a second call throws instead of touching the nulled view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClose = null;
    target.mTermsConditionWebView = null;

    // Clearing the click listener drops the inner object that references the activity.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
