/*
 * Shows a chat thread between the signed-in merchant and one client as a list with three kinds of
 * rows: client messages, merchant messages and date headers. getItemViewType picks the kind of
 * each row, and onCreateViewHolder inflates the layout for that kind. onBindViewHolder then fills
 * the row from the same wrapped message. The list and the client details come from the caller. The
 * merchant's id and logo are read from the activity each time a row needs them.
 */
package com.braretro.merchant.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.models.MyMessage;
import com.braretro.merchant.network.response_models.ClientDetailsResponse;
import com.braretro.merchant.utils.RecyclerModelWrapper;
import com.braretro.merchant.utils.StringUtils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class MessageCrmAdapter extends RecyclerView.Adapter<MessageCrmAdapter.ViewHolder>
{
    private final int VIEW_TYPE_CLIENT_MESSAGE = 0;
    private final int VIEW_TYPE_MERCHANT_MESSAGE = 1;
    private final int VIEW_TYPE_DATE = 2;
    /**
     * The constructor replaces this empty list with the caller's list as given, so later changes
     * the caller makes to that list show up here once the adapter is notified.
     */
    private ArrayList<RecyclerModelWrapper<MyMessage>> mMessageList = new ArrayList<>();
    BaseActivity activity;
    ClientDetailsResponse mClientDetailsResponse;


    public MessageCrmAdapter(BaseActivity activity, ArrayList<RecyclerModelWrapper<MyMessage>> messageList, ClientDetailsResponse clientDetailsResponse)
    {
        mMessageList = messageList;
        this.activity = activity;
        mClientDetailsResponse = clientDetailsResponse;
    }

    @Override
    public int getItemViewType(int position) {

        RecyclerModelWrapper<MyMessage> msg = mMessageList.get(position);

        // A header row becomes a date row however its data is set; onBindViewHolder still reads
        // the message's created time for it, so header wrappers must carry a message.
        if (msg.isHeader())
            return VIEW_TYPE_DATE;

        // The ids are compared by their string forms, ignoring case. Any sender other than the
        // merchant, not just this client, is drawn as a client message.
        if (msg.getData().getMessageFromUserId().toString().equalsIgnoreCase(((activity).getMerchantProfile()).getUserId().toString())) {
            return VIEW_TYPE_MERCHANT_MESSAGE;
        }

        return VIEW_TYPE_CLIENT_MESSAGE;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each view type maps to its own layout, and all three share the one ViewHolder class.
        switch (viewType) {

            case VIEW_TYPE_CLIENT_MESSAGE:

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_receive_message, parent, false);
                return new ViewHolder(view);


            case VIEW_TYPE_MERCHANT_MESSAGE:

                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_send_message_list, parent, false);
                return new ViewHolder(view2);

            case VIEW_TYPE_DATE:

                View view3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_date_in_message, parent, false);
                return new ViewHolder(view3);

        }

        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // This value is taken for date rows too, because the date text comes from the wrapped
        // message's created time.
        final MyMessage msg = mMessageList.get(position).getData();

        if (holder.getItemViewType() == VIEW_TYPE_MERCHANT_MESSAGE) {

            holder.mTxtMerchantMessage.setText(msg.getMessageContent());

            // NO_CACHE makes each bind skip Picasso's disk cache and load through the network.
            Picasso.with(activity)
                    .load(AppConstants.Merchant_Logo_Images + (activity).getMerchantProfile().getLogoImage())
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .fit()
                    .placeholder(R.drawable.ic_placeholder).centerCrop()
                    .into(holder.mImgMerchant);

        } else if (holder.getItemViewType() == VIEW_TYPE_CLIENT_MESSAGE) {

            holder.mTxtClientMessage.setText(msg.getMessageContent());

            // The date is dropped before the conversion, so only the clock time is shifted. For
            // example, a created time of 14:05:00 becomes "02:05 PM" and is then passed on with
            // the "hh:mm a" pattern.
            Date date = StringUtils.getDateForString(msg.getCreatedAt().toString(), "yyyy-MM-dd HH:mm:ss");
            String timeStr = StringUtils.convertDateToStrTime(date, "hh:mm a");

            String converStr = StringUtils.utcToLocalWithoutDST(timeStr,"hh:mm a");

            holder.mTxtClientTime.setText("Sent " + converStr);

            // Every client row shows the same picture, taken from the client details given at
            // construction.
            Picasso.with(activity).load(AppConstants.Base_Image_Path_Client + mClientDetailsResponse.getClient().getClientDetails().getProfilePicture())
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .fit()
                    .placeholder(R.drawable.ic_placeholder).centerCrop()
                    .into(holder.mImgClient);

        } else {

            String dateText = StringUtils.convertDatetoStrinDateforDetail(msg.getCreatedAt());

            holder.mTxtDate.setText(dateText.toString());
        }
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }



    /**
     * One holder type serves all three layouts. Each field is looked up by id in whatever layout
     * was inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTxtClientMessage, mTxtMerchantMessage, mTxtClientTime, mTxtDate;

        public ImageView mImgClient, mImgMerchant;


        /**
         * findViewById returns null for ids the inflated layout lacks, so only the fields
         * belonging to this row's layout are non-null.
         */
        public ViewHolder(View v) {

            super(v);

            this.mTxtClientMessage = (TextView) v.findViewById(R.id.txtReceiveMessage);
            this.mTxtMerchantMessage = (TextView) v.findViewById(R.id.txtSendMessage);
            this.mImgClient = (ImageView) v.findViewById(R.id.imgreceiveMessage);
            this.mImgMerchant = (ImageView) v.findViewById(R.id.imageView);
            this.mTxtClientTime = (TextView) v.findViewById(R.id.txtSentTimeLabel);
            this.mTxtDate = (TextView) v.findViewById(R.id.txtDateInMessage);
        }
    }

}
