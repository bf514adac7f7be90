/*
 * Lets a merchant add a new stylist, or edit one passed in the launching intent under "stylist",
 * by filling in names, email, a ten-character contact, a cropped profile photo and a set of
 * service tags, then posting them through BrareTroApi. A photo is taken or picked after a chain of
 * permission checks, passed to the CropImage cropper, and the cropped file is decoded into the
 * profile ImageView. The flags isImageSelected, isImageChanged and isDelete record what happened
 * to the photo, and they decide whether a Base64 JPEG is sent and which flags go to the add or
 * update call. Service tags live in tagsList and are mirrored position by position in the
 * TagContainerLayout, and they are replaced wholesale when SelectServicesActivity returns. Each
 * request has its own listener, which either closes the screen with RESULT_OK and the returned
 * stylist or shows the server's error text.
 */
package com.braretro.merchant.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.AssociatedService;
import com.braretro.merchant.models.MerchantProfile;
import com.braretro.merchant.models.Service;
import com.braretro.merchant.models.Stylist;
import com.braretro.merchant.models.User;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.AddStylistResponse;
import com.braretro.merchant.network.response_models.Error;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The mUser and mMerchantProfile fields assigned on submit are not declared here, so they are
 * inherited and are overwritten on every submit.
 */
public class AddStylistActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on these beside
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, so all of them must stay distinct from one
     * another.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_SELECT_FILE = 2;
    private static final int SELECT_TAGS = 3;

    /**
     * Permission request codes come back through onRequestPermissionsResult, which uses them to
     * retry the action that asked for the permission.
     */
    private static final int REQ_STORAGE_PERM_FOR_TAKE_PHOTO = 415;
    private static final int REQ_CAMERA_PERM_FOR_TAKE_PHOTO = 2348;
    private static final int REQ_STORAGE_PERM_FOR_OPEN_GALLERY = 2618;
    /**
     * Content URI of the MediaStore row created just before the camera launches; the camera writes
     * the full photo there, and the row is deleted again if the capture is cancelled.
     */
    Uri mImageUri;
    /**
     * True when the stylist should have a photo: set from the existing profile image in edit mode,
     * or after a successful crop, and cleared by removeImage. Only the add request receives it
     * directly.
     */
    boolean isImageSelected = false;
    /**
     * Becomes true only in edit mode when a new crop arrives, so a new stylist always keeps it
     * false; it makes submit re-encode the photo for the update call.
     */
    boolean isImageChanged = false;
    /**
     * Set by removeImage and reset by a later crop, so removing and then picking a new photo
     * uploads the new one instead of deleting. Only updateStylist receives it.
     */
    boolean isDelete = false;

    /**
     * Result code that SelectServicesActivity must return for the "LIST" extra to be read; any
     * other code leaves the current tags untouched.
     */
    public static final int TAGS = 40;

    @BindView(R.id.edtFirstName)
    EditText mEdtFristName;

    @BindView(R.id.edtLastName)
    EditText mEdtLastName;

    @BindView(R.id.edtEmail)
    EditText mEdtEmailId;

    @BindView(R.id.edtContact)
    EditText mEDtContact;

    @BindView(R.id.btnAdd)
    Button mAddButton;

    /**
     * Shows one tag per entry of tagsList in the same order, so a tag position is also an index
     * into tagsList.
     */
    @BindView(R.id.tagContainer)
    TagContainerLayout mTagContainer;

    @BindView(R.id.imgProfileStylist)
    ImageView mImgProfileImage;

    @BindView(R.id.imgEditImage)
    ImageView mImgEditImage;

    @BindView(R.id.txtSelectServiceLabel)
    TextView mtxtSelectService;

    /**
     * Selected services, kept parallel to mTagContainer; their ids are both what the picker is
     * seeded with and what is sent as associated services.
     */
    List<Service> tagsList;

    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;
    private AddStyleApiListener mAddStyleApiListener;
    private UpdateStylistListener mUpdateStylistListener;
    private Stylist mStylistToEdit;

    /**
     * The photo dialog's click handler switches on these labels rather than on the item index,
     * because the item array holds three or four entries depending on whether a photo is shown.
     */
    final String TAKE_PHOTO = "Take Photo";
    final String CHOOSE_FROM_LIBRARY = "Choose from Library";
    final String CANCEL = "Cancel";
    final String REMOVE_IMG = "Remove";
    private String[] dialogItems = {TAKE_PHOTO,CHOOSE_FROM_LIBRARY,REMOVE_IMG,CANCEL};

    /**
     * Creates the dialogs and listeners once, styles the tag view, then switches to edit mode when
     * a stylist extra is present. The listener objects are reused for every submit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stylist);

        ButterKnife.bind(this);

        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        mAddStyleApiListener = new AddStyleApiListener();
        mUpdateStylistListener = new UpdateStylistListener();

        tagsList = new ArrayList<>();

        // Tags
        int color = -1;
        mTagContainer.setTheme(color);
        mTagContainer.setBorderColor(ResourcesCompat.getColor(getResources(),R.color.transparent, getTheme()));
        mTagContainer.setTagBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.black, getTheme()));
        mTagContainer.setTagTextColor(ResourcesCompat.getColor(getResources(),R.color.white, getTheme()));
        mTagContainer.setTagBorderColor(Color.BLACK);
        mTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(final int position, String text) {
            }

            // Removes the same position from the view and from tagsList so the two stay aligned;
            // when the last tag goes, the "select service" prompt is shown again.
            @Override
            public void onTagCrossClick(final int position) {
                mTagContainer.removeTag(position);
                tagsList.remove(position);
                if(tagsList.size()==0){
                    mtxtSelectService.setVisibility(View.VISIBLE);
                }

            }
        });

        // A non-null "stylist" extra puts the screen in edit mode; from here on, mStylistToEdit
        // being non-null is what picks update over add and controls isImageChanged.
        Intent intent = getIntent();
        if(intent != null){
            mStylistToEdit = (Stylist)intent.getSerializableExtra("stylist");
            if(mStylistToEdit != null){
                populateStylistDetails(mStylistToEdit);
            }
        }
    }

    /**
     * Fills the form from an existing stylist. The image is loaded from STYLIST_IMAGE_BASE_PATH
     * plus the stored file name, and the edit icon appears only once loading succeeds;
     * isImageSelected is already true even if the load fails.
     */
    private void populateStylistDetails(Stylist stylistToEdit) {
        isImageSelected = (stylistToEdit.getProfileImage()!=null && !stylistToEdit.getProfileImage().isEmpty());
        if(isImageSelected){
            Picasso
                    .with(this)
                    .load(AppConstants.STYLIST_IMAGE_BASE_PATH+stylistToEdit.getProfileImage())
                    .fit()
                    .centerCrop()
                    .into(mImgProfileImage, new Callback() {
                @Override
                public void onSuccess() {
                    mImgEditImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    ErrorDialogFragment.newInstance("Error!","Network error occurred. Couldn't load stylist image.",false)
                            .show(getSupportFragmentManager(),"error");
                }
            });
        }
        mEdtFristName.setText(stylistToEdit.getFname());
        mEdtLastName.setText(stylistToEdit.getLname());
        mEdtEmailId.setText(stylistToEdit.getEmail());
        mEDtContact.setText(stylistToEdit.getContact());

        // Each AssociatedService is copied into a Service carrying only title and id, and added to
        // tagsList and to the tag view in the same order. When the list is null, tags and
        // visibility are left as the layout set them.
        List<AssociatedService> servicesList = stylistToEdit.getAssociatedServices();
        if(stylistToEdit.getAssociatedServices()!=null){

            for(int i=0;i<servicesList.size();i++){
                AssociatedService associatedService = servicesList.get(i);
                Service service = new Service();
                service.setTitle(associatedService.getTitle());
                service.setId(associatedService.getId());
                tagsList.add(service);
                mTagContainer.addTag(service.getTitle());
            }
            if(tagsList.size()==0){
                mtxtSelectService.setVisibility(View.VISIBLE);
                mTagContainer.setVisibility(View.GONE);
            }else {
                mtxtSelectService.setVisibility(View.GONE);
                mTagContainer.setVisibility(View.VISIBLE);
            }

        }
        // The same button is used for submitting; only its label shows edit mode, and the branch
        // taken on click depends on mStylistToEdit.
        mAddButton.setText("Update");

    }

    @OnClick({R.id.imgSelectServices, R.id.imgProfileStylist, R.id.layoutBack, R.id.btnAdd})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgSelectServices:
                // Sends the ids already chosen as "serviceIds" so the picker can start from the
                // current selection; its answer returns under SELECT_TAGS.
                Intent intent = new Intent(this,SelectServicesActivity.class);
                ArrayList<Integer> selectedServicesIds = new ArrayList<>();
                for(Service service : tagsList){
                    selectedServicesIds.add(service.getId());
                }
                Bundle selectedIdsBundle = new Bundle();
                selectedIdsBundle.putIntegerArrayList("serviceIds",selectedServicesIds);
                intent.putExtras(selectedIdsBundle);
                startActivityForResult(intent,SELECT_TAGS);
                break;

            case R.id.imgProfileStylist:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Add Photo!");

                // "Remove" is offered only while the ImageView holds a drawable; dialogItems is
                // rebuilt on every open so the click handler indexes the array that was actually
                // shown.
                if(mImgProfileImage.getDrawable()==null){
                    dialogItems = new String[]{TAKE_PHOTO,CHOOSE_FROM_LIBRARY,CANCEL};
                }else {
                    dialogItems = new String[]{TAKE_PHOTO, CHOOSE_FROM_LIBRARY, REMOVE_IMG, CANCEL};
                }
                builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        switch (dialogItems[item]){
                            case TAKE_PHOTO:
                                takePhoto();
                                break;
                            case CHOOSE_FROM_LIBRARY:
                                chooseFromGallery();
                                break;
                            case REMOVE_IMG: removeImage();break;

                            case CANCEL:dialog.dismiss();break;

                        }
                    }
                });
                builder.show();
                break;

            case R.id.layoutBack:
                finish();
                break;

            case R.id.btnAdd:
                // Nothing is sent unless every field passes; validateFields has already put error
                // hints on the failing fields.
                if (validateFields()) {
                    ArrayList<Integer> associatedServices = new ArrayList<>();
                    // The logged-in user and merchant profile are stored as JSON strings under
                    // "User_data" and "Merchant_Profile" and parsed here for the API token, user
                    // id and profile id.
                    SharedPrefs sharedPrefs = new SharedPrefs(getBaseContext());


                    String userSingleObject = sharedPrefs.getString("User_data","");
                    String merchantProfileObject = sharedPrefs.getString("Merchant_Profile","");

                    Gson gson = new Gson();
                    mUser = gson.fromJson(userSingleObject, User.class);
                    mMerchantProfile = gson.fromJson(merchantProfileObject, MerchantProfile.class);

                    String apiToken = mUser.getApiToken();
                    String userId = mUser.getId().toString();
                    String profileId = mMerchantProfile.getId().toString();
                    String firstName = mEdtFristName.getText().toString();
                    String lastName = mEdtLastName.getText().toString();
                    String email = mEdtEmailId.getText().toString();
                    String contact = mEDtContact.getText().toString();
                    String stylistImageEncoded = "";

                    // A photo is encoded only when there is a new crop to send: in edit mode that
                    // needs isImageChanged, and when adding it needs isImageSelected. For example,
                    // editing only the name leaves stylistImageEncoded as "" and sends
                    // isImageChanged false.
                    if(isImageChanged || (mStylistToEdit == null && isImageSelected)){ // ImageChanged is false for new stylist
                        stylistImageEncoded = convertIntoBase64(((BitmapDrawable)mImgProfileImage.getDrawable()).getBitmap());
                    }
                    for(int i=0;i<tagsList.size();i++){
                        associatedServices.add(tagsList.get(i).getId());
                    }

                    // Showing a DialogFragment that is already added throws IllegalStateException,
                    // so a second tap while a request is running does not show it again.
                    if(!loadingDialogFragment.isAdded()){
                        loadingDialogFragment.show(getSupportFragmentManager(),"loading");
                    }

                    // The add call sends isImageSelected, while the update call also sends the
                    // stylist id and isDelete, and sends isImageChanged instead; each listener
                    // object serves as both the success and the error callback.
                    if(mStylistToEdit == null) {
                        BrareTroApi.getInstance().addStylist(
                                this,
                                apiToken,
                                userId,
                                profileId,
                                firstName,
                                lastName,
                                contact,
                                email,
                                associatedServices,
                                stylistImageEncoded,
                                isImageSelected,
                                mAddStyleApiListener,
                                mAddStyleApiListener);
                    }
                    else{
                        BrareTroApi.getInstance().updateStylist(
                                this,
                                mStylistToEdit.getId().toString(),
                                apiToken,
                                userId,
                                profileId,
                                firstName,
                                lastName,
                                contact,
                                email,
                                associatedServices,
                                stylistImageEncoded,
                                isImageChanged,
                                isDelete,
                                mUpdateStylistListener,
                                mUpdateStylistListener
                                );
                    }
                }
                break;
        }
    }

    /**
     * PermissionChecker also reports a permission as not granted when its app-op has been turned
     * off, not only when the runtime grant is missing.
     */
    private boolean isPermissionGranted(String permission){

        return PermissionChecker.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Runs a chain of checks: both storage permissions first, then camera. Each missing step
     * requests its permission, and on a grant onRequestPermissionsResult calls takePhoto again to
     * reach the next check. With nothing granted, it takes three calls: storage request, camera
     * request, then launch.
     */
    private void takePhoto(){
        if(
                isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){

            if(isPermissionGranted(Manifest.permission.CAMERA)){
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture only starts when some app can handle ACTION_IMAGE_CAPTURE; otherwise
                // the tap does nothing.
                if(intent.resolveActivity(getPackageManager())!=null){
                    // An empty MediaStore row is inserted first so its URI can be passed as
                    // EXTRA_OUTPUT, which makes the camera save the full-size image there.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    mImageUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                    startActivityForResult(intent,REQUEST_CAMERA);
                }
            }else {

                requestCameraPermissionForTakePhoto();
            }
        }else
        requestStoragePermissionForTakePhoto();

    }
    /**
     * Picking from the gallery needs only read access, unlike capture, which also needs write
     * access and the camera.
     */
    private void chooseFromGallery(){
        if(isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)){

            openGallery();
        }else {
            requestStoragePermissionForOpenGallery();
        }
    }
    /**
     * Clears the shown photo and marks it for deletion; isImageSelected false means an add request
     * sends no photo, and isDelete tells an update to drop the stored one.
     */
    private void removeImage(){
        mImgProfileImage.setImageBitmap(null);
        isDelete = true;
        isImageSelected = false;
        isImageChanged = false;
        mImgEditImage.setVisibility(View.GONE);
    }
    /**
     * Result arrives under REQUEST_SELECT_FILE with the picked image URI in the data intent, and
     * is then forwarded to the cropper.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent,"Select Picture"),REQUEST_SELECT_FILE);
    }
    private void requestCameraPermissionForTakePhoto(){

        // While a rationale is due, this shows the explanation dialog as well as making a request.
        if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)){
            errorDialogFragment = ErrorDialogFragment.newInstance(
                    "Required Permission",
                    "Please grant the required camera permission to capture image from camera app.",
                    false);
            errorDialogFragment.show(getSupportFragmentManager(),"permission_rationale");
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},REQ_CAMERA_PERM_FOR_TAKE_PHOTO);
        }else {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},REQ_CAMERA_PERM_FOR_TAKE_PHOTO);
        }

    }

    private void requestStoragePermissionForTakePhoto(){

        // The explanation is shown only when both storage permissions call for a rationale; both
        // are requested together in every case.
        if(
                ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ){
            errorDialogFragment = ErrorDialogFragment.newInstance(
                    "Required Permission",
                    "Please grant the permission to access your SD card for saving captured image",
                    false);
            errorDialogFragment.show(getSupportFragmentManager(),"permission_rationale");
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},REQ_STORAGE_PERM_FOR_TAKE_PHOTO);
        }else {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},REQ_STORAGE_PERM_FOR_TAKE_PHOTO);
        }

    }

    /**
     * The rationale dialog is shown only when the system says one is due, but the permission is
     * requested in both branches.
     */
    private void requestStoragePermissionForOpenGallery(){

        if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE)){
            errorDialogFragment = ErrorDialogFragment.newInstance(
                    "Required Permission",
                    "Please grant the permission to access your SD card for picking image from gallery",
                    false);
            errorDialogFragment.show(getSupportFragmentManager(),"permission_rationale");
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},REQ_STORAGE_PERM_FOR_OPEN_GALLERY);
        }else {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},REQ_STORAGE_PERM_FOR_OPEN_GALLERY);
        }

    }

    /**
     * Retries the original action only when every entry in grantResults is granted; any denial
     * returns silently. An empty grantResults has no denial, so the action is retried and will
     * simply check and request again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQ_STORAGE_PERM_FOR_TAKE_PHOTO:
                for(int grantResult : grantResults){
                    if(grantResult!= PackageManager.PERMISSION_GRANTED){
                        return;
                    }
                }
                takePhoto();
                break;

            case REQ_CAMERA_PERM_FOR_TAKE_PHOTO:
                for(int grantResult : grantResults){
                    if(grantResult!= PackageManager.PERMISSION_GRANTED){
                        return;
                    }
                }
                takePhoto();
                break;

            case REQ_STORAGE_PERM_FOR_OPEN_GALLERY:
                for(int grantResult : grantResults){
                    if(grantResult!= PackageManager.PERMISSION_GRANTED){
                        return;
                    }
                }
                chooseFromGallery();
                break;
        }
    }

    /**
     * Checks every field without stopping at the first failure, so each invalid field gets its own
     * error hint.
     */
    private boolean validateFields() {
        Boolean isFormValid = true;

        if (TextUtils.isEmpty(mEdtFristName.getText()))
        {
            mEdtFristName.setError("Please enter a valid first name");
            isFormValid = false;
        }
        if (TextUtils.isEmpty(mEdtLastName.getText())) {
            mEdtLastName.setError("Please enter a valid last name");
            isFormValid = false;
        }

        // An empty email gets the same message as a malformed one, so email is required.
        if (!TextUtils.isEmpty(mEdtEmailId.getText())) {
            if (!Patterns.EMAIL_ADDRESS.matcher(mEdtEmailId.getText()).matches()) {
                mEdtEmailId.setError("Please enter a valid email address");
                isFormValid = false;
            }
        } else {
            mEdtEmailId.setError("Please enter a valid email address");
            isFormValid = false;
        }
        // The contact must be exactly ten characters after trimming, with no check that they are
        // digits: " 9876543210 " passes, and "98765" fails.
        if (TextUtils.getTrimmedLength(mEDtContact.getText()) != 10) {
            mEDtContact.setError("Please enter a valid contact Number");
            isFormValid = false;
        }
        return isFormValid;
    }

    private boolean isReadStorageAllowed() {

        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" for a null bitmap, so no photo becomes an empty string. Otherwise the bitmap is
     * compressed to JPEG at quality 40 and Base64-encoded with NO_WRAP, which gives one unbroken
     * line.
     */
    public String convertIntoBase64(Bitmap imageBitmap){
        if(imageBitmap== null){
            return "";
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.NO_WRAP);

        return encodedImage.replace('\n','\0');
    }

    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
            }
        }
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);

    }

    private void OpenGallary() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SELECT_FILE);
    }

    /**
     * Camera and gallery results both go to the cropper first; only the cropper's result is
     * decoded into the ImageView and updates the photo flags.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // The cropped image is read back through the content resolver from the URI the cropper
            // returns, and the try-with-resources closes the stream.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    try (InputStream inputStream = getContentResolver().openInputStream(resultUri)) {
                        Bitmap selectedImage = BitmapFactory.decodeStream(inputStream);

                        mImgProfileImage.setImageBitmap(selectedImage);
                        mImgEditImage.setVisibility(View.VISIBLE);

                        // isImageChanged is raised only in edit mode, so a new stylist relies on
                        // isImageSelected alone. isDelete is cleared so a photo picked after
                        // "Remove" gets uploaded.
                        if(mStylistToEdit!=null){
                            isImageChanged = true;
                        }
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
            case REQUEST_CAMERA:
                // On a cancelled or failed capture, the MediaStore row inserted before launching
                // is deleted so no empty picture entry is left behind.
                if (resultCode != RESULT_OK) {
                    if (mImageUri != null) {
                        getContentResolver().delete(mImageUri, null, null);
                        mImageUri = null;
                    }
                    break;
                }
                if (mImageUri != null&&!mImageUri.equals("")) {

                    // The crop is square (365:365 ratio), with a window no smaller than 300 by 300
                    // that starts out covering the whole image; the result returns under
                    // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(mImageUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setMinCropWindowSize(300, 300)
                            .setAutoZoomEnabled(false)
                            .setAspectRatio(365, 365)
                            .setInitialCropWindowPaddingRatio(0)
                            .start(this);
                }

                break;
            case REQUEST_SELECT_FILE:
                // The result code is not checked here; a cancelled pick leaves data null, which
                // skips the cropper.
                if (data != null) {
                    Uri selectedImageUri = data.getData();


                    if (selectedImageUri != null&& !selectedImageUri.equals("")) {

                        CropImage.activity(selectedImageUri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setMinCropWindowSize(300, 300)
                                .setAutoZoomEnabled(false)
                                .setAspectRatio(365, 365)
                                .setInitialCropWindowPaddingRatio(0)
                                .start(this);
                    }
                }
                break;

            case SELECT_TAGS:
                // The returned list replaces tagsList rather than being merged into it, and the
                // tags are rebuilt in the same order so positions stay aligned for cross-click
                // removal.
                if(resultCode == TAGS)
                {
                    tagsList.clear();
                    mTagContainer.removeAllTags();
                    tagsList = (List<Service>) data.getSerializableExtra("LIST");
                    if(tagsList.size()== 0){
                        mtxtSelectService.setVisibility(View.VISIBLE);
                    }
                    else{
                        for(int listSize=0;listSize<tagsList.size();listSize++){

                            mTagContainer.addTag(tagsList.get(listSize).getTitle());
                            mTagContainer.setVisibility(View.VISIBLE);
                            mtxtSelectService.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
        }

    }

    /**
     * Back returns RESULT_CANCELED with no data, so the caller receives no stylist.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Handles the add request's outcome, serving as both the Volley success listener and the
     * Volley error listener.
     */
    private class AddStyleApiListener implements Response.Listener<JSONObject>,Response.ErrorListener{

        /**
         * A networkResponse means the server answered with an HTTP status, e.g. 500 gives "Status
         * Code : 500"; without one, the failure is treated as a connectivity problem.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String error_message;
            error_message = (error.networkResponse!= null) ?
                    "Something went wrong on the server.\n" +
                            "Status Code : "+error.networkResponse.statusCode
                    : "Please check your internet connection.";

            errorDialogFragment = ErrorDialogFragment.newInstance("Error!",error_message,false);
            errorDialogFragment.show(getSupportFragmentManager(),"error_dialog");
        }

        /**
         * The body is parsed first as AddStylistResponse; a status equal to "successful", in any
         * case, returns the stylist to the caller. Otherwise the same JSON is parsed again as
         * Error. Its errorDetails are joined, each followed by a newline (["a","b"] gives
         * "a\nb\n"), or statusMessage is used when there are no details.
         */
        @Override
        public void onResponse(JSONObject JSONresponse) {

            Gson responseParser = new GsonBuilder().create();

            AddStylistResponse addStylistResponse = responseParser.fromJson(JSONresponse.toString(),AddStylistResponse.class);
            String errorMessage;

            if(addStylistResponse.getStatus().equalsIgnoreCase("successful")){
                Intent intent = new Intent();
                intent.putExtra("stylist",addStylistResponse.getStylist());
                setResult(RESULT_OK,intent);
                finish();
            }else {
                Error api_error = responseParser.fromJson(JSONresponse.toString(),Error.class);

                if(api_error.getErrorDetails()!= null){
                    errorMessage = "";
                    for(String single_error : api_error.getErrorDetails()){
                        errorMessage = errorMessage.concat(single_error).concat("\n");
                    }
                }else {
                    errorMessage = api_error.getStatusMessage();
                }

                errorDialogFragment = ErrorDialogFragment.newInstance(
                        "Error",
                        errorMessage,
                        false
                );
                errorDialogFragment.show(getSupportFragmentManager(),"error_dialog");
            }

            // The loading dialog is closed on both branches, and dismissAllowingStateLoss avoids
            // an exception if the response arrives after the activity state was saved.
            loadingDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Mirrors AddStyleApiListener for the update request, with the same error text and parsing, so
     * a change to one usually needs the same change in the other.
     */
    private class UpdateStylistListener implements Response.Listener<JSONObject>, Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String error_message;
            error_message = (error.networkResponse!= null) ?
                    "Something went wrong on the server.\n" +
                            "Status Code : "+error.networkResponse.statusCode
                    : "Please check your internet connection.";

            errorDialogFragment = ErrorDialogFragment.newInstance("Error!",error_message,false);
            errorDialogFragment.show(getSupportFragmentManager(),"error_dialog");
        }

        /**
         * A successful update sends the server's stylist back under "stylist", just as adding
         * does, so the caller can treat both results the same way.
         */
        @Override
        public void onResponse(JSONObject JSONresponse) {
            Gson responseParser = new GsonBuilder().create();

            AddStylistResponse updateStylistResponse = responseParser.fromJson(JSONresponse.toString(),AddStylistResponse.class);
            String errorMessage;

            if(updateStylistResponse.getStatus().equalsIgnoreCase("successful")){
                Intent intent = new Intent();
                intent.putExtra("stylist",updateStylistResponse.getStylist());
                setResult(RESULT_OK,intent);
                finish();
            }else {
                Error api_error = responseParser.fromJson(JSONresponse.toString(),Error.class);

                if(api_error.getErrorDetails()!= null){
                    errorMessage = "";
                    for(String single_error : api_error.getErrorDetails()){
                        errorMessage = errorMessage.concat(single_error).concat("\n");
                    }
                }else {
                    errorMessage = api_error.getStatusMessage();
                }

                errorDialogFragment = ErrorDialogFragment.newInstance(
                        "Error",
                        errorMessage,
                        false
                );
                errorDialogFragment.show(getSupportFragmentManager(),"error_dialog");
            }

            loadingDialogFragment.dismissAllowingStateLoss();
        }
    }
}
