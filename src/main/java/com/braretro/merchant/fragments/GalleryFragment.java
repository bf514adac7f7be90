/*
 * Shows a stylist's portfolio images in a three-column grid and lets the user add, delete and
 * share them through the shared API singleton. onCreateView reads the user, token and merchant
 * from the hosting BaseActivity and the stylist from the activity intent, then fetches the
 * gallery. Each successful fetch replaces mImageList and rebuilds the adapter while keeping the
 * scroll position. Adding a photo runs permission checks, then the camera or the picker, then a
 * square crop, then a Base64 JPEG upload whose success triggers a fresh fetch. Delete and share
 * read the selection from the adapter and are started from outside the fragment, and a successful
 * delete also refetches. One loading dialog and one error-dialog field are shared by all three
 * request listeners.
 */
package com.braretro.merchant.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.GalleryAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.activities.EditManageStylistActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.Stylist;
import com.braretro.merchant.models.StylistPortfolioImage;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.CreateStylistGallary;
import com.braretro.merchant.network.response_models.DeleteGalleryImage;
import com.braretro.merchant.network.response_models.GetStylistGallery;
import com.braretro.merchant.utils.FragmentGridSpacingItemDecoration;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Must be hosted by a BaseActivity whose intent carries a Stylist extra under "stylist";
 * updategalleryAdapter further casts the host to EditManageStylistActivity.
 */
public class GalleryFragment extends Fragment {

    /**
     * Request codes for startActivityForResult; onActivityResult tells the camera result from the
     * picker result by these, alongside the crop library's own code.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_SELECT_FILE = 2;

    /**
     * Distinct codes for the three permission requests, so onRequestPermissionsResult knows which
     * flow to resume: the two take-photo codes both lead back to takePhoto, the gallery code to
     * chooseFromGallery.
     */
    private static final int REQ_CAMERA_PERM_FOR_TAKE_PHOTO = 2348;
    private static final int REQ_STORAGE_PERM_FOR_TAKE_PHOTO = 415;
    private static final int REQ_STORAGE_PERM_FOR_OPEN_GALLERY = 2618;

    GalleryAdapter mGalleryAdapter;
    BaseActivity baseActivity;

    /**
     * Content Uri of the MediaStore entry the camera writes into; set by takePhoto and read back
     * in onActivityResult, since the camera's result intent is not used to find the photo.
     */
    Uri mImageUri;
    /* Api response listeners*/
    private GetAllGalleryImagesAPiListener mGetAllGalleryImagesAPiListener;
    private AddImageToGallaryApiListener mAddImageToGallaryApiListener;
    private DeleteImagesFromGalleryApiListener mDeleteImagesFromGalleryApiListener;

    /**
     * Request identity filled once in onCreateView and sent with the API calls.
     */
    String mUserId, mApiToken, mStylistId, mMerchantId;

    /**
     * Replaced wholesale by each successful fetch and handed to a new GalleryAdapter.
     */
    ArrayList<StylistPortfolioImage> mImageList = new ArrayList<>();

    /**
     * File names of the selected images; only the first one is shared.
     */
    ArrayList<String> mImageListToShare = new ArrayList<>();

    /*Custom Dialogs*/
    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;

    private Stylist mStylistToEdit;
    /**
     * Ids of the selected images, rebuilt on each delete call and sent in the delete request.
     */
    ArrayList<String> mNewImageListToDelete = new ArrayList<>();

    @BindView(R.id.rvGallery)
    RecyclerView mRvGallery;

    @BindView(R.id.txtNoPhotosLabel)
    TextView mTxtNoPhotosLabel;
    @BindView(R.id.imgNoPhotos)
    ImageView mImgNoPhotos;
    /**
     * Compile-time constant labels, which lets the dialog click handler switch on the chosen label
     * string.
     */
    final String TAKE_PHOTO = "Take Photo";
    final String CHOOSE_FROM_LIBRARY = "Choose from Library";
    final String CANCEL = "Cancel";
    final String REMOVE_IMG = "Remove";

    /**
     * Starts with four labels, but viewClicked replaces it with three before building the dialog,
     * so the handler's index lookup matches the list actually shown.
     */
    private String[] dialogItems = {TAKE_PHOTO, CHOOSE_FROM_LIBRARY, CANCEL, REMOVE_IMG};

