/*
 * Lets a merchant create a new service or edit an existing one that arrives as a "service"
 * Serializable extra. The form collects a title, a charge, a duration, availability, an optional
 * percentage discount with a date range, notes and a logo image. onCreate binds the views, puts
 * today's date in both date labels and, in edit mode, copies the service into the form. The Done
 * button validates the form, reads the stored user and merchant profile from SharedPrefs and sends
 * either an add or an update call through BrareTroApi. Image picking passes through runtime
 * permission requests, the camera or gallery, then a square crop, and three boolean flags record
 * what the request must say about the image. The response lands in one of two inner listeners,
 * which return the saved service with RESULT_OK or show the server's error text.
 */
package com.braretro.merchant.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.MerchantProfile;
import com.braretro.merchant.models.Service;
import com.braretro.merchant.models.User;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.AddServiceResponse;
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.utils.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One screen serves both adding and editing: mServiceToEdit being null selects add mode in the
 * button text, in the image flags sent, and in which API call is made.
 */
public class AddServiceActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult, routed in onActivityResult next to CropImage's own
     * request code.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_SELECT_FILE = 2;
    /**
     * These labels are the photo dialog's items and also the keys its click handler switches on,
     * because the item order differs between the three-item and four-item arrays, so a bare index
     * could not pick the action.
     */
    final String TAKE_PHOTO = "Take Photo";
    final String CHOOSE_FROM_LIBRARY = "Choose from Library";
    final String CANCEL = "Cancel";
    final String REMOVE_IMG = "Remove";
    @BindView(R.id.imgEditImage)
    ImageView mImgEditImage;
    @BindView(R.id.imgBackgroundinAddservice)
    ImageView mImgBackground;
    @BindView(R.id.btnDoneAddservice)
    Button mBtnDone;
    @BindView(R.id.edtServiceName)
    EditText mEdtServiceName;
    @BindView(R.id.edtCharges)
    EditText mEdtCharges;
    @BindView(R.id.edtServiceNotes)
    EditText mEdtServiceNotes;
    @BindView(R.id.edtDuration)
    EditText mEdtDuration;
    @BindView(R.id.txtFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.txtToDate)
    TextView mTxtToDate;
    @BindView(R.id.availabilitySwitch)
    Switch mAvailabitySwitch;
    @BindView(R.id.discountSwitch)
    Switch mDiscountSwitch;
    @BindView(R.id.layoutDiscountForm)
    View mDiscountForm;
    @BindView(R.id.txtToLabel)
    TextView mTxtToLabel;
    @BindView(R.id.txtFromLabel)
    TextView mTxtFromLabel;
    @BindView(R.id.txtDiscountInLabel)
    TextView mTxtDiscountOnLabel;
    @BindView(R.id.txtPercentLabel)
    TextView mTxtPercentageLabel;
    @BindView(R.id.editDiscount)
    EditText mEdtDiscount;
    @BindView(R.id.txtTitleSetupService)
    TextView mTxtTitleSetuUpService;

    /**
     * True while the form holds an image, either a loaded logo or a crop result; cleared by
     * removeImage. In add mode it decides whether the image is encoded and sent.
     */
    private boolean isImageSelected;
    /**
     * Set only in edit mode, after a new crop succeeds, so an unchanged logo is not re-uploaded on
     * update.
     */
    private boolean isImageChanged;
    /**
     * Set by removeImage and cleared by a later crop; passed to the update call alone.
     */
    private boolean isDelete;

    /**
     * Sent to the API as the string "1" or "0"; the availability switch listener keeps it in step
     * with the switch.
     */
    String mStrIsAvailable = "1";
    /**
     * Recomputed from the discount switch on every Done press before the request is built.
     */
    String mStrIsDiscountOn = "0";

    /**
     * The discount value and range are filled only at submit time, and become empty strings when
     * the discount switch is off.
     */
    String mStrDiscount;
    String mStrDiscountFrom;
    String mStrDiscountTo;

    Uri mImageUri;
    Calendar mCalendar = Calendar.getInstance();
    /**
     * Produces the yyyy-MM-dd text that the date checks later parse back with StringUtils using
     * the same pattern, under a fixed locale so the text matches that pattern.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Permission request codes, distinct from each other, matched in onRequestPermissionsResult to
     * resume the flow that asked.
     */
    private static final int REQ_CAMERA_PERM_FOR_TAKE_PHOTO = 2348;
    private static final int REQ_STORAGE_PERM_FOR_TAKE_PHOTO = 415;
    private static final int REQ_STORAGE_PERM_FOR_OPEN_GALLERY = 2618;

    /**
     * Reassigned every time the photo dialog is built, so the click handler reads the array that
     * matches the dialog on screen.
     */
    private String dialogItems[] = {TAKE_PHOTO, CHOOSE_FROM_LIBRARY, CANCEL, REMOVE_IMG};

    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;

    private AlertDialog mDurationDialog;
    /**
     * Duration choices in steps of 5 minutes; on submit only the text before the first space is
     * sent, so "25 mins" becomes "25".
     */
    private CharSequence[] durations = {
            "5 mins", "10 mins", "15 mins", "20 mins", "25 mins", "30 mins",
            "35 mins", "40 mins", "45 mins", "50 mins", "55 mins", "60 mins",
            "65 mins", "70 mins", "75 mins", "80 mins", "85 mins",
            "90 mins", "95 mins", "100 mins", "105 mins",
            "110 mins", "115 mins", "120 mins"
    };

    /**
     * Each instance is passed as both the success and the error listener of its request.
     */
    private AddServiceApiListener mAddServiceApiListener;
    private UpdateServiceAPIListener mUpdateServiceListener;

    /**
     * Null in add mode; set from the launching intent in edit mode.
     */
    private Service mServiceToEdit;

    /**
     * Accepts one to three integer digits, optionally followed by a dot and one or two decimals:
     * "12.5" and "999" match, while "1000", ".5" and "12." do not.
     */
    private String chargesRegex = "(\\d{1,3}+)|(\\d{1,3}+\\.\\d{1,2}+)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service);
        // Binding must follow setContentView so the annotated views exist before any listener
        // below is attached.
        ButterKnife.bind(this);
        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();

        mAddServiceApiListener = new AddServiceApiListener();
        mUpdateServiceListener = new UpdateServiceAPIListener();

        // Both labels start on today, so an untouched range passes the from-not-after-to check in
        // validateForm.
        String strCurrentDate = dateFormat.format(mCalendar.getTime());
        mTxtFromDate.setText(strCurrentDate);
        mTxtToDate.setText(strCurrentDate);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Duration");
        // The click handler dismisses through the field, which is assigned at the create call
        // below before the dialog can ever be shown.
        builder.setItems(durations, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mEdtDuration.setText(durations[i]);
                mDurationDialog.dismiss();
            }
        });
        mDurationDialog = builder.create();

        // Listeners are attached before populateServiceDetails runs, so its setChecked calls
        // update mStrIsAvailable and the discount form.
        mAvailabitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isActive) {
                if (isActive)
                    mStrIsAvailable = "1";
                else
                    mStrIsAvailable = "0";
            }
        });

        // Only shows or hides the form; discount values are read from the fields when Done is
        // pressed.
        mDiscountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isActive) {
                if (isActive)
                    mDiscountForm.setVisibility(View.VISIBLE);
                else
                    mDiscountForm.setVisibility(View.GONE);
            }
        });

        mEdtCharges.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Allow at most two digits after the decimal point
                if (mEdtCharges.getText().toString().contains(".")) {
                    String str[] = mEdtCharges.getText().toString().split("\\.");
                    if (str.length > 1)
                        if (str[1].length() > 2) {
                            // Dropping the last character assumes the extra digit was typed at the
                            // end, for example "12.345" loses its "5". The delete fires this
                            // watcher again, which then finds two decimals and stops.
                            int endIndex = mEdtCharges.getText().length();
                            mEdtCharges.getText().delete(endIndex - 1, endIndex);
                        }
                }
            }
        });

        // A "service" extra switches the screen to edit mode; without it every field keeps its
        // default for a new service.
        Intent intent = getIntent();
        if (intent != null) {
            mServiceToEdit = (Service) intent.getSerializableExtra("service");
            if (mServiceToEdit != null)
                populateServiceDetails(mServiceToEdit);
        }
    }

    /**
     * Copies an existing service into the form and relabels the screen for editing.
     */
    private void populateServiceDetails(Service service) {
        // A null or empty logo name means the service has no image, so nothing is loaded and the
        // edit icon stays hidden.
        isImageSelected = service.getLogoImage() != null && !service.getLogoImage().isEmpty();

        if (isImageSelected) {
            // The logo URL is the configured logo path plus the stored file name; the edit icon
            // appears only after a successful load, and a failure shows an error dialog instead.
            Picasso.with(this).load(AppConstants.SERVICE_LOGO_PATH + service.getLogoImage()).fit().centerCrop().into(mImgBackground, new Callback() {
                @Override
                public void onSuccess() {
                    mImgEditImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    ErrorDialogFragment.newInstance("Error!", "Network error occurred. Couldn't load service image.", false)
                            .show(getSupportFragmentManager(), "error");
                }
            });
        }

        // Pads a single decimal to two, so "12.5" is shown as "12.50"; "12" and "12.50" are left
        // as they are.
        String cost = service.getCost();
        String arr[] = service.getCost().split("\\.");
        if (arr.length > 1) {
            if (arr[1].length() == 1)
                cost = cost.concat("0");
        }

        mEdtServiceName.setText(service.getTitle());
        mEdtCharges.setText(cost);
        // The " mins" suffix matches the duration list, so the split on submit yields the number
        // back.
        mEdtDuration.setText(service.getMinDuration() + " mins");
        mAvailabitySwitch.setChecked(service.getIsActive().equals("1"));
        mDiscountSwitch.setChecked(service.getIsDiscountActive().equals("1"));
        // Set directly because setChecked fires the listener only when the state changes, so an
        // unchanged switch would leave the visibility unset.
        mDiscountForm.setVisibility(mDiscountSwitch.isChecked() ? View.VISIBLE : View.GONE);
        mEdtDiscount.setText(service.getDiscount());
        mEdtServiceNotes.setText(service.getNotes());
        // A service saved without a discount has empty dates: today's date from onCreate stays.
        if (!TextUtils.isEmpty(service.getDiscountStartDate()))
            mTxtFromDate.setText(service.getDiscountStartDate());
        if (!TextUtils.isEmpty(service.getDiscountEndDate()))
            mTxtToDate.setText(service.getDiscountEndDate());

        // These texts are the only visible signs of edit mode.
        mBtnDone.setText("Update");
        mTxtTitleSetuUpService.setText("Edit Services");

    }

    /**
     * ButterKnife routes clicks from all six views here, and the view id picks the action.
     */
    @OnClick({R.id.btnDoneAddservice, R.id.imgBackgroundinAddservice, R.id.edtDuration, R.id.layoutBack, R.id.txtFromDate, R.id.txtToDate})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnDoneAddservice:
                if (validateForm()) {
                    String strServiceTitle = mEdtServiceName.getText().toString();
                    // Keeps the number before the space, for example "45 mins" sends "45".
                    String strDuration = mEdtDuration.getText().toString().split(" ")[0];
                    String strCharges = mEdtCharges.getText().toString();
                    // The same padding as in populateServiceDetails, so "7.5" is sent as "7.50".
                    String arr[] = strCharges.split("\\.");
                    if (arr.length > 1) {
                        if (arr[1].length() == 1)
                            strCharges = strCharges.concat("0");
                    }

                    String strServiceNotes = mEdtServiceNotes.getText().toString();
                    mStrDiscount = mEdtDiscount.getText().toString();
                    String strImgBase64 = "";

                    // The user and merchant profile are read from SharedPrefs and deserialized
                    // again on each submit, giving the API token, user id and merchant id for the
                    // request.
                    SharedPrefs sharedPrefs = new SharedPrefs(getBaseContext());
                    String strUser = sharedPrefs.getString("User_data", "");
                    String strMerchantProfile = sharedPrefs.getString("Merchant_Profile", "");
                    Gson gson = new Gson();
                    mUser = gson.fromJson(strUser, User.class);
                    mMerchantProfile = gson.fromJson(strMerchantProfile, MerchantProfile.class);

                    String strToken = mUser.getApiToken();
                    String strUserId = mUser.getId().toString();
                    String strMerchantId = mMerchantProfile.getId().toString();

                    // Add mode encodes any chosen image. Edit mode encodes only a changed one, so
                    // an untouched logo goes out as an empty string.
                    if (isImageChanged || (mServiceToEdit == null && isImageSelected)) {
                        Bitmap bitmap = ((BitmapDrawable) mImgBackground.getDrawable()).getBitmap();
                        strImgBase64 = convertIntoBase64(bitmap);
                    }

                    // The discount switch, not the form's visibility, decides what is sent; when
                    // it is off the value and both dates are blanked.
                    if (mDiscountSwitch.isChecked()) {
                        mStrIsDiscountOn = "1";
                        mStrDiscount = mEdtDiscount.getText().toString();
                        mStrDiscountFrom = mTxtFromDate.getText().toString();
                        mStrDiscountTo = mTxtToDate.getText().toString();
                    } else {
                        mStrIsDiscountOn = "0";
                        mStrDiscount = "";
                        mStrDiscountFrom = "";
                        mStrDiscountTo = "";
                    }
                    // The isAdded check keeps a quick second tap from showing the same fragment
                    // twice.
                    if (!loadingDialogFragment.isAdded())
                        loadingDialogFragment.show(getSupportFragmentManager(), "loading");

                    // Add sends isImageSelected. Update also sends the service id, isImageChanged
                    // and isDelete, so the server can tell a kept, replaced or removed logo apart.
                    if (mServiceToEdit == null) {
                        BrareTroApi.getInstance().addService(this, strToken, strUserId, strMerchantId, strServiceTitle, strDuration, strCharges,
                                mStrIsAvailable, mStrIsDiscountOn, mStrDiscount, mStrDiscountFrom, mStrDiscountTo, strServiceNotes, strImgBase64, isImageSelected, mAddServiceApiListener, mAddServiceApiListener);
                    } else {
                        BrareTroApi.getInstance().updateService(this, mServiceToEdit.getId().toString(), strToken, strUserId, strMerchantId, strServiceTitle, strDuration, strCharges,
                                mStrIsAvailable, mStrIsDiscountOn, mStrDiscount, mStrDiscountFrom, mStrDiscountTo, strServiceNotes, strImgBase64, isImageChanged,isDelete, mUpdateServiceListener, mUpdateServiceListener);
                    }
                }
                break;

            case R.id.imgBackgroundinAddservice:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Add Photo!");
                // Remove is offered only while an image is shown.
                if (mImgBackground.getDrawable() == null)
                    dialogItems = new String[]{TAKE_PHOTO, CHOOSE_FROM_LIBRARY, CANCEL};
                else
                    dialogItems = new String[]{TAKE_PHOTO, CHOOSE_FROM_LIBRARY, REMOVE_IMG, CANCEL};

                builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (dialogItems[i]) {
                            case TAKE_PHOTO:
                                takePhoto();
                                break;

                            case CHOOSE_FROM_LIBRARY:
                                chooseFromGallery();
                                break;

                            case CANCEL:
                                dialogInterface.dismiss();
                                break;
                            case REMOVE_IMG:
                                removeImage();
                                break;
                        }
                    }
                });
                builder.show();
                break;

            case R.id.layoutBack:
                finish();
                break;

            case R.id.edtDuration:
                mDurationDialog.show();
                break;
            // Opens a date picker for the start of the discount. It is not checked against the to
            // date here, since validateForm rejects a reversed range on submit.
            case R.id.txtFromDate:
                DatePickerDialog.OnDateSetListener fromListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is 0-based, so it is shifted by one and padded: a
                        // month index of 2 and a day of 7 become "03" and "07".
                        String formattedMonth = ((month + 1) < 10) ? "0" + (month + 1) : "" + (month + 1);
                        String formattedDay = (dayOfMonth < 10) ? "0" + dayOfMonth : "" + dayOfMonth;

                        mTxtFromDate.setText(year + "-" + formattedMonth + "-" + formattedDay);
                    }
                };
                Calendar fromCalendar = Calendar.getInstance();
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, fromListener
                        , fromCalendar.get(Calendar.YEAR)
                        , fromCalendar.get(Calendar.MONTH)
                        , fromCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum sits one second before now, so today can still be picked while past
                // days are blocked.
                fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                fromDatePickerDialog.show();

                break;

            case R.id.txtToDate:
                DatePickerDialog.OnDateSetListener toListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Date fromDate = new Date(year, month, dayOfMonth - 1);
                        String formattedMonth = ((month + 1) < 10) ? "0" + (month + 1) : "" + (month + 1);
                        String formattedDay = (dayOfMonth < 10) ? "0" + dayOfMonth : "" + dayOfMonth;

                        // Builds the picked date in the label's own format and compares it with
                        // the current from label; an earlier to date raises an alert and leaves
                        // the label unchanged.
                        Date toDate = StringUtils.getDateForString(year + "-" + formattedMonth + "-" + formattedDay, "yyyy-MM-dd");
                        Date fromDateObj = StringUtils.getDateForString(mTxtFromDate.getText().toString(), "yyyy-MM-dd");

                        if (fromDateObj.compareTo(toDate) > 0) {
                            errorDialogFragment = ErrorDialogFragment.newInstance("Alert", "From date should be less or equal to than To date", false);
                            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
                            return;
                        }
                        mTxtToDate.setText(year + "-" + formattedMonth + "-" + formattedDay);
                    }
                };
                Calendar toCalendar = Calendar.getInstance();
                DatePickerDialog toDatePickerDialog = new DatePickerDialog(this, toListener
                        , toCalendar.get(Calendar.YEAR)
                        , toCalendar.get(Calendar.MONTH)
                        , toCalendar.get(Calendar.DAY_OF_MONTH));
                toDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                toDatePickerDialog.show();
                break;
        }
    }

    /**
     * Wraps PermissionChecker; returns true only for an explicit grant.
     */
    private boolean isPermissionGranted(String permission) {
        if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
            return false;
        return true;
    }

    /**
     * Checks storage before camera, and each missing permission starts a request and returns. On a
     * grant, onRequestPermissionsResult calls this method again, so the chain moves from storage
     * to camera to capture.
     */
    private void takePhoto() {
        if (!isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE) || !isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStoragePermissionForTakePhoto();
            return;
        }

        if (!isPermissionGranted(Manifest.permission.CAMERA)) {
            requestCameraPermissionForTakePhoto();
            return;
        }

        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (captureImageIntent.resolveActivity(getPackageManager()) != null) {
            // Inserts an empty MediaStore entry and passes its Uri as EXTRA_OUTPUT, so the camera
            // writes the full picture there; mImageUri keeps it for onActivityResult to crop or
            // delete.
            ContentValues data = new ContentValues();
            data.put(MediaStore.Images.Media.TITLE, "New Picture");
            data.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            mImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, data);
            captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

            startActivityForResult(captureImageIntent, REQUEST_CAMERA);
        }
    }

    /**
     * The gallery needs read access only; after a grant, onRequestPermissionsResult calls this
     * again to open it.
     */
    private void chooseFromGallery() {
        if (!isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestStoragePermissionForOpenGallery();
            return;
        }

        openGallery();
    }

    /**
     * Clears the preview and sets the flags so the next update asks for the logo to be dropped and
     * sends no image data.
     */
    private void removeImage() {
        mImgBackground.setImageBitmap(null);
        isDelete = true;
        isImageSelected = false;
        isImageChanged = false;
        mImgEditImage.setVisibility(View.GONE);
    }

    /**
     * Launches a picker for images in external media through a chooser; the result returns under
     * REQUEST_SELECT_FILE.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SELECT_FILE);
    }

    private void requestCameraPermissionForTakePhoto() {
        // When a rationale is due, the explanation dialog is shown and the request is made too.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission", "Please grant the required camera permission to capture image from camera app.", false);
            errorDialogFragment.show(getSupportFragmentManager(), "permission_rationale");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA_PERM_FOR_TAKE_PHOTO);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA_PERM_FOR_TAKE_PHOTO);
        }
    }

    private void requestStoragePermissionForTakePhoto() {
        // The rationale dialog is shown only when both storage permissions call for one. The
        // request is made in every case.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission", "Please grant the permission to access your SD card for saving captured image", false);
            errorDialogFragment.show(getSupportFragmentManager(), "permission_rationale");
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQ_STORAGE_PERM_FOR_TAKE_PHOTO);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQ_STORAGE_PERM_FOR_TAKE_PHOTO);
        }
    }

    /**
     * Follows the same pattern as the camera request, for read access alone.
     */
    private void requestStoragePermissionForOpenGallery() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission", "Please grant the permission to access your SD card for picking image from gallery", false);
            errorDialogFragment.show(getSupportFragmentManager(), "permission_rationale");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_STORAGE_PERM_FOR_OPEN_GALLERY);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_STORAGE_PERM_FOR_OPEN_GALLERY);
        }
    }

    /**
     * Every requested permission must be granted before the flow that asked is resumed; on any
     * denial nothing further happens and the user has to tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isPermissionAllowed;
        switch (requestCode) {
            case REQ_STORAGE_PERM_FOR_TAKE_PHOTO:
                isPermissionAllowed = true;
                for (int permResult : grantResults) {
                    if (permResult != PackageManager.PERMISSION_GRANTED) {
                        isPermissionAllowed = false;
                        break;
                    }
                }
                if (isPermissionAllowed) {
                    takePhoto();
                }
                break;

            case REQ_CAMERA_PERM_FOR_TAKE_PHOTO:
                isPermissionAllowed = true;
                for (int permResult : grantResults) {
                    if (permResult != PackageManager.PERMISSION_GRANTED) {
                        isPermissionAllowed = false;
                        break;
                    }
                }
                if (isPermissionAllowed) {
                    takePhoto();
                }
                break;

            case REQ_STORAGE_PERM_FOR_OPEN_GALLERY:
                boolean isAllowed = true;
                for (int permResult : grantResults) {
                    if (permResult != PackageManager.PERMISSION_GRANTED) {
                        isAllowed = false;
                        break;
                    }
                }
                if (isAllowed) {
                    chooseFromGallery();
                }

                break;
        }
    }


    /**
     * Checks every field and sets an error on each failing one rather than stopping at the first,
     * so all problems show at once; a reversed date range instead shows a dialog and returns false
     * at once.
     */
    private boolean validateForm() {
        boolean isValid = true;
        if (TextUtils.getTrimmedLength(mEdtServiceName.getText()) == 0) {
            mEdtServiceName.setError("Please enter a valid Service name");
            isValid = false;
        }

        if (TextUtils.getTrimmedLength(mEdtDuration.getText()) == 0) {
            mEdtDuration.setError("Duration cannot be empty.");
            isValid = false;
        }

        if (TextUtils.getTrimmedLength(mEdtCharges.getText()) == 0) {
            mEdtCharges.setError("Please enter a valid charges");
            isValid = false;
        } else {
            // A value must pass the pattern and then the range, so "0.5" matches the pattern but
            // fails the minimum of 1, while "999.99" passes both.
            if (mEdtCharges.getText().toString().matches(chargesRegex)) {
                Float charges = Float.parseFloat(mEdtCharges.getText().toString());
                if (charges < 1 || charges > 999.99f) {
                    mEdtCharges.setError("Please enter a valid charges");
                    isValid = false;
                }

            } else {
                mEdtCharges.setError("Please enter a valid charges");
                isValid = false;
            }
        }

        if (mDiscountSwitch.isChecked()) {
            if (TextUtils.getTrimmedLength(mEdtDiscount.getText()) == 0) {
                mEdtDiscount.setError("Discount should be between 1 to 100");
                isValid = false;
            } else {
                // Values from 1 to 100 pass this check.
                int discount = Integer.parseInt(mEdtDiscount.getText().toString());
                if (discount < 1 || discount > 100) {
                    mEdtDiscount.setError("Discount should be between 1 to 100");
                    isValid = false;
                }
            }

            // Both labels hold yyyy-MM-dd text written by this activity, so they parse with the
            // same pattern; equal dates pass.
            Date toDate = StringUtils.getDateForString(mTxtToDate.getText().toString(), "yyyy-MM-dd");
            Date fromDate = StringUtils.getDateForString(mTxtFromDate.getText().toString(), "yyyy-MM-dd");

            if (fromDate.compareTo(toDate) > 0) {
                errorDialogFragment = ErrorDialogFragment.newInstance("Alert", "To date should be greater or equal to From date", false);
                errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
                return false;
            }

        }

        return isValid;
    }


    /**
     * Compresses to JPEG at quality 40 and encodes with NO_WRAP, so the result holds no line
     * breaks. A null bitmap yields "", the same value sent when there is no image.
     */
    private String convertIntoBase64(Bitmap bitmap) {
        if (bitmap == null)
            return "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] byteArrayImage = baos.toByteArray();

        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);
        encodedImage = encodedImage.replace('\n', '\0');

        return encodedImage;
    }

    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        int result1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED)
            return true;

        return false;
    }

    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureImageIntent.resolveActivity(getPackageManager());
        }
        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 1);
    }

    private void OpenGallary() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SELECT_FILE);
    }

    /**
     * Moves both image sources into the cropper, then shows the cropped result and updates the
     * image flags.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CAMERA:
                // A successful capture goes to a square crop with guidelines, at least 300 by 300.
                // On a cancelled or failed capture, the MediaStore entry made in takePhoto is
                // deleted so no empty picture is left behind.
                if (resultCode == RESULT_OK && mImageUri != null && !mImageUri.equals("")) {
                    CropImage.activity(mImageUri).setGuidelines(CropImageView.Guidelines.ON).setMinCropWindowSize(300, 300).setAutoZoomEnabled(false).setAspectRatio(365, 365).setInitialCropWindowPaddingRatio(0).start(this);
                } else if (mImageUri != null) {
                    getContentResolver().delete(mImageUri, null, null);
                }
                break;
            case REQUEST_SELECT_FILE:
                // The data is null when the gallery picker is cancelled, and then nothing happens.
                if (data != null) {
                    Uri imageUri = data.getData();
                    if (imageUri != null && !imageUri.equals("")) {
                        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).setMinCropWindowSize(300, 300).setAutoZoomEnabled(false).setAspectRatio(365, 365).setInitialCropWindowPaddingRatio(0).start(this);
                    }
                }
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);

                // Only a successful crop changes the form. isImageChanged is set in edit mode
                // alone, and a new image cancels an earlier removal by clearing isDelete.
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // Try-with-resources closes the stream after decoding; a read failure is only
                    // logged and the form keeps its previous image.
                    try (InputStream imageStream = this.getContentResolver().openInputStream(resultUri)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                        mImgBackground.setImageBitmap(bitmap);
                        mImgEditImage.setVisibility(View.VISIBLE);
                        if (mServiceToEdit != null)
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

    /**
     * Returns RESULT_CANCELED so the caller can tell that no service was saved.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Handles the add request. A status of "successful", in any letter case, returns the saved
     * service under the same "service" key this screen reads in edit mode. Any other status parses
     * the same JSON as an Error and shows its details one per line, or its status message when
     * there are none.
     */
    private class AddServiceApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMsg;
            // A null networkResponse means no HTTP reply arrived, which is shown as a connectivity
            // problem; otherwise the server's status code is shown.
            if (error.networkResponse != null) {
                errorMsg = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
            } else {
                errorMsg = "Please check your internet connection.";
            }
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMsg, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            final Gson gson = new GsonBuilder().create();
            AddServiceResponse serviceResponse = gson.fromJson(response.toString(), AddServiceResponse.class);
            if (serviceResponse.getStatus().equalsIgnoreCase("successful")) {
                Intent intent = new Intent();
                intent.putExtra("service", serviceResponse.getService());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                String msgToshow = "";
                Error error = gson.fromJson(response.toString(), Error.class);
                if (error.getErrorDetails() != null) {
                    for (String str : error.getErrorDetails()) {
                        msgToshow = msgToshow.concat(str).concat("\n");
                    }
                } else {
                    msgToshow = error.getStatusMessage();
                }
                errorDialogFragment = ErrorDialogFragment.newInstance("Error", msgToshow, false);
                errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
            }
            // Dismissed after either branch; the AllowingStateLoss form avoids an exception if the
            // reply arrives after the activity's state was saved.
            loadingDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Handles the update request's reply the same way as the add listener, including returning the
     * updated service under the "service" key.
     */
    private class UpdateServiceAPIListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMsg;
            // As in the add listener, a missing networkResponse means no reply reached the device
            // at all.
            if (error.networkResponse != null) {
                errorMsg = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
            } else {
                errorMsg = "Please check your internet connection.";
            }
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMsg, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            final Gson gson = new GsonBuilder().create();
            AddServiceResponse serviceResponse = gson.fromJson(response.toString(), AddServiceResponse.class);
            if (serviceResponse.getStatus().equalsIgnoreCase("successful")) {
                Intent intent = new Intent();
                intent.putExtra("service", serviceResponse.getService());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                String msgToshow = "";
                Error error = gson.fromJson(response.toString(), Error.class);
                if (error.getErrorDetails() != null) {
                    for (String str : error.getErrorDetails()) {
                        msgToshow = msgToshow.concat(str).concat("\n");
                    }
                } else {
                    msgToshow = error.getStatusMessage();
                }
                errorDialogFragment = ErrorDialogFragment.newInstance("Error", msgToshow, false);
                errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
            }
            loadingDialogFragment.dismissAllowingStateLoss();
        }
    }
}
