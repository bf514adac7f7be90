/*
 * Wires the views of an AccountFragment's layout into its fields and routes their taps to its
 * viewClicked method, then undoes that wiring on request. The constructor looks up each view by
 * resource id inside the given root and casts it into the matching field on the fragment. Where a
 * view takes taps, it attaches a debouncing click listener that forwards the tapped view. Views
 * that get a listener are also kept here, so unbind can later detach those listeners and drop the
 * references. The constructor runs once after the layout is inflated, and unbind at most once
 * after that.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

/**
 * Holds the fragment only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class AccountFragment_ViewBinding implements Unbinder {
    private AccountFragment target;

    /**
     * Each of these nine fields keeps a view that got a click listener, whether or not the
     * fragment also stores it, so unbind can remove exactly those listeners.
     */
    private View view7f0801a9;

    private View view7f0801cd;

    private View view7f0801d2;

    private View view7f0801c8;

    private View view7f0801f1;

    private View view7f0801e9;

    private View view7f0801f0;

    private View view7f0801d6;

    private View view7f0801bd;

    public AccountFragment_ViewBinding(final AccountFragment target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the handler, so a failed lookup reports
        // which binding needed the view.
        view = Utils.findRequiredView(source, R.id.layoutAccountProfile, "field 'mLayoutAccountProfile' and method 'viewClicked'");
        target.mLayoutAccountProfile = Utils.castView(view, R.id.layoutAccountProfile, "field 'mLayoutAccountProfile'", ConstraintLayout.class);
        view7f0801a9 = view;
        // Every listener calls the same viewClicked with the tapped view, so that method has to
        // tell all nine targets apart by the view it receives. DebouncingOnClickListener
        // suppresses a tap that arrives while an earlier one is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        // These views are only stored, with no listener, so unbind merely nulls their fields.
        target.mImgMerchantProfile = Utils.findRequiredViewAsType(source, R.id.imgMerchantProfile, "field 'mImgMerchantProfile'", ImageView.class);
        target.mTxtAccountName = Utils.findRequiredViewAsType(source, R.id.txtAccountName, "field 'mTxtAccountName'", TextView.class);
        target.mTxtCurrentBalance = Utils.findRequiredViewAsType(source, R.id.txtCurrentBalance, "field 'mTxtCurrentBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layoutFacebookButton, "field 'mFacebookButtonLayout' and method 'viewClicked'");
        target.mFacebookButtonLayout = Utils.castView(view, R.id.layoutFacebookButton, "field 'mFacebookButtonLayout'", LinearLayout.class);
        view7f0801cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutInstagramButton, "field 'mInstagramButtonLayout' and method 'viewClicked'");
        target.mInstagramButtonLayout = Utils.castView(view, R.id.layoutInstagramButton, "field 'mInstagramButtonLayout'", LinearLayout.class);
        view7f0801d2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        target.mStagingTv = Utils.findRequiredViewAsType(source, R.id.stagingTv, "field 'mStagingTv'", TextView.class);
        target.mProfileBadgeTv = Utils.findRequiredViewAsType(source, R.id.txtProfileBadgeCount, "field 'mProfileBadgeTv'", TextView.class);
        target.mWalletLl = Utils.findRequiredViewAsType(source, R.id.layoutCurrentBalance, "field 'mWalletLl'", LinearLayout.class);
        // layoutManageBooking is stored without a click handler, while the layoutBooking row below
        // gets both a field and a handler.
        target.layoutManageBooking = Utils.findRequiredViewAsType(source, R.id.layoutManageBooking, "field 'layoutManageBooking'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.layoutBooking, "field 'layoutBooking' and method 'viewClicked'");
        target.layoutBooking = Utils.castView(view, R.id.layoutBooking, "field 'layoutBooking'", ConstraintLayout.class);
        view7f0801bd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        // From here on the views are looked up only to attach a listener; the fragment has no
        // field for them, so the reference kept in this class is the only way unbind can reach
        // them.
        view = Utils.findRequiredView(source, R.id.layoutContactBrareTro, "method 'viewClicked'");
        view7f0801c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutPrivacyPolicy, "method 'viewClicked'");
        view7f0801d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutTermsAndCondition, "method 'viewClicked'");
        view7f0801f0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutSocialMission, "method 'viewClicked'");
        view7f0801e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutUnsubscribe, "method 'viewClicked'");
        view7f0801f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local first so the field can be nulled before the fragment's
        // views are released.
        AccountFragment target = this.target;
        // A second call finds target already null and throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all eleven view fields on the fragment so it no longer references the inflated
        // layout.
        target.mLayoutAccountProfile = null;
        target.mImgMerchantProfile = null;
        target.mTxtAccountName = null;
        target.mTxtCurrentBalance = null;
        target.mFacebookButtonLayout = null;
        target.mInstagramButtonLayout = null;
        target.mStagingTv = null;
        target.mProfileBadgeTv = null;
        target.mWalletLl = null;
        target.layoutManageBooking = null;
        target.layoutBooking = null;

        // Listener removal covers the same nine views registered in the constructor, and each
        // reference is nulled right after its listener is removed.
        view7f0801a9.setOnClickListener(null);
        view7f0801a9 = null;
        view7f0801cd.setOnClickListener(null);
        view7f0801cd = null;
        view7f0801d2.setOnClickListener(null);
        view7f0801d2 = null;
        view7f0801bd.setOnClickListener(null);
        view7f0801bd = null;
        view7f0801c8.setOnClickListener(null);
        view7f0801c8 = null;
        view7f0801d6.setOnClickListener(null);
        view7f0801d6 = null;
        view7f0801f0.setOnClickListener(null);
        view7f0801f0 = null;
        view7f0801e9.setOnClickListener(null);
        view7f0801e9 = null;
        view7f0801f1.setOnClickListener(null);
        view7f0801f1 = null;
    }
}
