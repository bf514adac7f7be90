/*
 * Lists the email contacts supplied by the hosting InviteActivity, lets the user filter them by
 * name, and lets them tick some or all of the contacts. The send button then posts the ticked
 * contacts, the title and message, and an optional compressed image through BrareTroApi.
 * onCreateView reads the "title", "message" and optional "imageToSend" arguments. It also takes
 * mEmailList from the activity and hands the same list to the adapter, so select-all changes the
 * Contacts objects that the adapter shows. One inner listener handles both the success and the
 * failure of the request. It closes the loading dialog and then shows a result dialog.
 */
package com.braretro.merchant.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.Adapters.EmailCrmAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.activities.InviteActivity;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.Contacts;
import com.braretro.merchant.network.BrareTroApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailCrmFragment extends Fragment {

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and stay null before it
     * runs.
     */
    @BindView(R.id.rvEmailCrm)RecyclerView mRvEmailCrm;
    @BindView(R.id.checkboxAllSelectEmail)CheckBox mCheckboxAllEmail;
    @BindView(R.id.edtSearchEmail)EditText mEdtSearchBox;
    @BindView(R.id.imgSearch)ImageView mImgSerach;
    @BindView(R.id.txtSearchLabelEmail)TextView mTxtSerachLabel;
    @BindView(R.id.layoutSelectAllEmail)LinearLayout mSelectAllLayout;

    private RecyclerView.LayoutManager mLayoutManager;
    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;
    private InviteEmailCrmApiListener mInviteEmailCrmApiListener;
    private EmailCrmAdapter contactAdapter;
    /**
     * Set by casting the host, so this fragment works only inside an InviteActivity; any other
     * host throws ClassCastException.
     */
    InviteActivity activity;
    ArrayList<Contacts> mEmailList = new ArrayList<>();
    /**
     * This is the request payload of name/email maps; it is rebuilt on each send.
     */
    ArrayList<HashMap<String, Object>> contacts = new ArrayList<>();
    String mTitle;
    String mMessage;
    /**
     * Stays null when no "imageToSend" argument was given, and then the request carries an empty
     * thumbnail.
     */
    Uri mUriToShareThoughEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_email_crm, container, false);

        ButterKnife.bind(this, v);

        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        // getArguments() must return a bundle; without one these reads throw NullPointerException.
        mTitle = getArguments().getString("title");
        mMessage = getArguments().getString("message");
        if(getArguments().getString("imageToSend")!=null) {
            mUriToShareThoughEmail = Uri.parse(getArguments().getString("imageToSend"));
        }

        // A single instance is passed as both the success and the error callback of the invite
        // request.
        mInviteEmailCrmApiListener = new InviteEmailCrmApiListener();

        activity = (InviteActivity)getActivity();
        mEmailList = activity.getEmailList();

        mRvEmailCrm.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvEmailCrm.setLayoutManager(mLayoutManager);

        // specify an adapter
        contactAdapter = new EmailCrmAdapter(this,(InviteActivity) getActivity(), mEmailList);
        mRvEmailCrm.setAdapter(contactAdapter);

        mEdtSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While any search text is present, the search icon, label and select-all row are
                // hidden, so select-all is offered only when the box is empty.
                if (s.toString().length() > 0) {
                    mImgSerach.setVisibility(View.INVISIBLE);
                    mTxtSerachLabel.setVisibility(View.INVISIBLE);
                    mSelectAllLayout.setVisibility(View.GONE);

                } else {
                    mImgSerach.setVisibility(View.VISIBLE);
                    mTxtSerachLabel.setVisibility(View.VISIBLE);
                    mSelectAllLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit, including deleting back to an empty string;
                // that empty string is contained in every name, so the full list comes back.
                filter(s.toString());

            }
        });


        return v;
    }

    private void filter(String filterText) {

        // Builds a new list and leaves mEmailList untouched, so clearing the search can always
        // restore every contact.
        ArrayList<Contacts> tempList = new ArrayList<>();
        for(Contacts d : mEmailList){

            // The match is a case-insensitive substring, e.g. "an" keeps both "Anna" and "Dan".
            if(d.getmName().toLowerCase().contains(filterText.toLowerCase())){
                tempList.add(d);
            }
        }

        contactAdapter.filterListEmailCrm(tempList);
    }

    /**
     * setChecked does not fire the OnClickListener, so other code can sync this box without
     * triggering select-all.
     */
    public void checkSelectAllBox() {

        mCheckboxAllEmail.setChecked(true);
    }
    public void unCheckSelectAllBox() {

        mCheckboxAllEmail.setChecked(false);
    }

    @OnClick({R.id.checkboxAllSelectEmail, R.id.btnSend})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkboxAllSelectEmail:
                selectOrDeselsectAllEmail();
                break;
            case R.id.btnSend:

                try {
                    // The selection state is read from the adapter's list, not from mEmailList.
                    ArrayList<Contacts> mCopyContactList = contactAdapter.getModifiedList();
                    BaseActivity mActivity = (BaseActivity) getActivity();
                    // The payload is cleared first so that repeated sends do not pile up entries
                    // from earlier attempts.
                    contacts.clear();
                    // The loop variable shadows the field: inside the loop `contacts` is the
                    // current Contacts item and `this.contacts` is the payload.
                    for (Contacts contacts : mCopyContactList) {

                        if (contacts.getIsSelected()) {
                            HashMap<String, Object> contactMap = new HashMap<>();
                            contactMap.put("name", contacts.getmName());
                            // Only the name and email carry data; profile_pic and phone are always
                            // sent empty.
                            contactMap.put("profile_pic", "");
                            contactMap.put("phone", "");
                            contactMap.put("email", contacts.getmEmail());


                            this.contacts.add(contactMap);
                        }
                    }

                    // With nothing ticked, the code returns before the loading dialog appears and
                    // before any network call.
                    if (contacts.isEmpty()) {
                        ErrorDialogFragment.newInstance("Error", "Please select at least one email", false)
                                .show(getChildFragmentManager(), "error_sms");
                        return;
                    }

                    String id = mActivity.getUser_2().getId().toString();
                    String api_token = mActivity.getUser_2().getApiToken();
                    String salon_id = mActivity.getMerchantProfile().getId().toString();
                    String thumbnail = "";

                    if(mUriToShareThoughEmail!=null) {
                        // try-with-resources closes the stream; if decoding fails the bitmap is
                        // null and convertIntoBase64 returns "".
                        try (InputStream in = getActivity().getContentResolver().openInputStream(mUriToShareThoughEmail)) {
                            Bitmap selectedImage1 = BitmapFactory.decodeStream(in);
                            thumbnail = convertIntoBase64(selectedImage1);
                        }
                    }


                    // The isAdded check keeps a second tap from showing the same dialog fragment
                    // twice.
                    if (!loadingDialogFragment.isAdded())
                        loadingDialogFragment.show(getFragmentManager(), "loading");

                    // The call is asynchronous; the loading dialog stays up until
                    // InviteEmailCrmApiListener receives the result.
                    BrareTroApi.getInstance()
                            .inviteCustomCrm(getContext(), api_token, id, salon_id, thumbnail, contacts, mTitle, mMessage
                                    , "selected", "email", mInviteEmailCrmApiListener, mInviteEmailCrmApiListener);

                } catch (Exception e) {
                    // Any failure while building the payload or reading the image ends up here;
                    // the loading dialog is closed if it was shown, and a generic error appears.
                    e.printStackTrace();
                    if (loadingDialogFragment.isAdded())
                        loadingDialogFragment.dismissAllowingStateLoss();
                    ErrorDialogFragment.newInstance("Error", "Something went wrong. Please try again.", false)
                            .show(getChildFragmentManager(), "error_dialog");
                }

                break;
        }
    }

    /**
     * Returns "" for a null bitmap; otherwise it returns the image as a JPEG at quality 30,
     * encoded as Base64 with NO_WRAP so no line breaks are inserted.
     */
    private String convertIntoBase64(Bitmap bitmap) {

        if(bitmap == null)
            return "";

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        String base64String = Base64.encodeToString(bytes, Base64.NO_WRAP);
        base64String = base64String.replace('\n', Character.MIN_VALUE);
        return base64String;
    }

    private void selectOrDeselsectAllEmail() {

        // A CheckBox toggles before its click listener runs, so isChecked() already gives the
        // state the user just chose.
        if (mCheckboxAllEmail.isChecked()) {

            for (Contacts c : mEmailList)
                c.setIsSelected(true);

            // The adapter's count and the activity's count are set to the full list size, e.g. 12
            // contacts gives 12, even if a filter is active.
            contactAdapter.mCheckCountEmail = mEmailList.size();
            activity.setEmailCount(contactAdapter.mCheckCountEmail);

        } else {

            for (Contacts c : mEmailList)
                c.setIsSelected(false);

            contactAdapter.mCheckCountEmail = 0;
            activity.setEmailCount(contactAdapter.mCheckCountEmail);

        }

        // A full refresh redraws every row's checkbox from the updated Contacts objects.
        contactAdapter.notifyDataSetChanged();
    }

    private class InviteEmailCrmApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            // A missing networkResponse means no HTTP reply arrived, so the user is told to check
            // the connection; otherwise the status code is shown.
            String message = (error.networkResponse != null) ?
                    "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode
                    : "Please check your internet connection.";
            ErrorDialogFragment.newInstance("Error!", message, false)
                    .show(getChildFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new Gson();
            try {
                // Any "status" other than "successful" (compared case-insensitively) makes the
                // code parse the whole response as an Error model.
                if (response.getString("status").equalsIgnoreCase("successful")) {
                    ErrorDialogFragment.newInstance("Success", "Your message is on its way to your clients.", false)
                            .show(getChildFragmentManager(), "success");
                } else {
                    com.braretro.merchant.network.response_models.Error error
                            = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                    String message = "";
                    if (error.getErrorDetails() != null) {
                        // The details are joined with a newline after each one, e.g. ["a","b"]
                        // gives "a\nb\n"; when there are no details, the status message is used
                        // instead.
                        for (String s : error.getErrorDetails()) {
                            message += s;
                            message += "\n";
                        }
                    } else {
                        message = error.getStatusMessage();
                    }

                    errorDialogFragment = ErrorDialogFragment.newInstance("Error", message, false);
                    errorDialogFragment.show(getFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                // This is reached when the response has no "status" key; the loading dialog is
                // already gone, and no dialog is shown.
                e.printStackTrace();
            }
        }
    }
}
