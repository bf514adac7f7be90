/*
 * Binds the views of the EditBreakActivity layout to the activity's fields with ButterKnife and
 * wires three kinds of callbacks: taps to viewClicked, edits in the custom reason box to
 * onTextChanged, and switch toggles to onCheckedChanged. The constructor looks up each id under
 * source, stores typed fields on the activity and keeps a private reference to every view that got
 * a listener. unbind may run only once. It nulls the activity's fields, then detaches each
 * listener from the saved views so none keeps the activity reachable.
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

public class EditBreakActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the top of unbind relies on this to reject a second call.
   */
  private EditBreakActivity target;

  private View txtStartDateView;

  private View txtStartTimeView;

  private View txtEndTimeView;

  private View txtEndDateView;

  private View txtReasonView;

  private View layoutRecurringView;

  private View layoutCustomReasonView;

  private View edtCustomReasonView;

  /**
   * Held so unbind can remove exactly this watcher, because removeTextChangedListener needs the
   * same instance that was added and a TextView can carry several watchers.
   */
  private TextWatcher edtCustomReasonTextWatcher;

  private View cbRecurringView;

  private View switchMultipleDaysView;

  private View layoutBackView;

  private View btnDoneView;

  public EditBreakActivity_ViewBinding(EditBreakActivity target) {
    // Looks up ids across the window's decor view, so the activity's content must already be set
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public EditBreakActivity_ViewBinding(final EditBreakActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing or has the
    // wrong class, so a layout mismatch surfaces at bind time.
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtStartDate, "field 'txtStartDate' and method 'viewClicked'");
    target.txtStartDate = Utils.castView(view, R.id.txtStartDate, "field 'txtStartDate'", TextView.class);
    txtStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // Containers are bound with plain findRequiredView and no cast, so the field receives a View
    // of whatever class the layout uses.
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
    // This container is both a field and a click target; because it is not cast, the same View
    // object goes to the activity and to the saved reference.
    view = Utils.findRequiredView(source, R.id.layoutRecurring, "field 'layoutRecurring' and method 'viewClicked'");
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
    // Only onTextChanged forwards, and only its first argument, the whole current text; the start
    // and count arguments are dropped.
    edtCustomReasonTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      // TextWatcher requires all three methods; nothing is forwarded from the before and after
      // callbacks.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtCustomReasonTextWatcher);
    target.txtCharCount = Utils.findRequiredViewAsType(source, R.id.txtCharCount, "field 'txtCharCount'", TextView.class);
    // The checkbox gets a click listener rather than a checked-change listener, so viewClicked
    // runs for user taps but not when code calls setChecked.
    view = Utils.findRequiredView(source, R.id.cbRecurring, "field 'cbRecurring' and method 'viewClicked'");
    target.cbRecurring = Utils.castView(view, R.id.cbRecurring, "field 'cbRecurring'", CheckBox.class);
    cbRecurringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClicked(p0);
      }
    });
    // The switch uses OnCheckedChangeListener, which also fires when its state is set from code
    // and is not debounced; both the button and its new state pass to onCheckedChanged.
    view = Utils.findRequiredView(source, R.id.switchMultipleDays, "field 'switchMultipleDays' and method 'onCheckedChanged'");
    target.switchMultipleDays = Utils.castView(view, R.id.switchMultipleDays, "field 'switchMultipleDays'", Switch.class);
    switchMultipleDaysView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The radio group and its buttons are only stored with no listener, so their selection has to
    // be read from these fields.
    target.rgRecurringType = Utils.findRequiredViewAsType(source, R.id.rgRecurringType, "field 'rgRecurringType'", RadioGroup.class);
    target.rbDaily = Utils.findRequiredViewAsType(source, R.id.dailyRbtn, "field 'rbDaily'", RadioButton.class);
    target.rbWeekly = Utils.findRequiredViewAsType(source, R.id.weeklyRbtn, "field 'rbWeekly'", RadioButton.class);
    // Back and done have no field; they share viewClicked and differ only in the view passed to
    // it.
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
    // Reads and clears target before anything else, so a second unbind throws rather than
    // dereferencing nulled views.
    EditBreakActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
