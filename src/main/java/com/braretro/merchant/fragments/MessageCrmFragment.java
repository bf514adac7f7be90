/*
 * Runs the chat screen for one client inside the client details activity. It loads the message
 * history with that client, groups the messages under date header rows in a RecyclerView, and
 * sends new messages. onCreateView binds views, reads the ClientDetails argument and the user from
 * BaseActivity, sets up the adapter, adds a layout listener that collapses the activity's header
 * while the keyboard is up, and starts the first fetch. A successful send clears the input and
 * fetches the whole list again, so the list is only ever rebuilt from server data. onDestroyView
 * removes the layout listener.
 */
package com.braretro.merchant.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.MessageCrmAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.activities.ClientDetailsCrmActivity;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.MyMessage;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.ClientDetailsResponse;
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.network.response_models.GetAllMessagesResponse;
import com.braretro.merchant.network.response_models.SendMessageResponse;
import com.braretro.merchant.utils.RecyclerModelWrapper;
import com.braretro.merchant.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessageCrmFragment extends Fragment {


    @BindView(R.id.edtMessagetext)
    EditText mEdtMessagetext;
    @BindView(R.id.imgSendMessage)
    ImageView mImgSendMessage;
    @BindView(R.id.rvMessage)
    RecyclerView mRvMessage;

    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;
    private RecyclerView.LayoutManager mLayoutManager;
    private MessageCrmAdapter messageCrmAdapter;

    @BindView(R.id.imgNoMessage)
    ImageView mImgNoMessage;
    @BindView(R.id.txtNoMessage)
    TextView mTxtNoMessage;

    /**
     * Read from the fragment arguments under "ClientDetails". It supplies the client id and is
     * passed to every adapter.
     */
    ClientDetailsResponse clientDetailsResponse;

    ClientDetailsCrmActivity mClientDetailsCrmActivity;

    /**
     * These views belong to the host activity's layout and are looked up through getActivity, not
     * in this fragment's view.
     */
    LinearLayout layoutClientDetailsTop;
    ConstraintLayout layoutClientDetalsLayout;
    RelativeLayout layoutRadioGroup;
    TextView mTxtTitleLabel;
    LinearLayout mLayoutClientDetailsCrm;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    /**
     * Set once in onCreateView and reused by every fetch and send request.
     */
    String mUserId;
    String mApiToken;
    String mClientId;
    String mRole;

    GetAllMessageApiListener mGetAllMessageApiListener;
    SendMessageApiListener mSendMessageApiListener;

    /**
     * Backing list shared with the adapter. It holds header rows and message rows side by side and
     * is cleared and refilled on each successful fetch.
     */
    private ArrayList<RecyclerModelWrapper<MyMessage>> mMessageList = new ArrayList<>();
    BaseActivity baseActivity;

    public MessageCrmFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_message_crm, container, false);
        ButterKnife.bind(this, view);

        // setSoftInputMode replaces the whole mode, so the second call's resize mode is the one
        // that takes effect.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        baseActivity = (BaseActivity) getActivity();
        mGetAllMessageApiListener = new GetAllMessageApiListener();
        mSendMessageApiListener = new SendMessageApiListener();

        layoutClientDetailsTop = (LinearLayout) getActivity().findViewById(R.id.layoutClientDetailsTop);
        layoutClientDetalsLayout = (ConstraintLayout) getActivity().findViewById(R.id.ClientDetalsLayout);
        layoutRadioGroup = (RelativeLayout) getActivity().findViewById(R.id.groupLayout);
        mTxtTitleLabel = (TextView) getActivity().findViewById(R.id.txtTitleLabel);
        mLayoutClientDetailsCrm = (LinearLayout) getActivity().findViewById(R.id.layoutClientDetailsCrm);

        // getArguments must carry a Serializable ClientDetailsResponse under "ClientDetails", or
        // the cast and the calls below fail.
        clientDetailsResponse = (ClientDetailsResponse) getArguments().getSerializable("ClientDetails");

        mClientDetailsCrmActivity = new ClientDetailsCrmActivity();

        mUserId = baseActivity.getUser_2().getId().toString();
        mApiToken = baseActivity.getUser_2().getApiToken();
        mRole = baseActivity.getString(R.string.roleMerchant);
        mClientId = clientDetailsResponse.getClient().getClientDetails().getClientUserId().toString();

        //***********************Adaptor setup for Rv message**********************
        mRvMessage.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvMessage.setLayoutManager(mLayoutManager);
        // Starts with the empty list. A new adapter over the same list is set after each
        // successful fetch.
        messageCrmAdapter = new MessageCrmAdapter(baseActivity, mMessageList, clientDetailsResponse);
        mRvMessage.setAdapter(messageCrmAdapter);
        //**********************end***********************************************************

        // Hide the client details header while the keyboard takes up the screen
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int height = mLayoutClientDetailsCrm.getRootView().getHeight();
                int height1 = mLayoutClientDetailsCrm.getHeight();

                // A gap of more than 400 pixels between the root height and this layout's height
                // is read as the keyboard being open. For example, 1920 minus 1200 is 720, so the
                // top details are hidden and the title becomes "Chat". The closed branch also
                // restores the two other views, which the open branch leaves as they are.
                if (mLayoutClientDetailsCrm.getRootView().getHeight() - mLayoutClientDetailsCrm.getHeight() > 400) {
                    layoutClientDetailsTop.setVisibility(View.GONE);
                    mTxtTitleLabel.setText("Chat");
                } else {
                    layoutClientDetailsTop.setVisibility(View.VISIBLE);
                    layoutClientDetalsLayout.setVisibility(View.VISIBLE);
                    layoutRadioGroup.setVisibility(View.VISIBLE);
                    mTxtTitleLabel.setText("Client Detail");
                }
            }
        };
        // Registered on this view's tree observer and removed in onDestroyView, so it cannot keep
        // running against views from a destroyed fragment view.
        mLayoutClientDetailsCrm.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

        mEdtMessagetext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit first resets the icon to inactive. onTextChanged then sets it to
                // active when any text remains, so the icon ends up showing whether the field is
                // empty.
                mImgSendMessage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_send_deactive));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int charCount;
                charCount = s.length();
                if (charCount > 0) {
                    mImgSendMessage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_send_active));
                } else {
                    mImgSendMessage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_send_deactive));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs on each view creation, so rebuilding the view always reloads the history.
        hitgetAllMessagesApi();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset make sure the removal happens only once per listener.
        if (mGlobalLayoutListener != null) {
            mLayoutClientDetailsCrm.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
    }

    private void hitgetAllMessagesApi() {
        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getFragmentManager(), "loading");
        }
        BrareTroApi.getInstance().getAllMessage(getContext(), mApiToken, mUserId, mClientId, mRole,
                mGetAllMessageApiListener, mGetAllMessageApiListener);
    }

    @OnClick({R.id.imgSendMessage})
    public void viewClicked(View view) {
        String msg = "";
        switch (view.getId()) {
            case R.id.imgSendMessage:
                msg = mEdtMessagetext.getText().toString();
                if (!msg.isEmpty()) {
                    if (!loadingDialogFragment.isAdded()) {
                        loadingDialogFragment.show(getFragmentManager(), "loading");
                    }
                    BrareTroApi.getInstance().sendMessage(getContext(), mApiToken, mUserId, msg, mClientId,
                            mSendMessageApiListener, mSendMessageApiListener);
                }
                break;
        }
    }

    private class GetAllMessageApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            GetAllMessagesResponse getAllMessagesResponse = gson.fromJson(response.toString(), GetAllMessagesResponse.class);
            if (getAllMessagesResponse.getStatus().equalsIgnoreCase("successful")) {

                mImgNoMessage.setVisibility(View.INVISIBLE);
                mTxtNoMessage.setVisibility(View.INVISIBLE);

                // Builds the rows from the server list. The first message always gets a header
                // row, and later messages get one only when their formatted date differs from the
                // previous message's. For example, days A, A, B give: header, A1, A2, header, B,
                // which is five rows. A header row wraps the same message object with the header
                // flag set.
                mMessageList.clear();
                ArrayList<MyMessage> list = (ArrayList<MyMessage>) getAllMessagesResponse.getMyMessages();
                for (int n = 0; n < list.size(); n++) {
                    MyMessage appoint = list.get(n);
                    RecyclerModelWrapper<MyMessage> modelWrapper = new RecyclerModelWrapper<MyMessage>(false, appoint);
                    if (n == 0) {
                        modelWrapper.setHeader(true);
                        mMessageList.add(modelWrapper);
                        mMessageList.add(new RecyclerModelWrapper<MyMessage>(false, appoint));

                    } else {
                        if (!StringUtils.convertDatetoStrinDateforDetail(appoint.getCreatedAt()).
                                equals(StringUtils.convertDatetoStrinDateforDetail(list.get(n - 1).getCreatedAt()))) {
                            modelWrapper.setHeader(true);
                            mMessageList.add(modelWrapper);
                        }
                        mMessageList.add(new RecyclerModelWrapper<MyMessage>(false, appoint));
                    }
                }
                messageCrmAdapter = new MessageCrmAdapter(baseActivity, mMessageList, clientDetailsResponse);
                mRvMessage.setAdapter(messageCrmAdapter);
                // Scrolls to the last row so the newest message is visible. An empty list gives
                // position -1.
                mRvMessage.scrollToPosition(messageCrmAdapter.getItemCount() - 1);
                messageCrmAdapter.notifyDataSetChanged();
            } else {
                // Any status other than success is treated as no messages: only the text view is
                // shown, and the image stays invisible.
                mImgNoMessage.setVisibility(View.INVISIBLE);
                mTxtNoMessage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMessage;
            if (error.networkResponse != null) {
                errorMessage = "Something went wrong on the server.\n" +
                        "Status Code : " + error.networkResponse.statusCode;
            } else {
                errorMessage = "Please check your internet connection.";
            }
            // Skips showing the dialog when the fragment is no longer attached, because
            // getFragmentManager would have nothing to show it on. The error message is built
            // before this check.
            if (!isAdded()) {
                return;
            }
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
            errorDialogFragment.show(getFragmentManager(), "error_dialog");
        }
    }

    private class SendMessageApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            SendMessageResponse sendMessageResponse = gson.fromJson(response.toString(), SendMessageResponse.class);
            if (sendMessageResponse.getStatus().equalsIgnoreCase("successful")) {
                // Clearing the field also makes the text watcher set the send icon back to
                // inactive.
                mEdtMessagetext.setText(null);
                // The sent message is not added locally. The whole list is fetched again and
                // rebuilt.
                hitgetAllMessagesApi();
            } else {
                // Each error detail is followed by a newline. Without details, the status message
                // is shown instead.
                Error error = gson.fromJson(response.toString(), Error.class);
                String errorToPass = "";
                if (error.getErrorDetails() != null) {
                    for (String err : error.getErrorDetails()) {
                        errorToPass = errorToPass.concat(err).concat("\n");
                    }
                } else {
                    errorToPass = error.getStatusMessage();
                }
                errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorToPass, false);
                errorDialogFragment.show(getFragmentManager(), "error_dialog");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMessage;
            if (error.networkResponse != null) {
                errorMessage = "Something went wrong on the server.\n" +
                        "Status Code : " + error.networkResponse.statusCode;
            } else {
                errorMessage = "Please check your internet connection.";
            }
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
            errorDialogFragment.show(getFragmentManager(), "error_dialog");
        }
    }
}
