package com.braretro.merchant.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.SetupAccount;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SetupAccountActivity extends BaseActivity {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_SELECT_FILE = 2;
    private static final int REQ_CAMERA_PERM_FOR_TAKE_PHOTO = 2348;
    private static final int REQ_STORAGE_PERM_FOR_OPEN_GALLERY = 2618;
    private static final int REQ_STORAGE_PERM_FOR_TAKE_PHOTO = 415;

    @BindView(R.id.btnNextAddAccount)
    Button btnNext;
    @BindView(R.id.edtBusinessName)
    EditText mEdtBuisnessName;
    @BindView(R.id.edtCity)
    EditText mEdtCity;
    @BindView(R.id.edtContact)
    EditText mEdtContact;
    @BindView(R.id.edtCountry)
    EditText mEdtCountry;
    @BindView(R.id.edtFirstLineOfAddr)
    EditText mEdtFirstLineOfAddr;
    @BindView(R.id.edtState)
    EditText mEdtState;
    @BindView(R.id.edtZip)
    EditText mEdtZip;
    @BindView(R.id.imgCamera)
    ImageView mImgCamera;
    @BindView(R.id.imgSelectPlace)
    ImageView mSelectPlace;
    @BindView(R.id.imgBackground)
    ImageView mImgBackground;
    @BindView(R.id.imgEditImage)
    ImageView mEditImage;
    @BindView(R.id.txtUploadImageLabel)
    TextView txtUploadLabel;


    private final int REQUEST_CODE_PLACE_PICKER = 858;
    double latitude = 0.0, longitude = 0.0;
    Uri mImageUri;
    private ErrorDialogFragment errorDialogFragment;
    private LoadingDialogFragment loadingDialogFragment;
    SetupAccountListener mSetupAccountListener;
    boolean isImageSelected = false, isImageChanged = false ,isDelete = false;

    DashboardActivity mDashboardActivity;

    final String TAKE_PHOTO = "Take Photo";
    final String CHOOSE_FROM_LIBRARY = "Choose from Library";
    final String CANCEL = "Cancel";
    final String REMOVE_IMG = "Remove";
    private String[] dialogItems = {TAKE_PHOTO, CHOOSE_FROM_LIBRARY, REMOVE_IMG, CANCEL};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_account);
        ButterKnife.bind(this);
        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        mDashboardActivity = new DashboardActivity();
        mSetupAccountListener = new SetupAccountListener();
        errorDialogFragment = new ErrorDialogFragment();
        if (mUser.getRegistrationStep() > 0) {
            populateExistingData();
        }
    }

    private void populateExistingData() {
        btnNext.setText("Update");
        isImageSelected = mMerchantProfile.getLogoImage() != null && !mMerchantProfile.getLogoImage().isEmpty();
        if (isImageSelected) {
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");
            Picasso.with(SetupAccountActivity.this).
                    load(AppConstants.Merchant_Logo_Images + mMerchantProfile.getLogoImage()).
                    fit().centerCrop().noPlaceholder().into(mImgBackground, new Callback() {
                @Override
                public void onSuccess() {
                    loadingDialogFragment.dismissAllowingStateLoss();
                    mImgCamera.setVisibility(View.GONE);
                    mEditImage.setVisibility(View.VISIBLE);
                    txtUploadLabel.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    loadingDialogFragment.dismissAllowingStateLoss();
                    mImgCamera.setVisibility(View.GONE);
                    mEditImage.setVisibility(View.VISIBLE);
                    txtUploadLabel.setVisibility(View.GONE);
                }
            });
        }
        mEdtBuisnessName.setText(mMerchantProfile.getCompanyName());
        mEdtContact.setText(mMerchantProfile.getPrimaryContact());
        mEdtFirstLineOfAddr.setText(mMerchantProfile.getCompanyLocation());
        mEdtCountry.setText(mMerchantProfile.getCompanyCountry());
        mEdtState.setText(mMerchantProfile.getCompanyState());
        mEdtCity.setText(mMerchantProfile.getCompanyCity());
        mEdtZip.setText(mMerchantProfile.getCompanyZip());
        latitude = Double.valueOf(mMerchantProfile.getCompanyLat());
        longitude = Double.valueOf(mMerchantProfile.getCompanyLong());
    }

    @OnClick({R.id.btnNextAddAccount, R.id.imgBackground, R.id.edtFirstLineOfAddr, R.id.edtState, R.id.edtCity,
            R.id.edtCountry, R.id.edtZip, R.id.imgSelectPlace, R.id.layoutBack})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutBack:
                finish();
                break;
            case R.id.edtFirstLineOfAddr:
            case R.id.edtState:
            case R.id.edtCity:
            case R.id.edtCountry:
            case R.id.edtZip:
            case R.id.imgSelectPlace:
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    startActivityForResult(builder.build(SetupAccountActivity.this), REQUEST_CODE_PLACE_PICKER);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    showPlacePickerError();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                    showPlacePickerError();
                } catch (Exception e) {
                    showPlacePickerError();
                }
                break;

            case R.id.imgBackground:

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(SetupAccountActivity.this);
                mBuilder.setTitle("Add Photo!");
                if (mImgBackground.getDrawable() == null){
                    dialogItems =  new String[]{TAKE_PHOTO, CHOOSE_FROM_LIBRARY, CANCEL};
                }else {
                    dialogItems = new String[]{TAKE_PHOTO, CHOOSE_FROM_LIBRARY, REMOVE_IMG, CANCEL};
                }
                mBuilder.setItems(dialogItems, new ImageOptionsDialogListener());
                mBuilder.show();
                break;
            case R.id.btnNextAddAccount:
                if (validateForm()) {
                    if (!loadingDialogFragment.isAdded())
                        loadingDialogFragment.show(getSupportFragmentManager(), "loading");
                    String businessName = mEdtBuisnessName.getText().toString();
                    String contact = mEdtContact.getText().toString();
                    String address = mEdtFirstLineOfAddr.getText().toString();
                    String country = mEdtCountry.getText().toString();
                    String state = mEdtState.getText().toString();
                    String city = mEdtCity.getText().toString();
                    String zip = mEdtZip.getText().toString();
                    String apiToken = mUser.getApiToken();
                    String userId = mUser.getId().toString();
                    String logoImage = (isImageChanged || mUser.getRegistrationStep() == 0 && isImageSelected)
                            ? convertIntoBase64(((BitmapDrawable) mImgBackground.getDrawable()).getBitmap()) : "";
                    if (mUser.getRegistrationStep() > 0) {
                        BrareTroApi.getInstance().updateAccountMerchant(this, apiToken, mMerchantProfile.getId(), businessName,
                                contact, address, country, state, city, zip, userId,
                                Double.toString(latitude), Double.toString(longitude), logoImage,isImageChanged, isDelete,mSetupAccountListener,mSetupAccountListener);
                    } else {
                        BrareTroApi.getInstance().setupAccountMerchant(this, apiToken, businessName,
                                contact, address, country, state, city, zip, userId,
                                Double.toString(latitude), Double.toString(longitude), logoImage, isImageSelected, mSetupAccountListener, mSetupAccountListener);
                    }
                }
                break;
        }
    }

    private void showPlacePickerError() {
        errorDialogFragment = ErrorDialogFragment.newInstance("Oops!",
                "Unable to open the place picker right now. Please try again later.", false);
        errorDialogFragment.show(getSupportFragmentManager(), "error");
    }

    private boolean isPermissionGranted(String permission) {
        return PermissionChecker.checkSelfPermission(this, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    private void openGallery() {
        Intent gallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        gallery.setType("image/*");
        startActivityForResult(Intent.createChooser(gallery, "Select Picture"), REQUEST_SELECT_FILE);
    }

    private String convertIntoBase64(Bitmap bitmap) {
        if (bitmap == null) //NPE issue
            return "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] bitmapdata = baos.toByteArray();
        String image = Base64.encodeToString(bitmapdata, Base64.NO_WRAP);
        return image.replace('\n', '\u0000');
    }

    private boolean validateForm() {
        boolean isAllValid = true;
        if (TextUtils.getTrimmedLength(mEdtBuisnessName.getText()) == 0) {
            mEdtBuisnessName.setError("Please enter a valid Business name.");
            isAllValid = false;
        }
        if (TextUtils.getTrimmedLength(mEdtCity.getText()) == 0) {
            mEdtCity.setError("City Name cannot be empty.");
            isAllValid = false;
        }
        if (TextUtils.getTrimmedLength(mEdtContact.getText()) != 10) {
            mEdtContact.setError("Please enter the valid contact number.");
            isAllValid = false;
        }
        if (TextUtils.getTrimmedLength(mEdtCountry.getText()) == 0) {
            mEdtCountry.setError("Country Name cannot be empty.");
            isAllValid = false;
        }
        if (TextUtils.getTrimmedLength(mEdtFirstLineOfAddr.getText()) == 0) {
            mEdtFirstLineOfAddr.setError("Please enter the valid first line of address");
            isAllValid = false;
        }
        if (TextUtils.getTrimmedLength(mEdtState.getText()) == 0) {
            mEdtState.setError("State Name cannot be empty.");
            isAllValid = false;
        }
        if (TextUtils.getTrimmedLength(mEdtZip.getText()) == 0) {
            mEdtZip.setError("Zip Code cannot be empty.");
            isAllValid = false;
        }
        if (!isImageSelected) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Alert", "Please select a Logo", false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
            isAllValid = false;
        }
        return isAllValid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String stateCode = "";
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK && mImageUri != null && !mImageUri.equals("")) {
                    CropImage.activity(mImageUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setMinCropWindowSize(300, 300)
                            .setAutoZoomEnabled(true)
                            .setAspectRatio(21, 10)
                            .setInitialCropWindowPaddingRatio(0)
                            .start(this);
                } else if (mImageUri != null) {
                    getContentResolver().delete(mImageUri, null, null);
                }
                break;
            case REQUEST_SELECT_FILE:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null && !selectedImage.equals("")) {
                        CropImage.activity(selectedImage)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setMinCropWindowSize(300, 300)
                                .setAutoZoomEnabled(true)
                                .setAspectRatio(21, 10)
                                .setInitialCropWindowPaddingRatio(0)
                                .start(this);
                    }
                }
                break;


            case REQUEST_CODE_PLACE_PICKER:
                if (resultCode == Activity.RESULT_OK) {
                    Place place = PlacePicker.getPlace(this, data);
                    if (place != null) {
                        Geocoder geocoder = new Geocoder(getApplicationContext());
                        List<Address> addresses;
                        try {
                            latitude = place.getLatLng().latitude;
                            longitude = place.getLatLng().longitude;
                            addresses = geocoder.getFromLocation(
                                    place.getLatLng().latitude,
                                    place.getLatLng().longitude,
                                    // Only retrieve one address.
                                    1);
                            if (addresses.isEmpty())
                                throw new IOException("No address was found for this place.");
                            Address address1 = addresses.get(0);
                            int i;
                            mEdtFirstLineOfAddr.setText("");
                            for (i = 0; i <= address1.getMaxAddressLineIndex(); i++) {
                                if (!address1.getAddressLine(i).isEmpty() && i == 0) {
                                    mEdtFirstLineOfAddr.setText(address1.getAddressLine(i));
                                }
                            }
                            // Matches a two-letter state code followed by a number, e.g. ", CA 90210"
                            Pattern p = Pattern.compile(", ([a-zA-Z]{2}) \\d+");

                            // Search for the occurrence of the pattern
                            for (i = 0; i <= address1.getMaxAddressLineIndex(); i++) {
                                Matcher m = p.matcher(address1.getAddressLine(i));
                                if (m.find()) {
                                    stateCode = m.group(1);
                                    break;
                                }
                            }

                            mEdtState.setText(stateCode);
                            String cityName = address1.getLocality();
                            if (cityName == null || cityName.isEmpty()) {
                                cityName = address1.getSubAdminArea();
                            }
                            mEdtCity.setText(cityName);
                            mEdtCountry.setText(address1.getCountryName());
                            mEdtZip.setText(address1.getPostalCode());
                        } catch (IOException e) {
                            errorDialogFragment = ErrorDialogFragment.newInstance("Oops!",
                                    "There's some problem with getting the address\n " +
                                            "Please input manually. \n\nReason: " + e.getMessage(), false);
                            errorDialogFragment.show(getSupportFragmentManager(), "error");
                        }
                    }
                }
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    try (InputStream inputStream = getContentResolver().openInputStream(resultUri)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        mImgBackground.setImageBitmap(bitmap);
                        mImgCamera.setVisibility(View.GONE);
                        txtUploadLabel.setVisibility(View.GONE);
                        mEditImage.setVisibility(View.VISIBLE);
                        if (mUser.getRegistrationStep()>0)
                            isImageChanged = true;
                        isImageSelected = true;
                        isDelete = false;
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

    private void takePhoto() {
        if (!(isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            requestStoragePermissionForTakePhoto();
        } else if (isPermissionGranted(Manifest.permission.CAMERA)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "New Picture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                mImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        } else {
            requestCameraPermissionForTakePhoto();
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
        mImgBackground.setImageBitmap(null);
        isDelete = true;
        isImageSelected = false;
        isImageChanged = false;
        mEditImage.setVisibility(View.GONE);
        mImgCamera.setVisibility(View.VISIBLE);
        txtUploadLabel.setVisibility(View.VISIBLE);
    }

    private void requestCameraPermissionForTakePhoto() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission",
                    "Please grant the required camera permission to capture image from camera app.", false);
            errorDialogFragment.show(getSupportFragmentManager(), "permission_rationale");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA_PERM_FOR_TAKE_PHOTO);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA_PERM_FOR_TAKE_PHOTO);
        }
    }

    private void requestStoragePermissionForTakePhoto() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission",
                    "Please grant the permission to access your SD card for saving captured image", false);
            errorDialogFragment.show(getSupportFragmentManager(), "permission_rationale");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE_PERM_FOR_TAKE_PHOTO);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE_PERM_FOR_TAKE_PHOTO);
        }
    }

    private void requestStoragePermissionForOpenGallery() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission",
                    "Please grant the permission to access your SD card for picking image from gallery", false);
            errorDialogFragment.show(getSupportFragmentManager(), "permission_rationale");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQ_STORAGE_PERM_FOR_OPEN_GALLERY);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQ_STORAGE_PERM_FOR_OPEN_GALLERY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_STORAGE_PERM_FOR_TAKE_PHOTO: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                takePhoto();
                break;
            }
            case REQ_CAMERA_PERM_FOR_TAKE_PHOTO: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                takePhoto();
                break;
            }
            case REQ_STORAGE_PERM_FOR_OPEN_GALLERY: {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                chooseFromGallery();
                break;
            }
        }
    }


    private class SetupAccountListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMsg = "Please check your internet connection.";
            if (error.networkResponse != null) {
                errorMsg = "Something went wrong on the server.\n" +
                        "Status Code : " + error.networkResponse.statusCode;
            }
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMsg, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();
            SetupAccount setupAccount = gson.fromJson(response.toString(), SetupAccount.class);
            if (setupAccount.getStatus().equalsIgnoreCase("successful")) {
                if (mUser.getRegistrationStep() != 6) {
                    Intent intentDashboard = new Intent(SetupAccountActivity.this, SetupWorkingHoursActivity.class);
                    mMerchantProfile = setupAccount.getMerchantProfile();
                    if (mUser.getRegistrationStep() < 6)
                        if (mUser.getRegistrationStep() == 0)
                            mUser.setRegistrationStep(1);
                    updateOfflineData();
                    startActivity(intentDashboard);
                }else {
                    mMerchantProfile = setupAccount.getMerchantProfile();
                    updateOfflineData();
                    finish();
                }
            } else {
                com.braretro.merchant.network.response_models.Error errorResponse = gson.fromJson(response.toString(),
                        com.braretro.merchant.network.response_models.Error.class);
                String errorMsg;
                if (errorResponse.getErrorDetails() != null) {
                    errorMsg = "";
                    for (String detail : errorResponse.getErrorDetails()) {
                        errorMsg = errorMsg.concat(detail).concat("\n");
                    }
                } else {
                    errorMsg = errorResponse.getStatusMessage();
                }
                errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMsg, false);
                errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }

    private class ImageOptionsDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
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
                case REMOVE_IMG:
                    removeImage();
                    break;
            }
        }
    }
}
