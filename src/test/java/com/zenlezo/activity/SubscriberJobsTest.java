/*
 * Drives the subscriber list, customer detail and channel purchase screens under Robolectric the
 * way a user taps them, then asserts on rows, texts, toasts, pop-ups and started intents. Every
 * test begins with a fresh login through subscribers(). The private steps chain into one another:
 * subscribers, then search, detail, channelView, selectChannel, category and the review. Each step
 * waits with AppTestSupport.waitFor until the next screen's data has arrived, then returns that
 * screen. Tests that change data open the detail again from a new login and check that the server
 * kept the change.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlezo.AppTestSupport;
import com.zenlezo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Subscriber and channel jobs, driven through the app's screens against stubs/partner-api, logged in as
 * partner 1001. Each job that changes data uses its own customer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriberJobsTest {

    // ---- Subscribers: list, broadband, locality, search ----

    @Test
    public void subscriberTileListsCableThenBroadband() throws Exception {
        Activity list = subscribers();
        // The cable list of this partner holds 27 customers; the later checks compare against this
        // count.
        assertEquals(27, rows(list).getAdapter().getItemCount());
        assertTrue(AppTestSupport.visibleText(list).contains("Anjali Patel"));
        // Typing in the search box and clearing it without searching keeps the rows.
        ((EditText) list.findViewById(R.id.et_search)).setText("3");
        ((EditText) list.findViewById(R.id.et_search)).setText("");
        assertEquals(27, rows(list).getAdapter().getItemCount());
        // Switching to broadband reloads the list from the server, so waitRows blocks until the
        // adapter holds the broadband count rather than reading the old rows.
        list.findViewById(R.id.rb_broadband).performClick();
        waitRows(list, 14);
        // The first id must appear and the second must not, which tells the broadband rows apart
        // from the cable rows shown before.
        assertTrue(shownIds(list).contains("3503308273"));
        assertFalse(shownIds(list).contains("3503307723"));
    }

    @Test
    public void localityFilterListsOnlyThatLocality() throws Exception {
        Activity list = subscribers();
        Spinner spinner = list.findViewById(R.id.sp_category);
        // Stays -1 when no spinner item matches; when several match, the loop keeps the last
        // position.
        int civilLines = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            if ("Civil Lines".equals(spinner.getItemAtPosition(i))) {
                civilLines = i;
            }
        }
        spinner.setSelection(civilLines);
        // Choosing a locality reloads the list, and only 7 rows remain after the filter.
        waitRows(list, 7);
        AppTestSupport.saveScreen(list, "subs-locality");
        assertTrue(AppTestSupport.visibleText(list).contains("Komal Grover"));
        assertFalse(AppTestSupport.visibleText(list).contains("Anjali Patel"));
    }

    @Test
    public void searchByCustomerIdShowsThatCustomer() throws Exception {
        Activity list = search(subscribers(), "3503308022");
        // The search must narrow the list to exactly one row carrying the searched id.
        assertEquals(List.of("3503308022"), shownIds(list));
        assertTrue(AppTestSupport.visibleText(list).contains("Priya Chopra"));
    }

    /** A pull-to-refresh of a search that the server answers with an error status. */
    @Test
    public void aFailedRefreshOfASearchStopsTheSpinner() throws Exception {
        Activity list = search(subscribers(), "3503308022");
        // The stub server object is read from a system property, and its private routes map is
        // reached by reflection.
        Object server = System.getProperties().get("zenlezo.server.instance");
        Field routes = server.getClass().getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<?, ?>) routes.get(server)).remove("subscriber/subscribersearch");
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // directly stands in for a pull gesture, which Robolectric cannot perform.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is switched on first, as a real pull would leave it, so the test can see
        // whether the error path turns it off again.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Waits for the failed reply to arrive and for the spinner to stop; the refresh path must
        // clear it even when no rows come back.
        AppTestSupport.waitFor(() -> AppTestSupport.repliesIn() && !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
    }

    // ---- Customer detail ----

    @Test
    public void detailShowsTheCustomerAndItsConnections() throws Exception {
        Activity detail = detail("3503308044");
        AppTestSupport.saveScreen(detail, "subs-detail");
        assertEquals("Komal Grover", text(detail, R.id.etCustomerName));
        assertEquals("House 123, Civil Lines, Ludhiana", text(detail, R.id.etAddress));
        // The count field shows how many connections the customer has, here two.
        assertEquals("2", text(detail, R.id.tvNoConnection));
        // While the connections are running, the button offers to stop them.
        assertEquals(detail.getString(R.string.service_stop), text(detail, R.id.bt_stop_services));
        assertTrue(AppTestSupport.visibleText(detail).contains("STB55392851"));
    }

    @Test
    public void editRulesRefuseEmptyNameAndShortMobile() throws Exception {
        Activity detail = detail("3503308030");
        // The first tap on ivRight switches the detail into edit mode, and each later tap tries to
        // save.
        detail.findViewById(R.id.ivRight).performClick();
        ((EditText) detail.findViewById(R.id.etCustomerName)).setText(" ");
        detail.findViewById(R.id.ivRight).performClick();
        assertEquals(detail.getString(R.string.please_enter_customer_name), ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.etCustomerName)).setText("Neha Mehta");
        ((EditText) detail.findViewById(R.id.etMobileNo)).setText("98765");
        detail.findViewById(R.id.ivRight).performClick();
        assertEquals(detail.getString(R.string.please_enter_valid_mobile_number), ShadowToast.getTextOfLatestToast());
        // Both refusals keep the screen open, because a successful save finishes it.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void editAndSaveWithPhotoIsKeptByTheServer() throws Exception {
        Activity detail = detail("3503307938");
        detail.findViewById(R.id.ivRight).performClick();
        ((EditText) detail.findViewById(R.id.etAddress)).setText("House 7, Sector 15, Ludhiana");
        // Tapping the photograph opens a chooser dialog, and its camera option starts an activity
        // for a result.
        detail.findViewById(R.id.ivPhotograph).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.tvCamera).performClick();
        Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
        // A 40 by 30 bitmap in the "data" extra imitates the thumbnail a camera app returns, and
        // it is fed back as a RESULT_OK answer to that camera request.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, photo);
        detail.findViewById(R.id.ivRight).performClick();
        // A successful save finishes the detail, so waiting for isFinishing waits for the server's
        // reply.
        AppTestSupport.waitFor(detail::isFinishing);
        assertEquals("Customer details updated successfully", ShadowToast.getTextOfLatestToast());

        // A new login and search loads the customer from the server again, so the address and
        // photo come from stored data, not from the edited screen.
        Activity again = detail("3503307938");
        assertEquals("House 7, Sector 15, Ludhiana", text(again, R.id.etAddress));
        // The view-photo link shows once a photo is stored, and tapping it opens a dialog with the
        // image.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvViewPhoto).getVisibility());
        again.findViewById(R.id.tvViewPhoto).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iVViewImage) instanceof ImageView);
    }

    @Test
    public void stopConnectionDeactivatesIt() throws Exception {
        Activity detail = detail("3503307954");
        // Stop services opens a dialog that lists the customer's boxes; it needs a layout pass
        // before the first row exists.
        detail.findViewById(R.id.bt_stop_services).performClick();
        RecyclerView boxes = ShadowDialog.getLatestDialog().findViewById(R.id.rvStb);
        layout(boxes);
        boxes.getChildAt(0).findViewById(R.id.llConnection).performClick();
        // Choosing the first box and confirming with btYes sends the stop request, and its answer
        // appears in the app's pop-up.
        ShadowDialog.getLatestDialog().findViewById(R.id.btYes).performClick();
        AppTestSupport.waitFor(() -> popupMessage() != null);
        assertEquals("Service stopped successfully", popupMessage());

        Activity again = detail("3503307954");
        // After the stop, the status reads deactivate and the same button now offers to activate.
        assertEquals(again.getString(R.string.deactivate), text(again, R.id.tvStatus));
        assertEquals(again.getString(R.string.activate), text(again, R.id.bt_stop_services));
    }

    @Test
    public void transactionsListTheCustomersPayments() throws Exception {
        Activity detail = detail("3503308109");
        detail.findViewById(R.id.bt_transaction).performClick();
        // The transaction dialog appears only after the reply arrives, so the wait checks that a
        // dialog is showing and that it holds the list.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_transaction_dialog_list) != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_transaction_dialog_list);
        assertTrue(list.getAdapter().getItemCount() > 0);
        layout(list);
        // textOf gathers every text in the laid-out rows, and the payment amount must be among
        // them.
        assertTrue(textOf(list).contains("1130"));
    }

    /**
     * With the phone's location on, the detail starts MyLocation's Play services client. No fused fix arrives under
     * Robolectric, so the position that the code starts from, 0.0,0.0, replaces the customer's stored one.
     */
    @Test
    public void saveGpsStoresThePhonesPosition() throws Exception {
        ShadowLocationManager location = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // Turning on both providers makes the phone's location read as on.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Activity detail = detail("3503307962");
        detail.findViewById(R.id.ivRight).performClick();
        // The get-location button shows only in edit mode, which the ivRight tap opened.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btGetLocation).getVisibility());
        detail.findViewById(R.id.btGetLocation).performClick();
        AppTestSupport.waitFor(() -> popupMessage() != null);
        assertEquals("Customer location updated successfully", popupMessage());
        Activity again = detail("3503307962");
        again.findViewById(R.id.btDirection).performClick();
        // The directions intent carries the stored position as daddr, so the 0.0,0.0 ending proves
        // the saved value came back from the server.
        assertTrue(shadowOf(again).getNextStartedActivity().getDataString().endsWith("&daddr=0.0,0.0"));
    }

    @Test
    public void directionsCallAndPortalLeaveForTheirApps() throws Exception {
        Activity detail = detail("3503308138");
        detail.findViewById(R.id.btDirection).performClick();
        // Directions leave the app with an ACTION_VIEW intent whose daddr begins with the
        // customer's stored latitude.
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString().contains("&daddr=30.91034,"));

        // Tapping the mobile number first asks for confirmation; only the positive button starts
        // an ACTION_CALL to a tel: URI.
        detail.findViewById(R.id.etMobileNo).performClick();
        android.app.AlertDialog call = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        call.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> !call.isShowing());
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertTrue(dial.getDataString().startsWith("tel:"));

        detail.findViewById(R.id.btnViewConnection).performClick();
        // View connection opens AddConnectionActivity, and the webUrl extra it receives carries an
        // auth token query.
        Activity portal = AppTestSupport.follow(detail);
        assertTrue(portal instanceof AddConnectionActivity);
        assertTrue(portal.getIntent().getStringExtra("webUrl").contains("auth?token="));
    }

    // ---- Channels ----

    @Test
    public void channelsOfABoxListItsSubscribedChannels() throws Exception {
        // Opens the channel list of the customer's first box, which must already include a
        // subscribed channel.
        Activity channels = channelView("3503308173");
        assertTrue(AppTestSupport.visibleText(channels).contains("National Geographic HD"));
        channels.findViewById(R.id.tvChannel).performClick();
        Activity select = AppTestSupport.follow(channels);
        // tvRight on the select screen leads back to a channel list, which loads again and must
        // still show the same channel.
        select.findViewById(R.id.tvRight).performClick();
        Activity again = AppTestSupport.follow(select);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleText(again).contains("National Geographic HD"));
        assertTrue(AppTestSupport.visibleText(again).contains("National Geographic HD"));
    }

    @Test
    public void lookUpByVcNumberListsCategoriesAndViewsThatBox() throws Exception {
        Activity select = selectChannel(channelView("3503308210"));
        assertEquals(View.VISIBLE, select.findViewById(R.id.tvRight).getVisibility());
        // rbVc switches the look-up to VC numbers, so the typed number is read as a VC number
        // instead of an id.
        select.findViewById(R.id.rbVc).performClick();
        ((EditText) select.findViewById(R.id.etCustomerId)).setText("151295119603");
        select.findViewById(R.id.rlContinue).performClick();
        // A found box fills and shows llParent with its customer id, box number and categories.
        AppTestSupport.waitFor(() -> select.findViewById(R.id.llParent).getVisibility() == View.VISIBLE);
        assertEquals("3503308210", text(select, R.id.tvCustomerId));
        assertEquals("STB50482119", text(select, R.id.tvStbNo));
        assertTrue(AppTestSupport.visibleText(select).contains("Broadcaster Packs"));
        assertEquals(View.VISIBLE, select.findViewById(R.id.tvRight).getVisibility());
        select.findViewById(R.id.tvRight).performClick();
        Activity channels = AppTestSupport.follow(select);
        // Viewing from the select screen passes the looked-up box number to the channel list as
        // the stbNo extra.
        assertEquals("STB50482119", channels.getIntent().getStringExtra("stbNo"));
        AppTestSupport.waitFor(() -> AppTestSupport.visibleText(channels).contains("Star Plus"));
        assertTrue(AppTestSupport.visibleText(channels).contains("Star Plus"));
    }

    @Test
    public void tickRemoveAndPayAddsTheChannels() throws Exception {
        // Category position 2 is a channel list; position 0 is used below for bouquets.
        Activity category = category(selectChannel(channelView("3503308243")), 2);
        RecyclerView rows = category.findViewById(R.id.rlList);
        tick(rows, "Star Plus");
        tick(rows, "Zee TV HD");
        // Two picks give 38.0, and the second figure is 18 percent of it: 38.0 × 0.18 = 6.84.
        assertEquals("(38.0  + 6.84)", text(category, R.id.tvAmount));
        Activity review = reviewWithoutSecondPick(category);
        // Removing the second pick on the review leaves 19.0, and 19.0 × 0.18 = 3.42.
        assertEquals("(19.0  + 3.42)", text(review, R.id.tvAmount));
        assertEquals("101", com.zenlezo.utils.CommonUtils.getPreferencesString(review, "userID"));
        // Continue on the review pays, and the pop-up names the single channel added and the box.
        review.findViewById(R.id.rlContinue).performClick();
        AppTestSupport.waitFor(() -> popupMessage() != null);
        assertEquals("1 channel(s) added successfully to STB39679134", popupMessage());
        // A new channel view of the same customer must list the bought channel.
        assertTrue(AppTestSupport.visibleText(channelView("3503308243")).contains("Star Plus"));
    }

    /**
     * Picks kept while another box (one channel, NCF 20 paid) is looked up: removing one takes the count to 0, and the
     * NCF shown as 0 must not lower the total either.
     */
    @Test
    public void removingAPickBelowThePaidNcfKeepsTheTotal() throws Exception {
        Activity select = selectChannel(channelView("3503308243"));
        RecyclerView rows = category(select, 2).findViewById(R.id.rlList);
        tick(rows, "Star Plus");
        tick(rows, "Zee Punjabi");
        // Looks up a different box while keeping the two picks made for the first one.
        lookUp(select, "STB43343251", "3503307749");
        Activity category = category(select, 2);
        Activity review = reviewWithoutSecondPick(category);
        // With the picked count at 0 after the removal, the network charge shows as ₹ 0 while the
        // total stays at the figure below.
        assertEquals("₹ 0", text(review, R.id.tvNetworkAmt));
        assertEquals("Proceed to pay ₹ 522.42", text(review, R.id.tvContinue));
    }

    @Test
    public void aLookedUpBoxWithoutChannelsShowsNoneSubscribed() throws Exception {
        Activity select = selectChannel(channelView("3503308243"));
        lookUp(select, "STB57709585", "3503307769");
        RecyclerView rows = category(select, 2).findViewById(R.id.rlList);
        // An enabled checkbox means the channel is not yet subscribed on that box, so it can be
        // picked.
        assertTrue(row(rows, "NDTV India").findViewById(R.id.ck_select).isEnabled());
    }

    @Test
    public void aFreeChannelWithNoDueIsPaidAtZero() throws Exception {
        Activity category = category(selectChannel(channelView("3503307723")), 2);
        tick(category.findViewById(R.id.rlList), "DD Punjabi");
        category.findViewById(R.id.rlContinue).performClick();
        Activity review = AppTestSupport.follow(category);
        // A free channel on a customer with nothing due gives a total of 0.0.
        assertEquals("Proceed to pay ₹ 0.0", text(review, R.id.tvContinue));
    }

    @Test
    public void bouquetNameListsItsChannels() throws Exception {
        // Category position 0 lists bouquets, and tapping a bouquet's name opens the list of its
        // channels.
        Activity category = category(selectChannel(channelView("3503308237")), 0);
        RecyclerView rows = category.findViewById(R.id.rlList);
        row(rows, "Skyline Kids Bouquet").findViewById(R.id.tvChannelName).performClick();
        Activity bouquet = AppTestSupport.follow(category);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleText(bouquet).contains("Pogo"));
        assertTrue(AppTestSupport.visibleText(bouquet).contains("Cartoon Network"));
        assertTrue(AppTestSupport.visibleText(bouquet).contains("Discovery Kids"));
    }

    // ---- steps ----

    /**
     * Opens Subscribers once Home has settled: the screen reads the partner's localities that Home stores from its
     * replies after login, and with no cable TV locality stored yet it opens on broadband.
     */
    private static Activity subscribers() throws Exception {
        // Each call logs in afresh, so every test starts from Home and not from a screen a
        // previous test left open.
        Activity home = AppTestSupport.login("1001", "partner123", false);
        RecyclerView grid = home.findViewById(R.id.rl_grid_items);
        // The first grid tile is the Subscribers tile; it can be tapped only once Home's replies
        // are in and the grid has bound position 0.
        AppTestSupport.waitFor(() -> AppTestSupport.repliesIn() && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_background).performClick();
        Activity list = AppTestSupport.follow(home);
        // The list counts as ready once it has at least one row.
        AppTestSupport.waitFor(() -> rows(list).getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Searches as a user does once the list has settled, and waits for the search's own reply: the list keeps its old
     * rows on screen until then, and a reply to an earlier request may still land after the search's.
     */
    private static Activity search(Activity list, String text) throws Exception {
        // Waiting for outstanding replies first stops a late reply to the initial load from
        // replacing the search result.
        AppTestSupport.waitFor(AppTestSupport::repliesIn);
        EditText search = list.findViewById(R.id.et_search);
        search.setText(text);
        // Lets the screen handle the typed text before the search action arrives.
        AppTestSupport.idleFor(300);
        // The keyboard's search action starts the server search; typing alone does not, as the
        // first test shows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Done only when the rows show exactly the searched id and no calls are still running.
        AppTestSupport.waitFor(() -> AppTestSupport.repliesIn() && rows(list).getAdapter().getItemCount() > 0
                && shownIds(list).equals(List.of(text)) && !AppTestSupport.callsRunning());
        assertEquals(List.of(text), shownIds(list));
        return list;
    }

    private static Activity detail(String customerId) throws Exception {
        Activity list = search(subscribers(), customerId);
        // The first row's llselect opens the detail of the one customer left by the search.
        rows(list).getChildAt(0).findViewById(R.id.llselect).performClick();
        Activity detail = AppTestSupport.follow(list);
        // The detail is ready once it shows the requested id and the first plan row's spinner has
        // items, since the plans arrive separately.
        AppTestSupport.waitFor(() -> customerId.equals(text(detail, R.id.tvCustomerId)));
        RecyclerView plans = detail.findViewById(R.id.rvPlan);
        AppTestSupport.waitFor(() -> plans.getChildCount() > 0 && plans.getChildAt(0).findViewById(R.id.spPlan) != null
                && ((Spinner) plans.getChildAt(0).findViewById(R.id.spPlan)).getCount() > 0);
        return detail;
    }

    /** The customer's first box, opened as "Channel" on the detail does. */
    private static Activity channelView(String customerId) throws Exception {
        Activity detail = detail(customerId);
        // Channel opens the same box-picker dialog as stop services, and its first row opens that
        // box's channels.
        detail.findViewById(R.id.tvChannel).performClick();
        RecyclerView boxes = ShadowDialog.getLatestDialog().findViewById(R.id.rvStb);
        layout(boxes);
        boxes.getChildAt(0).findViewById(R.id.llConnection).performClick();
        Activity channels = AppTestSupport.follow(detail);
        RecyclerView list = channels.findViewById(R.id.rlList);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return channels;
    }

    private static Activity selectChannel(Activity channels) throws Exception {
        channels.findViewById(R.id.tvChannel).performClick();
        Activity select = AppTestSupport.follow(channels);
        // The select screen shows llParent only once its look-up data is loaded.
        AppTestSupport.waitFor(() -> select.findViewById(R.id.llParent).getVisibility() == View.VISIBLE);
        return select;
    }

    private static Activity category(Activity select, int position) throws Exception {
        RecyclerView categories = select.findViewById(R.id.rlList);
        // position is a child index, so the category rows must be laid out and that row must be
        // within the 1920-pixel height.
        layout(categories);
        categories.getChildAt(position).findViewById(R.id.rbCustomerID).performClick();
        Activity category = AppTestSupport.follow(select);
        RecyclerView rows = category.findViewById(R.id.rlList);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        return category;
    }

    /** Looks up another box on the select screen as a user does: empties the number, types the new one, Continue. */
    /** Continues from a category screen to the review of the picks and removes the second pick there. */
    private static Activity reviewWithoutSecondPick(Activity category) {
        category.findViewById(R.id.rlContinue).performClick();
        Activity review = AppTestSupport.follow(category);
        RecyclerView picked = review.findViewById(R.id.rlList);
        layout(picked);
        // The review must hold at least two picks; iv_select on the second row removes it and
        // updates the amounts.
        picked.getChildAt(1).findViewById(R.id.iv_select).performClick();
        return review;
    }

    private static void lookUp(Activity select, String stbNo, String customerId) throws Exception {
        ((EditText) select.findViewById(R.id.etCustomerId)).setText("");
        ((EditText) select.findViewById(R.id.etCustomerId)).setText(stbNo);
        select.findViewById(R.id.rlContinue).performClick();
        // The look-up is done once the select screen shows the customer that owns the box.
        AppTestSupport.waitFor(() -> customerId.equals(text(select, R.id.tvCustomerId)));
    }

    private static void tick(RecyclerView rows, String channel) {
        row(rows, channel).findViewById(R.id.ck_select).performClick();
    }

    private static View row(RecyclerView rows, String channel) {
        // Only rows bound within the laid-out height are searched, so a channel further down
        // throws the AssertionError even if the adapter holds it.
        layout(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (channel.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tvChannelName)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(channel + " not listed");
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.rvList);
    }

    private static void waitRows(Activity list, int count) throws Exception {
        AppTestSupport.waitFor(() -> rows(list).getAdapter().getItemCount() == count);
        assertEquals(count, rows(list).getAdapter().getItemCount());
    }

    /**
     * Reads the tvId of each bound row, so only rows that fit in the 1920-pixel layout are
     * returned.
     */
    private static List<String> shownIds(Activity list) {
        RecyclerView rows = rows(list);
        layout(rows);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ids.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvId)).getText().toString());
        }
        return ids;
    }

    private static void layout(View view) {
        // Width is fixed at 1080 and height is capped at 1920; a RecyclerView creates its child
        // rows only in a layout pass, which these tests run by hand.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /**
     * Walks the views depth first and adds each TextView's text followed by a newline; EditTexts
     * count as well.
     */
    private static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the app's pop-up (dialog_pop_up) when one is showing. */
    private static String popupMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one is closed.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvMsg);
        // A tvYes button is also required, which leaves out other dialogs that happen to hold a
        // tvMsg.
        return message == null || dialog.findViewById(R.id.tvYes) == null ? null : message.getText().toString();
    }
}
