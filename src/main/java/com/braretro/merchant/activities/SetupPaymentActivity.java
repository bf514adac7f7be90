/*
 * Runs the payment setup screen, where a merchant user records a bank account and a credit card in
 * two collapsible forms, only one of which is open at a time. Bank details reach the server either
 * as typed fields or as a public token returned by PlaidViewActivity. The card goes through
 * Braintree: the server issues a client token, Braintree turns the card into a nonce, and the
 * nonce is saved on the server. Each server call reports to an inner listener class that updates
 * the shared saved flags and the inherited mBankDetails, mCardDetails and mUser. Once both records
 * exist, or the user skips, the registration step becomes 6 and a dialog forwards to
 * DashboardActivity.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the two Braintree listener interfaces so that Card.tokenize, run against a
 * BraintreeFragment created with this activity, reports its nonce or failure back to this class.
 */
public class SetupPaymentActivity extends BaseActivity implements PaymentMethodNonceCreatedListener, BraintreeErrorListener {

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

  @BindView(R.id.edtName)
  EditText mEdtBusinessName;
  @BindView(R.id.edtDate)
  EditText mEdtDateOFBirth;
  @BindView(R.id.edtSSN)
  EditText mEdtSSN;
  @BindView(R.id.edtBankAccNumber)
  EditText mEdtBankNumber;
  @BindView(R.id.edtRoutingNumber)
  EditText mEdtRouting;
  @BindView(R.id.add_update_bank_btn)
  Button mAddUpdateBankTv;

  @BindView(R.id.edtCardNumber)
  EditText mEdtCardNumber;
  @BindView(R.id.edtExpiryDate)
  EditText mEdtExpiryDate;
  @BindView(R.id.edtCVV)
  EditText mEdtCvv;
  @BindView(R.id.skip_plaid_tv)
  TextView mSkipPlaidTv;

  @BindView(R.id.txtCardTitle)
  TextView txtCardTitle;
  @BindView(R.id.txtDOBLabel)
  TextView DOBLabel;
  @BindView(R.id.txtBankAccNumberLabel)
  TextView BankAccountLabel;

  /**
   * Each listener is created once in onCreate and reused for every request of its kind, so one
   * instance receives both the success and the error callbacks.
   */
  private BTtokenApiListener mBtTokenApiListener;

  /**
   * Set from the inherited records in onCreate and by the save callbacks; the two together decide
   * when the welcome popup is shown.
   */
  private boolean areBankDetailsSaved = false;
  private boolean areCCDetailsSaved = false;

  /**
   * Used only by the card flow, which spans three asynchronous steps; the bank and skip flows use
   * the inherited showProgressDialog and dismissProgressDialog pair instead.
   */
  private LoadingDialogFragment loadingDialogFragment;
  private ErrorDialogFragment errorDialogFragment;

  private AddPlaidPublicTokenApiListener mAddPlaidPublicTokenApiListener;
  private SkipPlaidApiListener mSkipPlaidApiListener;

