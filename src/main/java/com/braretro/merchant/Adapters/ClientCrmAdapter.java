/*
 * Shows the client list for CRM with name and photo per row. Clients that use the app get a
 * message-count badge, a right arrow, dimming when banned and a click that opens
 * ClientDetailsCrmActivity. Other clients are shown plain and cannot be clicked.
 * filterListClientCrm swaps the backing list, for example to show search results, and redraws
 * everything.
 */
package com.braretro.merchant.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.R;
import com.braretro.merchant.activities.ClientDetailsCrmActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.models.AppClient;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ClientCrmAdapter extends RecyclerView.Adapter<ClientCrmAdapter.ViewHolder> {

    Activity mActivity;
    ArrayList<AppClient> mClientList = new ArrayList<>();

    /**
     * The list is stored by reference, replacing the empty one made by the field initializer.
     */
    public ClientCrmAdapter(Activity mActivity, ArrayList<AppClient> mClientList) {
        this.mActivity = mActivity;
        this.mClientList = mClientList;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_clients_adapter_list, parent, false);
        return new ClientCrmAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final AppClient appClient = mClientList.get(position);
        holder.mClientName.setText(appClient.getFname() + " " + appClient.getLname());
        // The placeholder is loaded first so a recycled row never keeps the previous client's
        // photo; for app clients with a picture, the remote image is loaded over it below.
        Picasso.with(mActivity).load(R.drawable.ic_placeholder).into(holder.mImgProfilePic);
        // Every view state is reset here because holders are recycled from app-client rows: the
        // click listener is removed and the opacity is restored.
        if (!appClient.isAppClient()) {
            holder.mMessageCount.setVisibility(View.GONE);
            holder.mRightArrow.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.mClientName.setAlpha((float) 1.0);
            holder.mImgProfilePic.setAlpha((float) 1.0);

            // Overrides the GONE set above, so the hidden badge still takes up its space.
            holder.mMessageCount.setVisibility(View.INVISIBLE);
        } else {
            holder.mMessageCount.setVisibility(View.VISIBLE);
            holder.mRightArrow.setVisibility(View.VISIBLE);
            // An isBanned value of exactly 1 fades the name to 0.15 and the photo to 0.2; any
            // other value gives full opacity.
            if (appClient.getIsBanned().intValue() == 1) {
                holder.mClientName.setAlpha((float) 0.15);
                holder.mImgProfilePic.setAlpha((float) 0.2);
            } else {
                holder.mClientName.setAlpha((float) 1.0);
                holder.mImgProfilePic.setAlpha((float) 1.0);
            }
            // A count of zero hides the badge; any other value is shown as its number.
            if (appClient.getMessageCount().compareTo(0) == 0) {
                holder.mMessageCount.setVisibility(View.INVISIBLE);
            } else {
                holder.mMessageCount.setVisibility(View.VISIBLE);
                holder.mMessageCount.setText(appClient.getMessageCount().toString());
            }
            if (appClient.getProfilePicture() != null) {
                // NO_CACHE makes Picasso skip its disk cache for this load, so each bind fetches
                // the photo again from the network.
                Picasso.with(mActivity).load(AppConstants.Base_Image_Path_Client + appClient.getProfilePicture())
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .fit().centerCrop()
                        .placeholder(mActivity.getResources().getDrawable(R.drawable.ic_placeholder))
                        .into(holder.mImgProfilePic);

            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole client plus its id as a string, its photo name and a flag
                    // saying the screen was not opened from a notification.
                    Intent intent = new Intent(mActivity, ClientDetailsCrmActivity.class);
                    intent.putExtra("clientDetails", appClient);
                    intent.putExtra("clientId", appClient.getId().toString());
                    intent.putExtra("profilephoto", appClient.getProfilePicture());
                    intent.putExtra("isComingFromNotification", false);
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which filterListClientCrm could set.
        return mClientList != null ? mClientList.size() : 0;
    }

    /**
     * Keeps the given list by reference with no copy, and refreshes every row.
     */
    public void filterListClientCrm(ArrayList<AppClient> filteredList) {
        mClientList = filteredList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mClientName;
        public ImageView mImgProfilePic;
        public TextView mMessageCount;
        public ConstraintLayout mlayoutClientAdapter;
        public ImageView mRightArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            mClientName = (TextView) itemView.findViewById(R.id.txtClientName);
            mMessageCount = (TextView) itemView.findViewById(R.id.txtMessageCount);
            mImgProfilePic = (ImageView) itemView.findViewById(R.id.imgClientImage);
            mlayoutClientAdapter = (ConstraintLayout) itemView.findViewById(R.id.clientlayoutAdapter);
            mRightArrow = (ImageView) itemView.findViewById(R.id.imgAccNameRightArrow);
        }
    }

}
