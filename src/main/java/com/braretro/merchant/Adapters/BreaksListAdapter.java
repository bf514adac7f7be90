/*
 * Shows a stylist's breaks as a RecyclerView list that mixes date header rows with break rows,
 * chosen per item by the wrapper's isHeader flag. A break row is drawn in one of three ways: as a
 * multi-day date or date range, as a single-day time span, or as a single date when it has no
 * times. Swiping a row reveals edit and delete buttons. Edit opens EditBreakActivity for a result
 * through the host StylistBreakListActivity. Delete asks for confirmation, shows a shared loading
 * dialog and calls BrareTroApi.deleteBreak, whose reply goes to DeleteBreakApiListener, which
 * either reloads the host's list or shows an error dialog. Each row's swipe offset is stored by
 * position in itemsOffset when the row detaches and is reapplied when it is bound.
 */
package com.braretro.merchant.Adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.EditBreakActivity;
import com.braretro.merchant.activities.StylistBreakListActivity;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.BreakDetails;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.utils.RecyclerModelWrapper;
import com.braretro.merchant.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class BreaksListAdapter extends RecyclerView.Adapter {

    /**
     * Codes returned by getItemViewType and switched on in onCreateViewHolder; their values only
     * need to differ from each other.
     */
    private static final int VIEW_TYPE_HEADER = 321;
    private static final int VIEW_TYPE_DATA = 123;
    private final LayoutInflater mInflater;
    private StylistBreakListActivity mActivity;
    private ArrayList<RecyclerModelWrapper<BreakDetails>> mList = new ArrayList<>();
    /**
     * "yyyy-MM-dd" matches the date strings in BreakDetails, so today can be compared with
     * getFromDate by plain string equality.
     */
    private SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Fixed when the adapter is built, like dateToday below; rows bound after midnight still
     * compare against the construction day.
     */
    private String today = serverFormat.format(new Date());
    /**
     * The current instant, not midnight, so a break's start time is compared to the exact moment
     * the adapter was created.
     */
    private Date dateToday = new Date();
    /**
     * One dialog instance is reused for every delete; isAdded is checked before showing it so it
     * is not added twice.
     */
    private LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    private int deletePosition = -1;
    /**
     * A single object serves as both the success and error callback of deleteBreak, so both paths
     * dismiss the same loading dialog.
     */
    private DeleteBreakApiListener mDeleteListener = new DeleteBreakApiListener();
    /**
     * Swipe offset per adapter position, sized from the list at construction and all zero at first
     * (closed); written in onViewDetachedFromWindow and restored in onBindViewHolder so a recycled
     * holder shows its new row's swipe state, not the old one's.
     */
    private int[] itemsOffset;

    /**
     * The list is kept by reference, so later changes the caller makes to it show up here without
     * a copy.
     */
    public BreaksListAdapter(StylistBreakListActivity mActivity, ArrayList<RecyclerModelWrapper<BreakDetails>> mList) {
        this.mActivity = mActivity;
        this.mList = mList;
        mInflater = LayoutInflater.from(mActivity);
        itemsOffset = new int[this.mList.size()];
    }

    @Override
    public int getItemViewType(int position) {
        if (mList.get(position).isHeader()) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View headerView = mInflater.inflate(R.layout.layout_break_header_item, parent, false);
                return new HeaderViewHolder(headerView);

            case VIEW_TYPE_DATA:
                View dataView = mInflater.inflate(R.layout.layout_taking_break_list_item, parent, false);
                return new DataViewHolder(dataView);
        }

        // Reached only for a view type other than the two constants above.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final RecyclerModelWrapper<BreakDetails> wrapper = mList.get(position);

        if (holder instanceof DataViewHolder) {
            final DataViewHolder breakHolder = (DataViewHolder) holder;
            // Restores the saved offset before any content is set, because the holder may still
            // carry another row's swipe position.
            breakHolder.swipeLayout.setOffset(itemsOffset[position]);
            BreakDetails data = wrapper.getData();

            // Yellow icon for breaks starting today by string match on the server date, gray for
            // every other date.
            if (data.getFromDate().equals(today)) {
                breakHolder.imgBreakIcon.setImageResource(R.drawable.ic_take_break_yellow);
            } else {
                breakHolder.imgBreakIcon.setImageResource(R.drawable.ic_take_a_break_gray);
            }


            // Multi-day breaks are identified by getForMultipleDays rendering as "1"; any other
            // value takes the single-day branch below.
            if (data.getForMultipleDays().toString().equalsIgnoreCase("1")) {
                // Midnight at the start of fromDate; since dateToday is a later instant on the
                // same day, a multi-day break starting today also counts as earlier and loses its
                // edit button.
                Date breakDate = StringUtils.getDateForDateTime(data.getFromDate(), "yyyy-MM-dd", "00:00:00", "HH:mm:ss");
                if (breakDate.compareTo(dateToday) < 0) {
                    breakHolder.mBtnEdit.setVisibility(View.GONE);
                } else {
                    breakHolder.mBtnEdit.setVisibility(View.VISIBLE);
                    breakHolder.swipeLayout.setRightSwipeEnabled(true);
                }


                breakHolder.mTxtBreakReason.setText(data.getBreakReason());
                breakHolder.mBreakTimeLayout.setVisibility(View.INVISIBLE);
                breakHolder.mBreakDateLayout.setVisibility(View.VISIBLE);

                String convertedDate = StringUtils.convertDatetoString(data.getFromDate());

                breakHolder.mTxtBreakDate.setText(convertedDate);


                // The pattern decides how many words the split yields: "dd MMM, yyyy" gives three
                // (day, month with comma, year) for a one-day range, and "dd MMM" gives two when
                // the range spans several dates.
                String desiredFormat = "";
                if (data.getFromDate().equals(data.getToDate())) {
                    desiredFormat = "dd MMM, yyyy";
                } else
                    desiredFormat = "dd MMM";
                String convertedFromDate = StringUtils.convertStringDateFormat(data.getFromDate(), "yyyy-MM-dd", desiredFormat);
                String[] dateWords = convertedFromDate.split(" ");
                // The day word such as "05" is parsed to 5 and passed to getDateSuffix, whose
                // result is appended to the unparsed "05"; this requires the first word to be
                // numeric.
                dateWords[0] = dateWords[0] + StringUtils.getDateSuffix(Integer.parseInt(dateWords[0]));
                // Re-joins two or three words to match the pattern chosen above.
                if (dateWords.length < 3)
                    convertedFromDate = String.format("%s %s", dateWords[0], dateWords[1]);
                else
                    convertedFromDate = String.format("%s %s %s", dateWords[0], dateWords[1], dateWords[2]);


                breakHolder.mTxtBreakDate.setText(String.format("On %s", convertedFromDate));
                // For a real range, appends " - " and the end date as day with suffix and month,
                // never a year.
                if (!data.getFromDate().equals(data.getToDate())) {
                    breakHolder.mTxtBreakDate.append(" - ");

                    String to_mon = StringUtils.convertStringDateFormat(data.getToDate(), "yyyy-MM-dd", "dd MMM");
                    String[] toMonWords = to_mon.split(" ");
                    toMonWords[0] = toMonWords[0] + StringUtils.getDateSuffix(Integer.parseInt(toMonWords[0]));
                    to_mon = String.format("%s %s", toMonWords[0], toMonWords[1]);

                    breakHolder.mTxtBreakDate.append(to_mon);
                }

            } else {
                // Single-day breaks default to the time layout; the no-times case below swaps the
                // layouts back.
                breakHolder.mBreakDateLayout.setVisibility(View.INVISIBLE);
                breakHolder.mBreakTimeLayout.setVisibility(View.VISIBLE);

                breakHolder.mTxtBreakReason.setText(data.getBreakReason());


                // A break with neither start nor end time is shown as a date only, "day+suffix
                // month, year", and its edit button visibility is left as the holder had it.
                if (data.getStartTime() == null && data.getEndTime() == null) {

                    breakHolder.mBreakDateLayout.setVisibility(View.VISIBLE);
                    breakHolder.mBreakTimeLayout.setVisibility(View.INVISIBLE);

                    String convertedFromDate = StringUtils.convertStringDateFormat(data.getFromDate(), "yyyy-MM-dd", "dd MMM yyyy");
                    String[] dateWords = convertedFromDate.split(" ");
                    dateWords[0] = dateWords[0] + StringUtils.getDateSuffix(Integer.parseInt(dateWords[0]));
                    convertedFromDate = String.format("%s %s, %s", dateWords[0], dateWords[1], dateWords[2]);
                    breakHolder.mTxtBreakDate.setText(String.format("On %s", convertedFromDate));


                } else {
                    // Uses the actual start time on fromDate, so a break later today still counts
                    // as upcoming.
                    Date breakDate = StringUtils.getDateForDateTime(data.getFromDate(), "yyyy-MM-dd", data.getStartTime(), "HH:mm:ss");
                    if (breakDate.compareTo(dateToday) < 0) {
                        // A break that has already started stays editable only when isRecurring is
                        // non-zero.
                        if (data.getIsRecurring() != 0) {
                            breakHolder.mBtnEdit.setVisibility(View.VISIBLE);
                        } else {
                            breakHolder.mBtnEdit.setVisibility(View.GONE);
                        }
                    } else {
                        breakHolder.mBtnEdit.setVisibility(View.VISIBLE);
                        breakHolder.swipeLayout.setRightSwipeEnabled(true);
                    }

                    String openingTimeString = StringUtils.convert24To12Hours(data.getStartTime());
                    String closingTimeString = StringUtils.convert24To12Hours(data.getEndTime());

                    // Relies on convert24To12Hours returning the time and the AM/PM marker
                    // separated by a space; index 0 is the time and index 1 the marker.
                    String[] openingTimeStrings = openingTimeString.split(" ");
                    String openingTime = openingTimeStrings[0];
                    String openingTimeAMPM = openingTimeStrings[1];

                    breakHolder.mTxtBreakStartTime.setText(openingTime);
                    breakHolder.mTxtBreakStartTimeAMPM.setText(openingTimeAMPM);

                    String[] closingTimeStrings = closingTimeString.split(" ");
                    String closingTime = closingTimeStrings[0];
                    String closingTimeAMPM = closingTimeStrings[1];

                    breakHolder.mTxtBreakEndTime.setText(closingTime);
                    breakHolder.mTxtBreakEndTimeAMPM.setText(closingTimeAMPM);
                }
            }

            breakHolder.mBtnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read when the click happens, not captured at bind time, so
                    // the row's current item is used even after the list shifts.
                    RecyclerModelWrapper<BreakDetails> wrapper = mList.get(breakHolder.getAdapterPosition());

                    Intent intent = new Intent(mActivity, EditBreakActivity.class);
                    intent.putExtra("break_details", wrapper.getData());

                    // The edit result comes back to mActivity under EDIT_BREAK_REQUEST.
                    mActivity.startActivityForResult(intent, StylistBreakListActivity.EDIT_BREAK_REQUEST);


                }
            });

            breakHolder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closes the swiped row before the confirmation dialog appears.
                    DataViewHolder dataViewHolder = (DataViewHolder) holder;
                    dataViewHolder.swipeLayout.animateReset();
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);
                    mBuilder.setMessage("Are you sure you want to delete this break?");
                    mBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position is looked up again when "Yes" is pressed, because the
                            // list may have changed while the dialog was open.
                            final RecyclerModelWrapper<BreakDetails> wrapper = mList.get(breakHolder.getAdapterPosition());
                            deletePosition = breakHolder.getAdapterPosition();
                            if (!loadingDialogFragment.isAdded()) {
                                loadingDialogFragment.show(mActivity.getSupportFragmentManager(), "loading");
                            }
                            // The break id is sent, and the outcome arrives at mDeleteListener
                            // through either onResponse or onErrorResponse.
                            BrareTroApi.getInstance().deleteBreak(mActivity, wrapper.getData().getId(), mDeleteListener, mDeleteListener);
                        }
                    });
                    mBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    mBuilder.create().show();
                }
            });


        } else {
            // A header carries a BreakDetails only for its fromDate, shown as "day+suffix month,
            // year".
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            BreakDetails data = wrapper.getData();

            String convertedFromDate = StringUtils.convertStringDateFormat(data.getFromDate(), "yyyy-MM-dd", "dd MMM yyyy");
            String[] dateWords = convertedFromDate.split(" ");
            dateWords[0] = dateWords[0] + StringUtils.getDateSuffix(Integer.parseInt(dateWords[0]));
            convertedFromDate = String.format("%s %s, %s", dateWords[0], dateWords[1], dateWords[2]);

            headerHolder.txtBreakDateLabel.setText(convertedFromDate);

            // Today's header gets white "breaks for" text and the themed date color; all other
            // headers use one gray for both labels.
            if (data.getFromDate().equals(today)) {
                headerHolder.txtBreaksForLabel.setTextColor(Color.WHITE);
                headerHolder.txtBreakDateLabel.setTextColor(mActivity.getResources().getColor(R.color.sp_button_and_text));
            } else {
                int color = Color.parseColor("#686868");
                headerHolder.txtBreaksForLabel.setTextColor(color);
                headerHolder.txtBreakDateLabel.setTextColor(color);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof DataViewHolder) {
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            if (dataViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemsOffset[holder.getAdapterPosition()] = dataViewHolder.swipeLayout.getOffset();
            }
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Holds the two labels of a date header row.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView txtBreaksForLabel;
        TextView txtBreakDateLabel;

        HeaderViewHolder(View itemView) {
            super(itemView);
            txtBreaksForLabel = itemView.findViewById(R.id.txtBreakForLabel);
            txtBreakDateLabel = itemView.findViewById(R.id.txtBreakDateLabel);
        }
    }

    /**
     * Caches every view of a break row, including the swipe container and its edit and delete
     * buttons.
     */
    private class DataViewHolder extends RecyclerView.ViewHolder {

        TextView mTxtBreakEndTimeAMPM;
        TextView mTxtBreakEndTime;
        TextView mTxtBreakStartTimeAMPM;
        TextView mTxtBreakStartTime;
        TextView mTxtBreakReason;
        TextView mTxtBreakDate;
        ConstraintLayout mBreakDateLayout;
        ConstraintLayout mBreakTimeLayout;
        ImageView imgBreakIcon;
        SwipeLayout swipeLayout;
        View mBtnEdit;
        View mBtnDelete;

        DataViewHolder(View itemView) {
            super(itemView);
            mTxtBreakEndTimeAMPM = itemView.findViewById(R.id.txtBreakEndTimeAMPM);
            mTxtBreakEndTime = itemView.findViewById(R.id.txtBreakEndTime);
            mTxtBreakStartTimeAMPM = itemView.findViewById(R.id.txtBreakStartTimeAMPM);
            mTxtBreakStartTime = itemView.findViewById(R.id.txtBreakStartTime);
            mTxtBreakReason = itemView.findViewById(R.id.txtBreakReason);
            mTxtBreakEndTime = itemView.findViewById(R.id.txtBreakEndTime);
            mTxtBreakDate = itemView.findViewById(R.id.txtBreakDate);
            mBreakDateLayout = itemView.findViewById(R.id.BreakDateLayout);
            mBreakTimeLayout = itemView.findViewById(R.id.BreakTimeLayout);
            imgBreakIcon = itemView.findViewById(R.id.imgBreakIcon);
            swipeLayout = itemView.findViewById(R.id.layoutSwipe);
            mBtnEdit = itemView.findViewById(R.id.btnActionEdit);
            mBtnDelete = itemView.findViewById(R.id.btnActionDelete);
        }
    }

    /**
     * Handles the deleteBreak reply; each path dismisses the loading dialog with state loss
     * allowed so it can run after the activity's state is saved.
     */
    private class DeleteBreakApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorDisplayMessage = "";

            // A missing networkResponse means no HTTP reply arrived, so a connectivity message is
            // shown; otherwise the HTTP status code is reported.
            if (error.networkResponse == null)
                errorDisplayMessage = "Please check your internet connection.";
            else
                errorDisplayMessage = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;

            //create error dialog
            ErrorDialogFragment dialogFragment = ErrorDialogFragment.newInstance("Error!", errorDisplayMessage, false);
            dialogFragment.show(mActivity.getSupportFragmentManager(), "error_dialog");

        }

        @Override
        public void onResponse(JSONObject response) {

            // Skips all handling, including dismissing the loading dialog, when no activity is
            // attached.
            if (mActivity == null) {
                return;
            }
            loadingDialogFragment.dismissAllowingStateLoss();
            try {
                String status = response.getString("status");
                // Only the exact status "successful" counts as success; the host is flagged so the
                // dashboard fetches again, and it reloads the break list.
                if (status.equals("successful")) {
                    mActivity.setDashboardShouldCallApiAgain(true);
                    mActivity.reloadBreakList();

                } else {
                    Gson gson = new Gson();
                    // Any other status is mapped onto the Error model; each error detail becomes
                    // one line, and statusMessage is used only when there are no details.
                    Error error = gson.fromJson(response.toString(), Error.class);

                    String displayMessage = "";
                    if (error.getErrorDetails() != null) {
                        for (String detail : error.getErrorDetails()) {
                            displayMessage = displayMessage.concat(detail).concat("\n");
                        }
                    } else {
                        displayMessage = error.getStatusMessage();
                    }

                    ErrorDialogFragment dialogFragment = ErrorDialogFragment.newInstance("Error!", displayMessage, false);
                    dialogFragment.show(mActivity.getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }


}
