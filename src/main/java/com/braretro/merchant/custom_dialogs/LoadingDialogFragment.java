/*
 * Shows a non-cancelable progress dialog with a fixed waiting message while work runs. It tracks
 * whether the host has saved its state: onSaveInstanceState sets mStateSaved and onResume clears
 * it. While the flag is set, show returns without doing anything, so a late show neither commits
 * nor throws.
 */
package com.braretro.merchant.custom_dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.braretro.merchant.application.BrareTroBizApplication;

public class LoadingDialogFragment extends DialogFragment {
    private AnimationDrawable mLoadingDrawable = BrareTroBizApplication.getLoadingAnimationDrawable();
    boolean mStateSaved = false;

    @Override
    public void onResume() {
        super.onResume();
        mStateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mStateSaved = true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Hang tight. We’ll be right with you. \uD83D\uDE0E");
        // Neither the back key nor an outside tap closes it, so the caller has to dismiss the
        // fragment when the work ends.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        return progressDialog;
    }

    /**
     * Show the fragment
     *
     * @param fm  fragment manager
     * @param tag tag
     */
    public void show(FragmentManager fm, String tag) {
        if (mStateSaved) {
            return;
        }
        // Any IllegalStateException the flag does not prevent is only printed, and the dialog is
        // not shown.
        try {
            super.show(fm, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
