/*
 * Shows a full-screen dialog from the custom dialog layout, with a title, three descriptions,
 * three benefit lines and one confirm button. newInstance puts every text and the cancelable flag
 * in the arguments and keeps the click listener in a field. onCreateDialog binds the views through
 * ButterKnife and fills them from the arguments. The confirm button always dismisses the dialog,
 * then runs the caller's listener when one was set. onStart resizes the window to fill the screen
 * once the dialog exists.
 */
package com.braretro.merchant.custom_dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretro.merchant.R;

public class SubscriptionDialogFragment extends DialogFragment {

    /**
     * Each text has its own argument key, so onCreateDialog can put it in the matching view.
     */
    private static String KEY_MESSAGE = "description";
    private static String KEY_MESSAGE_2 = "description2";
    private static String KEY_MESSAGE_3 = "description3";
    private static String KEY_TITLE = "Title";
    private static String KEY_BENEFIT_1 = "benefit1";
    private static String KEY_BENEFIT_2 = "benefit2";
    private static String KEY_BENEFIT_3 = "benefit3";
    private static String KEY_BUTTON = "button";
    private static String KEY_CANCELABLE = "cancelable";

    /**
     * Caller's confirm action, set by newInstance or setOnBtnClickListener before the dialog is
     * created; null leaves the button as a plain dismiss.
     */
    private View.OnClickListener onBtnClickListener;
    @BindView(R.id.dialogTitle)
    TextView dialogTitle;
    @BindView(R.id.dialogDescription)
    TextView dialogDescription;
    @BindView(R.id.dialogDescription2)
    TextView dialogDescription2;
    @BindView(R.id.dialogDescription3)
    TextView dialogDescription3;
    @BindView(R.id.benefit1)
    TextView benefit1;
    @BindView(R.id.benefit2)
    TextView benefit2;
    @BindView(R.id.benefit3)
    TextView benefit3;
    @BindView(R.id.dialogSubscribeButton)
    Button dialogButtonConfirm;

    //Create a new instance of SubscriptionDialogFragment
    public static SubscriptionDialogFragment newInstance(String title, String message, String message2, String message3, String benefit1, String benefit2,
                                                         String benefit3, String button, Boolean cancelable, View.OnClickListener onBtnClickListener) {
        //Initialize fragment
        SubscriptionDialogFragment f = new SubscriptionDialogFragment();

        //Create bundle and add the texts
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_MESSAGE_2, message2);
        args.putString(KEY_MESSAGE_3, message3);
        args.putString(KEY_BENEFIT_1, benefit1);
        args.putString(KEY_BENEFIT_2, benefit2);
        args.putString(KEY_BENEFIT_3, benefit3);
        args.putString(KEY_BUTTON, button);
        // cancelable is a Boolean that is unboxed here, so passing null throws
        // NullPointerException.
        args.putBoolean(KEY_CANCELABLE, cancelable);

        f.setArguments(args);

        //Add the listener if there is any
        f.setOnBtnClickListener(onBtnClickListener);

        return f;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        /*Get layout from inflater*/
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog, null);
        ButterKnife.bind(this, dialogView);

        // This override ignores back presses whatever the cancelable flag says, and outside taps
        // are turned off below.
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                //NO CODE HERE
            }
        };

        dialog.setCancelable(getArguments().getBoolean(KEY_CANCELABLE));
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);

        /*Populate the views*/
        Bundle bundle = getArguments();
        dialogButtonConfirm.setText(bundle.getString(KEY_BUTTON));
        // The button is made visible here, whatever state the layout gives it.
        dialogButtonConfirm.setVisibility(View.VISIBLE);
        dialogTitle.setText(bundle.getString(KEY_TITLE));
        dialogDescription.setText(bundle.getString(KEY_MESSAGE));
        // A text missing from the arguments comes back as null, which the TextView shows as empty.
        dialogDescription2.setText(bundle.getString(KEY_MESSAGE_2));
        dialogDescription3.setText(bundle.getString(KEY_MESSAGE_3));
        benefit1.setText(bundle.getString(KEY_BENEFIT_1));
        benefit2.setText(bundle.getString(KEY_BENEFIT_2));
        benefit3.setText(bundle.getString(KEY_BENEFIT_3));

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
            dialogButtonConfirm.setOnClickListener(onBtnClickListener);
        } else {
            dialogButtonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing with state loss allowed avoids a throw after the activity saved
                    // its state; the caller's listener then gets the clicked view.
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
     * Set the on confirm btn click listener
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
        // Commit failures after state saving are only printed, and the dialog is not shown.
        try {
            super.show(fm, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing after super.onStart, which shows the dialog, replaces the window's default size;
        // getDialog is null when the fragment runs without a dialog, hence the check.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
