/*
 * Lets a merchant write a broadcast with a title, a message and an optional cropped image, choose
 * a recipient list, and either send it through BrareTroApi or, for the phone-contacts list, pass
 * the form to InviteActivity. onCreateView binds the views, reads the user and merchant details
 * from the hosting BaseActivity and builds the list-picker dialog, and viewClicked then routes
 * each tap. Adding an image runs a chain of permission checks, then the camera or gallery, then
 * the crop library, whose result is stored in mUriToShareThoughEmail. The send path reads that
 * field and encodes the image as Base64 JPEG. The list label's text also acts as shared state:
 * validateForm, the send path and onResume all compare it to "Select List" or reset it to that
 * text.
 */
package com.braretro.merchant.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.activities.InviteActivity;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.Error;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by a BaseActivity, because onCreateView casts getActivity() to it and reads the
 * user and merchant profile; any other host ends in a ClassCastException.
 */
public class BroadcastCRMFragment extends Fragment {
    @BindView(R.id.btnCopyUrl)
    Button mBtnCopyUrl;
    @BindView(R.id.btnShareUrl)
    Button mBtnShareUrl;
    @BindView(R.id.txtPublicUrl)
    TextView mTxtShareUrl;
    @BindView(R.id.imgRemoveImage)
    ImageView mImgRemoveImage;
    @BindView(R.id.imgAddImage)
    ImageView mImgAddImage;
    @BindView(R.id.imgAttachment)
    ImageView mImgAttachment;
    @BindView(R.id.btnSend)
    Button mBtnSend;
    @BindView(R.id.edtTitle)
    EditText mEdtTitile;
    @BindView(R.id.edtMessage)
    EditText mEdtMessage;
    @BindView(R.id.txtAddImageLabel)
    TextView mTxtAddImageLabel;
    @BindView(R.id.txtFileName)
    TextView mTxtFileName;
    @BindView(R.id.selectListLayout)
    FrameLayout mSelectListLayout;
    @BindView(R.id.txtSelectlist)
    TextView mtxtSelectList;


    /**
     * Labels for the recipient-list dialog. The send path compares the same literal strings to
     * choose a server list code, so changing a label here also changes which code is sent.
     */
    final String EXISTING_CLIENT = "Existing Clients",
            INVITED_NOT_JOINED = "Invited - Not Joined",
            INVITED_JOINED = "Joined - Not Booked",
            PHONE_CONTACT = "Phone contacts";
    /**
     * The row order here is the order shown in the dialog; the click handler indexes this same
     * array with which, so it must stay the array passed to setItems.
     */
    private CharSequence[] durations = {EXISTING_CLIENT, INVITED_NOT_JOINED, INVITED_JOINED, PHONE_CONTACT};

    /**
     * Built once in onCreateView and shown again on each tap of the list layout.
     */
    private AlertDialog mSelectistDialog;

    /**
     * Rows of the photo-source dialog; its handler switches on the chosen string, so these
     * constants and the array entries must match exactly.
     */
    final String TAKE_PHOTO = "Take Photo", CHOOSE_FROM_LIBRARY = "Choose from Library", CANCEL = "Cancel";
    private String[] dialogItems = {TAKE_PHOTO, CHOOSE_FROM_LIBRARY, CANCEL};

