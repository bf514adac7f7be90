/*
 * Thin wrapper over one private SharedPreferences file named UserInfo that stores strings and
 * booleans under the key constants declared here. Writes go through apply, which updates the
 * in-memory values at once and writes them to disk asynchronously. Reads return the caller's
 * default when a key is missing.
 */
package com.braretro.merchant.application;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

	private Context mContext;
	private SharedPreferences mSharedpreferences;
	/**
	 * This key, SUBSCRIPTION_FEE and CREDIT_CARD_ON_FILE are not final, so reassigning one makes
	 * later reads and writes use a different key.
	 */
	public static String DEVICE_TOKEN_KEY="Device_token";
	public static final String USER_DATA_KEY="User_data";
	public static final String STYLIST_PROFILE="Stylist_Profile";
	public static final String MERCHANT_PROFILE="Merchant_Profile";
	public static final String BANK_DETAILS_KEY="Bank_Details";
	public static final String CARD_DETAILS_KEY="Card_Details";
	public static String SUBSCRIPTION_FEE="subscription_fee";
	public static String CREDIT_CARD_ON_FILE="credit_card_on_file";

	public static final String MERCHANT_CALENDAR = "Merchant_Calendar";
	public static final String LAST_PENDING_APPOINTS_AT = "last_pending_appoints_at";


	public SharedPrefs(Context _mContext) {
		this.mContext = _mContext;
		// Every instance opens the same file, so a value written through one instance can be read
		// through any other.
		this.mSharedpreferences = mContext.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
	}




	/**
	 * add string values to SharedPreference
	 */
	public void addString(String key, String value) {

		SharedPreferences.Editor editor = mSharedpreferences.edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * get string values from SharedPreference
	 */
	public String getString(String key, String defValue) {
		return mSharedpreferences.getString(key, defValue);
	}

	/**
	 * clear all the saved values
	 */
	public void clearAll() {
		SharedPreferences.Editor editor = mSharedpreferences.edit();
		// Removes every key in the file, not only the user data, so the device token is cleared as
		// well.
		editor.clear().apply();
	}

	public void addBoolean(String Key, Boolean value) {
		SharedPreferences.Editor editor = mSharedpreferences.edit();
		editor.putBoolean(Key, value);
		editor.apply();
	}

	/**
	 * defValue must not be null, because it is unboxed to the primitive boolean that the platform
	 * method takes.
	 */
	public Boolean getBoolean(String Key, Boolean defValue) {
		return mSharedpreferences.getBoolean(Key, defValue);
	}

	
}
