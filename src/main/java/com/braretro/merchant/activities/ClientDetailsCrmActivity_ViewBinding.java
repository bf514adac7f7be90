/*
 * Connects ClientDetailsCrmActivity's annotated fields to their views and routes clicks on the
 * notes label to viewClicked. The constructor looks each view up under the given root, and unbind
 * later clears the fields and the click listener.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ClientDetailsCrmActivity_ViewBinding implements Unbinder {
  private ClientDetailsCrmActivity target;

  private View txtNotesLabelView;

  public ClientDetailsCrmActivity_ViewBinding(ClientDetailsCrmActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ClientDetailsCrmActivity_ViewBinding(final ClientDetailsCrmActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field name when the view is missing or of another type.
    target.mImgClientImage = Utils.findRequiredViewAsType(source, R.id.imgClientImage, "field 'mImgClientImage'", ImageView.class);
    target.mTxtClientName = Utils.findRequiredViewAsType(source, R.id.txtClientName, "field 'mTxtClientName'", TextView.class);
    target.mTxtClientMailId = Utils.findRequiredViewAsType(source, R.id.txtmailIdClient, "field 'mTxtClientMailId'", TextView.class);
    target.mTxtClientContactNumber = Utils.findRequiredViewAsType(source, R.id.txtContactNumberClient, "field 'mTxtClientContactNumber'", TextView.class);
    target.mBanSwitch = Utils.findRequiredViewAsType(source, R.id.availabilitySwitch, "field 'mBanSwitch'", Switch.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.layoutBack, "field 'mBackButton'", FrameLayout.class);
    target.mLayoutClientdetailsTop = Utils.findRequiredViewAsType(source, R.id.layoutClientDetailsTop, "field 'mLayoutClientdetailsTop'", LinearLayout.class);
    target.mSegmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmentedHeaderCRM, "field 'mSegmentedGroup'", SegmentedGroup.class);
    target.mRadioMessage = Utils.findRequiredViewAsType(source, R.id.radioMessage, "field 'mRadioMessage'", RadioButton.class);
    target.mRadioBooking = Utils.findRequiredViewAsType(source, R.id.radioBookings, "field 'mRadioBooking'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.txtNotesLabel, "method 'viewClicked'");
    txtNotesLabelView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens the notes screen only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ClientDetailsCrmActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgClientImage = null;
    target.mTxtClientName = null;
    target.mTxtClientMailId = null;
    target.mTxtClientContactNumber = null;
    target.mBanSwitch = null;
    target.mBackButton = null;
    target.mLayoutClientdetailsTop = null;
    target.mSegmentedGroup = null;
    target.mRadioMessage = null;
    target.mRadioBooking = null;

    // Detaching the listener drops its reference to the activity before the view reference is
    // cleared.
    txtNotesLabelView.setOnClickListener(null);
    txtNotesLabelView = null;
  }
}
