/*
 * Lists stylists. A null first name marks an "add" tile, and every other entry is a swipeable row
 * with a delete button. Tapping delete records the row's position in deletePosition, shows a
 * loading dialog and calls the delete API. DeleteStylistApiListener then removes that row on a
 * "successful" status or shows an error dialog. isLayoutSwiped is shared between the swipe
 * listener and the row click listener, so a tap ending a swipe does not also open the editor.
 * Right swipe is disabled for the individual role, and the edit screen opened depends on whether
 * the host is DashboardActivity.
 */
package com.braretro.merchant.Adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.AddStylistActivity;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.EditManageStylistActivity;
import com.braretro.merchant.activities.SetupStylistActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.Stylist;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.Error;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class SetupStyleAdapter extends RecyclerView.Adapter<SetupStyleAdapter.ViewHolder> {

    /**
     * Supplies the current user's role, string resources and the fragment manager for dialogs.
     */
    BaseActivity activity;
    /**
     * Set when any row starts a swipe and cleared by the next row tap, which is then consumed
     * without opening an editor.
     */
    boolean isLayoutSwiped = false;
    /**
     * Holds one swipe offset per stylist, each set to 0 at construction. add() appends an entry
     * set to 0.
     */
    ArrayList<Integer> itemsOffset;
    /**
     * View-type codes chosen by getItemViewType from whether the first name is null.
     */
    private final int VIEW_TYPE_ADD_STYLIST = 0;
    private final int VIEW_TYPE_SHOW_STYLIST = 1;
    private List<Stylist> stylistList;
    /**
     * Stays -1 until a delete is tapped. It then holds the adapter position the API response
     * removes, and a second tap before the response overwrites it.
     */
    int deletePosition = -1;
    /**
     * One instance serves as both the success and error callback for every delete request.
     */
    DeleteStylistApiListener mDeleteStylistApiListener = new DeleteStylistApiListener();
    /**
     * Created once and reused for every delete, so isAdded() can prevent showing it twice.
     */
    private LoadingDialogFragment mLoadingFragment;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mStylistName;
        public ImageView mProfileImage;
        public View mBtnDeleteStylist;
        public SwipeLayout mSwipeStylistLayout;

        /**
         * Both layouts use this holder. For the add tile only itemView is used, so lookups the add
         * layout lacks are never read.
         */
        public ViewHolder(View view) {
            super(view);
            mStylistName = (TextView) view.findViewById(R.id.txtClientName);
            mProfileImage = (ImageView) view.findViewById(R.id.imgClientImage);
            mBtnDeleteStylist = view.findViewById(R.id.btnActionDelete);
            mSwipeStylistLayout = (SwipeLayout) view.findViewById(R.id.layoutSwipeStylistList);
        }
    }

    /**
     * Create new  SetupStyleAdapter instance
     *
     * @param stylistList
     */
    public SetupStyleAdapter(BaseActivity activity, List<Stylist> stylistList) {
        // One zero offset is added per stylist, so itemsOffset indexes line up with stylistList
        // positions.
        this.stylistList = stylistList;
        this.activity = activity;
        itemsOffset = new ArrayList<>();
        mLoadingFragment = new LoadingDialogFragment();
        for (Stylist stylist : stylistList) {
            itemsOffset.add(0);
        }
    }


    /**
     * Adds an offset entry as well, which keeps the two lists the same length for setOffset in
     * binding.
     */
    public void add(Stylist stylist) {
        this.stylistList.add(stylist);
        itemsOffset.add(0);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        if (stylistList.get(position).getFname() == null) {
            itemViewType = VIEW_TYPE_ADD_STYLIST;
        } else {
            itemViewType = VIEW_TYPE_SHOW_STYLIST;
        }
        return itemViewType;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the add-tile layout or the stylist row layout by view type. null is returned
        // only for a type getItemViewType never produces.
        switch (viewType) {
            case VIEW_TYPE_ADD_STYLIST: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_add_service_adapter_item, parent, false);
                ViewHolder pvh = new ViewHolder(itemView);
                return pvh;
            }
            case VIEW_TYPE_SHOW_STYLIST: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_stylist_adapter_item, parent, false);
                ViewHolder pvh = new ViewHolder(itemView);
                return pvh;

            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder.getItemViewType() == VIEW_TYPE_SHOW_STYLIST) {
            // The role is compared with the roleIndividual string resource. A match turns right
            // swipe off, and any other role turns it on, which recycled holders need.
            if (activity.getUser_2().getRole().equals(activity.getString(R.string.roleIndividual)))
                 holder.mSwipeStylistLayout.setRightSwipeEnabled(false);
             else
                holder.mSwipeStylistLayout.setRightSwipeEnabled(true);

            // Restores the row's stored swipe offset. This is skipped when no offsets are
            // stored.
            if (itemsOffset.size() != 0)
                holder.mSwipeStylistLayout.setOffset(itemsOffset.get(position));
            final Stylist stylist = stylistList.get(position);
            // The display name is first name, a space, then last name, as stored.
            holder.mStylistName.setText(stylist.getFname() + " " + stylist.getLname());
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            // A null or empty image name uses the placeholder. Otherwise the image is fetched with
            // NO_CACHE, skipping Picasso's disk cache, and the placeholder shows while it loads.
            if (stylistList.get(position).getProfileImage() != null && !stylistList.get(position).getProfileImage().equals("")) {
                Picasso.with(activity)
                        .load(AppConstants.STYLIST_IMAGE_BASE_PATH + stylistList.get(position).getProfileImage()).networkPolicy(NetworkPolicy.NO_CACHE)
                        .fit()
                        .placeholder(R.drawable.ic_placeholder)
                        .centerCrop()
                        .into(holder.mProfileImage);
            } else {
                Picasso.with(activity)
                        .load(R.drawable.ic_placeholder)
                        .fit()
                        .centerCrop()
                        .into(holder.mProfileImage);
            }

            // getAdapterPosition() is read at click time instead of the bound position, so the id
            // and deletePosition match the row's current place in the list.
            holder.mBtnDeleteStylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = stylistList.get(holder.getAdapterPosition()).getId();
                    deletePosition = holder.getAdapterPosition();

                    // Showing a DialogFragment that is already added throws, so a second delete
                    // tap during a request does not reopen it.
                    if (!mLoadingFragment.isAdded())
                        mLoadingFragment.show(activity.getSupportFragmentManager(), "loading");
                    BrareTroApi.getInstance().deleteStylist(activity, id, mDeleteStylistApiListener, mDeleteStylistApiListener);
                }
            });

            // Only the start of a swipe matters here. It sets isLayoutSwiped so the click that
            // follows is ignored.
            holder.mSwipeStylistLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
                @Override
                public void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight) {

                    isLayoutSwiped = true;
                }

                @Override
                public void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight) {

                }

                @Override
                public void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {

                }

                @Override
                public void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {

                }
            });
            // Example: after a swipe begins, the first tap on any row only clears the flag, and
            // the next tap opens an editor. Inside DashboardActivity the editor is
            // EditManageStylistActivity, and elsewhere it is AddStylistActivity, both with the
            // stylist extra and EDIT_STYLIST_REQUEST.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLayoutSwiped) {
                        isLayoutSwiped = false;
                    } else if (activity instanceof DashboardActivity) {
                        Intent intent = new Intent(activity, EditManageStylistActivity.class);
                        intent.putExtra("stylist", (Serializable) stylistList.get(holder.getAdapterPosition()));
                        activity.startActivityForResult(intent, SetupStylistActivity.EDIT_STYLIST_REQUEST);
                    } else {
                        Intent intent = new Intent(activity, AddStylistActivity.class);
                        intent.putExtra("stylist", (Serializable) stylistList.get(holder.getAdapterPosition()));
                        activity.startActivityForResult(intent, SetupStylistActivity.EDIT_STYLIST_REQUEST);
                    }
                }
            });
        } else {
            // The add tile starts AddStylistActivity with no extra and request code 1.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, AddStylistActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            });
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        int position = holder.getAdapterPosition();
    }

    @Override
    public int getItemCount() {
        return stylistList.size();
    }

    /**
     * Handles the delete API's replies for the row stored in deletePosition.
     */
    private class DeleteStylistApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
            // state.
            mLoadingFragment.dismissAllowingStateLoss();
            // A non-null networkResponse means the server answered, so its status code is shown. A
            // null one means no reply, so a connection message is shown instead.
            ErrorDialogFragment.newInstance(
                    "Error!",
                    (volleyError.networkResponse != null) ? "Something went wrong on the server.\nStatus Code : " + volleyError.networkResponse.statusCode : "Please check your internet connection.",
                    false).show(activity.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            if (activity == null) return;
            mLoadingFragment.dismissAllowingStateLoss();
            try {
                // Only the status "successful" removes the row. notifyItemRemoved updates just
                // that position. A missing "status" key throws a JSONException, which is only
                // printed, after the loading dialog is already closed.
                if (response.getString("status").equals("successful")) {
                    ErrorDialogFragment.newInstance("Success", "Stylist deleted successfully.", false).show(activity.getSupportFragmentManager(), "success");
                    stylistList.remove(deletePosition);
                    notifyItemRemoved(deletePosition);
                } else {
                    // Reads the whole reply as an Error. Details ["a","b"] give "a\nb\n", each
                    // followed by a newline. When the details are null, the status message is used
                    // instead.
                    Error errorBody = new Gson().fromJson(response.toString(), Error.class);
                    String errorStrings = "";
                    if (errorBody.getErrorDetails() != null) {
                        for (String s : errorBody.getErrorDetails())
                            errorStrings = errorStrings.concat(s).concat("\n");
                    } else
                        errorStrings = errorBody.getStatusMessage();
                    ErrorDialogFragment.newInstance("Error!", errorStrings, false).show(activity.getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
