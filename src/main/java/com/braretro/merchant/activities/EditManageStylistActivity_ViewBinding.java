/*
 * Binds the views of EditManageStylistActivity's layout to its fields with ButterKnife and sends
 * taps on the delete and share icons, the two header radio buttons and the back layout to
 * viewClicked. The constructor looks up every id under source, failing at once if one is missing
 * or of the wrong class, and keeps each tapped view in a private field. unbind may run once; it
 * nulls the activity's view fields and removes every click listener.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class EditManageStylistActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which lets unbind detect and reject a second call.
   */
  private EditManageStylistActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the activity's fields
   * are nulled; the radio buttons and back layout exist only here.
   */
  private View imgDeletePhotoView;

  private View imgSharePhotoView;

  private View radioProfileView;

  private View radioPictureGalleryView;

  private View layoutBackView;

  public EditManageStylistActivity_ViewBinding(EditManageStylistActivity target) {
    // Looks up ids across the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public EditManageStylistActivity_ViewBinding(final EditManageStylistActivity target, View source
      ) {
    this.target = target;

    View view;
    target.mFragmentManageStylist = Utils.findRequiredViewAsType(source, R.id.fragmentManageStylist, "field 'mFragmentManageStylist'", FrameLayout.class);
    // A SegmentedGroup is required at this id; a layout with a plain RadioGroup there fails the
    // type check and throws.
    target.mSegmentedHEaderStylist = Utils.findRequiredViewAsType(source, R.id.segmentedHeaderStylist, "field 'mSegmentedHEaderStylist'", SegmentedGroup.class);
    view = Utils.findRequiredView(source, R.id.imgDeletePhoto, "field 'mImgDeletePhoto' and method 'viewClicked'");
    target.mImgDeletePhoto = Utils.castView(view, R.id.imgDeletePhoto, "field 'mImgDeletePhoto'", ImageView.class);
    imgDeletePhotoView = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous tap's handling has
    // returned to the main loop.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSharePhoto, "field 'mImgSharePhoto' and method 'viewClicked'");
    target.mImgSharePhoto = Utils.castView(view, R.id.imgSharePhoto, "field 'mImgSharePhoto'", ImageView.class);
    imgSharePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.mTxtStylistName = Utils.findRequiredViewAsType(source, R.id.txtStylistName, "field 'mTxtStylistName'", TextView.class);
    // These radio buttons get click listeners on top of the header's checked-change listener set
    // in the activity, so one tap reaches both, although viewClicked has no case for them.
    view = Utils.findRequiredView(source, R.id.radioProfile, "method 'viewClicked'");
    radioProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioPictureGallery, "method 'viewClicked'");
    radioPictureGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    layoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditManageStylistActivity target = this.target;
    // Reads and clears target first, so a repeated unbind throws instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentManageStylist = null;
    target.mSegmentedHEaderStylist = null;
    target.mImgDeletePhoto = null;
    target.mImgSharePhoto = null;
    target.mTxtStylistName = null;

    // Each anonymous listener captures target, so removing them stops the views from keeping the
    // activity reachable.
    imgDeletePhotoView.setOnClickListener(null);
    imgDeletePhotoView = null;
    imgSharePhotoView.setOnClickListener(null);
    imgSharePhotoView = null;
    radioProfileView.setOnClickListener(null);
    radioProfileView = null;
    radioPictureGalleryView.setOnClickListener(null);
    radioPictureGalleryView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
  }
}
