/*
 * Lets a merchant send one invitation message to a single client, by SMS or by email. onCreateView
 * reads the title, the message and an optional image URI from the arguments. It makes the radio
 * group switch the input's label and keyboard. On Send it validates the form, fills the one
 * contact map, encodes the image as Base64 JPEG on the email path, shows a loading dialog and
 * calls BrareTroApi.inviteCustomCrm. The inner listener takes both the success and the error
 * callback, dismisses the loading dialog and shows a dialog built from the result.
 */
package com.braretro.merchant.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.network.BrareTroApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomCRMFragment extends Fragment {
    @BindView(R.id.edtNameCustomCRM)
    EditText mEdtName;
    @BindView(R.id.edtEmailCustomCrm)
    EditText mEdtEmailOrNumber;
    @BindView(R.id.txtEmailOrContactLabel)
    TextView mTxtContacOrEmailLabel;
    @BindView(R.id.rgMessageType)
    RadioGroup mRadioButtonSeleced;
    String mTitle;
    String mMessage;
    /**
     * The list only ever holds one entry, the contactInfo map itself, added in onCreateView.
     * Because the list keeps a reference to that map, the values put into contactInfo on each
     * click are what the request sends.
     */
    ArrayList<HashMap<String,Object>> contacts=new ArrayList<>();
    HashMap<String,Object> contactInfo=new HashMap<>();
    @BindView(R.id.btnSend)
    Button mBtnSend;
    String mType;
    Uri mUriToShareThoughEmail;
    private InviteCustomCrmApiListener mInviteCustomCrmApiListener;
    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;


    public CustomCRMFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_custom_crm, container, false);
        ButterKnife.bind(this, view);
        loadingDialogFragment=new LoadingDialogFragment();
        errorDialogFragment=new ErrorDialogFragment();
        final BaseActivity baseActivity=(BaseActivity) getActivity();
        mInviteCustomCrmApiListener=new InviteCustomCrmApiListener();
        // getArguments() must not be null here or this line throws NullPointerException; a missing
        // "title" or "message" key gives null, which is passed on as is.
        mTitle=getArguments().getString("title");
        mMessage=getArguments().getString("message");
        // imageToSend is stored as a URI string, and only the email branch of the click handler
        // reads it.
        if(getArguments().getString("imageToSend")!=null)
        {
            mUriToShareThoughEmail =Uri.parse(getArguments().getString("imageToSend"));

        }
        mRadioButtonSeleced.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the mobile button is handled as email for the label
                // and the keyboard.
                if(mRadioButtonSeleced.getCheckedRadioButtonId()==R.id.rgBtnMobile)
                {
                    mTxtContacOrEmailLabel.setText("Contact Number");
                    mEdtEmailOrNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                else
                {
                    mTxtContacOrEmailLabel.setText("Email Address");
                    mEdtEmailOrNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
            }
        });
        // The fields outlive the view, so this guard keeps the list at one entry if the view is
        // created again on the same fragment instance.
        if(contacts.isEmpty()) contacts.add(contactInfo);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // This stays empty for SMS or when no image URI was given, so the request then
                    // carries an empty string.
                    String imageToSendInBase64="";
                    if(validateForm())
                    {
                        String userId=baseActivity.getUser_2().getId().toString();
                        String token=baseActivity.getUser_2().getApiToken();
                        String merchantId=baseActivity.getMerchantProfile().getId().toString();
                        // Each click overwrites the map's previous values, and profile_pic is
                        // always sent empty.
                        contactInfo.put("name",mEdtName.getText().toString());
                        contactInfo.put("profile_pic","");

                        if(mRadioButtonSeleced.getCheckedRadioButtonId()==R.id.rgBtnMobile)
                        {
                            contactInfo.put("phone",mEdtEmailOrNumber.getText().toString());
                            // The unused channel is put as an empty string so both the phone and
                            // email keys are always present.
                            contactInfo.put("email","");
                            mType="sms";
                        }
                        else if(mRadioButtonSeleced.getCheckedRadioButtonId()==R.id.rgBtnEmail)
                        {
                            contactInfo.put("phone","");
                            contactInfo.put("email",mEdtEmailOrNumber.getText().toString());
                            mType="email";
                            if(mUriToShareThoughEmail!=null){

                                // If opening the stream throws, the outer catch ends the click: an
                                // error dialog is shown and no request is sent.
                                try(InputStream inputStream=getActivity().getContentResolver().openInputStream(mUriToShareThoughEmail)){
                                    Bitmap bitmap= BitmapFactory.decodeStream(inputStream);
                                    imageToSendInBase64=convertIntoBase64(bitmap);
                                }
                            }
                        }
                        // Repeated taps while a request is pending would otherwise try to show the
                        // same dialog instance twice.
                        if(!loadingDialogFragment.isAdded())
                        {
                            loadingDialogFragment.show(getFragmentManager(),"loading");
                        }
                        // The same listener object is passed as both the response callback and the
                        // error callback.
                        BrareTroApi.getInstance().inviteCustomCrm(getContext(),token,userId,merchantId,imageToSendInBase64,contacts,mTitle,mMessage,"selected",mType,mInviteCustomCrmApiListener,mInviteCustomCrmApiListener);
                    }
                }
                catch (Exception e){
                    // Failures from the user lookups, opening the image stream or decoding it all
                    // end here, so no request is sent.
                    if(loadingDialogFragment.isAdded())
                    {
                        loadingDialogFragment.dismissAllowingStateLoss();
                    }
                    ErrorDialogFragment.newInstance("Error!","Something went wrong. Please try again.",false)
                            .show(getChildFragmentManager(),"error_dialog");
                }

            }
        });
        return view;
    }
    private class InviteCustomCrmApiListener implements Response.Listener<JSONObject>,Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError error) {
            // dismissAllowingStateLoss does not throw if the activity state has already been saved
            // when the response arrives.
            loadingDialogFragment.dismissAllowingStateLoss();
            // A null networkResponse means no HTTP reply came back and is reported as a connection
            // problem. Otherwise the status code is shown; for example, 500 gives "Status Code :
            // 500".
            ErrorDialogFragment.newInstance("Error!",error.networkResponse!=null?"Something went wrong on the server.\nStatus Code : "+error.networkResponse.statusCode:"Please check your internet connection.",false)
                    .show(getChildFragmentManager(),"error_dialog");

        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson=new Gson();
            try {
                // "successful" is matched ignoring case. A missing status key raises
                // JSONException, which the catch below only prints.
                if(response.getString("status").equalsIgnoreCase("successful")){
                    ErrorDialogFragment.newInstance("Success","Your message is on its way to your clients.",false)
                            .show(getChildFragmentManager(),"success");
                    // The inputs are cleared only on success, so after a failure the user can
                    // correct what was typed and resend.
                    mEdtName.setText(null);
                    mEdtEmailOrNumber.setText(null);
                }
                else
                {
                    // On any other status, the whole response is parsed into the Error model to
                    // build the message.
                    final com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                    String toShow="";
                    if(error.getErrorDetails()!=null)
                    {
                        // Each detail is followed by a newline; for example, ["a","b"] gives
                        // "a\nb\n".
                        for (String errorDetail: error.getErrorDetails()
                                ) {
                            toShow=toShow.concat(errorDetail).concat("\n");
                        }

                    }
                    else
                    {
                        toShow=error.getStatusMessage();
                    }
                    errorDialogFragment=ErrorDialogFragment.newInstance("Error",toShow,false);
                    errorDialogFragment.show(getFragmentManager(),"error_dialog");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * BitmapFactory.decodeStream returns null when it cannot decode the stream, and this maps that
     * case to the same empty string as having no image.
     */
    private String convertIntoBase64(Bitmap bitmap){
        if(bitmap==null){
            return "";
        }
        String encoded;
        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();

        // JPEG quality 30 on the 0 to 100 scale gives a smaller payload at the cost of image
        // detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG,30,byteArrayOutputStream);
        encoded=Base64.encodeToString(byteArrayOutputStream.toByteArray(),Base64.NO_WRAP);
        encoded = encoded.replace('\n', '\0');
        return encoded;
    }
    /**
     * Every field is checked, with no early return, so an error is set on each invalid field at
     * once; the form is valid only if none failed.
     */
    private boolean validateForm(){
        boolean valid=true;
        if(TextUtils.getTrimmedLength(mEdtName.getText())==0)
        {
            mEdtName.setError("Please enter a name");
            valid=false;
        }
        if(mRadioButtonSeleced.getCheckedRadioButtonId()==R.id.rgBtnMobile)
        {
            // A number passes only if it has exactly 10 characters after trimming and all of them
            // are digits. For example, " 9876543210 " passes, while "98765-4321" has 10 characters
            // but fails the digit regex.
            if(TextUtils.getTrimmedLength(mEdtEmailOrNumber.getText())!=10 || !mEdtEmailOrNumber.getText().toString().trim().matches("^[0-9]*$"))
            {
                mEdtEmailOrNumber.setError("Please enter a valid contact Number");
                valid=false;
            }
        }
        else
        {
            // A blank field gets its own message first. The pattern check then runs on the
            // untrimmed text, so leading or trailing spaces make it fail.
            if(TextUtils.getTrimmedLength(mEdtEmailOrNumber.getText())==0)
            {
                mEdtEmailOrNumber.setError("Please enter a valid email address");
                valid=false;
            }
            else if(!Patterns.EMAIL_ADDRESS.matcher(mEdtEmailOrNumber.getText()).matches())
            {
                mEdtEmailOrNumber.setError("Please enter valid email address.");
                valid=false;
            }
        }
        return valid;
    }
}
