/*
 * Shows a non-cancelable error dialog with a title, a message and an OK button, and when the
 * button is pressed can end the screen or send the user back to login. newInstance fills in
 * defaults and stores every value in the arguments, and onCreateDialog binds the views and fills
 * them. mStateSaved tracks the lifecycle: onSaveInstanceState sets it and onResume clears it, so
 * show skips silently while the state is saved. viewClicked, wired to the button through
 * ButterKnife, dismisses the dialog and then picks the next step from the message text or the
 * finish flag.
 */
package com.braretro.merchant.custom_dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braretro.merchant.R;
import com.braretro.merchant.activities.LoginActivity;
import com.braretro.merchant.application.SharedPrefs;

public class ErrorDialogFragment extends DialogFragment {
    private String btnText = "OK";
    //Internal values
    private static String KEY_MESSAGE = "message";
    private static String KEY_TITLE = "Title";
    private static String KEY_SHOULD_FINISH = "shouldFinish";
    private static String KEY_BUTTON_TEXT = "buttonText";
    @BindView(R.id.txtErrorTitle)
    TextView txtErrorTitle;
    @BindView(R.id.txtErrorMessage)
    TextView txtErrorMessage;

    @BindView(R.id.btnOK)
    Button btnOk;
    boolean mStateSaved = false;

    //Create a new instance of ErrorDialogFragment
    public static ErrorDialogFragment newInstance(String title, String msg, boolean shouldFinish) {
        //Initialize fragment
        ErrorDialogFragment f = new ErrorDialogFragment();

        //Create bundle and add message, title and finish flag
        Bundle args = new Bundle();
        // msg must not be null, since isEmpty is called on it; an empty message is replaced by the
        // generic retry text.
        args.putString(KEY_MESSAGE, msg.isEmpty() ? "Something went wrong please try again." : msg);
        // A title of "error!" in any case, for example "ERROR!", becomes "Oops!"; any other title,
        // null included, is kept as it is.
        title = "error!".equalsIgnoreCase(title) ? "Oops!":title;
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_SHOULD_FINISH, shouldFinish);

        f.setArguments(args);

        return f;
    }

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

    public void setButtonMessage(String buttonMessage){
        // The label is kept in the field as a fallback, and also written to the arguments when
        // they exist, so a fragment made by newInstance keeps it after being recreated.
        this.btnText = buttonMessage;
        Bundle args = getArguments();
        if (args != null) {
            args.putString(KEY_BUTTON_TEXT, buttonMessage);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /*Get layout from inflater*/
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.layout_error_dialog, null);
        ButterKnife.bind(this, dialogView);

        Bundle bundle = getArguments();

        //Populate the text boxes
        btnOk.setText(bundle.getString(KEY_BUTTON_TEXT, btnText));
        txtErrorMessage.setText(bundle.getString(KEY_MESSAGE));
        txtErrorTitle.setText(bundle.getString(KEY_TITLE));

        Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        // FEATURE_NO_TITLE has to be requested before setContentView, otherwise the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);

        return dialog;

    }

    /**
     * Show the fragment
     *
     * @param fm  fragment manager
     * @param tag tag
     */
    public void show(FragmentManager fm, String tag) {
        // After onSaveInstanceState a commit would throw, so returning here simply skips the
        // dialog.
        if (mStateSaved) {
            return;
        }
        try {
            super.show(fm, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnOK)
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnOK:
                dismiss();
                // A message containing "login again" in any case, such as "Session expired, please
                // login again", takes priority over the finish flag: stored preferences are
                // cleared, LoginActivity is started with CLEAR_TOP and the current activity is
                // finished.
                if (txtErrorMessage.getText().toString().toLowerCase().contains("login again")){
                    SharedPrefs sharedPrefs = new SharedPrefs(getContext());
                    sharedPrefs.clearAll();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }
                else if (getArguments().getBoolean(KEY_SHOULD_FINISH)) {
                    getActivity().finish();
                }
                break;

        }
    }

}
