/*
 * Shows invited contacts as one list in three sections: not-accepted invites first, then a single
 * label row, then accepted invites. getItemViewType maps each adapter position to a section and
 * onCreateViewHolder inflates that section's layout. onBindViewHolder turns the position back into
 * an index into the matching list. Not-accepted rows carry a resend button that starts
 * EditResendMessageActivity with that invite as an extra. One ViewHolder class serves all three
 * layouts, so any field whose view a layout lacks is null.
 */
package com.braretro.merchant.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.R;
import com.braretro.merchant.activities.EditResendMessageActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.fragments.InvitedCrmFragment;
import com.braretro.merchant.models.Accepted;
import com.braretro.merchant.models.NotAccepted;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InvitedCrmAdapter extends RecyclerView.Adapter<InvitedCrmAdapter.ViewHolder> {

    /**
     * Both lists are held by reference. The row count and position mapping are computed from their
     * sizes on each call.
     */
    ArrayList<NotAccepted> mNotAccepetdList;
    ArrayList<Accepted> mAcceptedList;
    Activity mActivity;
    InvitedCrmFragment mInvitedCrmFragment;

    public InvitedCrmAdapter(InvitedCrmFragment invitedCrmFragment, Activity activity, ArrayList<NotAccepted> mNotAccepetdList, ArrayList<Accepted> mAcceptedList) {
        this.mNotAccepetdList = mNotAccepetdList;
        this.mAcceptedList = mAcceptedList;
        this.mActivity = activity;
        this.mInvitedCrmFragment = invitedCrmFragment;
    }

    /**
     * getItemViewType returns only these three codes, and each one has its own case in
     * onCreateViewHolder.
     */
    private final int VIEW_TYPE_ACCPTED = 0;
    private final int VIEW_TYPE_NOTACCEPTED = 1;
    private final int VIEW_TYPE_ACCEPTEDLABEL = 2;

    @Override
    public InvitedCrmAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Each section has its own layout, but all three share the ViewHolder class.
        switch (viewType) {
            case VIEW_TYPE_ACCPTED:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_invited_accepted_adapter_list, parent, false);
                ViewHolder vhAccepted = new ViewHolder(v);
                return vhAccepted;

            case VIEW_TYPE_NOTACCEPTED:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_invited_notaccepted_adapter_list, parent, false);
                ViewHolder vhNotAccepted = new ViewHolder(v);
                return vhNotAccepted;

            case VIEW_TYPE_ACCEPTEDLABEL:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_invited_accepted_textview, parent, false);
                ViewHolder vhAcceptedLabel = new ViewHolder(v);
                return vhAcceptedLabel;
        }


        return null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (holder.getItemViewType() == VIEW_TYPE_ACCPTED) {
            // Accepted rows come after all not-accepted rows and the label, so both are
            // subtracted. For example, with 3 not-accepted entries, position 5 gives 5 - 3 - 1 =
            // 1, the second accepted entry.
            int accptedPosition = position - mNotAccepetdList.size() - 1;
            holder.mContactName.setText(mAcceptedList.get(accptedPosition).getName());
            holder.mViaLabel.setText(mAcceptedList.get(accptedPosition).getResendVia());
            // An accepted picture is a file name appended to the client image base path, whereas
            // the not-accepted branch loads its value as a full URL. A null or empty value falls
            // back to the placeholder drawable.
            if (mAcceptedList.get(accptedPosition).getProfilePic() != null && !mAcceptedList.get(accptedPosition).getProfilePic().equals("")) {

                String imageUrl = mAcceptedList.get(accptedPosition).getProfilePic();
                Picasso.with(mActivity).load(AppConstants.Base_Image_Path_Client + imageUrl).networkPolicy(NetworkPolicy.NO_CACHE).fit().placeholder(mActivity.getResources().getDrawable(R.drawable.ic_placeholder)).centerCrop().into(holder.mContactImage);
            } else {
                Picasso.with(mActivity).load(R.drawable.ic_placeholder).into(holder.mContactImage);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_NOTACCEPTED) {

            // Not-accepted rows sit at the top, so the adapter position is directly the index into
            // mNotAccepetdList.
            holder.mContactName.setText(mNotAccepetdList.get(position).getName());
            holder.mViaLabel.setText(mNotAccepetdList.get(position).getResendVia());
            if (mNotAccepetdList.get(position).getProfilePic() != null && !mNotAccepetdList.get(position).getProfilePic().equals("")) {

                String imageUrl = mNotAccepetdList.get(position).getProfilePic();
                Picasso.with(mActivity).load(imageUrl).networkPolicy(NetworkPolicy.NO_CACHE).fit().placeholder(mActivity.getResources().getDrawable(R.drawable.ic_placeholder)).centerCrop().into(holder.mContactImage);
            } else {
                Picasso.with(mActivity).load(R.drawable.ic_placeholder).into(holder.mContactImage);
            }

            // The listener captures the position from this bind. putExtra takes the entry whole,
            // which the compiler allows only because NotAccepted is Serializable or Parcelable.
            holder.mButtonResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotAccepetdList.get(position).getId().toString();
                    Intent activityIntent = new Intent(mActivity, EditResendMessageActivity.class);
                    activityIntent.putExtra("resend client", mNotAccepetdList.get(position));
                    mActivity.startActivity(activityIntent);
                }
            });
        } else {

            // The label row is always in the list. With no accepted invites it is hidden as
            // INVISIBLE, which still keeps its space.
            if (mAcceptedList.size() == 0) {
                holder.mTxtAcceptedLabel.setVisibility(View.INVISIBLE);
            } else {
                holder.mTxtAcceptedLabel.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // The extra one is the label row, counted even when both lists are empty. For example, 2
        // not-accepted and 0 accepted invites give 3 rows.
        return mNotAccepetdList.size() + mAcceptedList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the not-accepted size are not-accepted rows. position - size < 1
        // together with position >= size means position equals size, which is the label, and
        // anything later is accepted. With size 2: rows 0 and 1 are not accepted, 2 is the label,
        // and 3 onward are accepted.
        if (position < mNotAccepetdList.size()) {
            return VIEW_TYPE_NOTACCEPTED;
        } else if (position - mNotAccepetdList.size() < 1) {
            return VIEW_TYPE_ACCEPTEDLABEL;
        } else {
            return VIEW_TYPE_ACCPTED;
        }
    }

    /**
     * Caches the views that any of the three layouts may contain.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mContactName;
        public ImageView mContactImage;
        public TextView mViaLabel;
        public Button mButtonResend;
        public TextView mTxtAcceptedLabel;

        public ViewHolder(View itemView) {
            super(itemView);

            mContactName = (TextView) itemView.findViewById(R.id.txtUserName);
            mContactImage = (ImageView) itemView.findViewById(R.id.imgClientImage);
            mViaLabel = (TextView) itemView.findViewById(R.id.txtViaLabel);
            mButtonResend = (Button) itemView.findViewById(R.id.btnResend);
            mTxtAcceptedLabel = (TextView) itemView.findViewById(R.id.txtAccepetedLabel);
        }
    }
}
