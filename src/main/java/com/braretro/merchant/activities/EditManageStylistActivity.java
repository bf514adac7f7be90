/*
 * Shows one stylist, passed in the launching Intent under the key stylist, with a segmented header
 * that swaps the content area between a profile-editing fragment and a gallery fragment. onCreate
 * binds the views, fills the name label from the stylist's first and last names and loads the
 * profile fragment first. Each header change builds a new fragment and replaces the current one.
 * The delete and share icons are visible only in gallery mode and forward their taps to the
 * current GalleryFragment. Three public methods switch those icons between white and grey
 * drawables.
 */
package com.braretro.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braretro.merchant.R;
import com.braretro.merchant.fragments.EditStylistFragment;
import com.braretro.merchant.fragments.GalleryFragment;
import com.braretro.merchant.models.Stylist;

import info.hoang8f.android.segmented.SegmentedGroup;

public class EditManageStylistActivity extends BaseActivity {

    @BindView(R.id.fragmentManageStylist)
    FrameLayout mFragmentManageStylist;
    @BindView(R.id.segmentedHeaderStylist)
    SegmentedGroup mSegmentedHEaderStylist;
    @BindView(R.id.imgDeletePhoto)
    ImageView mImgDeletePhoto;
    @BindView(R.id.imgSharePhoto)
    ImageView mImgSharePhoto;
    @BindView(R.id.txtStylistName)
    TextView mTxtStylistName;

    /**
     * Each tab switch replaces these with a new instance, so each field refers to the most
     * recently created fragment of its kind.
     */
    EditStylistFragment editStylistFragment;
    GalleryFragment galleryFragment;
    FragmentManager fragmentManager;

    Stylist mStylistToEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_manage_stylist);
        // Binding must follow setContentView so the lookups find the inflated views; the bound
        // fields are null until this line runs.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Read under the key stylist and cast to Stylist, so the launcher has to put a Stylist
            // there.
            mStylistToEdit = (Stylist) intent.getSerializableExtra("stylist");
        }

        // Joins the names with one space; a first name A and last name B show as A B.
        mTxtStylistName.setText(mStylistToEdit.getFname() + " " + mStylistToEdit.getLname());

        mSegmentedHEaderStylist.setTintColor(getResources().getColor(R.color.colorAccent));
        editStylistFragment = new EditStylistFragment();
        // The profile fragment is loaded directly because the header listener is registered
        // afterwards and does not fire for the initial selection.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentManageStylist, editStylistFragment).commit();

        mSegmentedHEaderStylist.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each case shows or hides the photo actions and builds a new fragment; replace
                // removes whatever is in the container, and these swaps add nothing to the back
                // stack.
                switch (i) {
                    case R.id.radioProfile: {
                        mImgDeletePhoto.setVisibility(View.INVISIBLE);
                        mImgSharePhoto.setVisibility(View.INVISIBLE);
                        editStylistFragment = new EditStylistFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentManageStylist, editStylistFragment).commit();

                        break;
                    }

                    case R.id.radioPictureGallery: {
                        mImgDeletePhoto.setVisibility(View.VISIBLE);
                        mImgSharePhoto.setVisibility(View.VISIBLE);
                        galleryFragment = new GalleryFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentManageStylist, galleryFragment).commit();
                        break;
                    }
                }
            }
        });


    }

    /**
     * The radio buttons are listed here but have no case below; tab changes are handled by the
     * header's checked-change listener.
     */
    @OnClick({R.id.radioProfile, R.id.radioPictureGallery, R.id.imgDeletePhoto, R.id.imgSharePhoto, R.id.layoutBack})
    public void viewClicked(View view) {
        switch (view.getId()) {

            case R.id.layoutBack:
                // When a fragment tagged Full_Image_Fragment is present, Back pops the back stack
                // to close it and greys both icons instead of leaving the screen.
                if (getSupportFragmentManager().findFragmentByTag("Full_Image_Fragment") != null) {
                    getSupportFragmentManager().popBackStack();
                    detleteButtonInactivate();
                } else {
                    onBackPressed();
                }
                break;

            case R.id.imgDeletePhoto:

                // Delete and share act on galleryFragment, the instance created by the last switch
                // to the gallery tab.
                galleryFragment.hitDeleteImagesApi();
                break;

            case R.id.imgSharePhoto:
                galleryFragment.shareSelectedImage();
                break;
        }
    }


    /**
     * Sets both the delete and share icons to their white drawables.
     */
    public void detleteButtonactivate() {
        mImgDeletePhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete_dustbin_icon_white));
        mImgSharePhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_share_white));
    }


    /**
     * Sets both icons to their grey drawables; this is also what Back does after closing the full
     * image fragment.
     */
    public void detleteButtonInactivate() {
        mImgDeletePhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete_dustbin_grey));
        mImgSharePhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_share_grey));
    }

    /**
     * Leaves delete white and greys only share.
     */
    public void shareButtonInactive() {
        mImgDeletePhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete_dustbin_icon_white));
        mImgSharePhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_share_grey));
    }

}
