/*
 * Binds the views of the BroadcastCRMFragment layout to the fragment's fields and sends clicks on
 * six of them to the fragment's viewClicked method. The constructor looks up each required view
 * under the source view and casts it to its widget type. For each clickable view it also keeps the
 * view in a private field and attaches a DebouncingOnClickListener. unbind reverses this: it
 * clears the fragment's view fields and detaches every stored listener, and a binding can be
 * unbound only once.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class BroadcastCRMFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private BroadcastCRMFragment target;

  /**
   * These six fields keep the clickable views so unbind can still detach their listeners after it
   * has cleared the fragment's own fields.
   */
  private View view7f0802b5;

  private View view7f080080;

  private View view7f080072;

  private View view7f08007e;

  private View view7f080148;

  private View view7f08017f;

  public BroadcastCRMFragment_ViewBinding(final BroadcastCRMFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.selectListLayout, "field 'mSelectListLayout' and method 'viewClicked'");
    // castView fails when the found view is not a FrameLayout, so a layout change to another
    // widget type breaks binding here.
    target.mSelectListLayout = Utils.castView(view, R.id.selectListLayout, "field 'mSelectListLayout'", FrameLayout.class);
    view7f0802b5 = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after an earlier debounced
    // click, so rapid taps don't run viewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same viewClicked, so the fragment must tell the buttons apart
        // from the view passed as p0.
        target.viewClicked(p0);
      }
    });
    // Views without a click handler are bound directly with findRequiredViewAsType and keep no
    // private field here.
    target.mtxtSelectList = Utils.findRequiredViewAsType(source, R.id.txtSelectlist, "field 'mtxtSelectList'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnShareUrl, "field 'mBtnShareUrl' and method 'viewClicked'");
    target.mBtnShareUrl = Utils.castView(view, R.id.btnShareUrl, "field 'mBtnShareUrl'", Button.class);
    view7f080080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCopyUrl, "field 'mBtnCopyUrl' and method 'viewClicked'");
    target.mBtnCopyUrl = Utils.castView(view, R.id.btnCopyUrl, "field 'mBtnCopyUrl'", Button.class);
    view7f080072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'mBtnSend' and method 'viewClicked'");
    target.mBtnSend = Utils.castView(view, R.id.btnSend, "field 'mBtnSend'", Button.class);
    view7f08007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.mTxtShareUrl = Utils.findRequiredViewAsType(source, R.id.txtPublicUrl, "field 'mTxtShareUrl'", TextView.class);
    target.mEdtTitile = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'mEdtTitile'", EditText.class);
    target.mEdtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'mEdtMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgAddImage, "field 'mImgAddImage' and method 'viewClicked'");
    target.mImgAddImage = Utils.castView(view, R.id.imgAddImage, "field 'mImgAddImage'", ImageView.class);
    view7f080148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRemoveImage, "field 'mImgRemoveImage' and method 'viewClicked'");
    target.mImgRemoveImage = Utils.castView(view, R.id.imgRemoveImage, "field 'mImgRemoveImage'", ImageView.class);
    view7f08017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.mTxtAddImageLabel = Utils.findRequiredViewAsType(source, R.id.txtAddImageLabel, "field 'mTxtAddImageLabel'", TextView.class);
    target.mImgAttachment = Utils.findRequiredViewAsType(source, R.id.imgAttachment, "field 'mImgAttachment'", ImageView.class);
    target.mTxtFileName = Utils.findRequiredViewAsType(source, R.id.txtFileName, "field 'mTxtFileName'", TextView.class);
  }

  @Override
  public void unbind() {
    BroadcastCRMFragment target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so later calls hit the check
    // above.
    this.target = null;

    // Nulling the view fields stops the fragment from holding its old views after they are torn
    // down.
    target.mSelectListLayout = null;
    target.mtxtSelectList = null;
    target.mBtnShareUrl = null;
    target.mBtnCopyUrl = null;
    target.mBtnSend = null;
    target.mTxtShareUrl = null;
    target.mEdtTitile = null;
    target.mEdtMessage = null;
    target.mImgAddImage = null;
    target.mImgRemoveImage = null;
    target.mTxtAddImageLabel = null;
    target.mImgAttachment = null;
    target.mTxtFileName = null;

    // Listeners are removed through the saved fields because the fragment's fields were already
    // nulled above.
    view7f0802b5.setOnClickListener(null);
    view7f0802b5 = null;
    view7f080080.setOnClickListener(null);
    view7f080080 = null;
    view7f080072.setOnClickListener(null);
    view7f080072 = null;
    view7f08007e.setOnClickListener(null);
    view7f08007e = null;
    view7f080148.setOnClickListener(null);
    view7f080148 = null;
    view7f08017f.setOnClickListener(null);
    view7f08017f = null;
  }
}
