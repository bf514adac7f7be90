/*
 * Shows stylists as rows with full name and photo and lets the user tick at most one, optionally
 * narrowed to the stylists that offer a given service. Rows are drawn from filteredList, a
 * separate list filled from stylistObjectList, so filtering leaves the caller's list unchanged.
 * Selection is kept as a selected flag on each Stylist plus lastChecked, an index into
 * filteredList. Every tap is reported to the listener with the Stylist object and its new state,
 * and is followed by a full rebind. filterByService and clearSericeFilter rebuild filteredList and
 * rebind.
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
import com.braretro.merchant.models.AssociatedService;
import com.braretro.merchant.models.Service;
import com.braretro.merchant.models.Stylist;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AppointmentSelectStylistAdapter extends RecyclerView.Adapter<AppointmentSelectStylistAdapter.ViewHolder> {

    private final int VIEW_TYPE_SHOW_STYLIST = 1;
    Activity activity;
    private List<Stylist> stylistObjectList;
    /**
     * Rows currently shown; positions, getItemCount and lastChecked all refer to this list, not to
     * stylistObjectList.
     */
    private List<Stylist> filteredList = new ArrayList<>();
    private OnStylistCheckChangedListener mListener;

    /**
     * Index into filteredList of the selected stylist, or -1 for none.
     */
    private int lastChecked = -1;
    private ViewHolder lastCheckedHolder = null;


    public AppointmentSelectStylistAdapter(Activity activity, List<Stylist> stylistObjectList, OnStylistCheckChangedListener listener) {
        this.stylistObjectList = stylistObjectList;
        this.activity = activity;
        this.mListener = listener;
        // Copying the elements makes filteredList a separate list that can be cleared without
        // emptying stylistObjectList; the Stylist objects themselves are shared.
        this.filteredList.addAll(stylistObjectList);
    }

    @Override
    public AppointmentSelectStylistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        switch (viewType) {
            case VIEW_TYPE_SHOW_STYLIST:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_choose_stylist_adapter_item, parent, false);
                ViewHolder vh = new ViewHolder(v);
                return vh;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final AppointmentSelectStylistAdapter.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == VIEW_TYPE_SHOW_STYLIST) {
            Stylist stylistObject = filteredList.get(position);
            // The name is the first and last name joined by one space.
            holder.mStylistName.setText(stylistObject.getFname() + " " + stylistObject.getLname());
            // Hides the divider under the last visible row, which depends on the current filter.
            if (position == filteredList.size() - 1) {
                holder.bottomBorder.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomBorder.setVisibility(View.VISIBLE);
            }
            // A nonempty image name is appended to the stylist image base path and loaded with
            // NO_CACHE; otherwise the placeholder drawable is shown.
            if (stylistObject.getProfileImage() != null && !stylistObject.getProfileImage().equals("")) {
                Picasso.with(activity)
                        .load(AppConstants.STYLIST_IMAGE_BASE_PATH
                                + stylistObject.getProfileImage())
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .fit()
                        .centerCrop()
                        .into(holder.mProfileImage);
            } else {
                Picasso.with(activity).load(R.drawable.ic_placeholder)
                        .fit()
                        .centerCrop()
                        .into(holder.mProfileImage);
            }
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A hidden check icon means the tapped stylist is not selected, so the tap
                    // selects it; otherwise the tap clears it.
                    if (holder.imgStylistChecked.getVisibility() == View.INVISIBLE) {
                        if (lastCheckedHolder != null &&
                                lastCheckedHolder.getAdapterPosition() == lastChecked) {
                            lastCheckedHolder.imgStylistChecked.setVisibility(View.INVISIBLE);
                        }
                        // The position is read at click time, so it indexes filteredList as it
                        // stands when the row is tapped.
                        setSelectedPosition(holder.getAdapterPosition());
                        lastCheckedHolder = holder;
                        notifyDataSetChanged();
                    } else {
                        deselectPosition(holder.getAdapterPosition());
                        lastCheckedHolder = null;
                        notifyDataSetChanged();
                    }
                }
            });

            // Drawing the icon from the Stylist flag on every bind keeps recycled holders in step
            // with the data.
            if (stylistObject.getSelected()) {
                holder.imgStylistChecked.setVisibility(View.VISIBLE);
            } else {
                holder.imgStylistChecked.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Selects index, then unselects the previous choice and reports it to the listener before
     * reporting the new one. For example, with lastChecked 0 and a tap on row 2, the listener gets
     * (stylist 0, false) then (stylist 2, true).
     */
    private void setSelectedPosition(int index) {
        filteredList.get(index).setSelected(true);
        if (lastChecked != -1) {
            filteredList.get(lastChecked).setSelected(false);
            mListener.onStylistCheckChanged(filteredList.get(lastChecked), false);
        }
        mListener.onStylistCheckChanged(filteredList.get(index), true);
        lastChecked = index;
    }

    /**
     * Resets lastChecked only if index was the recorded choice; the listener always gets the
     * deselected stylist with false.
     */
    private void deselectPosition(int index) {
        filteredList.get(index).setSelected(false);

        if (lastChecked == index) {
            lastChecked = -1;
        }

        mListener.onStylistCheckChanged(filteredList.get(index), false);
    }

    /**
     * Returns null when nothing is selected; otherwise returns the filteredList entry at
     * lastChecked.
     */
    public Stylist getSelectedStylist() {
        if (lastChecked == -1) {
            return null;
        }

        return filteredList.get(lastChecked);
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_SHOW_STYLIST;
    }

    /**
     * Keeps the stylists whose associated services contain an entry with the same id as service,
     * compared with equals. A stylist offering services 4 and 7 stays for service 7 and is dropped
     * for service 5. The inner loop checks every entry even after a match.
     */
    public void filterByService(Service service) {
        filteredList.clear();
        for (Stylist stylistObject : stylistObjectList) {
            boolean canProvideService = false;
            List<AssociatedService> services = stylistObject.getAssociatedServices();
            for (AssociatedService currService : services) {
                if (currService.getId().equals(service.getId())) {
                    canProvideService = true;
                }
            }

            if (canProvideService) {
                filteredList.add(stylistObject);
            }

        }

        notifyDataSetChanged();
    }

    /**
     * Drops the recorded selection index and holder and shows every stylist again.
     */
    public void clearSericeFilter() {
        filteredList.clear();
        lastChecked = -1;
        lastCheckedHolder = null;
        filteredList.addAll(stylistObjectList);
        notifyDataSetChanged();
    }

    /**
     * Receives the Stylist object rather than a position, so the value still identifies the
     * stylist when the filter moves rows.
     */
    public interface OnStylistCheckChangedListener {
        void onStylistCheckChanged(Stylist stylistObject, boolean isChecked);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mStylistName;
        TextView mStylistLabel;
        ImageView mProfileImage;
        View bottomBorder;
        ImageView imgStylistChecked;
        View root;

        public ViewHolder(View view) {
            super(view);
            root = view;
            mStylistName = (TextView) view.findViewById(R.id.txtStylistName);
            mStylistLabel = (TextView) view.findViewById(R.id.txtStylistLabel);
            mProfileImage = (ImageView) view.findViewById(R.id.imgStylistImg);
            bottomBorder = view.findViewById(R.id.bottomBorder);
            imgStylistChecked = (ImageView) view.findViewById(R.id.imgStylistChecked);
        }
    }
}
