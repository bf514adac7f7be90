/*
 * Lists the invitations a merchant has sent, split into accepted and not-accepted entries, and
 * labels them with names and photos taken from the phone's contacts. onCreateView reads the user
 * id, merchant id and API token from the host activity, then goes through the READ_CONTACTS check.
 * With permission, LoadContactsTask gathers contacts off the main thread and only then sends the
 * invitations request. GetAllInvitedApiListener takes the reply, refills the two lists the adapter
 * holds, matches each entry to a contact by phone number or e-mail, and switches between the list
 * and the empty-state views. The static contactList carries contacts between these steps and
 * across fragment instances.
 */
package com.braretro.merchant.fragments;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.InvitedCrmAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.application.BrareTroBizApplication;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.Accepted;
import com.braretro.merchant.models.Contacts;
import com.braretro.merchant.models.NotAccepted;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.network.response_models.InvitedUserResponse;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be a BaseActivity, because onCreateView casts getActivity() to it to read the
 * signed-in user and merchant profile.
 */
public class InvitedCrmFragment extends Fragment {


    @BindView(R.id.rvInvitedCrm)
    RecyclerView mRvInvitedCrm;
    @BindView(R.id.txtNoInvitationLabel)
    TextView mTxtNoInvitationLabel;
    @BindView(R.id.imgNoInvite)
    ImageView mImgNoInvite;

    /**
     * The same code is passed to requestPermissions and checked in onRequestPermissionsResult, so
     * both places must keep using this field.
     */
    public static int PERMISSIONS_REQUEST_READ_CONTACTS = 21;
    /**
     * Static, so it is shared by every instance and outlives the fragment. onPostExecute replaces
     * it as a whole, and the matching loops in onResponse read it. When contacts permission is
     * refused, it still holds whatever an earlier load left, which is an empty list if no load has
     * ever finished.
     */
    public static ArrayList<Contacts> contactList = new ArrayList<>();
    /**
     * Kept so that onDestroyView can cancel a load that is still running.
     */
    private LoadContactsTask loadContactsTask;

    private InvitedCrmAdapter mInvitedCrmAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * These two list objects are passed to the adapter once. onResponse clears and refills them in
     * place rather than replacing them, so the adapter keeps seeing the same instances.
     */
    ArrayList<NotAccepted> mNotAcceptedList = new ArrayList<>();
    ArrayList<Accepted> mAcceptedList = new ArrayList<>();


