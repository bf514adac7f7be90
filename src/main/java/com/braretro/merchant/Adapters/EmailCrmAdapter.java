/*
 * Lists contacts with a name, email, picture and checkbox, and keeps a running count of checked
 * contacts in mCheckCountEmail. The constructor seeds the count from the entries' selected flags
 * and ticks the fragment's select-all box when every entry is selected. Each checkbox click flips
 * the entry's flag, adjusts the count and reports it through InviteActivity.setEmailCount. It then
 * recounts the flags to tick or untick the select-all box. filterListEmailCrm swaps in another
 * list, and getModifiedList returns the list being shown, flags included.
 */
package com.braretro.merchant.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.R;
import com.braretro.merchant.activities.InviteActivity;
import com.braretro.merchant.fragments.EmailCrmFragment;
import com.braretro.merchant.models.Contacts;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EmailCrmAdapter extends RecyclerView.Adapter<EmailCrmAdapter.ViewHolder> {

    ArrayList<Contacts> mContactsList;
    InviteActivity mActivity;
    EmailCrmFragment mEmailCrmFragment;
    /**
     * Public so callers can read it. Only the constructor and the checkbox listener change it;
     * filterListEmailCrm leaves it as it is.
     */
    public int mCheckCountEmail = 0;

    public EmailCrmAdapter(EmailCrmFragment emailCrmFragment, InviteActivity activity, ArrayList<Contacts> contactsList) {
        this.mContactsList = contactsList;
        this.mActivity = activity;
        this.mEmailCrmFragment = emailCrmFragment;

        for (Contacts contacts : contactsList) {
            if (contacts.getIsSelected()) {
                mCheckCountEmail++;
            }
        }
        // An empty list also takes this branch, because a count of 0 equals a size of 0.
        if (mCheckCountEmail == contactsList.size()) {
            mEmailCrmFragment.checkSelectAllBox();
        }
    }

    @Override
    public EmailCrmAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_email_crm_adapter_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mContactName.setText(mContactsList.get(position).getmName());
        holder.mContactEmail.setText(mContactsList.get(position).getmEmail());
        // A CheckBox toggles before its OnClickListener runs, so isChecked here already gives the
        // new state.
        holder.mContactCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.mContactCheckBox.isChecked() == true) {
                    mContactsList.get(position).setIsSelected(true);
                    mCheckCountEmail++;
                    mActivity.setEmailCount(mCheckCountEmail);
                } else if (holder.mContactCheckBox.isChecked() == false) {
                    mContactsList.get(position).setIsSelected(false);
                    mCheckCountEmail--;
                    mActivity.setEmailCount(mCheckCountEmail);
                }
                // The select-all state comes from a fresh count of the flags rather than from
                // mCheckCountEmail. For example, 3 of 3 flagged ticks the box, and 2 of 3 unticks
                // it.
                int listedSelected = 0;
                for (Contacts contacts : mContactsList) {
                    if (contacts.getIsSelected()) {
                        listedSelected++;
                    }
                }
                if (listedSelected == mContactsList.size()) {
                    mEmailCrmFragment.checkSelectAllBox();
                } else {
                    mEmailCrmFragment.unCheckSelectAllBox();
                }
            }
        });
        // Set after the listener is attached. setChecked does not fire an OnClickListener, so
        // binding a row never changes the count.
        holder.mContactCheckBox.setChecked(mContactsList.get(position).getIsSelected());

        // A non-empty picture value is loaded as a full URL under NetworkPolicy.NO_CACHE, with the
        // placeholder shown meanwhile. Otherwise any pending Picasso load into this view is
        // cancelled so a recycled row's earlier request can't land over the placeholder.
        if (mContactsList.get(holder.getAdapterPosition()).getmProfileImage() != null && !mContactsList.get(holder.getAdapterPosition()).getmProfileImage().toString().equals("")) {
            String imgUrl = mContactsList.get(holder.getAdapterPosition()).getmProfileImage().toString();
            Picasso.with(mActivity)
                    .load(imgUrl).networkPolicy(NetworkPolicy.NO_CACHE)
                    .fit().placeholder(mActivity.getResources().getDrawable(R.drawable.ic_placeholder))
                    .centerCrop().into(holder.mContactImage);
        } else {
            Picasso.with(mActivity).cancelRequest(holder.mContactImage);
            holder.mContactImage.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_placeholder));
        }
    }

    public void filterListEmailCrm(ArrayList<Contacts> filteredContactsList) {
        // The new list is held by reference and every row rebinds from it.
        mContactsList = filteredContactsList;
        notifyDataSetChanged();
    }

    public ArrayList getModifiedList() {
        return mContactsList;
    }

    @Override
    public int getItemCount() {
        return mContactsList.size();
    }

    /**
     * One holder per inflated row, caching the name, email, picture and checkbox views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mContactName;
        public ImageView mContactImage;
        public TextView mContactEmail;
        public CheckBox mContactCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);

            mContactName = (TextView) itemView.findViewById(R.id.txtUserName);
            mContactCheckBox = (CheckBox) itemView.findViewById(R.id.checkboxEmail);
            mContactImage = (ImageView) itemView.findViewById(R.id.imgEmailProfile);
            mContactEmail = (TextView) itemView.findViewById(R.id.txtEmailLabel);
        }
    }

}
