/*
 * Looks up the old and new password fields and the done button in a given root view and stores
 * them on a ChangePasswordActivity. It also sends clicks on the done button and the back layout to
 * the activity's viewClicked. The two View fields keep the clickable views so unbind can detach
 * their listeners. unbind works once: it clears the activity's fields and listeners, and a second
 * call throws IllegalStateException.
 */
package com.braretro.merchant.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {

    private ChangePasswordActivity target;

    private View view7f080075;

    private View view7f0801b5;

    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {

        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());

    }

    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target,

            View source) {

        this.target = target;


        View view;

        target.mEdtOldPassword = Utils.findRequiredViewAsType(source,

                R.id.edtOldPassword, "field 'mEdtOldPassword'", EditText.class);

        target.mEdtNewPassword = Utils.findRequiredViewAsType(source,

                R.id.edtNewPassword, "field 'mEdtNewPassword'", EditText.class);

        // The done button is found once as a plain View, which gets the listener, and then cast to
        // Button for the field.
        view = Utils.findRequiredView(source,

                R.id.btnDoneForgotPassword, "field 'mBtnDone' and method 'viewClicked'");

        target.mBtnDone = Utils.castView(view,

                R.id.btnDoneForgotPassword, "field 'mBtnDone'", Button.class);

        view7f080075 = view;

        // ButterKnife's debouncing listener ignores a repeat click posted before the previous one
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override

            public void doClick(View p0) {

                target.viewClicked(p0);

            }

        });

        view = Utils.findRequiredView(source,

                R.id.layoutBack, "method 'viewClicked'");

        view7f0801b5 = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override

            public void doClick(View p0) {

                target.viewClicked(p0);

            }

        });

    }

    @Override

    public void unbind() {

        ChangePasswordActivity target = this.target;

        // The target is nulled before anything else, so this check is what makes a repeated unbind
        // fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mEdtOldPassword = null;

        target.mEdtNewPassword = null;

        target.mBtnDone = null;

        view7f080075.setOnClickListener(null);

        view7f080075 = null;

        view7f0801b5.setOnClickListener(null);

        view7f0801b5 = null;

    }

}
