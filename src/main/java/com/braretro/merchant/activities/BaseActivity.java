/*
 * Base activity that the screens here extend. It keeps cached user, merchant, calendar, bank, card
 * and stylist models, parsed from JSON strings in SharedPrefs, and reloads them in onCreate and on
 * every resume. updateOfflineData writes the cached models back and then reloads them. The class
 * also loads four typefaces from assets and manages a single reusable progress dialog. The wallet
 * amount is static, so every instance sees the same value.
 */
package com.braretro.merchant.activities;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.models.BankAccountDetails;
import com.braretro.merchant.models.CcbtDetails;
import com.braretro.merchant.models.MerchantCalender;
import com.braretro.merchant.models.MerchantProfile;
import com.braretro.merchant.models.StylistProfile;
import com.braretro.merchant.models.User;

public class BaseActivity extends AppCompatActivity {

  /**
   * One Gson instance is shared by all subclasses for reading and writing the stored models.
   */
  protected static Gson mGson = new Gson();
  protected User mUser;
  protected MerchantProfile mMerchantProfile;
  protected MerchantCalender mMerchantCalender;
  protected BankAccountDetails mBankDetails;
  protected CcbtDetails mCardDetails;
  protected StylistProfile mStylistProfile;
  public Typeface helveticaNeue;
  public Typeface typeFaceBold;
  public Typeface typeFaceLight;
  public Typeface robotoRegular;
  private SharedPrefs mPrefs;
  /**
   * Static, so a balance set by one screen's response is read by every other screen.
   */
  private static double mWalletAmount;
  private ProgressDialog mProgressDialog;

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading on resume picks up models saved by another activity while this one was paused.
    invalidateUserData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling here stops the dialog's window from outliving the activity.
    if (mProgressDialog != null) {
      mProgressDialog.cancel();
      mProgressDialog = null;
    }
  }

  public void showProgressDialog(String message) {
    // The first call creates an indeterminate dialog that cannot be cancelled; later calls reuse
    // it and only change the message.
    if (mProgressDialog == null) {
      mProgressDialog = ProgressDialog.show(
          this, null, message, true, false);
      mProgressDialog.setCanceledOnTouchOutside(false);
    } else {
      mProgressDialog.setMessage(message);
      mProgressDialog.show();
    }
  }

  public void dismissProgressDialog() {
    // Does nothing if no dialog was created or it is already hidden.
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    invalidateUserData();
    // Each font file must exist in the app's assets, or createFromAsset throws when the screen is
    // created.
    helveticaNeue = Typeface.createFromAsset(getAssets(), "HelveticaNeue.ttf");
    typeFaceBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
    typeFaceLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
    robotoRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

    // Keeps the soft keyboard hidden when a screen opens, even if a field has focus.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  public void invalidateUserData() {
    mPrefs = new SharedPrefs(this);
    // Each key holds the JSON of one model as written by updateOfflineData.
    String userData = mPrefs.getString("User_data", "");
    mUser = mGson.fromJson(userData, User.class);
    String profileData = mPrefs.getString("Merchant_Profile", "");
    mMerchantProfile = mGson.fromJson(profileData, MerchantProfile.class);
    String calendarData = mPrefs.getString("Merchant_Calendar", "");
    mMerchantCalender = mGson.fromJson(calendarData, MerchantCalender.class);
    String bankdetailsData = mPrefs.getString("Bank_Details", "");
    mBankDetails = mGson.fromJson(bankdetailsData, BankAccountDetails.class);
    String ccbDetailsData = mPrefs.getString("Card_Details", "");
    mCardDetails = mGson.fromJson(ccbDetailsData, CcbtDetails.class);
    String stylistProfileData = mPrefs.getString("Stylist_Profile", "");
    mStylistProfile = mGson.fromJson(stylistProfileData, StylistProfile.class);
  }

  /**
   * All six models are written, including any that are null, and then re-read so the fields hold
   * objects parsed from what was just stored.
   */
  public void updateOfflineData() {
    SharedPrefs mPrefs = new SharedPrefs(this);
    mPrefs.addString("User_data", mGson.toJson(mUser));
    mPrefs.addString("Merchant_Profile", mGson.toJson(mMerchantProfile));
    mPrefs.addString("Merchant_Calendar", mGson.toJson(mMerchantCalender));
    mPrefs.addString("Bank_Details", mGson.toJson(mBankDetails));
    mPrefs.addString("Card_Details", mGson.toJson(mCardDetails));
    mPrefs.addString("Stylist_Profile", mGson.toJson(mStylistProfile));
    invalidateUserData();
  }

  public User getUser_2() {
    return mUser;
  }

  public MerchantProfile getMerchantProfile() {
    return mMerchantProfile;
  }

  public MerchantCalender getMerchantCalender () {
    return mMerchantCalender;
  }

  public StylistProfile getStylistProfile()
  {
    return mStylistProfile;
  }

  public double getWalletAmount() {
    return mWalletAmount;
  }

  public void setWalletAmount(String mWalletAmount) {
    // A null string gives 0.0; a numeric string such as "12.50" gives 12.5, and a non-numeric one
    // throws NumberFormatException.
    BaseActivity.mWalletAmount = mWalletAmount == null ? 0.0 : Double.parseDouble(mWalletAmount);
  }

  public void setSubscriptionFee(Integer subscriptionFee) {
    SharedPrefs mPrefs = new SharedPrefs(BaseActivity.this);
    // The fee must not be null; it is stored as its decimal text, so 40 becomes "40".
    mPrefs.addString(SharedPrefs.SUBSCRIPTION_FEE, subscriptionFee.toString());
  }

  public String getSubscriptionFee() {
    // Falls back to "35" when nothing is stored; mPrefs is set by invalidateUserData, so this
    // works only after onCreate.
    return mPrefs.getString(SharedPrefs.SUBSCRIPTION_FEE, "35");
  }

  /**
   * The change methods below share one pattern: read the stored profile, set one field, and save
   * it back. Each works from the stored copy rather than the cached field, and it needs a profile
   * to be stored already.
   */
  public void changeMerchantTimeSlotDuration(Integer timeSlotDuration){
    mPrefs = new SharedPrefs(this);
    String profileData = mPrefs.getString("Merchant_Profile", "");
    mMerchantProfile = mGson.fromJson(profileData, MerchantProfile.class);
    mMerchantProfile.setTimeSlotDuration(timeSlotDuration);
    mPrefs.addString("Merchant_Profile", mGson.toJson(mMerchantProfile));
  }

  public void changeMerchantCardOnFile(Boolean cardOnFile) {
    mPrefs = new SharedPrefs(this);
    String profileData = mPrefs.getString("Merchant_Profile", "");
    mMerchantProfile = mGson.fromJson(profileData, MerchantProfile.class);
    mMerchantProfile.setCreditCardOnFile(cardOnFile);
    mPrefs.addString("Merchant_Profile", mGson.toJson(mMerchantProfile));
  }

    public void changeCCOnly(String ccOnly) {
      mPrefs = new SharedPrefs(this);
      String profileData = mPrefs.getString("Merchant_Profile", "");
      mMerchantProfile = mGson.fromJson(profileData, MerchantProfile.class);
      mMerchantProfile.setCcOnly(ccOnly);
      mPrefs.addString("Merchant_Profile", mGson.toJson(mMerchantProfile));
    }

  public void changeBroadcastSent(Integer broadcastSent) {
    mPrefs = new SharedPrefs(this);
    String profileData = mPrefs.getString("Merchant_Profile", "");
    mMerchantProfile = mGson.fromJson(profileData, MerchantProfile.class);
    mMerchantProfile.setBroadCastSent(broadcastSent);
    mPrefs.addString("Merchant_Profile", mGson.toJson(mMerchantProfile));
  }
}
