/*
 * Part of the stand-in for the partner API server: accounts (log in, sign up, passwords, profile, session) and the
 * home screen's content (notifications, FAQ, static pages, offers, support).
 */
package partnerapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import static partnerapi.DataStore.fail;
import static partnerapi.DataStore.ok;
import static partnerapi.DataStore.str;

/**
 * Each handler takes a request and returns the object built by ok or fail, and reads and changes
 * the JSON records of request.store in place, so a change to a user object found here is the
 * stored change.
 */
class AccountApi {

    /**
     * role_id values are compared as strings: login and forgotPassword search the employees
     * collection only for "3", so any other value, a missing one included, is treated as a
     * partner.
     */
    static final String ROLE_PARTNER = "2";
    static final String ROLE_EMPLOYEE = "3";

    /** The settings a login reply carries; an employee's own settings override its partner's. */
    static final String[] SETTINGS = {"default_service_type", "app_subscriber", "app_bill_due", "app_get_paid",
            "app_complaint", "complaint_delete_permission", "app_transaction", "app_report",
            "report_access_amount_dues", "report_access_collection", "report_access_complaint",
            "report_access_enrolment", "report_access_general_ledger", "report_access_near_by_expiry",
            "report_access_recharges", "report_access_total_subscriber", "accept_get_paid_discount",
            "allow_product_transaction", "show_view_connection_in_app", "get_paid_online_permission",
            "get_paid_offline_permission", "renewPermissionCable", "renewPermissionBroadband", "app_edit_permission",
            "require_otp_to_resolve_complaint", "start_stop_service", "bill_due_update"};

    /**
     * Maps each request path to its handler; a path not listed here reaches none of these methods.
     */
    static void register(PartnerApiServer server) {
        server.route("Users/login", AccountApi::login);
        server.route("Users/logout", AccountApi::logout);
        server.route("subscriber/appVersion", AccountApi::appVersion);
        server.route("Users/profile", AccountApi::profile);
        server.route("Users/update_Profile", AccountApi::updateProfile);
        server.route("Users/update_mobile_otp", AccountApi::updateMobileOtp);
        server.route("Users/verify_accesscode", AccountApi::verifyAccessCode);
        server.route("Users/change_password", AccountApi::changePassword);
        server.route("Users/forgotPassword", AccountApi::forgotPassword);
        server.route("Users/resetPassword", AccountApi::resetPassword);
        server.route("Users/sendotptoPartner", AccountApi::sendOtpToPartner);
        server.route("Users/partner_signup", AccountApi::partnerSignup);
        server.route("Users/update_lat_long", AccountApi::updateLatLong);
        server.route("Users/partner_faq", AccountApi::faq);
        server.route("Subscriber/staticPages", AccountApi::staticPages);
        server.route("Subscriber/support", AccountApi::support);
        server.route("support/types", AccountApi::supportTypes);
        server.route("Subscriber/notification_list", AccountApi::notificationList);
        server.route("Subscriber/notification_delete", AccountApi::notificationDelete);
        server.route("Subscriber/notification_clear", AccountApi::notificationClear);
        server.route("product", AccountApi::offers);
        server.route("product/slider", AccountApi::slider);
    }

    /** The partner or employee whose uid this is, or null. */
    static JsonObject user(DataStore store, String uid) {
        // Partners are searched before employees, so if a uid appears in both, the partner record
        // wins.
        JsonObject user = store.find("partners", "uid", uid);
        return user != null ? user : store.find("employees", "uid", uid);
    }

    static boolean isEmployee(JsonObject user) {
        // A user counts as an employee only by having an employee_id field, whichever collection
        // it came from.
        return user != null && user.has("employee_id");
    }

    /** The partner a user works for: itself for a partner. */
    static JsonObject partnerOf(DataStore store, JsonObject user) {
        // An employee's partner is looked up by its partner_id; for a partner the same object
        // comes back, which is what lets setting stop its walk.
        return isEmployee(user) ? store.find("partners", "partner_id", str(user, "partner_id")) : user;
    }

    /**
     * Looks first in the user's own settings object, then once in its partner's; a null user or a
     * key set on neither gives "".
     */
    static String setting(DataStore store, JsonObject user, String key) {
        if (user == null) {
            return "";
        }
        JsonObject own = user.has("settings") ? user.getAsJsonObject("settings") : new JsonObject();
        if (own.has(key)) {
            return str(own, key);
        }
        JsonObject partner = partnerOf(store, user);
        // For a partner, partnerOf returns the same object, so the partner != user test ends the
        // recursion after at most one step up from an employee.
        return partner != null && partner != user ? setting(store, partner, key) : "";
    }

