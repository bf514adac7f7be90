/*
 * Connects SetupWorkingHoursActivity's fields to views in its layout and sends clicks from 24 of
 * those views to the activity's single viewClicked method. For each day from Monday to Sunday, the
 * constructor looks up a label (field only), then an open-time text, a close-time text and a check
 * box (field plus click listener). The submit button follows, then two back views that only get a
 * listener. Every clickable view is also kept in a private field so that unbind can detach its
 * listener. Construction must follow setContentView, and unbind may run only once, after which the
 * activity's bound fields are null.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class SetupWorkingHoursActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and the clicks; unbind sets this to null, and a null here
   * means the bindings were already cleared.
   */
  private SetupWorkingHoursActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; each view7f field below
   * plays the same role for one clickable view.
   */
  private View view7f080396;

  private View view7f080394;

  private View view7f080203;

  private View view7f0803ff;

  private View view7f0803fd;

  private View view7f08031e;

  private View view7f080409;

  private View view7f080407;

  private View view7f080418;

  private View view7f0803ed;

  private View view7f0803eb;

  private View view7f080303;

  private View view7f080382;

  private View view7f080380;

  private View view7f080127;

  private View view7f0803c2;

  private View view7f0803c0;

  private View view7f080298;

  private View view7f0803e7;

  private View view7f0803e5;

  private View view7f0802e2;

  private View view7f080083;

  private View view7f0801b5;

  private View view7f080086;

  /**
   * Binds against the activity's window decor view, so the content view must already be set or the
   * required-view lookups below throw.
   */
  public SetupWorkingHoursActivity_ViewBinding(SetupWorkingHoursActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener captures it and calls its viewClicked; every
   * id is searched for under source.
   */
  public SetupWorkingHoursActivity_ViewBinding(final SetupWorkingHoursActivity target,
      View source) {
    this.target = target;

    // Reused for every clickable view: it holds the lookup result long enough to cast it into the
    // activity field, store it for unbind and attach the listener.
    View view;
    // Labels are only assigned: they get no listener and no view7f field, so unbind just nulls the
    // activity field; the lookup throws if the id is missing or the view is not a TextView.
    target.mTxtMonLabel = Utils.findRequiredViewAsType(source, R.id.txtMonLabel, "field 'mTxtMonLabel'", TextView.class);
    // findRequiredView throws IllegalStateException naming this description if the id is not in
    // the layout; castView then checks the type, TextView here, and throws on a mismatch.
    view = Utils.findRequiredView(source, R.id.txtMonOpenTime, "field 'mtxtMonOpenTime' and method 'viewClicked'");
    target.mtxtMonOpenTime = Utils.castView(view, R.id.txtMonOpenTime, "field 'mtxtMonOpenTime'", TextView.class);
    // Stored before the listener is attached so unbind can later call setOnClickListener(null) on
    // this same view.
    view7f080396 = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has just passed on,
    // so a quick double tap reaches viewClicked once; viewClicked receives the view and must tell
    // the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtMonCloseTime, "field 'mTxtMonCloseTime' and method 'viewClicked'");
    target.mTxtMonCloseTime = Utils.castView(view, R.id.txtMonCloseTime, "field 'mTxtMonCloseTime'", TextView.class);
    view7f080394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    // Check boxes also route to viewClicked; a CheckBox toggles its own checked state before its
    // click listener runs, so viewClicked sees the new state.
    view = Utils.findRequiredView(source, R.id.monCheckBox, "field 'mMonCheckBox' and method 'viewClicked'");
    target.mMonCheckBox = Utils.castView(view, R.id.monCheckBox, "field 'mMonCheckBox'", CheckBox.class);
    view7f080203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    // Tuesday repeats Monday's four steps with its own ids and fields; Wednesday to Sunday follow
    // the same order: label, open time, close time, check box.
    target.mTxtTueLabel = Utils.findRequiredViewAsType(source, R.id.txtTueLabel, "field 'mTxtTueLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtTueOpenTime, "field 'mtxtTueOpenTime' and method 'viewClicked'");
    target.mtxtTueOpenTime = Utils.castView(view, R.id.txtTueOpenTime, "field 'mtxtTueOpenTime'", TextView.class);
    view7f0803ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtTueCloseTime, "field 'mTxtTueCloseTime' and method 'viewClicked'");
    target.mTxtTueCloseTime = Utils.castView(view, R.id.txtTueCloseTime, "field 'mTxtTueCloseTime'", TextView.class);
    view7f0803fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tueCheckBox, "field 'mTueCheckBox' and method 'viewClicked'");
    target.mTueCheckBox = Utils.castView(view, R.id.tueCheckBox, "field 'mTueCheckBox'", CheckBox.class);
    view7f08031e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    target.mTxtWedLabel = Utils.findRequiredViewAsType(source, R.id.txtWedLabel, "field 'mTxtWedLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtWedOpenTime, "field 'mtxtWedOpenTime' and method 'viewClicked'");
    target.mtxtWedOpenTime = Utils.castView(view, R.id.txtWedOpenTime, "field 'mtxtWedOpenTime'", TextView.class);
    view7f080409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtWedCloseTime, "field 'mTxtWedCloseTime' and method 'viewClicked'");
    target.mTxtWedCloseTime = Utils.castView(view, R.id.txtWedCloseTime, "field 'mTxtWedCloseTime'", TextView.class);
    view7f080407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.wedCheckBox, "field 'mWedCheckBox' and method 'viewClicked'");
    target.mWedCheckBox = Utils.castView(view, R.id.wedCheckBox, "field 'mWedCheckBox'", CheckBox.class);
    view7f080418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    target.mTxtThurLabel = Utils.findRequiredViewAsType(source, R.id.txtThurLabel, "field 'mTxtThurLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtThurOpenTime, "field 'mtxtThurOpenTime' and method 'viewClicked'");
    target.mtxtThurOpenTime = Utils.castView(view, R.id.txtThurOpenTime, "field 'mtxtThurOpenTime'", TextView.class);
    view7f0803ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtThurCloseTime, "field 'mTxtThurCloseTime' and method 'viewClicked'");
    target.mTxtThurCloseTime = Utils.castView(view, R.id.txtThurCloseTime, "field 'mTxtThurCloseTime'", TextView.class);
    view7f0803eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.thurCheckBox, "field 'mThurCheckBox' and method 'viewClicked'");
    target.mThurCheckBox = Utils.castView(view, R.id.thurCheckBox, "field 'mThurCheckBox'", CheckBox.class);
    view7f080303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    target.mTxtFriLabel = Utils.findRequiredViewAsType(source, R.id.txtFriLabel, "field 'mTxtFriLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtFriOpenTime, "field 'mtxtFriOpenTime' and method 'viewClicked'");
    target.mtxtFriOpenTime = Utils.castView(view, R.id.txtFriOpenTime, "field 'mtxtFriOpenTime'", TextView.class);
    view7f080382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtFriCloseTime, "field 'mTxtFriCloseTime' and method 'viewClicked'");
    target.mTxtFriCloseTime = Utils.castView(view, R.id.txtFriCloseTime, "field 'mTxtFriCloseTime'", TextView.class);
    view7f080380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.friCheckBox, "field 'mFriCheckBox' and method 'viewClicked'");
    target.mFriCheckBox = Utils.castView(view, R.id.friCheckBox, "field 'mFriCheckBox'", CheckBox.class);
    view7f080127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    target.mTxtSatLabel = Utils.findRequiredViewAsType(source, R.id.txtSatLabel, "field 'mTxtSatLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtSatOpenTime, "field 'mtxtSatOpenTime' and method 'viewClicked'");
    target.mtxtSatOpenTime = Utils.castView(view, R.id.txtSatOpenTime, "field 'mtxtSatOpenTime'", TextView.class);
    view7f0803c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSatCloseTime, "field 'mTxtSatCloseTime' and method 'viewClicked'");
    target.mTxtSatCloseTime = Utils.castView(view, R.id.txtSatCloseTime, "field 'mTxtSatCloseTime'", TextView.class);
    view7f0803c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.satCheckBox, "field 'mSatCheckBox' and method 'viewClicked'");
    target.mSatCheckBox = Utils.castView(view, R.id.satCheckBox, "field 'mSatCheckBox'", CheckBox.class);
    view7f080298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    target.mTxtSunLabel = Utils.findRequiredViewAsType(source, R.id.txtSunLabel, "field 'mTxtSunLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtSunOpenTime, "field 'mtxtSunOpenTime' and method 'viewClicked'");
    target.mtxtSunOpenTime = Utils.castView(view, R.id.txtSunOpenTime, "field 'mtxtSunOpenTime'", TextView.class);
    view7f0803e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSunCloseTime, "field 'mTxtSunCloseTime' and method 'viewClicked'");
    target.mTxtSunCloseTime = Utils.castView(view, R.id.txtSunCloseTime, "field 'mTxtSunCloseTime'", TextView.class);
    view7f0803e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    // The Sunday box id is R.id.sunCheckbox with a lower-case b, unlike the other days' ids, so
    // the layout must use that spelling.
    view = Utils.findRequiredView(source, R.id.sunCheckbox, "field 'mSunCheckBox' and method 'viewClicked'");
    target.mSunCheckBox = Utils.castView(view, R.id.sunCheckbox, "field 'mSunCheckBox'", CheckBox.class);
    view7f0802e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    // Submit is bound like the day views and is the last view given an activity field; viewClicked
    // separates it from them by id.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'mSubmitButton' and method 'viewClicked'");
    target.mSubmitButton = Utils.castView(view, R.id.btnSubmit, "field 'mSubmitButton'", Button.class);
    view7f080083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    // The two back views get a listener but no activity field, so unbind only detaches their
    // listeners.
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    view7f0801b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnbackbutton, "method 'viewClicked'");
    view7f080086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
  }

  /**
   * Nulls every activity field the constructor set and removes every listener it attached, so
   * neither the views nor the listeners keep referencing the activity; a second call throws.
   */
  @Override
  public void unbind() {
    SetupWorkingHoursActivity target = this.target;
    // Reading target into a local and checking it first makes a repeated unbind fail at once
    // instead of writing into null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call to unbind finds null and throws.
    this.target = null;

    target.mTxtMonLabel = null;
    target.mtxtMonOpenTime = null;
    target.mTxtMonCloseTime = null;
    target.mMonCheckBox = null;
    target.mTxtTueLabel = null;
    target.mtxtTueOpenTime = null;
    target.mTxtTueCloseTime = null;
    target.mTueCheckBox = null;
    target.mTxtWedLabel = null;
    target.mtxtWedOpenTime = null;
    target.mTxtWedCloseTime = null;
    target.mWedCheckBox = null;
    target.mTxtThurLabel = null;
    target.mtxtThurOpenTime = null;
    target.mTxtThurCloseTime = null;
    target.mThurCheckBox = null;
    target.mTxtFriLabel = null;
    target.mtxtFriOpenTime = null;
    target.mTxtFriCloseTime = null;
    target.mFriCheckBox = null;
    target.mTxtSatLabel = null;
    target.mtxtSatOpenTime = null;
    target.mTxtSatCloseTime = null;
    target.mSatCheckBox = null;
    target.mTxtSunLabel = null;
    target.mtxtSunOpenTime = null;
    target.mTxtSunCloseTime = null;
    target.mSunCheckBox = null;
    target.mSubmitButton = null;

    // Listeners are removed before the references are dropped; each anonymous listener captures
    // the activity, so a view that outlived it would otherwise keep it reachable.
    view7f080396.setOnClickListener(null);
    view7f080396 = null;
    view7f080394.setOnClickListener(null);
    view7f080394 = null;
    view7f080203.setOnClickListener(null);
    view7f080203 = null;
    view7f0803ff.setOnClickListener(null);
    view7f0803ff = null;
    view7f0803fd.setOnClickListener(null);
    view7f0803fd = null;
    view7f08031e.setOnClickListener(null);
    view7f08031e = null;
    view7f080409.setOnClickListener(null);
    view7f080409 = null;
    view7f080407.setOnClickListener(null);
    view7f080407 = null;
    view7f080418.setOnClickListener(null);
    view7f080418 = null;
    view7f0803ed.setOnClickListener(null);
    view7f0803ed = null;
    view7f0803eb.setOnClickListener(null);
    view7f0803eb = null;
    view7f080303.setOnClickListener(null);
    view7f080303 = null;
    view7f080382.setOnClickListener(null);
    view7f080382 = null;
    view7f080380.setOnClickListener(null);
    view7f080380 = null;
    view7f080127.setOnClickListener(null);
    view7f080127 = null;
    view7f0803c2.setOnClickListener(null);
    view7f0803c2 = null;
    view7f0803c0.setOnClickListener(null);
    view7f0803c0 = null;
    view7f080298.setOnClickListener(null);
    view7f080298 = null;
    view7f0803e7.setOnClickListener(null);
    view7f0803e7 = null;
    view7f0803e5.setOnClickListener(null);
    view7f0803e5 = null;
    view7f0802e2.setOnClickListener(null);
    view7f0802e2 = null;
    view7f080083.setOnClickListener(null);
    view7f080083 = null;
    // The back views are detached like the rest, though no activity field points at them.
    view7f0801b5.setOnClickListener(null);
    view7f0801b5 = null;
    view7f080086.setOnClickListener(null);
    view7f080086 = null;
  }
}
