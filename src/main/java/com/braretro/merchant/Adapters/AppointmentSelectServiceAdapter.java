/*
 * Shows a list of services as rows with name, duration, price, discount and logo, and lets the
 * user tick at most one of them. The selection lives in two places: the selected flag on each
 * Service and the index lastChecked. A row tap changes the flag through setSelectedPosition or
 * deselectPosition, which report each change to the listener. notifyDataSetChanged then rebinds
 * every row, so the check icons are redrawn from the flags. getSelectedService reads the current
 * choice through lastChecked.
 */
package com.braretro.merchant.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.R;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.models.Service;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AppointmentSelectServiceAdapter extends RecyclerView.Adapter<AppointmentSelectServiceAdapter.ViewHolder>{

    private final int VIEW_TYPE_SHOW_SERVICE = 1;
    private Activity activity;
    private List<Service> serviceObjectList;
    private OnServiceCheckChangedListener mListener;
    /**
     * Index in serviceObjectList of the service currently selected, or -1 when none is;
     * setSelectedPosition uses it to clear the previous choice.
     */
    private int lastChecked = -1;
    /**
     * Holder of the row tapped last; before a new selection is made, its icon is hidden directly
     * if it still shows the item at lastChecked.
     */
    private ViewHolder lastCheckedHolder = null;

    // Provide a suitable constructor (depends on the kind of dataset)
    public AppointmentSelectServiceAdapter(Activity activity, List<Service> serviceObjectList, OnServiceCheckChangedListener listener) {
        // The list is kept by reference, so add and setSelected change the caller's list and its
        // Service objects.
        this.serviceObjectList = serviceObjectList;
        this.activity = activity;
        this.mListener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AppointmentSelectServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                         int viewType) {
        // create a new view
        switch (viewType) {

            // getItemViewType returns only this type, so every row is created here with the
            // service item layout.
            case VIEW_TYPE_SHOW_SERVICE:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_choose_service_adapter_item, parent, false);
                ViewHolder vh = new ViewHolder(v);
                return vh;

        }
        return null;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final AppointmentSelectServiceAdapter.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        if (holder.getItemViewType() == VIEW_TYPE_SHOW_SERVICE) {

            // The last row hides its divider; with three services, only position 2 does.
            if (position == serviceObjectList.size() - 1) {
                holder.bottomBorder.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomBorder.setVisibility(View.VISIBLE);
            }

            final Service event = serviceObjectList.get(position);
            holder.mServiceName.setText(event.getTitle());

            // A minimum duration of "1" is shown as "1 hour"; any other value is taken as minutes,
            // so "45" shows "45 min".
            if (event.getMinDuration().equalsIgnoreCase("1")) {
                holder.mServiceduration.setText(String.format("%s hour", event.getMinDuration()));
            } else {
                holder.mServiceduration.setText(String.format("%s min", event.getMinDuration()));
            }

            holder.mCharges.setText("$" + event.getCost());
            // The discount text appears only when the active flag is "1", so a discount of "20"
            // reads "20% Discount". Otherwise the field is cleared, so a recycled row keeps no old
            // text.
            if (event.getIsDiscountActive().equalsIgnoreCase("1")) {
                holder.mDiscount.setText(event.getDiscount().concat("% Discount"));
            } else {
                holder.mDiscount.setText("");
            }

            if (serviceObjectList.get(position).getLogoImage() != null &&
                    !serviceObjectList.get(position).getLogoImage().equals("")) {
                // A nonempty logo name is appended to the service logo base path and fetched with
                // NO_CACHE, skipping the disk cache; rows without a logo show the square
                // placeholder.
                Picasso.with(activity)
                        .load(AppConstants.SERVICE_LOGO_PATH + serviceObjectList.get(position).getLogoImage())
                        .networkPolicy(NetworkPolicy.NO_CACHE)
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

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon's visibility decides whether this tap selects or deselects; binding
                    // sets it from the Service flag.
                    if (holder.imgServiceChecked.getVisibility() == View.INVISIBLE) {
                        if (lastCheckedHolder != null &&
                                lastCheckedHolder.getAdapterPosition() == lastChecked) {
                            lastCheckedHolder.imgServiceChecked.setVisibility(View.INVISIBLE);
                        }
                        // getAdapterPosition is read at click time rather than using the bound
                        // position, so the index stays right if rows moved since binding.
                        setSelectedPosition(holder.getAdapterPosition());
                        lastCheckedHolder = holder;
                        // Rebinding all rows is what updates the icon of the previously selected
                        // row, whose holder may have been recycled.
                        notifyDataSetChanged();

                    } else {
                        deselectPosition(holder.getAdapterPosition());
                        lastCheckedHolder = null;
                        notifyDataSetChanged();
                    }
                }
            });

            // Setting the icon both ways on every bind keeps a recycled holder from showing
            // another service's check.
            if (event.getSelected()) {
                holder.imgServiceChecked.setVisibility(View.VISIBLE);
            } else {
                holder.imgServiceChecked.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Marks index selected, then unselects the previous choice and tells the listener false for it
     * before true for the new one. For example, with lastChecked 1 and a tap on row 3, the
     * listener gets (1, false) then (3, true), and lastChecked becomes 3.
     */
    private void setSelectedPosition(int index) {
        serviceObjectList.get(index).setSelected(true);

        if (lastChecked != -1) {
            serviceObjectList.get(lastChecked).setSelected(false);
            mListener.onServiceCheckChanged(lastChecked, false);
        }
        mListener.onServiceCheckChanged(index, true);
        lastChecked = index;
    }

    /**
     * Clears the flag and resets lastChecked only when index was the recorded choice, then reports
     * (index, false).
     */
    private void deselectPosition(int index) {
        serviceObjectList.get(index).setSelected(false);

        if (lastChecked == index) {
            lastChecked = -1;
        }
        mListener.onServiceCheckChanged(index, false);
    }

    /**
     * Returns null when nothing is selected; otherwise returns the service at lastChecked.
     */
    public Service getSelectedService() {
        if (lastChecked == -1) {
            return null;
        }

        return serviceObjectList.get(lastChecked);
    }

    @Override
    public int getItemCount() {
        return serviceObjectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_SHOW_SERVICE;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mServiceName;
        TextView mServiceduration;
        TextView mCharges, mDiscount;
        ImageView mProfileImage;
        View bottomBorder;
        ImageView imgServiceChecked;
        View root;

        public ViewHolder(View view) {
            super(view);
            root = view;
            mServiceName = view.findViewById(R.id.txtServiceName);
            mServiceduration = view.findViewById(R.id.txtServiceDuration);
            mCharges = view.findViewById(R.id.txtServiceCost);
            mDiscount = view.findViewById(R.id.txtDiscount);
            mProfileImage = view.findViewById(R.id.imgServiceImg);
            bottomBorder = view.findViewById(R.id.bottomBorder);
            imgServiceChecked = (ImageView) view.findViewById(R.id.imgServiceChecked);
        }
    }

    /**
     * Appends to the shared list and rebinds all rows, so the previous last row gets its divider
     * back.
     */
    public void add(Service model) {
        serviceObjectList.add(model);
        notifyDataSetChanged();
    }

    /**
     * Called with the list index and new checked state of each service whose selection changes.
     */
    public interface OnServiceCheckChangedListener {
        void onServiceCheckChanged(int index, boolean isChecked);
    }
}