    /**
     * The first three values come from the host activity in onCreateView. mRole is read from a
     * string resource each time hitGelAllInvitedApi runs.
     */
    String mApiToken, mUserID, mRole, mMerchantId;
    private ErrorDialogFragment errorDialogFragment;
    private LoadingDialogFragment loadingDialogFragment;
    /**
     * One object serves as both the success and the error callback for the invitations request.
     */
    GetAllInvitedApiListener mGetAllInvitedApiListener;
    ResendApiListener mResendApiListener;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invited_crm, container, false);
        // Must run before any @BindView field is touched. It fills those fields through the
        // generated InvitedCrmFragment_ViewBinding.
        ButterKnife.bind(this, view);
        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        // Throws ClassCastException if the host is not a BaseActivity.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        mGetAllInvitedApiListener = new GetAllInvitedApiListener();
        mResendApiListener = new ResendApiListener();
        mUserID = baseActivity.getUser_2().getId().toString();
        mMerchantId = baseActivity.getMerchantProfile().getId().toString();
        mApiToken = baseActivity.getUser_2().getApiToken();

        // Starts the contact load, which then triggers the invitation request. If contacts
        // permission is refused, the invitation list is requested without the contacts.
        showContacts();

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        mRvInvitedCrm.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvInvitedCrm.setLayoutManager(mLayoutManager);

        // The adapter is created after showContacts is called. This works because the contact
        // task's result and the permission callback are both delivered later on the main thread,
        // after onCreateView has returned.
        mInvitedCrmAdapter = new InvitedCrmAdapter(this, getActivity(), mNotAcceptedList, mAcceptedList);
        mRvInvitedCrm.setAdapter(mInvitedCrmAdapter);

        return view;
    }


    @Override
    public void onDestroyView() {
        // cancel(true) interrupts the background work and makes onCancelled run instead of
        // onPostExecute, so no invitations request is started for a view that is gone.
        if (loadContactsTask != null)
            loadContactsTask.cancel(true);
        super.onDestroyView();
    }

    /**
     * doInBackground runs on a worker thread. onPreExecute, onPostExecute and onCancelled run on
     * the main thread, where touching dialogs and fields is allowed.
     */
    private class LoadContactsTask extends AsyncTask<Void, Integer, ArrayList<Contacts>> {

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // The isAdded check avoids dismissing a dialog that was never shown. The
            // allowing-state-loss variant avoids an IllegalStateException if the fragment's state
            // has already been saved.
            if (loadingDialogFragment.isAdded())
                loadingDialogFragment.dismissAllowingStateLoss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Prevents adding the same dialog fragment twice, for example when showContacts runs
            // again after permission is granted.
            if (!loadingDialogFragment.isAdded()) {
                loadingDialogFragment.show(getChildFragmentManager(), "loading");
            }
        }

        @Override
        protected ArrayList<Contacts> doInBackground(Void... voids) {
            ArrayList<Contacts> contactArrayList;
            // Reuse the contacts cached by the application when available
            contactArrayList = BrareTroBizApplication.getPhoneContact().isEmpty() ? getContacts() : BrareTroBizApplication.getPhoneContact();
            return contactArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Contacts> objects) {
            if (!isCancelled()) {
                // The result goes to both the application cache and the static list before the
                // request is sent, so the matching loops in onResponse see the new contacts.
                BrareTroBizApplication.setPhoneContact(objects);
                contactList = objects;
                hitGelAllInvitedApi();
            }
        }

    }


    private class GetAllInvitedApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {


        @Override
        public void onErrorResponse(VolleyError error) {
            // After the fragment is detached, its loading dialog is gone with it and no dialog
            // can be shown.
            if (!isAdded()) return;

            loadingDialogFragment.dismissAllowingStateLoss();
            String body;
            // A non-null networkResponse means the server replied with an HTTP status, and a null
            // one means no reply arrived. For example, a 500 reply produces the message ending
            // "Status Code : 500".
            if (error.networkResponse != null) {
                body = "Something went wrong on the server." + "\n" + "Status Code : " + error.networkResponse.statusCode;
            } else {
                body = "Please check your internet connection.";
            }
            ErrorDialogFragment.newInstance("Error!", body, false).show(getChildFragmentManager(), "error_dialog");

        }

        @Override
        public void onResponse(JSONObject response) {
            if (!isAdded()) return;

            Gson gson = new GsonBuilder().create();

            // The JSONObject is turned back into text so that Gson can map it onto the response
            // model.
            InvitedUserResponse invitedUserResponse = gson.fromJson(response.toString(), InvitedUserResponse.class);

            // The status is compared without regard to case. Any other status makes the same JSON
            // be read as an Error instead.
            if (invitedUserResponse.getStatus().equalsIgnoreCase("successful")) {

                // Clearing and adding in place keeps the adapter's references valid.
                mNotAcceptedList.clear();
                mNotAcceptedList.addAll(invitedUserResponse.getInvitedUsers().getNotAccepted());

                mAcceptedList.clear();
                mAcceptedList.addAll(invitedUserResponse.getInvitedUsers().getAccepted());
                String number;

                // Fill in names and photos from the phone contacts, matching by the last 10 digits or by e-mail
                for (NotAccepted notAccepted : mNotAcceptedList) {

                    for (Contacts contacts : contactList) {

                        // The e-mail comparison runs only when this number branch is not taken,
                        // that is when the contact has no number or the invitation has no phone.
                        // The inner loop never breaks, so when several contacts match, the last
                        // one in contactList sets the name and picture.
                        if (contacts.getNumber() != null && !contacts.getNumber().equalsIgnoreCase("") && notAccepted.getPhone() != null) {

                            if (notAccepted.getPhone().length() > 10) {
                                // Example: an invitation phone of "+919876543210" (13 characters)
                                // gives "9876543210". The contact number is compared with this
                                // directly, because getPhoneNumber has already cut it down to
                                // digits only, at most 10.
                                number = notAccepted.getPhone().substring(notAccepted.getPhone().length() - 10);

                                if (contacts.getNumber().equalsIgnoreCase(number)) {

                                    notAccepted.setName(contacts.getmName());
                                    // The picture is stored as the text of the contact's photo
                                    // content URI built by getPhotoUri, not as image data.
                                    notAccepted.setProfilePic(contacts.getmProfileImage().toString());
                                }
                            }
                        } else if (contacts.getmEmail() != null && notAccepted.getEmail() != null && contacts.getmEmail().equals(notAccepted.getEmail())) {
                            notAccepted.setName(contacts.getmName());
                            notAccepted.setProfilePic(contacts.getmProfileImage().toString());

                        }
                    }
                }

                // Same matching rules as the not-accepted loop, applied to accepted invitations.
                for (Accepted accepted : mAcceptedList) {
                    for (Contacts contacts : contactList) {
                        if (contacts.getNumber() != null && !contacts.getNumber().equalsIgnoreCase("") && accepted.getPhone() != null) {
                            if (accepted.getPhone().length() > 10) {
                                number = accepted.getPhone().substring(accepted.getPhone().length() - 10);

                                if (contacts.getNumber().equalsIgnoreCase(number)) {

                                    accepted.setName(contacts.getmName());
                                    accepted.setProfilePic(contacts.getmProfileImage().toString());
                                }
                            }

                        } else if (contacts.getmEmail() != null && accepted.getEmail() != null && contacts.getmEmail().equals(accepted.getEmail())) {
                            accepted.setName(contacts.getmName());
                            accepted.setProfilePic(contacts.getmProfileImage().toString());

                        }
                    }
                }

                // The list is shown when either group has entries. Otherwise the empty-state label
                // and image take its place.
                if ((mAcceptedList.size() + mNotAcceptedList.size()) > 0) {

                    mTxtNoInvitationLabel.setVisibility(View.INVISIBLE);
                    mImgNoInvite.setVisibility(View.INVISIBLE);
                    mRvInvitedCrm.setVisibility(View.VISIBLE);

                } else {
                    mTxtNoInvitationLabel.setVisibility(View.VISIBLE);
                    mImgNoInvite.setVisibility(View.VISIBLE);
                    mRvInvitedCrm.setVisibility(View.INVISIBLE);
                }
                loadingDialogFragment.dismissAllowingStateLoss();
                mInvitedCrmAdapter.notifyDataSetChanged();

            } else {

                loadingDialogFragment.dismissAllowingStateLoss();
                // The error reply is mapped from the same JSON. Each detail line is followed by a
                // newline, so ["a","b"] becomes "a\nb\n". When there are no details, the status
                // message is used instead.
                Error error = gson.fromJson(response.toString(), Error.class);
                String errorBody = "";
                if (error.getErrorDetails() != null) {
                    for (String str :
                            error.getErrorDetails()) {
                        errorBody = errorBody.concat(str).concat("\n");
                    }
                } else
                    errorBody = error.getStatusMessage();


                errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorBody, false);
                errorDialogFragment.show(getFragmentManager(), "error_dialog");

            }

        }

    }

    /**
     * Called from onPostExecute, or from the permission-refused path. The reply arrives in
     * GetAllInvitedApiListener, which is passed as both callbacks.
     */
    private void hitGelAllInvitedApi() {
        mRole = getActivity().getResources().getString(R.string.roleMerchant);
        BrareTroApi.getInstance().getAllInvited(getContext(), mApiToken, mUserID, mMerchantId, mRole, mGetAllInvitedApiListener, mGetAllInvitedApiListener);
    }


    /**
     * Handles replies to the resend request with the same dialog pattern as the invitations
     * listener.
     */
    private class ResendApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {


        @Override
        public void onErrorResponse(VolleyError error) {


            loadingDialogFragment.dismissAllowingStateLoss();
            String body;
            if (error.networkResponse != null) {
                body = "Something went wrong on the server." + "\n" + "Status Code : " + error.networkResponse.statusCode;
            } else {
                body = "Please check your internet connection.";
            }
            ErrorDialogFragment.newInstance("Error!", body, false).show(getChildFragmentManager(), "error_dialog");

        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();

            try {
                // "status" is read straight from the JSONObject. If the key is missing, getString
                // throws a JSONException, which is only printed, so no dialog appears; the loading
                // dialog has already been dismissed above.
                if (response.getString("status").equalsIgnoreCase("successful")) {


                    ErrorDialogFragment.newInstance("Success", "Message resend successfully ", false).show(getChildFragmentManager(), "success");
                } else {

                    Error error = gson.fromJson(response.toString(), Error.class);

                    String errorBody = "";

                    if (error.getErrorDetails() != null) {
                        for (String str :
                                error.getErrorDetails()) {
                            errorBody = errorBody.concat(str).concat("\n");
                        }
                    } else
                        errorBody = error.getStatusMessage();


                    errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorBody, false);
                    errorDialogFragment.show(getFragmentManager(), "error_dialog");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }


    public void hitResendApi(String id) {
        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getFragmentManager(), "loading");
        }
    }

    /**
     * Either starts the contact load right away or asks for permission. In the second case, the
     * flow continues in onRequestPermissionsResult.
     */
    private void showContacts() {

        if (!isPermissionGranted(Manifest.permission.READ_CONTACTS)) {

            requestContactPermission();

        } else {

            loadContactsTask = new LoadContactsTask();
            loadContactsTask.execute();

        }

    }

    private void requestContactPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_CONTACTS)) {


        }

        // The fragment's own requestPermissions is used, so the result is delivered to this
        // fragment's onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                PERMISSIONS_REQUEST_READ_CONTACTS);
    }

    private boolean isPermissionGranted(String permission) {
        // PermissionChecker also takes app-op restrictions into account. Any result other than
        // PERMISSION_GRANTED counts as not granted.
        return PermissionChecker.checkSelfPermission(getActivity(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored here.
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            boolean allGranted = true;
            // An empty grantResults, which Android delivers when the request is interrupted,
            // leaves allGranted true, so showContacts checks the permission again.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    allGranted = false;
            }
            if (allGranted)
                showContacts();
            else {
                // The dialog is shown here because onPreExecute, which normally shows it, does not
                // run on this path.
                loadingDialogFragment.show(getChildFragmentManager(), "loading");
                hitGelAllInvitedApi();
            }
        }
    }

    /**
     * Runs on the worker thread from doInBackground. It makes one query over all contacts, sorted
     * by display name, and then two more queries per contact, for the phone number and the e-mail;
     * the photo URI is built without a query. For example, 200 contacts take 401 queries.
     */
    public ArrayList<Contacts> getContacts() {
        ArrayList<Contacts> contacts = new ArrayList<>();

        Cursor c = getActivity().getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        // The id column index is looked up once, before the loop.
        int idColumnIndex = c.getColumnIndex(ContactsContract.Contacts._ID);

        while (c.moveToNext()) {
            int contactId = c.getInt(idColumnIndex);
            String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            Contacts contact = new Contacts();

            contact.setNumber(getPhoneNumber(contactId));
            contact.setmName(name);
            contact.setmEmail(getEmail(contactId));
            contact.setmProfileImage(getPhotoUri(contactId));
            contact.setIsSelected(false);

            contacts.add(contact);

        }
        c.close();
        return contacts;
    }


    /**
     * Returns an empty string when no contact has this id.
     */
    private String getName(int contactId) {
        String[] projection = new String[]{ContactsContract.Contacts.DISPLAY_NAME};
        Cursor c = getActivity().getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI,
                projection,
                ContactsContract.Contacts._ID + "=?",
                new String[]{String.valueOf(contactId)},
                null);
        String name = "";
        if (c.moveToFirst()) {
            name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            c.close();
        }
        c.close();

        return name;
    }

    /**
     * Returns an empty string when the contact has no e-mail rows.
     */
    private String getEmail(int contactId) {
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.CommonDataKinds.Email.TYPE,};

        String email = "";
        // Only the first e-mail address is used.
        Cursor emails = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                projection,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
                new String[]{String.valueOf(contactId)},
                null);

        if (emails.moveToFirst()) {
            email = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
        }
        emails.close();
        return email;

    }

    private Uri getPhotoUri(int contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        return photoUri;
    }


    /**
     * Takes two steps: it reads PHOTO_ID from the contact row, then loads that data row's image
     * blob. Returns null when the contact has no photo.
     */
    private Bitmap getPhoto(int contactId) {
        Bitmap photo = null;
        ContentResolver cr = getActivity().getContentResolver();
        String[] projection = new String[]{ContactsContract.Contacts.PHOTO_ID};
        Cursor c = cr.query(ContactsContract.Contacts.CONTENT_URI, projection,
                ContactsContract.Contacts._ID + "=?",
                new String[]{String.valueOf(contactId)}, null);

        if (c.moveToFirst()) {
            String photoDataId = c.getString(c.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
            if (photoDataId != null) {
                photo = getBitmap(photoDataId);
            }
        }
        c.close();
        return photo;
    }

    private Bitmap getBitmap(String dataId) {
        Bitmap photo = null;
        Cursor imageCursor = getActivity().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
                ContactsContract.Data._ID + "=?",
                new String[]{dataId}, null);
        if (imageCursor.moveToFirst()) {
            byte[] imageBytes = imageCursor.getBlob(imageCursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
            // decodeByteArray returns null when the bytes cannot be decoded.
            photo = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        }
        imageCursor.close();
        return photo;
    }

    private String getAddress(int contactId) {
        String address = "";
        // The filter matches rows of this contact that have the postal-address MIME type. The
        // first row's formatted address is returned, or an empty string when there is none.
        String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        String[] params = new String[]{String.valueOf(contactId), ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};

        // Perform the query
        Cursor addrList = getActivity().getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, null, where, params, null);

        if (addrList.moveToFirst()) {
            address = addrList.getString(addrList.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
        }
        addrList.close();
        return address;
    }

    private String getPhoneNumber(int contactId) {
        // Only the first phone number is used.
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE,};

        String contactNumber = "";
        Cursor phones = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                new String[]{String.valueOf(contactId)},
                null);

        if (phones.moveToFirst()) {
            contactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Moving the cursor here has no effect on the result, because the cursor is closed
            // right after.
            phones.moveToNext();
        }
        phones.close();
        // An empty number is returned as is, with no clean-up.
        if (!contactNumber.equalsIgnoreCase(""))
            contactNumber = removeUnwantedcharacter(contactNumber);
        return contactNumber;
    }

    // Keeps only digits, limited to the last 10
    private String removeUnwantedcharacter(String str) {
        // Example: "+91 (987) 654-3210" becomes "919876543210" (12 digits) and is then cut to
        // "9876543210".
        String newString = Pattern.compile("[^0-9]").matcher(str).replaceAll("");
        if (newString.length() > 10)
            newString = newString.substring(newString.length() - 10);

        return newString;
    }
}
