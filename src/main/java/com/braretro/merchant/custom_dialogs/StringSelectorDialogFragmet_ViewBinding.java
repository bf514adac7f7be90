/*
 * Binds the number picker and the done text of StringSelectorDialogFragmet from an inflated
 * layout, failing with an error naming the field if either id is missing or holds another view
 * type. unbind clears both fields, and a second call throws IllegalStateException because the
 * target is dropped on the first.
 */
package com.braretro.merchant.custom_dialogs;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class StringSelectorDialogFragmet_ViewBinding implements Unbinder {
  private StringSelectorDialogFragmet target;

  public StringSelectorDialogFragmet_ViewBinding(StringSelectorDialogFragmet target, View source) {
    this.target = target;

    target.numberPicker1 = Utils.findRequiredViewAsType(source, R.id.numberPicker1, "field 'numberPicker1'", NumberPicker.class);
    target.txtTimeSlotDone = Utils.findRequiredViewAsType(source, R.id.txtTimeSlotDone, "field 'txtTimeSlotDone'", TextView.class);
  }

  @Override
  public void unbind() {
    StringSelectorDialogFragmet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberPicker1 = null;
    target.txtTimeSlotDone = null;
  }
}