    /**
     * Permission request codes; each one tells onRequestPermissionsResult which action to resume
     * once the permissions are granted.
     */
    private static final int REQ_CAMERA_PERM_FOR_TAKE_PHOTO = 2348;
    private static final int REQ_STORAGE_PERM_FOR_TAKE_PHOTO = 415;
    private static final int REQ_STORAGE_PERM_FOR_OPEN_GALLERY = 2618;
    /**
     * Activity result codes, handled in the same switch as the crop library's request code in
     * onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_SELECT_FILE = 2;
    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;
    /**
     * A single instance serves as both the success and the error callback of the Volley send
     * request.
     */
    SendBroadcastMessageListener mSendBroadcastMessageListener;
    String mUSerId, mApiToken, mMerchantId;
    private String mMerchantName;
    /**
     * mImageUri is the MediaStore entry the camera writes into; mUriToShareThoughEmail holds the
     * cropped image, and null there means no attachment.
     */
    Uri mImageUri, mUriToShareThoughEmail;
    BaseActivity mBaseActivity;
    /**
     * Read from the merchant profile; null or zero selects the pre-filled first-broadcast message
     * below.
     */
    private Integer mBroadcastSent = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broadcast_crm, container, false);
        // Must run before any @BindView field is touched, otherwise those fields are still null.
        ButterKnife.bind(this, view);
        final BaseActivity activity = (BaseActivity) getActivity();

        mBtnCopyUrl.setTypeface(activity.typeFaceBold);
        mBtnSend.setTypeface(activity.typeFaceBold);
        mBtnShareUrl.setTypeface(activity.typeFaceBold);
        mSendBroadcastMessageListener = new SendBroadcastMessageListener();

        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();

        mBaseActivity = (BaseActivity) getActivity();
        // User id, token and merchant id are read once per view creation and passed unchanged to
        // every send request.
        mUSerId = mBaseActivity.getUser_2().getId().toString();
        mApiToken = mBaseActivity.getUser_2().getApiToken();
        mMerchantId = mBaseActivity.getMerchantProfile().getId().toString();
        mMerchantName = mBaseActivity.getMerchantProfile().getCompanyName();
        mBroadcastSent = mBaseActivity.getMerchantProfile().getBroadCastSent();
        mTxtShareUrl.setText(mBaseActivity.getMerchantProfile().getMerchantWebUrl().toString());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(durations, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label is set before validation because validateForm rejects the form while
                // the label still reads "Select List".
                mtxtSelectList.setText(durations[which]);
                // For phone contacts the form is checked and, if valid, handed to InviteActivity
                // with the title, the message and the cropped image Uri, and nothing is sent from
                // here. Other lists only update the label and wait for Send. If the title or
                // message is empty, validateForm resets the label, so the choice is dropped.
                if (durations[which].toString().equalsIgnoreCase(PHONE_CONTACT)
                        && validateForm())
                {
                    Intent intent = new Intent(activity, InviteActivity.class);
                    intent.putExtra("title", mEdtTitile.getText().toString());
                    intent.putExtra("message", mEdtMessage.getText().toString());
                    intent.putExtra("imageToSend", mUriToShareThoughEmail);
                    startActivity(intent);
                }
                mSelectistDialog.dismiss();
            }
        });
        mSelectistDialog = builder.create();

        // While a finger is down on the message box, the parent is asked not to intercept touches,
        // so the multi-line field can scroll inside a scrolling parent. On ACTION_UP the parent
        // gets interception back. Returning false lets the EditText handle the event as usual.
        mEdtMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() ==R.id.edtMessage) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking removes the pointer-index bits so the action compares cleanly
                    // against ACTION_UP.
                    switch (event.getAction() & MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        // The null test comes first because comparing a null Integer with 0 would unbox it and
        // throw a NullPointerException. A profile returning null or 0 gets the pre-filled text.
        if (mBroadcastSent == null || mBroadcastSent == 0){
            // The first_broadcast_message string is formatted with the merchant name and the
            // merchant web URL.
            mEdtMessage.setText(getString(R.string.first_broadcast_message, mMerchantName, ((BaseActivity)getActivity()).getMerchantProfile().getMerchantWebUrl().toString()));
        }else{
            mEdtMessage.setText("");
            mEdtTitile.setText("");
        }
        return view;
    }

    /**
     * One handler for six views; each case below is independent of the others.
     */
    @OnClick({R.id.btnSend, R.id.btnShareUrl, R.id.btnCopyUrl, R.id.selectListLayout, R.id.imgRemoveImage, R.id.imgAddImage})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSend:
                // Sending needs a valid form and any list other than phone contacts, which goes to
                // InviteActivity from the list dialog instead. validateForm runs first, so its
                // error markers appear even when phone contacts is selected.
                if (validateForm() && !mtxtSelectList.getText().toString().equalsIgnoreCase("Phone contacts")){
                    try {
                        String title = mEdtTitile.getText().toString();
                        String msg = mEdtMessage.getText().toString();
                        String attachmentFile = "";
                        if (mUriToShareThoughEmail != null)
                        {
                            // The stream is closed by try-with-resources. If the image cannot be
                            // decoded, decodeStream returns null, convertIntoBase64 turns that
                            // into "", and the message goes out without an attachment.
                            try (InputStream imageStream = getActivity().getContentResolver().openInputStream(mUriToShareThoughEmail)) {
                                attachmentFile = convertIntoBase64(BitmapFactory.decodeStream(imageStream));
                            }
                        }
                        // Maps the label text to a server list code; for example "Joined - Not
                        // Booked" becomes "joined". When no label matches, this default value is
                        // kept.
                        String kindofList = "Invited- Joined";
                        if (mtxtSelectList.getText().toString().equals("Invited - Not Joined"))
                        {
                            kindofList = "not_joined";
                        }else if (mtxtSelectList.getText().toString().equals("Joined - Not Booked"))
                        {
                            kindofList = "joined";
                        }else if (mtxtSelectList.getText().toString().equals("Existing Clients"))
                        {
                            kindofList = "existing_client";
                        }
                        // The guard keeps a second tap during a pending request from adding the
                        // same dialog fragment again.
                        if (!loadingDialogFragment.isAdded())
                            loadingDialogFragment.show(getFragmentManager(), "loading");
                        // The call is asynchronous; the listener receives the outcome and
                        // dismisses the loading dialog.
                        BrareTroApi.getInstance().sendBroadCastMessage(getContext(), mApiToken, mUSerId, mMerchantId,
                                title, msg, kindofList, attachmentFile, mSendBroadcastMessageListener,
                                mSendBroadcastMessageListener);
                    } catch (IOException ioe) {
                        // If the attachment Uri cannot be read, nothing is sent. The loading
                        // dialog has not been shown yet at this point, so there is nothing to
                        // dismiss.
                        ioe.printStackTrace();
                    }
                }
                break;
            case R.id.btnShareUrl:
                // Shares the merchant URL as plain text through a system chooser.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Live Chair Merchant App");
                sendIntent.putExtra(Intent.EXTRA_TEXT, mTxtShareUrl.getText().toString());
                startActivity(Intent.createChooser(sendIntent, "choose one"));
                break;
            case R.id.btnCopyUrl:
                // Puts the URL on the clipboard and confirms with a short toast.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", mTxtShareUrl.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), "Link Copied to Clipboard", Toast.LENGTH_SHORT).show();
                break;
            case R.id.selectListLayout:
                 mSelectistDialog.show();
                break;
            case R.id.imgRemoveImage:
                // Clearing the Uri drops the attachment, and the next send goes without an image;
                // the add-image controls are shown again.
                mUriToShareThoughEmail = null;
                mTxtAddImageLabel.setVisibility(View.VISIBLE);
                mImgAddImage.setVisibility(View.VISIBLE);
                mImgRemoveImage.setVisibility(View.INVISIBLE);
                mImgAttachment.setVisibility(View.INVISIBLE);
                mTxtFileName.setVisibility(View.INVISIBLE);
                break;
            case R.id.imgAddImage:
                // A new photo-source dialog is built on every tap.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Add Photo!");
                builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (dialogItems[which]) {
                            case TAKE_PHOTO:
                                takePhoto();
                                break;
                            case CHOOSE_FROM_LIBRARY:
                                chooseFromGallery();
                                break;
                            case CANCEL:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                builder.show();
                break;
        }
    }
    /**
     * Compares the PermissionChecker result with PERMISSION_GRANTED, so any other result counts as
     * not granted.
     */
    private boolean isPermissionGranted(String permissionName) {
        int permissionCheck = PermissionChecker.checkSelfPermission(getActivity(), permissionName);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Storage is checked before the camera. Each missing permission triggers a request whose grant
     * calls takePhoto again, so a first tap can go through two permission rounds before the camera
     * opens.
     */
    private void takePhoto() {
        if (isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (isPermissionGranted(Manifest.permission.CAMERA)) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app can capture images, and then nothing
                // happens.
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    //create a media store entry for the camera to write the image into
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    // insert creates an empty image entry and returns its Uri. The camera writes
                    // the full image there through EXTRA_OUTPUT, and the Uri is kept in a field
                    // because onActivityResult reads it from there.
                    mImageUri = getActivity().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            mImageUri);
                    startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                }
            } else {
                //camera permission missing, show a rationale or request it
                requestCameraPermissionForTakePhoto();
            }
        } else {
            //storage permission missing, show a rationale (helpful text) why
            //the permission is required or request it
            requestStoragePermissionForTakePhoto();
        }
    }

    /**
     * Only read access is needed to pick an existing image, so only that permission is checked.
     */
    private void chooseFromGallery() {
        if (isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openGallery();
        } else {
            //same as request camera permission
            requestStoragePermissionForOpenGallery();
        }
    }

    private void openGallery() {
        // The pick intent is wrapped in a chooser; the chosen image's Uri comes back in the result
        // data under REQUEST_SELECT_FILE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SELECT_FILE);
    }

    private void requestCameraPermissionForTakePhoto() {
        // When Android says a rationale is due, the explanation dialog is shown along with the
        // system request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
            errorDialogFragment = ErrorDialogFragment.newInstance(
                    "Required Permission",
                    "Please grant the required camera permission to capture image from camera app.",
                    false);
            errorDialogFragment.show(getFragmentManager(), "permission_rationale");
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQ_CAMERA_PERM_FOR_TAKE_PHOTO);
        } else {
            //request for the 'dangerous' permission (has to add manually in manifest)
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQ_CAMERA_PERM_FOR_TAKE_PHOTO);
        }
    }

    private void requestStoragePermissionForTakePhoto() {
        //check the same in requestCameraPermissionForTakePhoto() above
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
        && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            errorDialogFragment = ErrorDialogFragment.newInstance(
                    "Required Permission",
                    "Please grant the permission to access your SD card for saving captured image",
                    false
            );
            errorDialogFragment.show(getFragmentManager(), "permission_rationale");
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE_PERM_FOR_TAKE_PHOTO);
        } else {
            String[] perms = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            requestPermissions(perms, REQ_STORAGE_PERM_FOR_TAKE_PHOTO);
        }
    }

    private void requestStoragePermissionForOpenGallery() {
        // Same pattern as the camera request, for read access only.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            errorDialogFragment = ErrorDialogFragment.newInstance(
                    "Required Permission",
                    "Please grant the permission to access your SD card for picking image from gallery",
                    false
            );
            errorDialogFragment.show(getFragmentManager(), "permission_rationale");
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQ_STORAGE_PERM_FOR_OPEN_GALLERY
            );
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQ_STORAGE_PERM_FOR_OPEN_GALLERY
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // In each case the request counts as granted only when every entry in grantResults is
        // granted. The original action is then retried, and it checks the permissions again
        // itself.
        switch (requestCode) {
            case REQ_CAMERA_PERM_FOR_TAKE_PHOTO:
                boolean isCameraPermGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    //if the user think twice to grant the permission, then we leave silently
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isCameraPermGranted = false;
                        break;
                    }
                }
                if (isCameraPermGranted) {
                    //camera permission granted, continue the previous task (take photo)
                    takePhoto();
                }
                break;
            case REQ_STORAGE_PERM_FOR_TAKE_PHOTO:
                boolean isStoragePermGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isStoragePermGranted = false;
                        break;
                    }
                }
                if (isStoragePermGranted) {
                    //storage permission granted (read from and write to), continue the previous
                    //task (take photo)
                    takePhoto();
                }
                break;
            case REQ_STORAGE_PERM_FOR_OPEN_GALLERY:
                // Reuses the variable declared in the previous case, since all cases of a switch
                // share one scope.
                isStoragePermGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isStoragePermGranted = false;
                        break;
                    }
                }
                if (isStoragePermGranted) {
                    //storage permission granted (only need to read from), allow for open gallery
                    chooseFromGallery();
                }
                break;
        }
    }

    /**
     * A null bitmap gives "", so the send still goes out, without an attachment. JPEG quality 30
     * keeps the payload small, and NO_WRAP keeps the Base64 text on one line.
     */
    private String convertIntoBase64(Bitmap bitmap) {
        if (bitmap == null) return "";
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP).replace('\n', '\0');
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case REQUEST_CAMERA:
                // When the capture succeeds, the inserted entry goes on to cropping. Otherwise the
                // empty MediaStore entry created in takePhoto is deleted, so no blank image is
                // left behind.
                if (resultCode == Activity.RESULT_OK && mImageUri != null && !mImageUri.equals("")){
                    // Opens the crop screen with guidelines, a 300x300 minimum window and a
                    // 365:365 aspect ratio, which is a 1:1 square. Because start gets this
                    // fragment, the result comes back here under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(mImageUri).setGuidelines(CropImageView.Guidelines.ON).
                            setMinCropWindowSize(300,300).
                            setAutoZoomEnabled(false).setAspectRatio(365, 365).
                            setInitialCropWindowPaddingRatio(0).
                            start(getContext(), this);
                } else if (mImageUri != null) {
                    getActivity().getContentResolver().delete(mImageUri, null, null);
                }
                break;
            case REQUEST_SELECT_FILE:
                // data is null when the picker is cancelled; nothing changes then.
                if (data != null){
                    Uri imageUri = data.getData();
                    if (imageUri != null && !imageUri.equals("")){
                        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).
                                setMinCropWindowSize(300,300).
                                setAutoZoomEnabled(false).setAspectRatio(365, 365).
                                setInitialCropWindowPaddingRatio(0).
                                start(getContext(), this);
                    }
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Read before the result code is checked, because the error branch needs its
                // getError.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    // The send path and InviteActivity both take the attachment from this field.
                    mUriToShareThoughEmail = result.getUri();
                    try {
                        // The displayed name is the last path segment of the Uri; for example
                        // ".../cache/img7.jpg" shows "img7.jpg".
                        final String filenamearrarylist[] = mUriToShareThoughEmail.toString().split("/");
                        mImgAddImage.setVisibility(View.INVISIBLE);
                        mTxtAddImageLabel.setVisibility(View.INVISIBLE);
                        mImgRemoveImage.setVisibility(View.VISIBLE);
                        mTxtFileName.setVisibility(View.VISIBLE);
                        mImgAttachment.setVisibility(View.VISIBLE);
                        mTxtFileName.setText(filenamearrarylist[filenamearrarylist.length - 1]);
                  } catch(Exception e){
                    e.printStackTrace();
                  }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    error.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from InviteActivity, so a list has to be picked
        // again before each send.
        mtxtSelectList.setText("Select List");
    }
    /**
     * All three checks run without stopping early, so every error shows at once. getTrimmedLength
     * ignores surrounding whitespace, so a title of "   " counts as empty. An empty title or
     * message also resets the list label.
     */
    private boolean validateForm() {
        boolean isValid = true;
        if (mtxtSelectList.getText().toString().equalsIgnoreCase("Select List"))
        {
            errorDialogFragment = ErrorDialogFragment.newInstance("Alert", "Please select any one list", false);
            errorDialogFragment.show(getFragmentManager(), "error_dialog");
            isValid = false;
        }
        if (TextUtils.getTrimmedLength(mEdtTitile.getText()) == 0){
            isValid = false;
            mEdtTitile.setError("Title cannot be empty.");
            mtxtSelectList.setText("Select List");
        }
        if (TextUtils.getTrimmedLength(mEdtMessage.getText()) == 0) {
             mEdtMessage.setError("Message cannot be empty.");
            mtxtSelectList.setText("Select List");
            isValid = false;
        }
        return isValid;
    }

    /**
     * Handles both outcomes of the send request on the main thread and updates this fragment's
     * views and dialogs.
     */
    private class SendBroadcastMessageListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The loading dialog is dismissed before the isAdded check, so it closes even when the
            // fragment has been detached. Allowing state loss avoids an exception if the state has
            // already been saved.
            BroadcastCRMFragment.this.loadingDialogFragment.dismissAllowingStateLoss();
            if (!BroadcastCRMFragment.this.isAdded()) return;
            BroadcastCRMFragment.this.errorDialogFragment = ErrorDialogFragment.newInstance("Error!",
                    volleyError.getMessage(), false);
            BroadcastCRMFragment.this.errorDialogFragment.show(BroadcastCRMFragment.this.getFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            BroadcastCRMFragment.this.loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();
            try {
                // If the response has no "status" key, getString throws a JSONException, which is
                // only logged; the loading dialog is already gone at that point. The success
                // dialog uses the child fragment manager.
                if (jsonObject.getString("status").equalsIgnoreCase("successful")){
                    ErrorDialogFragment.newInstance("Success", "Message Send Successfully ", false)
                            .show(BroadcastCRMFragment.this.getChildFragmentManager(), "success");
                    // On success the form goes back to its empty state: no text, no attachment,
                    // add-image controls visible and the label reset.
                    mEdtTitile.setText(null);
                    mEdtMessage.setText(null);
                    mUriToShareThoughEmail = null;
                    mTxtAddImageLabel.setVisibility(View.VISIBLE);
                    mImgAddImage.setVisibility(View.VISIBLE);
                    mImgRemoveImage.setVisibility(View.INVISIBLE);
                    mImgAttachment.setVisibility(View.INVISIBLE);
                    mTxtFileName.setVisibility(View.INVISIBLE);
                    mtxtSelectList.setText("Select List");
                    // Reports the sent broadcast to the host activity through changeBroadcastSent.
                    mBaseActivity.changeBroadcastSent(1);

                } else {
                    // The failure body is parsed into Error. The error details are joined with a
                    // newline after each one, for example ["a","b"] gives "a\nb\n"; without
                    // details, the status message is shown instead.
                    Error error = gson.fromJson(jsonObject.toString(), Error.class);
                    String msg = "";
                    if (error.getErrorDetails() != null){
                        for (String s: error.getErrorDetails()) {
                            msg = msg.concat(s).concat("\n");
                        }
                    } else {
                       msg = error.getStatusMessage();
                    }
                   BroadcastCRMFragment.this.errorDialogFragment = ErrorDialogFragment.newInstance("Error", msg, false);
                    BroadcastCRMFragment.this.errorDialogFragment.show(BroadcastCRMFragment.this.getFragmentManager(), "error_dialog");
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }
}
