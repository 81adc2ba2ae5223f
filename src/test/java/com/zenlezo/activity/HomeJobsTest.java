/*
 * Drives Home and the screens it leads to through Robolectric against the stub server: grid tiles,
 * drawer rows, offers, offline sync, notifications, FAQ, about, support, portal links and printer
 * pairing. Most tests start with home(), which logs in, lets queued work run and lays out the
 * window so the grid and drawer bind their rows. tile() and drawer() then click by grid position
 * or by drawer label. The checks read started intents from the activity's shadow, or text from
 * views and local tables. Two tests reach the stub server through the system property that holds
 * its instance and use reflection to stop it or to lock its store while requests are running.
 */
package com.zenlezo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.messaging.RemoteMessage;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.zenlezo.AppTestSupport;
import com.zenlezo.R;
import com.zenlezo.database.GetConnectionBroadbandTableDatabase;
import com.zenlezo.database.GetConnectionTableDatabase;
import com.zenlezo.database.GetPaidListCableTableDatabase;
import com.zenlezo.database.PartnerLocalityBroadbandDatabase;
import com.zenlezo.database.PartnerLocalityDatabase;
import com.zenlezo.fcmservice.MyFirebaseMessagingService;
import com.zenlezo.fragment.TestFragment;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.webServices.ListItems;
import com.zenlezo.webServices.RetrofitExecuter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okio.Buffer;

