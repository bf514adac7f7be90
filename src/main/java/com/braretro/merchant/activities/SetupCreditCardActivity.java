/*
 * Collects card details, checks them locally, then runs a chain of callbacks: fetch a Braintree
 * client token, tokenize the card, post the resulting nonce to the server, and optionally start a
 * subscription. Each step's listener starts the next step, so the order is fixed by the callbacks
 * rather than by one method. The save button is disabled when the chain starts, and each failure
 * path re-enables it and shows an error dialog. The intent extras decide whether a successful save
 * ends in a success dialog or goes on to the subscription request, and whether a custom message is
 * shown.
 */
package com.braretro.merchant.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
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
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.SaveCreditCardResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupCreditCardActivity extends BaseActivity implements PaymentMethodNonceCreatedListener,
														         BraintreeErrorListener{
	@BindView(R.id.layoutCardDetailsForm)View layoutCardDetailsForm;
	@BindView(R.id.edtCardNumber)EditText mEdtCardNumber;
	@BindView(R.id.edtCVV)EditText mEdtCvv;
	@BindView(R.id.edtExpiryDate)EditText mEdtExpiryDate;
	@BindView(R.id.txtCardTitle)TextView txtCardTitle;
	@BindView(R.id.subscriptionMessage)TextView subscriptionMessage;
	@BindView(R.id.save_card_btn)TextView saveCardButton;
	/**
	 * Set true here when card details already exist and again after the server confirms a save.
	 */
	private boolean areCCDetailsSaved = false;
	private ErrorDialogFragment errorDialogFragment;
	private LoadingDialogFragment loadingDialogFragment;
	private BTtokenApiListener mBtTokenApiListener;
	/**
	 * One instance serves as both the success and the error listener of the subscription request.
	 */
	private DoSubscriptionListener doSubscriptionListener = new DoSubscriptionListener();
	private boolean doSubscription;
	private String customTitle;
	BraintreeFragment mBraintreeFragment;
	/**
	 * Accepts only a run of digits with no spaces or dashes: for example 4 followed by 12 or 15
	 * digits (13 or 16 in all), 51–55 followed by 14 digits, or 34/37 followed by 13 digits.
	 */
	private String cardRegex = "^(?:4[0-9]{12}(?:[0-9]{3})?|5[1-5][0-9]{14}|6(?:011|5[0-9][0-9])[0-9]{12}|" +
			"3[47][0-9]{13}|3(?:0[0-5]|[68][0-9])[0-9]{11}|(?:2131|1800|35\\d{3})\\d{11})$";

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_credit_card_form);
		ButterKnife.bind(this);

		// The button starts enabled; submitting disables it until a failure callback turns it back
		// on.
		buttonsStateAfterClick(true);
		txtCardTitle.setVisibility(View.GONE);

		Bundle extras = getIntent().getExtras();
		doSubscription = extras.getBoolean("SUBSCRIBE");
		customTitle = extras.getString("TITLE");

		// A non-empty TITLE extra is shown as the message above the form; an empty one hides the
		// message.
		if (!customTitle.isEmpty()){
			subscriptionMessage.setVisibility(View.VISIBLE);
			subscriptionMessage.setText(customTitle);
		}else{
			subscriptionMessage.setVisibility(View.GONE);
		}

		// The form is made visible only when mCardDetails is null; otherwise it keeps the
		// visibility set in the layout.
		areCCDetailsSaved = mCardDetails == null ? false : true;

		mBtTokenApiListener = new BTtokenApiListener();
		loadingDialogFragment = new LoadingDialogFragment();
		errorDialogFragment = new ErrorDialogFragment();

		if (mCardDetails == null){
			showCardDetailsForm();
		}
		if (doSubscription){
			// In subscription mode a successful save goes on to the subscription request instead
			// of showing a success dialog.
			saveCardButton.setText("Save and Start Live Chair Access");
		}
		// Appends a "/" after the month unless the user is deleting it
		mEdtExpiryDate.addTextChangedListener(new TextWatcher() {
			// Captured before each edit, so afterTextChanged knows whether the text ended in "/"
			// before the change.
			boolean appendSlash = true;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Deleting back from "01/" sees the "/" here, so appendSlash turns false and the
				// slash is not added again when the text drops to "01".
				appendSlash = !s.toString().endsWith("/");
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing "0" then "1" gives "01" with appendSlash true, so the text becomes "01/".
				if (s.length() == 2 && appendSlash)
					s.append("/");
			}
		});
    }


	/**
	 * The back layout and the save button share this handler and are told apart by view id.
	 */
	@OnClick({R.id.save_card_btn, R.id.layoutBack})
	public void viewClicked(View view) {
		switch (view.getId()){
			case R.id.layoutBack:
				finish();
				break;
			case R.id.save_card_btn:
				if (validateCardDetails()){

					// Disabling the button blocks a second submit while the token request and
					// tokenization are running.
					buttonsStateAfterClick(false);

					if (!loadingDialogFragment.isAdded())
					loadingDialogFragment.show(getSupportFragmentManager(), "loading");
					// The same listener object handles both the success and the error of the token
					// request.
					BrareTroApi.getInstance().getBTToken(this,
							mUser.getApiToken(), mUser.getId().toString(), mBtTokenApiListener, mBtTokenApiListener);
				}
				break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, so only one field shows an error at a
	 * time.
	 */
	private boolean validateCardDetails() {
		boolean isDetailAvailable;
		if (!cardValidate(mEdtCardNumber.getText().toString())){
			mEdtCardNumber.setError("Please enter a valid card number.");
			isDetailAvailable = false;
		}else if ((mEdtCvv.getText().toString().length() < 3) || (mEdtCvv.getText().toString().length() > 4)){
			mEdtCvv.setError("Please enter a valid card CVV");
			isDetailAvailable = false;
		}else if (!validateCardExpiryDate(mEdtExpiryDate.getText().toString()) || mEdtExpiryDate.getText().toString() == null){
			mEdtExpiryDate.setError("Please enter a valid Card Expiry Date");
			isDetailAvailable = false;
		}else {
			isDetailAvailable = true;
		}
		return isDetailAvailable;
	}

	private boolean cardValidate(String cardNo){
		return cardNo.matches(cardRegex);
	}

	boolean validateCardExpiryDate(String date){
		// "01/27" and "12/99" match; "13/27", "1/27" and "01/2027" do not.
		String regex = "(?:0[1-9]|1[0-2])/[0-9]{2}";
		return date.matches(regex);
	}

	public void showCardDetailsForm(){
		layoutCardDetailsForm.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(Exception error) {
		loadingDialogFragment.dismissAllowingStateLoss();
		if (error instanceof ErrorWithResponse) {
			ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
			// Only an error that names the creditCard field shows the server's own message; all
			// other errors show the generic text.
			if (errorWithResponse.errorFor("creditCard") != null) {
				// There is an issue with the credit card.
				String errorMessage = errorWithResponse.getMessage();
				errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
			}else {
				errorDialogFragment = ErrorDialogFragment.newInstance("Error!", "We were unable to add your card, please check that all the fields are correct and try again. If you continue to have issues, please contact support." ,false);
			}
		}else {
			errorDialogFragment = ErrorDialogFragment.newInstance("Error!", "We were unable to add your card, please check that all the fields are correct and try again. If you continue to have issues, please contact support." ,false);
		}
		buttonsStateAfterClick(true);
		errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
	}

	@Override
	public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
		String mNonce = paymentMethodNonce.getNonce();
		String cardType = paymentMethodNonce.getTypeLabel();
		String description = paymentMethodNonce.getDescription();
		// Takes the last two characters of the description, so a description ending in "4242"
		// gives "42"; the description must have at least two characters.
		String mLastTwoDig = description.charAt(description.length()-2) + "" + description.charAt(description.length()-1);

		HashMap<String, String> mValue = new HashMap<>();
		mValue.put("user_id", mUser.getId().toString());
		mValue.put("api_token", mUser.getApiToken());
		mValue.put("nonce", mNonce);
		mValue.put("last_two_card_dig", mLastTwoDig);
		mValue.put("card_type", cardType);
		mValue.put("role", mUser.getRole());

		// Two separate listener instances handle success and error; the class holds no state of
		// its own, so they act the same as one.
		BrareTroApi.getInstance().saveCreditCard(this, mValue, new SaveCreditCardApiListener(), new SaveCreditCardApiListener());
	}


	/**
	 * Handles the server's reply to the save-card request.
	 */
	private class SaveCreditCardApiListener implements Response.Listener<JSONObject>, Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			loadingDialogFragment.dismissAllowingStateLoss();
			String errorMessage;
			// A networkResponse means the server answered with an error status; without one, no
			// response was received.
			if (error.networkResponse != null){
				errorMessage = "Something went wrong on the server.\n" + "Status Code : " + error.networkResponse.statusCode;
			}else {
				errorMessage = "Please check your internet connection.";
			}
			errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
			buttonsStateAfterClick(true);
			errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
		}

		@Override
		public void onResponse(JSONObject response) {
			// The loading dialog is dismissed on every reply; only the failure branch re-enables
			// the button.
			loadingDialogFragment.dismissAllowingStateLoss();
			Gson gson = new Gson();
			SaveCreditCardResponse saveCardResponse = gson.fromJson(response.toString(), SaveCreditCardResponse.class);
			if (saveCardResponse.getStatus().equals("successful")){
				areCCDetailsSaved = true;
				// The saved card details from the response replace mCardDetails before
				// updateOfflineData runs.
				mCardDetails = saveCardResponse.getCcbtDetails();
				updateOfflineData();
				if (doSubscription){
					try {
						// Waits 500 ms before sending the subscription request.
						Thread.sleep(500);
						startSubscription();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}

				}else {
					ErrorDialogFragment.newInstance("Success", "Your card has been added.", true).show(getSupportFragmentManager(), "success");
				}

			}else {
				com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
				String errorMessage = "";
				// Each error detail goes on its own line, so ["a","b"] gives "a\nb\n"; a null or
				// empty list falls back to the status message.
				if ((error.getErrorDetails() != null) && (error.getErrorDetails().size() > 0)){
					for (String str : error.getErrorDetails()){
						errorMessage = errorMessage.concat(str).concat("\n");
					}
				}else {
					errorMessage = error.getStatusMessage();
				}
				errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMessage, false);
				buttonsStateAfterClick(true);
				errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
			}
		}
	}


	/**
	 * The subscription request uses the user's API token and id, with doSubscriptionListener for
	 * both outcomes.
	 */
	private void startSubscription() {
		BrareTroApi.getInstance().getSubscribed(this, mUser.getApiToken(), mUser.getId().toString(),
				doSubscriptionListener, doSubscriptionListener);
	}


	/**
	 * Does not touch the loading dialog or the button, so after a successful save the button stays
	 * disabled whatever the subscription outcome.
	 */
	private class DoSubscriptionListener implements Response.Listener<JSONObject>, Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			String errorMessage;
			if (error.networkResponse != null){
				errorMessage = "Something went wrong on the server.\n" + "Status Code : " + error.networkResponse.statusCode;
			}else {
				errorMessage = "Please check your internet connection.";
			}
			ErrorDialogFragment.newInstance("Error!", errorMessage, false).show(getSupportFragmentManager(), "error_dialog");
		}

		@Override
		public void onResponse(JSONObject response) {
			Gson gson = new GsonBuilder().create();
			try {
				if (response.getString("status").equals("successful")){
					// A successful subscription closes the activity.
					finish();
				}else {
					com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
					String errorMessage = "";
					// Unlike the save listener, only a null list falls back to the status message;
					// an empty list gives an empty message.
					if ((error.getErrorDetails() != null)){
						for (String str : error.getErrorDetails()){
							errorMessage = errorMessage.concat(str).concat("\n");
						}
					}else {
						errorMessage = error.getStatusMessage();
					}
					ErrorDialogFragment.newInstance("Error", errorMessage, false).show(getSupportFragmentManager(), "error_dialog");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ErrorDialogFragment.newInstance("Error!", "Something went wrong on the server.", false).show(getSupportFragmentManager(), "error_dialog");
			}


		}
	}

	/**
	 * Handles the client-token request, which is the first network step after validation.
	 */
	private class BTtokenApiListener implements Response.Listener<JSONObject>, Response.ErrorListener{
		@Override
		public void onErrorResponse(VolleyError error) {
			loadingDialogFragment.dismissAllowingStateLoss();
			String errorMessage;
			if (error.networkResponse != null){
				errorMessage = "Something went wrong on the server.\n" + "Status Code : " + error.networkResponse.statusCode;
			}else {
				errorMessage = "Please check your internet connection.";
			}
			errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
			buttonsStateAfterClick(true);
			errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
		}

		@Override
		public void onResponse(JSONObject response) {
			Gson gson = new GsonBuilder().create();

			try {
				com.braretro.merchant.network.response_models.Error error;
				String errorMessage = "";
				// The token is used only to create the BraintreeFragment; the card fields are read
				// again from the form at this point.
				if (response.getString("status").equals("successful")){
					String mBtToken = response.getString("bt_token");
					String cardNo = mEdtCardNumber.getText().toString();
					String cardCvv = mEdtCvv.getText().toString();
					String expiryDate = mEdtExpiryDate.getText().toString();
					try {
						// An invalid token throws here; the handler shows an error, re-enables the
						// button and returns before tokenizing.
						mBraintreeFragment = BraintreeFragment.newInstance(SetupCreditCardActivity.this, mBtToken);
					} catch (InvalidArgumentException e) {
							e.printStackTrace();
							loadingDialogFragment.dismissAllowingStateLoss();
							errorDialogFragment = ErrorDialogFragment.newInstance("Error!", "We were unable to add your card, please try again. If you continue to have issues, please contact support.", false);
							buttonsStateAfterClick(true);
							errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
							return;
					}

					CardBuilder cardBuilder = new CardBuilder()
							.cardNumber(cardNo)
							.expirationDate(expiryDate)
							.cvv(""+cardCvv);

						// Tokenization runs asynchronously; its result reaches
						// onPaymentMethodNonceCreated or onError on this activity.
						Card.tokenize(mBraintreeFragment, cardBuilder);

				}else {
					// On failure the reply is parsed a second time as an Error model to read the
					// details or status message.
					error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
					if (error.getErrorDetails() != null){
						for (String str : error.getErrorDetails()){
							errorMessage = errorMessage.concat(str).concat("\n");
						}
					}else {
						errorMessage = error.getStatusMessage();
					}
					loadingDialogFragment.dismissAllowingStateLoss();
					errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMessage, false);
					buttonsStateAfterClick(true);
					errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				loadingDialogFragment.dismissAllowingStateLoss();
				errorDialogFragment = ErrorDialogFragment.newInstance("Error!", "Something went wrong on the server.", false);
				buttonsStateAfterClick(true);
				errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
			}
		}
	}

	/**
	 * Does nothing when saveCardButton is null, as it is after the binding's unbind clears it.
	 */
	public void buttonsStateAfterClick(Boolean bool){
		if (saveCardButton != null){
			saveCardButton.setEnabled(bool);
		}
	}

}