  /**
   * Anchored pattern over digits only, so a number typed with spaces or dashes, such as "4111 1111
   * 1111 1111", fails while "4111111111111111" matches.
   */
  private String cardRegex = "^(?:4[0-9]{12}(?:[0-9]{3})?|5[1-5][0-9]{14}|6(?:011|5[0-9][0-9])[0-9]{12}|3[47][0-9]{13}|3(?:0[0-5]|[68][0-9])[0-9]{11}|(?:2131|1800|35\\d{3})\\d{11})$";
  /**
   * Created again from each client token that the server returns; Card.tokenize needs it to reach
   * Braintree.
   */
  BraintreeFragment mBraintreeFragment;
  /**
   * Opens the form for whatever is still missing and pre-fills saved bank details before any
   * listener or text watcher runs.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setup_payment);
    ButterKnife.bind(this);

    txtCardTitle.setVisibility(View.GONE);
    if (mBankDetails != null) {
      areBankDetailsSaved = true;
    }
    if (mCardDetails != null) {
      areCCDetailsSaved = true;
    }

    mAddPlaidPublicTokenApiListener = new AddPlaidPublicTokenApiListener();
    mSkipPlaidApiListener = new SkipPlaidApiListener();
    mBtTokenApiListener = new BTtokenApiListener();

    loadingDialogFragment = new LoadingDialogFragment();
    errorDialogFragment = new ErrorDialogFragment();


    // The form calls run in order and each show call hides the other form, so the last call wins:
    // with neither record the bank form ends open, with only a bank record the card form ends
    // open, and with only a card record the bank form ends open.
    if (mCardDetails == null) {
      showCardDetailsForm();
    }
    if (mBankDetails == null) {
      showBankDetailsForm();
    } else {
      populateBankDetails();
      showCardDetailsForm();
    }
    // A user who returns with both records already saved goes straight to the welcome popup.
    if (areBankDetailsSaved && areCCDetailsSaved) {
      showLetsGetStartedPopup();
    }

    // Inserts the "/" after the month while typing the expiry date
    mEdtExpiryDate.addTextChangedListener(new TextWatcher() {
      // Remembers whether the text ended in "/" just before the current edit, so a slash the user
      // is deleting is not put back.
      boolean appendSlash = true;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        appendSlash = !s.toString().endsWith("/");
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        int length = s.length();
        // Typing "0" then "7" gives "07", and the slash is appended to make "07/". Backspacing
        // from "07/" starts from text ending in "/", so "07" stays without a slash. The append
        // fires the watcher again at length 3, where nothing is added.
        if (length == 2 && appendSlash) {
          s.append("/");
        }
      }
    });

  }

  /**
   * Both buttons open DashboardActivity with FLAG_ACTIVITY_CLEAR_TOP and differ only in the
   * boolean "show_crm_first" extra that they pass.
   */
  public void showLetsGetStartedPopup() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Let's get started!");
    builder.setMessage("The first step is to alert your loyal clients that you are now on Live Chair. Would you like to share a welcome message to your clients now?");
    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(SetupPaymentActivity.this, DashboardActivity.class);
        intent.putExtra("show_crm_first", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      }
    });
    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(SetupPaymentActivity.this, DashboardActivity.class);
        intent.putExtra("show_crm_first", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      }
    });
    // The dialog cannot be dismissed by back or an outside touch, so leaving it always means
    // choosing one of the two buttons.
    builder.setCancelable(false);
    AlertDialog alertDialog = builder.create();
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.show();

  }


  /**
   * Fills the bank form from mBankDetails. The account number, date of birth and routing number
   * are trimmed, so those getters must not return null.
   */
  private void populateBankDetails() {
    mEdtBankNumber.setText(mBankDetails.getBankAccountNumber().trim());
    mEdtDateOFBirth.setText(mBankDetails.getDob().trim());
    mEdtBusinessName.setText(mBankDetails.getDba());
    mEdtRouting.setText(mBankDetails.getRoutingNumber().trim());
    mEdtSSN.setText(mBankDetails.getSsn());
    mEdtBankNumber.setText(mBankDetails.getBankAccountNumber());
  }

  /**
   * One handler for every clickable view; it dispatches on the view id.
   */
  @OnClick({R.id.layoutBack, R.id.layoutBtnAddBankDetails, R.id.layoutBtnAddCardDetails, R.id.edtDate, R.id.add_update_bank_btn, R.id.save_card_btn, R.id.add_using_plaid_btn, R.id.skip_plaid_tv})
  public void viewClicked(View view) {
    switch (view.getId()) {
      case R.id.layoutBack:
        finish();
        break;
      case R.id.layoutBtnAddBankDetails:
        // Tapping a header that is already open opens the other form instead, so one of the two
        // forms always stays open.
        if (layoutBankDetailsForm.getVisibility() == View.VISIBLE) {
          showCardDetailsForm();
        } else {
          showBankDetailsForm();
        }
        break;
      case R.id.layoutBtnAddCardDetails:
        if (layoutCardDetailsForm.getVisibility() == View.VISIBLE) {
          showBankDetailsForm();
        } else {
          showCardDetailsForm();
        }
        break;
      case R.id.add_update_bank_btn:
        // Manual bank entry sends the form fields directly and shares
        // AddPlaidPublicTokenApiListener with the token path, so both paths handle the response
        // the same way.
        if (validateBankDetail()) {
          String name = mEdtBusinessName.getText().toString();
          String dob = mEdtDateOFBirth.getText().toString();
          String ssn = mEdtSSN.getText().toString();
          String bankNumber = mEdtBankNumber.getText().toString();
          String routing = mEdtRouting.getText().toString();
          String id = mUser.getId().toString();
          String token = mUser.getApiToken();
          showProgressDialog("Hang tight. We’ll be right with you. 😎");
          BrareTroApi.getInstance().addBankDetails(this, token, id, name, "1", dob, routing, bankNumber, ssn, mAddPlaidPublicTokenApiListener, mAddPlaidPublicTokenApiListener);
        }
        break;


      case R.id.save_card_btn:
        if (validateCardDetails()) {
          // The isAdded check keeps a second tap during the request from showing the same fragment
          // twice.
          if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");
          }
          // First step of the card chain: BTtokenApiListener receives the client token, Braintree
          // tokenizes the card, onPaymentMethodNonceCreated sends the nonce, and
          // SaveCreditCardApiListener dismisses the loading dialog.
          BrareTroApi.getInstance().getBTToken(this, mUser.getApiToken(), mUser.getId().toString(), mBtTokenApiListener, mBtTokenApiListener);
        }
        break;
      case R.id.edtDate:
        showDatePicker();
        break;
      case R.id.add_using_plaid_btn:
        // The date of birth is sent together with the token in onActivityResult, so it must be
        // entered before PlaidViewActivity is opened.
        if (mEdtDateOFBirth.getText().toString().trim().isEmpty()) {
          showDobRequiredDialog();
        } else {
          showPlaidView();
        }
        break;
      case R.id.skip_plaid_tv:
        // Skipping calls the server without saving any bank or card details; SkipPlaidApiListener
        // then finishes the registration.
        showProgressDialog("Hang tight. We’ll be right with you. 😎");
        BrareTroApi.getInstance().skipPaymentSetup(SetupPaymentActivity.this, mUser.getApiToken(), mUser.getId().toString(), mSkipPlaidApiListener, mSkipPlaidApiListener);
        break;
    }
  }

  /**
   * Checks the fields in order and puts an error only on the first one that fails. The business
   * name is not checked.
   */
  private boolean validateBankDetail() {
    boolean isValidated = false;

    if (TextUtils.getTrimmedLength(mEdtDateOFBirth.getText()) == 0) {
      mEdtDateOFBirth.setError("Please enter a valid Birth date");
    } else if (TextUtils.getTrimmedLength(mEdtSSN.getText()) != 4) {
      mEdtSSN.setError("Please enter a valid SSN");
    } else if (TextUtils.getTrimmedLength(mEdtBankNumber.getText()) == 0) {
      mEdtBankNumber.setError("Please enter a valid Bank account Number");
    } else if (TextUtils.getTrimmedLength(mEdtRouting.getText()) == 0) {
      mEdtRouting.setError("Please enter a valid Routing Number");
    } else {
      isValidated = true;
    }
    return isValidated;
  }

  /**
   * onActivityResult checks only the result code, not this request code of 1.
   */
  private void showPlaidView() {
    Intent plaidIntent = new Intent(this, PlaidViewActivity.class);
    startActivityForResult(plaidIntent, 1);
  }

  /**
   * Checks the card number, then the CVV, then the expiry date, and marks only the first field
   * that fails.
   */
  private boolean validateCardDetails() {
    boolean isValidated = false;
    if (!cardValidate(mEdtCardNumber.getText().toString())) {
      mEdtCardNumber.setError("Please enter a valid card number.");
    } else if (mEdtCvv.getText().toString().length() <3 || mEdtCvv.getText().toString().length() > 4) {
      mEdtCvv.setError("Please enter a valid card CVV");
    } else if (!validateCardExpiryDate(mEdtExpiryDate.getText().toString()) || mEdtExpiryDate.getText().toString() == null) {
      mEdtExpiryDate.setError("Please enter a valid Card Expiry Date");
    } else {
      isValidated = true;
    }
    return isValidated;
  }

  private boolean cardValidate(String cardNo) {
    return cardNo.matches(cardRegex);
  }

  /**
   * Two-digit month 01 to 12, a slash, then two digits: "07/27" matches, while "7/27" and "13/27"
   * fail. The year is not compared with today.
   */
  boolean validateCardExpiryDate(String expiry) {
    String fixRegex = ("(?:" + "0[1-9]" + "|" + "1[0-2]" + ")" + "/[0-9]{2}");
    return expiry.matches(fixRegex);
  }

  /**
   * Choosing yes opens the date picker; choosing no closes the dialog and leaves the form
   * unchanged.
   */
  private void showDobRequiredDialog() {
    new AlertDialog.Builder(this)
      .setTitle("Required!")
      .setMessage("We required your Date of Birth to add your bank account in Live-chair.")
      .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          showDatePicker();
        }
      })
      .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          // do nothing
        }
      }).show();

  }

  /**
   * Opens on today's date and writes the chosen day into the date-of-birth field as yyyy-MM-dd.
   */
  private void showDatePicker() {
    DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, so index 2 on day 5 of 1990 becomes "1990-03-05" after the
        // increment and zero padding.
        monthOfYear++;
        String y = year + "";
        String m;
        if (monthOfYear < 10)
          m = "0" + monthOfYear;
        else
          m = monthOfYear + "";

        String d;
        if (dayOfMonth < 10)
          d = "0" + dayOfMonth;
        else
          d = dayOfMonth + "";

        String date = y + "-" + m + "-" + d;
        mEdtDateOFBirth.setText(date);

      }
    };
    Calendar calendar = Calendar.getInstance();
    DatePickerDialog datePickerDialog = new DatePickerDialog(this, datePicker, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    // Caps the picker one second before now, so no future birth date can be chosen.
    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
    datePickerDialog.show();
  }

  /**
   * Any OK result is taken as PlaidViewActivity returning its "publicToken" extra, which is sent
   * with the date of birth currently in the form.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      String publicToken = data.getStringExtra("publicToken");
      showProgressDialog("Hang tight. We’ll be right with you. 😎");
      BrareTroApi.getInstance().addPlaidPublicToken(this, mUser.getApiToken().toString(), mUser.getId().toString(), publicToken, mEdtDateOFBirth.getText().toString(), mAddPlaidPublicTokenApiListener, mAddPlaidPublicTokenApiListener);
    }
  }

  /**
   * Opening a form highlights its header, turns its triangle to 180 degrees and collapses the
   * other form; the hide methods restore the header colours and a rotation of 0.
   */
  public void showBankDetailsForm() {
    layoutBtnAddBankDetails.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.indigo_bg, getTheme()));
    layoutBankDetailsForm.setVisibility(View.VISIBLE);
    txtAddBankDetailsLabel.setTextColor(Color.WHITE);

    imgBankDetailsTriangle.setRotation(180);
    imgBankDetailsTriangle.invalidate();

    hideCardDetailsForm();
  }

  public void hideBankDetailsForm() {
    layoutBtnAddBankDetails.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.ultraviolet_bg, getTheme()));
    layoutBankDetailsForm.setVisibility(View.GONE);
    txtAddBankDetailsLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.indigo_bg, getTheme()));

    imgBankDetailsTriangle.setRotation(0);
    imgBankDetailsTriangle.invalidate();
  }

  public void showCardDetailsForm() {
    layoutBtnAddCardDetails.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.indigo_bg, getTheme()));
    layoutCardDetailsForm.setVisibility(View.VISIBLE);
    txtAddCardDetailsLabel.setTextColor(Color.WHITE);

    imgCardDetailsTriangle.setRotation(180);
    imgBankDetailsTriangle.invalidate();

    hideBankDetailsForm();
  }

  public void hideCardDetailsForm() {
    layoutBtnAddCardDetails.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.ultraviolet_bg, getTheme()));
    layoutCardDetailsForm.setVisibility(View.GONE);
    txtAddCardDetailsLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.indigo_bg, getTheme()));

    imgCardDetailsTriangle.setRotation(0);
    imgBankDetailsTriangle.invalidate();
  }

  /**
   * Ends the card flow on any failure. Braintree calls it directly, and BTtokenApiListener calls
   * it for a bad client token or unreadable JSON. The loading dialog is dismissed first so the
   * error dialog is not left underneath it.
   */
  @Override
  public void onError(Exception error) {
    loadingDialogFragment.dismissAllowingStateLoss();
    if (error instanceof ErrorWithResponse) {
      ErrorWithResponse er = (ErrorWithResponse) error;
      // The server's own message is shown only when the Braintree error names the creditCard
      // field; every other failure gets the generic text.
      if (er.errorFor("creditCard") != null) {
        errorDialogFragment = ErrorDialogFragment.newInstance("Error!", er.getMessage(), false);
      } else {
        errorDialogFragment = ErrorDialogFragment.newInstance("Error!", "We were unable to add your card, please check that all the fields are correct and try again. If you continue to have issues, please contact support.", false);
      }
    } else {
      String errorDetails = "We were unable to add your card, please check that all the fields are correct and try again. If you continue to have issues, please contact support.";
      errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorDetails, false);
    }
    errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
  }

  /**
   * Braintree calls this after a successful Card.tokenize, while the loading dialog is still
   * showing.
   */
  @Override
  public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
    String nonce = paymentMethodNonce.getNonce();
    String cardType = paymentMethodNonce.getTypeLabel();
    String description = paymentMethodNonce.getDescription();
    // Keeps the last two characters of the description; a description ending in "1111" gives "11".
    // The description must be at least two characters long.
    String lastTwo = "" + description.charAt(description.length() - 2) + description.charAt(description.length() - 1);

    final HashMap<String, String> params = new HashMap<>();
    params.put("user_id", mUser.getId().toString());
    params.put("api_token", mUser.getApiToken());
    params.put("nonce", nonce);
    params.put("last_two_card_dig", lastTwo);
    params.put("card_type", cardType);
    params.put("role", mUser.getRole());

    // Passes two separate listener instances, one for success and one for errors; they share no
    // state apart from the activity's own fields.
    BrareTroApi.getInstance().saveCreditCard(this, params, new SaveCreditCardApiListener(), new SaveCreditCardApiListener());

  }

  /**
   * Last step of the card chain: it parses the save result, records the card, and moves the user
   * on.
   */
  private class SaveCreditCardApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
      loadingDialogFragment.dismissAllowingStateLoss();
      String message = null;
      // A networkResponse means the server answered with an error status, which is shown in the
      // message. Without one, the request is taken to have failed before any reply arrived.
      if (error.networkResponse != null) {
        message = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
      } else {
        message = "Please check your internet connection.";
      }
      errorDialogFragment = ErrorDialogFragment.newInstance("Error!", message, false);
      errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
    }

    @Override
    public void onResponse(JSONObject response) {
      loadingDialogFragment.dismissAllowingStateLoss();
      Gson gson = new Gson();
      SaveCreditCardResponse saveCreditCardResponse = gson.fromJson(response.toString(), SaveCreditCardResponse.class);
      // The status must equal "successful" exactly, including case. The card is stored and
      // persisted before the bank check so it survives even if the user leaves at the bank form.
      if (saveCreditCardResponse.getStatus().equals("successful")) {

        areCCDetailsSaved = true;
        mCardDetails = saveCreditCardResponse.getCcbtDetails();
        updateOfflineData();

        // Registration is complete only when a bank record already exists; otherwise the bank form
        // is opened as the next step.
        if (mBankDetails != null) {
          mUser.setRegistrationStep(6);
          updateOfflineData();

          showLetsGetStartedPopup();

        } else {
          showBankDetailsForm();
        }
      } else {
        com.braretro.merchant.network.response_models.Error er = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
        String errorDetails = "";

        // Each error detail is joined with a trailing newline. When the list is null or empty, the
        // status message is shown instead.
        if (er.getErrorDetails() != null && er.getErrorDetails().size() > 0) {
          for (String detail : er.getErrorDetails()) {
            errorDetails = errorDetails.concat(detail).concat("\n");
          }

        } else {
          errorDetails = er.getStatusMessage();
        }
        errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorDetails, false);
        errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
      }
    }
  }

  /**
   * Handles the bank response for both manual entry and the token path. On success it stores the
   * returned bank record, refills the form and shows a success dialog.
   */
  private class AddPlaidPublicTokenApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
      dismissProgressDialog();
      String message = null;
      if (error.networkResponse != null) {
        message = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
      } else {
        message = "Please check your internet connection.";
      }
      errorDialogFragment = ErrorDialogFragment.newInstance("Error!", message, false);
      errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
    }

    @Override
    public void onResponse(JSONObject response) {
      dismissProgressDialog();
      GsonBuilder gsonBuilder = new GsonBuilder();
      Gson gson = gsonBuilder.create();
      try {
        // Unlike the other listeners, this compares the status without regard to case.
        boolean status = response.getString("status").equalsIgnoreCase("successful");

        if (status) {
          showCardDetailsForm();
          JSONObject bankDetails = response.getJSONObject("bank_details");
          mBankDetails = gson.fromJson(bankDetails.toString(), BankAccountDetails.class);
          // A card saved earlier completes registration here; without a card, the card form opened
          // above is the next step.
          if (areCCDetailsSaved) {
            mUser.setRegistrationStep(6);
            updateOfflineData();
            areBankDetailsSaved = true;
            showLetsGetStartedPopup();
          }
          mEdtBankNumber.setText(mBankDetails.getBankAccountNumber().trim());
          mEdtDateOFBirth.setText(mBankDetails.getDob().trim());
          // When the returned record has no DBA, the user's first and last names joined by a space
          // fill the business name field.
          mEdtBusinessName.setText(mBankDetails.getDba() == null ? getUser_2().getFname() + " " + getUser_2().getLname() : mBankDetails.getDba());
          mEdtSSN.setText(mBankDetails.getSsn());
          ErrorDialogFragment.newInstance("Success", "Bank details saved successfully", false).show(getSupportFragmentManager(), "success");
        } else {
          com.braretro.merchant.network.response_models.Error er = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);

          String errorDetails = "";
          // Only a null list falls back to the status message, so an empty list produces an empty
          // error text.
          if (er.getErrorDetails() != null) {
            for (String detail : er.getErrorDetails()) {
              errorDetails = errorDetails.concat(detail).concat("\n");
            }
          } else {
            errorDetails = er.getStatusMessage();
          }
          errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorDetails, false);
          errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }
      } catch (JSONException e) {
        e.printStackTrace();
        // A missing "status" or "bank_details" key ends here with a generic server error dialog.
        errorDialogFragment = ErrorDialogFragment.newInstance("Error!", "Something went wrong on the server.", false);
        errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
      }
    }
  }

  /**
   * Finishes registration without payment details: success sets step 6 and shows the welcome
   * popup.
   */
  private class SkipPlaidApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
      dismissProgressDialog();
      String message = null;
      if (error.networkResponse != null) {
        message = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
      } else {
        message = "Please check your internet connection.";
      }
      errorDialogFragment = ErrorDialogFragment.newInstance("Error!", message, false);
      errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
    }

    @Override
    public void onResponse(JSONObject response) {
      dismissProgressDialog();
      GsonBuilder gsonBuilder = new GsonBuilder();
      Gson gson = gsonBuilder.create();
      try {
        boolean status = response.getString("status").equals("successful");
        if (status) {
          mUser.setRegistrationStep(6);
          updateOfflineData();
          showLetsGetStartedPopup();

        } else {
          com.braretro.merchant.network.response_models.Error er = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);

          String errorDetails = "";
          if (er.getErrorDetails() != null) {
            for (String detail : er.getErrorDetails()) {
              errorDetails = errorDetails.concat(detail).concat("\n");
            }
          } else {
            errorDetails = er.getStatusMessage();
          }
          errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorDetails, false);
          errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

      } catch (JSONException e) {
        // A JSON failure is only logged; the progress dialog was already dismissed above, so the
        // screen returns with no message.
        e.printStackTrace();
      }
    }
  }

  /**
   * Second step of the card chain: it turns the server's client token into a BraintreeFragment and
   * starts tokenization.
   */
  private  class BTtokenApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
      loadingDialogFragment.dismissAllowingStateLoss();
      String message = null;
      if (error.networkResponse != null) {
        message = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
      } else {
        message = "Please check your internet connection.";
      }
      errorDialogFragment = ErrorDialogFragment.newInstance("Error!", message, false);
      errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
    }

    @Override
    public void onResponse(JSONObject response) {

      GsonBuilder gsonBuilder = new GsonBuilder();
      Gson gson = gsonBuilder.create();
      // On success the loading dialog is left open, because the chain continues in
      // onPaymentMethodNonceCreated or onError.
      try {
        boolean status = response.getString("status").equals("successful");
        if (status) {
          String bt_token = response.getString("bt_token");
          // The card fields are read when the token arrives, not when save was tapped, so edits
          // made during the request are the ones sent.
          String cardNo = mEdtCardNumber.getText().toString();
          String cvc = mEdtCvv.getText().toString();
          String date = mEdtExpiryDate.getText().toString();

          try {
            // A token that Braintree rejects goes to onError, which dismisses the loading dialog
            // and shows the generic card error.
            mBraintreeFragment = BraintreeFragment.newInstance(SetupPaymentActivity.this, bt_token);
          } catch (InvalidArgumentException e) {
            e.printStackTrace();
            SetupPaymentActivity.this.onError(e);
            return;
          }
          CardBuilder cardBuilder = new CardBuilder()
            .cardNumber(cardNo)
            .expirationDate(date)
            .cvv("" + cvc);

          // The result arrives asynchronously through this activity's onPaymentMethodNonceCreated
          // or onError.
          Card.tokenize(mBraintreeFragment, cardBuilder);
        } else {
          // A status other than "successful" ends the chain here, so the loading dialog must be
          // dismissed before the error dialog is shown.
          loadingDialogFragment.dismissAllowingStateLoss();

          com.braretro.merchant.network.response_models.Error er = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);

          String errorDetails = "";
          if (er.getErrorDetails() != null) {
            for (String detail : er.getErrorDetails()) {
              errorDetails = errorDetails.concat(detail).concat("\n");
            }
          } else {
            errorDetails = er.getStatusMessage();
          }
          errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorDetails, false);
          errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }
      } catch (JSONException e) {
        e.printStackTrace();
        SetupPaymentActivity.this.onError(e);
      }
    }
  }
}
