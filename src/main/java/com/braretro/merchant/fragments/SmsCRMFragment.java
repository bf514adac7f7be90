/*
 * Lets the merchant pick phone contacts, optionally filtered by name, and send them an SMS invite
 * through the server. onCreateView sets up the dialogs, the response listener, the host
 * InviteActivity and the search watcher. onResume then loads the contact list from the activity
 * and the title and message from the arguments, and attaches a new adapter. The send button
 * gathers the selected contacts from the adapter and posts them with the title and message, with
 * one inner listener handling both the reply and network errors. The select-all box marks every
 * contact in the full list and reports the count to the activity.
 */
package com.braretro.merchant.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.braretro.merchant.Adapters.SmsCrmAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.activities.InviteActivity;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.Contacts;
import com.braretro.merchant.network.BrareTroApi;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCRMFragment extends Fragment {


    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Full contact list taken from InviteActivity. Searches filter a copy of it, while select-all
     * works on this full list.
     */
    ArrayList<Contacts> mContactList = new ArrayList<>();
    private SmsCrmAdapter contactAdapter;
    public static final int RequestPermissionCode = 1;
    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;
    private InviteSmsCrmApiListener mInviteSmsCrmApiListener;
    /**
     * Request payload, cleared and refilled on each send.
     */
    ArrayList<HashMap<String, Object>> contacts = new ArrayList<>();
    String mTitle;
    String mMessage;
    InviteActivity activity;

    @BindView(R.id.rvSmsCrm)
    RecyclerView mRvSmsCrm;
    @BindView(R.id.edtSearchSms)
    EditText mEdtSearchSms;
    @BindView(R.id.imgSearchSms)
    ImageView mImgSearch;
    @BindView(R.id.layoutSelectAllSms)
    LinearLayout mSelectAllLayout;
    @BindView(R.id.checkboxALlContactSms)
    CheckBox mCheckboxAllContact;
    @BindView(R.id.btnSend)
    Button mBtnSend;
    @BindView(R.id.txtSearchLabelSms)
    TextView mtxtSearchLabel;

    public SmsCRMFragment() {
        // Required empty public constructor
    }




    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, after onCreateView has stored the host activity, so the
        // adapter below is rebuilt over the activity's current list.
        mContactList = activity.getContactList();

        // The fragment must be created with arguments holding title and message, because both are
        // sent with each invite.
        mTitle = getArguments().getString("title");
        mMessage = getArguments().getString("message");

        mRvSmsCrm.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());

        mRvSmsCrm.setLayoutManager(mLayoutManager);

        contactAdapter = new SmsCrmAdapter((InviteActivity) getActivity(), mContactList, this);
        mRvSmsCrm.setAdapter(contactAdapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_sms_crm, container, false);
        ButterKnife.bind(this, v);
        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        mInviteSmsCrmApiListener = new InviteSmsCrmApiListener();
        activity = (InviteActivity) getActivity();

        mEdtSearchSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                // While a query is typed the search hint and the select-all row are hidden.
                // Select-all can therefore only be used while the whole list is shown.
                if (charSequence.toString().length() > 0) {
                    mImgSearch.setVisibility(View.INVISIBLE);
                    mtxtSearchLabel.setVisibility(View.INVISIBLE);
                    mSelectAllLayout.setVisibility(View.GONE);
                } else {
                    mImgSearch.setVisibility(View.VISIBLE);
                    mtxtSearchLabel.setVisibility(View.VISIBLE);
                    mSelectAllLayout.setVisibility(View.VISIBLE);

                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Filtering runs after every edit, including when the text is cleared. Empty text
                // matches every contact and restores the full list.
                filter(editable.toString());

            }
        });

        return v;

    }

    /**
     * Case-insensitive substring match on contact names. For example, the query "AN" keeps any
     * name containing "an" in any case, and empty text keeps every contact.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<Contacts> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (Contacts s : mContactList) {
            //if the existing elements contains the search input
            if (s.getmName().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        contactAdapter.filterListSmsCrm(filterdNames);
    }


    /**
     * This sets the box without a click, so viewClicked and selectOrDeselsectAllSms do not run and
     * only the box's checked state changes.
     */
    public void checkSelectAllBox(){

        mCheckboxAllContact.setChecked(true);

    }

    public void unCheckSelectAllBox(){

        mCheckboxAllContact.setChecked(false);

    }


    @OnClick({R.id.btnSend, R.id.checkboxALlContactSms})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSend:

                BaseActivity baseActivity = (BaseActivity) getActivity();
                // The adapter's list is read here, not mContactList, so the selections made in the
                // adapter decide who receives the invite.
                ArrayList<Contacts> modifiedContactList = contactAdapter.getModifiedList();
                contacts.clear();
                for (Contacts contacts1 : modifiedContactList) {

                    if (contacts1.getIsSelected()) {

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("name", contacts1.getmName());
                        // Only a name and a phone number are known for SMS contacts, so the
                        // picture and email are sent as empty strings.
                        map.put("profile_pic", "");
                        map.put("phone", contacts1.getNumber());
                        map.put("email", "");
                        contacts.add(map);

                    }
                }

                // Nothing is sent when no contact is selected.
                if (contacts.isEmpty()) {
                    ErrorDialogFragment.newInstance("Error", "Please select at least one contact", false)
                            .show(getChildFragmentManager(), "error_sms");
                } else {

                    // The host must be a BaseActivity with a user and a merchant profile loaded,
                    // because their ids and the API token go into the request.
                    String user_id = baseActivity.getUser_2().getId().toString();
                    String api_token = baseActivity.getUser_2().getApiToken();
                    String merchant_id = baseActivity.getMerchantProfile().getId().toString();

                    if (!loadingDialogFragment.isAdded())
                        loadingDialogFragment.show(getFragmentManager(), "loading");

                    // The same listener object receives both the reply and any network error.
                    BrareTroApi.getInstance().inviteCustomCrm(getContext(), api_token, user_id, merchant_id, "", contacts, mTitle, mMessage, "selected", "sms"
                            , mInviteSmsCrmApiListener, mInviteSmsCrmApiListener);

                }

                break;

            case R.id.checkboxALlContactSms:
                selectOrDeselsectAllSms();
                break;
        }
    }

    private void selectOrDeselsectAllSms() {
        // The box's state after the click decides whether every contact is selected or cleared.
        // The count given to the activity is then the full list size or zero.
        if (mCheckboxAllContact.isChecked()) {
            for (Contacts contacts : mContactList) {
                contacts.setIsSelected(true);
            }
            contactAdapter.mCheckCountSms = mContactList.size();
            activity.setSmsCount(contactAdapter.mCheckCountSms);
        } else {
            for (Contacts contacts : mContactList) {
                contacts.setIsSelected(false);
            }
            contactAdapter.mCheckCountSms = 0;
            activity.setSmsCount(contactAdapter.mCheckCountSms);
        }
        // Refreshing makes every row redraw its checkbox from the updated flags.
        contactAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private class InviteSmsCrmApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();

            // A status code is shown when the server replied. No response means the device could
            // not reach the server.
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ?
                    "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode :
                    "Please check your internet connection.", false)
                    .show(getChildFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {

            loadingDialogFragment.dismissAllowingStateLoss();

            Gson gson = new Gson();

            try {
                // A reply without a status field throws here. The exception is only printed, so no
                // dialog appears after the loading dialog closes.
                String status = response.getString("status");
                if (status.equalsIgnoreCase("successful")) {

                    ErrorDialogFragment.newInstance("Success", "Your message is on its way to your clients.", false)
                            .show(getChildFragmentManager(), "success");
                } else {

                    String errorMessage = "";

                    com.braretro.merchant.network.response_models.Error error =
                            gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);

                    // Error details are joined one per line. Without them the status message is
                    // shown instead.
                    if (error.getErrorDetails() != null)
                        for (String s : error.getErrorDetails()) {
                            errorMessage = errorMessage.concat(s).concat("\n");
                        }
                    else errorMessage = error.getStatusMessage();

                    errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMessage, false);

                    errorDialogFragment.show(getChildFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