    static String picture(PartnerApiServer.Request request, JsonObject user) {
        // Three cases: no stored picture gives a per-uid default under /static/images/, a value
        // starting with http is returned as is, and anything else is a path under /static/, such
        // as the pictures/ names updateProfile stores.
        String picture = str(user, "picture");
        if (picture.isEmpty()) {
            return request.serverUrl + "/static/images/user-" + str(user, "uid") + ".png";
        }
        return picture.startsWith("http") ? picture : request.serverUrl + "/static/" + picture;
    }

    /**
     * An empty serviceType keeps every locality of the partner; otherwise the service type must
     * match ignoring case, so "cable" matches "Cable".
     */
    static List<String> localityNames(DataStore store, String partnerId, String serviceType) {
        List<String> names = new ArrayList<>();
        for (JsonObject locality : store.all("localities", l -> str(l, "partner_id").equals(partnerId)
                && (serviceType.isEmpty() || str(l, "service_type").equalsIgnoreCase(serviceType)))) {
            names.add(str(locality, "name"));
        }
        return names;
    }

    /** The localities a user may see for a service type: an employee's assigned ones, all of a partner's. */
    static List<String> localitiesOf(DataStore store, JsonObject user, String serviceType) {
        if (isEmployee(user)) {
            // Only "broadband" in any case picks the broadband list; "Cable" or any other value
            // reads assignedLocalities.
            String key = "broadband".equalsIgnoreCase(serviceType) ? "assignedLocalities_broadband" : "assignedLocalities";
            List<String> names = new ArrayList<>();
            if (user.has(key)) {
                for (JsonElement name : user.getAsJsonArray(key)) {
                    names.add(name.getAsString());
                }
            }
            return names;
        }
        return localityNames(store, str(user, "partner_id"), serviceType);
    }

    /**
     * Checks ID and exact password, refuses inactive accounts, then builds the reply from both the
     * user and its partner, and only after that records a fresh token and login time on the user.
     */
    private static Object login(PartnerApiServer.Request request) {
        DataStore store = request.store;
        // Both roles send their ID in the partner_id field; for employees it is matched against
        // employee_id.
        String id = request.get("partner_id").trim();
        boolean employee = ROLE_EMPLOYEE.equals(request.get("role_id"));
        JsonObject user = employee ? store.find("employees", "employee_id", id) : store.find("partners", "partner_id", id);
        if (user == null || !str(user, "password").equals(request.get("password"))) {
            return fail(employee ? "Invalid employee ID or password" : "Invalid partner ID or password");
        }
        // Inactivity is checked only after the password matches, so a wrong password on an
        // inactive account still reports invalid credentials.
        if ("0".equals(str(user, "status"))) {
            return fail("Your account is inactive, please contact your network");
        }
        JsonObject partner = partnerOf(store, user);
        JsonObject reply = ok("Login successfully");
        reply.addProperty("name", str(user, "name"));
        reply.addProperty("user_name", str(user, "user_name"));
        reply.addProperty("uid", str(user, "uid"));
        reply.addProperty("role_id", employee ? ROLE_EMPLOYEE : ROLE_PARTNER);
        reply.addProperty("partner_id", str(partner, "partner_id"));
        reply.addProperty("partner_name", str(user, "name"));
        reply.addProperty("mobile", str(user, "mobile"));
        reply.addProperty("mobile_no", str(user, "mobile"));
        reply.addProperty("email", str(user, "email"));
        reply.addProperty("address", str(user, "address"));
        reply.addProperty("picture", picture(request, user));
        reply.addProperty("status", str(user, "status"));
        reply.addProperty("created_on", str(user, "created_on"));
        reply.addProperty("last_login", str(user, "last_login"));
        reply.addProperty("network_name", str(partner, "network_name"));
        reply.addProperty("network_address", str(partner, "network_address"));
        reply.addProperty("network_mobile", str(partner, "network_mobile"));
        if (employee) {
            reply.addProperty("employee_id", str(user, "employee_id"));
            reply.add("assignedLocalities", DataStore.strings(localitiesOf(store, user, "Cable")));
            reply.add("assignedLocalities_broadband", DataStore.strings(localitiesOf(store, user, "Broadband")));
        }
        // Each setting is resolved through setting, so an employee without its own value gets the
        // partner's, and a key set nowhere is sent as "".
        for (String key : SETTINGS) {
            reply.addProperty(key, setting(store, user, key));
        }
        JsonObject invoice = new JsonObject();
        invoice.addProperty("cable_invoice_gst_no", str(partner, "cable_gst_no"));
        invoice.addProperty("broadband_invoice_gst_no", str(partner, "broadband_gst_no"));
        reply.add("invoiceSettingData", invoice);
        // receipt_no is left out of the reply entirely when the user has no earlier receipt.
        String receipt = PaymentApi.lastReceiptNo(store, str(user, "uid"));
        if (!receipt.isEmpty()) {
            reply.addProperty("receipt_no", receipt);
        }
        // A random UUID without dashes gives a 32-character hex token; storing it on the user
        // replaces any earlier one, and logout blanks it.
        String token = UUID.randomUUID().toString().replace("-", "");
        reply.addProperty("token", token);
        user.addProperty("token", token);
        user.addProperty("deviceToken", request.get("deviceToken"));
        // Clearing loggedOut here is what makes appVersion report the session as live again.
        user.addProperty("loggedOut", "0");
        user.addProperty("last_login", DataStore.now());
        // Longitude is stored only together with latitude, and only when latitude is non-empty;
        // neither is checked as a number.
        if (!request.get("latitude").isEmpty()) {
            user.addProperty("lat", request.get("latitude"));
            user.addProperty("lng", request.get("longitude"));
        }
        return reply;
    }

