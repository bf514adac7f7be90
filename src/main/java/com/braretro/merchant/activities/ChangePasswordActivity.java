/*
 * Lets the user change their password. It checks that the new password is long enough, then sends
 * the user id, API token, old password and new password to the server. On success it shows a toast
 * and closes; otherwise a loading dialog is replaced by an error dialog.
 */
package com.braretro.merchant.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.network.BrareTroApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

	@BindView(R.id.edtOldPassword) EditText mEdtOldPassword;
	@BindView(R.id.edtNewPassword) EditText mEdtNewPassword;
	@BindView(R.id.btnDoneForgotPassword) Button mBtnDone;

	ChangePasswordApiListener mChangePasswordApiListener;
	
	private ErrorDialogFragment errorDialogFragment;
	private LoadingDialogFragment loadingDialogFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		ButterKnife.bind(this);
		loadingDialogFragment = new LoadingDialogFragment();
		errorDialogFragment = new ErrorDialogFragment();
		mChangePasswordApiListener = new ChangePasswordApiListener();
	}

	/**
	 * ButterKnife routes clicks on both the back layout and the done button to this method, and
	 * the switch separates them by id.
	 */
	@OnClick({R.id.layoutBack,R.id.btnDoneForgotPassword})
	public void viewClicked(View view) {
		switch (view.getId()) {
			case R.id.layoutBack:
				finish();
				break;
			case R.id.btnDoneForgotPassword:
				if (validate()) {
					// The id and token come from the user model that BaseActivity loaded from
					// SharedPrefs, so a saved user must exist.
					String userId = mUser.getId().toString();
					String apiToken = mUser.getApiToken();
					String oldPassword = mEdtOldPassword.getText().toString();
					String newPassword = mEdtNewPassword.getText().toString();
					if (!loadingDialogFragment.isAdded())
						loadingDialogFragment.show(getSupportFragmentManager(), "loading");
					BrareTroApi.getInstance().changePassword(getBaseContext(), apiToken, userId, oldPassword, newPassword, mChangePasswordApiListener, mChangePasswordApiListener);
				}
				break;
		}
	}

	private boolean validate() {
		boolean flag = true;
		// The trimmed length ignores surrounding spaces, so " abc12 " counts as 5 and is rejected,
		// while "abc123" counts as 6 and passes; only the new password is checked.
		int length = TextUtils.getTrimmedLength(mEdtNewPassword.getText());
		if (length <= 5) {
			flag = false;
			mEdtNewPassword.setError("Password should be atleast 6 characters long.");
		}
		return flag;
	}
	private class ChangePasswordApiListener implements Response.Listener<JSONObject>,Response.ErrorListener {

		Gson gson = new GsonBuilder().create();
		
		@Override
		public void onErrorResponse(VolleyError error) {
			loadingDialogFragment.dismissAllowingStateLoss();
			// Network errors show Volley's own message for the error.
			errorDialogFragment = ErrorDialogFragment.newInstance("Error!", error.getMessage(), false);
			errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
		}

		@Override
		public void onResponse(JSONObject response) {
			loadingDialogFragment.dismissAllowingStateLoss();
			try {
				// getString throws JSONException if the reply has no status; that case is only
				// logged, and the loading dialog has already been dismissed.
				if (response.getString("status").equalsIgnoreCase("successful")) {
					Toast.makeText(ChangePasswordActivity.this,"Password change successfully",Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// A reply that is not successful is parsed as an error model, and its detail
					// lines are preferred over the single status message.
					com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
					String message = "";
					if (error.getErrorDetails() != null) {
						// Each detail is followed by a newline, so ["a", "b"] becomes "a\nb\n".
						for (String err : error.getErrorDetails())
							message = message.concat(err).concat("\n");
					} else
						message = error.getStatusMessage();
					errorDialogFragment = ErrorDialogFragment.newInstance("Error", message, false);
					errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
