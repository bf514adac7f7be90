/*
 * Binds the title, message and button views of CustomDialogFragment from an inflated layout into
 * the fragment's fields, and clears them again on unbind. Each lookup fails with an error naming
 * the field if the id is missing or the view has another type.
 */
package com.braretro.merchant.custom_dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class CustomDialogFragment_ViewBinding implements Unbinder {
    private CustomDialogFragment target;

    public CustomDialogFragment_ViewBinding(CustomDialogFragment target, View source) {
        this.target = target;

        target.txtErrorMessage = Utils.findRequiredViewAsType(source, R.id.txtErrorMessage, "field 'txtErrorMessage'", TextView.class);
        target.txtErrorTitle = Utils.findRequiredViewAsType(source, R.id.txtErrorTitle, "field 'txtErrorTitle'", TextView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOK, "field 'btnOk'", Button.class);
    }

    @Override
    public void unbind() {
        CustomDialogFragment target = this.target;
        // The target is set to null on the first call, so a second unbind is caught here and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtErrorMessage = null;
        target.txtErrorTitle = null;
        target.btnOk = null;
    }
}
