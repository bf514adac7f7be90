/*
 * Robolectric tests for the merchant CRM. Each test seeds rows into the test server's store and
 * the in-test contacts provider, drives the dashboard's CRM tab and the activities it starts
 * through the helpers here, and waits with waitUntil for asynchronous replies. It then checks
 * views, dialogs, started intents and the rows the server stored. Before each test, phoneContacts
 * empties the cached contact list and the provider's rows, so a test's contacts are only those it
 * adds with contact before a screen queries them. Tests that need the contacts permission refused
 * deny it themselves, after the grant made there.
 */
package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.activities.ClientDetailsCrmActivity;
import com.braretro.merchant.activities.ClientNotesActivity;
import com.braretro.merchant.activities.EditResendMessageActivity;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.InviteActivity;
import com.braretro.merchant.application.BrareTroBizApplication;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.models.MerchantProfile;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The merchant's CRM: clients, broadcasts, invitations, client details, notes and chat. */
public class CrmTest extends AppTestBase {

    /**
     * Runs before each test. It resets both the application's contact cache and the provider's
     * static rows, so one test's contacts can never raise another test's row counts.
     */
    @Before
    public void phoneContacts() {
        // A new process starts with no contacts cached and the contacts provider of the device.
        BrareTroBizApplication.setPhoneContact(new ArrayList<>());
        // people is static and outlives a test instance, so it must be cleared here rather than in
        // a constructor.
        PhoneContacts.people.clear();
        // Registering under the contacts authority routes the app's ContentResolver queries for
        // contacts, phones and emails to PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // This grant is the default. The permission tests call denyPermissions inside the test
        // body, which runs after this method, so their denial wins.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * The device's contacts provider, as the app reads it: contacts by display name, and each
     * contact's phone numbers and email addresses by contact_id.
     */
    public static class PhoneContacts extends ContentProvider {
        /** {name, phone, email} a contact; its _id is its place in the list plus one. */
        static final List<String[]> people = new ArrayList<>();

        /**
         * Projection, selection and sort order are ignored. The Contacts URI returns every person,
         * and any other URI is read as a per-contact lookup whose first selection argument is the
         * _id. For example, with one person and no email, an Email query with args {"1"} reads
         * people.get(0)[2], finds null and returns an empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                // The column set is fixed whatever projection the caller asks for.
                MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                for (int i = 0; i < people.size(); i++) {
                    // Ids start at 1, so the lookup branch below subtracts 1 to get back the list
                    // index.
                    contacts.addRow(new Object[]{i + 1, people.get(i)[0]});
                }
                return contacts;
            }
            // Only the Phone URI selects the phone column; every other URI reads the email column.
            // An id outside 1 to people.size() throws, and a non-numeric one fails in parseInt.
            String value = people.get(Integer.parseInt(args[0]) - 1)[uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) ? 1 : 2];
            // DATA2 holds the type, and every row gets 1.
            MatrixCursor data = new MatrixCursor(new String[]{ContactsContract.Data.DATA1, ContactsContract.Data.DATA2});
            // A contact without this kind of data yields no rows, so it drops out of that tab. A
            // contact with no phone never reaches the SMS list.
            if (value != null) {
                data.addRow(new Object[]{value, 1});
            }
            return data;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so queries are served.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not served: insert returns no URI, and delete and update report zero rows
            // changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- seeding ----

    /** A 10:00–10:30 walk-in of the client-app user, paid in cash. */
    private void appointment(int clientUserId, int serviceId, LocalDate day, String status) {
        // Times, payment and price are fixed, so bookings seeded with this helper differ only by
        // client, service, day and status, which are what the stats, history and list rules read.
        seedAppointment(null, serviceId, clientUserId, true, day, "10:00:00", "10:30:00", status, "walkin", "25.00");
    }

    /** An invitation sent earlier by SMS (phone) or email. */
    private void invitation(String name, String phone, String email) {
        // Written straight into the store, bypassing the app, as if the merchant had sent it
        // before the test.
        JsonObject invitation = new JsonObject();
        invitation.addProperty("merchant_id", merchantId);
        invitation.addProperty("name", name);
        invitation.addProperty("phone", phone);
        invitation.addProperty("email", email);
        // A phone decides the channel even when an email is also given. Only a null phone gives
        // "via Email", as in the email-only invitation in the Invited-list test.
        invitation.addProperty("resend_via", phone != null ? "via SMS" : "via Email");
        // It starts at 1, so the resend test's expected 2 means exactly one resend went through.
        invitation.addProperty("send_count", 1);
        server.store().insert("invitations", invitation);
    }

    /**
     * Call order sets the provider _id: the first contact added gets id 1, the second id 2.
     */
    private static void contact(String name, String phone, String email) {
        PhoneContacts.people.add(new String[]{name, phone, email});
    }

    // ---- driving the screens ----

    /** Broadcast with a title and message to the list "Phone contacts": InviteActivity opens on its SMS tab. */
    private InviteActivity inviteScreen(DashboardActivity activity) {
        // The title and message typed here are carried into InviteActivity, and the SMS invitation
        // test later finds the title stored on an invitation.
        openCrm(activity);
        type(activity, R.id.edtTitle, "Come and see us");
        type(activity, R.id.edtMessage, "Book with me online");
        click(activity, R.id.selectListLayout);
        // Item 3 of the list dialog opens InviteActivity instead of sending. Items 0 to 2 are the
        // three broadcast lists that broadcast() picks by index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent invite = nextStarted(activity);
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        InviteActivity screen = launch(invite);
        // The SMS list view appears only once the screen has set up its contacts, so tests read
        // rows only after this wait.
        waitUntil(() -> screen.findViewById(R.id.rvSmsCrm) != null);
        return screen;
    }

    /** The dashboard's CRM tab, once its client count has come back. */
    private void openCrm(DashboardActivity activity) {
        // Index 3 is the CRM tab of the dashboard.
        openTab(activity, 3);
        // The label gains a "(" only when the client count reply has arrived, as in "Clients (3)".
        // Waiting for it keeps later taps from racing the first load.
        waitUntil(() -> activity.findViewById(R.id.radioClients) != null
                && ((RadioButton) activity.findViewById(R.id.radioClients)).getText().toString().contains("("));
    }

    /** CRM → Clients → the first row: the client's details, once its bookings have loaded. */
    private ClientDetailsCrmActivity openFirstClient(DashboardActivity activity) {
        openCrm(activity);
        click(activity, R.id.radioClients);
        RecyclerView list = activity.findViewById(R.id.rvClientsCRM);
        // The client list loads asynchronously, so an immediate row lookup could find no rows.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        laidOutRow(list, 0).performClick();
        ClientDetailsCrmActivity details = launch(nextStarted(activity));
        // The "loading" fragment stays attached while the bookings request is open. Its removal is
        // the sign that the details screen has its data.
        waitUntil(() -> details.findViewById(R.id.rvClientDetails) != null
                && details.getSupportFragmentManager().findFragmentByTag("loading") == null);
        return details;
    }

    /** App client Ann Smith's details, then her notes screen. */
    private ClientNotesActivity annsNotes() {
        DashboardActivity activity = merchantOnDashboard();
        seedAppClient(101, "Ann", "Smith", "ann@mail.test", "5550001111", null);
        ClientDetailsCrmActivity details = openFirstClient(activity);
        // Tapping the notes label starts ClientNotesActivity for this client, and launch brings it
        // up from the captured intent.
        click(details, R.id.txtNotesLabel);
        return launch(nextStarted(details));
    }

    // ---- one test a job ----

    @Test
    public void crmTabShowsTheCountOfAppAndNonAppClients() {
        // The clients are seeded after the dashboard is up but before the CRM tab opens, because
        // the count is fetched when the tab opens.
        DashboardActivity activity = merchantOnDashboard();
        seedAppClient(101, "Ann", "Smith", "ann@mail.test", "5550001111", null);
        seedAppClient(102, "Bob", "Reyes", "bob@mail.test", "5550002222", null);
        seedClient("Cy", "Dale", "5550003333");

        openCrm(activity);

        // Two app clients plus one non-app client give a total of 3 across both kinds.
        assertEquals("Clients (3)", text(activity, R.id.radioClients));
    }

    @Test
    public void clientListMergesBothKindsSearchesByNameAndOpensAClient() {
        DashboardActivity activity = merchantOnDashboard();
        int ann = seedAppClient(101, "Ann", "Smith", "ann@mail.test", "5550001111", null);
        seedAppClient(102, "Bob", "Reyes", "bob@mail.test", "5550002222", null);
        seedClient("Cy", "Dale", "5550003333");
        openCrm(activity);

        click(activity, R.id.radioClients);
        RecyclerView list = activity.findViewById(R.id.rvClientsCRM);
        waitForItems(list, 3);
        // The non-app client is listed last, after both app clients.
        assertEquals("Cy Dale", text(laidOutRow(list, 2), R.id.txtClientName));
        // Tapping a non-app client row starts no activity, which the null next-started intent
        // confirms.
        laidOutRow(list, 2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The query is matched without regard to case and across the gap between first and last
        // name. It keeps only the client whose full name contains "n smi", cutting 3 rows to 1.
        type(activity, R.id.edtSearchClient, "n sMI");
        assertEquals(1, list.getAdapter().getItemCount());
        laidOutRow(list, 0).performClick();

        Intent details = nextStarted(activity);
        assertEquals(ClientDetailsCrmActivity.class.getName(), details.getComponent().getClassName());
        // The extra is the id seedAppClient returned, passed as a String.
        assertEquals(String.valueOf(ann), details.getStringExtra("clientId"));
    }

    @Test
    public void broadcastGoesToTheChosenListAndMarksTheProfile() {
        DashboardActivity activity = merchantOnDashboard();
        seedAppClient(101, "Ann", "Smith", "ann@mail.test", "5550001111", null);
        openCrm(activity);
        // Before any broadcast, the message field is prefilled with the first-broadcast text built
        // from the business name and its booking link.
        assertEquals(activity.getString(R.string.first_broadcast_message, "Ada's Salon", "https://book.test/ada-salon"),
                text(activity, R.id.edtMessage));

        type(activity, R.id.edtTitle, "Spring offer");
        click(activity, R.id.selectListLayout);
        // Item 0 is the existing-clients list, whose list_type the server records as
        // "existing_client".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(activity, R.id.btnSend);

        // The expected text keeps its trailing space exactly as the app shows it.
        assertEquals("Message Send Successfully ", dialogMessage(activity, "success"));
        List<JsonObject> sent = server.store().where("broadcasts", "merchant_id", merchantId);
        assertEquals("existing_client", sent.get(0).get("list_type").getAsString());
        assertEquals("Ann Smith", sent.get(0).getAsJsonArray("recipients").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("", text(activity, R.id.edtTitle));
        // The cached profile JSON in SharedPrefs is rewritten with the sent count, so the
        // dashboard no longer treats this merchant as never having broadcast.
        MerchantProfile saved = new Gson().fromJson(new SharedPrefs(activity).getString("Merchant_Profile", ""), MerchantProfile.class);
        assertEquals(Integer.valueOf(1), saved.getBroadCastSent());
        // Switching to Clients and back rebuilds the Broadcast segment. Waiting for the client
        // list first lets that reply land before the switch back.
        click(activity, R.id.radioClients);
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.rvClientsCRM)).getAdapter().getItemCount() == 1);
        click(activity, R.id.radioBroadcast);
        // Once a broadcast is recorded, the rebuilt form no longer offers the first-broadcast
        // text.
        assertEquals("", text(activity, R.id.edtMessage));
    }

    @Test
    public void bookingLinkIsSharedAndCopied() {
        DashboardActivity activity = merchantOnDashboard();
        openCrm(activity);

        click(activity, R.id.btnShareUrl);
        // The started intent is a chooser, and the ACTION_SEND intent it offers travels in
        // EXTRA_INTENT.
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" Merchant App"));
        assertEquals("https://book.test/ada-salon", share.getStringExtra(Intent.EXTRA_TEXT));
        click(activity, R.id.btnCopyUrl);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://book.test/ada-salon", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying both fills the clipboard and confirms with a toast.
        assertEquals("Link Copied to Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneContactsAreInvitedBySmsAndByEmail() {
        // Both contacts have a phone, so both appear on the SMS tab. Only the second also has an
        // email.
        contact("Zoe Park", "+1 (555) 010-2030", null);
        contact("Al Moss", "555 010 4050", "al@mail.test");
        DashboardActivity activity = merchantOnDashboard();
        InviteActivity screen = inviteScreen(activity);

        RecyclerView phones = screen.findViewById(R.id.rvSmsCrm);
        assertEquals(2, phones.getAdapter().getItemCount());
        // Rows are sorted by name, not by provider id, so the contact added second is shown first.
        assertEquals("Al Moss", text(laidOutRow(phones, 0), R.id.txtContactName));
        // Row 1 is the SMS-only contact, and only it is ticked before sending.
        laidOutRow(phones, 1).findViewById(R.id.checkboxContact).performClick();
        click(screen, R.id.btnSend);
        assertEquals("Your message is on its way to your clients.", dialogMessage(screen, "success"));

        // Switching channel while a contact is still selected asks for confirmation. The positive
        // button drops the selection and shows the Email tab.
        click(screen, R.id.radioEmail);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to lose selected contacts", text(confirm.getWindow().getDecorView(), android.R.id.message));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the button click finish before the Email
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView emails = screen.findViewById(R.id.rvEmailCrm);
        // Only one contact has an email address, so the Email tab lists one row.
        assertEquals(1, emails.getAdapter().getItemCount());
        click(screen, R.id.checkboxAllSelectEmail);
        click(screen, R.id.btnSend);
        assertEquals("Your message is on its way to your clients.", dialogMessage(screen, "success"));

        List<JsonObject> invited = server.store().where("invitations", "merchant_id", merchantId);
        assertEquals("Zoe Park", invited.get(0).get("name").getAsString());
        // The typed phone is stored as digits with a leading "+" and no spaces, brackets or
        // dashes: "+1 (555) 010-2030" becomes "+15550102030".
        assertEquals("+15550102030", invited.get(0).get("phone").getAsString());
        assertEquals("via SMS", invited.get(0).get("resend_via").getAsString());
        // Invitations are stored in send order, so the email invitation from the second send is
        // row 1.
        assertEquals("al@mail.test", invited.get(1).get("email").getAsString());
        assertEquals("Come and see us", invited.get(1).get("title").getAsString());
    }

