/*
 * Binds the edit-stylist form, fills it from the intent's stylist and routes every tap through
 * viewClicked. Image changes go through runtime permission checks, then the camera or gallery,
 * then a square crop whose decoded bitmap replaces the profile ImageView. Service tags are held
 * twice, as Service objects in tagsList and as text in the tag container, at matching indexes. The
 * image flags record whether a new image is shown, changed or removed, and the update tap reads
 * them to decide what to send. The update tap validates all fields, collects their values and
 * hands one UpdateStylistListener to the API for both the success and the error callback.
 */
package com.braretro.merchant.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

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
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.activities.SelectServicesActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.AssociatedService;
import com.braretro.merchant.models.Service;
import com.braretro.merchant.models.Stylist;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.AddStylistResponse;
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
 * Edits the stylist passed as the "stylist" serializable extra on the host activity's intent. It
 * shows the profile image, name, email, contact and service tags, and sends changes through
 * BrareTroApi. On success it returns the updated stylist with RESULT_OK and finishes the host
 * activity.
 */
public class EditStylistFragment extends Fragment {

    /**
     * Request codes for the permission prompts, kept apart from the activity-result codes so that
     * onRequestPermissionsResult can tell which action to resume once access is granted.
     */
    private static final int REQ_CAMERA_PERM_FOR_TAKE_PHOTO = 2348;
    private static final int REQ_STORAGE_PERM_FOR_TAKE_PHOTO = 415;
    private static final int REQ_STORAGE_PERM_FOR_OPEN_GALLERY = 2618;
    @BindView(R.id.imgProfileStylist)
    ImageView mImgProfileImage;
    @BindView(R.id.imgEditImage)
    ImageView mImgEditImage;
    @BindView(R.id.edtFirstName)
    EditText mEdtFristName;
    @BindView(R.id.edtLastName)
    EditText mEdtLastName;
    @BindView(R.id.edtEmail)
    EditText mEdtEmailId;
    @BindView(R.id.edtContact)
    EditText mEDtContact;
    @BindView(R.id.btnUpdate)
    Button mUpdateButton;
    @BindView(R.id.tagContainer)
    TagContainerLayout mTagContainer;
    @BindView(R.id.txtSelectServiceLabel)
    TextView mtxtSelectService;
    /**
     * Kept in the same order as the tag container's tags, because a cross tap removes the same
     * position from both.
     */
    List<Service> tagsList;
    /**
     * True while an image is shown, set from the stylist's stored profile image or by a successful
     * crop, and cleared by removeImage.
     */
    boolean isImageSelected = false;
    /**
     * Set only by a successful crop while an existing stylist is edited; on update it decides
     * whether the shown bitmap is encoded and sent.
     */
    boolean isImageChanged = false;
    /**
     * Set by removeImage and cleared by the next successful crop; it goes to updateStylist
     * unchanged.
     */
    boolean isDelete= false;

    /**
     * MediaStore entry created before the camera starts; the camera writes into it, and it is
     * deleted again if the capture does not return RESULT_OK.
     */
    Uri mImageUri;


    public EditStylistFragment() {
        // Required empty public constructor
    }

