/*
 * Lists contacts with checkboxes for SMS invites. The selection is stored on the Contacts objects
 * themselves, so getModifiedList returns the same list with the user's choices. mCheckCountSms
 * tracks how many are selected. Each checkbox tap adjusts it, passes it to
 * InviteActivity.setSmsCount, and checks or unchecks the fragment's select-all box depending on
 * whether every listed contact is selected. filterListSmsCrm swaps in a new list and recounts.
 */
package com.braretro.merchant.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.R;
import com.braretro.merchant.activities.InviteActivity;
import com.braretro.merchant.fragments.SmsCRMFragment;
import com.braretro.merchant.models.Contacts;

import java.util.ArrayList;
import java.util.HashMap;

public class SmsCrmAdapter extends RecyclerView.Adapter<SmsCrmAdapter.ViewHolder> {

    ArrayList<Contacts> mNewContactList = new ArrayList<>();
    HashMap<Integer, Object> hashMap = new HashMap<>();
    /**
     * Number of contacts in mContactsList whose selected flag is true, kept in step with checkbox
     * taps.
     */
    public int mCheckCountSms = 0;
    ArrayList<Contacts> mContactsList;
    SmsCRMFragment mSmsCrmFragment;
    InviteActivity mActivity;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mContactName;
        public CheckBox mContactCheckBox;

        public ViewHolder(View view) {
            super(view);
            mContactName = (TextView) view.findViewById(R.id.txtContactName);
            mContactCheckBox = (CheckBox) view.findViewById(R.id.checkboxContact);
        }
    }


    /**
     * Counts contacts that start selected. When all are selected the select-all box is checked,
     * which includes an empty list, since 0 equals 0. The count is not sent to the activity here.
     */
    public SmsCrmAdapter(InviteActivity activity, ArrayList<Contacts> mContactsList, SmsCRMFragment smsCRMFragment) {
        this.mContactsList = mContactsList;
        this.mNewContactList = new ArrayList<>(mContactsList.size());
        this.mActivity = activity;
        this.mSmsCrmFragment = smsCRMFragment;

        for (Contacts contacts : this.mContactsList) {
            if (contacts.getIsSelected()) {
                mCheckCountSms++;
            }
        }
        if (mCheckCountSms == mContactsList.size()) {
            mSmsCrmFragment.checkSelectAllBox();
        }
    }

    @Override
    public SmsCrmAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sms_adpter_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.mContactName.setText(mContactsList.get(position).getmName());

        // The listener reads isChecked() after the tap has toggled the box. Example: with 4 of 5
        // selected, checking one gives 5, which equals the size, so select-all is checked.
        // Unchecking one from 5 gives 4, so select-all is unchecked.
        holder.mContactCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.mContactCheckBox.isChecked()) {
                    mContactsList.get(position).setIsSelected(true);
                    mCheckCountSms++;
                    mActivity.setSmsCount(mCheckCountSms);
                } else {
                    mContactsList.get(position).setIsSelected(false);
                    mCheckCountSms--;
                    mActivity.setSmsCount(mCheckCountSms);
                }
                if (mCheckCountSms == mContactsList.size()) {
                    mSmsCrmFragment.checkSelectAllBox();
                } else {
                    mSmsCrmFragment.unCheckSelectAllBox();
                }
            }
        });
        // This runs after the listener is attached. setChecked does not trigger an
        // OnClickListener, so restoring the box state leaves the count unchanged.
        holder.mContactCheckBox.setChecked(mContactsList.get(position).getIsSelected());
    }

    /**
     * Returns the live list, whose selected flags hold the user's choices.
     */
    public ArrayList<Contacts> getModifiedList() {
        return mContactsList;
    }

    /**
     * Swaps in the filtered list and recomputes mCheckCountSms from its selection flags, so
     * select-all compares the count against the new list's size.
     */
    public void filterListSmsCrm(ArrayList<Contacts> mSmsContactList) {
        this.mContactsList = mSmsContactList;
        mCheckCountSms = 0;
        for (Contacts contacts : this.mContactsList) {
            if (contacts.getIsSelected()) {
                mCheckCountSms++;
            }
        }
        // Sends the recomputed count to the activity so its display matches the filtered list
        // before the rows rebind.
        mActivity.setSmsCount(mCheckCountSms);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mContactsList.size();
    }

}
