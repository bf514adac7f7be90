/*
 * Robolectric tests that drive the merchant dashboard's Services tab, its services and stylists
 * segments and a stylist's picture gallery, checking both what the screens show and what ends up
 * in the server's store. Each test seeds records through the store and AppTestBase helpers,
 * reaches the dashboard, taps views, then waits with waitUntil for asynchronous replies before
 * asserting. Screens the dashboard starts are only recorded, so tests launch them from the
 * recorded intent and hand their results back with receiveResult. Real JPEG bytes are generated so
 * decoding, cropping, storing and sharing all work on actual images.
 */
package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.activities.AddServiceActivity;
import com.braretro.merchant.activities.AddStylistActivity;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.EditManageStylistActivity;
import com.braretro.merchant.activities.SelectServicesActivity;
import com.braretro.merchant.models.Service;
import com.braretro.merchant.models.Stylist;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import ru.rambler.libs.swipe_layout.SwipeLayout;

/** Services, stylists and the portfolio gallery from the dashboard. */
public class CatalogTest extends AppTestBase {

    // ---- seeding ----

    /** A real JPEG of the given size, as bytes. */
    private static byte[] jpeg(int width, int height) throws IOException {
        // RGB rather than an alpha type because JPEG carries no alpha channel; the pixels stay
        // blank, and only the width and height matter to the later assertions.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An IOException from the encoder propagates and fails the calling test.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A photo in the stylist's gallery, kept and served by the stand-in; returns its id. */
    private int addPortfolioImage(int stylistId) throws IOException {
        JsonObject image = new JsonObject();
        image.addProperty("stylist_id", stylistId);
        // The Base64 JPEG is saved under the "portfolio" folder and the returned name becomes the
        // row's file_name, which the crop and share tests read back as "portfolio/" + file_name
        // and as the shared file's name.
        image.addProperty("file_name", server.store().saveImage("portfolio", Base64.getEncoder().encodeToString(jpeg(30, 30))));
        // The id returned by insert is what deletedOnly later compares against the photo left
        // after a delete.
        return server.store().insert("portfolio_images", image);
    }

    // ---- the screens ----

    /** Taps the Services tab and one of its segments; returns that segment's list once it has the rows. */
    private static RecyclerView servicesTab(DashboardActivity activity, int segment, int list, int rows) {
        // Tab 1 holds the services and stylists segments.
        openTab(activity, 1);
        click(activity, segment);
        // The row count includes the add tile: two seeded services give 3 rows, with the tile last
        // and lacking txtServiceName, while a merchant with no stylist gets just 1.
        return waitForItems(activity.findViewById(list), rows);
    }

    /** A screen the dashboard started finished: Android hands back its result and resumes the dashboard. */
    private void backToDashboard(Intent started, Activity finished) {
        // Replays onActivityResult on the dashboard with the finished screen's result code and
        // data for the intent the dashboard started, since the started screen is not returned from
        // on its own.
        shadowOf(dashboard.get()).receiveResult(started, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Pausing then resuming runs the dashboard's lifecycle as when a screen on top of it
        // closes; the list assertions that follow depend on what the dashboard does on that
        // resume.
        dashboard.pause().resume();
    }

    /** A small real JPEG (wider than high) in the app's cache dir, as a picked photo. */
    private static Uri photo() throws IOException {
        // A fixed name in the cache dir, so a second call overwrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // 40 by 20: the crop test expects a 20 by 20 square back, the shorter edge.
        Files.write(file.toPath(), jpeg(40, 20));
        return Uri.fromFile(file);
    }

    /** A merchant with no stylist taps the Stylists list's add tile and types Dee Park, the email and contact into the form. */
    private AddStylistActivity newStylistForm(String email, String contact) {
        DashboardActivity activity = merchantOnDashboard();
        RecyclerView list = servicesTab(activity, R.id.radioManageStylist, R.id.rvManageStylist, 1);
        // With no stylist the only row is the add tile, so row 0 opens the add form.
        row(list, 0).performClick();
        AddStylistActivity add = launch(nextStarted(activity));
        fillPerson(add, "Dee", "Park", email, contact);
        return add;
    }

    /** The merchant's only stylist: its row opens the stylist's screen. */
    private EditManageStylistActivity openStylist(DashboardActivity activity) {
        // Two rows: the one stylist at row 0 and the add tile after it.
        RecyclerView list = servicesTab(activity, R.id.radioManageStylist, R.id.rvManageStylist, 2);
        row(list, 0).performClick();
        return launch(nextStarted(activity));
    }

    /** The only stylist's row, then its "Picture gallery" tab, once the photos are shown. */
    private EditManageStylistActivity gallery(DashboardActivity activity, int photos) {
        EditManageStylistActivity stylist = openStylist(activity);
        // Switches the stylist screen to its gallery segment, which loads the photos.
        click(stylist, R.id.radioPictureGallery);
        RecyclerView grid = stylist.findViewById(R.id.rvGallery);
        // With no photos the grid may never gain items, so the wait watches the empty label
        // instead; otherwise the null check covers a grid whose adapter is not yet set before
        // counting.
        waitUntil(() -> photos == 0 ? stylist.findViewById(R.id.txtNoPhotosLabel).getVisibility() == View.VISIBLE
                : grid.getAdapter() != null && grid.getAdapter().getItemCount() == photos);
        return stylist;
    }

    // ---- services ----

    @Test
    public void servicesListShowsDurationCostDiscountAndDimsInactive() {
        // Services are seeded after the dashboard is reached; they still show because the list is
        // fetched once the segment is opened.
        DashboardActivity activity = merchantOnDashboard();
        seedService(merchantId, "Cut", 30, "25.00", true, null);
        // Colour is inactive with a 10 percent discount; its duration value 1 shows as "1 hour",
        // while Cut's 30 shows as "30 min".
        seedService(merchantId, "Colour", 1, "80.50", false, "10");

        RecyclerView list = servicesTab(activity, R.id.radioManageService, R.id.rvManageService, 3);

        // Colour, seeded last, comes first: newer services are listed above older ones.
        View colour = row(list, 0);
        assertEquals("Colour", text(colour, R.id.txtServiceName));
        assertEquals("1 hour", text(colour, R.id.txtServiceDuration));
        assertEquals("$80.50", text(colour, R.id.txtServiceCost));
        assertEquals("10% Discount", text(colour, R.id.txtDiscount));
        // An inactive service is dimmed to alpha 0.2; an active one stays at 1.
        assertEquals(0.2f, colour.findViewById(R.id.txtServiceName).getAlpha(), 0.001);
        View cut = row(list, 1);
        assertEquals("30 min", text(cut, R.id.txtServiceDuration));
        // No discount gives an empty discount label rather than "0% Discount".
        assertEquals("", text(cut, R.id.txtDiscount));
        assertEquals(1f, cut.findViewById(R.id.txtServiceName).getAlpha(), 0.001);
        // Row 2 is the add tile, so it has no service name view.
        assertNull(row(list, 2).findViewById(R.id.txtServiceName));
    }

    @Test
    public void addTileAddsAServiceWithADiscount() {
        DashboardActivity activity = merchantOnDashboard();
        RecyclerView list = servicesTab(activity, R.id.radioManageService, R.id.rvManageService, 1);
        row(list, 0).performClick();
        // Kept so the form's result can later be handed back to the dashboard for this same
        // intent.
        Intent started = nextStarted(activity);
        AddServiceActivity add = launch(started);

        type(add, R.id.edtServiceName, "Beard trim");
        click(add, R.id.edtDuration);
        // Item 5 of the duration dialog is stored as min_duration "30".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        // "12.5" is kept as "12.50": the cost is saved with two decimals.
        type(add, R.id.edtCharges, "12.5");
        click(add, R.id.discountSwitch);
        type(add, R.id.editDiscount, "15");
        LocalDate to = LocalDate.now().plusDays(7);
        // Only the To date is picked; the From date defaults to today, as the discount_start_date
        // assertion shows.
        pickDate(add, R.id.txtToDate, to);
        click(add, R.id.btnDoneAddservice);

        // Saving is asynchronous, so the form is waited on until it finishes itself.
        waitUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The Service sent back in the result carries the new id used to look the record up in the
        // store.
        Service service = (Service) shadowOf(add).getResultIntent().getSerializableExtra("service");
        JsonObject kept = server.store().get("services", service.getId());
        assertEquals("Beard trim", kept.get("title").getAsString());
        assertEquals("30", kept.get("min_duration").getAsString());
        assertEquals("12.50", kept.get("cost").getAsString());
        assertEquals("15", kept.get("discount").getAsString());
        assertEquals(LocalDate.now().toString(), kept.get("discount_start_date").getAsString());
        assertEquals(to.toString(), kept.get("discount_end_date").getAsString());
        backToDashboard(started, add);
        // Two rows once the list reloads: the new service and the add tile, with the new service
        // at row 0.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("15% Discount", rowText(list, 0, R.id.txtDiscount));
    }

    @Test
    public void serviceRowEditsTheServiceAndMakesItUnavailable() {
        DashboardActivity activity = merchantOnDashboard();
        // One service plus the add tile gives 2 rows.
        int id = seedService(merchantId, "Cut", 30, "25.00", true, null);
        RecyclerView list = servicesTab(activity, R.id.radioManageService, R.id.rvManageService, 2);
        row(list, 0).performClick();
        Intent started = nextStarted(activity);
        AddServiceActivity edit = launch(started);
        // An existing service opens the same form in edit mode, with its own title and an "Update"
        // button.
        assertEquals("Edit Services", text(edit, R.id.txtTitleSetupService));
        assertEquals("Update", text(edit, R.id.btnDoneAddservice));
        assertEquals("25.00", ((EditText) edit.findViewById(R.id.edtCharges)).getText().toString());

        // "27" is kept as "27.00".
        type(edit, R.id.edtCharges, "27");
        // Turning availability off is saved as is_active "0".
        click(edit, R.id.availabilitySwitch);
        click(edit, R.id.btnDoneAddservice);

        waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("27.00", server.store().get("services", id).get("cost").getAsString());
        assertEquals("0", server.store().get("services", id).get("is_active").getAsString());
        backToDashboard(started, edit);
        // Waits until row 0 is rebound as a service row again before reading its alpha.
        waitUntil(() -> row(list, 0).findViewById(R.id.txtServiceName) != null);
        assertEquals(0.2f, row(list, 0).findViewById(R.id.txtServiceName).getAlpha(), 0.001);
    }

    /** A service saved without a discount has no discount dates: turned on while editing, they start today. */
    @Test
    public void discountTurnedOnWhileEditingStartsToday() {
        DashboardActivity activity = merchantOnDashboard();
        // Seeded with a null discount, so the service has no discount dates to begin with.
        int id = seedService(merchantId, "Cut", 30, "25.00", true, null);
        RecyclerView list = servicesTab(activity, R.id.radioManageService, R.id.rvManageService, 2);
        row(list, 0).performClick();
        AddServiceActivity edit = launch(nextStarted(activity));

        // Enabling the discount here, with no saved start date, has to supply today as the From
        // date.
        click(edit, R.id.discountSwitch);
        type(edit, R.id.editDiscount, "10");
        LocalDate to = LocalDate.now().plusDays(2);
        pickDate(edit, R.id.txtToDate, to);
        click(edit, R.id.btnDoneAddservice);

        waitUntil(edit::isFinishing);
        JsonObject kept = server.store().get("services", id);
        // The switch is stored as is_discount_active "1".
        assertEquals("1", kept.get("is_discount_active").getAsString());
        assertEquals(LocalDate.now().toString(), kept.get("discount_start_date").getAsString());
        assertEquals(to.toString(), kept.get("discount_end_date").getAsString());
    }

    @Test
    public void serviceFormRefusesBadChargesAndDiscountDates() {
        DashboardActivity activity = merchantOnDashboard();
        RecyclerView list = servicesTab(activity, R.id.radioManageService, R.id.rvManageService, 1);
        row(list, 0).performClick();
        AddServiceActivity add = launch(nextStarted(activity));
        type(add, R.id.edtServiceName, "Cut");
        click(add, R.id.edtDuration);
        // Item 0 of the duration dialog is enough to make the other fields valid.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // Each of the three charges is refused with the same field error; passing the input as the
        // assert message names which one failed.
        for (String charges : new String[]{"1000", "0.99", "12."}) {
            type(add, R.id.edtCharges, charges);
            click(add, R.id.btnDoneAddservice);
            assertEquals(charges, "Please enter a valid charges", error(add, R.id.edtCharges));
        }

        type(add, R.id.edtCharges, "20");
        click(add, R.id.discountSwitch);
        type(add, R.id.editDiscount, "10");
        LocalDate today = LocalDate.now();
        // To is picked first, then From is set two days after it, so the pair is out of order only
        // at save time.
        pickDate(add, R.id.txtToDate, today.plusDays(1));
        pickDate(add, R.id.txtFromDate, today.plusDays(3));
        click(add, R.id.btnDoneAddservice);
        // The order check runs on save and shows an error dialog tagged "error_dialog".
        assertEquals("To date should be greater or equal to From date", dialogMessage(add, "error_dialog"));

        pressOk(add, "error_dialog");
        // With From at +3, a To of +2 is refused as soon as it is picked: the dialog appears and
        // the field keeps the earlier +1.
        pickDate(add, R.id.txtToDate, today.plusDays(2));
        assertEquals("From date should be less or equal to than To date", dialogMessage(add, "error_dialog"));
        assertEquals(today.plusDays(1).toString(), text(add, R.id.txtToDate));
        assertFalse(add.isFinishing());
        // Nothing reached the store during any of these refusals.
        assertTrue(server.store().where("services", "merchant_id", merchantId).isEmpty());
    }

    // ---- stylists ----

    @Test
    public void stylistsListOpensFirstAndARowOpensTheStylist() {
        DashboardActivity activity = merchantOnDashboard();
        seedStylist(merchantId, "Bea", "Hart");
        // Cal is seeded last, so he is listed first.
        int id = seedStylist(merchantId, "Cal", "Moss");

        RecyclerView list = servicesTab(activity, R.id.radioManageStylist, R.id.rvManageStylist, 3);

        assertEquals("Cal Moss", rowText(list, 0, R.id.txtClientName));
        assertEquals("Bea Hart", rowText(list, 1, R.id.txtClientName));
        row(list, 0).performClick();
        Intent started = nextStarted(activity);
        assertEquals(EditManageStylistActivity.class.getName(), started.getComponent().getClassName());
        // The intent carries the tapped row's Stylist, whose id must be Cal's.
        assertEquals(Integer.valueOf(id), ((Stylist) started.getSerializableExtra("stylist")).getId());
        EditManageStylistActivity stylist = launch(started);
        assertEquals("Cal Moss", text(stylist, R.id.txtStylistName));
    }

    @Test
    public void addTileAddsAStylistWithChosenActiveServices() {
        DashboardActivity activity = merchantOnDashboard();
        int cut = seedService(merchantId, "Cut", 30, "25.00", true, null);
        // Perm is inactive, so the chooser lists only Cut and Shave: 2 rows.
        seedService(merchantId, "Perm", 60, "90.00", false, null);
        int shave = seedService(merchantId, "Shave", 15, "10.00", true, null);
        RecyclerView list = servicesTab(activity, R.id.radioManageStylist, R.id.rvManageStylist, 1);
        row(list, 0).performClick();
        Intent started = nextStarted(activity);
        AddStylistActivity add = launch(started);
        fillPerson(add, "Dee", "Park", "dee@shop.test", "5551234567");

        click(add, R.id.imgSelectServices);
        // The chooser is started from the add form, not from the dashboard.
        Intent choose = nextStarted(add);
        SelectServicesActivity select = launch(choose);
        RecyclerView services = select.findViewById(R.id.rvSelectService);
        waitUntil(() -> services.getAdapter().getItemCount() == 2);
        assertEquals("Shave", rowText(services, 1, R.id.txtServiceName));
        tapRow(services, 0);
        tapRow(services, 1);
        click(select, R.id.txtDone);
        // The chooser answers with AddStylistActivity.TAGS as its result code, not RESULT_OK, and
        // that same code is replayed to the form.
        assertEquals(AddStylistActivity.TAGS, shadowOf(select).getResultCode());
        shadowOf(add).receiveResult(choose, AddStylistActivity.TAGS, shadowOf(select).getResultIntent());
        click(add, R.id.btnAdd);

        waitUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Stylist added = (Stylist) shadowOf(add).getResultIntent().getSerializableExtra("stylist");
        JsonObject kept = server.store().get("stylists", added.getId());
        // Both chosen services are kept in tap order: Cut, then Shave.
        JsonArray associated = kept.getAsJsonArray("associated_services");
        assertEquals(2, associated.size());
        assertEquals(cut, associated.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(shave, associated.get(1).getAsJsonObject().get("id").getAsInt());
        // Adding a stylist also creates a login account with the role "stylist".
        assertEquals("stylist", server.store().user(kept.get("user_id").getAsInt()).get("role").getAsString());
        backToDashboard(started, add);
        // After the resume the new stylist sits above the add tile at row 0.
        assertEquals("Dee Park", rowText(list, 0, R.id.txtClientName));
    }

    @Test
    public void stylistFormRefusesABadEmailAndAShortContact() {
        // "dee@shop" has no domain suffix, and the contact has 9 digits where the valid one
        // elsewhere has 10.
        AddStylistActivity add = newStylistForm("dee@shop", "555123456");

        click(add, R.id.btnAdd);

        assertEquals("Please enter a valid email address", error(add, R.id.edtEmail));
        assertEquals("Please enter a valid contact Number", error(add, R.id.edtContact));
        // The names are valid, so the first-name field carries no error.
        assertNull(error(add, R.id.edtFirstName));
        assertFalse(add.isFinishing());
        assertTrue(server.store().where("stylists", "merchant_id", merchantId).isEmpty());
    }

    @Test
    public void profileTabUpdatesTheStylistItsServicesAndItsLogin() {
        DashboardActivity activity = merchantOnDashboard();
        int cut = seedService(merchantId, "Cut", 30, "25.00", true, null);
        int shave = seedService(merchantId, "Shave", 15, "10.00", true, null);
        // The test relies on get returning the stored record itself: services added to it here are
        // what the app loads, and the same object is read after the update.
        JsonObject record = server.store().get("stylists", seedStylistAccount(merchantId, "Cal", "Moss", "cal@shop.test", "pw"));
        int userId = record.get("user_id").getAsInt();
        JsonArray associated = new JsonArray();
        // Deep copies keep the associated entries separate from the services rows.
        associated.add(server.store().get("services", cut).deepCopy());
        associated.add(server.store().get("services", shave).deepCopy());
        record.add("associated_services", associated);
        EditManageStylistActivity stylist = openStylist(activity);
        // A merchant may change its stylist's email; an individual may not.
        assertTrue(stylist.findViewById(R.id.edtEmail).isEnabled());

        type(stylist, R.id.edtLastName, "Moss-Reed");
        type(stylist, R.id.edtEmail, "cal.reed@shop.test");
        // Tag 0 is Cut; its child 1 is the control that removes the tag, leaving only Shave.
        ViewGroup cutTag = (ViewGroup) ((ViewGroup) stylist.findViewById(R.id.tagContainer)).getChildAt(0);
        cutTag.getChildAt(1).performClick();
        click(stylist, R.id.btnUpdate);

        waitUntil(stylist::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(stylist).getResultCode());
        assertEquals("Moss-Reed", ((Stylist) shadowOf(stylist).getResultIntent().getSerializableExtra("stylist")).getLname());
        JsonArray kept = record.getAsJsonArray("associated_services");
        assertEquals(1, kept.size());
        assertEquals(shave, kept.get(0).getAsJsonObject().get("id").getAsInt());
        // The stylist's login account gets the new email and last name as well.
        assertEquals("cal.reed@shop.test", server.store().user(userId).get("email").getAsString());
        assertEquals("Moss-Reed", server.store().user(userId).get("lname").getAsString());
    }

    @Test
    public void individualHasOnlyItsOwnStylistWithoutAddTileOrEmailChange() {
        // A user with the "individual" role and an empty merchant profile, signed in on its own.
        int userId = server.store().addUser("Ida", "Lane", "ida@shop.test", "secret1", "individual", 6, true);
        server.store().addMerchantProfile(userId, new JsonObject());

        // One row only: the individual's own stylist, with no add tile.
        RecyclerView list = servicesTab(signInToDashboard("ida@shop.test"), R.id.radioManageStylist, R.id.rvManageStylist, 1);

        assertEquals("Ida Lane", rowText(list, 0, R.id.txtClientName));
        row(list, 0).performClick();
        // The dashboard reached by signInToDashboard is read back through dashboard.get().
        EditManageStylistActivity stylist = launch(nextStarted(dashboard.get()));
        assertFalse(stylist.findViewById(R.id.edtEmail).isEnabled());
    }

    @Test
    public void stylistEmailTakenByAnotherAccountShowsTheServersError() {
        // The email is already held by another account in the store, so the form is otherwise
        // valid.
        AddStylistActivity add = newStylistForm("ada@shop.test", "5551234567");

        click(add, R.id.btnAdd);

        // The server's message is shown as given, trailing newline included.
        assertEquals("The email ada@shop.test has already been taken.\n", dialogMessage(add, "error_dialog"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void deleteOnASwipedRowRemovesTheStylist() {
        DashboardActivity activity = merchantOnDashboard();
        JsonObject record = server.store().get("stylists", seedStylistAccount(merchantId, "Cal", "Moss", "cal@shop.test", "pw"));
        int userId = record.get("user_id").getAsInt();
        RecyclerView list = servicesTab(activity, R.id.radioManageStylist, R.id.rvManageStylist, 2);
        // Row 0 is a SwipeLayout; a leftward drag of 300 px, from x 400 to x 100, opens it.
        SwipeLayout swiped = (SwipeLayout) row(list, 0);
        float y = swiped.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        swiped.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, y, 0));
        swiped.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, y, 0));
        swiped.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, y, 0));
        // Fully open means the offset equals minus the delete button's width.
        assertEquals(-swiped.findViewById(R.id.btnActionDelete).getWidth(), swiped.getOffset());

        swiped.findViewById(R.id.btnActionDelete).performClick();

        assertEquals("Stylist deleted successfully.", dialogMessage(activity, "success"));
        // Only the add tile is left in the list.
        assertEquals(1, list.getAdapter().getItemCount());
        // The stylist record is flagged is_deleted while its login account is removed from the
        // store.
        assertEquals(1, record.get("is_deleted").getAsInt());
        assertNull(server.store().user(userId));
        // A reload on resume must not bring the deleted stylist back.
        dashboard.pause().resume();
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && row(list, 0).findViewById(R.id.txtClientName) == null);
    }

    /** After a delete the rows below have moved up: each still opens and deletes its own stylist. */
    @Test
    public void rowBelowADeletedStylistOpensAndDeletesItsOwnStylist() {
        DashboardActivity activity = merchantOnDashboard();
        int bea = seedStylist(merchantId, "Bea", "Hart");
        int cal = seedStylist(merchantId, "Cal", "Moss");
        RecyclerView list = servicesTab(activity, R.id.radioManageStylist, R.id.rvManageStylist, 3);

        // The hidden delete button is clicked directly, with no swipe, and removes Cal at row 0.
        row(list, 0).findViewById(R.id.btnActionDelete).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Bea has moved up to row 0, and her row must open her own stylist, not Cal's.
        row(list, 0).performClick();
        assertEquals(Integer.valueOf(bea), ((Stylist) nextStarted(activity).getSerializableExtra("stylist")).getId());
        // Deleting from row 0 again must hit Bea.
        row(list, 0).findViewById(R.id.btnActionDelete).performClick();

        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(server.store().get("stylists", cal).has("is_deleted"));
        assertTrue(server.store().get("stylists", bea).has("is_deleted"));
    }

    @Test
    public void stylistWithUpcomingAppointmentsIsNotDeleted() {
        DashboardActivity activity = merchantOnDashboard();
        int id = seedStylist(merchantId, "Cal", "Moss");
        // An upcoming appointment tomorrow blocks deleting this stylist.
        seedAppointment(id, null, null, false, LocalDate.now().plusDays(1), null, null, "upcoming", null, null);
        RecyclerView list = servicesTab(activity, R.id.radioManageStylist, R.id.rvManageStylist, 2);

        row(list, 0).findViewById(R.id.btnActionDelete).performClick();

        // The refusal comes from the server and is shown in an error dialog, and the row stays.
        assertEquals("This stylist has upcoming appointments. Please cancel or complete them first.\n",
                dialogMessage(activity, "error_dialog"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(server.store().get("stylists", id).has("is_deleted"));
    }

    /** A refused services reply that comes after the Services segment was left is dropped, without a crash. */
    @Test
    public void servicesReplyAfterTheSegmentWasLeftIsDropped() {
        DashboardActivity activity = merchantOnDashboard();
        FragmentManager segments = openTab(activity, 1).getChildFragmentManager();
        // A user_id of 0 on the merchant profile makes the services request be refused.
        server.store().get("merchant_profiles", merchantId).addProperty("user_id", 0);

        // Opening Services starts the request; executing pending transactions makes the segment
        // swap happen before the reply arrives.
        activity.findViewById(R.id.radioManageService).performClick();
        segments.executePendingTransactions();
        // Leaving for Stylists right away means the refused services reply comes back to a segment
        // that is gone.
        activity.findViewById(R.id.radioManageStylist).performClick();
        segments.executePendingTransactions();

        // The test passes once the loading fragment is gone without the late reply crashing
        // anything.
        waitUntil(() -> segments.findFragmentByTag("loading") == null);
    }

    // ---- gallery ----

    @Test
    public void galleryAddsAPickedAndCroppedPhoto() throws IOException {
        DashboardActivity activity = merchantOnDashboard();
        int id = seedStylist(merchantId, "Cal", "Moss");
        // Granted up front so picking from storage proceeds without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        EditManageStylistActivity stylist = gallery(activity, 0);

        click(stylist, R.id.imgCamera);
        // Item 1 of the photo source dialog starts a chooser, to which the picked photo is
        // returned.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(stylist).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(stylist).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo()));
        // The picked photo then goes to the cropper, started from the stylist screen.
        Intent cropIntent = shadowOf(stylist).getNextStartedActivity();
        CropImageActivity crop = launch(cropIntent);
        // Tapping button1 on the crop screen makes it finish with a result, which is then replayed
        // to the stylist screen.
        click(crop, android.R.id.button1);
        shadowOf(stylist).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        RecyclerView grid = stylist.findViewById(R.id.rvGallery);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        List<JsonObject> images = server.store().where("portfolio_images", "stylist_id", id);
        assertEquals(1, images.size());
        String kept = server.store().image("portfolio/" + images.get(0).get("file_name").getAsString());
        BufferedImage square = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(kept)));
        // The 40 by 20 photo comes back as a 20 by 20 square.
        assertEquals(20, square.getWidth());
        assertEquals(20, square.getHeight());
    }

    private static View photoAt(EditManageStylistActivity stylist, int position) {
        // The image view inside the gallery cell at the given position, which takes the taps and
        // long presses.
        return row(stylist.findViewById(R.id.rvGallery), position).findViewById(R.id.imgGallery);
    }

    private void deletedOnly(EditManageStylistActivity stylist, int stylistId, int kept) {
        RecyclerView grid = stylist.findViewById(R.id.rvGallery);
        // Waits until both the store and the grid hold exactly one photo, so the check below sees
        // the settled state on both sides.
        waitUntil(() -> server.store().where("portfolio_images", "stylist_id", stylistId).size() == 1
                && grid.getAdapter().getItemCount() == 1);
        // The photo that remains must be the expected one, proving the other was deleted.
        assertEquals(kept, server.store().where("portfolio_images", "stylist_id", stylistId).get(0).get("id").getAsInt());
    }

    @Test
    public void fullViewSwipesToTheNextPhotoAndItsDeleteRemovesThatPhoto() throws IOException {
        DashboardActivity activity = merchantOnDashboard();
        int id = seedStylist(merchantId, "Cal", "Moss");
        int first = addPortfolioImage(id);
        addPortfolioImage(id);
        EditManageStylistActivity stylist = gallery(activity, 2);

        photoAt(stylist, 0).performClick();
        // Idling the main looper lets the full view open before its image view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View full = stylist.findViewById(R.id.imgFullImage);
        long now = SystemClock.uptimeMillis();
        // A leftward swipe of 150 px over the full image moves to the second photo.
        full.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
        full.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 250, 300, 0));
        // Delete acts on the photo being shown, the second one, so the first survives.
        click(stylist, R.id.imgDeletePhoto);

        deletedOnly(stylist, id, first);
        // After the delete the full view is closed.
        assertNull(stylist.getSupportFragmentManager().findFragmentByTag("Full_Image_Fragment"));
    }

    @Test
    public void longPressSelectsPhotosAndDeleteRemovesTheSelectedOnes() throws IOException {
        DashboardActivity activity = merchantOnDashboard();
        int id = seedStylist(merchantId, "Cal", "Moss");
        int first = addPortfolioImage(id);
        addPortfolioImage(id);
        EditManageStylistActivity stylist = gallery(activity, 2);

        // A long press enters selection mode with photo 0 selected.
        photoAt(stylist, 0).performLongClick();
        // In selection mode taps toggle selection: photo 1 is added and photo 0 then removed,
        // leaving only the second.
        photoAt(stylist, 1).performClick();
        photoAt(stylist, 0).performClick();
        // Taps while selecting do not open the full view.
        assertNull(stylist.getSupportFragmentManager().findFragmentByTag("Full_Image_Fragment"));
        click(stylist, R.id.imgDeletePhoto);

        deletedOnly(stylist, id, first);
    }

    /** A selected photo's mark stays with that photo when the grid scrolls and reuses its cell. */
    @Test
    public void selectionMarkStaysWithItsPhotoWhenTheGridScrolls() throws IOException {
        DashboardActivity activity = merchantOnDashboard();
        int id = seedStylist(merchantId, "Cal", "Moss");
        // Thirty photos make the grid scroll, so its cells get reused for other photos.
        for (int i = 0; i < 30; i++) {
            addPortfolioImage(id);
        }
        EditManageStylistActivity stylist = gallery(activity, 30);

        photoAt(stylist, 0).performLongClick();
        RecyclerView grid = stylist.findViewById(R.id.rvGallery);
        // Bringing the last photo into view reuses cells; none of the cells now shown may carry
        // photo 0's mark.
        row(grid, 29);
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(View.INVISIBLE, grid.getChildAt(i).findViewById(R.id.imgSelected).getVisibility());
        }
        // Back at the top, photo 0's cell must show the mark again.
        row(grid, 0);
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.imgSelected).getVisibility());
    }

    @Test
    public void deletingTheLastPhotoEmptiesTheGrid() throws IOException {
        DashboardActivity activity = merchantOnDashboard();
        int id = seedStylist(merchantId, "Cal", "Moss");
        addPortfolioImage(id);
        EditManageStylistActivity stylist = gallery(activity, 1);

        photoAt(stylist, 0).performLongClick();
        click(stylist, R.id.imgDeletePhoto);

        RecyclerView grid = stylist.findViewById(R.id.rvGallery);
        // Removing the only photo shows the empty label and leaves the grid with no items.
        waitUntil(() -> stylist.findViewById(R.id.txtNoPhotosLabel).getVisibility() == View.VISIBLE);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(server.store().where("portfolio_images", "stylist_id", id).isEmpty());
    }

    @Test
    public void deleteWithNoPhotoSelectedIsRefusedByTheServer() throws IOException {
        DashboardActivity activity = merchantOnDashboard();
        int id = seedStylist(merchantId, "Cal", "Moss");
        addPortfolioImage(id);
        EditManageStylistActivity stylist = gallery(activity, 1);

        // With nothing selected the request is still sent, and the server refuses it.
        click(stylist, R.id.imgDeletePhoto);

        assertEquals("Please select at least one image to delete.\n", dialogMessage(stylist, "error_dialog"));
        // The photo is still in the store after the refusal.
        assertEquals(1, server.store().where("portfolio_images", "stylist_id", id).size());
    }

    @Test
    public void shareOfASelectedPhotoOpensTheShareChooser() throws IOException {
        DashboardActivity activity = merchantOnDashboard();
        int id = seedStylist(merchantId, "Cal", "Moss");
        addPortfolioImage(id);
        EditManageStylistActivity stylist = gallery(activity, 1);

        photoAt(stylist, 0).performLongClick();
        // Share needs a selected photo; the long press above provides it.
        click(stylist, R.id.imgSharePhoto);

        Intent chooser = shadowOf(stylist).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream is a file Uri named like the store's file_name.
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(server.store().where("portfolio_images", "stylist_id", id).get(0).get("file_name").getAsString(),
                shared.getName());
        // The shared file is the 30 px wide photo that was stored.
        assertEquals(30, ImageIO.read(shared).getWidth());
    }
}
