/*
 * Connects SetupAccountActivity to its inflated layout with ButterKnife. The constructor looks up
 * each required view in `source`, stores thirteen of them in the activity's package-visible
 * fields, and gives nine views a debouncing click listener. Every one of those listeners forwards
 * to the activity's single `viewClicked(View)`, so that method must tell the views apart by id.
 * `unbind()` reverses the work once: it clears the activity fields, detaches the listeners and
 * drops every reference this binder holds.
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

import com.braretro.merchant.R;

public class SetupAccountActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; `unbind()` sets it to null, which is how a second
   * `unbind()` is detected.
   */
  private SetupAccountActivity target;

  /**
   * Views with click listeners are kept here only so `unbind()` can remove those listeners later;
   * the activity's own fields are nulled separately.
   */
  private View btnNextClickView;

  private View imgBackgroundClickView;

  private View edtFirstLineOfAddrClickView;

  private View edtCountryClickView;

  private View edtStateClickView;

  private View edtCityClickView;

  private View edtZipClickView;

  private View imgSelectPlaceClickView;

  /**
   * `layoutBack` has no activity field, so this reference is the only handle `unbind()` has to
   * detach its listener.
   */
  private View layoutBackClickView;

  public SetupAccountActivity_ViewBinding(SetupAccountActivity target) {
    // Uses the window's decor view as the search root so every lookup covers the whole activity
    // layout; this only finds views if `setContentView` has already run.
    this(target, target.getWindow().getDecorView());
  }

  public SetupAccountActivity_ViewBinding(final SetupAccountActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws IllegalStateException carrying this description if the id is
    // absent, so the layout must contain every id bound below.
    view = Utils.findRequiredView(source, R.id.btnNextAddAccount, "field 'btnNext' and method 'viewClicked'");
    // `castView` fails with the same kind of described error if the view is not a Button.
    target.btnNext = Utils.castView(view, R.id.btnNextAddAccount, "field 'btnNext'", Button.class);
    btnNextClickView = view;
    // A `DebouncingOnClickListener` drops rapid repeat clicks before they reach `viewClicked`, so
    // a double tap does not trigger the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // Fields with no click handler use `findRequiredViewAsType`, which does the lookup and the
    // cast in one step and keeps no extra reference.
    target.mEdtBuisnessName = Utils.findRequiredViewAsType(source, R.id.edtBusinessName, "field 'mEdtBuisnessName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgBackground, "field 'mImgBackground' and method 'viewClicked'");
    target.mImgBackground = Utils.castView(view, R.id.imgBackground, "field 'mImgBackground'", ImageView.class);
    imgBackgroundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.txtUploadLabel = Utils.findRequiredViewAsType(source, R.id.txtUploadImageLabel, "field 'txtUploadLabel'", TextView.class);
    target.mEdtContact = Utils.findRequiredViewAsType(source, R.id.edtContact, "field 'mEdtContact'", EditText.class);
    // The address, country, state, city and zip edit texts are each bound both as a field and as a
    // click source, and all of them route to the same `viewClicked`.
    view = Utils.findRequiredView(source, R.id.edtFirstLineOfAddr, "field 'mEdtFirstLineOfAddr' and method 'viewClicked'");
    target.mEdtFirstLineOfAddr = Utils.castView(view, R.id.edtFirstLineOfAddr, "field 'mEdtFirstLineOfAddr'", EditText.class);
    edtFirstLineOfAddrClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edtCountry, "field 'mEdtCountry' and method 'viewClicked'");
    target.mEdtCountry = Utils.castView(view, R.id.edtCountry, "field 'mEdtCountry'", EditText.class);
    edtCountryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edtState, "field 'mEdtState' and method 'viewClicked'");
    target.mEdtState = Utils.castView(view, R.id.edtState, "field 'mEdtState'", EditText.class);
    edtStateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edtCity, "field 'mEdtCity' and method 'viewClicked'");
    target.mEdtCity = Utils.castView(view, R.id.edtCity, "field 'mEdtCity'", EditText.class);
    edtCityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edtZip, "field 'mEdtZip' and method 'viewClicked'");
    target.mEdtZip = Utils.castView(view, R.id.edtZip, "field 'mEdtZip'", EditText.class);
    edtZipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSelectPlace, "field 'mSelectPlace' and method 'viewClicked'");
    target.mSelectPlace = Utils.castView(view, R.id.imgSelectPlace, "field 'mSelectPlace'", ImageView.class);
    imgSelectPlaceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.mEditImage = Utils.findRequiredViewAsType(source, R.id.imgEditImage, "field 'mEditImage'", ImageView.class);
    target.mImgCamera = Utils.findRequiredViewAsType(source, R.id.imgCamera, "field 'mImgCamera'", ImageView.class);
    // Only a click handler is bound here; the activity declares no field for this view.
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    layoutBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetupAccountActivity target = this.target;
    // Guards against unbinding twice, because the click-view references below would already be
    // null and would throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the activity be used after unbinding without holding on to the
    // old view hierarchy.
    target.btnNext = null;
    target.mEdtBuisnessName = null;
    target.mImgBackground = null;
    target.txtUploadLabel = null;
    target.mEdtContact = null;
    target.mEdtFirstLineOfAddr = null;
    target.mEdtCountry = null;
    target.mEdtState = null;
    target.mEdtCity = null;
    target.mEdtZip = null;
    target.mSelectPlace = null;
    target.mEditImage = null;
    target.mImgCamera = null;

    // Each listener captures `target`, so leaving it attached would keep the activity reachable
    // through the view; the listener is cleared before the reference is dropped.
    btnNextClickView.setOnClickListener(null);
    btnNextClickView = null;
    imgBackgroundClickView.setOnClickListener(null);
    imgBackgroundClickView = null;
    edtFirstLineOfAddrClickView.setOnClickListener(null);
    edtFirstLineOfAddrClickView = null;
    edtCountryClickView.setOnClickListener(null);
    edtCountryClickView = null;
    edtStateClickView.setOnClickListener(null);
    edtStateClickView = null;
    edtCityClickView.setOnClickListener(null);
    edtCityClickView = null;
    edtZipClickView.setOnClickListener(null);
    edtZipClickView = null;
    imgSelectPlaceClickView.setOnClickListener(null);
    imgSelectPlaceClickView = null;
    layoutBackClickView.setOnClickListener(null);
    layoutBackClickView = null;
  }
}
