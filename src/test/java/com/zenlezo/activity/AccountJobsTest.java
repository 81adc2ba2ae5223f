/*
 * Drives account flows end to end in Robolectric: each test opens activities, types into their
 * fields, clicks, and follows the activity each screen starts, while stubs/partner-api answers the
 * requests. setUp starts the server and grants the permissions before each test, and tearDown
 * restores the default locale. Helpers at the end wrap the repeated steps: typing, waiting for
 * snackbars and dialogs, clicking home tiles and drawer rows, reading one-time codes from the
 * server's outbox log, and signing up a new partner with a random mobile number, so that each
 * sign-up makes its own account.
 */
package com.zenlezo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenlezo.AppTestSupport;
import com.zenlezo.R;
import com.zenlezo.database.EmployeeLocalityBroadbandDatabase;
import com.zenlezo.database.EmployeeLocalityDatabase;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.webServices.RetrofitExecuter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, driven through the app's screens against stubs/partner-api. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * Source of random mobile numbers, so each sign-up in a run uses its own number and outboxCode
     * finds that number's newest message.
     */
    private static final Random RANDOM = new Random();

    private Locale locale;

    @Before
    public void setUp() throws Exception {
        // Saved before anything runs, so tearDown can put back the locale that the language test
        // changes.
        locale = Locale.getDefault();
        AppTestSupport.startServer();
        AppTestSupport.grantPermissions();
    }

    /** A chosen language is set as the JVM's default locale, which outlives the test. */
    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void startOpensLoginThenHomeOnceALoginIsKept() throws Exception {
        // Without a kept login, the splash screen leads to login; after a remembered login, the
        // same start leads home.
        assertTrue(splashTarget() instanceof LoginActivity);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
        type(login, R.id.et_partner_id, "1001");
        type(login, R.id.et_password, "partner123");
        login.findViewById(R.id.bt_login).performClick();
        // A started activity means the login reply has been handled and its values saved.
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(splashTarget() instanceof HomeActivity);
    }

    @Test
    public void partnerLogsInAndSeesNameAndAllTiles() throws Exception {
        Activity home = AppTestSupport.login("1001", "partner123", false);
        assertTrue(home instanceof HomeActivity);
        // The login reply's network name is stored under the key DistributorSession uses, read
        // here through CommonUtils.
        assertEquals("Skyline Cable Network", CommonUtils.getPreferencesString(home, "network_name"));
        assertEquals("Arjun Mehta", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(CommonUtils.getPreferencesBoolean(home, "report_permission"));
        // Tile position 5 opens reports; the partner holds report_permission, so ReportActivity is
        // started.
        clickTile(home, 5);
        assertEquals(ReportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void employeeLogsInWithAssignedLocalitiesAndGatedTiles() throws Exception {
        Activity home = AppTestSupport.login("2002", "employee456", true);
        assertTrue(home instanceof HomeActivity);
        assertTrue(CommonUtils.getPreferencesBoolean(home, "is_employee"));
        assertEquals("2002", CommonUtils.getPreferencesString(home, "employee_id"));
        // An employee login also fills the local locality database from the reply.
        assertTrue(new EmployeeLocalityDatabase(home).getLocality().contains("Model Town"));
        assertEquals("Pooja Nair", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(CommonUtils.getPreferencesBoolean(home, "report_permission"));
        // Without report_permission the same tile starts nothing and shows the not-authorised
        // snackbar instead.
        clickTile(home, 5);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.not_authorized_view_reports), snackbar(home));
        // A second employee, logged in within the same test, ends with an empty broadband locality
        // list.
        Activity next = AppTestSupport.login("3001", "employee321", true);
        assertTrue(new EmployeeLocalityBroadbandDatabase(next).getLocality().isEmpty());
    }

    @Test
    public void loginShowsTheCodesMessageForEachWrongEntry() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView idError = login.findViewById(R.id.tv_partner);
        TextView passwordError = login.findViewById(R.id.tv_password);
        // Each click checks the next validation step in order: empty ID, empty password, too short
        // a password, then a rejection by the server shown as a toast with no screen started.
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(login.getString(R.string.please_enter_partner_id), idError.getText().toString());
        type(login, R.id.et_partner_id, "1001");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(login.getString(R.string.please_enter_password), passwordError.getText().toString());
        type(login, R.id.et_password, "abc");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(login.getString(R.string.password_must_contain_characters), passwordError.getText().toString());
        type(login, R.id.et_password, "wrong-password");
        login.findViewById(R.id.bt_login).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid partner ID or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signUpWithOtpThenLogIn() throws Exception {
        String mobile = newMobile();
        Activity signUp = fillSignUp(mobile, "signup123");
        // Chooses an OTP different from the one sent, so this first attempt is wrong whatever code
        // arrived.
        type(signUp, R.id.et_otp, outboxCode(mobile).equals("123456") ? "654321" : "123456");
        signUp.findViewById(R.id.bt_signUp).performClick();
        assertEquals(signUp.getString(R.string.invalid_otp_code), snackbar(signUp));
        // The same screen is then completed with the right code.
        String partnerId = finishSignUp(signUp, mobile);
        assertTrue(AppTestSupport.login(partnerId, "signup123", false) instanceof HomeActivity);
    }

    @Test
    public void forgotPasswordThenResetWithTheCode() throws Exception {
        String mobile = newMobile();
        String partnerId = signUp(mobile, "forgot123");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot_password).performClick();
        Activity forgot = AppTestSupport.follow(login);
        type(forgot, R.id.etEmployee_id, partnerId);
        // The mobile number goes in the email field, and the reset code is then found in the
        // outbox under that number.
        type(forgot, R.id.et_email, mobile);
        forgot.findViewById(R.id.bt_reset).performClick();
        AppTestSupport.waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        Activity reset = AppTestSupport.follow(forgot);
        type(reset, R.id.et_access_code, outboxCode(mobile));
        // The new password has a trailing space and the confirmation does not; the save still goes
        // through, and the login below uses the value without the space.
        type(reset, R.id.et_new_password, "renewed123 ");
        type(reset, R.id.et_confirm_password, "renewed123");
        Dialog done = dialogAfter(reset.findViewById(R.id.bt_save));
        done.findViewById(R.id.tvYes).performClick();
        assertTrue(AppTestSupport.follow(reset) instanceof LoginActivity);
        assertTrue(AppTestSupport.login(partnerId, "renewed123", false) instanceof HomeActivity);
        // An email typed before the ID is still sent as an email, and its code arrives.
        String email = "p" + mobile + "@test.example";
        // forgot is reused after it already started the reset screen; follow took that earlier
        // start off the list, so the peek below sees only this request's.
        type(forgot, R.id.et_email, "");
        type(forgot, R.id.et_email, email);
        type(forgot, R.id.etEmployee_id, partnerId);
        forgot.findViewById(R.id.bt_reset).performClick();
        AppTestSupport.waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        assertTrue(AppTestSupport.follow(forgot) instanceof ResetPasswordActivity);
        // outboxCode asserts that a code was found, so this call checks that the email received
        // one.
        outboxCode(email);
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        String partnerId = signUp(newMobile(), "change123");
        Activity home = AppTestSupport.login(partnerId, "change123", false);
        Activity profile = openProfile(home);
        profile.findViewById(R.id.bt_change_password).performClick();
        Activity change = AppTestSupport.follow(profile);
        // A wrong old password fails with the server's message as a toast; the new password fields
        // keep their text, so only the old one is retyped.
        type(change, R.id.et_old_password, "notmine123");
        type(change, R.id.et_new_password, "changed456 ");
        type(change, R.id.et_confirm_password, "changed456");
        change.findViewById(R.id.bt_save).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_old_password, "change123");
        change.findViewById(R.id.bt_save).performClick();
        AppTestSupport.waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        // A successful change sends the user back to login, where only the new password then
        // works.
        assertTrue(AppTestSupport.follow(change) instanceof LoginActivity);
        assertTrue(AppTestSupport.login(partnerId, "changed456", false) instanceof HomeActivity);
    }

    @Test
    public void profileEditsMobileWithOtpAndSendsANewPhoto() throws Exception {
        String partnerId = signUp(newMobile(), "profile123");
        Activity profile = openProfile(AppTestSupport.login(partnerId, "profile123", false));
        EditText name = profile.findViewById(R.id.et_name);
        assertEquals(partnerId, ((EditText) profile.findViewById(R.id.et_partner_id)).getText().toString());
        // The first click on ivRight switches the profile to edit mode; the next click saves and,
        // because the mobile changed, asks for an OTP.
        profile.findViewById(R.id.ivRight).performClick();
        String newMobile = newMobile();
        type(profile, R.id.et_name, "Renamed Partner");
        type(profile, R.id.et_mobile_no_, newMobile);
        Dialog pin = dialogAfter(profile.findViewById(R.id.ivRight));
        ((EditText) pin.findViewById(R.id.pinEntry)).setText(outboxCode(newMobile));
        pin.findViewById(R.id.tvSubmit).performClick();
        assertEquals(profile.getString(R.string.profile_updated_successfully), snackbar(profile));
        // The test waits until the name field shows the saved name before checking the fields.
        AppTestSupport.waitFor(() -> name.getText().toString().equals("Renamed Partner"));
        assertEquals("Renamed Partner", name.getText().toString());
        assertEquals(newMobile, ((EditText) profile.findViewById(R.id.et_mobile_no_)).getText().toString());

        AppTestSupport.saveScreen(profile, "account-profile-edited");
        // The stored picture address before the upload, kept so the test can wait for it to
        // change.
        String oldPicture = CommonUtils.getPreferencesString(profile, "user_image");
        // Edit mode, then choosing and cropping a photo, then the save click that uploads it.
        profile.findViewById(R.id.ivRight).performClick();
        choosePhoto(profile);
        profile.findViewById(R.id.ivRight).performClick();
        AppTestSupport.waitFor(() -> !oldPicture.equals(CommonUtils.getPreferencesString(profile, "user_image")));
        String picture = CommonUtils.getPreferencesString(profile, "user_image");
        assertTrue(picture, picture.contains("/static/pictures/"));
        // Fetches the uploaded picture from the server: the 400x300 red photo arrives 200 pixels
        // wide, with a red pixel at its centre.
        try (InputStream shown = new URL(picture).openStream()) {
            Bitmap image = BitmapFactory.decodeStream(shown);
            assertEquals(200, image.getWidth());
            assertTrue(Color.red(image.getPixel(100, 100)) > 200 && Color.green(image.getPixel(100, 100)) < 50);
        }
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialog() throws Exception {
        // With the installed versionCode set to 0, any version the server reports counts as newer,
        // so the update dialog must show after login.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.zenlezo").versionCode = 0;
        Dialog before = ShadowDialog.getLatestDialog();
        Activity home = AppTestSupport.login("1001", "partner123", false);
        // The dialog sought is a new one and not the progress dialog shown while requests run.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.new_apk_version), ((TextView) update.findViewById(R.id.tvMsg)).getText().toString());
    }

    @Test
    public void expiredSessionLogsOut() throws Exception {
        String mobile = newMobile();
        String partnerId = signUp(mobile, "session123");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
        type(login, R.id.et_partner_id, partnerId);
        type(login, R.id.et_password, "session123");
        login.findViewById(R.id.bt_login).performClick();
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Logs the same uid out directly through the API, as from another device, so the kept
        // session is no longer valid on the server.
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("uid", CommonUtils.getPreferencesString(login, "userID"));
        RetrofitExecuter.getApiInterface().callLogout(elsewhere).execute();
        // The next start still goes home from the kept login; home then finds the session gone,
        // returns to login and clears is_logged_in.
        Activity home = splashTarget();
        assertTrue(home instanceof HomeActivity);
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(AppTestSupport.follow(home) instanceof LoginActivity);
        assertFalse(CommonUtils.getPreferencesBoolean(home, "is_logged_in"));
    }

    @Test
    public void logOutReturnsToLoginAndTheNextStartToo() throws Exception {
        Activity home = AppTestSupport.login("1002", "partner456", false);
        // Marks the login as kept, so the last check shows that logging out also sends the next
        // start to login.
        CommonUtils.savePreferencesBoolean(home, "is_logged_in", true);
        Dialog confirm = dialogAfter(drawerRow(home, home.getString(R.string.logout)));
        confirm.findViewById(R.id.btYes).performClick();
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(AppTestSupport.follow(home) instanceof LoginActivity);
        assertTrue(home.isFinishing());
        assertTrue(splashTarget() instanceof LoginActivity);
    }

    @Test
    public void chosenLanguageIsKeptAndApplied() throws Exception {
        Activity home = AppTestSupport.login("1001", "partner123", false);
        AlertDialog choose = (AlertDialog) dialogAfter(drawerRow(home, home.getString(R.string.choose_language)));
        // Item 1 of the language list is Hindi, stored as "hi".
        choose.getListView().performItemClick(null, 1, 1);
        assertEquals("hi", CommonUtils.getPreferencesString(home, "not-set"));
        // A restart begins in the device's language, English.
        CommonUtils.setLanguageForApp(RuntimeEnvironment.getApplication(), "en");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Screens built after the choice show Hindi text even though English was set on the
        // application just before.
        assertEquals("लॉग इन", ((TextView) login.findViewById(R.id.tvHeader)).getText().toString());
        assertTrue(AppTestSupport.visibleText(login).contains("पासवर्ड भूल गए"));
        AppTestSupport.saveScreen(login, "account-login-hindi");
        CommonUtils.setLanguageForApp(RuntimeEnvironment.getApplication(), "en");
        // Home also shows its labels in the chosen language.
        Activity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("मेरी प्रोफ़ाइल", ((TextView) again.findViewById(R.id.tv_my_profile)).getText().toString());
    }

    /**
     * Starts the app as from the launcher, lets the splash delay pass (2.5 s) and returns the
     * screen the splash opens, or null if it started none.
     */
    private static Activity splashTarget() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.idleFor(2500);
        return AppTestSupport.follow(splash);
    }

    /** Waits for a snackbar on the screen and returns its text. */
    private static String snackbar(Activity activity) throws Exception {
        // Polls until Material's snackbar text view exists and has text; after 15 seconds it gives
        // up, and the empty string then fails the caller's assert.
        AppTestSupport.waitFor(() -> {
            TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            return text != null && text.getText().length() > 0;
        });
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void clickTile(Activity home, int position) {
        RecyclerView tiles = home.findViewById(R.id.rl_grid_items);
        // The list must be measured and laid out at a phone size before view holders exist;
        // without it findViewHolderForAdapterPosition returns null.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 1920);
        tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_background).performClick();
    }

    private static View drawerRow(Activity home, String text) {
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Builds each drawer row from the adapter instead of the shown list, so a row is found
        // even with the drawer closed; the click target is the row's llBackground view.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (text.equals(((TextView) row.findViewById(R.id.drawer_itemName)).getText().toString())) {
                return row.findViewById(R.id.llBackground);
            }
        }
        throw new AssertionError("no drawer row " + text);
    }

    private static Activity openProfile(Activity home) throws Exception {
        home.findViewById(R.id.ll_profile).performClick();
        Activity profile = AppTestSupport.follow(home);
        EditText email = profile.findViewById(R.id.et_email);
        // The profile is treated as ready once the email from the server's reply has been filled
        // in.
        AppTestSupport.waitFor(() -> email.getText().length() > 0);
        return profile;
    }

    /** Picks a photo from the gallery in edit mode and saves the crop, as the user does. */
    private static void choosePhoto(Activity profile) throws Exception {
        // A 400x300 red PNG in the app's cache serves as the gallery photo.
        File photo = new File(profile.getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opens the photo source dialog and takes the gallery option, which starts a picker for a
        // result.
        dialogAfter(profile.findViewById(R.id.ivCamera)).findViewById(R.id.tvGallery).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Answers the picker with the photo's file URI; the profile then starts the crop screen
        // for a result.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // peek, not get, leaves the crop request on the list, so follow starts that same activity.
        Intent cropRequest = shadowOf(profile).peekNextStartedActivityForResult().intent;
        Activity crop = AppTestSupport.follow(profile);
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        // Hands the crop screen's result back to the profile, as Android does when the crop
        // finishes.
        shadowOf(profile).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Clicks the view and returns the dialog that then shows (not a progress dialog). */
    private static Dialog dialogAfter(View view) throws Exception {
        // The dialog shown before the click, so an older one is not taken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        AppTestSupport.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest != before && latest.isShowing() && !(latest instanceof ProgressDialog);
        });
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest != null && latest != before && !(latest instanceof ProgressDialog));
        return latest;
    }

    private static String newMobile() {
        // A ten-digit number starting with 7: the random part is padded to nine digits, so 4821
        // gives 7000004821.
        return "7" + String.format("%09d", RANDOM.nextInt(1000000000));
    }

    /** The newest code the server sent to this address, read from its outbox as a user of the replacement would. */
    private static String outboxCode(String to) throws Exception {
        String outbox = new String(Files.readAllBytes(Paths.get("stubs/partner-api/outbox.log")), StandardCharsets.UTF_8);
        // lastIndexOf picks the last message to that address; with none, the index is -1 and
        // substring throws.
        String entry = outbox.substring(outbox.lastIndexOf("To: " + to + "\n"));
        // Matches both the OTP wording and the password-reset wording of the outbox messages.
        Matcher code = Pattern.compile("code (?:is|to reset the password is) (\\d+)").matcher(entry);
        assertTrue(code.find());
        return code.group(1);
    }

    /** Fills the sign-up screen's first step, asks for the OTP and fills the second step but the OTP. */
    private static Activity fillSignUp(String mobile, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_sign_up).performClick();
        Activity signUp = AppTestSupport.follow(login);
        type(signUp, R.id.et_name, "Test Partner " + mobile);
        type(signUp, R.id.et_mobile_no, mobile);
        type(signUp, R.id.et_email, "p" + mobile + "@test.example");
        type(signUp, R.id.et_password, password);
        // Next sends the OTP and reveals the second step; the wait ends once that step is visible.
        signUp.findViewById(R.id.bt_next).performClick();
        View second = signUp.findViewById(R.id.ll_next);
        AppTestSupport.waitFor(() -> second.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, second.getVisibility());
        type(signUp, R.id.et_network_name, "Test Network");
        type(signUp, R.id.et_network_address, "1 Test Street");
        type(signUp, R.id.et_city, "Pune");
        type(signUp, R.id.et_pincode, "411001");
        ((CheckBox) signUp.findViewById(R.id.cb_Remember)).setChecked(true);
        return signUp;
    }

    /** Enters the OTP from the outbox, signs up, and returns the partner ID the dialog gives. */
    private static String finishSignUp(Activity signUp, String mobile) throws Exception {
        type(signUp, R.id.et_otp, outboxCode(mobile));
        Dialog done = dialogAfter(signUp.findViewById(R.id.bt_signUp));
        String message = ((TextView) done.findViewById(R.id.tvMsg)).getText().toString();
        done.findViewById(R.id.tvYes).performClick();
        // The partner ID is the number at the end of the success message.
        Matcher id = Pattern.compile("(\\d+)$").matcher(message);
        assertTrue(message, id.find());
        return id.group(1);
    }

    private static String signUp(String mobile, String password) throws Exception {
        return finishSignUp(fillSignUp(mobile, password), mobile);
    }
}
