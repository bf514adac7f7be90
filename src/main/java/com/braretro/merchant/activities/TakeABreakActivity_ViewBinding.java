/*
 * Looks up the take-a-break screen's views in a root view, stores them in the activity's fields
 * and wires their events back to the activity. Most clickable views route to the activity's single
 * viewClicked method. The custom-reason text box forwards text changes to onTextChanged, and the
 * multiple-days switch forwards check changes to onCheckedChanged. Views that get a listener are
 * also kept in this object's own fields so unbind can detach exactly those listeners. Binding
 * happens once in the constructor, and unbind may follow at most once.
 */
package com.braretro.merchant.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

/**
 * Holds the bound activity only between construction and unbind; a null target marks the bindings
 * as released.
 */
public class TakeABreakActivity_ViewBinding implements Unbinder {
  private TakeABreakActivity target;

  /**
   * The view fields below exist only so unbind can remove the listeners set on them; layoutBack
   * and btnDone have no activity field at all, so these are their only references.
   */
  private View txtStartDateView;

  private View txtStartTimeView;

  private View txtEndTimeView;

  private View txtEndDateView;

  private View txtReasonView;

  private View layoutRecurringView;

  private View layoutCustomReasonView;

  private View edtCustomReasonView;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher edtCustomReasonTextWatcher;

  private View cbRecurringView;

  private View switchMultipleDaysView;

  private View layoutBackView;

  private View btnDoneView;

  public TakeABreakActivity_ViewBinding(TakeABreakActivity target) {
    // Searches from the window's decor view, so every id below must already be in the activity's
    // content; constructing before setContentView makes the first lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public TakeABreakActivity_ViewBinding(final TakeABreakActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is absent, and castView throws
    // when the view has the wrong class. A layout missing any of these ids therefore fails here
    // instead of leaving a null field, though fields assigned before the failing one stay set.
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtStartDate, "field 'txtStartDate' and method 'viewClicked'");
    target.txtStartDate = Utils.castView(view, R.id.txtStartDate, "field 'txtStartDate'", TextView.class);
    txtStartDateView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a fast double tap calls viewClicked once. All clickable views share that one method,
    // which must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.layoutStartEndTime = Utils.findRequiredView(source, R.id.layoutStartEndTime, "field 'layoutStartEndTime'");
    view = Utils.findRequiredView(source, R.id.txtStartTime, "field 'txtStartTime' and method 'viewClicked'");
    target.txtStartTime = Utils.castView(view, R.id.txtStartTime, "field 'txtStartTime'", TextView.class);
    txtStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtEndTime, "field 'txtEndTime' and method 'viewClicked'");
    target.txtEndTime = Utils.castView(view, R.id.txtEndTime, "field 'txtEndTime'", TextView.class);
    txtEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    target.layoutEndDate = Utils.findRequiredView(source, R.id.layoutEndDate, "field 'layoutEndDate'");
    view = Utils.findRequiredView(source, R.id.txtEndDate, "field 'txtEndDate' and method 'viewClicked'");
    target.txtEndDate = Utils.castView(view, R.id.txtEndDate, "field 'txtEndDate'", TextView.class);
    txtEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtReason, "field 'txtReason' and method 'viewClicked'");
    target.txtReason = Utils.castView(view, R.id.txtReason, "field 'txtReason'", TextView.class);
    txtReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutRecurring, "field 'layoutRecurring' and method 'viewClicked'");
    // Stored without a cast, so the activity's field is a plain View.
    target.layoutRecurring = view;
    layoutRecurringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutCustomReason, "field 'layoutCustomReason' and method 'viewClicked'");
    target.layoutCustomReason = view;
    layoutCustomReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edtCustomReason, "field 'edtCustomReason' and method 'onTextChanged'");
    target.edtCustomReason = Utils.castView(view, R.id.edtCustomReason, "field 'edtCustomReason'", EditText.class);
    edtCustomReasonView = view;
    // Only onTextChanged forwards anything, and only the text argument, which holds the full
    // current text; the position and count arguments are dropped.
    edtCustomReasonTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtCustomReasonTextWatcher);
    target.txtCharCount = Utils.findRequiredViewAsType(source, R.id.txtCharCount, "field 'txtCharCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cbRecurring, "field 'cbRecurring' and method 'viewClicked'");
    target.cbRecurring = Utils.castView(view, R.id.cbRecurring, "field 'cbRecurring'", CheckBox.class);
    cbRecurringView = view;
    // The checkbox is driven by clicks rather than check changes, so setting it from code does not
    // reach viewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // The switch uses a checked-change listener instead, which also fires when code calls
    // setChecked, so onCheckedChanged runs for programmatic changes too; p1 is the new checked
    // state.
    view = Utils.findRequiredView(source, R.id.switchMultipleDays, "field 'switchMultipleDays' and method 'onCheckedChanged'");
    target.switchMultipleDays = Utils.castView(view, R.id.switchMultipleDays, "field 'switchMultipleDays'", Switch.class);
    switchMultipleDaysView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The radio group and its two buttons are bound without listeners.
    target.rgRecurringType = Utils.findRequiredViewAsType(source, R.id.rgRecurringType, "field 'rgRecurringType'", RadioGroup.class);
    target.rbDaily = Utils.findRequiredViewAsType(source, R.id.dailyRbtn, "field 'rbDaily'", RadioButton.class);
    target.rbWeekly = Utils.findRequiredViewAsType(source, R.id.weeklyRbtn, "field 'rbWeekly'", RadioButton.class);
    // Bound for its click only: the lookup message names no field and nothing is stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'viewClicked'");
    layoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'viewClicked'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TakeABreakActivity target = this.target;
    // A second call fails here with a clear message instead of hitting the already-nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these activity fields throws NullPointerException instead of touching
    // a stale view.
    target.txtToolbarTitle = null;
    target.txtStartDate = null;
    target.layoutStartEndTime = null;
    target.txtStartTime = null;
    target.txtEndTime = null;
    target.layoutEndDate = null;
    target.txtEndDate = null;
    target.txtReason = null;
    target.layoutRecurring = null;
    target.layoutCustomReason = null;
    target.edtCustomReason = null;
    target.txtCharCount = null;
    target.cbRecurring = null;
    target.switchMultipleDays = null;
    target.rgRecurringType = null;
    target.rbDaily = null;
    target.rbWeekly = null;

    // Detaching each listener drops the anonymous object that holds the activity, so a view that
    // outlives it does not keep it reachable.
    txtStartDateView.setOnClickListener(null);
    txtStartDateView = null;
    txtStartTimeView.setOnClickListener(null);
    txtStartTimeView = null;
    txtEndTimeView.setOnClickListener(null);
    txtEndTimeView = null;
    txtEndDateView.setOnClickListener(null);
    txtEndDateView = null;
    txtReasonView.setOnClickListener(null);
    txtReasonView = null;
    layoutRecurringView.setOnClickListener(null);
    layoutRecurringView = null;
    layoutCustomReasonView.setOnClickListener(null);
    layoutCustomReasonView = null;
    ((TextView) edtCustomReasonView).removeTextChangedListener(edtCustomReasonTextWatcher);
    edtCustomReasonTextWatcher = null;
    edtCustomReasonView = null;
    cbRecurringView.setOnClickListener(null);
    cbRecurringView = null;
    ((CompoundButton) switchMultipleDaysView).setOnCheckedChangeListener(null);
    switchMultipleDaysView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
