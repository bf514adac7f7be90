package com.braretro.merchant.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.R;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.NotAccepted;
import com.braretro.merchant.network.BrareTroApi;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class EditResendMessageActivity extends BaseActivity {

    private static final int REQ_CAMERA_PERM_FOR_TAKE_PHOTO = 2348;
    private static final int REQ_STORAGE_PERM_FOR_TAKE_PHOTO = 415;
    private static final int REQ_STORAGE_PERM_FOR_OPEN_GALLERY = 2618;


    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_SELECT_FILE = 2;

    @BindView(R.id.txtClientName)
    TextView mTxtClientName;
    @BindView(R.id.txtClientEmailorPhoneLabel)
    TextView mTxtClientEmailOrPhone;
    @BindView(R.id.txtDearClientName)
    TextView mTxtDearClientName;
    @BindView(R.id.txtFromMerchantName)
    TextView mTxtFromMerchantName;
    @BindView(R.id.edtTitleResend)
    EditText mEdtTitleResend;
    @BindView(R.id.edtMessageResend)
    EditText mEdtMessageResend;
    @BindView(R.id.layoutImageResend)
    FrameLayout mLayoutImageResend;
    @BindView(R.id.imgResendImage)
    ImageView mImgResendImage;
    @BindView(R.id.imgEditImage)
    ImageView mImgEditImage;
    @BindView(R.id.imgClientProfile)
    ImageView mImgClientProfile;

    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;

    NotAccepted mResendClientDetails;

    Uri mImageUri;

    private String mUserId, mApiToken, mMerchantId, mInvitedClientId, mType;

    private SendResendMessageApiListener mSendResendMessageApiListener;

    final String TAKE_PHOTO = "Take Photo";
    final String CHOOSE_FROM_LIBRARY = "Choose from Library";
    final String CANCEL = "Cancel";
    final String REMOVE_IMG = "Remove";

    private String dialogItems[] = {TAKE_PHOTO, CHOOSE_FROM_LIBRARY, REMOVE_IMG, CANCEL};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_resend_message);
        ButterKnife.bind(this);

        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        mSendResendMessageApiListener = new SendResendMessageApiListener();
        mResendClientDetails = (NotAccepted) getIntent().getSerializableExtra("resend client");
        mUserId = mUser.getId().toString();
        mApiToken = mUser.getApiToken();
        mMerchantId = mMerchantProfile.getId().toString();
        mInvitedClientId = mResendClientDetails != null ? mResendClientDetails.getId().toString() : null;
        if (mResendClientDetails != null) {
            mTxtClientName.setText(mResendClientDetails.getName());
            String dearClientName = "Dear " + mResendClientDetails.getName();
            String fromMerchantName = "Your Merchant, \n" + mMerchantProfile.getCompanyName();
            mTxtDearClientName.setText(dearClientName);
            mTxtFromMerchantName.setText(fromMerchantName);

            if (mResendClientDetails.getProfilePic() != null && !mResendClientDetails.getProfilePic().equals("")) {
                Picasso.with(this).load(mResendClientDetails.getProfilePic())
                        .fit()
                        .placeholder(getResources().getDrawable(R.drawable.ic_placeholder))
                        .centerCrop()
                        .into(mImgClientProfile);
            } else {
                Picasso.with(this)
                        .load(R.drawable.ic_placeholder)
                        .into(mImgClientProfile);
            }

            if (mResendClientDetails.getPhone() != null && !mResendClientDetails.getPhone().equals("")) {
                mType = "sms";
                mLayoutImageResend.setVisibility(View.INVISIBLE);
                mTxtClientEmailOrPhone.setText(mResendClientDetails.getPhone());
            } else {
                mType = "email";
                mTxtClientEmailOrPhone.setText(mResendClientDetails.getEmail());
                if (mResendClientDetails.getEmailImg() != null && !mResendClientDetails.getEmailImg().equals("")) {
                    Picasso.with(this).load(AppConstants.Invited_Client_PATH + mResendClientDetails.getEmailImg())
                            .fit()
                            .centerCrop()
                            .into(mImgResendImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    mImgEditImage.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                } else {
                    mImgEditImage.setVisibility(View.GONE);
                }
            }
            mEdtTitleResend.setText(getString(R.string.broadcast_title));
            mEdtMessageResend.setText("Strangers \"walk-in\" to my barbershop, you are not a stranger. " +
                    "You are one of my valuable regular customers. Do you want to know my schedule " +
                    "or how busy the shop is? The new \"Live Chair\" App allows you to peep the shop and get " +
                    "in line before you arrive. And with Live Chair, you can schedule appointments with me 24/7. " +
                    "Getting that fresh cut just got a lot easier. Book your next appointment with me here "
                    + getMerchantProfile().getMerchantWebUrl().toString());
        }

        mEdtMessageResend.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                if (v.getId() == R.id.edtMessageResend) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.layoutBack, R.id.btnResend, R.id.imgResendImage})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutBack:
                finish();
                break;
            case R.id.btnResend:
                if (valiidateData()) {
                    String strTitle = mEdtTitleResend.getText().toString();
                    String strMessage = mEdtMessageResend.getText().toString();
                    String strImage = "";
                    if (mImgResendImage.getDrawable() != null) {
                        Bitmap image = ((BitmapDrawable) mImgResendImage.getDrawable()).getBitmap();
                        strImage = convertIntoBase64(image);
                    }
                    if (!loadingDialogFragment.isAdded()) {
                        loadingDialogFragment.show(getSupportFragmentManager(), "loading");
                    }
                    BrareTroApi.getInstance().sendResendMessage(getBaseContext(), mApiToken,
                            mUserId, mMerchantId, mInvitedClientId, strTitle, strMessage, strImage,
                            mType, mSendResendMessageApiListener, mSendResendMessageApiListener);
                }
                break;
            case R.id.imgResendImage:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Add Photo!");
                if (mImgResendImage.getDrawable() == null) {
                    dialogItems = new String[]{TAKE_PHOTO, CHOOSE_FROM_LIBRARY, CANCEL};
                } else {
                    dialogItems = new String[]{TAKE_PHOTO, CHOOSE_FROM_LIBRARY, REMOVE_IMG, CANCEL};
                }
                builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        String option = dialogItems[item];

                        switch (option) {
                            case TAKE_PHOTO:
                                takePhoto();
                                break;
                            case CHOOSE_FROM_LIBRARY:
                                chooseFromGallery();
                                break;
                            case CANCEL:
                                dialog.dismiss();
                                break;
                            case REMOVE_IMG:
                                removeImage();
                                break;
                        }
                    }
                });
                builder.show();
                break;
        }
    }

    private boolean valiidateData() {
        boolean validate = true;
        if (TextUtils.getTrimmedLength(mEdtTitleResend.getText()) == 0) {
            mEdtTitleResend.setError("Title cannot be empty.");
            validate = false;
        }

        if (TextUtils.getTrimmedLength(mEdtMessageResend.getText()) == 0) {
            mEdtMessageResend.setError("Message cannot be empty.");
            validate = false;
        }
        return validate;
    }

    private boolean isPermissionGranted(String permission) {
        if (PermissionChecker.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void takePhoto() {
        if (isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (isPermissionGranted(Manifest.permission.CAMERA)) {
                Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (captureImage.resolveActivity(getPackageManager()) != null) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    mImageUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    captureImage.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                    startActivityForResult(captureImage, REQUEST_CAMERA);
                }
            } else {
                requestCameraPermissionForTakePhoto();
            }
        } else {
            requestStoragePermissionForTakePhoto();
        }
    }

    private void chooseFromGallery() {
        if (isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openGallery();
        } else {
            requestStoragePermissionForOpenGallery();
        }
    }

    private void removeImage() {
        mImgResendImage.setImageBitmap(null);
        mImgEditImage.setVisibility(View.GONE);
    }

    private void openGallery() {
        Intent chooseImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        chooseImage.setType("image/*");
        startActivityForResult(Intent.createChooser(chooseImage, "Select Picture"), REQUEST_SELECT_FILE);
    }

    private void requestCameraPermissionForTakePhoto() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission",
                    "Please grant the required camera permission to capture image from " +
                            "camera app.", false);
            errorDialogFragment.show(getSupportFragmentManager(), "permission_rationale");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQ_CAMERA_PERM_FOR_TAKE_PHOTO);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQ_CAMERA_PERM_FOR_TAKE_PHOTO);
        }
    }

    private void requestStoragePermissionForTakePhoto() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission",
                    "Please grant the permission to access your SD card for saving captured image", false);
            errorDialogFragment.show(getSupportFragmentManager(), "permission_rationale");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQ_STORAGE_PERM_FOR_TAKE_PHOTO);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQ_STORAGE_PERM_FOR_TAKE_PHOTO);
        }
    }

    private void requestStoragePermissionForOpenGallery() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission",
                    "Please grant the permission to access your SD card for picking image from gallery", false);
            errorDialogFragment.show(getSupportFragmentManager(), "permission_rationale");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQ_STORAGE_PERM_FOR_OPEN_GALLERY);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQ_STORAGE_PERM_FOR_OPEN_GALLERY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_CAMERA_PERM_FOR_TAKE_PHOTO:
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                takePhoto();
                break;
            case REQ_STORAGE_PERM_FOR_TAKE_PHOTO:
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                takePhoto();
                break;
            case REQ_STORAGE_PERM_FOR_OPEN_GALLERY:
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                chooseFromGallery();
                break;
        }
    }

    public String convertIntoBase64(Bitmap image) {
        if (image == null) {
            return "";
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        byte[] imageByte = stream.toByteArray();
        String encodeImage = Base64.encodeToString(imageByte, Base64.NO_WRAP);
        return encodeImage.replace('\n', '\u0000');
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (REQUEST_SELECT_FILE):
                if (data != null) {
                    Uri resultUri = data.getData();
                    if (resultUri != null && !resultUri.toString().equals("")) {
                        CropImage.activity(resultUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setMinCropWindowSize(300, 300)
                                .setAutoZoomEnabled(false)
                                .setAspectRatio(365, 365)
                                .setInitialCropWindowPaddingRatio(0)
                                .start(this);
                    }
                }
                break;
            case (REQUEST_CAMERA):
                if (resultCode != RESULT_OK) {
                    if (mImageUri != null) {
                        getContentResolver().delete(mImageUri, null, null);
                    }
                } else if (mImageUri != null && !mImageUri.toString().equals("")) {
                    CropImage.activity(mImageUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setMinCropWindowSize(300, 300)
                            .setAutoZoomEnabled(false)
                            .setAspectRatio(365, 365)
                            .setInitialCropWindowPaddingRatio(0)
                            .start(this);
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    try (InputStream inputStream = getContentResolver().openInputStream(resultUri)) {
                        Bitmap thumbnail = BitmapFactory.decodeStream(inputStream);
                        mImgResendImage.setImageBitmap(thumbnail);
                        mImgEditImage.setVisibility(View.VISIBLE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    error.printStackTrace();
                }
                break;
        }
    }

    private class SendResendMessageApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMsg = error.networkResponse != null ?
                    "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode
                    :
                    "Please check your internet connection.";
            ErrorDialogFragment.newInstance("Error!", errorMsg, false)
                    .show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {

            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new Gson();
            try {
                if (response.getString("status").equalsIgnoreCase("successful")) {
                    Toast.makeText(getBaseContext(), "Your message is on its way to your clients.",
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(),
                            com.braretro.merchant.network.response_models.Error.class);
                    String errorDetails = "";
                    if (error.getErrorDetails() != null) {
                        for (String s : error.getErrorDetails()) {
                            errorDetails = errorDetails.concat(s).concat("\n");
                        }
                    } else {
                        errorDetails = error.getStatusMessage();
                    }

                    errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorDetails, false);
                    errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