    GridLayoutManager  gridLayoutManager;
    /**
     * Scroll state saved by updategalleryAdapter: the first visible position and its pixel offset;
     * -1 means nothing saved yet.
     */
    int index = -1,top=-1;

    public GalleryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A VmPolicy built with no detections turns off VM checks, including the one that flags
        // file Uris handed to other apps, which shareSelectedImage does with Uri.fromFile when
        // external files storage exists.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // permitAll lets network and disk work run on the main thread, which the download in
        // getBitmap and the file writes in shareSelectedImage do.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        ButterKnife.bind(this, view);

        // The stylist comes from the host activity's intent, not from fragment arguments; without
        // it mStylistToEdit stays null and the getId call below throws.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mStylistToEdit = (Stylist) intent.getSerializableExtra("stylist");
        }

        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        // Each listener object serves as both the success and the error callback for its request.
        mGetAllGalleryImagesAPiListener = new GetAllGalleryImagesAPiListener();
        mAddImageToGallaryApiListener = new AddImageToGallaryApiListener();
        mDeleteImagesFromGalleryApiListener = new DeleteImagesFromGalleryApiListener();

        // Throws ClassCastException if the host is not a BaseActivity.
        baseActivity = (BaseActivity) getActivity();
        mUserId = baseActivity.getUser_2().getId().toString();
        mApiToken = baseActivity.getUser_2().getApiToken();
        mStylistId = mStylistToEdit.getId().toString();
        mMerchantId = baseActivity.getMerchantProfile().getId().toString();

        // Grid setup has to come before the fetch, because updategalleryAdapter reads
        // gridLayoutManager when the response arrives.
        initViewsToMake3by3grid(view);

        getAllGalleryImages();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the adapter's list, whose entries carry the selection flags; callers keep only
     * entries with getIsSelected. mGalleryAdapter is null until the first successful fetch.
     */
    public ArrayList<StylistPortfolioImage> getImageListToDelete() {
        return mGalleryAdapter.getModifiedListToDelete();
    }

    /**
     * Called from outside the fragment. Sends the ids of all selected images in one request; with
     * none selected the list sent is empty. The outcome arrives in
     * DeleteImagesFromGalleryApiListener.
     */
    public void hitDeleteImagesApi() {
        mNewImageListToDelete.clear();
        for (StylistPortfolioImage image : getImageListToDelete()) {
            if (image.getIsSelected()) {
                mNewImageListToDelete.add(image.getId().toString());
            }
        }

        // isAdded keeps the same dialog fragment from being shown twice when a request starts
        // while another is still loading.
        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getFragmentManager(), "loading");
        }
        BrareTroApi.getInstance().deleteGalleryImages(getContext(),
                mUserId,
                mApiToken,
                mStylistId,
                mMerchantId,
                mNewImageListToDelete,
                mDeleteImagesFromGalleryApiListener,
                mDeleteImagesFromGalleryApiListener);
    }

    /**
     * Shares only the first selected image: it downloads the image from the portfolio path, writes
     * it as PNG into app storage under its file name, and opens a share chooser for that file. At
     * least one image must be selected, or get(0) throws.
     */
    public void shareSelectedImage() {

        mImageListToShare.clear();
        for (StylistPortfolioImage image : getImageListToDelete()) {
            if (image.getIsSelected()) {
                mImageListToShare.add(image.getFileName());
            }
        }

        // A blocking download on the calling thread; null on failure.
        Bitmap bitmap = getBitmap(AppConstants.StylistsPortfoliosImagesPath + mImageListToShare.get(0));

        Uri bmpUri = Uri.EMPTY;

        // Null when shared external storage is unavailable; then the file goes into an images
        // folder under internal files and is exposed through the FileProvider authority, otherwise
        // a plain file Uri is used.
        File externalFilesDir = getActivity().getExternalFilesDir(null);

        try {
            if (externalFilesDir == null) {
                File sdCard = getActivity().getFilesDir();
                File dir = new File(sdCard.getAbsolutePath() + "/images/");
                dir.mkdirs();

                // Named like the server file, so sharing the same image again overwrites the
                // earlier copy.
                File file = new File(dir.getAbsolutePath(), mImageListToShare.get(0));


                bmpUri = FileProvider.getUriForFile(getContext(), "com.braretro.merchant.fileprovider", file);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // The quality argument has no effect for PNG, which is lossless. A null bitmap
                    // from a failed download throws here and lands in the catch below.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
            } else {
                File file = new File(externalFilesDir.getAbsolutePath() + "/" + mImageListToShare.get(0));
                bmpUri = Uri.fromFile(file);

                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
            }
        }catch (Exception e){
            System.out.println("gbnjkm,"+e);
            bmpUri = Uri.EMPTY;
            // One message covers download, directory and write failures alike.
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", "Unable to share the image.", false);
            errorDialogFragment.show(getFragmentManager(), "error_dialog");
        }

        // The Uri is Uri.EMPTY when writing the file failed. In that case no
        // chooser opens.
        if (bmpUri != Uri.EMPTY) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // Lets the chosen app open the FileProvider content Uri without holding a permission
            // of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
    }
    /**
     * Downloads and decodes an image over HTTP; returns null if connecting or reading throws an
     * IOException or if the bytes do not decode. The finally blocks close the stream and
     * disconnect in both cases.
     */
    private Bitmap getBitmap(String url){
        Bitmap bitmap = null;
        try{
            URL url1 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream in = connection.getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Opens the add-photo chooser; only the camera icon is bound to this handler.
     */
    @OnClick(R.id.imgCamera)
    public void viewClicked(View v) {
        switch (v.getId()) {
            case R.id.imgCamera:
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Add Photo!");
                // REMOVE_IMG is dropped for this dialog; the field is reassigned, so it keeps
                // these three entries afterwards.
                dialogItems = new String[]{TAKE_PHOTO, CHOOSE_FROM_LIBRARY, CANCEL};

                builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The dialog reports an index; the label at that index picks the action.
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
                        }
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * Shows the loading dialog and requests every image of the stylist; the listener dismisses the
     * dialog and rebuilds the grid.
     */
    private void getAllGalleryImages() {
        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getFragmentManager(), "loading");
        }
        BrareTroApi.getInstance().getAllGalleryImage(getContext(), mUserId, mApiToken, mStylistId, mGetAllGalleryImagesAPiListener, mGetAllGalleryImagesAPiListener);
    }


    /**
     * Rebuilds the adapter from mImageList while keeping the scroll position. Example: if position
     * 6 is first visible and its view sits 40 px above the top padding, index is 6 and top is -40,
     * and the new adapter is scrolled back to 6 with offset -40. An empty grid gives -1 and no
     * scroll.
     */
    public void updategalleryAdapter() {
        index = gridLayoutManager.findFirstVisibleItemPosition();
        View v = mRvGallery.getChildAt(0);
        // Offset is measured from the padding, so a partly scrolled-off row comes back at the same
        // pixel shift; 0 when no child view exists.
        top = (v == null) ? 0 : (v.getTop() - mRvGallery.getPaddingTop());

        // The cast requires the host to be an EditManageStylistActivity.
        mGalleryAdapter = new GalleryAdapter((EditManageStylistActivity) getActivity(), mImageList);
        mRvGallery.setAdapter(mGalleryAdapter);
        if(index!=-1) {
            gridLayoutManager.scrollToPositionWithOffset(index, top);
        }
    }

    /**
     * Sets up a three-column grid; must run before any call to updategalleryAdapter.
     */
    void initViewsToMake3by3grid(View view) {

        // Tells RecyclerView that adapter changes do not alter its own size, so it skips relayout
        // of the list itself.
        mRvGallery.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(view.getContext(),3);
        mRvGallery.setLayoutManager(gridLayoutManager);

        AppConstants.getDeviceWidth(getActivity());

        // 3 columns with a spacing of 2
        mRvGallery.addItemDecoration(new FragmentGridSpacingItemDecoration(3, 2, true));

    }

    /**
     * Handles the gallery fetch: success replaces the list and rebuilds the grid; other statuses
     * and transport errors show an error dialog.
     */
    private class GetAllGalleryImagesAPiListener implements com.android.volley.Response.Listener<JSONObject>, com.android.volley.Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();

            String errorMessage;
            // networkResponse is present only when the server answered, so its status code is
            // shown; otherwise the request failed without a reply, such as with no connection or a
            // timeout.
            if (error.networkResponse != null) {
                errorMessage = "Something went wrong on the server.\nStatus Code : "
                        + error.networkResponse.statusCode;
            } else {
                errorMessage = "Please check your internet connection.";
            }
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
            errorDialogFragment.show(getFragmentManager(), "error_dialog");

        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();

            final Gson gson = new GsonBuilder().create();

            // The body is first parsed as the success model; its status field decides whether to
            // reparse it as an Error.
            GetStylistGallery mGetStylistGallery = gson.fromJson(response.toString(), GetStylistGallery.class);

            if (mGetStylistGallery.getStatus().equalsIgnoreCase("successful")) {
                mImageList = (ArrayList<StylistPortfolioImage>) mGetStylistGallery.getStylistPortfolioImages();
                // show adapter with the fetched images; an empty list too, so a deleted last photo leaves the grid
                updategalleryAdapter();
                // The empty-state image and label follow the list size; INVISIBLE keeps their
                // layout space.
                if (mImageList.size() > 0) {

                    mImgNoPhotos.setVisibility(View.INVISIBLE);
                    mTxtNoPhotosLabel.setVisibility(View.INVISIBLE);

                } else {
                    mImgNoPhotos.setVisibility(View.VISIBLE);
                    mTxtNoPhotosLabel.setVisibility(View.VISIBLE);
                }
            } else {
                // For any other status the same JSON is reread as the error model. Each detail is
                // followed by a newline, so details A and B give A, newline, B, newline; with no
                // details array the status message is shown instead.
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                String errorMessage = "";
                if (error.getErrorDetails() != null) {
                    for (String errordetail : error.getErrorDetails()) {
                        errorMessage = errorMessage.concat(errordetail).concat("\n");
                    }
                } else {
                    errorMessage = error.getStatusMessage();
                }

                errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMessage, false);
                errorDialogFragment.show(getFragmentManager(), "error_dialog");
            }
        }
    }

    /**
     * Handles the upload result: success triggers a full refetch, so the new image appears in the
     * order the server returns; failures are reported like the fetch errors.
     */
    private class AddImageToGallaryApiListener implements com.android.volley.Response.Listener<JSONObject>, com.android.volley.Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();

            String errorMessage;
            if (error.networkResponse != null) {
                errorMessage = "Something went wrong on the server.\nStatus Code : "
                        + error.networkResponse.statusCode;
            } else {
                errorMessage = "Please check your internet connection.";
            }
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
            errorDialogFragment.show(getFragmentManager(), "error_dialog");

        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();

            final Gson gson = new GsonBuilder().create();

            CreateStylistGallary mCreateStylistGallary = gson.fromJson(response.toString(), CreateStylistGallary.class);
            if (mCreateStylistGallary.getStatus().equalsIgnoreCase("successful")) {
                getAllGalleryImages();
            } else {
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                String errorMessage = "";
                if (error.getErrorDetails() != null) {
                    for (String errordetail : error.getErrorDetails()) {
                        errorMessage = errorMessage.concat(errordetail).concat("\n");
                    }
                } else {
                    errorMessage = error.getStatusMessage();
                }

                errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMessage, false);
                errorDialogFragment.show(getFragmentManager(), "error_dialog");
            }
        }
    }


    /**
     * Handles the delete result: success closes a full-image view if one is on the back stack and
     * refetches; failures show the server's details or status message.
     */
    private class DeleteImagesFromGalleryApiListener implements com.android.volley.Response.Listener<JSONObject>, com.android.volley.Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();

            String errorMessage;
            if (error.networkResponse != null) {
                errorMessage = "Something went wrong on the server.\nStatus Code : "
                        + error.networkResponse.statusCode;
            } else {
                errorMessage = "Please check your internet connection.";
            }
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
            errorDialogFragment.show(getFragmentManager(), "error_dialog");

        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();

            final Gson gson = new GsonBuilder().create();

            DeleteGalleryImage mDeleteGalleryImage = gson.fromJson(response.toString(), DeleteGalleryImage.class);
            if (mDeleteGalleryImage.getStatus().equalsIgnoreCase("successful")) {
                // A tag lookup tells whether the full-image fragment is open; popping it returns
                // the user to the refreshed grid instead of a view of a deleted image.
                if(getFragmentManager().findFragmentByTag("Full_Image_Fragment") !=null){
                    getFragmentManager().popBackStack();
                }
                getAllGalleryImages();
            } else {
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                String errorMessage = "";
                if (error.getErrorDetails() != null) {
                    for (String errordetail : error.getErrorDetails()) {
                        errorMessage = errorMessage.concat(errordetail).concat("\n");
                    }
                } else {
                    errorMessage = error.getStatusMessage();
                }

                errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMessage, false);
                errorDialogFragment.show(getFragmentManager(), "error_dialog");
            }
        }
    }

    /**
     * PermissionChecker also takes app-op denials into account, not only the runtime grant.
     */
    private boolean isPermissionGranted(String permission) {
        return PermissionChecker.checkSelfPermission(getActivity(), permission) ==
                PermissionChecker.PERMISSION_GRANTED;
    }


    /**
     * Checks storage first, then camera, requesting whichever is missing;
     * onRequestPermissionsResult calls this method again after a grant, so the chain advances one
     * step per request. Example: with nothing granted, the first call asks for storage, a grant
     * re-enters here and asks for camera, and a second grant reaches the camera launch.
     */
    private void takePhoto() {

        if (isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (isPermissionGranted(Manifest.permission.CAMERA)) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Nothing happens when no installed app can handle image capture.
                if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    // The empty MediaStore entry is created before launch so the camera writes its
                    // full-size photo there; onActivityResult deletes it again when capture does
                    // not succeed.
                    mImageUri = getActivity().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                }
            } else {
                // Permission is missing and must be requested.
                requestCameraPermissionForTakePhoto();
            }
        } else {
            // Permission is missing and must be requested for external storage for take photo.
            requestStoragePermissionForTakePhoto();
        }
    }

    /**
     * Needs read access only; onRequestPermissionsResult calls this again after a grant.
     */
    private void chooseFromGallery() {
        if (isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openGallery();
        } else {
            // Permission is missing and must be requested for external storage for open gallery.
            requestStoragePermissionForOpenGallery();
        }
    }

    /**
     * Picks from the shared images collection; the chosen Uri comes back as the intent data under
     * REQUEST_SELECT_FILE.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SELECT_FILE);
    }

    /**
     * Uses REQ_CAMERA_PERM_FOR_TAKE_PHOTO so that the result resumes takePhoto.
     */
    private void requestCameraPermissionForTakePhoto() {
        // When a rationale is due, the dialog is shown and the request is made as well.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission", "Please grant the required camera permission to capture image from camera app.", false);
            errorDialogFragment.show(getFragmentManager(), "permission_rationale");
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    REQ_CAMERA_PERM_FOR_TAKE_PHOTO);
        } else {
            // for first time request permission will be false.
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    REQ_CAMERA_PERM_FOR_TAKE_PHOTO);
        }
    }

    /**
     * Asks for read and write together under one code; the result handler needs every returned
     * storage entry granted before it resumes takePhoto.
     */
    private void requestStoragePermissionForTakePhoto() {
        // The rationale appears only when both storage permissions want one. The request is made
        // either way.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission", "Please grant the permission to access your SD card for saving captured image", false);
            errorDialogFragment.show(getFragmentManager(), "permission_rationale");
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQ_STORAGE_PERM_FOR_TAKE_PHOTO);
        } else {
            // for first time request permission will be false.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQ_STORAGE_PERM_FOR_TAKE_PHOTO);
        }
    }

    /**
     * Asks for read access alone under the gallery code, so the result resumes chooseFromGallery;
     * a rationale dialog is shown first only when the system says one is due.
     */
    private void requestStoragePermissionForOpenGallery() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission", "Please grant the permission to access your SD card for picking image from gallery", false);
            errorDialogFragment.show(getFragmentManager(), "permission_rationale");
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQ_STORAGE_PERM_FOR_OPEN_GALLERY);
        } else {
            // for first time request permission will be false.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQ_STORAGE_PERM_FOR_OPEN_GALLERY);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_STORAGE_PERM_FOR_TAKE_PHOTO: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    switch (permission) {
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        case Manifest.permission.READ_EXTERNAL_STORAGE: {
                            // If the storage permission is denied don't go further
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                    }
                }
                // permission for storage is granted
                takePhoto();
            }
            break;
            case REQ_CAMERA_PERM_FOR_TAKE_PHOTO: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    switch (permission) {
                        case Manifest.permission.CAMERA: {
                            // If the camera permission is denied don't go further
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                    }
                }
                // camera permission is granted
                takePhoto();
            }
            break;
            case REQ_STORAGE_PERM_FOR_OPEN_GALLERY: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    switch (permission) {
                        case Manifest.permission.READ_EXTERNAL_STORAGE: {
                            // If the storage permission is denied don't go further
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                    }
                }
                // permission for storage is granted
                chooseFromGallery();
            }
            break;
        }
    }

    // Compresses the bitmap as JPEG and encodes it as Base64
    private String convertIntoBase64(Bitmap bitmap) {
        // A null bitmap, as from an undecodable stream, yields an empty string, and the caller
        // still uploads it.
        if(bitmap!=null) {
            ByteArrayOutputStream byteArrayOutputStream;
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 40 of 100 shrinks the request body at the cost of detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            // NO_WRAP emits a single line with no line breaks.
            String encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);

            encodedImage = encodedImage.replace('\n', '\0');

            return encodedImage;
        }else{
            return "";
        }
    }

    /**
     * Three results arrive here in turn: the camera or picker result starts the crop, and the crop
     * result is decoded and uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {
                // getActivityResult reads the crop outcome from the intent; result is used only in
                // the OK and error branches.
                CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();

                    try {
                        String base64Image;
                        // The stream is closed by try-with-resources before the upload starts; a
                        // missing file throws FileNotFoundException, caught below, and then
                        // nothing is uploaded.
                        try (InputStream in = getActivity().getContentResolver().openInputStream(resultUri)) {
                            base64Image = convertIntoBase64(BitmapFactory.decodeStream(in));
                        }
                        // hit the api to add image to gallery
                        hitAddImageToGalleryApi(base64Image);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError().printStackTrace();
                }
            }
            break;
            /* After photo select */
            case REQUEST_SELECT_FILE: {
                // The result code is not checked here; cropping starts whenever the returned
                // intent carries a Uri.
                if (intent != null) {
                    Uri uri = intent.getData();

                    if (uri != null && !uri.equals("")) {
                        // Both sources use the same crop settings: a square 365 by 365 aspect
                        // ratio, a crop window of at least 300 by 300, no auto zoom and a window
                        // that fills the image at start. The crop library reports back to this
                        // fragment under its own request code.
                        CropImage.activity(uri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setMinCropWindowSize(300, 300)
                                .setAutoZoomEnabled(false)
                                .setAspectRatio(365, 365)
                                .setInitialCropWindowPaddingRatio(0f)
                                .start(getContext(), this);
                    }
                }
            }
            break;
            /* After photo taken */
            case REQUEST_CAMERA: {
                // Cropping starts only on RESULT_OK with a Uri saved by takePhoto.
                if (resultCode == Activity.RESULT_OK && mImageUri != null && !mImageUri.equals("")) {
                    CropImage.activity(mImageUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setMinCropWindowSize(300, 300)
                            .setAutoZoomEnabled(false)
                            .setAspectRatio(365, 365)
                            .setInitialCropWindowPaddingRatio(0f)
                            .start(getContext(), this);
                } else if (mImageUri != null) {
                    // On cancel or failure the empty MediaStore entry made before launch is
                    // removed, so no blank image is left in the device gallery.
                    getActivity().getContentResolver().delete(mImageUri, null, null);
                }
            }
            break;
        }
    }

    /**
     * Shows the loading dialog unless it is already shown and uploads the Base64 image;
     * AddImageToGallaryApiListener dismisses the dialog and refetches on success.
     */
    private void hitAddImageToGalleryApi(String base64EncodedImage) {
        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getFragmentManager(), "loading");
        }

        BrareTroApi.getInstance().addImageToGallery(getActivity(), mUserId, mApiToken, mStylistId, base64EncodedImage, mAddImageToGallaryApiListener, mAddImageToGallaryApiListener);

    }

}