    @Test
    public void clientDetailsShowTheClientItsBookingStatsAndHistory() {
        DashboardActivity activity = merchantOnDashboard();
        seedAppClient(101, "Ann", "Smith", "ann@mail.test", "5550001111", null);
        // The service is seeded first because appointment needs its id.
        int fade = seedService(merchantId, "Fade", 30, "25.00", true, null);
        // Three bookings, one in the future and two in the past, each with a different status, so
        // every counter and both tabs have something distinct to show.
        appointment(101, fade, LocalDate.now().plusDays(3), "upcoming");
        appointment(101, fade, LocalDate.now().minusDays(2), "completed");
        appointment(101, fade, LocalDate.now().minusDays(9), "cancelled");
        ClientDetailsCrmActivity details = openFirstClient(activity);

        assertEquals("Ann Smith", text(details, R.id.txtClientName));
        assertEquals("ann@mail.test", text(details, R.id.txtmailIdClient));
        assertEquals("5550001111", text(details, R.id.txtContactNumberClient));
        // The total counts all three bookings whatever their status. Completed and cancelled count
        // one each, and no-shows count none.
        assertEquals("3", text(details, R.id.txtTotalBookedCount));
        assertEquals("1", text(details, R.id.txtCompletedCount));
        assertEquals("1", text(details, R.id.txtCancelCount));
        assertEquals("0", text(details, R.id.txtNoShowCount));
        // The expected date is the completed booking two days ago. It is neither the upcoming
        // booking three days ahead nor the older cancelled one.
        assertEquals("Last Booked : " + LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH)),
                text(details, R.id.txtLastBooked));
        click(details, R.id.layoutStats);
        // Tapping the stats header collapses the detail block.
        assertEquals(View.GONE, details.findViewById(R.id.statsDetailsLayout).getVisibility());
        RecyclerView bookings = details.findViewById(R.id.rvClientDetails);
        // The Bookings tab lists only the future booking.
        assertEquals(1, bookings.getAdapter().getItemCount());
        assertEquals("Upcoming", text(laidOutRow(bookings, 0), R.id.txtStatus));

        // The label changes to "History" once the history reply has replaced the list contents.
        click(details, R.id.layoutHistory);
        waitUntil(() -> text(details, R.id.txtHistoryLabelinRecycler).equals("History"));
        RecyclerView history = details.findViewById(R.id.rvClientDetails);
        assertEquals(2, history.getAdapter().getItemCount());
        // Past bookings come newest first: the booking two days ago comes before the one nine days
        // ago.
        assertEquals("Completed", text(laidOutRow(history, 0), R.id.txtStatus));
        assertEquals("Cancelled", text(laidOutRow(history, 1), R.id.txtStatus));
        // With CALL_PHONE granted, tapping the number starts a direct ACTION_CALL to a tel: URI
        // built from the stored number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(details, R.id.txtContactNumberClient);
        Intent call = nextStarted(details);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550001111", call.getDataString());
    }

    /** A refused bookings reply that comes after the Bookings tab was left is dropped there, without a crash. */
    @Test
    public void bookingsReplyAfterTheTabWasLeftIsDropped() {
        DashboardActivity activity = merchantOnDashboard();
        int ann = seedAppClient(101, "Ann", "Smith", "ann@mail.test", "5550001111", null);
        ClientDetailsCrmActivity details = openFirstClient(activity);
        // Changing the stored merchant_id to 0 makes the server refuse this client's next bookings
        // request.
        server.store().get("app_clients", ann).addProperty("merchant_id", 0);

        details.findViewById(R.id.layoutHistory).performClick();
        // Leaving for Messages straight after asking for History means the refused reply arrives
        // after the Bookings tab is gone.
        details.findViewById(R.id.radioMessage).performClick();
        // Running the pending transactions now removes the Bookings tab before the reply is
        // handled, rather than after it.
        details.getSupportFragmentManager().executePendingTransactions();

        // No assertion follows. The test passes when the loading fragment is dismissed and no
        // exception was thrown while the late reply was handled.
        waitUntil(() -> details.getSupportFragmentManager().findFragmentByTag("loading") == null);
    }

    @Test
    public void banIsStoredAndShownWhenTheClientIsOpenedAgain() {
        DashboardActivity activity = merchantOnDashboard();
        int ann = seedAppClient(101, "Ann", "Smith", "ann@mail.test", "5550001111", null);
        ClientDetailsCrmActivity details = openFirstClient(activity);

        Switch ban = details.findViewById(R.id.availabilitySwitch);
        // Each toggle waits for the server's stored flag before the next one, so the three writes
        // cannot overlap and the final state is banned (1).
        ban.performClick();
        waitUntil(() -> server.store().get("app_clients", ann).get("is_banned").getAsInt() == 1);
        ban.performClick();
        waitUntil(() -> server.store().get("app_clients", ann).get("is_banned").getAsInt() == 0);
        ban.performClick();
        waitUntil(() -> server.store().get("app_clients", ann).get("is_banned").getAsInt() == 1);

        // A fresh screen from the same intent reads the ban from the server, not from the old
        // screen's switch.
        ClientDetailsCrmActivity again = launch(details.getIntent());
        waitForReply(again);
        assertTrue(((Switch) again.findViewById(R.id.availabilitySwitch)).isChecked());
    }

    @Test
    public void notesAreSavedAndReadBack() {
        ClientNotesActivity notes = annsNotes();
        type(notes, R.id.edtNotes, "Likes a low fade");
        click(notes, R.id.btnSaveNotes);
        // The notes screen tags its success dialog "success_dialog", unlike the "success" tag
        // other screens use.
        assertEquals("Notes saved successfully.", dialogMessage(notes, "success_dialog"));

        // The relaunched screen loads the notes from the server. Its field fills with the saved
        // text only after that reply.
        ClientNotesActivity again = launch(notes.getIntent());
        waitUntil(() -> text(again, R.id.edtNotes).equals("Likes a low fade"));
    }

    @Test
    public void chatShowsMessagesByDayAndSendsANewOne() {
        DashboardActivity activity = merchantOnDashboard();
        seedAppClient(101, "Ann", "Smith", "ann@mail.test", "5550001111", null);
        // The seeded timestamps are built from this UTC date. The last one, one second after
        // midnight, lands on today, so the chat spans two days.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        seedMessage(101, merchantUserId, today.minusDays(1) + " 09:00:00", "Hi, are you open Monday?");
        seedMessage(merchantUserId, 101, today.minusDays(1) + " 09:05:00", "Yes, from 9");
        seedMessage(101, merchantUserId, today + " 00:00:01", "Great, thanks");
        ClientDetailsCrmActivity details = openFirstClient(activity);

        click(details, R.id.radioMessage);
        // Five rows means three messages plus one date header for each of the two days.
        waitUntil(() -> details.findViewById(R.id.rvMessage) != null
                && ((RecyclerView) details.findViewById(R.id.rvMessage)).getAdapter().getItemCount() == 5);
        RecyclerView chat = details.findViewById(R.id.rvMessage);
        assertEquals(today.minusDays(1).format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH)),
                text(laidOutRow(chat, 0), R.id.txtDateInMessage));
        // Row 2 is the merchant's own reply under yesterday's header, so it sits in the sent
        // bubble. The client's messages use the received bubble.
        assertEquals("Yes, from 9", text(laidOutRow(chat, 2), R.id.txtSendMessage));
        assertEquals("Great, thanks", text(laidOutRow(chat, 4), R.id.txtReceiveMessage));

        type(details, R.id.edtMessagetext, "See you then");
        ImageView send = details.findViewById(R.id.imgSendMessage);
        // Typing text switches the send icon to its active drawable.
        assertEquals(R.drawable.ic_send_active, shadowOf(send.getDrawable()).getCreatedFromResId());
        click(details, R.id.imgSendMessage);
        // The new message joins today's group with no new header, so the count rises by exactly
        // one to 6.
        waitUntil(() -> ((RecyclerView) details.findViewById(R.id.rvMessage)).getAdapter().getItemCount() == 6);
        assertEquals("See you then", text(laidOutRow(details.findViewById(R.id.rvMessage), 5), R.id.txtSendMessage));
        // The input is cleared after sending.
        assertEquals("", text(details, R.id.edtMessagetext));
    }

    @Test
    public void invitedListMatchesContactsAndResendsAnInvite() {
        // The contact's phone is formatted differently from the stored invitation phone. Matching
        // it still shows the contact's name instead of the invited name.
        contact("Zoe Park", "555-010-2030", null);
        contact("Al Moss", null, "al@mail.test");
        DashboardActivity activity = merchantOnDashboard();
        invitation("Zoe", "+15550102030", null);
        invitation("al@mail.test", null, "al@mail.test");
        // The app client's email differs from the invitation only in case, and that client's name
        // is what row 2 shows.
        seedAppClient(101, "Al", "Moss", "AL@mail.test", null, null);
        invitation("Bo", "+15550109090", null);
        // This invitation has no matching phone contact, so its row keeps the name it was sent
        // under.
        seedAppClient(102, "Bo", "Reyes", null, "(555) 010-9090", null);
        openCrm(activity);

        click(activity, R.id.radioInvited);
        RecyclerView invited = activity.findViewById(R.id.rvInvitedCrm);
        // Three invitations give four rows here, and one invitation gives two rows in the
        // permission tests. Only rows 0, 2 and 3 are checked for names.
        waitForItems(invited, 4);
        assertEquals("Zoe Park", text(laidOutRow(invited, 0), R.id.txtUserName));
        assertEquals("Al Moss", text(laidOutRow(invited, 2), R.id.txtUserName));
        assertEquals("Bo", text(laidOutRow(invited, 3), R.id.txtUserName));
        laidOutRow(invited, 0).findViewById(R.id.btnResend).performClick();

        EditResendMessageActivity resend = launch(nextStarted(activity));
        // The resend form is prefilled with the broadcast title and a message ending in the
        // booking link.
        assertEquals(resend.getString(R.string.broadcast_title), text(resend, R.id.edtTitleResend));
        assertTrue(text(resend, R.id.edtMessageResend).endsWith("https://book.test/ada-salon"));
        click(resend, R.id.btnResend);
        // The resend screen finishes once the server has accepted the resend.
        waitUntil(resend::isFinishing);
        JsonObject zoe = server.store().where("invitations", "merchant_id", merchantId).get(0);
        // Resending raises the stored count from 1 to 2 and stores the title used.
        assertEquals(2, zoe.get("send_count").getAsInt());
        assertEquals(resend.getString(R.string.broadcast_title), zoe.get("title").getAsString());
    }

    /** Without the contacts permission the Invited tab asks for it; "Allow" loads the list at once. */
    @Test
    public void invitedListLoadsOnceTheContactsPermissionIsAllowed() {
        // The denial comes after phoneContacts granted the permission, so the Invited tab finds it
        // missing and asks.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        contact("Zoe Park", "555-010-2030", null);
        DashboardActivity activity = merchantOnDashboard();
        invitation("Zoe", "+15550102030", null);
        openCrm(activity);

        click(activity, R.id.radioInvited);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The permission request is only recorded, so its answer is delivered by calling the
        // callback directly, after the grant that makes it true.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // With the permission now held, the list loads right after "Allow" and names the
        // invitation after the matching contact.
        RecyclerView invited = waitForItems(activity.findViewById(R.id.rvInvitedCrm), 2);
        assertEquals("Zoe Park", text(laidOutRow(invited, 0), R.id.txtUserName));
    }

    /** Answers the permission request the screen made last with "Deny". */
    private static void refuseLastRequest(DashboardActivity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The result reuses the recorded request code and permissions, so the activity handles it
        // as the answer to its own request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
    }

    /** A refused contacts permission still lists the invitations, under the names they were sent to. */
    @Test
    public void invitedListLoadsWhenTheContactsPermissionIsRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        DashboardActivity activity = merchantOnDashboard();
        invitation("Kit", "+15550107777", null);
        openCrm(activity);

        click(activity, R.id.radioInvited);
        // After a refusal the list still loads, without contact matching.
        refuseLastRequest(activity);

        RecyclerView invited = waitForItems(activity.findViewById(R.id.rvInvitedCrm), 2);
        // With no contacts read, the row shows the name the invitation was sent to.
        assertEquals("Kit", text(laidOutRow(invited, 0), R.id.txtUserName));
    }

    /** Replies that come after the Clients or the Invited segment was left are dropped, without a crash. */
    @Test
    public void repliesAfterTheClientsOrInvitedSegmentWasLeftAreDropped() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        DashboardActivity activity = merchantOnDashboard();
        openCrm(activity);
        // The CRM tab's segments live in the child fragment manager of the fragment in the
        // dashboard container.
        FragmentManager crm = activity.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer).getChildFragmentManager();

        activity.findViewById(R.id.radioClients).performClick();
        // Executing right after each click replaces the segment at once, before that segment's
        // reply can arrive.
        crm.executePendingTransactions();
        activity.findViewById(R.id.radioInvited).performClick();
        crm.executePendingTransactions();
        // Refusing starts the Invited load without contacts, whose reply then arrives after
        // Broadcast has replaced it.
        refuseLastRequest(activity);
        activity.findViewById(R.id.radioBroadcast).performClick();
        crm.executePendingTransactions();

        // There is no assertion. The test passes when the pending replies run against departed
        // segments without throwing.
        settle();
    }

    @Test
    public void customInviteGoesToTheNumberTyped() {
        DashboardActivity activity = merchantOnDashboard();
        InviteActivity screen = inviteScreen(activity);

        click(screen, R.id.radioCustom);
        type(screen, R.id.edtNameCustomCRM, "Kim Lee");
        // The mobile option makes the shared input field take a phone number instead of an email
        // address.
        click(screen, R.id.rgBtnMobile);
        type(screen, R.id.edtEmailCustomCrm, "5550107080");
        click(screen, R.id.btnSend);

        assertEquals("Your message is on its way to your clients.", dialogMessage(screen, "success"));
        JsonObject kim = server.store().where("invitations", "merchant_id", merchantId).get(0);
        assertEquals("Kim Lee", kim.get("name").getAsString());
        // Ten typed digits are stored with a "+1" prefix.
        assertEquals("+15550107080", kim.get("phone").getAsString());
    }

    // ---- rules and error paths ----

    @Test
    public void eachBroadcastListReachesItsOwnPeople() {
        DashboardActivity activity = merchantOnDashboard();
        seedAppClient(101, "Ann", "Smith", "ann@mail.test", "5550001111", null);
        // The banned flag is written directly to the store, and it keeps this client out of the
        // existing-clients list.
        int banned = seedAppClient(104, "Dee", "Fox", "dee@mail.test", "5550005555", null);
        server.store().get("app_clients", banned).addProperty("is_banned", 1);
        seedClient("Cy", "Dale", "5550003333");
        invitation("Zoe", "+15550102030", null);
        invitation("Al", "+15550104050", null);
        // This client was invited and joined with the invited phone but has no booking, which
        // places it in the joined-not-booked list.
        seedAppClient(102, "Al", "Moss", null, "5550104050", null);
        invitation("Bo", "+15550109090", null);
        seedAppClient(103, "Bo", "Reyes", null, "5550109090", null);
        // The upcoming booking moves this joined client out of the joined-not-booked list and into
        // the existing clients.
        appointment(103, seedService(merchantId, "Fade", 30, "25.00", true, null), LocalDate.now().plusDays(1), "upcoming");
        openCrm(activity);

        List<String> existing = broadcast(activity, 0);
        List<String> notJoined = broadcast(activity, 1);
        List<String> joinedNotBooked = broadcast(activity, 2);

        // Existing clients are the three unbanned app clients followed by the non-app client. The
        // banned client and the never-joined invitee are left out.
        assertEquals(Arrays.asList("existing_client", "Ann Smith", "Al Moss", "Bo Reyes", "Cy Dale"), existing);
        assertEquals(Arrays.asList("not_joined", "Zoe"), notJoined);
        // The joined list names its recipient by the name on the invitation, not by the app
        // profile.
        assertEquals(Arrays.asList("joined", "Al"), joinedNotBooked);
    }

    /** Sends a broadcast to the list at the index; returns the list type the stand-in got and whom it reached. */
    private List<String> broadcast(DashboardActivity activity, int list) {
        // The count taken before sending is the index of the row this send adds, since rows come
        // back in insertion order.
        int before = server.store().where("broadcasts", "merchant_id", merchantId).size();
        type(activity, R.id.edtTitle, "News");
        type(activity, R.id.edtMessage, "We open early on Monday");
        click(activity, R.id.selectListLayout);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(list);
        click(activity, R.id.btnSend);
        // The form clears once the app has the answer.
        waitUntil(() -> text(activity, R.id.edtTitle).isEmpty());
        JsonObject sent = server.store().where("broadcasts", "merchant_id", merchantId).get(before);
        List<String> out = new ArrayList<>();
        out.add(sent.get("list_type").getAsString());
        // The recipients follow the list type in the result, in the order the server stored them.
        sent.getAsJsonArray("recipients").forEach(r -> out.add(r.getAsJsonObject().get("name").getAsString()));
        return out;
    }

    @Test
    public void broadcastNeedsAListATitleAndAMessage() {
        DashboardActivity activity = merchantOnDashboard();
        seedAppClient(101, "Ann", "Smith", "ann@mail.test", "5550001111", null);
        openCrm(activity);

        type(activity, R.id.edtTitle, "News");
        // Sending with a title but no list is refused before any title check.
        click(activity, R.id.btnSend);
        // The dashboard's own tabs may show an "error_dialog" of their own: look under the CRM tab.
        FragmentManager crm = activity.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer).getChildFragmentManager();
        assertEquals("Please select any one list", dialogMessage(crm, "error_dialog"));
        // A title of only whitespace counts as empty.
        type(activity, R.id.edtTitle, " ");
        click(activity, R.id.selectListLayout);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(activity, R.id.btnSend);

        assertEquals("Title cannot be empty.", ((EditText) activity.findViewById(R.id.edtTitle)).getError().toString());
        // After the failed title check, the list label is back to "Select List", so the earlier
        // choice is not kept.
        assertEquals("Select List", text(activity, R.id.txtSelectlist));
        // Neither refused attempt reached the server.
        assertEquals(0, server.store().where("broadcasts", "merchant_id", merchantId).size());
    }

    @Test
    public void broadcastToAListWithNobodyInItShowsTheServersAnswer() {
        DashboardActivity activity = merchantOnDashboard();
        openCrm(activity);

        type(activity, R.id.edtTitle, "News");
        click(activity, R.id.selectListLayout);
        // Item 1 is the invited-not-joined list, which is empty here because nothing was invited.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(activity, R.id.btnSend);

        FragmentManager crm = activity.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer).getChildFragmentManager();
        // The error dialog shows the server's own refusal text, trimmed of surrounding whitespace.
        assertEquals("There is no one in this list yet.", dialogMessage(crm, "error_dialog").trim());
        // Unlike a failed title check, a server refusal leaves the chosen list selected.
        assertEquals("Invited - Not Joined", text(activity, R.id.txtSelectlist));
    }

    @Test
    public void invitesNeedAContactAndAValidNameNumberOrEmail() {
        contact("Zoe Park", "555-010-2030", null);
        DashboardActivity activity = merchantOnDashboard();
        InviteActivity screen = inviteScreen(activity);

        // With no contact ticked, the send is refused under the "error_sms" dialog tag.
        click(screen, R.id.btnSend);
        assertEquals("Please select at least one contact", dialogMessage(screen, "error_sms"));
        click(screen, R.id.radioCustom);
        click(screen, R.id.rgBtnMobile);
        // Nine digits fail the number check. Both field errors are set by one tap, with no name
        // entered.
        type(screen, R.id.edtEmailCustomCrm, "555010708");
        click(screen, R.id.btnSend);
        assertEquals("Please enter a name", ((EditText) screen.findViewById(R.id.edtNameCustomCRM)).getError().toString());
        assertEquals("Please enter a valid contact Number", ((EditText) screen.findViewById(R.id.edtEmailCustomCrm)).getError().toString());
        click(screen, R.id.rgBtnEmail);
        // An address with no dot after "@" is rejected.
        type(screen, R.id.edtEmailCustomCrm, "kim@mail");
        click(screen, R.id.btnSend);

        assertEquals("Please enter valid email address.", ((EditText) screen.findViewById(R.id.edtEmailCustomCrm)).getError().toString());
        // None of the refused invites reached the server.
        assertEquals(0, server.store().where("invitations", "merchant_id", merchantId).size());
    }

    @Test
    public void notesMustNotBeBlankAndNeedAClient() {
        ClientNotesActivity notes = annsNotes();

        type(notes, R.id.edtNotes, "   ");
        click(notes, R.id.btnSaveNotes);
        // Notes made only of spaces are rejected on the field itself.
        assertEquals("Notes field cannot be blank", ((EditText) notes.findViewById(R.id.edtNotes)).getError().toString());
        // An intent carrying no client data makes the notes load fail, and the screen reports it
        // in an error dialog.
        ClientNotesActivity withoutClient = launch(new Intent(notes, ClientNotesActivity.class));
        assertEquals("Some error occurred while getting client notes", dialogMessage(withoutClient, "error_dialog"));
    }
}
