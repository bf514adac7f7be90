/*
 * Shows a stylist's portfolio images and supports a selection mode started by a long click.
 * Selecting an image shows its overlay, dims it to 0.15 alpha, sets the entry's flag and raises
 * mSelectedImageCount. While that count is above zero, a plain click toggles selection. With
 * nothing selected, a plain click opens FullImageGalleryFragment at the tapped position instead.
 * After changes the adapter calls EditManageStylistActivity to enable or disable its delete and
 * share buttons, and getModifiedListToDelete hands back the list with its flags.
 */
package com.braretro.merchant.Adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.R;
import com.braretro.merchant.activities.EditManageStylistActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.fragments.FullImageGalleryFragment;
import com.braretro.merchant.models.StylistPortfolioImage;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    EditManageStylistActivity activity;
    ArrayList<StylistPortfolioImage> mGalleryImageList = new ArrayList<>();
    /**
     * Number of images currently flagged. It decides what a plain click does and which activity
     * button calls follow, and only the two listeners below change it.
     */
    public int mSelectedImageCount;

    public GalleryAdapter(EditManageStylistActivity editManageStylistActivity, ArrayList<StylistPortfolioImage> imagesList) {
        this.activity = editManageStylistActivity;
        this.mGalleryImageList = imagesList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gallery_images, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.mImageGallery.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // An image already showing the overlay is left alone, so a repeat long click can't
                // count it twice. Returning true consumes the long press, so the click listener
                // does not also run.
                if (holder.mImgSelectedImage.getVisibility() == View.VISIBLE) {
                    return true;
                }

                holder.mImgSelectedImage.setVisibility(View.VISIBLE);
                holder.mImageGallery.setAlpha((float) 0.15);
                mGalleryImageList.get(position).setIsSelected(true);
                mSelectedImageCount++;
                // A count of exactly 1 enables delete, and a count above 1 disables share. For
                // example, going from 1 to 2 selected only calls shareButtonInactive.
                if (mSelectedImageCount > 0 && mSelectedImageCount < 2) {
                    activity.detleteButtonactivate();
                }
                if (mSelectedImageCount > 1) {
                    activity.shareButtonInactive();
                }
                return true;
            }
        });

        holder.mImageGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay's visibility doubles as the selected state, so a visible overlay
                // means this click deselects the image and restores full alpha.
                if (holder.mImgSelectedImage.getVisibility() == View.VISIBLE) {

                    holder.mImgSelectedImage.setVisibility(View.INVISIBLE);
                    holder.mImageGallery.setAlpha((float) 1.0);
                    mGalleryImageList.get(position).setIsSelected(false);
                    mSelectedImageCount--;
                    // Going from 2 to 1 re-enables delete, and going from 1 to 0 disables it.
                    // Going from 3 to 2 only repeats the share call.
                    if (mSelectedImageCount > 0 && mSelectedImageCount < 2) {
                        activity.detleteButtonactivate();
                    }
                    if (mSelectedImageCount <= 0) {
                        activity.detleteButtonInactivate();
                    }
                    if (mSelectedImageCount > 1) {
                        activity.shareButtonInactive();
                    }
                } else if (mSelectedImageCount > 0) {
                    // Some other image is already selected, so this click adds the image to the
                    // selection as a long click would, without the delete call.
                    holder.mImgSelectedImage.setVisibility(View.VISIBLE);
                    holder.mImageGallery.setAlpha((float) 0.15);
                    mGalleryImageList.get(position).setIsSelected(true);
                    mSelectedImageCount++;
                    if (mSelectedImageCount > 1) {
                        activity.shareButtonInactive();
                    }
                } else {
                    // Nothing is selected, so the click opens the full-size view, passing the
                    // tapped position and the whole image list under these string keys.
                    FullImageGalleryFragment fullImageGalleryFragment = new FullImageGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("stylist Position", position);
                    bundle.putSerializable("Gallery Images", mGalleryImageList);
                    fullImageGalleryFragment.setArguments(bundle);
                    activity.detleteButtonactivate();
                    // The fragment is added on top of R.id.fragmentManageStylist rather than
                    // replacing it, and is put on the back stack so Back removes it.
                    activity.getSupportFragmentManager().beginTransaction().add(R.id.fragmentManageStylist, fullImageGalleryFragment, "Full_Image_Fragment").addToBackStack(null).commit();
                }

            }
        });
        // Holders are recycled, so the overlay and dimming are set from the image's flag.
        holder.mImgSelectedImage.setVisibility(mGalleryImageList.get(position).getIsSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.mImageGallery.setAlpha(mGalleryImageList.get(position).getIsSelected() ? (float) 0.15 : (float) 1.0);
        // The URL is the portfolio path plus the entry's file name, loaded under
        // NetworkPolicy.NO_CACHE. The image is fitted and center-cropped, with the gallery
        // placeholder shown until it arrives.
        Picasso.with(activity).load(AppConstants.StylistsPortfoliosImagesPath + mGalleryImageList.get(position).getFileName()).networkPolicy(NetworkPolicy.NO_CACHE).fit().centerCrop().placeholder(activity.getResources().getDrawable(R.drawable.ic_placeholder_for_gallery)).into(holder.mImageGallery);
    }

    /**
     * Returns the adapter's own list, selected flags included, not a filtered copy.
     */
    public ArrayList<StylistPortfolioImage> getModifiedListToDelete() {
        return mGalleryImageList;
    }

    @Override
    public int getItemCount() {
        return mGalleryImageList.size();
    }

    /**
     * Holds the picture and the selection overlay drawn over it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageGallery;

        public ImageView mImgSelectedImage;

        public ViewHolder(View itemView) {
            super(itemView);

            mImageGallery = (ImageView) itemView.findViewById(R.id.imgGallery);
            mImgSelectedImage = (ImageView) itemView.findViewById(R.id.imgSelected);
        }
    }
}
