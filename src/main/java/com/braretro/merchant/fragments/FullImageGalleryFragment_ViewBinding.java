/*
 * Connects FullImageGalleryFragment to its inflated layout: the constructor finds imgFullImage in
 * the source view and stores it in the fragment's mImgFullImage, and unbind clears that field.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class FullImageGalleryFragment_ViewBinding implements Unbinder {
  private FullImageGalleryFragment target;

  public FullImageGalleryFragment_ViewBinding(FullImageGalleryFragment target, View source) {
    this.target = target;

    target.mImgFullImage = Utils.findRequiredViewAsType(source, R.id.imgFullImage, "field 'mImgFullImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    FullImageGalleryFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgFullImage = null;
  }
}
