/*
 * Connects GalleryFragment to its inflated layout: the constructor stores three views in fragment
 * fields and gives the camera image a debounced click handler that forwards to the fragment's
 * viewClicked. unbind clears those fields and removes the handler, and may run only once, since it
 * nulls target and throws when called again.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class GalleryFragment_ViewBinding implements Unbinder {
  private GalleryFragment target;

  /**
   * Kept here only so unbind can detach the click listener; the camera view has no field in the
   * fragment.
   */
  private View imgCameraView;

  public GalleryFragment_ViewBinding(final GalleryFragment target, View source) {
    this.target = target;

    target.mRvGallery = Utils.findRequiredViewAsType(source, R.id.rvGallery, "field 'mRvGallery'", RecyclerView.class);
    target.mImgNoPhotos = Utils.findRequiredViewAsType(source, R.id.imgNoPhotos, "field 'mImgNoPhotos'", ImageView.class);
    target.mTxtNoPhotosLabel = Utils.findRequiredViewAsType(source, R.id.txtNoPhotosLabel, "field 'mTxtNoPhotosLabel'", TextView.class);
    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the binding in that error.
    view = Utils.findRequiredView(source, R.id.imgCamera, "method 'viewClicked'");
    imgCameraView = view;
    // The debouncing listener filters rapid repeat clicks before they reach viewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    GalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvGallery = null;
    target.mImgNoPhotos = null;
    target.mTxtNoPhotosLabel = null;

    // The listener is removed before the reference is dropped so the view no longer holds a path
    // back to the fragment.
    imgCameraView.setOnClickListener(null);
    imgCameraView = null;
  }
}
