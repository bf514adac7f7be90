/*
 * Shows a list of services in a RecyclerView, one row each with title, duration, cost, optional
 * discount, a checkbox and a logo. The adapter only reads the list it is given, so each checkbox
 * shows the service's selected flag as it stands at bind time. Logos load through Picasso from a
 * base path plus the service's file name, with a placeholder drawable when no file name is set.
 */
package com.braretro.merchant.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.R;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.models.Service;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class SelectServicesAdapter extends RecyclerView.Adapter<SelectServicesAdapter.ViewHolder> {

    Activity activity;
    /**
     * Holds the caller's list by reference, so items the caller changes show up after the next
     * notify call.
     */
    private List<Service> serviceObjectList;

    /**
     * Looks up the row's child views once per inflated row so binding does no repeated view
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mServiceName;
        public TextView mCharges;
        public ImageView mProfileImage;
        public CheckBox mCheckBox;
        public TextView mServiceduration;
        public TextView mDiscount;


        public ViewHolder(View view) {
            super(view);
            mServiceName = (TextView) view.findViewById(R.id.txtServiceName);
            mServiceduration = (TextView) view.findViewById(R.id.txtServiceDuration);
            mCharges = (TextView) view.findViewById(R.id.txtServiceCost);
            mDiscount=(TextView) view.findViewById(R.id.txtDiscount);
            mProfileImage = (ImageView) view.findViewById(R.id.imgServiceImg);
            mCheckBox = (CheckBox) view.findViewById(R.id.radioSelect);
        }
    }


    public SelectServicesAdapter(Activity activity, List<Service> serviceObjectList) {
        this.serviceObjectList = serviceObjectList;
        this.activity = activity;
    }

    @Override
    public SelectServicesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_select_service_adapter_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Service mService = serviceObjectList.get(position);
        holder.mServiceName.setText(mService.getTitle().toString());

        // Duration arrives as a string. Exactly "1" becomes "1 hour", and any other value, for
        // example "30", becomes "30 mins".
        if (mService.getMinDuration().toString().equalsIgnoreCase("1")) {
            holder.mServiceduration.setText(mService.getMinDuration() + " hour");
        } else {
            holder.mServiceduration.setText(mService.getMinDuration() + " mins");
        }

        DecimalFormat mDecimalFormat = new DecimalFormat("##.##");
        holder.mCharges.setText("$"+mService.getCost());
        // The discount flag is the string "1". A discount of "10" shows "10% discount". Any other
        // flag clears the text and sets the view INVISIBLE, so the row keeps its layout space.
        if (mService.getIsDiscountActive().equalsIgnoreCase("1")) {
            holder.mDiscount.setText(mService.getDiscount() + "% discount");
            holder.mDiscount.setVisibility(View.VISIBLE);
        } else {

            holder.mDiscount.setText("");
            holder.mDiscount.setVisibility(View.INVISIBLE);
        }

        // Both states are set because holders are recycled, so a checked box from an earlier row
        // would otherwise remain.
        if (mService.getSelected()) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }


        // A null or empty logo name uses the placeholder. fit() waits until the ImageView is
        // measured, and centerCrop() fills it without distortion.
        if (serviceObjectList.get(position).getLogoImage() != null && !serviceObjectList.get(position).getLogoImage().equals("")) {
            Picasso.with(activity)
                    .load(AppConstants.SERVICE_LOGO_PATH + serviceObjectList.get(position).getLogoImage())
                    .fit()
                    .centerCrop()
                    .into(holder.mProfileImage);
        } else {
            Picasso.with(activity)
                    .load(R.drawable.ic_placeholder_square)
                    .fit()
                    .centerCrop()
                    .into(holder.mProfileImage);
        }
    }


    @Override
    public int getItemCount() {
        return serviceObjectList.size();
    }

}