    /**
     * Logout only flags the user and blanks the token; appVersion then reports isSessionExpired
     * "1".
     */
    private static Object logout(PartnerApiServer.Request request) {
        JsonObject user = user(request.store, request.get("uid"));
        if (user == null) {
            return fail("User not found");
        }
        user.addProperty("loggedOut", "1");
        user.addProperty("token", "");
        return ok("Logout successfully");
    }

    private static Object appVersion(PartnerApiServer.Request request) {
        JsonObject user = user(request.store, request.get("user_id"));
        JsonObject reply = ok("App version");
        reply.addProperty("version", request.store.setting("app_version"));
        // The session counts as expired for an unknown user_id, a status of "0" or a logged-out
        // flag, and as live otherwise.
        boolean expired = user == null || "0".equals(str(user, "status")) || "1".equals(str(user, "loggedOut"));
        reply.addProperty("isSessionExpired", expired ? "1" : "0");
        return reply;
    }

    private static Object profile(PartnerApiServer.Request request) {
        JsonObject user = user(request.store, request.get("uid"));
        if (user == null) {
            return fail("User not found");
        }
        JsonObject reply = ok("Profile");
        reply.addProperty("name", str(user, "name"));
        reply.addProperty("email", str(user, "email"));
        reply.addProperty("mobile_no", str(user, "mobile"));
        reply.addProperty("partner_id", str(user, "partner_id"));
        reply.addProperty("picture", picture(request, user));
        reply.addProperty("address", str(user, "address"));
        reply.addProperty("uid", str(user, "uid"));
        if (isEmployee(user)) {
            reply.addProperty("employee_id", str(user, "employee_id"));
        }
        return reply;
    }

    /**
     * Name, mobile and email are each changed only when non-empty after trimming, so an empty
     * field keeps the stored value.
     */
    private static Object updateProfile(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject user = user(store, request.get("uid"));
        if (user == null) {
            return fail("User not found");
        }
        String mobile = request.get("mobile_no").trim();
        String email = request.get("email").trim();
        // A new mobile needs the flow updateMobileOtp, then verifyAccessCode, then this call; the
        // verified flag is removed once used, so one verification allows one change.
        if (!mobile.isEmpty() && !mobile.equals(str(user, "mobile"))) {
            if (mobileTaken(store, mobile)) {
                return fail("This mobile number is already registered");
            }
            if (!"1".equals(str(store.object("verified"), mobile))) {
                return fail("Please verify your new mobile number first");
            }
            store.object("verified").remove(mobile);
        }
        if (!request.get("name").trim().isEmpty()) {
            user.addProperty("name", request.get("name").trim());
        }
        if (!mobile.isEmpty()) {
            user.addProperty("mobile", mobile);
        }
        if (!email.isEmpty()) {
            user.addProperty("email", email);
        }
        // Whitespace is stripped before decoding because the Java decoder rejects line breaks with
        // IllegalArgumentException; the image is then stored Base64 again under a name with the
        // uid and the current millis, so each upload gets its own key.
        String picture = request.get("Picture").replaceAll("\\s", "");
        if (!picture.isEmpty()) {
            byte[] image = Base64.getDecoder().decode(picture);
            String name = "pictures/" + str(user, "uid") + "-" + System.currentTimeMillis() + ".jpg";
            store.object("pictures").addProperty(name, Base64.getEncoder().encodeToString(image));
            user.addProperty("picture", name);
        }
        return ok("Profile updated successfully");
    }

