/*
 * Fills notification rows from a list of Notification objects. Each text is split into a client
 * name and a message in one of three ways: by a "<prefix>: <name> was ..." pattern, by a colon, or
 * by the word "with". Otherwise the whole text becomes the message. The created time is shown as a
 * relative time in local time. Tapping a row acts on its type code: it opens the client details
 * screen, returns a manage-booking result to the calling activity, or opens the bank details
 * screen.
 */
package com.braretro.merchant.Adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.activities.ClientDetailsCrmActivity;
import com.braretro.merchant.activities.UpdateBankDetailsActivity;
import com.braretro.merchant.models.Notification;
import com.braretro.merchant.network.response_models.NotificationMessageResponse;
import com.braretro.merchant.utils.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the result code given to setResult, so the caller that started this activity for a
     * result can tell this redirect apart.
     */
    public static final int REDIRECT_TO_MANAGE_BOOKING = 3458;
    private BaseActivity activity;
    private LayoutInflater mInflater;
    private ArrayList<Notification> mList;
    private String colonRegex = ": ([ a-zA-Z0-9_.']+)";
    /**
     * Matched against the whole text. Group 1 is everything before the ": " that is followed by
     * the name, group 2 is the name, and group 3 is the action before the final "him" or "client".
     * The name may hold only letters, digits, spaces, underscores, dots and apostrophes.
     */
    private String colonWasRegex = "(.*): ([ a-zA-Z0-9_.']+) was (.*) (him|client)";

    public NotificationsAdapter(BaseActivity _activity, ArrayList<Notification> wrappers) {
        this.activity = _activity;
        this.mList = wrappers;
        this.mInflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_notification_adapter_item, parent, false);
        return new NotificationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final Notification notification = mList.get(position);
        NotificationHolder _holder = (NotificationHolder) holder;
        // Both texts are cleared first, so a recycled holder shows no name or message left over
        // from an earlier row.
        _holder.txtClientName.setText("");
        _holder.txtMessage.setText("");

        String notificationText = notification.getNotificationText();

        if (notificationText.contains(":")) {
            if (notificationText.matches(colonWasRegex)) {

                // Splits "<prefix>: <name> was <action> him/client" into the name and "<prefix> was <action> :"
                Pattern pattern = Pattern.compile(colonWasRegex);
                Matcher matcher = pattern.matcher(notificationText);
                if (matcher.find()) {
                    _holder.txtClientName.setText(matcher.group(2));
                    // The ": " is moved to the end of the message. For example, "Booking: Sam was
                    // moved by client" gives the name "Sam" and the message "Booking was moved by
                    // :".
                    _holder.txtMessage.setText(String.format("%s was %s :", matcher.group(1), matcher.group(3)));
                }

            } else {
                // Splits at the first ": ", or at the first colon if there is none. "Booking: Sam"
                // gives the name "Sam" and the message "Booking:".
                int colonIndex = notificationText.indexOf(": ");
                if (colonIndex < 0) {
                    colonIndex = notificationText.indexOf(":");
                }
                _holder.txtClientName.setText(notificationText.substring(colonIndex + 1).trim());
                _holder.txtMessage.setText(notificationText.substring(0, colonIndex + 1));
            }
        } else if (indexOfWord(notificationText, "with") >= 0) {
            // Uses the first "with" standing as a whole word. "Booking with Sam" gives the name
            // "Sam" and the message "Booking with".
            int withIndex = indexOfWord(notificationText, "with");
            _holder.txtClientName.setText(notificationText.substring(withIndex + 4).trim());
            _holder.txtMessage.setText(notificationText.substring(0, withIndex + 4));
        } else {
            _holder.txtClientName.setText("");
            _holder.txtMessage.setText(notification.getNotificationText());
        }

        // The created time is converted to local time and then parsed back with the same pattern,
        // because the time view needs epoch milliseconds. If parsing fails, the stack trace is
        // printed and the time view is not updated.
        String localTimeStamp = StringUtils.utcToLocalWithoutDST(mList.get(position).getCreatedAt(), "yyyy-MM-dd HH:mm:ss");
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        Date date = null;
        try {
            date = sdf.parse(localTimeStamp);
            _holder.txtNotificationTime.setReferenceTime(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        _holder.mLayoutNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type codes are compared as strings. Codes not listed here leave a tap with no
                // effect.
                switch (notification.getNotificationType()) {
                    case "11": {

                        Intent intent = new Intent(activity, ClientDetailsCrmActivity.class);

                        Gson gson = new GsonBuilder().create();
                        // Gson returns null for null or empty JSON. In that case no screen is
                        // opened.
                        NotificationMessageResponse messageResponse = gson.fromJson(notification.getAdditionalDataJson(), NotificationMessageResponse.class);

                        if (messageResponse != null) {

                            // The client id is passed as a string, along with the picture name and
                            // a flag telling the client screen it was opened from a notification.
                            intent.putExtra("clientId", messageResponse.getGetMessageSenderDetails().getClientProfile().getId().toString());
                            intent.putExtra("profilephoto", messageResponse.getGetMessageSenderDetails().getClientProfile().getProfilePicture());
                            intent.putExtra("isComingFromNotification",true);
                            activity.startActivity(intent);
                        }

                        break;
                    }
                    case "2":
                    case "4":
                    case "5":
                    case "7":
                    case "14": {
                        // This activity is closed with a result instead of opening the booking
                        // screen itself, so the activity that started it handles the redirect.
                        Intent data = new Intent();
                        data.putExtra("redirect_to_manage_booking", true);
                        activity.setResult(REDIRECT_TO_MANAGE_BOOKING, data);
                        activity.finish();
                        break;
                    }
                    case "16": {
                        Intent bankDetailsIntent = new Intent(activity, UpdateBankDetailsActivity.class);
                        activity.startActivity(bankDetailsIntent);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Finds the first place where the word stands alone, so "with" inside "without" does not
     * count, and returns -1 when there is none. Pattern.quote makes the word literal, and the
     * match is case-sensitive.
     */
    private int indexOfWord(String text, String word) {
        Matcher matcher = Pattern.compile("\\b" + Pattern.quote(word) + "\\b").matcher(text);
        return matcher.find() ? matcher.start() : -1;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The four fields are filled by ButterKnife.bind at construction through the matching view
     * binding class, so they are non-null once the holder exists.
     */
    class NotificationHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtClientName)
        TextView txtClientName;
        @BindView(R.id.txtMessage)
        TextView txtMessage;
        @BindView(R.id.txtNotificationTime)
        RelativeTimeTextView txtNotificationTime;
        @BindView(R.id.layoutNotification)
        ConstraintLayout mLayoutNotification;

        public NotificationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