    private LoadingDialogFragment loadingDialogFragment;
    private UpdateStylistListener mUpdateStylistListener;
    private BaseActivity baseActivity;
    /**
     * Its value, 40, is the result code onActivityResult expects from the service picker.
     */
    public static final int TAGS = 40;
    private Stylist mStylistToEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_stylist, container, false);
        ButterKnife.bind(this, view);
        // A new set of helpers is made each time the view is created, so they never outlive the
        // view they serve.
        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        mUpdateStylistListener = new UpdateStylistListener();
        // The host must be a BaseActivity, or this cast throws; the user and merchant profile used
        // later both come from it.
        baseActivity = (BaseActivity) getActivity();
        tagsList = new ArrayList<>();
        mTagContainer.setTheme(-1);
        mTagContainer.setBorderColor(ResourcesCompat.getColor(getResources(), R.color.transparent, getActivity().getTheme()));
        mTagContainer.setTagBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.ultraviolet_bg, getActivity().getTheme()));
        mTagContainer.setTagTextColor(ResourcesCompat.getColor(getResources(), R.color.white, getActivity().getTheme()));
        mTagContainer.setTagBorderColor(Color.BLACK);
        mTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {


            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            // Removing the same position from the view and the list keeps them aligned. Once the
            // last tag goes, the label reappears, but the empty container stays visible.
            @Override
            public void onTagCrossClick(int position) {
                mTagContainer.removeTag(position);
                tagsList.remove(position);
                if (tagsList.size() == 0) {
                    mtxtSelectService.setVisibility(View.VISIBLE);
                }
            }
        });


        // If no stylist extra is present, the fields stay empty and an update tap validates the
        // fields but sends nothing, since the request needs mStylistToEdit.
        Intent mIntent = getActivity().getIntent();
        if (mIntent != null) {
            mStylistToEdit = (Stylist) mIntent.getSerializableExtra("stylist");
            if (mStylistToEdit != null) {
                populateStylistDetails(mStylistToEdit);
            }
        }

        return view;
    }

    /**
     * The image counts as selected when the stylist has a non-empty image name. Picasso loads it
     * from the base path plus that name, and the edit icon appears only after a successful load.
     */
    private void populateStylistDetails(Stylist mStylistToEdit) {
        isImageSelected=(mStylistToEdit.getProfileImage()!=null && !mStylistToEdit.getProfileImage().isEmpty());
        if(isImageSelected) {
            Picasso.with(getActivity())
                    .load(AppConstants.STYLIST_IMAGE_BASE_PATH + mStylistToEdit.getProfileImage())
                    .fit()
                    .centerCrop()
                    .into(mImgProfileImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            mImgEditImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {

                        }
                    });

        }
        mEdtFristName.setText(mStylistToEdit.getFname());
        mEdtLastName.setText(mStylistToEdit.getLname());
        mEdtEmailId.setText(mStylistToEdit.getEmail());
        // Email is read-only when the logged-in user's role equals the roleIndividual string, and
        // editable for every other role.
        if(baseActivity.getUser_2().getRole().equals(getString(R.string.roleIndividual))){
            mEdtEmailId.setEnabled(false);
        }else {
            mEdtEmailId.setEnabled(true);
        }


        mEDtContact.setText(mStylistToEdit.getContact());

        // Each associated service becomes a Service with only title and id, added to tagsList and
        // the container in the same order. When the list is null, the label and container
        // visibility are left as they were.
        List<AssociatedService> associatedServiceList = mStylistToEdit.getAssociatedServices();
        if (mStylistToEdit.getAssociatedServices() != null) {
            for (int i = 0; i < associatedServiceList.size(); i++) {
                AssociatedService associatedService = associatedServiceList.get(i);
                Service service = new Service();
                service.setTitle(associatedService.getTitle());
                service.setId(associatedService.getId());
                tagsList.add(service);
                mTagContainer.addTag(service.getTitle());
            }
            if (tagsList.size() == 0) {
                mtxtSelectService.setVisibility(View.VISIBLE);
                mTagContainer.setVisibility(View.GONE);
            } else {
                mtxtSelectService.setVisibility(View.GONE);
                mTagContainer.setVisibility(View.VISIBLE);
            }
        }

        mUpdateButton.setText("Update");
    }

    /**
     * Rebuilt every time the photo dialog opens; the click listener indexes this same array, so
     * the item positions always match the shown labels.
     */
    private String dialogItems[] = {"Take Photo", "Choose from Library", "Remove", "Cancel"};

    /**
     * The dialog switch matches on label text, so these constants must equal the strings in
     * dialogItems exactly.
     */
    final String TAKE_PHOTO = "Take Photo";
    final String CHOOSE_FROM_LIBRARY = "Choose from Library";
    final String CANCEL = "Cancel";
    final String REMOVE_IMG = "Remove";

    @OnClick({R.id.btnUpdate, R.id.imgProfileStylist, R.id.imgSelectServices})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgSelectServices:
                // The current ids go as "serviceIds" to the picker; its answer comes back in
                // onActivityResult under SELECT_TAGS.
                Intent intent = new Intent(getActivity(), SelectServicesActivity.class);
                ArrayList<Integer> serviceIds = new ArrayList<>();
                for (Service service :
                        tagsList) {
                    serviceIds.add(service.getId());
                }
                Bundle b = new Bundle();
                b.putIntegerArrayList("serviceIds", serviceIds);
                intent.putExtras(b);
                startActivityForResult(intent, SELECT_TAGS);
                break;
            case R.id.imgProfileStylist:
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Add Photo!");
                // "Remove" is offered only while the ImageView holds a drawable, giving a three or
                // four item list.
                if(mImgProfileImage.getDrawable()==null){
                    dialogItems=new String[]{"Take Photo", "Choose from Library","Cancel"};
                }else{
                    dialogItems=new String[]{"Take Photo", "Choose from Library","Remove", "Cancel"};
                }

                builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        switch (dialogItems[item]) {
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
                        }
                    }
                });

                builder.show();
                break;
            case R.id.btnUpdate:
                // Validation marks every bad field; nothing is sent unless all pass.
                if (validateFields()) {
                    ArrayList<Integer> tags = new ArrayList<>();
                    SharedPrefs sharedPrefs = new SharedPrefs(getContext());
                    String apiToken = baseActivity.getUser_2().getApiToken();
                    String userID = baseActivity.getUser_2().getId().toString();
                    String merchantID = baseActivity.getMerchantProfile().getId().toString();
                    String fname = mEdtFristName.getText().toString();
                    String lname = mEdtLastName.getText().toString();
                    String email = mEdtEmailId.getText().toString();
                    String contact = mEDtContact.getText().toString();
                    // An empty string is sent unless a crop replaced the image, so the server gets
                    // image data only alongside isImageChanged being true.
                    String image="";

                    if (isImageChanged || (mStylistToEdit==null && isImageSelected)) {
                        // A crop sets the view from a decoded bitmap, which is why the drawable
                        // can be read back as a BitmapDrawable here.
                        image=convertIntoBase64(((BitmapDrawable) mImgProfileImage.getDrawable()).getBitmap());
                    }
                    for (int i = 0; i < tagsList.size(); i++) {
                        tags.add(tagsList.get(i).getId());
                    }
                    // The loading dialog is added only once; the listener dismisses it on both
                    // success and error.
                    if (!loadingDialogFragment.isAdded())
                        loadingDialogFragment.show(getFragmentManager(), "loading");
                    // The request is made only for an existing stylist; the same listener object
                    // serves as the response and error listener.
                    if (mStylistToEdit != null) {
                        BrareTroApi.getInstance().updateStylist(getContext(), mStylistToEdit.getId().toString(), apiToken, userID, merchantID, fname, lname, contact, email, tags, image,isImageChanged,isDelete, mUpdateStylistListener, mUpdateStylistListener);
                    }
                }
                break;
        }

    }

    /**
     * Clears the view and marks the image for deletion. isImageChanged is reset so no encoded
     * image is sent, and the server learns of the removal through isDelete.
     */
    private void removeImage() {
        mImgProfileImage.setImageBitmap(null);
        isDelete=true;
        isImageSelected=false;
        isImageChanged=false;
        mImgEditImage.setVisibility(View.GONE);
    }


    private boolean isPermissionGranted(String permission) {
        return PermissionChecker.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
    }
    private ErrorDialogFragment errorDialogFragment;

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_SELECT_FILE = 2;
    private static final int SELECT_TAGS = 3;
    /**
     * Storage is checked before the camera, and each granted prompt re-enters this method. With
     * neither granted, the calls go: storage prompt, grant, takePhoto, camera prompt, grant,
     * takePhoto, then the capture starts.
     */
    private void takePhoto() {
        if(!isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE) || !isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            requestStoragePermissionForTakePhoto();
        }else {
            if(!isPermissionGranted(Manifest.permission.CAMERA)){
                requestCameraPermissionForTakePhoto();
            }else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Nothing happens when no app can handle the capture intent.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    String fileName = "New Picture";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, fileName);
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                     // An entry with only a title and description is inserted first; EXTRA_OUTPUT
                     // points the camera at it, so the result is read from mImageUri rather than
                     // from the returned intent.
                     mImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
            }
        }
    }

    /**
     * The gallery needs only read access, unlike the camera path, which also needs write access
     * and the camera.
     */
    private void chooseFromGallery() {
        if(!isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)){
            requestStoragePermissionForOpenGallery();
        }else {
            openGallery();
        }
    }

    private void openGallery() {
        Intent intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        startActivityForResult(Intent.createChooser(intent, "Select Picture"),REQUEST_SELECT_FILE);
    }

    private void requestCameraPermissionForTakePhoto() {
        // The rationale dialog and the system prompt are shown together; the request is not held
        // back until the dialog closes.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
             errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission","Please grant the required camera permission to capture image from camera app.",false);
             errorDialogFragment.show(getFragmentManager(),"permission_rationale");
             requestPermissions(new String[]{Manifest.permission.CAMERA}, REQ_CAMERA_PERM_FOR_TAKE_PHOTO);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQ_CAMERA_PERM_FOR_TAKE_PHOTO);
        }
    }

    private void requestStoragePermissionForTakePhoto() {
        // The rationale dialog is shown only when both read and write permissions want a
        // rationale. The request is made either way.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission", "Please grant the permission to access your SD card for saving captured image", false);
            errorDialogFragment.show(getFragmentManager(), "permission_rationale");
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE_PERM_FOR_TAKE_PHOTO);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE_PERM_FOR_TAKE_PHOTO);
        }
    }

    private void requestStoragePermissionForOpenGallery() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission","Please grant the permission to access your SD card for picking image from gallery",false);
            errorDialogFragment.show(getFragmentManager(),"permission_rationale");
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_STORAGE_PERM_FOR_OPEN_GALLERY);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_STORAGE_PERM_FOR_OPEN_GALLERY);
        }
    }

    /**
     * Any denied result ends the handling with no message. An empty grantResults array passes the
     * loop, and the resumed action then re-checks its own permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQ_STORAGE_PERM_FOR_TAKE_PHOTO:
                for (int result :
                        grantResults) {
                    if(result!=PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                takePhoto();
                break;
            case REQ_STORAGE_PERM_FOR_OPEN_GALLERY :
                for (int result :
                        grantResults) {
                    if(result!=PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                chooseFromGallery();
                break;
            case REQ_CAMERA_PERM_FOR_TAKE_PHOTO:
                for (int result :
                        grantResults) {
                    if(result!=PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                takePhoto();
                break;
        }
    }

    /**
     * Checks run without early return, so every invalid field shows its error at once.
     */
    private boolean validateFields() {
        boolean areAllFieldsValid = true;
        if (TextUtils.isEmpty(mEdtFristName.getText())) {
            mEdtFristName.setError("Please enter a valid first name");
            areAllFieldsValid = false;
        }
        if (TextUtils.isEmpty(mEdtLastName.getText())) {
            mEdtLastName.setError("Please enter a valid last name");
            areAllFieldsValid = false;
        }

        // An empty email and one that fails the platform email pattern get the same message.
        if (!TextUtils.isEmpty(mEdtEmailId.getText())) {
            if (!Patterns.EMAIL_ADDRESS.matcher(mEdtEmailId.getText()).matches()) {
                mEdtEmailId.setError("Please enter a valid email address");
                areAllFieldsValid = false;
            }
        } else {
            mEdtEmailId.setError("Please enter a valid email address");
            areAllFieldsValid = false;
        }
        // Any ten characters after trimming pass, digits or not: " 0123456789 " trims to 10 and
        // passes, while "12345" is 5 and fails.
        if (TextUtils.getTrimmedLength(mEDtContact.getText()) != 10) {
            mEDtContact.setError("Please enter a valid contact Number");
            areAllFieldsValid = false;
        }

        return areAllFieldsValid;
    }

    private boolean isReadStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Compresses to JPEG at quality 40 and encodes with NO_WRAP, giving one unbroken string; a
     * null bitmap gives an empty string.
     */
    public String convertIntoBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        return (Base64.encodeToString(b, Base64.NO_WRAP)).replace('\n', '\0');

    }

    /**
     * Both callbacks first dismiss the loading dialog, since either one ends the request.
     */
    private class UpdateStylistListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();
            // The body is parsed as AddStylistResponse to read the status, compared
            // case-insensitively with "successful", and parsed again as an Error when it does not
            // match.
            AddStylistResponse addStylistResponse = gson.fromJson(response.toString(), AddStylistResponse.class);
            if(addStylistResponse.getStatus().equalsIgnoreCase("successful"))
            {
                Intent intent = new Intent();
                // The updated stylist goes back under the same "stylist" key this fragment read it
                // from.
                intent.putExtra("stylist", addStylistResponse.getStylist());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
            else {
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                // Each detail message is followed by a newline, so ["a", "b"] becomes "a\nb\n";
                // without a details list, the status message is shown alone.
                String errorDetails="";
                if(error.getErrorDetails()!=null){
                    for (String errorDetailMsg :
                            error.getErrorDetails()) {
                        errorDetails = errorDetails.concat(errorDetailMsg).concat("\n");
                    }
                }else {
                    errorDetails = error.getStatusMessage();
                }

                errorDialogFragment = ErrorDialogFragment.newInstance("Error",errorDetails,false);
                errorDialogFragment.show(getFragmentManager(),"error_dialog");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMsg;
            // A network response means the server answered with a status code; without one, the
            // failure is reported as a connection problem.
            if (error.networkResponse != null)
                errorMsg = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
            else
                errorMsg = "Please check your internet connection.";
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMsg, false);
            errorDialogFragment.show(getFragmentManager(), "error_dialog");
        }
    }

    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.resolveActivity(getActivity().getPackageManager());
        }
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    private void OpenGallary() {
        Intent intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        startActivityForResult(Intent.createChooser(intent, "Select Picture"),2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CAMERA:
                // A successful capture opens the cropper at a fixed 365:365 ratio with a 300 by
                // 300 minimum window; otherwise the entry made before the capture is removed.
                if (resultCode == Activity.RESULT_OK && mImageUri != null && !mImageUri.equals("")) {
                    CropImage.activity(mImageUri).setGuidelines(CropImageView.Guidelines.ON)
                            .setMinCropWindowSize(300, 300)
                            .setAutoZoomEnabled(false)
                            .setAspectRatio(365, 365)
                            .setInitialCropWindowPaddingRatio(0)
                            .start(getContext(), this);
                } else if (mImageUri != null) {
                    // After a cancelled or failed capture, this drops the entry inserted in
                    // takePhoto, so no blank picture stays in MediaStore.
                    getActivity().getContentResolver().delete(mImageUri, null, null);
                }

                break;
            case REQUEST_SELECT_FILE:
                // A cancelled pick returns null data and starts no crop; a picked image gets the
                // same crop settings as the camera path.
                if(data!=null){
                    Uri uri=data.getData();
                    if(uri!=null && !uri.equals("")){
                        CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON)
                                .setMinCropWindowSize(300, 300)
                                .setAutoZoomEnabled(false)
                                .setAspectRatio(365, 365)
                                .setInitialCropWindowPaddingRatio(0)
                                .start(getContext(), this);
                    }

                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The cropped file is decoded through the content resolver, and try-with-resources
                // closes the stream even when decoding fails.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();

                    try (InputStream imageStream = getActivity().getContentResolver().openInputStream(resultUri)) {
                        Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);

                        mImgProfileImage.setImageBitmap(selectedImage);


                        mImgEditImage.setVisibility(View.VISIBLE);
                        // isImageChanged is raised only when an existing stylist is edited,
                        // matching the condition used when the update is sent.
                        if(mStylistToEdit!=null) {
                            isImageChanged = true;
                        }
                        isImageSelected=true;
                        isDelete=false;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // A crop error is only printed; the image and flags stay as they were.
                    result.getError().printStackTrace();
                }
                // falls through to the tag result check
            case SELECT_TAGS:
                // 40 equals TAGS. A crop result also reaches this check by falling through, but
                // acts here only if its result code equals 40.
                if (resultCode == 40) {
                    tagsList.clear();
                    mTagContainer.removeAllTags();
                    // The returned list replaces tagsList outright, so later cross taps remove
                    // items from it, and the container is rebuilt from it in the same order.
                    tagsList = (List<Service>) data.getSerializableExtra("LIST");
                    if (tagsList.size() == 0) {
                        mtxtSelectService.setVisibility(View.VISIBLE);
                    } else {
                        for (int i = 0; i < tagsList.size(); i++) {
                            mTagContainer.addTag(tagsList.get(i).getTitle());
                            mTagContainer.setVisibility(View.VISIBLE);
                            mtxtSelectService.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
        }

    }

}