    /**
     * A number is taken if any partner or employee already has it, so partners and employees share
     * one pool of mobile numbers.
     */
    static boolean mobileTaken(DataStore store, String mobile) {
        return store.find("partners", "mobile", mobile) != null || store.find("employees", "mobile", mobile) != null;
    }

    /** Keeps an OTP for a mobile number or an email and writes it to the outbox. */
    private static void sendOtp(DataStore store, String to, String purpose) {
        String otp = store.otp();
        // A new code for the same number or email replaces the earlier one, so only the latest
        // code verifies.
        store.object("otps").addProperty(to, otp);
        store.send(to, purpose, "Your verification code is " + otp + ".");
    }

    private static Object updateMobileOtp(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject user = user(store, request.get("user_id"));
        if (user == null) {
            return fail("User not found");
        }
        String mobile = request.get("new_mob").trim();
        // When the new number equals the old one, no OTP is sent and the reply is a plain success.
        if (!mobile.equals(request.get("old_mob").trim())) {
            if (mobileTaken(store, mobile)) {
                return fail("This mobile number is already registered");
            }
            sendOtp(store, mobile, "Verify your new mobile number");
            return ok("OTP has been sent to your new mobile number");
        }
        return ok("Details verified");
    }

    private static Object verifyAccessCode(PartnerApiServer.Request request) {
        JsonObject otps = request.store.object("otps");
        String mobile = request.get("mobile").trim();
        String code = request.get("access_code").trim();
        // An empty code is refused before the comparison; a match removes the OTP so it works once
        // and sets the verified flag that partnerSignup and updateProfile require.
        if (code.isEmpty() || !code.equals(str(otps, mobile))) {
            return fail("Invalid OTP");
        }
        otps.remove(mobile);
        request.store.object("verified").addProperty(mobile, "1");
        return ok("OTP verified successfully");
    }

    private static Object sendOtpToPartner(PartnerApiServer.Request request) {
        DataStore store = request.store;
        String mobile = request.get("mobile").trim();
        String email = request.get("email").trim();
        if (mobile.isEmpty()) {
            return fail("Please enter mobile number");
        }
        // This check is repeated in partnerSignup, since another account could register the number
        // between the OTP and the signup.
        if (mobileTaken(store, mobile)) {
            return fail("This mobile number is already registered");
        }
        // The email check covers partners only, and only when an email is given.
        if (!email.isEmpty() && store.find("partners", "email", email) != null) {
            return fail("This email is already registered");
        }
        sendOtp(store, mobile, "Partner sign up verification");
        return ok("OTP has been sent to your mobile number");
    }

    private static Object partnerSignup(PartnerApiServer.Request request) {
        DataStore store = request.store;
        String mobile = request.get("mobile").trim();
        // Sign-up needs the verified flag set by verifyAccessCode for this exact trimmed number.
        if (!"1".equals(str(store.object("verified"), mobile))) {
            return fail("Please verify your mobile number first");
        }
        if (mobileTaken(store, mobile)) {
            return fail("This mobile number is already registered");
        }
        // The length test runs on the untrimmed password, so spaces count toward the six
        // characters.
        if (request.get("password").length() < 6) {
            return fail("Password must contain at least 6 characters");
        }
        String partnerId = String.valueOf(store.nextNumber("partners", "partner_id"));
        JsonObject partner = new JsonObject();
        partner.addProperty("partner_id", partnerId);
        // user() looks up a uid in both partners and employees, so the new uid is the larger of
        // the two collections' next numbers.
        partner.addProperty("uid", String.valueOf(Math.max(store.nextNumber("partners", "uid"), store.nextNumber("employees", "uid"))));
        partner.addProperty("password", request.get("password"));
        partner.addProperty("name", request.get("name").trim());
        partner.addProperty("user_name", request.get("name").trim());
        partner.addProperty("mobile", mobile);
        partner.addProperty("email", request.get("email").trim());
        // Example: network_address "Main Rd" with empty city and pincode gives "Main Rd,  ", which
        // trim turns into "Main Rd,".
        partner.addProperty("address", (request.get("network_address") + ", " + request.get("city") + " " + request.get("pincode")).trim());
        partner.addProperty("network_name", request.get("network_name").trim());
        partner.addProperty("network_address", request.get("network_address").trim());
        partner.addProperty("network_mobile", mobile);
        partner.addProperty("city", request.get("city").trim());
        partner.addProperty("pincode", request.get("pincode").trim());
        partner.addProperty("status", "1");
        partner.addProperty("created_on", DataStore.now());
        // The template settings are deep-copied, so later changes to this partner's settings leave
        // newPartnerSettings unchanged.
        partner.add("settings", store.object("newPartnerSettings").deepCopy());
        store.list("partners").add(partner);
        // The verified flag is removed so the same verification cannot create a second account.
        store.object("verified").remove(mobile);
        store.send(str(partner, "email").isEmpty() ? mobile : str(partner, "email"), "Welcome to the partner app",
                "Your partner account is ready. Partner ID: " + partnerId + ". Log in with this ID and your password.");
        return ok("You have registered successfully. Your partner ID is " + partnerId);
    }

