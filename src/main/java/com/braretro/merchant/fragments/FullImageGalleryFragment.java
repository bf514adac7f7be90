/*
 * Shows one portfolio image at full size from a list passed in the fragment arguments, and lets
 * the user step through that list with horizontal swipes on the image. The shown index and the
 * isSelected flag on each StylistPortfolioImage are kept in step: the flag is set on the entry
 * being shown, cleared on the entry just left, and cleared again in onDestroy. onCreateView must
 * run before any swipe, because it reads the user, merchant and stylist ids from the hosting
 * BaseActivity and its intent, loads the first image and installs the touch listener. A nested
 * listener class takes the Volley success and error callbacks of a gallery image delete request,
 * parses replies with Gson and shows an error dialog when the call fails.
 */
package com.braretro.merchant.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.Stylist;
import com.braretro.merchant.models.StylistPortfolioImage;
import com.braretro.merchant.network.response_models.DeleteGalleryImage;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class FullImageGalleryFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView, and every Picasso load in this class targets it.
     */
    @BindView(R.id.imgFullImage)
    ImageView mImgFullImage;

    /**
     * Index into mGalleryimageList of the image on screen; swipes stop at either end, so after a
     * valid start it stays within 0 to size - 1.
     */
    int mGallerySelectedPosition;
    ArrayList<StylistPortfolioImage> mGalleryimageList = new ArrayList<>();

    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;
    Stylist mStylistToEdit;
    BaseActivity baseActivity;
    String mUserId, mApiToken, mMerchantId, mStylistId;

    /**
     * X position recorded on ACTION_DOWN and compared with the X position at ACTION_UP to get the
     * swipe's direction and length.
     */
    float startXValue = 1;

    /**
     * A single object serves as both the success and the error listener of the delete request.
     */
    private DeleteImagesFromGalleryApiListener mDeleteImagesFromGalleryApiListener;

    public FullImageGalleryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_full_image_gallery, container, false);
        ButterKnife.bind(this, view);
        errorDialogFragment = new ErrorDialogFragment();

        mDeleteImagesFromGalleryApiListener = new DeleteImagesFromGalleryApiListener();

        // The cast requires the host to be a BaseActivity, otherwise a ClassCastException is
        // thrown.
        baseActivity = (BaseActivity) getActivity();

        // The stylist comes from the host activity's intent, not from this fragment's arguments.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mStylistToEdit = (Stylist) intent.getSerializableExtra("stylist");

        }

        mUserId = baseActivity.getUser_2().getId().toString();
        mApiToken = baseActivity.getUser_2().getApiToken();
        // The host intent must carry a "stylist" extra; without it mStylistToEdit is null and
        // getId throws here.
        mStylistId = mStylistToEdit.getId().toString();
        mMerchantId = baseActivity.getMerchantProfile().getId().toString();


        // Both keys must match those the caller put into the arguments, and the position must be a
        // valid index, or the get below throws IndexOutOfBoundsException.
        mGallerySelectedPosition = getArguments().getInt("stylist Position");
        mGalleryimageList = (ArrayList<StylistPortfolioImage>) getArguments().getSerializable("Gallery Images");
        mGalleryimageList.get(mGallerySelectedPosition).setIsSelected(true);
        // The URL is the portfolio path constant plus the file name; NO_CACHE makes Picasso skip
        // its disk cache and fetch from the network, fit waits for the view's size, centerCrop
        // fills it, and the placeholder shows while loading.
        Picasso.with(getActivity()).load(AppConstants.StylistsPortfoliosImagesPath + mGalleryimageList.get(mGallerySelectedPosition).getFileName()).networkPolicy(NetworkPolicy.NO_CACHE).fit().centerCrop().placeholder(getActivity().getResources().getDrawable(R.drawable.ic_placeholder_for_gallery)).into(mImgFullImage);

        // A horizontal swipe of more than 100px moves to the next or previous image
        mImgFullImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Axis 0 is MotionEvent.AXIS_X, so x is the pointer's horizontal position.
                float x = event.getAxisValue(0);

                // Masking removes the pointer index bits, so secondary pointer events fall to the
                // default case.
                int action = MotionEventCompat.getActionMasked(event);

                switch (action) {

                    case (MotionEvent.ACTION_DOWN):

                        startXValue = event.getAxisValue(0);
                        // Returning true on ACTION_DOWN is what makes the view deliver the
                        // matching ACTION_UP to this listener.
                        return true;

                    case (MotionEvent.ACTION_UP):

                        if (x < startXValue) {
                            // For example, down at 400 and up at 250 gives 150, which moves to the
                            // next image; up at 350 gives 50 and nothing changes.
                            if (startXValue - x > 100) {
                                System.out.println("Right To Left Swipe");
                                // On the last image a leftward swipe is ignored.
                                if (mGallerySelectedPosition != mGalleryimageList.size() - 1) {
                                    mGalleryimageList.get(mGallerySelectedPosition).setIsSelected(false);
                                    mGallerySelectedPosition++;
                                    mGalleryimageList.get(mGallerySelectedPosition).setIsSelected(true);



                                    Picasso.with(getActivity()).load(AppConstants.StylistsPortfoliosImagesPath + mGalleryimageList.get(mGallerySelectedPosition).getFileName()).networkPolicy(NetworkPolicy.NO_CACHE).fit().centerCrop().placeholder(getActivity().getResources().getDrawable(R.drawable.ic_placeholder_for_gallery)).into(mImgFullImage);
                                }

                            }
                        } else {
                            // Here x is greater than or equal to the start; an equal value gives 0
                            // and is ignored.
                            if (x - startXValue > 100) {
                                System.out.println("Left To Right");
                                // On the first image a rightward swipe is ignored.
                                if (mGallerySelectedPosition != 0) {
                                    mGalleryimageList.get(mGallerySelectedPosition).setIsSelected(false);
                                    mGallerySelectedPosition--;
                                    mGalleryimageList.get(mGallerySelectedPosition).setIsSelected(true);


                                    Picasso.with(getActivity()).load(AppConstants.StylistsPortfoliosImagesPath + mGalleryimageList.get(mGallerySelectedPosition).getFileName()).networkPolicy(NetworkPolicy.NO_CACHE).fit().centerCrop().placeholder(getActivity().getResources().getDrawable(R.drawable.ic_placeholder_for_gallery)).into(mImgFullImage);
                                }

                            }
                        }


                        return true;

                    // Moves and other actions are not consumed.
                    default:
                        return false;
                }


            }

        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag on the last image shown so that entry no longer reads as selected once
        // the fragment is gone.
        mGalleryimageList.get(mGallerySelectedPosition).setIsSelected(false);
    }


    private class DeleteImagesFromGalleryApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Default text for errors without an HTTP response, such as no connection or a
            // timeout; it is replaced with the status code when the server did reply.
            String errorMessage = "Please check your internet connection.";
            if (error.networkResponse != null) {
                errorMessage = "Something went wrong on the server." + "\n" + "Status Code : " + error.networkResponse.statusCode;
            }

            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
            // Uses this fragment's manager, so the fragment must still be attached when the
            // callback arrives.
            errorDialogFragment.show(FullImageGalleryFragment.this.getFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new GsonBuilder().create();
            // The whole reply is parsed into DeleteGalleryImage, and its status is compared
            // case-insensitively with "successful".
            DeleteGalleryImage mDeleteGalleryImage = gson.fromJson(response.toString(), DeleteGalleryImage.class);
            if (mDeleteGalleryImage.getStatus().equalsIgnoreCase("successful")) {

                FullImageGalleryFragment.this.getFragmentManager().isDestroyed();

            } else {
                String message = "";
                // For any other status the same JSON is parsed again as the Error model; each
                // error detail is appended with a trailing newline, so details "a" and "b" give
                // "a\nb\n", else the single status message is used.
                com.braretro.merchant.network.response_models.Error responseError = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                if (responseError.getErrorDetails() != null) {
                    for (String mErrorMessage : responseError.getErrorDetails()) {
                        message = message.concat(mErrorMessage).concat("\n");
                    }
                } else {
                    message = responseError.getStatusMessage();
                }

                errorDialogFragment = ErrorDialogFragment.newInstance("Error", message, false);
                errorDialogFragment.show(FullImageGalleryFragment.this.getFragmentManager(), "error_dialog");
            }

        }
    }


}
