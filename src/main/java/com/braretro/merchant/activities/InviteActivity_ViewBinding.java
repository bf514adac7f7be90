/*
 * Wires InviteActivity's views to its fields by id, routes clicks on the back layout to
 * viewClicked, and undoes all of it in unbind. The one-argument constructor starts the lookup from
 * the activity window's decor view. Any required view that is missing or has the wrong type makes
 * the constructor throw, with a message naming the field. unbind nulls the fields and removes the
 * listener, and a second call throws IllegalStateException.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View layoutBackView;

  public InviteActivity_ViewBinding(InviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteActivity_ViewBinding(final InviteActivity target, View view) {
    this.target = target;

    View view2;
    target.mSegmentHeaderCRM = Utils.findRequiredViewAsType(view, R.id.segmentedHeaderinviteCRM, "field 'mSegmentHeaderCRM'", SegmentedGroup.class);
    target.mRadioSms = Utils.findRequiredViewAsType(view, R.id.radioSms, "field 'mRadioSms'", RadioButton.class);
    target.mRadioEmail = Utils.findRequiredViewAsType(view, R.id.radioEmail, "field 'mRadioEmail'", RadioButton.class);
    target.mRadioCustom = Utils.findRequiredViewAsType(view, R.id.radioCustom, "field 'mRadioCustom'", RadioButton.class);
    // One lookup serves both the mLayoutBack field and the click listener; it is kept in
    // layoutBackView so unbind can detach it.
    view2 = Utils.findRequiredView(view, R.id.layoutBackInviteActivity, "field 'mLayoutBack' and method 'viewClicked'");
    target.mLayoutBack = Utils.castView(view2, R.id.layoutBackInviteActivity, "field 'mLayoutBack'", FrameLayout.class);
    layoutBackView = view2;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    // target is nulled below, so a second unbind fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSegmentHeaderCRM = null;
    target.mRadioSms = null;
    target.mRadioEmail = null;
    target.mRadioCustom = null;
    target.mLayoutBack = null;

    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
  }
}
