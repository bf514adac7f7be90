/*
 * Shows a full-screen subscription dialog whose texts and visibility flags come from a
 * SubscriptionConfig, and whose controls pass clicks on to listeners supplied by the caller.
 * newInstance copies the config into the arguments Bundle, stores the six listeners in fields and
 * sets the shared static cancelable flag. onCreateDialog later inflates the layout, binds the
 * views through ButterKnife, applies the arguments and wires each control. Controls that lead away
 * dismiss the dialog before calling their listener. The subscribe button and the cancel label only
 * disable themselves, so buttonsStateAfterClick(true) re-enables them; show, onStart or the caller
 * runs it.
 */
package com.braretro.merchant.custom_dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretro.merchant.R;
import com.braretro.merchant.fragments.SubscriptionConfig;

public class SubscriptionObjectDialogFragment extends DialogFragment {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreateDialog, which reads
     * them; each string must stay distinct, because two keys with the same value would overwrite
     * each other in the Bundle.
     */
    private static String KEY_TITLE = "Title";
    private static String KEY_MESSAGE = "description";
    private static String KEY_MESSAGE_2 = "description2";
    private static String KEY_MESSAGE_3 = "description3";
    private static String KEY_BENEFIT_1 = "benefit1";
    private static String KEY_BENEFIT_2 = "benefit2";
    private static String KEY_BENEFIT_3 = "benefit3";

    private static String KEY_BUTTON = "buttonSubscription";
    private static String KEY_BUTTON_CREDIT_CARD = "buttonCreditCard";

    /**
     * These and the SHOW keys hold booleans, and Bundle.getBoolean returns false for a missing
     * key, so an absent flag hides the matching view.
     */
    private static String KEY_BUTTON_SHOW = "buttonSubscriptionShow";
    private static String KEY_BUTTON_CREDIT_CARD_SHOW= "buttonCreditCardShow";

    private static String KEY_TEXT_CREDIT_CARD_ENDS = "textCreditCard"; //show card ends with...

    private static String KEY_TEXT_CREDIT_CANCEL_LABEL = "textCancelSubscriptionLabel";
    private static String KEY_TEXT_CREDIT_CARD_LABEL = "textCreditCardSubscriptionLabel";
    private static String KEY_SHOW_CREDIT_CANCEL_LABEL = "showCancelSubscriptionLabel";
    private static String KEY_SHOW_CREDIT_CARD_LABEL = "showCancelCreditCardLabel";
    /**
     * Holds the boolean that decides whether the card-ends text is visible, not a text or a
     * button.
     */
    private static String KEY_BUTTON_CREDIT_CARD_ENDS = "textCreditCardEnds";
    private static String KEY_SHOW_BACK_BUTTON = "showBackButton";

    /**
     * Filled by SubscriptionObjectDialogFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateDialog; until then every bound field is null.
     */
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
    @BindView(R.id.cancelSubscriptionLabel)
    TextView cancelSubscriptionLabel;
    @BindView(R.id.dialogCreditCardLabel)
    TextView dialogCreditCardLabel;
    @BindView(R.id.layoutBack)
    FrameLayout backButton;
    @BindView(R.id.logoutLabel)
    TextView logoutLabel;
    @BindView(R.id.chargeCreditCardEnd)
    TextView creditCardEnd;
    @BindView(R.id.dialogSubscribeButton)
    Button dialogSubscribeButton;
    @BindView(R.id.dialogCreditCardButton)
    Button dialogModifyCreditCardButton;

    /**
     * The click callbacks live only in these fields, not in the arguments Bundle. Each is called
     * without a null check, so every control the user can reach needs a non-null listener.
     */
    private View.OnClickListener onBtnClickListener;
    private View.OnClickListener onBtnClickListener2;
    private View.OnClickListener onBtnClickListenerLogOut;
    private View.OnClickListener onBtnClickListenerBack;
    private View.OnClickListener onBtnClickListenerUnsubscription;
    private View.OnClickListener onLblClickListenerCreditCard;

    /**
     * Static, so all instances share it: each newInstance call overwrites it from the config's
     * show-back flag, and whichever instance builds its dialog next reads the latest value.
     */
    private static Boolean dialogCancelable = false;

