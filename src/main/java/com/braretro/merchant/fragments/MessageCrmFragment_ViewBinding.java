/*
 * Binds five views from the inflated chat layout to MessageCrmFragment's fields and sends
 * send-button clicks to viewClicked. unbind clears the fields and removes the click listener. The
 * constructor has to run after inflation, because every lookup is required and throws when its
 * view is missing.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class MessageCrmFragment_ViewBinding implements Unbinder {
  private MessageCrmFragment target;

  private View viewImgSendMessage;

  @UiThread
  public MessageCrmFragment_ViewBinding(final MessageCrmFragment target, View source) {
    this.target = target;

    View view;
    target.mEdtMessagetext = Utils.findRequiredViewAsType(source, R.id.edtMessagetext, "field 'mEdtMessagetext'", EditText.class);
    // The send button is looked up once and used both for the field and for the click handler, so
    // the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.imgSendMessage, "field 'mImgSendMessage' and method 'viewClicked'");
    target.mImgSendMessage = Utils.castView(view, R.id.imgSendMessage, "field 'mImgSendMessage'", ImageView.class);
    // Kept so that unbind can detach the click listener from this exact view.
    viewImgSendMessage = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which limits
    // duplicate sends from repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
    target.mImgNoMessage = Utils.findRequiredViewAsType(source, R.id.imgNoMessage, "field 'mImgNoMessage'", ImageView.class);
    target.mTxtNoMessage = Utils.findRequiredViewAsType(source, R.id.txtNoMessage, "field 'mTxtNoMessage'", TextView.class);
    target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rvMessage, "field 'mRvMessage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCrmFragment target = this.target;
    // A second unbind throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtMessagetext = null;
    target.mImgSendMessage = null;
    target.mImgNoMessage = null;
    target.mTxtNoMessage = null;
    target.mRvMessage = null;

    // Detaching the listener stops clicks from reaching a fragment whose bindings have been
    // cleared.
    viewImgSendMessage.setOnClickListener(null);
    viewImgSendMessage = null;
  }
}
