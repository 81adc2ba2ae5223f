/*
 * Robolectric tests that log in through the app, open the Bill Dues list from Home and check its
 * rows, filters, search and detail screen against the test server's data. billDues does the login,
 * the tile tap and the wait for the first page. Later steps read the list through rows, which
 * binds a fresh holder per adapter position, so every row is seen whatever is on screen. search,
 * detail and filter each wait until the rows settle before returning, so a test can assert right
 * after calling them. Dialogs are read through ShadowDialog and launched intents through the
 * activity's shadow.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenlezo.AppTestSupport;
import com.zenlezo.R;
import com.zenlezo.database.PartnerLocalityBroadbandDatabase;
import com.zenlezo.database.PartnerLocalityDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bill dues: the list, its filters and search, and the bill-due detail, driven through the app's screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillDuesJobsTest {

    /** Logs in and taps the Bill Dues tile on Home; returns the list once its first page is in. */
    private static Activity billDues(String id, String password, boolean employee) throws Exception {
        Activity home = AppTestSupport.login(id, password, employee);
        // Only a partner login waits for the stored localities. The filter test, which reads the
        // locality spinner, logs in as a partner.
        if (!employee) {
            AppTestSupport.waitFor(() -> localitiesStored(home));
        }
        RecyclerView grid = home.findViewById(R.id.rl_grid_items);
        // findViewHolderForAdapterPosition returns null until the grid has laid out that position,
        // so the click waits for the holder instead of failing on null.
        AppTestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_background).performClick();
        Activity dues = AppTestSupport.follow(home);
        // String.valueOf in the message names the activity that opened instead when the check
        // fails.
        assertTrue(String.valueOf(dues), dues instanceof BillDuesActivity);
        // All three conditions must hold together. A page request still running when this returns
        // could replace the rows a test is about to read.
        AppTestSupport.waitFor(() -> AppTestSupport.repliesIn() && rows(dues).size() > 0 && !AppTestSupport.callsRunning());
        return dues;
    }

    /** Whether Home has stored the partner's cable and broadband localities that the list's spinner offers. */
    private static boolean localitiesStored(Activity home) {
        PartnerLocalityDatabase cable = new PartnerLocalityDatabase(home);
        PartnerLocalityBroadbandDatabase broadband = new PartnerLocalityBroadbandDatabase(home);
        // Because of &&, the broadband table is read only when the cable one has entries. Both
        // databases are still closed below either way.
        boolean stored = cable.getLocality().size() > 0 && broadband.getLocality().size() > 0;
        cable.closeDB();
        broadband.closeDB();
        return stored;
    }

    /** The list's rows as the adapter shows them: customer id to the due shown. */
    private static Map<String, String> rows(Activity dues) {
        RecyclerView list = dues.findViewById(R.id.rvList);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A LinkedHashMap keeps the adapter's order, which the search test relies on to pick the
        // last row. A customer id that appears twice keeps one key, holding the later row's due.
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View row = row(list, i);
            rows.put(text(row, R.id.tvId), text(row, R.id.tv_transaction_id));
        }
        return rows;
    }

    private static View row(RecyclerView list, int position) {
        // Creating and binding a new holder reads any position, even one never laid out. Each call
        // returns a separate view, and a click on it runs whatever listeners binding set.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        // The id must name a TextView (or subclass) inside parent, or the cast or getText fails.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches once the list has settled: the list asks for its first page once more when it is shown, and that
     * reply, still on its way, would replace the search's rows.
     */
    private static void search(Activity dues, String customerId) throws Exception {
        AppTestSupport.waitFor(AppTestSupport::repliesIn);
        EditText box = dues.findViewById(R.id.et_search);
        box.setText(customerId);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Set.of equality means exactly one row whose id is the searched one. A reply that also
        // holds other ids keeps this waiting.
        AppTestSupport.waitFor(() -> rows(dues).keySet().equals(Set.of(customerId)));
    }

    /** Searches the customer in the list and taps the row; returns the detail once it is loaded. */
    private static Activity detail(Activity dues, String customerId) throws Exception {
        search(dues, customerId);
        // Row 0 is the searched customer, since search returned only once that customer's row was
        // the only one.
        row(dues.findViewById(R.id.rvList), 0).findViewById(R.id.llselect).performClick();
        Activity detail = AppTestSupport.follow(dues);
        assertTrue(String.valueOf(detail), detail instanceof BillDuesDetailActivity);
        // The detail counts as loaded once its customer id field shows the id searched for.
        AppTestSupport.waitFor(() -> text(detail, R.id.et_customer_id).equals(customerId));
        return detail;
    }

    /**
     * Java picks this overload or the View one by the argument's static type.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void filter(Activity dues, int choice) throws Exception {
        // This snapshot is what the wait below compares against. A choice that leaves the rows
        // unchanged never satisfies the wait, so each call must change the list.
        Map<String, String> before = rows(dues);
        dues.findViewById(R.id.ivNext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // choice is a view id inside the filter dialog, clicked before Save.
        dialog.findViewById(choice).performClick();
        dialog.findViewById(R.id.bt_save).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.repliesIn() && rows(dues).size() > 0 && !rows(dues).equals(before) && !AppTestSupport.callsRunning());
    }

    private static String popUpMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString();
    }

    @Test
    public void billDuesListCableAndBroadband() throws Exception {
        Activity dues = billDues("1001", "partner123", false);
        Map<String, String> cable = rows(dues);
        // Typing in the search box and clearing it without searching keeps the rows.
        ((EditText) dues.findViewById(R.id.et_search)).setText("3");
        ((EditText) dues.findViewById(R.id.et_search)).setText("");
        // Changing the text alone sends no search, so the rows read before typing still match.
        assertEquals(cable, rows(dues));
        assertTrue(((TextView) dues.findViewById(R.id.rb_cable_tv)).isEnabled());
        dues.findViewById(R.id.rb_broadband).performClick();
        // The broadband rows count as loaded once they differ from the cable ones.
        AppTestSupport.waitFor(() -> rows(dues).size() > 0 && !rows(dues).equals(cable));
        Map<String, String> broadband = rows(dues);
        AppTestSupport.saveScreen(dues, "bill-dues-broadband");
        assertTrue(broadband.size() > 0);
        Set<String> both = new HashSet<>(cable.keySet());
        both.retainAll(broadband.keySet());
        // An empty intersection means no customer id appears in both the cable and the broadband
        // list.
        assertTrue(both.isEmpty());
        for (String due : cable.values()) {
            // Each cable due must parse as a number above zero. Text that is not a number throws
            // NumberFormatException and fails the test.
            assertTrue(due, Double.parseDouble(due) > 0);
        }
    }

    @Test
    public void billDuesFilterActiveInactiveAndLocality() throws Exception {
        Activity dues = billDues("1001", "partner123", false);
        Map<String, String> all = rows(dues);
        filter(dues, R.id.rb_resolved);
        // The rows left by the rb_resolved choice are what the test calls active, and those left
        // by rbAll are what it calls inactive.
        Set<String> active = rows(dues).keySet();
        filter(dues, R.id.rbAll);
        Set<String> inactive = rows(dues).keySet();
        assertFalse(active.isEmpty() || inactive.isEmpty());
        Set<String> union = new HashSet<>(active);
        union.addAll(inactive);
        assertEquals(all.keySet(), union);
        // Union equality plus matching sizes make the two sets a split of all rows. With 10 rows,
        // 6 active and 4 inactive pass. 6 and 5 with one id in both also give a union of 10, but
        // 11 ≠ 10 fails the size check.
        assertEquals(all.size(), active.size() + inactive.size());

        // This must change the rows again, since filter waits for a difference from the inactive
        // list.
        filter(dues, R.id.rb_pending);
        // Inactive tapped, then Cancel: the locality list below still holds all users.
        dues.findViewById(R.id.ivNext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rbAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        Spinner locality = dues.findViewById(R.id.sp_category);
        // Position 3 of the spinner must hold "Sector 15" before the test selects it.
        assertEquals("Sector 15", locality.getItemAtPosition(3));
        locality.setSelection(3);
        // The locality is applied once the list is non-empty but shorter than the unfiltered one.
        AppTestSupport.waitFor(() -> rows(dues).size() > 0 && rows(dues).size() < all.size());
        assertTrue(all.keySet().containsAll(rows(dues).keySet()));
        assertEquals("Sector 15", locality.getSelectedItem());
        Set<String> activeInSector = new HashSet<>(rows(dues).keySet());
        activeInSector.retainAll(active);
        filter(dues, R.id.rb_resolved);
        // Rows that are both in Sector 15 and in the active set must be exactly what the resolved
        // filter shows now. So the locality choice stays in force when the status filter changes.
        assertEquals(activeInSector, rows(dues).keySet());
    }

    @Test
    public void billDuesSearchByCustomerId() throws Exception {
        Activity dues = billDues("1001", "partner123", false);
        Map<String, String> all = rows(dues);
        // The last key in the adapter's order, taken from the LinkedHashMap.
        String last = all.keySet().toArray(new String[0])[all.size() - 1];
        // A search submitted offline does not keep the next one from running.
        ConnectivityManager network = (ConnectivityManager) dues.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline search.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ((EditText) dues.findViewById(R.id.et_search)).setText(last);
        ((EditText) dues.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(network).setActiveNetworkInfo(online);
        // The online search must still narrow the list to this single customer.
        search(dues, last);
        // The searched row shows the same due as in the unfiltered list.
        assertEquals(all.get(last), rows(dues).get(last));
        ((EditText) dues.findViewById(R.id.et_search)).setText("");
        // Unlike typing without searching in the first test, clearing the box after a search
        // brings back the full list, checked by count.
        AppTestSupport.waitFor(() -> rows(dues).size() == all.size());
    }

    @Test
    public void textTypedOverALongListIsSearchedFromItsFirstPageOnScrolling() throws Exception {
        // A hundred more subscribers with dues give the list a second page.
        AppTestSupport.startServer();
        // An existing subscriber entry serves as the template for the copies.
        JsonObject due = AppTestSupport.serverEntry("subscribers", "customer_id", "3503307852");
        for (int i = 0; i < 100; i++) {
            JsonObject copy = due.deepCopy();
            // Ids run from "3600010000" for i = 0 to "3600010099" for i = 99, ten digits each and
            // all distinct.
            copy.addProperty("customer_id", "36000" + (10000 + i));
            AppTestSupport.serverList("subscribers").add(copy);
        }
        // Logging in after seeding means the list's first page is fetched with the extra
        // subscribers present.
        Activity dues = billDues("1001", "partner123", false);
        ((EditText) dues.findViewById(R.id.et_search)).setText("3503307749");
        // Scrolls to the end of the first page.
        RecyclerView rv = dues.findViewById(R.id.rvList);
        // The width is exact at 1080. A height of up to 100000 lets the layout place every row of
        // the first page at once, which reaches its end.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // Fewer than 100 rows means the list did not just grow by a second page.
        AppTestSupport.waitFor(() -> AppTestSupport.repliesIn() && !AppTestSupport.callsRunning() && rows(dues).size() < 100);
        // The typed id is the only row, so scrolling applied the typed text starting from the
        // first page.
        assertEquals(Set.of("3503307749"), rows(dues).keySet());
    }

    @Test
    public void partnerRecordsPaymentWithUpdateAndSave() throws Exception {
        Activity dues = billDues("1001", "partner123", false);
        String customer = "3503308237";
        // The due shown in the list before payment, used as the baseline at the end.
        double due = Double.parseDouble(rows(dues).get(customer));
        Activity detail = detail(dues, customer);
        // The detail shows the list's due with a ₹ prefix.
        assertEquals("₹" + rows(dues).get(customer), text(detail, R.id.et_amount_due));
        detail.findViewById(R.id.bt_update).performClick();
        // The first tap puts the screen in edit mode, shown by the label turning to Save.
        assertEquals("Save", text(detail, R.id.bt_update));
        ((EditText) detail.findViewById(R.id.et_received_amount)).setText("100");
        detail.findViewById(R.id.ivBack).performClick();
        detail.findViewById(R.id.bt_update).performClick();
        // After back is tapped while editing, the next tap must still leave the button reading
        // Save. The tap after that submits.
        assertEquals("Save", text(detail, R.id.bt_update));
        detail.findViewById(R.id.bt_update).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvYes) != null);
        // The received 100 is shown with two decimals in the confirmation.
        assertEquals("Payment of Rs 100.00 received successfully", popUpMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        Activity list = AppTestSupport.follow(detail);
        AppTestSupport.waitFor(() -> rows(list).containsKey(customer));
        // The list's due must fall by the amount received, within 0.001. For example, a due of
        // 450.50 should read 350.50.
        assertEquals(due - 100, Double.parseDouble(rows(list).get(customer)), 0.001);
    }

    @Test
    public void employeeRecordsPaymentOnlyWithBillUpdateRight() throws Exception {
        // An employee login skips the locality wait in billDues.
        Activity dues = billDues("2001", "employee123", true);
        String customer = "3503308094";
        double due = Double.parseDouble(rows(dues).get(customer));
        Activity detail = detail(dues, customer);
        detail.findViewById(R.id.bt_update).performClick();
        ((EditText) detail.findViewById(R.id.et_received_amount)).setText("50");
        detail.findViewById(R.id.bt_update).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvYes) != null);
        assertEquals("Payment of Rs 50.00 received successfully", popUpMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        Activity list = AppTestSupport.follow(detail);
        AppTestSupport.waitFor(() -> rows(list).containsKey(customer));
        assertEquals(due - 50, Double.parseDouble(rows(list).get(customer)), 0.001);

        // A second employee logs in. Judging by the test name, this one lacks the right to update
        // bills.
        Activity otherDues = billDues("3001", "employee321", true);
        // Any listed customer will do, so the first key in adapter order is used.
        Activity otherDetail = detail(otherDues, rows(otherDues).keySet().iterator().next());
        otherDetail.findViewById(R.id.bt_update).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleText(otherDetail).contains("You are not authorized to update this bill."));
        // The label stays Update, so the refused tap never entered edit mode.
        assertEquals("Update", text(otherDetail, R.id.bt_update));
        assertTrue(AppTestSupport.visibleText(otherDetail), AppTestSupport.visibleText(otherDetail).contains("You are not authorized to update this bill."));
    }

    @Test
    public void receivedAmountEmptyOrStartingWithZeroShowsMessage() throws Exception {
        Activity detail = detail(billDues("1001", "partner123", false), "3503307962");
        detail.findViewById(R.id.bt_update).performClick();
        // The first tap enters edit mode. The second submits with the amount box left empty.
        detail.findViewById(R.id.bt_update).performClick();
        TextView error = detail.findViewById(R.id.tv_recieved_amount);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Please enter received amount", error.getText().toString());
        ((EditText) detail.findViewById(R.id.et_received_amount)).setText("050");
        detail.findViewById(R.id.bt_update).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Amount cannot start with 0", error.getText().toString());
        // Both errors keep the screen in edit mode instead of saving.
        assertEquals("Save", text(detail, R.id.bt_update));
    }

    @Test
    public void partnerStopsOneConnection() throws Exception {
        Activity detail = detail(billDues("1001", "partner123", false), "3503307967");
        detail.findViewById(R.id.bt_stop).performClick();
        RecyclerView boxes = ShadowDialog.getLatestDialog().findViewById(R.id.rvStb);
        int active = -1;
        // The loop condition stops at the first row whose connection view is clickable, leaving
        // active at that index.
        for (int i = 0; i < boxes.getAdapter().getItemCount() && active < 0; i++) {
            active = row(boxes, i).findViewById(R.id.llConnection).isClickable() ? i : -1;
        }
        // The row's tv_amount text identifies this box when the list is reopened.
        String box = text(row(boxes, active), R.id.tv_amount);
        row(boxes, active).findViewById(R.id.llConnection).performClick();
        assertEquals("Do you want to stop this service?", popUpMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btYes).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvYes) != null);
        assertEquals("Service stopped successfully", popUpMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();

        // The test goes back to the list, then reopens the same customer so the box list is
        // fetched anew.
        Activity again = detail(AppTestSupport.follow(detail), "3503307967");
        again.findViewById(R.id.bt_stop).performClick();
        RecyclerView after = ShadowDialog.getLatestDialog().findViewById(R.id.rvStb);
        for (int i = 0; i < after.getAdapter().getItemCount(); i++) {
            // Only the row with the stopped box's text is checked. It must no longer be clickable.
            // Other rows are not checked.
            if (text(row(after, i), R.id.tv_amount).equals(box)) {
                assertFalse(row(after, i).findViewById(R.id.llConnection).isClickable());
            }
        }
    }

    @Test
    public void customerTransactionsOpenFromDetail() throws Exception {
        Activity dues = billDues("1001", "partner123", false);
        dues.findViewById(R.id.rb_broadband).performClick();
        // The broadband switch is done once this customer's row appears.
        AppTestSupport.waitFor(() -> rows(dues).containsKey("3503308408"));
        Activity detail = detail(dues, "3503308408");
        detail.findViewById(R.id.bt_transaction).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_transaction_dialog_list) != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_transaction_dialog_list);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ids.add(text(row(list, i), R.id.tv_employee_id));
        }
        // containsAll allows the transaction list to hold more employee ids than these four.
        assertTrue(ids.toString(), ids.containsAll(Set.of("3118000084", "4702000085", "7771000086", "8690000087")));
    }

    @Test
    public void remindersAndPaymentLinkOpenWhatsApp() throws Exception {
        Activity detail = detail(billDues("1001", "partner123", false), "3503308210");
        detail.findViewById(R.id.btReminder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBillDue).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so the payment-link
        // check below sees only the next launch.
        Intent reminder = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, reminder.getAction());
        String text = reminder.getData().getQueryParameter("text");
        assertTrue(text, text.startsWith("Dear Kavita Bedi, your Cable TV payment of ₹") && text.contains(text(detail, R.id.etSTBNO)));
        // The phone number is the mobile field prefixed with 91.
        assertEquals("91" + text(detail, R.id.etMobie), reminder.getData().getQueryParameter("phone"));

        detail.findViewById(R.id.btReminder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSendPaymnetLink).performClick();
        // peekNextStartedActivity only looks at the queue, so the intent is still there for the
        // read below.
        AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        String message = shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("text");
        assertTrue(message, message.matches("Dear Kavita Bedi, please pay your Cable TV bill using this link: http://127\\.0\\.0\\.1:\\d+/static/pay/\\w+ from .*"));
    }

    @Test
    public void tapOnMobileNumberCallsCustomer() throws Exception {
        Activity detail = detail(billDues("1001", "partner123", false), "3503308210");
        detail.findViewById(R.id.etMobie).performClick();
        // The cast assumes the mobile tap opened an AlertDialog. Any other dialog type fails with
        // ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent dials exactly the text shown in the mobile field.
        assertEquals("tel:" + text(detail, R.id.etMobie), call.getDataString());
    }
}
