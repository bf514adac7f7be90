/*
 * Shows a list of DashboardStylist entries, each row with a name and a profile image, and lets the
 * user pick one. onBindViewHolder styles each row from the entry's selected flag. It loads the
 * image through Picasso from one of two base paths, chosen by whether the entry is a stylist. A
 * single shared click listener finds the tapped row through the holder stored in the row view's
 * tag. It hands that entry to DashboardActivity.setSelectedDashStylist, rebinds the list and pops
 * the activity's back stack.
 */
package com.braretro.merchant.Adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.R;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.models.DashboardStylist;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DashStylistListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private DashboardActivity mActivity;
    /**
     * The constructor always replaces this empty list with the caller's list, which is kept by
     * reference and indexed by adapter position.
     */
    private ArrayList<DashboardStylist> mList = new ArrayList<>();
    /**
     * One listener instance serves every row. It tells rows apart by the holder in the view's tag
     * rather than by a captured position.
     */
    private OnItemClickListener mClickListener;

    public DashStylistListAdapter(DashboardActivity activity, ArrayList<DashboardStylist> dataSet) {
        this.mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        this.mList = dataSet;
        mClickListener = new OnItemClickListener();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = mInflater.inflate(R.layout.salon_dropdown_list_item, parent, false);
        return new ListItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the first row hides its top border, so lines appear only between rows: position 0
        // gets GONE, and positions 1 and up get VISIBLE.
        DashboardStylist data = mList.get(position);
        ((ListItemHolder) holder).topBorder.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ((ListItemHolder) holder).rootView.setTag(holder);
        ((ListItemHolder) holder).rootView.setOnClickListener(mClickListener);
        // Both branches set both typeface and colour because holders are reused. A selected entry
        // gets a bold white name and a visible check image. Any other entry gets regular weight in
        // grey 0xff656565 with the image gone.
        if (data.isSelected()) {
            ((ListItemHolder) holder).txtName.setTypeface(Typeface.DEFAULT_BOLD);
            ((ListItemHolder) holder).txtName.setTextColor(Color.WHITE);
        } else {
            ((ListItemHolder) holder).txtName.setTypeface(Typeface.DEFAULT);
            ((ListItemHolder) holder).txtName.setTextColor(0xff656565);
        }
        ((ListItemHolder) holder).imgSelected.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
        ((ListItemHolder) holder).txtName.setText(data.getName());
        // A stylist loads from the stylist image path and any other entry loads from the merchant
        // logo path. A null or empty file name loads the placeholder drawable instead, which
        // replaces whatever image a recycled row still showed.
        if (data.isStylist()) {
            if (data.getProfileImage() != null && !data.getProfileImage().equals(""))
                Picasso.with(mActivity).load(AppConstants.STYLIST_IMAGE_BASE_PATH + data.getProfileImage()).fit().centerCrop().into(((ListItemHolder) holder).imgProfileImage);
            else
                Picasso.with(mActivity).load(R.drawable.ic_placeholder).fit().centerCrop().into(((ListItemHolder) holder).imgProfileImage);

        } else {
            if (data.getProfileImage() != null && !data.getProfileImage().equals(""))
                Picasso.with(mActivity).load(AppConstants.Merchant_Logo_Images + data.getProfileImage()).fit().centerCrop().into(((ListItemHolder) holder).imgProfileImage);
            else
                Picasso.with(mActivity).load(R.drawable.ic_placeholder).fit().centerCrop().into(((ListItemHolder) holder).imgProfileImage);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's child views once per inflated row so binding avoids repeated findViewById
     * calls.
     */
    private class ListItemHolder extends RecyclerView.ViewHolder {
        View topBorder;
        View rootView;
        ImageView imgProfileImage;
        TextView txtName;
        ImageView imgSelected;


        ListItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            topBorder = itemView.findViewById(R.id.topBorder);
            imgProfileImage = (ImageView) itemView.findViewById(R.id.imgProfileImage);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);

        }
    }

    private class OnItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The holder was stored as the tag during binding. getAdapterPosition gives the row's
            // place at click time, so the entry matches even if rows have shifted since binding.
            ListItemHolder holder = (ListItemHolder) v.getTag();
            DashboardStylist item = mList.get(holder.getAdapterPosition());
            mActivity.setSelectedDashStylist(item);
            // Rebinds every row so they repaint from the entries' current selected flags. Then the
            // top entry of the activity's fragment back stack is popped.
            notifyDataSetChanged();
            mActivity.getSupportFragmentManager().popBackStack();
        }
    }


}