    private static Object changePassword(PartnerApiServer.Request request) {
        JsonObject user = user(request.store, request.get("uid"));
        if (user == null) {
            return fail("User not found");
        }
        // The old password must match exactly; the new one only needs six or more characters,
        // untrimmed.
        if (!str(user, "password").equals(request.get("oldPassword"))) {
            return fail("Old password is incorrect");
        }
        if (request.get("newPassword").length() < 6) {
            return fail("Password must contain at least 6 characters");
        }
        user.addProperty("password", request.get("newPassword"));
        return ok("Password changed successfully");
    }

    private static Object forgotPassword(PartnerApiServer.Request request) {
        DataStore store = request.store;
        boolean employee = ROLE_EMPLOYEE.equals(request.get("role_id"));
        String id = request.get("partner_id").trim();
        JsonObject user = employee ? store.find("employees", "employee_id", id) : store.find("partners", "partner_id", id);
        String contact = request.get("emailMobile").trim();
        // type "mobile" checks the stored mobile; any other type, a missing one included, checks
        // the email, ignoring case.
        String key = "mobile".equals(request.get("type")) ? "mobile" : "email";
        if (user == null) {
            return fail(employee ? "Employee ID not found" : "Partner ID not found");
        }
        if (!str(user, key).equalsIgnoreCase(contact)) {
            return fail("This " + key + " is not registered with the given ID");
        }
        String code = store.otp();
        JsonObject reset = new JsonObject();
        reset.addProperty("code", code);
        reset.addProperty("uid", str(user, "uid"));
        store.object("resetCodes").add(contact.toLowerCase(), reset);
        store.send(contact, "Reset your password", "Your access code to reset the password is " + code + ".");
        return ok("Access code has been sent to your " + key);
    }

    private static Object resetPassword(PartnerApiServer.Request request) {
        DataStore store = request.store;
        String contact = request.get("emailMobile").trim().toLowerCase();
        JsonObject codes = store.object("resetCodes");
        JsonObject reset = codes.has(contact) ? codes.getAsJsonObject(contact) : null;
        // The access code must match the latest one for this contact; it is removed only after the
        // password is set, so a failed attempt leaves it usable.
        if (reset == null || !str(reset, "code").equals(request.get("accessCode").trim())) {
            return fail("Invalid access code");
        }
        if (request.get("newPassword").length() < 6) {
            return fail("Password must contain at least 6 characters");
        }
        JsonObject user = user(store, str(reset, "uid"));
        user.addProperty("password", request.get("newPassword"));
        codes.remove(contact);
        return ok("Your password has been reset successfully");
    }

    private static Object updateLatLong(PartnerApiServer.Request request) {
        JsonObject user = user(request.store, request.get("uid"));
        if (user == null) {
            return fail("User not found");
        }
        // lat and lng are stored as the raw strings sent, with no range or format check.
        user.addProperty("lat", request.get("lat"));
        user.addProperty("lng", request.get("lng"));
        return ok("Location updated");
    }

    private static Object faq(PartnerApiServer.Request request) {
        JsonObject reply = ok("FAQ");
        // A deep copy is sent, so the reply cannot change the stored FAQ list.
        reply.add("faqData", request.store.list("faq").deepCopy());
        return reply;
    }

    private static Object staticPages(PartnerApiServer.Request request) {
        // The page is matched on the exact type string, and that type is also used as the reply's
        // message.
        JsonObject page = request.store.find("staticPages", "type", request.get("type"));
        if (page == null) {
            return fail("Page not found");
        }
        JsonObject reply = ok(str(page, "type"));
        reply.addProperty("data", str(page, "content"));
        return reply;
    }

