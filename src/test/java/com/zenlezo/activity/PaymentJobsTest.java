/*
 * Drives the app's payment screens end to end against a server replacement started before each
 * test, then checks both what the screens show and what that server has recorded. Each test logs
 * in as partner 1001 and opens a screen from the home grid or drawer. It clicks through views and
 * dialogs, then reads results back through helpers: rows() lays out the list and reads its three
 * columns, latestDialog() waits for a showing dialog, next() follows the next started activity,
 * and serverModel() and transaction() query the server directly. Tests change server data such as
 * balances, end dates and queued payments, so helpers wait for all replies to land before anything
 * is checked.
 */
package com.zenlezo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenlezo.AppTestSupport;
import com.zenlezo.R;
import com.zenlezo.database.GetPaidCustomerDetailDatabase;
import com.zenlezo.database.GetPaidOfflineCustomerDetailDatabase;
import com.zenlezo.database.PartnerLocalityBroadbandDatabase;
import com.zenlezo.model.GetPaidModel;
import com.zenlezo.model.TransactionDetailResponse;
import com.zenlezo.utils.AppConstant;
import com.zenlezo.webServices.RetrofitExecuter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import app.akexorcist.bluetotohspp.library.DeviceListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Get paid, record a payment, receipt, renew, reminders, offline payments and transactions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentJobsTest {

    @Before
    public void grantUserPermissions() throws Exception {
        // Started before every test, so each login, list load and direct query in the test has a
        // server to answer it.
        AppTestSupport.startServer();
        // Granting these on the shadow application means the printer and media paths see the
        // permissions as already held, with no runtime prompt in the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @Test
    public void getPaidOnlineListsDueCustomersByLocalityFilterAndSearch() throws Exception {
        // Checks the online list's headers, filters and search for one customer.
        Activity list = openGetPaid();
        assertTrue(list instanceof GetPaidOnlineActivity);
        AppTestSupport.saveScreen(list, "pay-online-list");
        // The header views carry these fixed labels, whatever their ids.
        assertEquals("CustomerID", text(list, R.id.tvCustId));
        assertEquals("Customer Name", text(list, R.id.tvAmt));
        assertEquals("STB Number", text(list, R.id.tvTransId));
        // rows() joins each row's id, name and third column with single spaces, so the expected
        // text is the whole visible row.
        assertTrue(rows(list).contains("3503307749 Manoj Grover STB43343251"));
        // Typing in the search box and clearing it without searching keeps the list and its rows usable.
        ((EditText) list.findViewById(R.id.et_search)).setText("M");
        ((EditText) list.findViewById(R.id.et_search)).setText("");
        // Opening a row after the typed-then-cleared search proves the rows still respond to
        // clicks.
        assertTrue(openRow(list, "3503307749") instanceof GetPaidListActivity);

        Spinner locality = list.findViewById(R.id.sp_category);
        select(locality, "Sector 15");
        // Filter changes are answered asynchronously, so the test polls until the customer outside
        // the chosen locality is gone before checking one inside it.
        AppTestSupport.waitFor(() -> !rows(list).toString().contains("Manoj Grover"));
        assertTrue(rows(list).toString().contains("Divya Bansal"));

        // Resetting the locality to the all entry first means the duration filter is judged across
        // every locality.
        select(locality, list.getString(R.string.all));
        select(list.findViewById(R.id.sp_duration), "Unpaid");
        // The wait needs both conditions, a due customer present and a paid one absent, because
        // either alone can hold while the old rows are still shown.
        AppTestSupport.waitFor(() -> rows(list).toString().contains("Manoj Grover") && !rows(list).toString().contains("Anjali Patel"));
        assertFalse(rows(list).toString().contains("Anjali Patel"));

        search(list, "Manoj");
        // search() has already waited until every row contains the text, so this only adds that
        // exactly one row matches.
        assertEquals(Collections.singletonList("3503307749 Manoj Grover STB43343251"), rows(list));
    }

    @Test
    public void recordPaymentAfterRenewalLowersBalanceAndOpensReceipt() throws Exception {
        Activity list = openGetPaid();
        Activity pay = openCustomer(list, "3503308094");
        // Renewing first keeps pay-now from asking for a renewal, the prompt the next test
        // expects.
        pay.findViewById(R.id.tvRenew).performClick();
        assertTrue(renewFromEndDate(pay).startsWith("Connection renewed till"));
        // The renewal finishes the pay screen, so the customer is opened again before paying.
        assertTrue(pay.isFinishing());

        // The due is read after the renewal and before the payment, so the later check isolates
        // the 200 paid.
        double due = Double.parseDouble(serverModel("3503308094").blance);
        pay = openCustomer(list, "3503308094");
        ((EditText) pay.findViewById(R.id.et_amount)).setText("200");
        pay.findViewById(R.id.bt_pay_now).performClick();
        // Pay-now only reveals the confirmation panel; nothing is sent until confirm and then the
        // save in the type dialog.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.llConfirm).getVisibility());
        pay.findViewById(R.id.bt_confirm).performClick();
        Dialog type = latestDialog(R.id.rbAll);
        type.findViewById(R.id.rbAll).performClick();
        type.findViewById(R.id.bt_save).performClick();
        Activity receipt = next(pay);
        AppTestSupport.saveScreen(receipt, "pay-receipt");
        // The receipt number comes from the serialized model the receipt screen was started with.
        String receiptNo = ((GetPaidModel) receipt.getIntent().getSerializableExtra("INTENT_PAID_DATA")).receiptNo;
        assertTrue(AppTestSupport.visibleText(receipt).contains(receiptNo));
        // Balances come back as strings and are compared as doubles within 0.001; a due of 850.0,
        // for example, must become 650.0.
        assertEquals(due - 200, Double.parseDouble(serverModel("3503308094").blance), 0.001);
        TransactionDetailResponse recorded = transaction(receiptNo);
        assertEquals("200.00", recorded.transaction_amount);
        assertEquals("product", recorded.lastTransaction.transaction_type);
    }

    @Test
    public void payNowAsksForRenewalThenRejectsEmptyAndZeroAmounts() throws Exception {
        Activity list = openGetPaid();
        Activity pay = openCustomer(list, "3503307962");
        pay.findViewById(R.id.bt_pay_now).performClick();
        Dialog ask = latestDialog(R.id.tvYes);
        // This customer has not been renewed, so pay-now shows the renew prompt instead of the
        // confirmation panel.
        assertEquals(pay.getString(R.string.renew_user_before_payment), ((TextView) ask.findViewById(R.id.tvMsg)).getText().toString());
        ask.findViewById(R.id.tvYes).performClick();
        renewFromEndDate(pay);

        // The renewal finished the pay screen, so a fresh one is opened to test amount checks.
        pay = openCustomer(list, "3503307962");
        EditText amount = pay.findViewById(R.id.et_amount);
        TextView error = pay.findViewById(R.id.tv_amount_error);
        amount.setText("");
        pay.findViewById(R.id.bt_pay_now).performClick();
        // For an empty amount only the error's visibility is checked; its text is checked after
        // the zero amount below.
        assertEquals(View.VISIBLE, error.getVisibility());
        amount.setText("0");
        pay.findViewById(R.id.bt_pay_now).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(pay.getString(R.string.enetr_valid_amnt), error.getText().toString());
        // Neither rejected amount may reveal the confirmation panel.
        assertEquals(View.GONE, pay.findViewById(R.id.llConfirm).getVisibility());
    }

    @Test
    public void receiptPrintsOnPairedBluetoothPrinter() throws Exception {
        // A 70-character address, in the server replacement's store: the 97BT receipt wraps it in three pieces.
        AppTestSupport.serverEntry("subscribers", "customer_id", "3503307749")
                .addProperty("address", "House 112, Gali No 4, Near Shiv Mandir, Model Town Extension, Ludhiana");
        // print() returns the whole printout decoded byte for byte, with printer control bytes
        // included.
        String text = print("3503307749", "Cable", "VisionTek 97BT");
        // This is the receipt number print() passes to openReceipt().
        assertTrue(text, text.contains("1642000003"));
        assertTrue(text, text.contains("Manoj Grover"));
        // The address is cut across printed lines, so only a leading and a trailing fragment are
        // asserted; where the middle piece breaks is not checked.
        assertTrue(text, text.contains("House 112, Gali No 4, Near") && text.contains("xtension, Ludhiana"));
    }

    /** A broadband receipt without IGST (a plan taxed with CGST and SGST) prints both lines, on each kind of printer. */
    @Test
    public void broadbandReceiptPrintsCgstAndSgstOnEveryPrinter() throws Exception {
        // The model is fetched once, and its tax fields give the amounts each printout must show.
        GetPaidModel model = serverModel("3503308273", "Broadband");
        // print() resets the Bluetooth shadows on each pass, so every printer name gets a freshly
        // paired device and its own socket.
        for (String printer : new String[]{"VisionTek 97BT", "MP57", "BT Printer"}) {
            String text = print("3503308273", "Broadband", printer);
            // The CGST line must carry the model's service_tax value and the SGST line its
            // entertainment_tax value, at 9% each.
            assertTrue(text, text.contains("CGST @ 9%  : Rs." + model.service_tax));
            assertTrue(text, text.contains("SGST @ 9%  : Rs." + model.entertainment_tax));
            assertFalse(text, text.contains("IGST"));
        }
    }

    @Test
    public void receiptSharesServerPdfThroughFileProvider() throws Exception {
        Activity receipt = openReceipt("3503307749", "1642000003", "Cable");
        receipt.findViewById(R.id.btshare).performClick();
        // Share first starts the chat app's activity for a result, and the request may wait on the
        // server's PDF.
        AppTestSupport.waitFor(() -> shadowOf(receipt).peekNextStartedActivity() != null);
        Intent chat = shadowOf(receipt).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp", chat.getComponent().getPackageName());
        // Cancelling that activity makes the receipt fall back to a generic ACTION_SEND share,
        // checked next.
        shadowOf(receipt).receiveResult(chat, Activity.RESULT_CANCELED, null);
        Intent share = shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zenlezo.fileprovider", pdf.getAuthority());
        // The PDF is read back through the content resolver under the app's FileProvider
        // authority; ISO-8859-1 maps each byte to one char, so the binary file still decodes.
        String content = read(receipt.getContentResolver().openInputStream(pdf));
        assertTrue(content.startsWith("%PDF"));
        // The run of spaces after the label must match the PDF's text exactly.
        assertTrue(content.contains("Receipt No:      1642000003"));
    }

    @Test
    public void receiptRenewsConnection() throws Exception {
        Activity receipt = openReceipt("3503308210", "1642000003", "Cable");
        // Only the first connection's end date is compared.
        String before = serverModel("3503308210").connection.get(0).plan_end_date;
        receipt.findViewById(R.id.bt_renew).performClick();
        latestDialog(R.id.tvRenewExisting).findViewById(R.id.tvRenewExisting).performClick();
        Dialog done = latestDialog(R.id.tvYes);
        assertTrue(((TextView) done.findViewById(R.id.tvMsg)).getText().toString().contains("renewed till"));
        // The renewal must have changed the stored end date, not just reported success.
        assertFalse(before.equals(serverModel("3503308210").connection.get(0).plan_end_date));
    }

    @Test
    public void whatsAppReminderAndPaymentLink() throws Exception {
        Activity pay = openCustomer(openGetPaid(), "3503308237");
        // The right-hand icon opens a menu dialog; each action below needs it opened again.
        pay.findViewById(R.id.ivRight).performClick();
        latestDialog(R.id.tvBillDue).findViewById(R.id.tvBillDue).performClick();
        Uri reminder = shadowOf(pay).getNextStartedActivity().getData();
        // The reminder is an activity whose data Uri carries phone and text query parameters;
        // phone is the stored mobile with "91" put in front.
        assertEquals("91" + serverModel("3503308237").mobile, reminder.getQueryParameter("phone"));
        assertTrue(reminder.getQueryParameter("text").contains("Vivek Kaur"));

        pay.findViewById(R.id.ivRight).performClick();
        latestDialog(R.id.tvSendPaymnetLink).findViewById(R.id.tvSendPaymnetLink).performClick();
        // The payment link has to be fetched from the server first, so the test waits for the
        // activity to start.
        AppTestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        String message = shadowOf(pay).getNextStartedActivity().getData().getQueryParameter("text");
        // The message must name the customer and carry the server's pay path.
        assertTrue(message, message.contains("Vivek Kaur") && message.contains("/static/pay/"));
    }

    @Test
    public void offlinePaymentIsQueuedWithReceiptAndSyncedLater() throws Exception {
        // Partner 1001 set to open on Broadband, in the server replacement's store.
        AppTestSupport.serverEntry("partners", "partner_id", "1001").getAsJsonObject("settings")
                .addProperty("default_service_type", "Broadband");
        // Logged in after the settings change, so the Broadband default is read at login.
        Activity home = AppTestSupport.login("1001", "partner123", false);
        drawerItem(home, home.getString(R.string.get_paid_offline));
        // Waits for the drawer action's dialog to appear and close again before the list is
        // opened.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // The same grid position that opens GetPaidOnlineActivity in openGetPaid() opens
        // GetPaidActivity here, after the offline drawer item.
        Activity list = tile(home, 2);
        assertTrue(list instanceof GetPaidActivity);
        // It opens on its 14 broadband customers, each once, the second page added by scrolling.
        AppTestSupport.waitFor(() -> rows(list).size() >= 14);
        // A set of 14 distinct rows together with a list of 14 proves no customer is shown twice.
        assertEquals(14, new HashSet<>(rows(list)).size());
        assertEquals(14, rows(list).size());
        // Switches the list to cable customers, which starts a fresh paged load.
        list.findViewById(R.id.rb_cable_tv).performClick();
        // Each layout of the whole list asks for its next page: partner 1001's 27 cable customers, each once.
        AppTestSupport.waitFor(() -> rows(list).size() >= 27);
        assertEquals(27, rows(list).size());
        // A search that finds nothing, then an edited one from the keyboard again.
        ((EditText) list.findViewById(R.id.et_search)).setText("Zzz");
        ((EditText) list.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty result is asserted without waiting; search() is not used because its wait
        // needs at least one matching row.
        assertTrue(rows(list).isEmpty());
        search(list, "Harish");
        assertTrue(rows(list).toString().contains("3503308270 Harish Sethi"));
        Activity pay = openRow(list, "3503308270");
        // Renewed online before the network is cut, so the offline payment is not stopped by the
        // renew prompt.
        pay.findViewById(R.id.tvRenew).performClick();
        renewFromEndDate(pay);

        // The connectivity shadow now reports no active connection, so the save below is queued
        // locally and the dialog reports the network problem.
        setNetwork(false);
        pay = openRow(list, "3503308270");
        ((EditText) pay.findViewById(R.id.et_amount)).setText("100");
        // A discount typed and then cleared leaves the payment at 100.
        ((EditText) pay.findViewById(R.id.et_discount)).setText("50");
        ((EditText) pay.findViewById(R.id.et_discount)).setText("");
        pay.findViewById(R.id.bt_pay_now).performClick();
        pay.findViewById(R.id.bt_confirm).performClick();
        latestDialog(R.id.bt_save).findViewById(R.id.bt_save).performClick();
        Dialog saved = latestDialog(R.id.tvYes);
        assertEquals(pay.getString(R.string.network_problem), ((TextView) saved.findViewById(R.id.tvMsg)).getText().toString());
        saved.findViewById(R.id.tvYes).performClick();
        Activity receipt = next(pay);
        GetPaidModel paid = (GetPaidModel) receipt.getIntent().getSerializableExtra("INTENT_PAID_DATA");
        // The receipt's balance left is the due less the 100 paid, for example 350 due leaves 250.
        assertEquals(Double.parseDouble(paid.blance) - 100, Double.parseDouble(paid.balanceLeft), 0.001);
        String receiptNo = paid.receiptNo;
        assertTrue(AppTestSupport.visibleText(receipt).contains(receiptNo));

        // With the network back, the sync drawer item opens the queue screen, and its next button
        // sends the queued payment.
        setNetwork(true);
        drawerItem(home, home.getString(R.string.sync_offline_transaction));
        Activity queue = next(home);
        assertTrue(AppTestSupport.visibleText(queue).contains("3503308270"));
        queue.findViewById(R.id.tv_next).performClick();
        // The queue is emptied only once the send succeeds, so an empty table means the payment
        // reached the server, as the transaction check confirms.
        AppTestSupport.waitFor(() -> new GetPaidOfflineCustomerDetailDatabase(queue).getCustomerdetail().isEmpty());
        assertTrue(new GetPaidOfflineCustomerDetailDatabase(queue).getCustomerdetail().isEmpty());
        assertEquals("100.00", transaction(receiptNo).transaction_amount);
    }

    @Test
    public void homeOfflineSyncClosesItsDialogWhenItStops() throws Exception {
        HomeActivity home = (HomeActivity) AppTestSupport.login("1001", "partner123", false);
        // Waits for the login's own replies and dialog to finish, so the dialog checks below refer
        // to the sync's dialog.
        AppTestSupport.waitFor(() -> AppTestSupport.repliesIn() && !ShadowDialog.getLatestDialog().isShowing());
        // A payment queued without a balance left (its due did not parse) is not sent, and stays queued.
        new GetPaidCustomerDetailDatabase(home).insertGetPaidCustomer("3503308270", "1001", "Cable", "", "1642000901", "100", "01/05/2024");
        home.syncOfflineTransaction();
        // Checked without waiting: skipping the unsendable row must close the dialog at once.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The queued row is still returned by its transaction id, so it was neither sent nor
        // deleted.
        assertEquals("1642000901", new GetPaidCustomerDetailDatabase(home).getCustomerdetail().transactionId);

        // A whole payment queued, and the server out of reach when it is sent: the run stops and the payment stays queued.
        new GetPaidCustomerDetailDatabase(home).deleteCustomerId("1642000901");
        new GetPaidCustomerDetailDatabase(home).insertGetPaidCustomer("3503308270", "1001", "Cable", "0.00", "1642000902", "100", "01/05/2024");
        // The test reaches the running server only through a system property, as a plain Object,
        // so stop is invoked by reflection.
        Object server = System.getProperties().get("zenlezo.server.instance");
        server.getClass().getMethod("stop").invoke(server);
        // The send fails with the server stopped; the run must still close its dialog and keep the
        // payment queued.
        home.syncOfflineTransaction();
        AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1642000902", new GetPaidCustomerDetailDatabase(home).getCustomerdetail().transactionId);
    }

    @Test
    public void transactionHistorySearchAndDetails() throws Exception {
        Activity home = AppTestSupport.login("1001", "partner123", false);
        // A hundred more transactions give the history a second page.
        JsonArray transactions = AppTestSupport.serverList("transactions");
        for (int i = 0; i < 100; i++) {
            JsonObject copy = transactions.get(0).getAsJsonObject().deepCopy();
            // Ids run from "7777010000" to "7777010099", each unique and apart from the seeded
            // ones.
            copy.addProperty("transactionID", "77770" + (10000 + i));
            transactions.add(copy);
        }
        Activity history = tile(home, 3);
        assertTrue(history instanceof TransactionHistoryActivity);
        // Text typed but not searched, then a scroll to the end of the first page, shows the search's rows alone.
        RecyclerView rv = history.findViewById(R.id.rvList);
        // The first page holds 100 items once every reply is in.
        AppTestSupport.waitFor(() -> AppTestSupport.repliesIn() && rv.getAdapter().getItemCount() == 100);
        ((EditText) history.findViewById(R.id.et_search)).setText("3503307749");
        // Scrolling to the last item of the first page asks for the next page while the search
        // text is typed but not submitted.
        rv.scrollToPosition(99);
        // Three rows for this customer is what the search alone gives; the wait also needs no call
        // still running, so a late page cannot add rows afterwards.
        AppTestSupport.waitFor(() -> AppTestSupport.repliesIn() && !AppTestSupport.callsRunning() && rows(history).size() == 3);
        assertTrue(rows(history).toString(), rows(history).stream().allMatch(row -> row.contains("3503307749")));
        AppTestSupport.waitFor(() -> !rows(history).isEmpty());
        search(history, "3503307749");
        AppTestSupport.saveScreen(history, "pay-transactions");
        assertTrue(rows(history).toString(), rows(history).toString().contains("1642000003"));
        for (String row : rows(history)) {
            assertTrue(row, row.contains("3503307749"));
        }
        Activity details = openRow(history, "1642000003");
        // The detail screen fills its fields from a server reply, so the name is polled before the
        // fields are compared.
        AppTestSupport.waitFor(() -> text(details, R.id.tvName).contains("Manoj"));
        assertEquals("1642000003", text(details, R.id.tvTransactionId));
        assertEquals("Manoj Grover", text(details, R.id.tvName));
        details.findViewById(R.id.btPdf).performClick();
        AppTestSupport.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        // The PDF button also hands the receipt to the chat app.
        assertEquals("com.whatsapp", shadowOf(details).getNextStartedActivity().getComponent().getPackageName());
        // A search that matches nothing leaves none of the earlier rows in the list.
        ((EditText) history.findViewById(R.id.et_search)).setText("9999999999");
        ((EditText) history.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty-state view becoming visible marks the reply to the unmatched search.
        AppTestSupport.waitFor(() -> AppTestSupport.repliesIn() && history.findViewById(R.id.tvNoTransactionRecord).getVisibility() == View.VISIBLE);
        assertTrue(rows(history).toString(), rows(history).isEmpty());
    }

    // --- helpers ---

    private static Activity openGetPaid() throws Exception {
        // Every helper-driven flow starts from the same partner login.
        Activity home = AppTestSupport.login("1001", "partner123", false);
        // Waits until localities are stored, since the list's locality spinner is filled from them
        // and select() fails on a missing entry.
        AppTestSupport.waitFor(() -> new PartnerLocalityBroadbandDatabase(home).getLocality().size() > 0);
        Activity list = tile(home, 2);
        AppTestSupport.waitFor(() -> !rows(list).isEmpty());
        return list;
    }

    private static Activity tile(Activity home, int position) throws Exception {
        RecyclerView grid = home.findViewById(R.id.rl_grid_items);
        // The home grid binds its tiles after layout, so the test waits for the holder at this
        // adapter position before clicking it.
        AppTestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // follow() returns the activity the tile started.
        return AppTestSupport.follow(home);
    }

    private static void drawerItem(Activity home, String name) {
        ListView drawer = home.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Each drawer row is built fresh from the adapter, with no recycled view, and its
            // click target is clicked directly, without the drawer being opened.
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (name.equals(((TextView) row.findViewById(R.id.drawer_itemName)).getText().toString())) {
                row.findViewById(R.id.llBackground).performClick();
                return;
            }
        }
        // A missing label fails the test at once instead of leaving the flow waiting on a screen
        // that never opens.
        throw new AssertionError(name + " is not in the drawer");
    }

    private static Activity openCustomer(Activity list, String customerId) throws Exception {
        // search() waits until every row holds the id, so openRow() below finds the customer's
        // row.
        search(list, customerId);
        return openRow(list, customerId);
    }

    private static Activity openRow(Activity list, String containing) throws Exception {
        RecyclerView rv = list.findViewById(R.id.rvList);
        // rows() reads children in order, so index i here is also child i of the RecyclerView.
        List<String> shown = rows(list);
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).contains(containing)) {
                // The row's click is on its llselect view, not the row itself.
                rv.getChildAt(i).findViewById(R.id.llselect).performClick();
                return next(list);
            }
        }
        throw new AssertionError(containing + " not in " + shown);
    }

    /** Picks "renew from the existing end date" in the open renew dialog and confirms the reply; answers its text. */
    private static String renewFromEndDate(Activity pay) throws Exception {
        // The renew dialog is already open, started by the caller's renew or pay click.
        latestDialog(R.id.tvRenewExisting).findViewById(R.id.tvRenewExisting).performClick();
        Dialog renewed = latestDialog(R.id.tvYes);
        String message = ((TextView) renewed.findViewById(R.id.tvMsg)).getText().toString();
        renewed.findViewById(R.id.tvYes).performClick();
        // Drops any activity the confirmation started, so a later next() on this screen follows
        // only what comes after it.
        shadowOf(pay).clearNextStartedActivities();
        return message;
    }

    private static Activity next(Activity from) throws Exception {
        // Polls first, because the activity may be started only after a server reply.
        AppTestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppTestSupport.follow(from);
    }

    /**
     * Searches as a user does once the list has settled, and waits for the search's own reply: the list keeps its old
     * rows on screen until then, and a reply to an earlier request may still land after the search's.
     */
    private static void search(Activity list, String text) throws Exception {
        // Waits for earlier replies before typing, so none of them can land after the search's
        // own.
        AppTestSupport.waitFor(AppTestSupport::repliesIn);
        EditText search = list.findViewById(R.id.et_search);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = list.findViewById(R.id.rvList);
        // The list must be non-empty with every row containing the text, so a search that matches
        // nothing never satisfies this wait; such searches are done by hand in the tests.
        AppTestSupport.waitFor(() -> AppTestSupport.repliesIn() && rv.getAdapter().getItemCount() > 0 && !rows(list).isEmpty()
                && rows(list).stream().allMatch(row -> row.contains(text)) && !AppTestSupport.callsRunning());
    }

    /** Opens the customer's receipt, connects the paired printer of that name as the receipt asks, prints; answers the printout. */
    private static String print(String customerId, String service, String printerName) throws Exception {
        // Robolectric gives every device one shared socket, which a later connection closes; each printer has its own.
        ShadowBluetoothDevice.reset();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // One device named as the printer is made the only bonded device, so it is the first row
        // of the device list clicked below.
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName(printerName);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        Activity receipt = openReceipt(customerId, "1642000003", service);
        receipt.findViewById(R.id.bt_print).performClick();
        // The first print click, with no printer chosen yet, only asks for one to be connected.
        Dialog connect = latestDialog(R.id.tvYes);
        assertEquals(receipt.getString(R.string.please_connect_printer), ((TextView) connect.findViewById(R.id.tvMsg)).getText().toString());
        connect.findViewById(R.id.tvYes).performClick();
        Intent pick = shadowOf(receipt).getNextStartedActivity();
        // The picker is built from the intent the receipt started; its first row is clicked and it
        // is torn down, which hands the pick back to the receipt.
        ActivityController<DeviceListActivity> devices = Robolectric.buildActivity(DeviceListActivity.class, pick).setup();
        ListView rows = AppTestSupport.findListView(devices.get().getWindow().getDecorView());
        rows.performItemClick(null, 0, 0);
        devices.pause().stop().destroy();
        // Waits for this preference flag to turn true, taken as the sign that the receipt has the
        // picked device.
        AppTestSupport.waitFor(() -> receipt.getSharedPreferences("zenlezo_preferences", Context.MODE_PRIVATE).getBoolean("isGetAddress", false));

        // The second print click, with a device picked, sends the receipt.
        receipt.findViewById(R.id.bt_print).performClick();
        // With the shadows reset, this socket is the one the receipt wrote to, and its sink holds
        // everything printed.
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Each poll drains whatever bytes are available and stops once the receipt's closing
        // "Thank" has arrived.
        AppTestSupport.waitFor(() -> {
            try {
                byte[] chunk = new byte[sink.available()];
                printed.write(chunk, 0, sink.read(chunk, 0, chunk.length));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return printed.toString().contains("Thank");
        });
        // ISO-8859-1 keeps each printed byte as one char, so control bytes cannot break the
        // decoding.
        return new String(printed.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** The receipt screen as GetPaidListActivity opens it after a payment for that service. */
    private static Activity openReceipt(String customerId, String receiptNo, String service) throws Exception {
        AppTestSupport.login("1001", "partner123", false);
        // The receipt reads this static value for the service, 1 for Cable and 2 otherwise, so it
        // is set before the screen is built.
        AppConstant.clickgetpaid = service.equals("Cable") ? 1 : 2;
        GetPaidModel model = serverModel(customerId, service);
        model.receiptNo = receiptNo;
        model.amount = "100.00";
        // Balance left is set to the current balance, so the receipt shows the server's figure.
        model.balanceLeft = model.blance;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetPaidPrintActivity.class).putExtra("INTENT_PAID_DATA", model);
        // Built directly, as if a payment had just been made, without going through the pay
        // screen.
        return Robolectric.buildActivity(GetPaidPrintActivity.class, intent).setup().get();
    }

    private static GetPaidModel serverModel(String customerId) throws Exception {
        // Cable is the default service for the direct lookup.
        return serverModel(customerId, "Cable");
    }

    /**
     * Queries the online list endpoint with the customer id as the search and no filter, and takes
     * the first entry of the reply's data, which the tests treat as that customer.
     */
    private static GetPaidModel serverModel(String customerId, String service) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("partner_id", "1001");
        body.addProperty("employee_id", "1001");
        body.addProperty("search", customerId);
        body.addProperty("service_type", service);
        body.addProperty("filter", "");
        return RetrofitExecuter.getApiInterface().callGetPaidOnline(body).execute().body().data.get(0);
    }

    private static TransactionDetailResponse transaction(String receiptNo) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("transactionID", receiptNo);
        TransactionDetailResponse reply = RetrofitExecuter.getApiInterface().callTransactionDetail(body).execute().body();
        // A reply other than "200" fails here, so a receipt number the server never recorded is
        // reported at this point.
        assertEquals("200", reply.responseCode);
        return reply;
    }

    private static Dialog latestDialog(int viewId) throws Exception {
        // Waits for the newest dialog to be showing and to contain the view, because a closing
        // dialog or one from an earlier step can still be the latest.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(viewId));
        return dialog;
    }

    private static void setNetwork(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The last argument reports the Wi-Fi network as connected only when on is true; the
        // detailed state follows it.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns zero or minus one, then decodes with ISO-8859-1 so binary bytes
        // survive.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static String text(Activity activity, int id) {
        // Reads the view's current text, so fields filled by a server reply must be polled before
        // use.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared by their string form, so a spinner holding models matches on
            // whatever toString gives.
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    /** The list's rows, each as its three shown columns. */
    private static List<String> rows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.rvList);
        // Measures at 1080 wide and up to 100000 high before laying out, so the RecyclerView binds
        // children for every loaded item; because this is a real layout, polling with rows() also
        // makes the list ask for its next page.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Every row layout must have all three of these views, or the read fails with a null
            // pointer.
            rows.add(((TextView) row.findViewById(R.id.tvId)).getText() + " " + ((TextView) row.findViewById(R.id.tvName)).getText()
                    + " " + ((TextView) row.findViewById(R.id.tv_transaction_id)).getText());
        }
        return rows;
    }
}
