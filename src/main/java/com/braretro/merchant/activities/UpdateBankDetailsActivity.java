/*
 * Lets a merchant enter or update a bank account and a payment card on one screen with two
 * collapsible forms, and the show methods keep only one of them expanded at a time. Bank details
 * go to the backend in one of two ways: straight from the typed fields, or as a public token
 * returned by PlaidViewActivity. Both requests report to the same AddPlaidPublicTokenApiListener.
 * A card is saved in three steps: the backend returns a Braintree client token, Braintree turns
 * the typed card into a nonce, and the nonce is posted back to the backend with the last two
 * digits. Each result updates the shared mBankDetails, mCardDetails and mUser state and persists
 * it through updateOfflineData.
 */
package com.braretro.merchant.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.BankAccountDetails;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.SaveCreditCardResponse;
import com.braretro.merchant.utils.PlaidViewActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBankDetailsActivity extends BaseActivity implements PaymentMethodNonceCreatedListener, BraintreeErrorListener {

    /**
     * Starts as whether bank details existed when the screen opened and becomes true after a
     * successful bank save; a successful card save reads it to decide whether registration is
     * complete.
     */
    private boolean areBankDetailsSaved = false;
    /**
     * Starts as whether card details existed when the screen opened and becomes true once the
     * backend confirms a card save.
     */
    private boolean areCCDetailsSaved = false;

    @BindView(R.id.edtCardNumber)
    EditText mEdtCardNumber;
    @BindView(R.id.edtCVV)
    EditText mEdtCvv;
    @BindView(R.id.edtExpiryDate)
    EditText mEdtExpiryDate;
    @BindView(R.id.edtDate)
    EditText mEdtDateOFBirth;
    @BindView(R.id.edtName)
    EditText mEdtBusinessName;
    @BindView(R.id.edtSSN)
    EditText mEdtSSN;
    @BindView(R.id.edtBankAccNumber)
    EditText mEdtBankNumber;
    @BindView(R.id.edtRoutingNumber)
    EditText mEdtRouting;

    //layout for add bank details
    @BindView(R.id.layoutBtnAddBankDetails)
    View layoutBtnAddBankDetails;
    @BindView(R.id.txtAddBankDetailsLabel)
    TextView txtAddBankDetailsLabel;
    @BindView(R.id.imgBankDetailsTriangle)
    ImageView imgBankDetailsTriangle;
    @BindView(R.id.layoutBankDetailsForm)
    View layoutBankDetailsForm;

    @BindView(R.id.layoutBtnAddCardDetails)
    View layoutBtnAddCardDetails;
    @BindView(R.id.txtAddCardDetailsLabel)
    TextView txtAddCardDetailsLabel;
    @BindView(R.id.imgCardDetailsTriangle)
    ImageView imgCardDetailsTriangle;
    @BindView(R.id.layoutCardDetailsForm)
    View layoutCardDetailsForm;

    @BindView(R.id.txtDOBLabel)
    TextView DOBLabel;
    @BindView(R.id.txtBankAccNumberLabel)
    TextView BankAccountLabel;

    /**
     * One instance serves both the manual bank save and the Plaid token submission, so both paths
     * share the same success and error handling.
     */
    private AddPlaidPublicTokenApiListener mAddPlaidPublicTokenApiListener;
    private BTtokenApiListener mBtTokenApiListener;
    /**
     * Created only after the backend returns a client token, because Card.tokenize needs it;
     * Braintree then reports back through onPaymentMethodNonceCreated or onError, which this
     * activity implements.
     */
    BraintreeFragment mBraintreeFragment;
    /**
     * Shown for the whole card flow, from the token request until the save reply or a Braintree
     * error; the bank flow uses showProgressDialog instead.
     */
    private LoadingDialogFragment loadingDialogFragment;
    /**
     * Replaced by the instance that newInstance returns each time an error is shown.
     */
    private ErrorDialogFragment errorDialogFragment;
    @BindView(R.id.add_update_bank_btn)
    Button mAddUpdateBankTv;
    /**
     * Anchored at both ends and made only of digits, so input with spaces, dashes or the asterisks
     * written by populateCardDetails never matches; every alternative accepts a total of 13 to 16
     * digits.
     */
    private String cardRegex = "^(?:4[0-9]{12}(?:[0-9]{3})?|5[1-5][0-9]{14}|6(?:011|5[0-9][0-9])[0-9]{12}|3[47][0-9]{13}|3(?:0[0-5]|[68][0-9])[0-9]{11}|(?:2131|1800|35\\d{3})\\d{11})$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bank_details);
        // Must run after setContentView so the @BindView fields are set before anything below uses
        // them.
        ButterKnife.bind(this);

        areBankDetailsSaved = mBankDetails != null;
        areCCDetailsSaved = mCardDetails != null;
        mAddPlaidPublicTokenApiListener = new AddPlaidPublicTokenApiListener();
        mBtTokenApiListener = new BTtokenApiListener();
        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();

        // The card block runs before the bank block, and each show call collapses the other form,
        // so the later call wins. With nothing saved the bank form ends expanded, with only bank
        // details saved the card form stays expanded, and with both saved neither show method
        // runs, so the layout's own visibility applies.
        if (mCardDetails != null) {
            areCCDetailsSaved = true;
            populateCardDetails();
        }else{
            showCardDetailsForm();
        }

        if (mBankDetails != null) {
            areBankDetailsSaved = true;
            populateBankDetails();
        }else{
            showBankDetailsForm();
        }

        // Inserts the slash of an MM/YY expiry date automatically while the user types.
        mEdtExpiryDate.addTextChangedListener(new TextWatcher() {
            // True when the text before the current edit did not end with a slash.
            boolean appendSlash = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Recorded before the edit so that deleting can be told apart from typing:
                // backspacing "12/" sees a trailing slash, so appendSlash is false and the
                // remaining "12" does not get its slash back.
                appendSlash = !s.toString().endsWith("/");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "1" and then "2" reaches length 2 with appendSlash true, so the text
                // becomes "12/"; the check fires only when the text is exactly two characters
                // long.
                if (s.length() == 2 && appendSlash) {
                    s.append("/");
                }
            }
        });

    }

    /**
     * Fills the bank form from mBankDetails; the account number, date of birth and routing number
     * must be non-null because trim is called on them.
     */
    private void populateBankDetails(){
        mEdtBankNumber.setText(mBankDetails.getBankAccountNumber().trim());
        mEdtDateOFBirth.setText(mBankDetails.getDob().trim());
        mEdtBusinessName.setText(mBankDetails.getDba());
        mEdtRouting.setText(mBankDetails.getRoutingNumber().trim());
        mEdtSSN.setText(mBankDetails.getSsn());
        // When the stored account number is non-empty, the untrimmed value overwrites the trimmed
        // one set above.
        if(!mBankDetails.getBankAccountNumber().isEmpty()) {
            mEdtBankNumber.setText(mBankDetails
                    .getBankAccountNumber());
        }
    }

    /**
     * Only the last two digits are kept locally, so the field shows 14 asterisks followed by them,
     * for example "**************34". This text fails cardRegex, so the full number has to be
     * typed again before the card can be re-saved.
     */
    private void  populateCardDetails(){
        mEdtCardNumber.setText("**************"+mCardDetails.getLastTwoCardDig());
    }

    /**
     * One handler for every button on the screen, chosen by the id of the clicked view.
     */
    @OnClick({R.id.layoutBtnAddCardDetails,R.id.layoutBtnAddBankDetails,R.id.edtDate, R.id.add_update_bank_btn, R.id.add_using_plaid_btn, R.id.layoutBack,R.id.save_card_btn})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_update_bank_btn:
                // A manual bank entry sends the typed fields along with the literal "1". The reply
                // goes to AddPlaidPublicTokenApiListener, which closes the progress dialog opened
                // here.
                if (validateBankDetail()) {
                    String businessName = mEdtBusinessName.getText().toString();
                    String dob = mEdtDateOFBirth.getText().toString();
                    String ssn = mEdtSSN.getText().toString();
                    String bankAccNumber = mEdtBankNumber.getText().toString();
                    String routingNumber = mEdtRouting.getText().toString();
                    String userId = mUser.getId().toString();
                    String apiToken = mUser.getApiToken();
                    showProgressDialog("Hang tight. We\u2019ll be right with you. \ud83d\ude0e");

                    BrareTroApi.getInstance().addBankDetails(this, apiToken,
                            userId, businessName, "1", dob, routingNumber, bankAccNumber, ssn,
                            mAddPlaidPublicTokenApiListener, mAddPlaidPublicTokenApiListener);

                }
                break;
            // The Plaid path needs a date of birth because onActivityResult sends the field's text
            // along with the public token; without one, the user is offered the date picker first.
            case R.id.add_using_plaid_btn: // show DOB requirement dialog
                boolean hasDOB = !mEdtDateOFBirth.getText().toString().trim().isEmpty();
                if (!hasDOB) {
                    showDobRequiredDialog();
                } else {
                    showPlaidView();
                }
                break;
            case R.id.edtDate:
                showDatePicker();
                break;
            case R.id.layoutBack:
                finish();
                break;
            // Tapping the bank header while its form is open switches to the card form rather than
            // collapsing both; the card header below works the same way in reverse.
            case R.id.layoutBtnAddBankDetails:
                if(layoutBankDetailsForm.getVisibility() == View.VISIBLE){
                    showCardDetailsForm();
                }else{
                    showBankDetailsForm();
                }
                break;
            case R.id.layoutBtnAddCardDetails:
                if(layoutCardDetailsForm.getVisibility() == View.VISIBLE)
                {
                    showBankDetailsForm();
                }else{
                    showCardDetailsForm();
                }
                break;
            case R.id.save_card_btn:
                // The loading dialog stays up through the token request, tokenization and the
                // save, and the listeners or onError close it when the flow ends.
                if (validateCardDetails()) {
                    loadingDialogFragment.show(getSupportFragmentManager(),"loading");
                    BrareTroApi.getInstance().getBTToken(this, mUser.getApiToken(), mUser.getId().toString(),
                            mBtTokenApiListener, mBtTokenApiListener);
                }
                break;
        }
    }

    /**
     * onActivityResult checks only the result code, not this request code.
     */
    private void showPlaidView() {

        Intent i = new Intent(this, PlaidViewActivity.class);
        startActivityForResult(i, 1);

    }

    /**
     * Checks the fields in order and stops at the first failure, so each tap flags at most one
     * field. The SSN must be exactly 4 characters after trimming: "1234" passes, "123" and "12345"
     * fail. The business name is not checked.
     */
    private boolean validateBankDetail() {


        boolean valid = false;
        if (TextUtils.getTrimmedLength(mEdtDateOFBirth.getText()) == 0) {
            mEdtDateOFBirth.setError("Please enter a valid Birth date");
        } else if (TextUtils.getTrimmedLength(mEdtSSN.getText()) != 4) {
            mEdtSSN.setError("Please enter a valid SSN");
        } else if (TextUtils.getTrimmedLength(mEdtBankNumber.getText()) == 0) {
            mEdtBankNumber.setError("Please enter a valid Bank account Number");
        } else if (TextUtils.getTrimmedLength(mEdtRouting.getText()) == 0) {
            mEdtRouting.setError("Please enter a valid Routing Number");
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Also stops at the first failure: card number against cardRegex, then a CVV length of 3 or 4
     * characters (untrimmed), then the expiry format.
     */
    private boolean validateCardDetails() {

        boolean valid = false;

        if (!cardValidate(mEdtCardNumber.getText().toString())) {
            mEdtCardNumber.setError("Please enter a valid card number.");
        } else if (mEdtCvv.getText().toString().length() < 3 || mEdtCvv.getText().toString().length() > 4) {
            mEdtCvv.setError("Please enter a valid card CVV");
        } else if (!validateCardExpiryDate(mEdtExpiryDate.getText().toString()) || mEdtExpiryDate.getText().toString() == null) {
            mEdtExpiryDate.setError("Please enter a valid Card Expiry Date");
        } else {
            valid = true;
        }

        return valid;
    }

    private boolean cardValidate(String card) {
        return card.matches(cardRegex);
    }

    /**
     * Requires a two-digit month from 01 to 12, a slash and a two-digit year: "09/27" passes,
     * while "9/27" and "13/27" fail. Whether the date has already passed is not checked.
     */
    boolean validateCardExpiryDate(String date) {
        return date.matches("(?:0[1-9]|1[0-2])/[0-9]{2}");
    }


    /**
     * The positive button opens the date picker so the user can supply the missing date; the
     * negative button only closes the dialog.
     */
    private void showDobRequiredDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Required!")
                .setMessage("We required your Date of Birth to add your bank account in Live-chair.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showDatePicker();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Writes the chosen date as year-month-day with zero padding.
     */
    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                String yearStr = year + "";
                String monthStr = "";
                // DatePicker months are zero-based, so the index is raised by one before padding:
                // month index 2 and day 5 become "03" and "05".
                if (monthOfYear + 1 < 10)
                    monthStr = "0" + (monthOfYear + 1);
                else
                    monthStr = (monthOfYear + 1) + "";

                String dayOfMonthStr = "";
                if (dayOfMonth < 10)
                    dayOfMonthStr = "0" + dayOfMonth;
                else dayOfMonthStr = dayOfMonth + "";
                mEdtDateOFBirth.setText(yearStr + "-" + monthStr + "-" + dayOfMonthStr);
            }

        };

        // The picker opens on today's date.
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(
                this, date, mYear, mMonth, mDay);
        // A maximum of one second before now keeps today selectable but blocks every future day.
        mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        mDatePicker.show();
    }

    /**
     * Expands the bank form, gives its header the indigo background with a white label and turns
     * the triangle 180 degrees, then collapses the card form so only the bank form stays open.
     */
    public void showBankDetailsForm(){
        layoutBtnAddBankDetails.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.indigo_bg, getTheme()));
        layoutBankDetailsForm.setVisibility(View.VISIBLE);
        txtAddBankDetailsLabel.setTextColor(Color.WHITE);
        imgBankDetailsTriangle.setRotation(180);
        imgBankDetailsTriangle.invalidate();
        hideCardDetailsForm();
    }

    /**
     * Restores the collapsed look: ultraviolet header, indigo label text and the triangle back at
     * 0 degrees.
     */
    public void hideBankDetailsForm(){
        layoutBtnAddBankDetails.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.ultraviolet_bg, getTheme()));
        layoutBankDetailsForm.setVisibility(View.GONE);
        txtAddBankDetailsLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.indigo_bg, getTheme()));
        imgBankDetailsTriangle.setRotation(0);
        imgBankDetailsTriangle.invalidate();
    }

    /**
     * Mirror of showBankDetailsForm: expands the card form and highlights its header, then
     * collapses the bank form.
     */
    public void showCardDetailsForm(){
        layoutBtnAddCardDetails.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.indigo_bg, getTheme()));
        layoutCardDetailsForm.setVisibility(View.VISIBLE);
        txtAddCardDetailsLabel.setTextColor(Color.WHITE);
        imgCardDetailsTriangle.setRotation(180);
        imgBankDetailsTriangle.invalidate();
        hideBankDetailsForm();
    }

    /**
     * Restores the collapsed look for the card header and hides the card form.
     */
    public void hideCardDetailsForm(){
        layoutBtnAddCardDetails.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.ultraviolet_bg, getTheme()));
        layoutCardDetailsForm.setVisibility(View.GONE);
        txtAddCardDetailsLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.indigo_bg, getTheme()));
        imgCardDetailsTriangle.setRotation(0);
        imgBankDetailsTriangle.invalidate();
    }


    /******************************************BT Token Listener **************************************/
    private class BTtokenApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        /**
         * Volley leaves networkResponse null when no HTTP reply arrived, so that case is shown as
         * a connectivity problem; otherwise the HTTP status code is shown.
         */
        @Override
        public void onErrorResponse(VolleyError error) {

            loadingDialogFragment.dismissAllowingStateLoss();
            String message = null;
            if (error.networkResponse != null) {
                message = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
            } else {
                message = "Please check your internet connection.";
            }

            errorDialogFragment = errorDialogFragment.newInstance("Error!", message, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        /**
         * Handles the client token reply. Only the exact, case-sensitive status "successful" goes
         * on to tokenization; any other status is parsed into the backend Error model and shown.
         */
        @Override
        public void onResponse(JSONObject response) {

            Gson gson = new GsonBuilder().create();
            String status;
            try {
                status = response.getString("status");
                if (status.equals("successful")) {
                    String btToken = response.getString("bt_token");
                    String cardNumber = mEdtCardNumber.getText().toString();

                    String cvv = mEdtCvv.getText().toString();
                    String expDate = mEdtExpiryDate.getText().toString();

                    try {
                        // The fragment is attached to this activity with the token as its
                        // authorization. A rejected token goes to onError, which closes the
                        // loading dialog, and the method returns before tokenizing.
                        mBraintreeFragment = BraintreeFragment.newInstance(UpdateBankDetailsActivity.this, btToken);

                    } catch (InvalidArgumentException e) {
                        // There was an issue with your authorization string.
                        e.printStackTrace();
                        onError(e);
                        return;
                    }

                    // The card is built from the raw field texts, with the expiry in the MM/YY
                    // form that validateCardExpiryDate enforced.
                    CardBuilder cardBuilder = new CardBuilder()
                            .cardNumber(cardNumber)
                            .expirationDate(expDate)
                            .cvv("" + cvv);

                    // Runs asynchronously: the outcome arrives later in
                    // onPaymentMethodNonceCreated or onError, so the loading dialog stays visible
                    // for now.
                    Card.tokenize(mBraintreeFragment, cardBuilder);
                }else {
                    com.braretro.merchant.network.response_models.Error error_resp =  gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                    String errMessage = "";

                    if (error_resp.getErrorDetails() != null) {
                        List<String> errorList = error_resp.getErrorDetails();

                        // Each detail is followed by a newline, so ["a","b"] becomes "a\nb\n"; an
                        // empty list leaves the message empty.
                        for (String errorStr: errorList) {
                            errMessage = errMessage.concat(errorStr).concat("\n");
                        }
                    }else{
                        errMessage = error_resp.getStatusMessage();
                    }
                    loadingDialogFragment.dismissAllowingStateLoss();
                    errorDialogFragment = errorDialogFragment.newInstance("Error", errMessage, false);
                    errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that lacks status or bt_token ends in onError, which shows the generic
                // card failure text.
                onError(e);
            }


        }

    }

    /******************************************  Save credit card listener **************************************/
    private class SaveCreditCardApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {


        /**
         * Same Volley error mapping as the token listener; it also closes the loading dialog left
         * open from the card flow.
         */
        @Override
        public void onErrorResponse(VolleyError error) {

            loadingDialogFragment.dismissAllowingStateLoss();
            String message = null;
            if (error.networkResponse != null) {
                message = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
            } else {
                message = "Please check your internet connection.";
            }

            errorDialogFragment = errorDialogFragment.newInstance("Error!", message, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {


            // Closed before parsing so the success or error dialog appears on its own.
            loadingDialogFragment.dismissAllowingStateLoss();

            Gson gson = new Gson();

            SaveCreditCardResponse saveCreditCardResponse = gson.fromJson(response.toString(), SaveCreditCardResponse.class);

            // getStatus must be non-null; the comparison here is case-sensitive, unlike the bank
            // listener.
            if(saveCreditCardResponse.getStatus().equals("successful")){
                areCCDetailsSaved = true;
                loadingDialogFragment.dismissAllowingStateLoss();

                // The server's copy of the card details replaces the cached one and is persisted
                // before the next step is chosen.
                mCardDetails = saveCreditCardResponse.getCcbtDetails();
                updateOfflineData();
                // Registration step 6 is stored only when a bank account is also saved. Otherwise
                // the bank form is opened so the user can finish there. The success dialog gets
                // true in the first case and false in the second.
                if(areBankDetailsSaved){
                    mUser.setRegistrationStep(6);
                    updateOfflineData();
                    ErrorDialogFragment.newInstance("Success", "Your card has been added.", true)
                            .show(getSupportFragmentManager(), "success");
                }else{
                    showBankDetailsForm();
                    ErrorDialogFragment.newInstance("Success", "Your card has been added.", false)
                            .show(getSupportFragmentManager(), "success");
                }
            }else {
                // error
                com.braretro.merchant.network.response_models.Error error_resp = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);

                String message = "";

                // Unlike the other listeners, an empty detail list also falls back to the status
                // message.
                if (error_resp.getErrorDetails() != null && error_resp.getErrorDetails().size() > 0) {
                    List<String> errorList = error_resp.getErrorDetails();

                    for (String errorStr : errorList) {
                        message = message.concat(errorStr).concat("\n");
                    }
                } else {
                    message = error_resp.getStatusMessage();
                }

                errorDialogFragment = errorDialogFragment.newInstance("Oops!", message, false);
                errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");


            }




        }
    }


    /**
     * Handles replies to both addBankDetails and addPlaidPublicToken; it is created once in
     * onCreate and reused for every request.
     */
    private class AddPlaidPublicTokenApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {

            // Closes the dialog from showProgressDialog before any outcome is shown.
            dismissProgressDialog();
            String message = null;
            if (error.networkResponse != null) {
                message = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
            } else {
                message = "Please check your internet connection.";
            }

            errorDialogFragment = errorDialogFragment.newInstance("Error!", message, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {


            dismissProgressDialog();

            Gson gson = new GsonBuilder().create();

            try {

                // The status is compared case-insensitively here, so "Successful" also counts as
                // success.
                boolean isStatusSuccess = response.getString("status").equalsIgnoreCase("successful");

                if (isStatusSuccess) {

                    // After a bank save the card form is expanded, moving the user on to the card
                    // step.
                    showCardDetailsForm();
                    JSONObject bankDetails = response.getJSONObject("bank_details");
                    // The server's bank_details object replaces mBankDetails, and wallet_balance
                    // is handed to setWalletAmount. Registration step 6 is stored whether or not a
                    // card exists, and then persisted.
                    mBankDetails = gson.fromJson(bankDetails.toString(), BankAccountDetails.class);
                    setWalletAmount(response.getString("wallet_balance"));
                    mUser.setRegistrationStep(6);
                    updateOfflineData();
                    areBankDetailsSaved = true;
                    mEdtBankNumber.setText(mBankDetails.getBankAccountNumber().trim());
                    mEdtDateOFBirth.setText(mBankDetails.getDob().trim());
                    // When the server returns no business name, the field shows the user's first
                    // and last names joined by a space.
                    mEdtBusinessName.setText(mBankDetails.getDba() == null ? getUser_2().getFname() + " " + getUser_2().getLname() : mBankDetails.getDba());
                    mEdtRouting.setText(mBankDetails.getRoutingNumber().trim());
                    mEdtSSN.setText(mBankDetails.getSsn());

                    ErrorDialogFragment.newInstance("Success", "Bank details saved successfully", false)
                            .show(getSupportFragmentManager(), "success");
                }
                // error
                else {
                    com.braretro.merchant.network.response_models.Error error_resp = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);

                    String message = "";

                    if (error_resp.getErrorDetails() != null) {
                        List<String> errorList = error_resp.getErrorDetails();

                        for (String errorStr : errorList) {
                            message = message.concat(errorStr).concat("\n");
                        }
                    } else {
                        message = error_resp.getStatusMessage();
                    }

                    errorDialogFragment = errorDialogFragment.newInstance("Error", message, false);
                    errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");

                }
            } catch (JSONException e) {
                // A parse failure is only logged; the progress dialog is already closed, so no
                // message appears and the screen stays as it was.
                e.printStackTrace();
            }

        }
    }

    /************************************* Implemented some methods from Braintree    ************************************************/
    @Override
    public void onError(Exception error) {
        // Braintree calls this for tokenization failures, and the token listener calls it directly
        // for a bad token or an unreadable reply; either way the loading dialog is closed first.
        loadingDialogFragment.dismissAllowingStateLoss();
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            // Only errors tied to the "creditCard" key show Braintree's own message; other field
            // errors and every other exception type get the generic text.
            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
            if (cardErrors != null) {
                errorDialogFragment = errorDialogFragment.newInstance("Error!", errorWithResponse.getMessage(), false);
            } else {
                errorDialogFragment = errorDialogFragment.newInstance("Error!", "We were unable to add your card, please check that all the fields are correct and try again. " +
                        "If you continue to have issues, please contact support.", false);
            }
        } else {
            errorDialogFragment = errorDialogFragment.newInstance("Error!", "We were unable to add your card, please check that all the fields are correct and try again. " +
                    "If you continue to have issues, please contact support.", false);
        }

        errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");


    }



    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // Runs once Braintree has tokenized the card; the backend receives only the nonce, never
        // the raw number or CVV.
        String nonce = paymentMethodNonce.getNonce();
        String cardType = paymentMethodNonce.getTypeLabel();
        String description = paymentMethodNonce.getDescription();
        // The description must have at least two characters; its last two are taken as the card's
        // trailing digits, so a description ending in "34" sends "34" as last_two_card_dig.
        char secondLastDigit = description.charAt(description.length() - 2);
        char lastDigit = description.charAt(description.length() - 1);
        String lastTwoCardDigit = "" + secondLastDigit + lastDigit;

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", mUser.getId().toString());
        params.put("api_token", mUser.getApiToken());
        params.put("nonce", nonce);
        params.put("last_two_card_dig", lastTwoCardDigit);
        params.put("card_type", cardType);
        params.put("role", mUser.getRole());


        // Separate listener instances serve success and failure; both paths close the loading
        // dialog opened before the token request.
        BrareTroApi.getInstance().saveCreditCard(UpdateBankDetailsActivity.this, params, new SaveCreditCardApiListener(),
                new SaveCreditCardApiListener());

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result is treated as a Plaid reply whatever its requestCode, and data must carry
        // the publicToken extra; a cancelled result does nothing. The date of birth field is sent
        // with the token, which is why the Plaid button requires it.
        if (resultCode == RESULT_OK) {
            String publicToken = data.getStringExtra("publicToken");
            showProgressDialog("Hang tight. We\u2019ll be right with you. \ud83d\ude0e");
            BrareTroApi.getInstance().addPlaidPublicToken(this,
                    mUser.getApiToken().toString(),
                    mUser.getId().toString(),
                    publicToken,
                    mEdtDateOFBirth.getText().toString()
                    ,
                    mAddPlaidPublicTokenApiListener,
                    mAddPlaidPublicTokenApiListener);
        }
    }


}
