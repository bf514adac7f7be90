/*
 * Shows a non-cancelable dialog from the error dialog layout, with a title, a message and one
 * button. newInstance puts the title and message in the fragment arguments and keeps the click
 * listener in a field. onCreateDialog inflates the layout, binds its views through ButterKnife and
 * fills them from the arguments and from the button text field. Pressing the button always
 * dismisses the dialog, then runs the caller's listener if one was given. onResume stretches the
 * dialog window to the full screen width and height.
 */
package com.braretro.merchant.custom_dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretro.merchant.R;

public class CustomDialogFragment extends DialogFragment {
    /**
     * Button label, read once in onCreateDialog, so setButtonMessage only takes effect when called
     * before the dialog is created.
     */
    private String btnText = "OK";
    /**
     * Caller's button action, set by newInstance or setOnBtnClickListener; null leaves the button
     * as a plain dismiss.
     */
    private View.OnClickListener onBtnClickListener;
    //Internal values
    private static String KEY_MESSAGE = "message";
    private static String KEY_TITLE = "Title";
    @BindView(R.id.txtErrorTitle)
    TextView txtErrorTitle;
    @BindView(R.id.txtErrorMessage)
    TextView txtErrorMessage;

    @BindView(R.id.btnOK)
    Button btnOk;

    //Create a new instance of CustomDialogFragment
    public static CustomDialogFragment newInstance(String title, String msg, View.OnClickListener onBtnClickListener) {
        //Initialize fragment
        CustomDialogFragment f = new CustomDialogFragment();

        //Create bundle and add message and title
        Bundle args = new Bundle();
        // Title and message go in the arguments bundle, which the fragment framework keeps when it
        // recreates the fragment.
        args.putString(KEY_MESSAGE, msg);
        args.putString(KEY_TITLE, title);
        f.setArguments(args);

        //Add the listener if there is any
        f.setOnBtnClickListener(onBtnClickListener);

        return f;
    }

    public void setButtonMessage(String buttonMessage){
        this.btnText = buttonMessage;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /*Get layout from inflater*/
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.layout_error_dialog, null);
        ButterKnife.bind(this, dialogView);

        // The empty override swallows back presses, so together with setCancelable(false) the
        // button is the only way to close the dialog.
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                //NO CODE HERE
            }
        };

        dialog.setCancelable(false);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);

        Bundle bundle = getArguments();

        //Populate the text boxes
        btnOk.setText(btnText);
        txtErrorMessage.setText(bundle.getString(KEY_MESSAGE));
        txtErrorTitle.setText(bundle.getString(KEY_TITLE));

        /*Set listeners */
        if (onBtnClickListener == null) {
            // With no caller listener, the field itself is filled with a dismiss-only action and
            // attached directly.
            onBtnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            };
            btnOk.setOnClickListener(onBtnClickListener);
        } else {
            // The wrapper dismisses first, with state loss allowed so it does not throw after the
            // activity has saved its state, then passes the clicked view on to the caller's
            // listener.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    onBtnClickListener.onClick(v);
                }
            });
        }

        View backgroundView = getView();
        if (backgroundView != null) {
            //Consume background clicks so they won't close the dialog
            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        return dialog;
    }

    /**
     * Set the on OK btn click listener
     *
     * @param onBtnClickListener click listener object
     */
    public void setOnBtnClickListener(View.OnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * Show the fragment
     *
     * @param fm  fragment manager
     * @param tag tag
     */
    public void show(FragmentManager fm, String tag) {
        // FragmentManager throws IllegalStateException when committing after state is saved; it is
        // only printed here, and the dialog is then not shown.
        try {
            super.show(fm, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Width and height are set in onResume, after the dialog has its content, and written back
        // with setAttributes so they take effect; the cast holds because a window's attributes are
        // WindowManager.LayoutParams.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
    }
}