    public static SubscriptionObjectDialogFragment newInstance(final SubscriptionConfig subscriptionConfig, View.OnClickListener onClickButton,
                                                               View.OnClickListener onClickButton2, View.OnClickListener onClickButtonLogOut,
                                                               View.OnClickListener onClickButtonBack, View.OnClickListener onClickCancelSubscription,
                                                               View.OnClickListener onClickCreditCardLabel)
    {
        Bundle args = new Bundle();
        // The title is a fixed string; it does not come from the config.
        args.putString(KEY_TITLE, "Live Chair Account");
        args.putString(KEY_MESSAGE, subscriptionConfig.getmSubscriptionScreenTitle());
        args.putString(KEY_MESSAGE_2, subscriptionConfig.getmSubscriptionAmount());
        args.putString(KEY_MESSAGE_3, subscriptionConfig.getmSubscriptionAmountTime());
        args.putString(KEY_BENEFIT_1, subscriptionConfig.getmSubscriptionBenefit1());
        args.putString(KEY_BENEFIT_2, subscriptionConfig.getmSubscriptionBenefit2());
        args.putString(KEY_BENEFIT_3, subscriptionConfig.getmSubscriptionBenefit3());

        args.putString(KEY_BUTTON, subscriptionConfig.getmSubscriptionButtonTitle());
        args.putString(KEY_BUTTON_CREDIT_CARD, subscriptionConfig.getmSubscriptionButtonCreditCardTitle());

        args.putBoolean(KEY_BUTTON_SHOW, subscriptionConfig.getmSubscriptionShowButtonSubscription());
        args.putBoolean(KEY_BUTTON_CREDIT_CARD_SHOW, subscriptionConfig.getmSubscriptionShowButtonCreditCard());
        args.putString(KEY_TEXT_CREDIT_CARD_ENDS, subscriptionConfig.getmSubscriptionScreenCardEndsTitle());

        args.putString(KEY_TEXT_CREDIT_CANCEL_LABEL, subscriptionConfig.getmSubscriptionShowLabelCancelTitle());
        args.putBoolean(KEY_SHOW_CREDIT_CANCEL_LABEL, subscriptionConfig.getmSubscriptionShowLabelCancel());

        args.putBoolean(KEY_SHOW_BACK_BUTTON, subscriptionConfig.getmSubscriptionScreenShowBack());
        args.putBoolean(KEY_BUTTON_CREDIT_CARD_ENDS, subscriptionConfig.getmSubscriptionShowScreenCardEndsTitle());

        args.putString(KEY_TEXT_CREDIT_CARD_LABEL, subscriptionConfig.getmSubscriptionLabelCreditCardTitle());
        args.putBoolean(KEY_SHOW_CREDIT_CARD_LABEL, subscriptionConfig.getmSubscriptionShowLabelCreditCard());

        // The same config flag drives both the back button's visibility and whether the dialog is
        // cancelable.
        dialogCancelable = subscriptionConfig.getmSubscriptionScreenShowBack();

        SubscriptionObjectDialogFragment fragment = new SubscriptionObjectDialogFragment();
        fragment.setArguments(args);
        fragment.setOnBtnClickListener(onClickButton);
        fragment.setOnBtnClickListener2(onClickButton2);
        fragment.setOnBtnClickListenerLogOut(onClickButtonLogOut);
        fragment.setOnBtnClickListenerBack(onClickButtonBack);
        fragment.setonBtnClickListenerUnsubscription(onClickCancelSubscription);
        fragment.setOnLblClickListenerCreditCard(onClickCreditCardLabel);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Binding must happen before any of the bound fields below are touched, since they are
        // null until then.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog, null);
        ButterKnife.bind(this, dialogView);
        // The empty onBackPressed swallows the back key, so the back key never closes the dialog
        // even when setCancelable receives true; together with touch-outside off, the controls are
        // what dismiss it.
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                // back key is ignored
            }
        };
        dialog.setCancelable(dialogCancelable);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);

        //get the args
        Bundle args = getArguments();

        //set the title, message and button accordingly
        dialogTitle.setText(args.getString(KEY_TITLE));
        dialogDescription.setText(args.getString(KEY_MESSAGE));
        dialogDescription2.setText(args.getString(KEY_MESSAGE_2));
        dialogDescription3.setText(args.getString(KEY_MESSAGE_3));

        benefit1.setText(args.getString(KEY_BENEFIT_1));
        benefit2.setText(args.getString(KEY_BENEFIT_2));
        benefit3.setText(args.getString(KEY_BENEFIT_3));

        // GONE removes the back control from the layout entirely instead of leaving a blank space.
        if(!args.getBoolean(KEY_SHOW_BACK_BUTTON))
            backButton.setVisibility(View.GONE);
        // A view keeps only one click listener, so the one set further down replaces this one; in
        // effect the back control dismisses the dialog and then notifies onBtnClickListenerBack.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        cancelSubscriptionLabel.setText(args.getString(KEY_TEXT_CREDIT_CANCEL_LABEL));
        if(!args.getBoolean(KEY_SHOW_CREDIT_CANCEL_LABEL))
            cancelSubscriptionLabel.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the card-ends text's space, so the views around it do
        // not shift when it is hidden.
        creditCardEnd.setText(args.getString(KEY_TEXT_CREDIT_CARD_ENDS));
        if(!args.getBoolean(KEY_BUTTON_CREDIT_CARD_ENDS))
            creditCardEnd.setVisibility(View.INVISIBLE);

        // The logout label is always shown with fixed text, whatever the config says.
        logoutLabel.setText("Logout");
        logoutLabel.setVisibility(View.VISIBLE);

        dialogSubscribeButton.setText(args.getString(KEY_BUTTON));
        dialogSubscribeButton.setVisibility(View.VISIBLE);

        dialogModifyCreditCardButton.setText(args.getString(KEY_BUTTON_CREDIT_CARD));
        dialogSubscribeButton.setVisibility(View.VISIBLE);

        dialogCreditCardLabel.setText(args.getString(KEY_TEXT_CREDIT_CARD_LABEL));
        if(!args.getBoolean(KEY_SHOW_CREDIT_CARD_LABEL))
            dialogCreditCardLabel.setVisibility(View.GONE);

        // These checks run after the buttons were made VISIBLE above, so a false flag always wins
        // and hides the button.
        if(!args.getBoolean(KEY_BUTTON_SHOW))
            dialogSubscribeButton.setVisibility(View.GONE);

        if(!args.getBoolean(KEY_BUTTON_CREDIT_CARD_SHOW))
            dialogModifyCreditCardButton.setVisibility(View.GONE);

        // The button disables itself before calling out, so a quick double tap cannot fire the
        // listener twice. The dialog stays open and the button stays disabled until
        // buttonsStateAfterClick(true) runs.
        dialogSubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSubscribeButton.setEnabled(false);
                onBtnClickListener.onClick(v);
            }
        });

        // The order is disable, dismiss, then notify. dismissAllowingStateLoss lets the dismissal
        // go through even when the host has already saved its state.
        dialogModifyCreditCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogModifyCreditCardButton.setEnabled(false);
                dismissAllowingStateLoss();
                onBtnClickListener2.onClick(v);
            }
        });

        // Logout and back never disable themselves, because they dismiss the dialog at once.
        logoutLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                onBtnClickListenerLogOut.onClick(v);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                onBtnClickListenerBack.onClick(v);
            }
        });

        // Like subscribe, this label leaves the dialog open and stays disabled until the controls
        // are re-enabled.
        cancelSubscriptionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSubscriptionLabel.setEnabled(false);
                onBtnClickListenerUnsubscription.onClick(v);
            }
        });

        dialogCreditCardLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCreditCardLabel.setEnabled(false);
                dismissAllowingStateLoss();
                onLblClickListenerCreditCard.onClick(v);
            }
        });


        // When a fragment view exists, an empty listener makes it clickable, so it consumes taps
        // instead of passing them through.
        View view = getView();
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        return dialog;
    }

    /**
     * Each setter only stores the listener. The click handlers read these fields at click time, so
     * a listener set after the dialog is shown still takes effect.
     */
    public void setOnBtnClickListener(View.OnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void setOnBtnClickListener2(View.OnClickListener onBtnClickListener) {
        this.onBtnClickListener2 = onBtnClickListener;
    }

    public void setOnBtnClickListenerLogOut(View.OnClickListener clickListener) {
        this.onBtnClickListenerLogOut = clickListener;
    }

    public void setOnBtnClickListenerBack(View.OnClickListener clickListener) {
        this.onBtnClickListenerBack = clickListener;
    }

    public void setonBtnClickListenerUnsubscription(View.OnClickListener clickListener) {
        this.onBtnClickListenerUnsubscription = clickListener;
    }

    public void setOnLblClickListenerCreditCard(View.OnClickListener clickListener) {
        this.onLblClickListenerCreditCard = clickListener;
    }

    /**
     * Re-enables any already-bound controls before showing. An IllegalStateException from
     * super.show, as when showing after the host saved its state, is printed and swallowed, and
     * the dialog is then simply not shown.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            buttonsStateAfterClick(true);
            super.show(fragmentManager, tag);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On every start, stretches the dialog window to fill the screen in both directions. It also
     * re-enables the controls, so a dialog returning to the foreground is usable again.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
        buttonsStateAfterClick(true);
    }

    public View.OnClickListener getOnLblClickListenerCreditCard() {
        return onLblClickListenerCreditCard;
    }

    /**
     * Sets the enabled state of the four controls that disable themselves on click. Each one is
     * null-checked because show can run before onCreateDialog has bound the views. A null
     * isEnabled would throw when unboxed.
     */
    public void buttonsStateAfterClick(Boolean isEnabled){
        if(cancelSubscriptionLabel != null)
            cancelSubscriptionLabel.setEnabled(isEnabled);
        if(dialogSubscribeButton != null)
            dialogSubscribeButton.setEnabled(isEnabled);
        if(dialogModifyCreditCardButton != null)
            dialogModifyCreditCardButton.setEnabled(isEnabled);
        if(dialogCreditCardLabel != null)
            dialogCreditCardLabel.setEnabled(isEnabled);
    }
}
