/*
 * Drives the complaint screens through Robolectric. Each test logs in, then reaches the complaint
 * list from the Home grid or opens a details screen straight from an intent, and clicks views as a
 * user would. The checks read the flattened text of the rows that are shown. The helpers fit
 * together: layout() measures the window so the RecyclerView binds its rows, text() and rowTexts()
 * turn each row into one string, and waitForRows() and row() poll through AppTestSupport.waitFor
 * until replies have arrived and the list matches. Tests that change a complaint first create a
 * fresh one through the Retrofit API and then read its state back through the screens.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenlezo.AppTestSupport;
import com.zenlezo.R;
import com.zenlezo.database.PartnerLocalityDatabase;
import com.zenlezo.webServices.RetrofitExecuter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The complaint jobs, driven through the app's screens against stubs/partner-api. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComplaintJobsTest {

    @Test
    public void complaintListFiltersByStatusSwitchesServiceAndSearchesByCustomer() throws Exception {
        Activity list = openComplaints();
        // The unfiltered list includes a resolved ticket, so the later checks can show that the
        // filters really narrow the list.
        assertTrue(rowTexts(list).stream().anyMatch(r -> r.contains("TKT24060005") && r.contains("Resolved")));

        // The status filter dialog takes effect only when bt_save is clicked; the next test
        // cancels it instead.
        list.findViewById(R.id.ivNext).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.rb_pending).performClick();
        filter.findViewById(R.id.bt_save).performClick();
        // allMatch requires every shown row to be pending, not just one of them.
        waitForRows(list, rows -> rows.stream().allMatch(r -> r.contains("Pending")));
        assertTrue(rowTexts(list).stream().anyMatch(r -> r.contains("TKT24060004")));

        // Switching to broadband reloads the list. The pending cable ticket must disappear, and
        // since no row says Resolved, the pending filter must still apply.
        list.findViewById(R.id.rb_broadband).performClick();
        waitForRows(list, rows -> rows.stream().anyMatch(r -> r.contains("TKT24060007")));
        assertFalse(rowTexts(list).stream().anyMatch(r -> r.contains("TKT24060004") || r.contains("Resolved")));

        // The search runs on the IME search action, not as the text changes, so the action is
        // fired by hand after setText.
        list.findViewById(R.id.rb_cable_tv).performClick();
        waitForRows(list, rows -> rows.stream().anyMatch(r -> r.contains("TKT24060004")));
        EditText search = list.findViewById(R.id.et_search);
        search.setText("3503308066");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(list, rows -> rows.stream().allMatch(r -> r.contains("3503308066")));
        assertTrue(rowTexts(list).stream().anyMatch(r -> r.contains("TKT24060004") && r.contains("Deepak Sethi")));
        AppTestSupport.saveScreen(list, "complaints-search");
    }

    @Test
    public void cancelledFilterIsNotUsedAndAFailedSearchFreesTheScreen() throws Exception {
        Activity list = openComplaints();
        list.findViewById(R.id.ivNext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_pending).performClick();
        // Pending is picked and then cancelled. Seeing a Resolved broadband row afterwards shows
        // the cancelled choice was not applied.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        list.findViewById(R.id.rb_broadband).performClick();
        waitForRows(list, rows -> rows.stream().anyMatch(r -> r.contains("TKT24060008") && r.contains("Resolved")));

        // The server replacement fails the search with an error reply that has no body.
        AppTestSupport.serverList("complaints").add(0);
        EditText search = list.findViewById(R.id.et_search);
        search.setText("3503308352");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Once the failing reply has been handled, the last dialog the screen opened must be
        // closed, so the screen is not left blocked.
        AppTestSupport.waitFor(AppTestSupport::repliesIn);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void textTypedOverALongListIsSearchedFromItsFirstPageOnScrolling() throws Exception {
        // A hundred more complaints give the cable list a second page.
        AppTestSupport.startServer();
        JsonArray complaints = AppTestSupport.serverList("complaints");
        // Adds 100 copies of the first complaint, with ticket ids from TKT24071000 to TKT24071099.
        for (int i = 0; i < 100; i++) {
            // deepCopy gives each added element its own object, so setting its ticketId does not
            // change the original or the other copies.
            JsonObject copy = complaints.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("ticketId", "TKT2407" + (1000 + i));
            complaints.add(copy);
        }
        Activity screen = openComplaints();
        ((EditText) screen.findViewById(R.id.et_search)).setText("3503308066");
        RecyclerView rows = screen.findViewById(R.id.rvList);
        // Scrolling to the last row makes the list ask for more. The wait below passes only if
        // every shown row matches the typed number, so the request must have used the search text
        // rather than appending an unfiltered page.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitForRows(screen, shown -> shown.stream().allMatch(r -> r.contains("3503308066")));
        ((EditText) screen.findViewById(R.id.et_search)).setText("");
        waitForRows(screen, shown -> shown.stream().anyMatch(r -> r.contains("TKT2407")));
    }

    @Test
    public void newComplaintPicksSubscriberAndNatureAndShowsInTheList() throws Exception {
        Activity list = openComplaints();
        // Taken before the new complaint is sent, so the new row can be found by difference below.
        List<String> before = rowTexts(list);
        list.findViewById(R.id.ivRight).performClick();
        Activity subscribers = AppTestSupport.follow(list);
        // The subscriber is chosen by the number its row shows, and the nature of the complaint by
        // its label.
        row(subscribers, R.id.rvList, "3503307723").findViewById(R.id.llselect).performClick();
        Activity natures = AppTestSupport.follow(subscribers);
        row(natures, R.id.rvCable, "Channel Missing").findViewById(R.id.llTypes).performClick();
        Activity form = AppTestSupport.follow(natures);
        assertTrue(AppTestSupport.visibleText(form).contains("3503307723"));
        assertEquals("Channel Missing", ((TextView) form.findViewById(R.id.tvNatureComplaint)).getText().toString());

        // Sending with an empty message must show the error text under the field.
        form.findViewById(R.id.bt_send).performClick();
        TextView error = form.findViewById(R.id.tv_message_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(form.getString(R.string.enetr_message), error.getText().toString());

        ((EditText) form.findViewById(R.id.et_message)).setText("Sports channels missing since recharge");
        form.findViewById(R.id.bt_send).performClick();
        // A successful send makes the form start the complaint list; the wait ends once that start
        // is recorded.
        AppTestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Activity newList = AppTestSupport.follow(form);
        waitForRows(newList, rows -> rows.size() > before.size());
        List<String> added = rowTexts(newList);
        // removeAll keeps only the rows that were not shown before. Since rowTexts reads laid-out
        // rows only, both lists cover just what fits in the measured window.
        added.removeAll(before);
        assertEquals(1, added.size());
        assertTrue(added.get(0), added.get(0).contains("3503307723") && added.get(0).contains("Pending"));
    }

    @Test
    public void statusChangeToResolvedAsksForTheCustomersOtp() throws Exception {
        AppTestSupport.login("1001", "partner123", false);
        // The complaint is created directly through the API, so this test works on a ticket no
        // other test touches.
        String ticket = createComplaint("3503307808");
        Activity details = openDetails(ticket);

        // Position 1 of the status spinner is the one these assertions tie to Resolved; choosing
        // it brings up the OTP dialog.
        setStatus(details, 1);
        // A wrong OTP comes first and must give the toast.
        enterOtp("12345");
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());

        setStatus(details, 1);
        // The right OTP is read from the log of sent messages. Success opens the list, where the
        // ticket must show as Resolved.
        enterOtp(otpFor(ticket));
        AppTestSupport.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Activity list = AppTestSupport.follow(details);
        waitForRows(list, rows -> rows.stream().anyMatch(r -> r.contains(ticket)));
        assertTrue(rowTexts(list).stream().anyMatch(r -> r.contains(ticket) && r.contains("Resolved")));
    }

    @Test
    public void complaintIsAssignedToAnEmployee() throws Exception {
        AppTestSupport.login("1001", "partner123", false);
        String ticket = createComplaint("3503307844");
        Activity details = openDetails(ticket);
        // A newly created ticket starts out with no assignee.
        assertEquals("Not assigned", ((TextView) details.findViewById(R.id.tv_assigned_to)).getText().toString());

        details.findViewById(R.id.bt_assign).performClick();
        // The assign dialog's spinner is filled after a reply, so the wait checks that the dialog
        // is showing and the spinner view exists.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sp_assign_employee) != null);
        Dialog assign = ShadowDialog.getLatestDialog();
        Spinner employees = assign.findViewById(R.id.sp_assign_employee);
        // If several entries match, the last one is selected. If none match, the default stays
        // selected and the assertion below fails.
        for (int i = 0; i < employees.getCount(); i++) {
            if (nameAt(employees, i).contains("Pooja Nair")) {
                employees.setSelection(i);
            }
        }
        assign.findViewById(R.id.bt_save).performClick();
        AppTestSupport.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);

        // A new details screen is opened so the assignee is read back from the server, not from
        // the old screen's state.
        Activity again = openDetails(ticket);
        assertEquals("Pooja Nair", ((TextView) again.findViewById(R.id.tv_assigned_to)).getText().toString());
    }

    @Test
    public void partnerDeletesAComplaint() throws Exception {
        AppTestSupport.login("1001", "partner123", false);
        String ticket = createComplaint("3503307852");
        Activity details = openDetails(ticket);
        details.findViewById(R.id.bt_delete).performClick();
        // Confirms the delete in the yes/no dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btYes).performClick();
        AppTestSupport.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Activity list = AppTestSupport.follow(details);
        // Waiting for a non-empty list means the ticket's absence is checked against loaded rows,
        // not an empty list.
        waitForRows(list, rows -> !rows.isEmpty());
        assertFalse(rowTexts(list).stream().anyMatch(r -> r.contains(ticket)));
    }

    @Test
    public void employeeWithoutDeletePermissionCannotDelete() throws Exception {
        Activity list = openComplaints("2001", "employee123", true);
        row(list, R.id.rvList, "TKT24060010").findViewById(R.id.ll_select).performClick();
        Activity details = AppTestSupport.follow(list);
        // The wait ends when the details have loaded, which must happen before the delete button
        // is tried.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleText(details).contains("Neha Joshi"));
        details.findViewById(R.id.bt_delete).performClick();
        // The refusal shows as on-screen text, and the screen stays open.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleText(details).contains(details.getString(R.string.not_authorized_delete_complaint)));
        assertTrue(AppTestSupport.visibleText(details).contains(details.getString(R.string.not_authorized_delete_complaint)));
        // The same employee also does not see the assign button.
        assertEquals(View.GONE, details.findViewById(R.id.bt_assign).getVisibility());
    }

    @Test
    public void tappingTheMobileNumberCallsTheCustomer() throws Exception {
        AppTestSupport.login("1001", "partner123", false);
        Activity details = openDetails("TKT24060004");
        assertEquals("9783212366", ((TextView) details.findViewById(R.id.et_service)).getText().toString());
        details.findViewById(R.id.et_service).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9783212366", call.getDataString());
    }

    @Test
    public void commentsListAndANewCommentShowsInIt() throws Exception {
        AppTestSupport.login("1001", "partner123", false);
        String ticket = createComplaint("3503307933");
        Activity details = openDetails(ticket);
        // A fresh ticket has no comments yet.
        assertEquals(details.getString(R.string.no_comment), ((TextView) details.findViewById(R.id.tvComments)).getText().toString());
        details.findViewById(R.id.tvAddNew).performClick();
        Activity comments = AppTestSupport.follow(details);
        // The comments screen shows its no-data view once the empty reply arrives.
        AppTestSupport.waitFor(() -> comments.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        // Adding with an empty comment field must show the prompt instead.
        comments.findViewById(R.id.btAddComment).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleText(comments).contains(comments.getString(R.string.please_add_comment)));
        assertTrue(AppTestSupport.visibleText(comments).contains(comments.getString(R.string.please_add_comment)));

        ((EditText) comments.findViewById(R.id.etComment)).setText("Technician visits at 5 pm");
        comments.findViewById(R.id.btAddComment).performClick();
        // row() waits for the new comment to appear, and its row must also name the logged-in
        // partner as the author.
        View added = row(comments, R.id.rv_transaction_dialog_list, "Technician visits at 5 pm");
        assertTrue(text(added).contains("Arjun Mehta"));
        AppTestSupport.saveScreen(comments, "complaint-comments");
    }

    private static Activity openComplaints() throws Exception {
        return openComplaints("1001", "partner123", false);
    }

    /** Logs in, lets Home fetch a partner's localities, and opens the Complaints tile of Home. */
    private static Activity openComplaints(String id, String password, boolean employee) throws Exception {
        Activity home = AppTestSupport.login(id, password, employee);
        // Because of the short-circuit, employees never wait on the locality table; partners wait
        // until Home has stored at least one locality.
        AppTestSupport.waitFor(() -> employee || new PartnerLocalityDatabase(home).getLocality().size() > 0);
        RecyclerView grid = home.findViewById(R.id.rl_grid_items);
        // Laying out first matters: findViewHolderForAdapterPosition returns null for rows that
        // are not bound yet. Position 4 is the complaints tile.
        layout(home);
        grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ll_background).performClick();
        Activity list = AppTestSupport.follow(home);
        // The list is returned only once it shows at least one row.
        waitForRows(list, rows -> !rows.isEmpty());
        return list;
    }

    /** Raises a complaint the way the app's form sends it, and returns its ticket id. */
    private static String createComplaint(String customerId) throws Exception {
        // The body carries the same fields the app's form sends.
        JsonObject body = new JsonObject();
        body.addProperty("partner_id", "1001");
        body.addProperty("problem_type", "No Signal");
        body.addProperty("customer_id", customerId);
        body.addProperty("type", "Cable");
        body.addProperty("message", "No signal since morning");
        body.addProperty("who_complaint", "p");
        // execute() runs the call synchronously on the test thread, so the ticket exists before
        // the caller opens it.
        return RetrofitExecuter.getApiInterface().callCreateComplaint(body).execute().body().ticketId;
    }

    /** Opens the complaint as the list's row does, and waits for its details. */
    private static Activity openDetails(String ticket) throws Exception {
        // The ticket_id extra is how the details screen learns which complaint to load.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("ticket_id", ticket);
        intent.setClassName("com.zenlezo", ComplaintRecievedDetailsActivity.class.getName());
        // setup() takes the activity through create, start and resume.
        Activity details = Robolectric.buildActivity(ComplaintRecievedDetailsActivity.class, intent).setup().get();
        // The details count as loaded once the ticket id field shows this ticket.
        AppTestSupport.waitFor(() -> ticket.equals(((TextView) details.findViewById(R.id.et_ticket_id)).getText().toString()));
        return details;
    }

    /** Update arms the status spinner, the user picks a status, and Update again saves it. */
    private static void setStatus(Activity details, int position) {
        details.findViewById(R.id.bt_update).performClick();
        ((Spinner) details.findViewById(R.id.sp_category)).setSelection(position);
        details.findViewById(R.id.bt_update).performClick();
    }

    private static void enterOtp(String otp) {
        // The helper acts on the latest dialog, so it must run right after setStatus has opened
        // the OTP dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etRequireOTP)).setText(otp);
        dialog.findViewById(R.id.btYes).performClick();
    }

    /** The OTP that the server sent for the ticket, as its outbox shows it. */
    private static String otpFor(String ticket) throws Exception {
        String outbox = new String(Files.readAllBytes(Paths.get("stubs/partner-api/outbox.log")), StandardCharsets.UTF_8);
        // The match stays within one line, because . does not match a newline, and the greedy .*
        // captures the digits after the last "Share OTP" on that line.
        Matcher matcher = Pattern.compile("complaint " + ticket + " .*Share OTP (\\d+)").matcher(outbox);
        String otp = null;
        // The loop keeps the last match, so when the log holds several OTPs for the ticket, the
        // most recent one is used.
        while (matcher.find()) {
            otp = matcher.group(1);
        }
        assertNotNull(otp);
        return otp;
    }

    private static String nameAt(Spinner spinner, int position) {
        // With a null convertView, the adapter builds a fresh row view whose text is then
        // flattened.
        return text(spinner.getAdapter().getView(position, null, spinner));
    }

    private static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Measuring and laying out the whole window by hand makes the RecyclerView bind a child
        // for each row that fits. The 4000 px height lets many rows fit.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The text of each shown row of the complaint list. */
    private static List<String> rowTexts(Activity screen) {
        layout(screen);
        RecyclerView list = screen.findViewById(R.id.rvList);
        List<String> rows = new ArrayList<>();
        // Only bound children are read, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Waits until the rows meet the condition and the list has settled: the list asks for its first page once more
     * when it is shown, and that reply, still on its way, would replace a list filtered or switched after it.
     */
    private static void waitForRows(Activity screen, java.util.function.Predicate<List<String>> condition) throws Exception {
        AppTestSupport.waitFor(() -> {
            // Rows are not checked until the pending replies are in.
            if (!AppTestSupport.repliesIn()) {
                return false;
            }
            List<String> rows = rowTexts(screen);
            // The list must also have no calls running, so a reply still on its way cannot replace
            // the matched rows afterwards.
            return !rows.isEmpty() && condition.test(rows) && !AppTestSupport.callsRunning();
        });
        // The check is repeated outside the wait, so a timeout fails with the current rows as the
        // message.
        assertTrue(rowTexts(screen).toString(), condition.test(rowTexts(screen)));
    }

    /** Waits for the row of the list that shows the text, and returns it. */
    private static View row(Activity screen, int listId, String shown) throws Exception {
        RecyclerView list = screen.findViewById(listId);
        // A one-element array lets the lambda store the view, since a lambda can only use
        // effectively final locals.
        View[] found = new View[1];
        AppTestSupport.waitFor(() -> {
            layout(screen);
            // When several rows contain the text, the last one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i)).contains(shown)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        assertNotNull(shown, found[0]);
        return found[0];
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            // The trailing space keeps the texts of neighbouring views apart; a row with "A" and
            // "B" gives "A B ". EditText is a TextView, so typed text is included.
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup adds nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
