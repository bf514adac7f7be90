/*
 * Binds SmsCRMFragment's view fields to views looked up by id in the given source view, and sends
 * clicks on the all-contacts checkbox and the send button to the fragment's viewClicked method.
 * The constructor does every lookup up front, and ButterKnife throws if a required id is absent.
 * unbind undoes the work: it nulls each bound field, detaches both click listeners, and clears the
 * target, so it must run at most once per binding.
 */
package com.braretro.merchant.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braretro.merchant.R;

public class SmsCRMFragment_ViewBinding implements Unbinder {
    private SmsCRMFragment target;

    /**
     * Keeps its own reference to the checkbox view so unbind can remove the click listener after
     * the fragment's field has been nulled.
     */
    private View view7f0800a1;
    private View view7f08007e;

    public SmsCRMFragment_ViewBinding(final SmsCRMFragment target, View source) {
        this.target = target;

        View view;
        target.mRvSmsCrm = Utils.findRequiredViewAsType(source, R.id.rvSmsCrm, "field 'mRvSmsCrm'", RecyclerView.class);
        // One lookup serves both the field and the click handler, which is why the description
        // string names both; ButterKnife uses that string in its error message if the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.checkboxALlContactSms, "field 'mCheckboxAllContact' and method 'viewClicked'");
        target.mCheckboxAllContact = Utils.castView(view, R.id.checkboxALlContactSms, "field 'mCheckboxAllContact'", CheckBox.class);
        view7f0800a1 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap reaches
        // viewClicked once; the view that was clicked is passed through, letting viewClicked tell
        // the checkbox from the send button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        target.mEdtSearchSms = Utils.findRequiredViewAsType(source, R.id.edtSearchSms, "field 'mEdtSearchSms'", EditText.class);
        target.mtxtSearchLabel = Utils.findRequiredViewAsType(source, R.id.txtSearchLabelSms, "field 'mtxtSearchLabel'", TextView.class);
        target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.imgSearchSms, "field 'mImgSearch'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btnSend, "field 'mBtnSend' and method 'viewClicked'");
        target.mBtnSend = Utils.castView(view, R.id.btnSend, "field 'mBtnSend'", Button.class);
        view7f08007e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClicked(p0);
            }
        });
        target.mSelectAllLayout = Utils.findRequiredViewAsType(source, R.id.layoutSelectAllSms, "field 'mSelectAllLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SmsCRMFragment target = this.target;
        // A null target means unbind already ran; a second call throws instead of silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvSmsCrm = null;
        target.mCheckboxAllContact = null;
        target.mEdtSearchSms = null;
        target.mtxtSearchLabel = null;
        target.mImgSearch = null;
        target.mBtnSend = null;
        target.mSelectAllLayout = null;

        // Listeners are cleared through the saved view references because the fragment's fields
        // were set to null above.
        view7f0800a1.setOnClickListener(null);
        view7f0800a1 = null;
        view7f08007e.setOnClickListener(null);
        view7f08007e = null;
    }
}
