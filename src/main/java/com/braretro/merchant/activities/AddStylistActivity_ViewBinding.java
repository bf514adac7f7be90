/*
 * Binds the add-stylist screen's view fields and sends clicks on four views to the activity's
 * viewClicked method. The constructor looks up each view in the source hierarchy and assigns it to
 * the activity field. For a clickable view it also installs a DebouncingOnClickListener and keeps
 * the view in a private field, so unbind can detach that listener later. unbind clears the
 * activity fields and the listeners, and it works only once.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import com.braretro.merchant.R;

public class AddStylistActivity_ViewBinding implements Unbinder {
  private AddStylistActivity target;

  /**
   * The four view fields exist only so unbind can remove the click listeners; the services and
   * back views have no activity field at all.
   */
  private View viewBtnAdd;

  private View viewImgProfileStylist;

  private View viewImgSelectServices;

  private View viewLayoutBack;

  public AddStylistActivity_ViewBinding(AddStylistActivity target) {
    // Defaults the search root to the window's decor view, so setContentView must already have run
    // when this constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  public AddStylistActivity_ViewBinding(final AddStylistActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted text names the field in that error.
    target.mEdtFristName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'mEdtFristName'", EditText.class);
    target.mEdtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'mEdtLastName'", EditText.class);
    target.mEDtContact = Utils.findRequiredViewAsType(source, R.id.edtContact, "field 'mEDtContact'", EditText.class);
    target.mEdtEmailId = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'mEdtEmailId'", EditText.class);
    target.mTagContainer = Utils.findRequiredViewAsType(source, R.id.tagContainer, "field 'mTagContainer'", TagContainerLayout.class);
    target.mtxtSelectService = Utils.findRequiredViewAsType(source, R.id.txtSelectServiceLabel, "field 'mtxtSelectService'", TextView.class);
    // The view is looked up once and then cast, so the same instance serves as both the field and
    // the click source.
    view = Utils.findRequiredView(source, R.id.imgProfileStylist, "field 'mImgProfileImage' and method 'viewClicked'");
    target.mImgProfileImage = Utils.castView(view, R.id.imgProfileStylist, "field 'mImgProfileImage'", ImageView.class);
    viewImgProfileStylist = view;
    // The debouncing listener drops rapid repeat clicks before they reach viewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
    target.mImgEditImage = Utils.findRequiredViewAsType(source, R.id.imgEditImage, "field 'mImgEditImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'mAddButton' and method 'viewClicked'");
    target.mAddButton = Utils.castView(view, R.id.btnAdd, "field 'mAddButton'", Button.class);
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
    // This view is bound only for its click, so only the listener holder is set.
    view = Utils.findRequiredView(source, R.id.imgSelectServices, "method 'viewClicked'");
    viewImgSelectServices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    viewLayoutBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddStylistActivity target = this.target;
    // A second unbind fails here because target was cleared on the first call.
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
    target.mAddButton = null;

    // Detaching each listener drops the anonymous listener's reference to the activity, which it
    // captured in the constructor.
    viewImgProfileStylist.setOnClickListener(null);
    viewImgProfileStylist = null;
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
    viewImgSelectServices.setOnClickListener(null);
    viewImgSelectServices = null;
    viewLayoutBack.setOnClickListener(null);
    viewLayoutBack = null;
  }
}
