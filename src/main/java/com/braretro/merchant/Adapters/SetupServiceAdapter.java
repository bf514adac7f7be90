/*
 * Shows the services being set up. A list entry whose title is null is drawn as an "add" tile, and
 * every other entry is drawn as a service row. Tapping a service row starts AddServiceActivity
 * with that Service for editing under EDIT_SERVICE_REQUEST. Tapping the add tile starts
 * AddServiceActivity with no extra and request code 1, so the host activity's result handling
 * tells the two apart. Inactive services are drawn faded, and add() appends to the shared list and
 * refreshes the whole view.
 */
package com.braretro.merchant.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.R;
import com.braretro.merchant.activities.AddServiceActivity;
import com.braretro.merchant.activities.SetupServicesActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.models.Service;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class SetupServiceAdapter extends RecyclerView.Adapter<SetupServiceAdapter.ViewHolder> {

    Activity activity;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ADD_SERVICE = 0;
    private final int VIEW_TYPE_SHOW_SERVICE = 1;
    /**
     * The caller's list, held by reference. add() changes it in place.
     */
    private List<Service> serviceObjectList;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mServiceName;
        public TextView mCharges;
        public TextView mServiceduration;
        public TextView mDiscount;
        public ConstraintLayout mServiceList;
        public ImageView mProfileImage;


        public ViewHolder(View view) {
            super(view);
            mServiceName = (TextView) view.findViewById(R.id.txtServiceName);
            mServiceduration = (TextView) view.findViewById(R.id.txtServiceDuration);
            mCharges = (TextView) view.findViewById(R.id.txtServiceCost);
            mDiscount = (TextView) view.findViewById(R.id.txtDiscount);
            mProfileImage = (ImageView) view.findViewById(R.id.imgServiceImg);
            mServiceList = (ConstraintLayout) view.findViewById(R.id.layoutServiceList);
        }
    }

    /**
     * Create new  SetupServiceAdapter instance
     *
     * @param serviceObjectList
     */
    public SetupServiceAdapter(Activity activity, List<Service> serviceObjectList) {
        this.serviceObjectList = serviceObjectList;
        this.activity = activity;
    }


    /**
     * Appends to the shared list. notifyDataSetChanged rebinds every row, not just the new one.
     */
    public void add(Service service) {
        this.serviceObjectList.add(service);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // A null title marks the add-tile entry, so the add tile is any list entry without a
        // title.
        if (serviceObjectList.get(position).getTitle() == null) {
            itemViewType = VIEW_TYPE_ADD_SERVICE;
        } else {
            itemViewType = VIEW_TYPE_SHOW_SERVICE;
        }
        return itemViewType;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the same ViewHolder class. For the add tile, binding touches only
        // itemView, so the lookups that may not match that layout are never read.
        switch (viewType) {
            case VIEW_TYPE_ADD_SERVICE: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_add_stylist_adapter_item, parent, false);
                ViewHolder pvh = new ViewHolder(itemView);
                return pvh;
            }
            case VIEW_TYPE_SHOW_SERVICE: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_service_adapter_item, parent, false);
                ViewHolder pvh = new ViewHolder(itemView);
                return pvh;

            }
        }
        // Reached only for a view type other than the two above, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder.getItemViewType() == VIEW_TYPE_SHOW_SERVICE) {
            // An isActive value of "0" fades the row (image alpha 0.15, text alpha 0.2). Any other
            // value restores full opacity, which recycled holders need. The background colour is
            // set the same way in both branches.
            if (serviceObjectList.get(position).getIsActive().equalsIgnoreCase("0")) {
                holder.mProfileImage.setAlpha(0.15f);
                holder.mServiceName.setAlpha(0.2f);
                holder.mServiceduration.setAlpha(0.2f);
                holder.mDiscount.setAlpha(0.2f);
                holder.mCharges.setAlpha(0.2f);
                holder.mServiceList.setBackgroundColor(activity.getResources().getColor(R.color.indigo_bg));
            } else {
                holder.mProfileImage.setAlpha(1f);
                holder.mServiceName.setAlpha(1f);
                holder.mServiceduration.setAlpha(1f);
                holder.mDiscount.setAlpha(1f);
                holder.mCharges.setAlpha(1f);
                holder.mServiceList.setBackgroundColor(activity.getResources().getColor(R.color.indigo_bg));
            }
            final Service service = serviceObjectList.get(position);
            holder.mServiceName.setText(service.getTitle());
            // "1" gives "1 hour", and any other value, for example "45", gives "45 min".
            if (service.getMinDuration().equalsIgnoreCase("1")) {
                holder.mServiceduration.setText(service.getMinDuration() + " hour");
            } else {
                holder.mServiceduration.setText(service.getMinDuration() + " min");
            }
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            holder.mCharges.setText("$" + service.getCost());
            // A discount of "15" becomes "15% Discount". When the flag is not "1", the text is
            // cleared but the view stays visible.
            if (service.getIsDiscountActive().equalsIgnoreCase("1")) {
                holder.mDiscount.setText(service.getDiscount().concat("% Discount"));
            } else {
                holder.mDiscount.setText("");
            }

            if (serviceObjectList.get(position).getLogoImage() != null && !serviceObjectList.get(position).getLogoImage().equals("")) {
                // NO_CACHE makes Picasso skip its disk-cache lookup and fetch the logo over the
                // network.
                Picasso.with(activity)
                        .load(AppConstants.SERVICE_LOGO_PATH + serviceObjectList.get(position).getLogoImage()).networkPolicy(NetworkPolicy.NO_CACHE)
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


            // The listener is reattached on every bind so it captures the service now shown in
            // this holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SetupServiceAdapter.this.activity, AddServiceActivity.class);
                    intent.putExtra("service", service);
                    activity.startActivityForResult(intent, SetupServicesActivity.EDIT_SERVICE_REQUEST);
                }
            });
        } else {
            // The add tile opens an empty AddServiceActivity with request code 1.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SetupServiceAdapter.this.activity, AddServiceActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return serviceObjectList.size();
    }
}
