/*
 * Lets the user pick phone or email contacts to invite, switching between an SMS tab, an email tab
 * and a custom tab that share one fragment container. onCreate reads the title, message and
 * optional image Uri, then showContacts either starts LoadContactsTask or asks for READ_CONTACTS,
 * and a granted result calls showContacts again. The task loads contacts from the application-wide
 * cache or the contacts provider, splits them into a phone list and an email list, and then calls
 * initView, which shows the SMS tab and installs the tab listener. Selection counts reported
 * through the setters decide whether a tab switch must first confirm dropping the selections.
 */
package com.braretro.merchant.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braretro.merchant.R;
import com.braretro.merchant.application.BrareTroBizApplication;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.fragments.CustomCRMFragment;
import com.braretro.merchant.fragments.EmailCrmFragment;
import com.braretro.merchant.fragments.SmsCRMFragment;
import com.braretro.merchant.models.Contacts;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public class InviteActivity extends BaseActivity {

    /**
     * Request code sent with the READ_CONTACTS request and matched again in
     * onRequestPermissionsResult; both places read this field, so they stay in step.
     */
    public static int PERMISSIONS_REQUEST_READ_CONTACTS = 11;
    /**
     * Full sorted contact list from the last load, replaced in onPostExecute.
     */
    ArrayList<Contacts> contactList = new ArrayList<Contacts>();
    /**
     * Holds only contacts whose phone number is non-empty; it is filled in onPostExecute and
     * returned by getContactList.
     */
    ArrayList<Contacts> contactNameList = new ArrayList<Contacts>();
    /**
     * Holds only contacts whose email is non-empty; returned by getEmailList.
     */
    ArrayList<Contacts> contactEmailList = new ArrayList<Contacts>();
    @BindView(R.id.segmentedHeaderinviteCRM)
    SegmentedGroup mSegmentHeaderCRM;
    @BindView(R.id.radioSms)
    RadioButton mRadioSms;
    @BindView(R.id.radioEmail)
    RadioButton mRadioEmail;
    @BindView(R.id.radioCustom)
    RadioButton mRadioCustom;
    String mTitle;
    String mMessage;
    /**
     * Selection counts come in through setSmsCount and setEmailCount; within this class only the
     * Yes handler in showAlertbox resets them to zero.
     */
    int mSmsCheckCount;
    int mEmailCheckCount;
    /**
     * View id of the radio whose fragment is on screen. The tab listener uses it to ignore
     * re-checks, and the No button uses it to restore the radios.
     */
    int lastVisited;
    @BindView(R.id.layoutBackInviteActivity)
    FrameLayout mLayoutBack;
    Uri mUriToShareThoughEmail;
    LoadContactsTask loadContactsTask;
    private ErrorDialogFragment errorDialogFragment;
    private LoadingDialogFragment loadingDialogFragment;

    public ArrayList<Contacts> getContactList() {
        return contactNameList;
    }

    public ArrayList<Contacts> getEmailList() {
        return contactEmailList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // The @BindView fields stay null until this call, so it must run before setTintColor
        // below.
        ButterKnife.bind(this);
        errorDialogFragment = new ErrorDialogFragment();
        loadingDialogFragment = new LoadingDialogFragment();
        // Expects extras with "title" and "message". "imageToSend" is read here as a Uri but
        // passed on to fragments as its string form.
        Bundle bundle = getIntent().getExtras();
        mTitle = bundle.getString("title");
        mMessage = bundle.getString("message");
        mUriToShareThoughEmail = (Uri) bundle.get("imageToSend");

        mSegmentHeaderCRM.setTintColor(getResources().getColor(R.color.colorAccent));
        // No fragment is shown yet; initView runs only after LoadContactsTask finishes.
        showContacts();
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes isCancelled true, so onPostExecute skips initView on a destroyed
        // activity.
        if (loadContactsTask != null)
            loadContactsTask.cancel(true);
        // Selection flags sit on the contacts kept in the application cache. Clearing them means a
        // later visit that reuses the cache starts with nothing selected.
        for (Contacts contacts : BrareTroBizApplication.getPhoneContact()
                ) {
            contacts.setIsSelected(false);
        }
        super.onDestroy();
    }

    public void setSmsCount(int count) {
        mSmsCheckCount = count;
    }

    public void setEmailCount(int count) {
        mEmailCheckCount = count;
    }

    public void initView() {
        // Closes the loading dialog that onPreExecute opened.
        loadingDialogFragment.dismissAllowingStateLoss();
        Fragment fragment;
        // Final so the listener below can reuse it; every tab's fragment gets the same title,
        // message and image arguments.
        final Bundle bundlefragment = new Bundle();
        bundlefragment.putString("title", mTitle);
        bundlefragment.putString("message", mMessage);
        if (mUriToShareThoughEmail != null) {
            bundlefragment.putString("imageToSend", mUriToShareThoughEmail.toString());
        }

        fragment = new SmsCRMFragment();
        fragment.setArguments(bundlefragment);
        // The SMS tab is the start state, so lastVisited must match the fragment committed next.
        lastVisited = R.id.radioSms;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentInviteCRM, fragment).commit();

        mSegmentHeaderCRM.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // The No handler re-checks the previous radio, which fires this listener with
                // lastVisited; returning here stops that from rebuilding the fragment.
                if (i == lastVisited)
                    return;
                Fragment fragment;
                switch (i) {
                    case R.id.radioSms:
                        // Codes passed to showAlertbox: 1 means SMS, 2 means email, 3 means
                        // custom. Moving to SMS asks only when email selections exist, and moving
                        // to email asks only when SMS selections exist.
                        if (mEmailCheckCount > 0) {
                            showAlertbox(1);
                        } else {
                            fragment = new SmsCRMFragment();
                            fragment.setArguments(bundlefragment);

                            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentInviteCRM, fragment).commit();
                            lastVisited = R.id.radioSms;
                        }
                        break;
                    case R.id.radioEmail:
                        if (mSmsCheckCount > 0) {
                            showAlertbox(2);
                        } else {
                            fragment = new EmailCrmFragment();
                            fragment.setArguments(bundlefragment);

                            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentInviteCRM, fragment).commit();
                            lastVisited = R.id.radioEmail;
                        }
                        break;
                    case R.id.radioCustom:
                        // The custom tab keeps neither list, so any selection on either side needs
                        // confirmation.
                        if (mSmsCheckCount > 0 || mEmailCheckCount > 0) {
                            showAlertbox(3);
                        } else {
                            fragment = new CustomCRMFragment();
                            fragment.setArguments(bundlefragment);
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentInviteCRM, fragment).commit();
                            lastVisited = R.id.radioCustom;
                        }
                        break;
                }
            }
        });
    }

    /**
     * wheretoGo 1 opens SMS, 2 opens email, and any other value opens custom. The argument bundle
     * is rebuilt the same way initView builds it.
     */
    private void showAlertbox(final int wheretoGo) {
        final Bundle bundlefragment = new Bundle();
        bundlefragment.putString("title", mTitle);
        bundlefragment.putString("message", mMessage);
        if (mUriToShareThoughEmail != null) {
            bundlefragment.putString("imageToSend", mUriToShareThoughEmail.toString());
        }

        AlertDialog.Builder normalBuilder = new AlertDialog.Builder(this);
        normalBuilder.setMessage("Do you want to lose selected contacts");
        normalBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Both counts drop to zero before the new fragment appears, so the next switch
                // will not ask again.
                mEmailCheckCount = 0;
                mSmsCheckCount = 0;
                if (wheretoGo == 1) {
                    Fragment fragment = new SmsCRMFragment();
                    fragment.setArguments(bundlefragment);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentInviteCRM, fragment).commit();
                    lastVisited = R.id.radioSms;
                    // Clears flags only on the list being left. For example, moving to SMS clears
                    // the email list, moving to email clears the phone list, and custom clears
                    // both.
                    for (Contacts contacts : contactEmailList)
                        contacts.setIsSelected(false);
                } else if (wheretoGo == 2) {
                    Fragment fragment = new EmailCrmFragment();
                    fragment.setArguments(bundlefragment);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentInviteCRM, fragment).commit();
                    lastVisited = R.id.radioEmail;
                    for (Contacts contacts : contactNameList)
                        contacts.setIsSelected(false);
                } else {
                    for (Contacts contacts : contactEmailList)
                        contacts.setIsSelected(false);
                    for (Contacts contacts : contactNameList)
                        contacts.setIsSelected(false);
                    Fragment fragment = new CustomCRMFragment();
                    fragment.setArguments(bundlefragment);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentInviteCRM, fragment).commit();
                    lastVisited = R.id.radioCustom;
                }

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.dismiss();
                // Each setChecked(true) fires the tab listener with lastVisited, which returns
                // early, so the current fragment stays.
                if (lastVisited == R.id.radioSms) {
                    mRadioSms.setChecked(true);
                    mRadioEmail.setChecked(false);
                    mRadioCustom.setChecked(false);
                } else if (lastVisited == R.id.radioEmail) {
                    mRadioEmail.setChecked(true);
                    mRadioSms.setChecked(false);
                    mRadioCustom.setChecked(false);
                } else if (lastVisited == R.id.radioCustom) {
                    mRadioCustom.setChecked(true);
                    mRadioSms.setChecked(false);
                    mRadioEmail.setChecked(false);
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Unlike No, cancelling only dismisses the dialog; the radios and lastVisited are left
            // unchanged.
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel the dialog if user touch out side the screen
                dialog.dismiss();
            }
        }).show();
    }

    @OnClick(R.id.layoutBackInviteActivity)
    public void viewClicked(View view) {
        // Only the back layout is wired to this handler, and it closes the activity.
        switch (view.getId()) {
            case R.id.layoutBackInviteActivity:
                finish();
        }
    }

    private void requestContactPermission() {
        // True after an earlier denial. In that case the explanation dialog and the system request
        // are both issued at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_CONTACTS)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            //inform the user about the context before asking
            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission", "Please grant the required contact permission to your phone contacts.", false);
            errorDialogFragment.show(getSupportFragmentManager(), "permission_rationale");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            // Contact permission has not yet been granted. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSIONS_REQUEST_READ_CONTACTS);
        }
    }

    private void showContacts() {
        // Check whether the permission is already granted or not.
        if (isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
            loadContactsTask = new LoadContactsTask();
            loadContactsTask.execute();
        } else {
            requestContactPermission();
        }
    }

    /**
     * Uses PermissionChecker, which also takes app-op state into account, not just the manifest
     * grant.
     */
    private boolean isPermissionGranted(String permission) {
        return PermissionChecker.checkSelfPermission(this, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // Stop unless every requested permission has been granted
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            showContacts();
        }
    }

    /**
     * Runs on the task's background thread. One query lists all contacts by display name, then
     * each contact costs a phone query and an email query, while the photo Uri is built without a
     * query.
     */
    public ArrayList<Contacts> getContacts() {
        ArrayList<Contacts> items = new ArrayList<Contacts>();
        ContentResolver cr = getContentResolver();
        final Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        int idIndex = cur.getColumnIndex(ContactsContract.Contacts._ID);


        while (cur.moveToNext()) {
            int idx = cur.getInt(idIndex);
            String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            Contacts contact = new Contacts();
            // getPhoneNumber and getEmail return "" when there is no row, and onPostExecute relies
            // on that for its filtering.
            contact.setNumber(getPhoneNumber(idx));
            contact.setmName(name);
            contact.setmEmail(getEmail(idx));
            contact.setmProfileImage(getPhotoUri(idx));
            contact.setIsSelected(false);

            items.add(contact);

        }

        cur.close();
        return items;
    }

    /**
     * Looks up a single display name by contact id and returns "" when no row matches.
     */
    private String getName(int id) {
        String selectQuery = ContactsContract.Contacts._ID + "=?";
        String[] projection = new String[]{ContactsContract.Contacts.DISPLAY_NAME};
        String s = "";
        final Cursor cur = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, selectQuery,
                new String[]{String.valueOf(id)}, null);
        if (cur.moveToFirst()) {
            s = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            cur.close();
        }
        cur.close();
        return s;
    }

    /**
     * Keeps only the first email row, because later rows fail the isEmpty test. For example, with
     * two addresses the first one is returned, and with none the result is "".
     */
    private String getEmail(int id) {
        ContentResolver cr = getContentResolver();
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.TYPE};
        String selection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?";
        final Cursor phone = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, selection, new String[]{String.valueOf(id)}, null);
        String emails = "";
        if (phone.moveToFirst()) {

            final int contactNumberColumnIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
            while (!phone.isAfterLast()) {
                final String number = phone.getString(contactNumberColumnIndex);
                if (emails.isEmpty())
                    emails += number;
                phone.moveToNext();

            }

        }

        phone.close();
        return emails;
    }

    /**
     * Builds contacts/<id>/photo from the id alone, without checking that a photo exists.
     */
    private Uri getPhotoUri(int id) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        return photoUri;
    }

    /**
     * Joins every number of the contact and then strips the result. With several numbers, only the
     * last 10 digits of the combined string remain.
     */
    private String getPhoneNumber(int id) {
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?";
        ContentResolver cr = getContentResolver();
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE};
        final Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, new String[]{String.valueOf(id)}, null);
        String allNumbers = "";
        if (phone.moveToFirst()) {
            int contactNumberColumnIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            while (!phone.isAfterLast()) {
                final String number = phone.getString(contactNumberColumnIndex);
                allNumbers = allNumbers + number;
                phone.moveToNext();

            }

        }
        phone.close();

        // Skips the regex when there are no numbers, so the result stays "".
        if (!allNumbers.equalsIgnoreCase(""))
            allNumbers = removeUnwantedcharacter(allNumbers);
        return allNumbers;

    }

    /**
     * Keeps digits and then the last 10 of them. For example, "+91 98765-43210" gives
     * "919876543210" (12 digits), which becomes "9876543210"; input with 10 digits or fewer keeps
     * all of them.
     */
    private String removeUnwantedcharacter(String number) {
        String mobileNumber = Pattern.compile("[^0-9]")
                .matcher(number)
                .replaceAll("");
        if (mobileNumber.length() > 10)
            mobileNumber = mobileNumber.substring(mobileNumber.length()
                    - 10);
        return mobileNumber;
    }

    /**
     * Shows the loading dialog, loads contacts off the main thread, then fills the lists and shows
     * the first tab on the main thread.
     */
    private class LoadContactsTask extends AsyncTask<Void, Integer, ArrayList<Contacts>> {


        @Override
        protected void onCancelled() {
            loadingDialogFragment.dismissAllowingStateLoss();
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The isAdded guard avoids showing the same dialog fragment twice if the task starts
            // again after a permission grant.
            if (!loadingDialogFragment.isAdded())
                loadingDialogFragment.show(getSupportFragmentManager(), "loading");
        }

        @Override
        protected ArrayList<Contacts> doInBackground(Void... voids) {
            ArrayList<Contacts> items;
            // Queries the provider only when the application cache is empty; otherwise it reuses
            // the cached list.
            if (BrareTroBizApplication.getPhoneContact().isEmpty())
                items = getContacts();
            else
                items = BrareTroBizApplication.getPhoneContact();
            return items;
        }

        @Override
        protected void onPostExecute(final ArrayList<Contacts> items) {
            // A task cancelled in onDestroy still finishes doInBackground, so this guard keeps its
            // result from touching the activity.
            if (!isCancelled()) {
                BrareTroBizApplication.setPhoneContact(items);
                contactList = items;
                // Sorting depends on Contacts' natural ordering.
                Collections.sort(contactList);
                for (int i = 0; i < contactList.size(); i++) {
                    // A contact with both a number and an email goes into both lists as the same
                    // object.
                    if (!contactList.get(i).getNumber().isEmpty()) {
                        contactNameList.add(contactList.get(i));
                    }
                    if (!contactList.get(i).getmEmail().isEmpty()) {
                        contactEmailList.add(contactList.get(i));
                    }
                }

                initView();

            }
        }
    }

}
