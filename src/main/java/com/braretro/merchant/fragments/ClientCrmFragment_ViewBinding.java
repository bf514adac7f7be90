/*
 * Binds seven views of the client CRM layout to ClientCrmFragment's fields; none gets a click
 * listener. unbind clears the same fields and throws if the binding was already unbound.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class ClientCrmFragment_ViewBinding implements Unbinder {
  private ClientCrmFragment target;

  public ClientCrmFragment_ViewBinding(ClientCrmFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent under source or the view is not the expected type, so
    // the layout must contain all seven.
    target.mRvClientCrm = Utils.findRequiredViewAsType(source, R.id.rvClientsCRM, "field 'mRvClientCrm'", RecyclerView.class);
    target.mEdtSearchBox = Utils.findRequiredViewAsType(source, R.id.edtSearchClient, "field 'mEdtSearchBox'", EditText.class);
    target.mImgSearchImage = Utils.findRequiredViewAsType(source, R.id.imgSearch, "field 'mImgSearchImage'", ImageView.class);
    target.mTxtNoClientLabel = Utils.findRequiredViewAsType(source, R.id.txtNoclientLabel, "field 'mTxtNoClientLabel'", TextView.class);
    target.mLayoutSearchBox = Utils.findRequiredViewAsType(source, R.id.layoutSearchClient, "field 'mLayoutSearchBox'", FrameLayout.class);
    target.mImgNoclient = Utils.findRequiredViewAsType(source, R.id.imgNoclient, "field 'mImgNoclient'", ImageView.class);
    target.mTxtSearchLabel = Utils.findRequiredViewAsType(source, R.id.txtSearchLabelClient, "field 'mTxtSearchLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    ClientCrmFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later call hits the check above.
    this.target = null;

    target.mRvClientCrm = null;
    target.mEdtSearchBox = null;
    target.mImgSearchImage = null;
    target.mTxtNoClientLabel = null;
    target.mLayoutSearchBox = null;
    target.mImgNoclient = null;
    target.mTxtSearchLabel = null;
  }
}
