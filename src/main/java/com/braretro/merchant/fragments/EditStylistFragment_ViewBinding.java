/*
 * Looks up the edit-stylist views inside a given root view, assigns them to the fragment's fields,
 * and routes clicks on the profile image, the update button and the select-services image to the
 * fragment's viewClicked method. The constructor has to run on the UI thread once the layout
 * holding all these ids exists. unbind reverses the work: it nulls the fragment's fields and
 * detaches the listeners, and it can succeed only once per binding.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import com.braretro.merchant.R;

public class EditStylistFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here is how unbind detects that the bindings were already
   * cleared.
   */
  private EditStylistFragment target;

  /**
   * The clickable views are kept in their own fields so unbind can still detach their listeners
   * after the fragment's fields have been nulled.
   */
  private View imgProfileStylistView;

  private View btnUpdateView;

  private View imgSelectServicesView;

  @UiThread
  public EditStylistFragment_ViewBinding(final EditStylistFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has the wrong type, so a
    // layout change surfaces here instead of as a later null.
    target.mEdtFristName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'mEdtFristName'", EditText.class);
    target.mEdtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'mEdtLastName'", EditText.class);
    target.mEDtContact = Utils.findRequiredViewAsType(source, R.id.edtContact, "field 'mEDtContact'", EditText.class);
    target.mEdtEmailId = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'mEdtEmailId'", EditText.class);
    target.mTagContainer = Utils.findRequiredViewAsType(source, R.id.tagContainer, "field 'mTagContainer'", TagContainerLayout.class);
    target.mtxtSelectService = Utils.findRequiredViewAsType(source, R.id.txtSelectServiceLabel, "field 'mtxtSelectService'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports every
    // binding that depended on this id.
    view = Utils.findRequiredView(source, R.id.imgProfileStylist, "field 'mImgProfileImage' and method 'viewClicked'");
    target.mImgProfileImage = Utils.castView(view, R.id.imgProfileStylist, "field 'mImgProfileImage'", ImageView.class);
    imgProfileStylistView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap reaches viewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.mImgEditImage = Utils.findRequiredViewAsType(source, R.id.imgEditImage, "field 'mImgEditImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'mUpdateButton' and method 'viewClicked'");
    target.mUpdateButton = Utils.castView(view, R.id.btnUpdate, "field 'mUpdateButton'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // Only a click handler is bound for this id; the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.imgSelectServices, "method 'viewClicked'");
    imgSelectServicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before anything else, so any later call to unbind
    // hits the exception below.
    EditStylistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtFristName = null;
    target.mEdtLastName = null;
    target.mEDtContact = null;
    target.mEdtEmailId = null;
    target.mTagContainer = null;
    target.mtxtSelectService = null;
    target.mImgProfileImage = null;
    target.mImgEditImage = null;
    target.mUpdateButton = null;

    // Removing the listeners stops these views from reaching the fragment through the anonymous
    // listeners after unbinding.
    imgProfileStylistView.setOnClickListener(null);
    imgProfileStylistView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    imgSelectServicesView.setOnClickListener(null);
    imgSelectServicesView = null;
  }
}
