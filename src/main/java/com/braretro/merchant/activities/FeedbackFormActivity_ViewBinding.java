/*
 * Connects the feedback form activity to its layout views and later undoes the connection. The
 * constructor finds the web view and back control under the given root, stores the web view into
 * the activity and sends back-control clicks to viewClicked. unbind clears the same references and
 * may run only once.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class FeedbackFormActivity_ViewBinding implements Unbinder {
  private FeedbackFormActivity target;

  /**
   * Kept so that unbind can detach the back control's listener.
   */
  private View view1923;

  public FeedbackFormActivity_ViewBinding(FeedbackFormActivity target) {
    // With no root given, views are found from the window's decor view, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackFormActivity_ViewBinding(final FeedbackFormActivity target, View source) {
    this.target = target;

    View view;
    target.mPrivacyPolicyWebview = Utils.findRequiredViewAsType(source, R.id.privacyPolicyWebview, "field 'mPrivacyPolicyWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    view1923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackFormActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivacyPolicyWebview = null;

    view1923.setOnClickListener(null);
    view1923 = null;
  }
}