import app.akexorcist.bluetotohspp.library.DeviceListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, information and notification jobs, driven through the app's screens against stubs/partner-api. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    @Test
    public void homeTilesOpenTheirScreens() throws Exception {
        Activity home = home("1001", "partner123", false);
        // The array index is the grid position, so position i must start screens[i].
        Class<?>[] screens = {SubscriberActivity.class, BillDuesActivity.class, GetPaidOnlineActivity.class,
                TransactionHistoryActivity.class, ComplaintRecievedActivity.class, ReportActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tile(home, i);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Another fragment goes on the back stack, and back brings the home grid again.
        CommonUtils.setFragment(new Fragment(), false, (HomeActivity) home, R.id.content_frame);
        // The condition is never met, so the call only lets queued work run until its limit of
        // 100, giving the fragment transaction time to complete.
        AppTestSupport.waitFor(() -> false, 100);
        home.onBackPressed();
        AppTestSupport.waitFor(AppTestSupport::repliesIn);
        // After back, the grid adapter and the slider dots must both be filled again.
        assertEquals(8, ((RecyclerView) home.findViewById(R.id.rl_grid_items)).getAdapter().getItemCount());
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.SliderDots)).getChildCount());
    }

    @Test
    public void employeeWithoutReportPermissionSeesTheCodesMessage() throws Exception {
        Activity home = home("2002", "employee456", true);
        // Position 5 is the reports tile. For this employee no activity starts, and the refusal
        // shows as text.
        tile(home, 5);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleText(home).contains("not authorized"));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(AppTestSupport.visibleText(home).contains(home.getString(R.string.not_authorized_view_reports)));
    }

    @Test
    public void drawerItemsDoWhatTheySay() throws Exception {
        Activity home = home("1002", "partner456", false);
        // The Home row starts nothing, because Home is already open.
        drawer(home, R.string.home);
        assertNull(shadowOf(home).getNextStartedActivity());
        drawer(home, R.string.help_support);
        assertEquals(SupportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer(home, R.string.faq);
        assertEquals(FaqActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer(home, R.string.about_us);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer(home, R.string.share_app_link);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store details path for the app's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.zenlezo"));
        drawer(home, R.string.rate_play_store);
        assertEquals("market://details?id=com.zenlezo", shadowOf(home).getNextStartedActivity().getDataString());
        drawer(home, R.string.choose_language);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Dismissing the language dialog keeps it from covering the next drawer row.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        drawer(home, R.string.logout);
        // Logout needs its confirmation. It then starts the login screen and finishes Home.
        ShadowDialog.getLatestDialog().findViewById(R.id.btYes).performClick();
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void offersShowInSlidersAndListAndOpenInWebView() throws Exception {
        // The server and permissions are set up by hand because the login screen is built here
        // directly, before home() is called.
        AppTestSupport.startServer();
        AppTestSupport.grantPermissions();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen fills the same offer slider from the server.
        AppTestSupport.waitFor(() -> slides(login) > 0);
        assertTrue(slides(login) >= 2);
        Activity home = home("1001", "partner123", false);
        ViewPager2 slider = home.findViewById(R.id.viewPagerMain);
        // ViewPager2 keeps its pages in an inner RecyclerView, which is child 0; its first child
        // is the first slide.
        ImageView slide = ((RecyclerView) slider.getChildAt(0)).getChildAt(0).findViewById(R.id.imageSlide);
        AppTestSupport.waitFor(() -> {
            // Idle time between checks lets the image load finish.
            AppTestSupport.idleFor(100);
            return loadedImage(slide);
        });
        assertTrue(loadedImage(slide));
        home.findViewById(R.id.tvMoreOffer).performClick();
        Activity offers = AppTestSupport.follow(home);
        RecyclerView list = offers.findViewById(R.id.rvCable);
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        layout(offers);
        // Clicking an offer's image opens a web page at the server's offer URL.
        list.getChildAt(0).findViewById(R.id.imageViewMain).performClick();
        Activity page = AppTestSupport.follow(offers);
        assertEquals("Know more", ((TextView) page.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals(System.getProperty("zenlezo.server") + "/static/offer/1", loadedUrl(page));
        // Home opens again with the server out of reach, and the user leaves before the offer request fails.
        Object server = System.getProperties().get("zenlezo.server.instance");
        server.getClass().getMethod("stop").invoke(server);
        // Home goes through its whole lifecycle while the server is stopped.
        Robolectric.buildActivity(HomeActivity.class).create().start().resume().pause().stop().destroy();
        // Waiting for replies makes the offer request's failure arrive within this test, after
        // Home is destroyed.
        AppTestSupport.waitFor(AppTestSupport::repliesIn);
        // A slider page that the system makes again, after the app's process was ended, still opens its offer.
        ListItems offer = new ListItems();
        offer.id = "1";
        ActivityController<FragmentActivity> before = Robolectric.buildActivity(FragmentActivity.class).setup();
        before.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TestFragment.newInstance("offer/", "", offer, before.get())).commitNow();
        Bundle saved = new Bundle();
        // The saved bundle holds the fragment's state, and the second activity rebuilds the
        // fragment from it.
        before.saveInstanceState(saved);
        FragmentActivity after = Robolectric.buildActivity(FragmentActivity.class).setup(saved).get();
        after.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.imageViewMain).performClick();
        // After the restore, the click must still build the URL from the prefix and the offer id.
        assertEquals("offer/1", shadowOf(after).getNextStartedActivity().getStringExtra("webUrl"));
    }

    @Test
    public void syncDataFillsTheOfflineTables() throws Exception {
        Activity home = home("1001", "partner123", false);
        Object server = System.getProperties().get("zenlezo.server.instance");
        // The server's private store field is reached by reflection so it can be locked.
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        // The app's OkHttp dispatcher lists the calls that are in flight.
        Dispatcher calls = ((OkHttpClient) RetrofitExecuter.getClient().callFactory()).dispatcher();
        // The server holds both paid-list requests while the broadband one is cut off, as a dropped network would.
        synchronized (store.get(server)) {
            // While the store is locked, the paid-list requests started by this click cannot
            // complete. The loop reads each running call's body into a Buffer and cancels the one
            // for Broadband.
            drawer(home, R.string.get_paid_offline);
            for (okhttp3.Call call : calls.runningCalls()) {
                Buffer body = new Buffer();
                call.request().body().writeTo(body);
                if (body.readUtf8().contains("\"Broadband\"")) {
                    call.cancel();
                }
            }
        }
        // The progress dialog must close even though one of the two requests failed.
        waitForDialogToClose();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A full sync afterwards must succeed and fill the tables counted below.
        drawer(home, R.string.sync_data);
        waitForDialogToClose();
        assertTrue(AppTestSupport.visibleText(home).contains(home.getString(R.string.data_sync_succesfully)));
        // cableCustomers pages through the table ten rows at a time.
        assertEquals(27, cableCustomers(home));
        GetConnectionTableDatabase cableConnections = new GetConnectionTableDatabase(home);
        assertEquals(34, cableConnections.getPaidList(null, false).size());
        cableConnections.closeDB();
        GetConnectionBroadbandTableDatabase broadbandConnections = new GetConnectionBroadbandTableDatabase(home);
        assertEquals(14, broadbandConnections.getPaidList(null, false).size());
        broadbandConnections.closeDB();
        // Home's onRestart is run, after which the broadband locality table must come to contain
        // the expected locality.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(home);
        AppTestSupport.waitFor(() -> localities(new PartnerLocalityBroadbandDatabase(home)).contains("Green Park"));
        assertTrue(localities(new PartnerLocalityDatabase(home)).containsAll(
                Arrays.asList(home.getString(R.string.all), "Civil Lines", "Model Town", "Sector 14", "Sector 15")));
        assertTrue(localities(new PartnerLocalityBroadbandDatabase(home)).contains("Green Park"));
    }

    @Test
    public void notificationsListDeleteAndClear() throws Exception {
        Activity home = home("2001", "employee123", true);
        // homeLayout opens the notification list.
        home.findViewById(R.id.homeLayout).performClick();
        Activity notes = AppTestSupport.follow(home);
        RecyclerView list = notes.findViewById(R.id.rv_list);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layout(notes);
        assertTrue(AppTestSupport.visibleText(notes).contains("12 customers in your localities are expiring"));
        // The first row is deleted, and the list must shrink to the one remaining notice.
        list.getChildAt(0).findViewById(R.id.llDelete).performClick();
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(notes);
        assertFalse(AppTestSupport.visibleText(notes).contains("12 customers"));
        assertTrue(AppTestSupport.visibleText(notes).contains("Complaint TKT24060001 is assigned to you."));
        // Clear all must show the empty message and make the list invisible.
        notes.findViewById(R.id.tvClearAll).performClick();
        AppTestSupport.waitFor(() -> notes.findViewById(R.id.tvNoNotification).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheListAndCountsOnHome() throws Exception {
        // The service is built and given a data message, as a push would deliver it.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("partner@fcm").addData("message", "Payment received").build());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Payment received", shadowOf(posted).getContentText().toString());
        // The notification's PendingIntent must open the notification list.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opens.getComponent().getClassName());
        Activity home = home("1002", "partner456", false);
        TextView badge = home.findViewById(R.id.tvNotificationCountHome);
        // Home's badge shows the count the push left in the preferences.
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // Opening the notification list must cancel the posted notifications and empty the stored
        // count.
        Robolectric.buildActivity(NotificationActivity.class, opens).setup();
        assertEquals(0, shadowOf(manager).size());
        assertEquals("", CommonUtils.getPreferences(home, "notification_count"));
    }

    @Test
    public void faqAnswersOpenAndClose() throws Exception {
        Activity home = home("1002", "partner456", false);
        drawer(home, R.string.faq);
        Activity faq = AppTestSupport.follow(home);
        RecyclerView list = faq.findViewById(R.id.rvCable);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        layout(faq);
        View row = list.getChildAt(0);
        assertTrue(AppTestSupport.visibleText(faq).contains("How do I collect a payment?"));
        assertFalse(AppTestSupport.visibleText(faq).contains("pick the customer"));
        // The first click on a row opens its answer, and a second click closes it.
        row.findViewById(R.id.ivDown).performClick();
        layout(faq);
        assertTrue(AppTestSupport.visibleText(faq).contains("pick the customer"));
        // Rows are fetched again after each layout, because the list can rebind its children.
        list.getChildAt(0).findViewById(R.id.ivDown).performClick();
        layout(faq);
        assertFalse(AppTestSupport.visibleText(faq).contains("pick the customer"));
        list.getChildAt(0).findViewById(R.id.ivDown).performClick();
        layout(faq);
        // Opening row 1 while row 0 is open must hide row 0's answer, so only one answer is open
        // at a time.
        list.getChildAt(1).findViewById(R.id.ivDown).performClick();
        layout(faq);
        assertFalse(AppTestSupport.visibleText(faq).contains("pick the customer"));
        list.getChildAt(0).findViewById(R.id.ivDown).performClick();
        layout(faq);
        assertTrue(AppTestSupport.visibleText(faq).contains("pick the customer"));
    }

    @Test
    public void aboutOpensPrivacyPolicyAndTermsFromTheServer() throws Exception {
        Activity home = home("1002", "partner456", false);
        drawer(home, R.string.about_us);
        Activity about = AppTestSupport.follow(home);
        about.findViewById(R.id.ll_privacy_policy).performClick();
        Activity privacy = AppTestSupport.follow(about);
        // The page text comes from the server, so the test waits until it is non-empty.
        AppTestSupport.waitFor(() -> text(privacy, R.id.tvTerms).length() > 0);
        assertTrue(text(privacy, R.id.tvTerms).startsWith("Privacy Policy"));
        about.findViewById(R.id.ll_term_condition).performClick();
        Activity terms = AppTestSupport.follow(about);
        AppTestSupport.waitFor(() -> text(terms, R.id.tvTerms).length() > 0);
        assertTrue(text(terms, R.id.tvTerms).startsWith("Terms and Conditions"));
    }

    @Test
    public void supportRequestReachesTheServer() throws Exception {
        Activity home = home("1002", "partner456", false);
        drawer(home, R.string.help_support);
        Activity support = AppTestSupport.follow(home);
        support.findViewById(R.id.bt_send).performClick();
        // The category is checked before the message, so the first send shows only the category
        // error.
        assertEquals(support.getString(R.string.select_category), text(support, R.id.tv_spinner_category_error));
        ((Spinner) support.findViewById(R.id.sp_category)).setSelection(1);
        support.findViewById(R.id.bt_send).performClick();
        assertEquals(support.getString(R.string.enter_message), text(support, R.id.tv_message));
        ((EditText) support.findViewById(R.id.et_message)).setText("Printer does not print the receipt");
        support.findViewById(R.id.bt_send).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Your request has been submitted, our team will contact you soon",
                ((TextView) done.findViewById(R.id.tvMsg)).getText().toString());
        // Closing the confirmation must also finish the support screen.
        done.findViewById(R.id.tvYes).performClick();
        assertTrue(support.isFinishing());
    }

    @Test
    public void webPortalOpensWithTheCodesToken() throws Exception {
        Activity home = home("2001", "employee123", true);
        home.findViewById(R.id.btDashboard).performClick();
        Activity dashboard = AppTestSupport.follow(home);
        assertEquals(home.getString(R.string.dashboard), text(dashboard, R.id.tvHeader));
        // The token pattern allows letters, digits, underscores and dashes, followed by optional =
        // padding.
        assertTrue(loadedUrl(dashboard).matches("https://www\\.partner-portal\\.example/partner/auth\\?token=[\\w-]+=*"));
        // Position 7 is the reminder tile, which opens the portal in the app's web view.
        tile(home, 7);
        Activity reminder = AppTestSupport.follow(home);
        assertEquals(home.getString(R.string.reminder), text(reminder, R.id.tvHeader));
        assertTrue(loadedUrl(reminder).matches("https://www\\.portal\\.example/partner/auth\\?token=[\\w-]+=*"));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WAKE_LOCK);
        drawer(home, R.string.add_cable_connection);
        // This drawer row opens the portal in a browser through an ACTION_VIEW intent instead.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().matches("https://www\\.portal\\.example/partner/auth\\?token=[\\w-]+=*"));
    }

    @Test
    public void connectPrinterAsksForBluetoothAndKeepsTheChosenPrinter() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts switched off, with one bonded printer ready to be listed.
        shadowOf(adapter).setEnabled(false);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC");
        shadowOf(printer).setName("MP57 Printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        Activity home = home("1002", "partner456", false);
        drawer(home, R.string.connect_with_printer);
        // The first click must ask the user to turn Bluetooth on.
        Intent enable = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // Declining the request must show the not-enabled toast.
        shadowOf(home).receiveResult(enable, Activity.RESULT_CANCELED, null);
        assertEquals(home.getString(R.string.bluetooth_not_enabled), ShadowToast.getTextOfLatestToast());
        shadowOf(adapter).setEnabled(true);
        drawer(home, R.string.connect_with_printer);
        Intent next = shadowOf(home).getNextStartedActivity();
        // With Bluetooth on, the drawer starts the device list, which is built here from the
        // recorded intent.
        ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class, next).setup();
        ListView devices = AppTestSupport.findListView(list.get().getWindow().getDecorView());
        layout(list.get());
        // Picking the only device must close the list.
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        assertTrue(list.get().isFinishing());
        // The list finishes its lifecycle here, and the test then waits for the printer details to
        // be saved.
        list.pause().stop().destroy();
        AppTestSupport.waitFor(() -> CommonUtils.getPreferencesBoolean(home, "isGetAddress"));
        assertTrue(CommonUtils.getPreferencesBoolean(home, "isGetAddress"));
        // The chosen printer's MAC address is kept in the preferences.
        assertEquals("00:11:22:AA:BB:CC", CommonUtils.getPreferencesString(home, "PRINTER_MAC"));
        assertEquals(home.getString(R.string.printer_connected_to) + "00:11:22:AA:BB:CC", ShadowToast.getTextOfLatestToast());
    }

    private static Activity home(String id, String password, boolean employee) throws Exception {
        Activity home = AppTestSupport.login(id, password, employee);
        assertTrue(home instanceof HomeActivity);
        // A never-met condition with limit 300 lets the login's follow-up work run before the
        // window is laid out.
        AppTestSupport.waitFor(() -> false, 300);
        layout(home);
        return home;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A phone-sized 1080 x 1920 window is enough for the grid and drawer rows to bind.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void tile(Activity home, int position) {
        layout(home);
        RecyclerView grid = home.findViewById(R.id.rl_grid_items);
        // findViewHolderForAdapterPosition returns null for unbound rows, which is why the window
        // is laid out first.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_background).performClick();
    }

    /** Opens the drawer from the menu icon and taps the row with the given text. */
    private static void drawer(Activity home, int item) throws Exception {
        home.findViewById(R.id.ivBack).performClick();
        layout(home);
        ListView rows = home.findViewById(R.id.left_drawer);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Rows are matched against the resource string, so the match follows the app's current
            // language.
            if (((TextView) row.findViewById(R.id.drawer_itemName)).getText().toString().equals(home.getString(item))) {
                row.findViewById(R.id.llBackground).performClick();
                // Waits a short time so that the work started by the click can run.
                AppTestSupport.waitFor(() -> false, 100);
                return;
            }
        }
        // The failure message lists the visible text, so a missing or renamed row can be seen.
        throw new AssertionError("No drawer row " + home.getString(item) + " in:\n" + AppTestSupport.visibleText(home));
    }

    private static void waitForDialogToClose() throws InterruptedException {
        // This assumes a dialog has been shown; after it closes, extra time lets its follow-up
        // work finish.
        AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        AppTestSupport.waitFor(() -> false, 300);
    }

    private static int slides(Activity activity) {
        RecyclerView.Adapter<?> adapter = ((ViewPager2) activity.findViewById(R.id.viewPagerMain)).getAdapter();
        // Before the adapter is set, the slider counts as having no slides.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** True when the image shows a picture Picasso loaded (sized to the view), not the 48 px placeholder. */
    private static boolean loadedImage(ImageView image) {
        Drawable drawable = image.getDrawable();
        // The loaded picture's width must equal the ImageView's width.
        return drawable instanceof RoundedDrawable && ((RoundedDrawable) drawable).getSourceBitmap().getWidth() == image.getWidth();
    }

    private static String loadedUrl(Activity page) {
        // The WebView is expected to be the first child of llMain.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(R.id.llMain)).getChildAt(0);
        // The URL loaded must be exactly the webUrl extra the page was started with.
        assertEquals(page.getIntent().getStringExtra("webUrl"), shadowOf(web).getLastLoadedUrl());
        return shadowOf(web).getLastLoadedUrl();
    }

    private static List<String> localities(PartnerLocalityDatabase table) {
        List<String> names = table.getLocality();
        // Each table is closed once its rows are read. The two overloads exist because the cable
        // and broadband tables are separate types.
        table.closeDB();
        return names;
    }

    private static List<String> localities(PartnerLocalityBroadbandDatabase table) {
        List<String> names = table.getLocality();
        table.closeDB();
        return names;
    }

    private static int cableCustomers(Context context) {
        GetPaidListCableTableDatabase table = new GetPaidListCableTableDatabase(context);
        int count = 0;
        int page;
        do {
            // The third argument is the offset, which equals the number of rows read so far.
            page = table.getPaidList("", false, String.valueOf(count)).size();
            count += page;
        } while (page == 10);
        table.closeDB();
        return count;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