    private static Object support(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject user = user(store, request.get("user_id"));
        if (user == null) {
            return fail("User not found");
        }
        if (request.get("message").trim().isEmpty()) {
            return fail("Please enter your message");
        }
        JsonObject support = new JsonObject();
        // The new request is stored first and then mailed to the support_email setting, with its
        // id in the subject.
        support.addProperty("id", String.valueOf(store.nextNumber("supportRequests", "id")));
        support.addProperty("uid", str(user, "uid"));
        support.addProperty("category", request.get("category"));
        support.addProperty("message", request.get("message").trim());
        support.addProperty("created_on", DataStore.now());
        store.list("supportRequests").add(support);
        store.send(store.setting("support_email"), "Support request #" + str(support, "id") + ": " + request.get("category"),
                "From " + str(user, "name") + " (" + str(user, "mobile") + ", " + str(user, "email") + ")\n" + request.get("message").trim());
        return ok("Your request has been submitted, our team will contact you soon");
    }

    private static Object supportTypes(PartnerApiServer.Request request) {
        JsonObject reply = ok("Support types");
        reply.add("data", request.store.list("natureComplaints").deepCopy());
        return reply;
    }

    private static List<JsonObject> notificationsOf(DataStore store, String uid) {
        List<JsonObject> found = store.all("notifications", n -> str(n, "user_id").equals(uid));
        // created_on values are compared as strings in reverse, so the list runs from the largest
        // value to the smallest.
        found.sort((a, b) -> str(b, "created_on").compareTo(str(a, "created_on")));
        return found;
    }

    private static Object notificationList(PartnerApiServer.Request request) {
        if (user(request.store, request.get("user_id")) == null) {
            return fail("User not found");
        }
        JsonObject reply = ok("Notifications");
        JsonArray list = new JsonArray();
        for (JsonObject notification : notificationsOf(request.store, request.get("user_id"))) {
            // Each notification is copied before user_id is removed, so the stored record keeps
            // its owner.
            JsonObject item = notification.deepCopy();
            item.remove("user_id");
            list.add(item);
        }
        reply.add("notificationList", list);
        return reply;
    }

    private static Object notificationDelete(PartnerApiServer.Request request) {
        // Deletion is by notification_id alone; the user is not checked.
        JsonObject notification = request.store.find("notifications", "notification_id", request.get("notification_id"));
        if (notification == null) {
            return fail("Notification not found");
        }
        request.store.remove("notifications", notification);
        return ok("Notification deleted successfully");
    }

    private static Object notificationClear(PartnerApiServer.Request request) {
        // An unknown or empty user_id matches nothing and still gets the success reply.
        for (JsonObject notification : notificationsOf(request.store, request.get("user_id"))) {
            request.store.remove("notifications", notification);
        }
        return ok("All notifications cleared");
    }

    /** The offers in the shape DataClass reads: image names under baseUrl, detail pages under detailbaseUrl. */
    private static JsonObject offerReply(PartnerApiServer.Request request, boolean sliderOnly) {
        JsonArray list = new JsonArray();
        // Only offers with status "1" are listed; the slider also requires is_featured "1".
        for (JsonObject offer : request.store.all("offers", o -> "1".equals(str(o, "status"))
                && (!sliderOnly || "1".equals(str(o, "is_featured"))))) {
            list.add(offer.deepCopy());
        }
        // A page below 1 or a missing page is treated as page 1.
        int page = (int) Math.max(1, DataStore.num(request.body, "page"));
        // Without a positive size, the size is one more than the list, so page 1 holds every offer
        // and later pages are empty; with size 10, page 2 shows items 10 to 19, cut at the list's
        // end.
        int size = (int) (DataStore.num(request.body, "size") > 0 ? DataStore.num(request.body, "size") : list.size() + 1);
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            shown.add(list.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("baseUrl", request.serverUrl + "/static/images/");
        data.addProperty("url", request.serverUrl + "/static/");
        data.addProperty("detailbaseUrl", request.serverUrl + "/static/offer/");
        data.add("list", shown);
        JsonObject reply = ok("Offers");
        reply.add("data", data);
        return reply;
    }

    private static Object offers(PartnerApiServer.Request request) {
        return offerReply(request, false);
    }

    private static Object slider(PartnerApiServer.Request request) {
        return offerReply(request, true);
    }
}
