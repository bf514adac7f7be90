/*
 * Connects InvitedCrmFragment's three @BindView fields to views in its inflated layout: the
 * constructor, reached through ButterKnife.bind, looks each view up by id and assigns it, and
 * unbind clears those fields again.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class InvitedCrmFragment_ViewBinding implements Unbinder {
  private InvitedCrmFragment target;

  @UiThread
  public InvitedCrmFragment_ViewBinding(InvitedCrmFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing from
    // the layout or the view has a different type.
    target.mRvInvitedCrm = Utils.findRequiredViewAsType(source, R.id.rvInvitedCrm, "field 'mRvInvitedCrm'", RecyclerView.class);
    target.mTxtNoInvitationLabel = Utils.findRequiredViewAsType(source, R.id.txtNoInvitationLabel, "field 'mTxtNoInvitationLabel'", TextView.class);
    target.mImgNoInvite = Utils.findRequiredViewAsType(source, R.id.imgNoInvite, "field 'mImgNoInvite'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitedCrmFragment target = this.target;
    // A second call to unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvInvitedCrm = null;
    target.mTxtNoInvitationLabel = null;
    target.mImgNoInvite = null;
  }
}
