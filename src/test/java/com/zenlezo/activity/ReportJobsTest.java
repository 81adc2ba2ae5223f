/*
 * Runs the report screens end to end under Robolectric against the stubbed partner server, acting
 * as a user would. Each test logs in, opens the report tile from Home and picks spinner entries in
 * a fixed order: type, then duration or custom dates through the range dialog, then employee, then
 * location. It then waits for the asynchronous replies and checks the totals, list rows, search
 * filtering, row clicks, the text the server appends to its outbox file, and chart legends. The
 * same OkHttp client serves every test, and its in-flight calls are drained after each one.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlezo.AppTestSupport;
import com.zenlezo.R;
import com.zenlezo.adapter.SpinnerurationAdapter;
import com.zenlezo.webServices.RetrofitExecuter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The report screen for every report type, its list screens with search, rows and email, and the pie
 * charts. Dated reports use past windows (the seed's dates move with today), so payments made today by other tests
 * leave their figures alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportJobsTest {

    /**
     * Read once when the class loads, and every date window below is an offset from it, so the
     * windows line up with the seed's dates, which also move with today.
     */
    private static final LocalDate TODAY = LocalDate.now();

    // --- the report screen, one report type a test ---

    @Test
    public void collectionsReportShowsTotalsAndEachLocality() throws Exception {
        // A window from 60 to 31 days back holds no payments made today by other tests.
        Activity report = runReport("Collections", TODAY.minusDays(60), TODAY.minusDays(31));
        AppTestSupport.saveScreen(report, "report-collections");
        // The two amounts asserted next add up to this total: 2212.00 + 987.00 = 3199.00.
        assertTrue(text(report, R.id.tvCollection).endsWith(" - ₹3199.00"));
        assertEquals("₹2212.00", text(report, R.id.tvLastAmt));
        assertEquals("₹987.00", text(report, R.id.tvDifferAmt));
        choose(report, R.id.spLocation, "Civil Lines");
        // Choosing a locality triggers a new server request, so the test waits for the total to
        // change instead of reading it at once.
        AppTestSupport.waitFor(() -> text(report, R.id.tvCollection).endsWith("₹987.00"));
        assertEquals("₹0.00", text(report, R.id.tvLastAmt));
        choose(report, R.id.spLocation, "Model Town");
        AppTestSupport.waitFor(() -> text(report, R.id.tvCollection).endsWith("₹0.00"));
        // A locality whose total is zero opens a list with no rows.
        assertEquals(0, rows(openList(report, R.id.tv_complaint_list)).size());
    }

    @Test
    public void billDuesReportTotalsTheDuesOfALocality() throws Exception {
        // This report takes a sort order from the duration spinner instead of a date range, so no
        // dates are picked.
        Activity report = runReport("Amount Dues", "Amount: High to Low");
        choose(report, R.id.spLocation, "Sector 15");
        AppTestSupport.waitFor(() -> text(report, R.id.tvCollection).startsWith("Sector 15 Dues: ₹"));
        assertEquals(report.getString(R.string.dues_list), text(report, R.id.tv_complaint_list));
    }

    @Test
    public void complaintsReportCountsByStatus() throws Exception {
        Activity report = openReports();
        choose(report, R.id.sp_type, "Complaints");
        // For this report type the company spinner carries statuses, and "Resolved" narrows the
        // count.
        choose(report, R.id.spCompany, "Resolved");
        Activity shown = runReport(report, TODAY.minusDays(60), TODAY.minusDays(31));
        assertTrue(text(shown, R.id.tvCollection).endsWith(" - 2"));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.bt_View).getVisibility());
        shown.findViewById(R.id.bt_View).performClick();
        List<String> legend = rows(AppTestSupport.follow(shown));
        // Each legend row is the row's texts joined by " | ", and its second field is a count. The
        // counts must add up to the same 2 as the report total.
        assertEquals(legend.toString(), 2, legend.stream().mapToInt(row -> Integer.parseInt(row.split(" \\| ")[1])).sum());
    }

    @Test
    public void enrolmentsReportCountsNewSubscribers() throws Exception {
        Activity report = runReport("Enrollments", TODAY.minusDays(90), TODAY.minusDays(50));
        assertTrue(text(report, R.id.tvCollection).endsWith(" - 3"));
        assertEquals(report.getString(R.string.enroll_List), text(report, R.id.tv_complaint_list));
        Activity list = openList(report, R.id.tv_complaint_list);
        search(list, "Neha");
        // Clearing the search after a narrowing search must bring the full rows back, which the
        // row lookup below depends on.
        search(list, "");
        assertTrue(row(list, "Neha Arora"), row(list, "Neha Arora").endsWith("House 73, Civil Lines, Ludhiana"));
    }

    @Test
    public void employeeEnrolmentsReportFiltersByCompany() throws Exception {
        // Logs in with the employee flag set instead of as the partner.
        Activity report = openReports("2001", "employee123", true);
        choose(report, R.id.sp_type, "Enrollments");
        choose(report, R.id.spCompany, "Gospell");
        runReport(report, TODAY.minusDays(90), TODAY.minusDays(50));
        // Over the same 90 to 50 day window the partner's unfiltered count is 3, so filtering by
        // one company drops it to 2.
        assertTrue(text(report, R.id.tvCollection), text(report, R.id.tvCollection).endsWith(" - 2"));
    }

    @Test
    public void churnsReportCountsOptOuts() throws Exception {
        // The window runs from 30 days back to yesterday, so today's changes stay out of the
        // count.
        Activity report = runReport("Opt-out Churns", TODAY.minusDays(30), TODAY.minusDays(1));
        assertTrue(text(report, R.id.tvCollection).endsWith(" - 3"));
    }

    @Test
    public void totalSubscribersReportCountsByNumberOfBoxes() throws Exception {
        Activity report = openReports();
        choose(report, R.id.sp_type, "Total Subscribers");
        // Here the duration spinner selects a grouping, and the company spinner then offers box
        // counts such as "2" instead of companies.
        choose(report, R.id.sp_duration, "No. of STB");
        choose(report, R.id.spCompany, "2");
        runReport(report, null, null);
        assertEquals("2 STB Subscribers: 7", text(report, R.id.tvCollection));
    }

    @Test
    public void subscriberTransactionsReportPicksABroadbandSubscriber() throws Exception {
        Activity report = openReports();
        report.findViewById(R.id.tvEmployee).performClick();
        Spinner location = report.findViewById(R.id.spLocation);
        // The location list loads only after the employee click. The broadband switch then
        // replaces it, and the test waits for the new entry at position 2.
        AppTestSupport.waitFor(() -> location.getCount() > 1);
        report.findViewById(R.id.rb_broadband).performClick();
        AppTestSupport.waitFor(() -> "Green Park".equals(location.getItemAtPosition(2)));
        assertEquals("Green Park", location.getItemAtPosition(2));
        choose(report, R.id.sp_type, "Subscriber Transactions");
        choose(report, R.id.sp_duration, report.getString(R.string.select_custom_date));
        pickDates(TODAY.minusDays(200), TODAY.minusDays(1));
        chooseEmployeeAndLocation(report);
        report.findViewById(R.id.tvSubscribers).performClick();
        // peek leaves the started intent queued, so follow below can still open the picker. The
        // intent is kept to route the picker's result back by hand.
        Intent request = shadowOf(report).peekNextStartedActivityForResult().intent;
        assertEquals("isBroadband", request.getStringExtra("isBroadband"));
        Activity picker = AppTestSupport.follow(report);
        AppTestSupport.waitFor(() -> rows(picker).toString().contains("Usha Shah"));
        // The picker must offer only subscribers of the broadband kind chosen above.
        assertTrue(rows(picker).toString(), !rows(picker).toString().contains("Anjali Patel"));
        clickRow(picker, "Usha Shah", R.id.llselect);
        // Robolectric does not return a result from one activity to another by itself, so the
        // picker's result intent is delivered to the report screen here.
        shadowOf(report).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The whole total, 2278.64, lands in the second amount and none in the first.
        AppTestSupport.waitFor(() -> text(report, R.id.tvCollection).endsWith("₹2278.64"));
        assertEquals("₹2278.64", text(report, R.id.tvDifferAmt));
        assertEquals("₹0.00", text(report, R.id.tvLastAmt));
    }

    @Test
    public void generalLedgerReportTotalsBillsAndReceipts() throws Exception {
        Activity report = runReport("General Ledger", TODAY.minusDays(60), TODAY.minusDays(31));
        assertEquals("₹6672.90", text(report, R.id.tvTotalAmnt));
        // The receipts equal the collections total of the same 60 to 31 day window, 3199.00.
        assertEquals("₹3199.00", text(report, R.id.tvRecAmnt));
    }

    @Test
    public void nearExpiryReportCountsConnectionsEndingSoon() throws Exception {
        Activity report = runReport("Near By Expiry", TODAY, TODAY.plusDays(30));
        Activity list = openList(report, R.id.tvLedgetList);
        // The count shown on the report must equal the number of rows its list screen shows.
        assertEquals(text(report, R.id.tvTotalAmnt), String.valueOf(rows(list).size()));
        assertTrue(rows(list).size() > 0);
    }

    @Test
    public void rechargesReportCountsRenewals() throws Exception {
        Activity report = runReport("Recharges", TODAY.minusDays(60), TODAY.minusDays(31));
        // The same count, 18, must appear in the email subject as the number of rows sent.
        assertEquals("18", text(report, R.id.tvTotalAmnt));
        assertEquals(report.getString(R.string.recharge_list), text(report, R.id.tvLedgetList));
        String mail = email(openList(report, R.id.tvLedgetList));
        assertTrue(mail, mail.contains("Subject: Recharges (18 rows)") && mail.contains("3503308182"));
    }

    // --- the rules the report screen checks ---

    @Test
    public void missingChoicesShowTheScreensMessages() throws Exception {
        Activity report = openReports();
        // Each click on the location field checks the earlier choices in order: type first, then
        // duration, then employee. Each step fills the previous gap and exposes the next message.
        report.findViewById(R.id.tvLocation).performClick();
        assertEquals("Please select type", text(report, R.id.tv_spinner_type_error));
        choose(report, R.id.sp_type, "Collections");
        report.findViewById(R.id.tvLocation).performClick();
        assertEquals("Please select duration", text(report, R.id.tv_spinner_duration_error));
        choose(report, R.id.sp_duration, "Today");
        report.findViewById(R.id.tvLocation).performClick();
        assertEquals("Please select employee", text(report, R.id.tvEmployeeError));
        report.findViewById(R.id.bt_View).performClick();
        // The message is shown asynchronously, so it is polled for up to 2000 ms.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleText(report).contains("Please select all fields."), 2000);
        assertTrue(AppTestSupport.visibleText(report).contains("Please select all fields."));
    }

    @Test
    public void ledgerRefusesARangeOfMoreThan90Days() throws Exception {
        Activity report = runReport("General Ledger", TODAY.minusDays(60), TODAY.minusDays(31));
        choose(report, R.id.sp_duration, report.getString(R.string.select_custom_date));
        // From 100 days back to yesterday is 99 days, over the 90-day limit.
        pickDates(TODAY.minusDays(100), TODAY.minusDays(1));
        AppTestSupport.waitFor(() -> AppTestSupport.visibleText(report).contains("90 days or less"), 2000);
        assertTrue(AppTestSupport.visibleText(report).contains("Please select a period of 90 days or less."));
        // A refused range resets the duration spinner to its placeholder, so the next check
        // reports the duration as missing.
        assertEquals(report.getString(R.string.select_duration), String.valueOf(((Spinner) report.findViewById(R.id.sp_duration)).getSelectedItem()));
        report.findViewById(R.id.tvLocation).performClick();
        assertEquals("Please select duration", text(report, R.id.tv_spinner_duration_error));
    }

    // --- the list screens: rows, search, a row's detail, and the report by email ---

    @Test
    public void collectionListSearchesOpensATransactionAndEmails() throws Exception {
        Activity list = openList(runReport("Collections", TODAY.minusDays(60), TODAY.minusDays(31)), R.id.tv_complaint_list);
        assertTrue(list instanceof CollectionReceivedActivity);
        assertEquals(3, rows(list).size());
        // A full name longer than the ids checks the name search. The shorter first name then
        // leaves exactly one row.
        searchFullName(list, "Arvind Grover");
        search(list, "Neha");
        assertEquals(1, rows(list).size());
        clickRow(list, "Neha Arora", R.id.llselect);
        // A row click starts the detail screen with that collection's id as an extra.
        assertEquals("6057000045", shadowOf(list).getNextStartedActivity().getStringExtra("collectionId"));
        String mail = email(list);
        assertTrue(mail, mail.contains("Subject: Collections (3 rows)") && mail.contains("4597000019"));
    }

    @Test
    public void emptyListEmailShowsTheServersRefusal() throws Exception {
        Activity report = runReport("Collections", TODAY.minusDays(60), TODAY.minusDays(31));
        choose(report, R.id.spLocation, "Model Town");
        AppTestSupport.waitFor(() -> text(report, R.id.tvCollection).endsWith("₹0.00"));
        Activity list = openList(report, R.id.tv_complaint_list);
        list.findViewById(R.id.ivRight).performClick();
        // The confirmation dialog is the latest one shown, and its yes button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btYes).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleText(list).contains("There is no data to send"));
        assertTrue(AppTestSupport.visibleText(list), AppTestSupport.visibleText(list).contains("There is no data to send"));
    }

    @Test
    public void duesListSearchesOpensADueAndEmails() throws Exception {
        Activity report = runReport("Amount Dues", "Amount: High to Low");
        Activity list = openList(report, R.id.tv_complaint_list);
        assertTrue(list instanceof BillDuesReportActivity);
        // The rows are kept from before the search, because the email subject is expected to count
        // all of them, not only the filtered ones.
        List<String> rows = rows(list);
        assertTrue(rows.size() > 1);
        searchFullName(list, "Manoj Grover");
        search(list, "Manoj");
        assertEquals(1, rows(list).size());
        clickRow(list, "Manoj Grover", R.id.llselect);
        assertEquals(BillDuesDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(email(list).contains("Subject: Amount Dues (" + rows.size() + " rows)"));
    }

    @Test
    public void complaintListSearchesOpensATicketAndEmails() throws Exception {
        Activity report = openReports();
        choose(report, R.id.sp_type, "Complaints");
        Activity list = openList(runReport(report, TODAY.minusDays(60), TODAY.minusDays(31)), R.id.tv_complaint_list);
        assertEquals(3, rows(list).size());
        searchFullName(list, "Komal Grover");
        search(list, "Komal");
        assertEquals(1, rows(list).size());
        // Rows on this list take the click on ll_select, not llselect as on the other lists.
        clickRow(list, "Komal Grover", R.id.ll_select);
        assertEquals("TKT24060012", shadowOf(list).getNextStartedActivity().getStringExtra("ticket_id"));
        assertTrue(email(list).contains("Subject: Complaints (3 rows)"));
    }

    @Test
    public void churnListSearchesOpensACustomerAndEmails() throws Exception {
        Activity list = openList(runReport("Opt-out Churns", TODAY.minusDays(30), TODAY.minusDays(1)), R.id.tv_complaint_list);
        assertTrue(list instanceof ChurnsReportListActivity);
        assertEquals(3, rows(list).size());
        searchFullName(list, "Shalini Grover");
        search(list, "Payal");
        clickRow(list, "Payal Kaur", R.id.llselect);
        assertEquals("3503307999", shadowOf(list).getNextStartedActivity().getStringExtra("customer_id"));
        assertTrue(email(list).contains("3503307999"));
    }

    @Test
    public void ledgerListShowsBillsAndEmails() throws Exception {
        Activity list = openList(runReport("General Ledger", TODAY.minusDays(60), TODAY.minusDays(31)), R.id.tvLedgetList);
        assertTrue(list instanceof LedgerReportActivity);
        // The ledger list has 15 rows, and the email subject must report the same 15.
        assertEquals(15, rows(list).size());
        assertTrue(row(list, "3503307898"), row(list, "3503307898").contains("885.00"));
        assertTrue(email(list).contains("Subject: General Ledger (15 rows)"));
    }

    @Test
    public void totalSubscribersListSearchesOpensACustomerAndEmails() throws Exception {
        Activity report = openReports();
        choose(report, R.id.sp_type, "Total Subscribers");
        choose(report, R.id.sp_duration, "No. of STB");
        choose(report, R.id.spCompany, "2");
        Activity list = openList(runReport(report, null, null), R.id.tv_complaint_list);
        // The list must hold the same 7 subscribers that the report total showed.
        assertEquals(7, rows(list).size());
        searchFullName(list, "Komal Grover");
        search(list, "Komal");
        clickRow(list, "Komal Grover", R.id.llselect);
        assertEquals("3503308044", shadowOf(list).getNextStartedActivity().getStringExtra("customer_id"));
        assertTrue(email(list).contains("Subject: Total Subscribers (7 rows)"));
    }

    // --- the pie charts ---

    @Test
    public void collectionPieChartShowsOnlineAndOffline() throws Exception {
        Activity report = runReport("Collections", TODAY.minusDays(60), TODAY.minusDays(31));
        report.findViewById(R.id.bt_View).performClick();
        Activity chart = AppTestSupport.follow(report);
        assertTrue(chart instanceof ReportPieChartActivity);
        AppTestSupport.saveScreen(chart, "report-collection-chart");
        String shown = AppTestSupport.visibleText(chart);
        // The chart must show both parts and the total: 2212.00 + 987.00 = 3199.00.
        assertTrue(shown, shown.contains("₹2212.00") && shown.contains("₹987.00") && shown.contains("₹3199.00"));
    }

    @Test
    public void complaintChartHasALegendRowPerLocality() throws Exception {
        Activity report = openReports();
        choose(report, R.id.sp_type, "Complaints");
        runReport(report, TODAY.minusDays(60), TODAY.minusDays(31)).findViewById(R.id.bt_View).performClick();
        Activity chart = AppTestSupport.follow(report);
        assertTrue(chart instanceof CompliantReportChartActivity);
        AppTestSupport.saveScreen(chart, "report-complaint-chart");
        String shown = AppTestSupport.visibleText(chart);
        // The legend must name each locality that has complaints in the window.
        assertTrue(shown, shown.contains("Sector 15") && shown.contains("Civil Lines") && shown.contains("Model Town"));
    }

    /** Lets the replies still on their way land in this test, not in the next one. */
    @After
    public void waitForRepliesInFlight() throws Exception {
        // This cast holds only while Retrofit's call factory is an OkHttpClient. The dispatcher
        // count is used to tell when no calls are left running.
        OkHttpClient client = (OkHttpClient) RetrofitExecuter.getClient().callFactory();
        AppTestSupport.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
    }

    // --- helpers ---

    /** Logs in as partner 1001 and opens the report tile of Home. */
    private static Activity openReports() throws Exception {
        return openReports("1001", "partner123", false);
    }

    private static Activity openReports(String user, String password, boolean employee) throws Exception {
        Activity home = AppTestSupport.login(user, password, employee);
        RecyclerView grid = home.findViewById(R.id.rl_grid_items);
        // The Home grid fills in asynchronously, so the test waits until a sixth tile, adapter
        // position 5, exists.
        AppTestSupport.waitFor(() -> rows(home, R.id.rl_grid_items).size() > 5);
        // The result is discarded. The call runs measure and layout, which binds the view holders
        // so findViewHolderForAdapterPosition(5) below returns one.
        rows(home, R.id.rl_grid_items);
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        Activity report = AppTestSupport.follow(home);
        assertTrue(String.valueOf(report), report instanceof ReportActivity);
        Spinner company = report.findViewById(R.id.spCompany);
        // The report screen loads its employee and company lists from the server, and choices made
        // before they arrive would find nothing to select.
        AppTestSupport.waitFor(() -> ((Spinner) report.findViewById(R.id.spEmployee)).getCount() > 0
                && company.getAdapter().getCount() > 0 && "All".equals(String.valueOf(company.getItemAtPosition(0))));
        return report;
    }

    private static Activity runReport(String type, String duration) throws Exception {
        Activity report = openReports();
        choose(report, R.id.sp_type, type);
        choose(report, R.id.sp_duration, duration);
        // Passing null dates skips the date dialog, because the duration was already chosen by
        // name.
        return runReport(report, null, null);
    }

    private static Activity runReport(String type, LocalDate from, LocalDate to) throws Exception {
        Activity report = openReports();
        choose(report, R.id.sp_type, type);
        return runReport(report, from, to);
    }

    /** Picks the custom dates when given, then the employee All and the location All, and waits for the figures. */
    private static Activity runReport(Activity report, LocalDate from, LocalDate to) throws Exception {
        // to is read only when from is given, so a null from ignores to.
        if (from != null) {
            choose(report, R.id.sp_duration, report.getString(R.string.select_custom_date));
            pickDates(from, to);
        }
        chooseEmployeeAndLocation(report);
        // Collection-style reports show one result panel and ledger-style reports another, so
        // whichever becomes visible signals that the figures arrived.
        AppTestSupport.waitFor(() -> shown(report, R.id.llCollection) || shown(report, R.id.llLedger));
        return report;
    }

    private static void chooseEmployeeAndLocation(Activity report) throws Exception {
        report.findViewById(R.id.tvEmployee).performClick();
        // Waits for more than one location entry, the placeholder plus at least one loaded
        // location, before clicking the location field. Clicking sooner would select from an empty
        // list.
        AppTestSupport.waitFor(() -> ((Spinner) report.findViewById(R.id.spLocation)).getCount() > 1);
        report.findViewById(R.id.tvLocation).performClick();
    }

    private static void pickDates(LocalDate from, LocalDate to) {
        // The range dialog is captured first, because each date picker opened below becomes the
        // latest dialog in its place.
        Dialog range = ShadowDialog.getLatestDialog();
        range.findViewById(R.id.ll_from).performClick();
        setDate(from);
        range.findViewById(R.id.ll_to).performClick();
        setDate(to);
        range.findViewById(R.id.bt_ok).performClick();
        AppTestSupport.idleFor(100);
    }

    private static void setDate(LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so for example a LocalDate in March, month value 3,
        // is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the picker's callback updates the range dialog before the next
        // step.
        AppTestSupport.idleFor(100);
    }

    private static void choose(Activity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        // For a SpinnerurationAdapter the loop also tries one position past getCount(). For any
        // other adapter it scans exactly getCount() positions.
        int items = spinner.getAdapter().getCount() + (spinner.getAdapter() instanceof SpinnerurationAdapter ? 1 : 0);
        for (int i = 0; i < items; i++) {
            // Items are compared through String.valueOf, so a null item becomes "null" and never
            // matches.
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                AppTestSupport.idleFor(100);
                return;
            }
        }
        // Fails the test when no shown item matches.
        throw new AssertionError(item + " is not offered");
    }

    private static Activity openList(Activity report, int listLink) {
        report.findViewById(listLink).performClick();
        return AppTestSupport.follow(report);
    }

    private static void search(Activity list, String text) {
        ((EditText) list.findViewById(R.id.et_search)).setText(text);
        // Setting the text fires the list's text watcher, and idling lets the filtered rows be
        // posted.
        AppTestSupport.idleFor(100);
    }

    /** Searches a full name, longer than the 10-digit customer ids, and checks that that customer's rows alone show. */
    private static void searchFullName(Activity list, String name) {
        search(list, name);
        List<String> rows = rows(list);
        // Fails if the search leaves no rows, or if any row lacks the name.
        assertTrue(rows.toString(), !rows.isEmpty() && rows.stream().allMatch(row -> row.contains(name)));
    }

    /** The shown rows of a list, each as its texts joined by " | ". */
    private static List<String> rows(Activity list) {
        return rows(list, R.id.rvList);
    }

    private static List<String> rows(Activity activity, int listId) {
        RecyclerView rv = activity.findViewById(listId);
        // The fixed 1080 width and 100000 height cap force a layout, so Robolectric binds every
        // row that fits instead of none or just one screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 100000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Child order matches the on-screen order, which clickRow relies on to map a row
            // string back to its view.
            rows.add(String.join(" | ", texts(rv.getChildAt(i), new ArrayList<>())));
        }
        return rows;
    }

    private static List<String> texts(View view, List<String> texts) {
        // Only the TextView's own visibility is checked, so a visible TextView inside a hidden
        // parent is still collected. The traversal is depth-first in child order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private static String row(Activity list, String containing) {
        for (String row : rows(list)) {
            // Returns the first matching row, so a substring found in several rows picks the
            // topmost.
            if (row.contains(containing)) {
                return row;
            }
        }
        throw new AssertionError(containing + " is not in " + rows(list));
    }

    private static void clickRow(Activity list, String containing, int clickableId) {
        // The index of the matched string in rows() is also the RecyclerView child index. The
        // click goes to the row itself when it has the given id, otherwise to the descendant with
        // that id.
        View row = ((RecyclerView) list.findViewById(R.id.rvList)).getChildAt(rows(list).indexOf(row(list, containing)));
        (row.getId() == clickableId ? row : row.findViewById(clickableId)).performClick();
    }

    /** Sends the list by email through its confirmation and returns what the server wrote to its outbox. */
    private static String email(Activity list) throws Exception {
        Path outbox = Paths.get("stubs", "partner-api", "outbox.log");
        // A missing outbox counts as size 0. Only bytes appended after this point are returned.
        long before = Files.exists(outbox) ? Files.size(outbox) : 0;
        list.findViewById(R.id.ivRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btYes).performClick();
        // Reading waits for the success message, so the server's reply, and with it the outbox
        // entry, has arrived.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleText(list).contains("Report sent successfully to arjun.mehta@skyline.example"));
        byte[] all = Files.readAllBytes(outbox);
        // The appended bytes are decoded as UTF-8. The size is cast to int, so offsets are assumed
        // to fit in an int.
        return new String(Arrays.copyOfRange(all, (int) before, all.length), StandardCharsets.UTF_8);
    }

    private static boolean shown(Activity activity, int id) {
        // Visible only; INVISIBLE and GONE both count as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        // Casts to TextView, so an id of a view of another kind fails with a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
