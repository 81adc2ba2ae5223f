/*
 * Part of the stand-in for the partner API server: complaints (create, list, search, detail, assign, status with
 * OTP, delete), their comments, natures of complaint and the partner's employees.
 */
package partnerapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static partnerapi.DataStore.fail;
import static partnerapi.DataStore.ok;
import static partnerapi.DataStore.str;

class ComplaintApi {

    static final String PENDING = "0";
    static final String RESOLVED = "1";
    static final String IN_PROGRESS = "2";

    static void register(PartnerApiServer server) {
        server.route("Users/nature_complaint", ComplaintApi::natureComplaint);
        server.route("Users/Employee_list", ComplaintApi::employeeList);
        server.route("Users/createComplaint", ComplaintApi::createComplaint);
        server.route("Users/complainreceived", ComplaintApi::complaintReceived);
        server.route("Users/searchComplaint", ComplaintApi::searchComplaint);
        server.route("Users/receivedComplaintDetail", ComplaintApi::complaintDetail);
        server.route("Users/receivedComplaintDelete", ComplaintApi::deleteComplaint);
        server.route("Users/assignEmployeeComplaint", ComplaintApi::assignComplaint);
        server.route("Users/updateComplaint", ComplaintApi::updateComplaint);
        server.route("Users/complaintComment", ComplaintApi::comments);
        server.route("Users/addComment", ComplaintApi::addComment);
    }

    static String statusName(String status) {
        return RESOLVED.equals(status) ? "Resolved" : IN_PROGRESS.equals(status) ? "In Progress" : "Pending";
    }

    static void notify(DataStore store, String uid, String type, String text) {
        if (uid.isEmpty()) {
            return;
        }
        JsonObject notification = new JsonObject();
        notification.addProperty("notification_id", String.valueOf(store.nextNumber("notifications", "notification_id")));
        notification.addProperty("user_id", uid);
        notification.addProperty("notification_type", type);
        notification.addProperty("notification", text);
        notification.addProperty("created_on", DataStore.now());
        store.list("notifications").add(notification);
    }

    private static Object natureComplaint(PartnerApiServer.Request request) {
        JsonObject reply = ok("Nature of complaint");
        reply.add("nature_complaint", request.store.list("natureComplaints").deepCopy());
        return reply;
    }

    /** The partner's active employees, after an "All" row that the report screen offers for every employee. */
    private static Object employeeList(PartnerApiServer.Request request) {
        JsonArray list = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("name", "All");
        all.addProperty("employee_id", "All");
        all.addProperty("uid", "All");
        list.add(all);
        for (JsonObject employee : request.store.all("employees", e -> str(e, "partner_id").equals(request.get("partner_id"))
                && !"0".equals(str(e, "status")))) {
            JsonObject item = new JsonObject();
            item.addProperty("name", str(employee, "name"));
            item.addProperty("employee_id", str(employee, "employee_id"));
            item.addProperty("uid", str(employee, "uid"));
            list.add(item);
        }
        JsonObject reply = ok(list.size() == 1 ? "No employee found" : "Employee list");
        reply.add("data", list);
        return reply;
    }

    /** Makes the OTP the customer gives to close the complaint, and writes it to the outbox. */
    private static void sendOtp(DataStore store, JsonObject complaint, JsonObject subscriber) {
        String otp = store.otp();
        complaint.addProperty("otp", otp);
        store.send(str(subscriber, "mobile"), "Complaint " + str(complaint, "ticketId"),
                "Dear " + str(subscriber, "name") + ", your complaint " + str(complaint, "ticketId") + " (" + str(complaint, "nature")
                        + ") is registered. Share OTP " + otp + " with our technician once it is resolved.");
    }

    private static Object createComplaint(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject subscriber = SubscriberApi.findSubscriber(request);
        if (subscriber == null || !str(subscriber, "partner_id").equals(request.get("partner_id"))) {
            return fail("Please select a valid customer");
        }
        if (request.get("problem_type").trim().isEmpty() || store.find("natureComplaints", "nature", request.get("problem_type").trim()) == null) {
            return fail("Please select the nature of complaint");
        }
        JsonObject partner = store.find("partners", "partner_id", str(subscriber, "partner_id"));
        JsonObject complaint = new JsonObject();
        complaint.addProperty("ticketId", "TKT" + store.nextNumber("complaints", "ticketId"));
        complaint.addProperty("partner_id", str(subscriber, "partner_id"));
        complaint.addProperty("customer_id", str(subscriber, "customer_id"));
        String service = SubscriberApi.service(request.get("type"));
        complaint.addProperty("service_type", service.isEmpty() ? str(subscriber, "service_type") : service);
        complaint.addProperty("nature", request.get("problem_type").trim());
        complaint.addProperty("problem_des", request.get("message").trim());
        complaint.addProperty("status", PENDING);
        complaint.addProperty("created_on", DataStore.now());
        complaint.addProperty("updated_on", DataStore.now());
        complaint.addProperty("assigned_to_employee_id", "");
        complaint.addProperty("who_complaint", request.get("who_complaint"));
        complaint.addProperty("otp", "");
        store.list("complaints").add(complaint);
        if ("1".equals(AccountApi.setting(store, partner, "require_otp_to_resolve_complaint"))) {
            sendOtp(store, complaint, subscriber);
        }
        notify(store, str(partner, "uid"), "Complaint", "New complaint " + str(complaint, "ticketId") + " raised for "
                + str(complaint, "nature") + " in " + str(subscriber, "locality") + ".");
        JsonObject reply = ok("Complaint registered successfully. Ticket ID: " + str(complaint, "ticketId"));
        reply.addProperty("ticketId", str(complaint, "ticketId"));
        return reply;
    }

