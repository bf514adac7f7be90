/*
 * Attaches click listeners from SocialMissionActivity's back view and apply button to its
 * viewClicked method, keeping both views here so unbind can detach them; neither view is stored on
 * the activity.
 */
package com.braretro.merchant.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class SocialMissionActivity_ViewBinding implements Unbinder {
  private SocialMissionActivity target;

  private View view7f0801b5;

  private View view7f080071;

  public SocialMissionActivity_ViewBinding(SocialMissionActivity target) {
    // Uses the decor view as root, so the content must already be set or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SocialMissionActivity_ViewBinding(final SocialMissionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    view7f0801b5 = view;
    // Debounced, so a rapid double tap reaches viewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnApplyToday, "method 'viewClicked'");
    view7f080071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
  }

  /**
   * Runs once: a second call finds target null and throws; afterwards neither listener references
   * the activity.
   */
  @Override
  public void unbind() {
    SocialMissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0801b5.setOnClickListener(null);
    view7f0801b5 = null;
    view7f080071.setOnClickListener(null);
    view7f080071 = null;
  }
}
