/*
 * Lets the user pick one client from a list and hands it back to the calling activity. Checking a
 * row's box moves the selection flag in the AppClient models, then the activity returns that
 * client as "selected_client" with RESULT_OK and finishes. lastChecked holds the index of the
 * selected client, or -1 when none is selected, and is also set whenever a client already flagged
 * as selected is bound.
 */
package com.braretro.merchant.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.models.AppClient;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChooseClientAdapter extends RecyclerView.Adapter {

    private final BaseActivity mActivity;
    private final List<AppClient> mClients;
    private LayoutInflater mInflater;
    /**
     * -1 means no client is selected; getSelectedClient returns null in that state.
     */
    private int lastChecked = -1;
    private ClientViewHolder lastCheckedHolder = null;

    public ChooseClientAdapter(BaseActivity activity, List<AppClient> clients) {
        mActivity = activity;
        mClients = clients;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.layout_choose_client_adapter_item, parent, false);
        return new ClientViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        AppClient client = mClients.get(position);
        ClientViewHolder clientHolder = (ClientViewHolder) holder;

        clientHolder.txtClientName.setText(client.getFname() + " " + client.getLname());

        // Loads the remote photo only for a non-null, non-empty file name, appended to the client
        // image base path; otherwise the placeholder drawable is shown.
        if (client.getProfilePicture() != null && !client.getProfilePicture().equals(""))
            Picasso.with(mActivity).load(AppConstants.Base_Image_Path_Client + client.getProfilePicture())
                    .fit().centerCrop()
                    .placeholder(R.drawable.ic_stylist_icon)
                    .into(clientHolder.imgClientProfile);
        else
            Picasso.with(mActivity).load(R.drawable.ic_placeholder)
                    .fit().centerCrop()
                    .into(clientHolder.imgClientProfile);


        // The listener captures the bind-time position. Unchecking does nothing. Example: with
        // lastChecked 2, checking row 5 runs deselectPosition(2), which clears the flag and sets
        // lastChecked to -1, then setSelectedPosition(5) flags client 5 and sets lastChecked to 5.
        clientHolder.chkIsSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isChecked = ((CheckBox) v).isChecked();
                if (isChecked) {
                    if (lastChecked != -1) {
                        deselectPosition(lastChecked);
                        setSelectedPosition(position);
                    } else setSelectedPosition(position);
                    // Redraws every row so the previous checkbox shows as unchecked, though the
                    // activity finishes right after.
                    notifyDataSetChanged();
                    AppClient client = getSelectedClient();

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("selected_client", client);
                    mActivity.setResult(Activity.RESULT_OK, resultIntent);
                    mActivity.finish();

                }
            }
        });

        // The checkbox state is always set from the model, because recycled holders would
        // otherwise keep another client's check.
        if (client.isSelected()) {
            lastChecked = position;
            clientHolder.chkIsSelected.setChecked(true);

        } else clientHolder.chkIsSelected.setChecked(false);
    }

    /**
     * Marks the new client and clears the flag on the previous one, if any, so only one client
     * stays flagged.
     */
    private void setSelectedPosition(int position) {
        mClients.get(position).setSelected(true);
        if (lastChecked != -1) mClients.get(lastChecked).setSelected(false);
        lastChecked = position;
    }

    /**
     * Resets lastChecked only when the cleared position was the selected one.
     */
    private void deselectPosition(int position) {
        mClients.get(position).setSelected(false);
        if (lastChecked == position) {
            lastChecked = -1;
        }
    }

    public AppClient getSelectedClient() {
        if (lastChecked == -1) return null;
        else return mClients.get(lastChecked);
    }

    @Override
    public int getItemCount() {
        return mClients.size();
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgClientProfile;
        public TextView txtClientName;
        public CheckBox chkIsSelected;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);


            imgClientProfile = itemView.findViewById(R.id.imgClientImg);
            txtClientName = itemView.findViewById(R.id.txtClientName);
            chkIsSelected = itemView.findViewById(R.id.chkSelectClient);

        }
    }
}