    /** The complaints a request may see: of the subscribers it may see, or assigned to the employee asking. */
    private static List<JsonObject> visible(PartnerApiServer.Request request) {
        DataStore store = request.store;
        Set<String> customers = new HashSet<>();
        for (JsonObject subscriber : SubscriberApi.visible(request)) {
            customers.add(str(subscriber, "customer_id"));
        }
        JsonObject employee = SubscriberApi.employeeOf(store, request.body);
        String serviceType = SubscriberApi.service(request.get("service_type"));
        List<JsonObject> found = store.all("complaints", c -> customers.contains(str(c, "customer_id"))
                || employee != null && str(employee, "employee_id").equals(str(c, "assigned_to_employee_id"))
                && (serviceType.isEmpty() || serviceType.equals(str(c, "service_type"))));
        found.sort((a, b) -> str(b, "created_on").compareTo(str(a, "created_on")));
        return found;
    }

    private static JsonObject listReply(PartnerApiServer.Request request, List<JsonObject> complaints) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject complaint : complaints) {
            JsonObject subscriber = request.store.find("subscribers", "customer_id", str(complaint, "customer_id"));
            JsonObject item = new JsonObject();
            item.addProperty("ticketId", str(complaint, "ticketId"));
            item.addProperty("customer_id", str(complaint, "customer_id"));
            item.addProperty("name", str(subscriber, "name"));
            item.addProperty("strName", str(complaint, "nature"));
            item.addProperty("status", str(complaint, "status"));
            items.add(item);
        }
        JsonObject reply = ok(items.isEmpty() ? "No complaint found" : "Complaints");
        DataStore.page(reply, "data", items, request.body);
        reply.addProperty("complaintsCount", String.valueOf(items.size()));
        return reply;
    }

    private static Object complaintReceived(PartnerApiServer.Request request) {
        String status = request.get("status").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject complaint : visible(request)) {
            if (status.isEmpty() || status.equals(str(complaint, "status"))) {
                found.add(complaint);
            }
        }
        return listReply(request, found);
    }

    private static Object searchComplaint(PartnerApiServer.Request request) {
        String text = request.get("customer_id").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject complaint : visible(request)) {
            JsonObject subscriber = request.store.find("subscribers", "customer_id", str(complaint, "customer_id"));
            if (text.isEmpty() || DataStore.contains(str(complaint, "ticketId"), text) || SubscriberApi.matches(subscriber, text)) {
                found.add(complaint);
            }
        }
        return listReply(request, found);
    }

    private static JsonObject find(PartnerApiServer.Request request) {
        return request.store.find("complaints", "ticketId", request.get("ticketId").trim());
    }

    private static List<JsonObject> commentsOf(DataStore store, String ticketId) {
        List<JsonObject> comments = store.all("comments", c -> str(c, "ticketId").equals(ticketId));
        comments.sort((a, b) -> str(a, "created_on").compareTo(str(b, "created_on")));
        return comments;
    }

    private static Object complaintDetail(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject complaint = find(request);
        if (complaint == null) {
            return fail("Complaint not found");
        }
        JsonObject subscriber = store.find("subscribers", "customer_id", str(complaint, "customer_id"));
        JsonObject employee = store.find("employees", "employee_id", str(complaint, "assigned_to_employee_id"));
        JsonObject reply = ok("Complaint detail");
        reply.addProperty("ticketId", str(complaint, "ticketId"));
        reply.addProperty("customer_id", str(complaint, "customer_id"));
        reply.addProperty("customer_name", str(subscriber, "name"));
        reply.addProperty("user_name", str(subscriber, "user_name"));
        reply.addProperty("address", str(subscriber, "address"));
        reply.addProperty("mobile_no", str(subscriber, "mobile"));
        reply.addProperty("localities", str(subscriber, "locality"));
        reply.addProperty("created_on", str(complaint, "created_on"));
        reply.addProperty("nature", str(complaint, "nature"));
        reply.addProperty("problem_des", str(complaint, "problem_des"));
        reply.addProperty("status", str(complaint, "status"));
        reply.addProperty("type", str(complaint, "service_type"));
        reply.addProperty("service_type", str(complaint, "service_type"));
        reply.addProperty("assigned_to", employee == null ? "Not assigned" : str(employee, "name"));
        reply.addProperty("assigned_to_employee_id", str(complaint, "assigned_to_employee_id"));
        reply.addProperty("commentCount", String.valueOf(commentsOf(store, str(complaint, "ticketId")).size()));
        return reply;
    }

    private static Object deleteComplaint(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject complaint = find(request);
        if (complaint == null) {
            return fail("Complaint not found");
        }
        for (JsonObject comment : commentsOf(store, str(complaint, "ticketId"))) {
            store.remove("comments", comment);
        }
        store.remove("complaints", complaint);
        return ok("Complaint deleted successfully");
    }

    private static Object assignComplaint(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject complaint = find(request);
        if (complaint == null) {
            return fail("Complaint not found");
        }
        JsonObject employee = store.find("employees", "employee_id", request.get("employee_id"));
        if (employee == null || !str(employee, "partner_id").equals(str(complaint, "partner_id")) || "0".equals(str(employee, "status"))) {
            return fail("Please select a valid employee");
        }
        complaint.addProperty("assigned_to_employee_id", str(employee, "employee_id"));
        complaint.addProperty("updated_on", DataStore.now());
        notify(store, str(employee, "uid"), "Complaint", "Complaint " + str(complaint, "ticketId") + " is assigned to you.");
        return ok("Complaint assigned to " + str(employee, "name"));
    }

    private static Object updateComplaint(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject complaint = find(request);
        if (complaint == null) {
            return fail("Complaint not found");
        }
        String status = request.get("status").trim();
        if (!PENDING.equals(status) && !RESOLVED.equals(status) && !IN_PROGRESS.equals(status)) {
            return fail("Please select a status");
        }
        JsonObject user = AccountApi.user(store, request.get("uid"));
        if (user == null) {
            return fail("User not found");
        }
        JsonObject subscriber = store.find("subscribers", "customer_id", str(complaint, "customer_id"));
        if (RESOLVED.equals(status) && !RESOLVED.equals(str(complaint, "status"))
                && "1".equals(AccountApi.setting(store, user, "require_otp_to_resolve_complaint"))) {
            if (str(complaint, "otp").isEmpty()) {
                sendOtp(store, complaint, subscriber);
                return fail("An OTP has been sent to the customer's mobile number, please enter it to resolve the complaint");
            }
            if (!str(complaint, "otp").equals(request.get("otp").trim())) {
                return fail("Invalid OTP");
            }
        }
        complaint.addProperty("status", status);
        complaint.addProperty("updated_on", DataStore.now());
        if (RESOLVED.equals(status)) {
            complaint.addProperty("resolved_on", DataStore.now());
            complaint.addProperty("otp", "");
        }
        if (AccountApi.isEmployee(user)) {
            JsonObject partner = AccountApi.partnerOf(store, user);
            notify(store, str(partner, "uid"), "Complaint", "Complaint " + str(complaint, "ticketId") + " is now "
                    + statusName(status) + " (" + str(user, "name") + ").");
        }
        return ok("Complaint status updated to " + statusName(status));
    }

    private static Object comments(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject complaint = find(request);
        if (complaint == null) {
            return fail("Complaint not found");
        }
        JsonArray list = new JsonArray();
        for (JsonObject comment : commentsOf(store, str(complaint, "ticketId"))) {
            JsonObject item = new JsonObject();
            item.addProperty("comment", str(comment, "comment"));
            item.addProperty("postedBy", str(AccountApi.user(store, str(comment, "user_id")), "name"));
            list.add(item);
        }
        JsonObject reply = ok(list.size() == 0 ? "No comment yet" : "Comments");
        reply.add("comments", list);
        return reply;
    }

    private static Object addComment(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject complaint = find(request);
        if (complaint == null) {
            return fail("Complaint not found");
        }
        JsonObject user = AccountApi.user(store, request.get("user_id"));
        if (user == null) {
            return fail("User not found");
        }
        if (request.get("comment").trim().isEmpty()) {
            return fail("Please enter a comment");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("ticketId", str(complaint, "ticketId"));
        comment.addProperty("user_id", str(user, "uid"));
        comment.addProperty("to_user", request.get("to_user"));
        comment.addProperty("who_comment", request.get("who_comment"));
        comment.addProperty("comment", request.get("comment").trim());
        comment.addProperty("created_on", DataStore.now());
        store.list("comments").add(comment);
        JsonObject to = AccountApi.isEmployee(user) ? AccountApi.partnerOf(store, user)
                : store.find("employees", "employee_id", str(complaint, "assigned_to_employee_id"));
        if (to != null) {
            notify(store, str(to, "uid"), "Comment", str(user, "name") + " commented on complaint " + str(complaint, "ticketId") + ".");
        }
        return ok("Comment added successfully");
    }
}
