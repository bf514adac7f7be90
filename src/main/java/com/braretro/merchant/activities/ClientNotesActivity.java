/*
 * Shows and edits the free-text notes kept for one client: the notes are loaded from the server
 * when the screen opens and sent back when the user saves. onCreate reads the client from the
 * launching intent, shows the loading dialog and asks BrareTroApi for the notes.
 * GetClientNotesApiListener then dismisses that dialog and fills edtNotes from the reply. Pressing
 * save sends the current text through BrareTroApi with SaveClientNotesApiListener, which reports
 * success or the server's error messages in a dialog. Both listeners share the single
 * loadingDialogFragment made in the constructor, and both ways back close the screen with a
 * cancelled result.
 */
package com.braretro.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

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
import com.braretro.merchant.models.AppClient;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.Error;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientNotesActivity extends BaseActivity {
    @BindView(R.id.edtNotes)
    EditText edtNotes;

    /**
     * One loading dialog instance serves both the load and the save requests. Every response path
     * closes it with dismissAllowingStateLoss, so a reply that arrives after the activity has
     * saved its state can still close it.
     */
    private LoadingDialogFragment loadingDialogFragment;
    /**
     * Each listener object is both the success and the error callback of its request, which is why
     * it is passed twice to BrareTroApi.
     */
    private GetClientNotesApiListener getClientNotesApiListener;
    private SaveClientNotesApiListener saveClientNotesApiListener;

    /**
     * Client whose notes are shown. It is read from the "clientDetails" extra, decides which notes
     * array is read from the reply, and is sent along when saving.
     */
    private AppClient mClientDetails;

    /**
     * The dialog and both listeners are created with the activity instance, before onCreate, so
     * they already exist when any click or callback arrives.
     */
    public ClientNotesActivity() {
        this.loadingDialogFragment = new LoadingDialogFragment();
        this.getClientNotesApiListener = new GetClientNotesApiListener();
        this.saveClientNotesApiListener = new SaveClientNotesApiListener();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_notes);
        ButterKnife.bind(this);
        // While a touch on the notes box lasts, the parent view is told not to intercept it, so
        // drags reach the box itself. Returning false still lets the EditText handle the event as
        // usual.
        edtNotes.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.edtNotes) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking with 255 keeps only the action code; code 1 is the up action, on
                    // which interception is handed back to the parent.
                    switch (motionEvent.getAction() & 255) {
                        case 1:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        // A missing intent or a missing "clientDetails" extra leaves mClientDetails null, which
        // takes the error path below.
        Intent intent = getIntent();
        if (intent != null) {
            this.mClientDetails = (AppClient) intent.getSerializableExtra("clientDetails");
        }
        if (this.mClientDetails != null) {
            // The dialog is shown before the request starts; GetClientNotesApiListener dismisses
            // it on either outcome.
            this.loadingDialogFragment.show(getSupportFragmentManager(), "loading");
            BrareTroApi instance = BrareTroApi.getInstance();
            AppClient appClient = this.mClientDetails;
            GetClientNotesApiListener getClientNotesApiListener = this.getClientNotesApiListener;

            instance.getClientNotes(this, appClient, getClientNotesApiListener, getClientNotesApiListener);
            return;
        }
        // Without a client no request is made. The result is set to 0, which is RESULT_CANCELED,
        // and an error dialog is shown.
        setResult(0);

        ErrorDialogFragment
                .newInstance("Error", "Some error occurred while getting client notes", true)
                .show(getSupportFragmentManager(), "error_dialog");
    }

    @OnClick({R.id.btnSaveNotes,R.id.layoutBack})
    public void viewClicked(View view){
        switch (view.getId()){
            case R.id.btnSaveNotes:
                // Text made only of whitespace counts as blank: getTrimmedLength of "   " is 0, so
                // the field gets an error and nothing is sent. When text is present, it is sent
                // untrimmed.
                if (TextUtils.getTrimmedLength(this.edtNotes.getText().toString()) > 0) {
                    // The isAdded check keeps the same fragment from being shown twice when save
                    // is tapped again before the previous reply arrives.
                    if (!this.loadingDialogFragment.isAdded()) {
                        this.loadingDialogFragment.show(getSupportFragmentManager(), "loading");
                    }
                    BrareTroApi instance = BrareTroApi.getInstance();
                    String obj = this.edtNotes.getText().toString();
                    AppClient clientDetails = this.mClientDetails;
                    SaveClientNotesApiListener saveClientNotesApiListener = this.saveClientNotesApiListener;
                    instance.saveClientNotes(this, obj, clientDetails, saveClientNotesApiListener, saveClientNotesApiListener);
                    break;
                }
                this.edtNotes.setError("Notes field cannot be blank");
                break;
            case R.id.layoutBack:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * Both the back row and the system back button end here, always with RESULT_CANCELED, even
     * after a successful save.
     */
    private void goBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private class GetClientNotesApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        public void onErrorResponse(VolleyError volleyError) {
            ClientNotesActivity.this.loadingDialogFragment.dismissAllowingStateLoss();
            ErrorDialogFragment.newInstance("Error!", volleyError.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + volleyError.networkResponse.statusCode : "Please check your internet connection.", false).show(ClientNotesActivity.this.getSupportFragmentManager(), "error_dialog");
        }

        /**
         * On a "successful" status the notes are copied from the reply into the text box. Any
         * other status is parsed with Gson into Error and shown in a dialog.
         */
        public void onResponse(JSONObject jSONObject) {
            ClientNotesActivity.this.loadingDialogFragment.dismissAllowingStateLoss();
            Gson create = new GsonBuilder().create();
            try {
                if (jSONObject.getString("status").equals("successful")) {
                    JSONObject merchantClients = jSONObject.getJSONObject("merchant_clients");
                    // Clients of type "na_client" carry their notes under "n_a_clients_notes" and
                    // all others under "clients_notes". Either way only index 0 is read: an array
                    // [{"pivot":{"client_notes":"Prefers mornings"}}] puts "Prefers mornings" into
                    // edtNotes.
                    if (ClientNotesActivity.this.mClientDetails.getClienttype().equals("na_client")) {
                        JSONArray jSONArray = merchantClients.getJSONArray("n_a_clients_notes");
                        // An empty array, or a null client_notes, leaves the box as it was.
                        if (!(jSONArray == null || jSONArray.length() == 0)) {
                            if (!jSONArray.getJSONObject(0).getJSONObject("pivot").isNull("client_notes")) {
                                String string = jSONArray.getJSONObject(0).getJSONObject("pivot").getString("client_notes");
                                if (string != null) {
                                    ClientNotesActivity.this.edtNotes.setText(string);
                                }
                            }
                        }
                    } else {
                        JSONArray jSONArray = merchantClients.getJSONArray("clients_notes");
                        if (!(jSONArray == null || jSONArray.length() == 0)) {
                            if (!jSONArray.getJSONObject(0).getJSONObject("pivot").isNull("client_notes")) {
                                String string2 = jSONArray.getJSONObject(0).getJSONObject("pivot").getString("client_notes");
                                if (string2 != null) {
                                    ClientNotesActivity.this.edtNotes.setText(string2);
                                }
                            }
                        }
                    }
                    return;
                }
                // The message joins each error detail followed by a newline, so details ["a","b"]
                // give "a\nb\n". When there is no detail list, the status message alone is shown.
                Error error = create.fromJson(jSONObject.toString(), Error.class);
                String joinStrings = "";
                if (error.getErrorDetails() != null) {
                    for (String concat : error.getErrorDetails()) {
                        joinStrings = joinStrings.concat(concat).concat("\n");
                    }
                } else {
                    joinStrings = error.getStatusMessage();
                }
                ErrorDialogFragment.newInstance("Error", joinStrings, false).show(ClientNotesActivity.this.getSupportFragmentManager(), "error_dialog");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the save reply in the same way as the load listener, but shows a success dialog
     * instead of filling the box.
     */
    private class SaveClientNotesApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        private SaveClientNotesApiListener() {
        }

        public void onErrorResponse(VolleyError volleyError) {
            ClientNotesActivity.this.loadingDialogFragment.dismissAllowingStateLoss();
            ErrorDialogFragment.newInstance("Error!", volleyError.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + volleyError.networkResponse.statusCode : "Please check your internet connection.", false).show(ClientNotesActivity.this.getSupportFragmentManager(), "error_dialog");
        }

        public void onResponse(JSONObject jSONObject) {
            ClientNotesActivity.this.loadingDialogFragment.dismissAllowingStateLoss();
            Gson create = new GsonBuilder().create();
            try {
                // The status must equal "successful" exactly; any other value takes the
                // error-message path below.
                if (jSONObject.getString("status").equals("successful")) {
                    ErrorDialogFragment.newInstance("Success", "Notes saved successfully.", true).show(ClientNotesActivity.this.getSupportFragmentManager(), "success_dialog");
                    return;
                }
                Error error = create.fromJson(jSONObject.toString(), Error.class);
                String joinStrings = "";
                if (error.getErrorDetails() != null) {
                    for (String concat : error.getErrorDetails()) {
                        joinStrings = joinStrings.concat(concat).concat("\n");
                    }
                } else {
                    joinStrings = error.getStatusMessage();
                }
                ErrorDialogFragment.newInstance("Error", joinStrings, false).show(ClientNotesActivity.this.getSupportFragmentManager(), "error_dialog");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The system back button goes through goBack, so it leaves the same cancelled result as the
     * back row.
     */
    public void onBackPressed() {
        goBack();
    }
}
