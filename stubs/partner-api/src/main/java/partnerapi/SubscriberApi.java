/*
 * Part of the stand-in for the partner API server: subscribers and their connections, plans, localities,
 * customer detail and its edits, channels, and bill dues.
 */
package partnerapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static partnerapi.DataStore.fail;
import static partnerapi.DataStore.money;
import static partnerapi.DataStore.num;
import static partnerapi.DataStore.ok;
import static partnerapi.DataStore.str;

class SubscriberApi {

    static void register(PartnerApiServer server) {
        server.route("Subscriber/subscriberlist", SubscriberApi::subscriberList);
        server.route("Subscriber/subscriberSearch", SubscriberApi::subscriberSearch);
        server.route("Subscriber/locality_wise_subscriberlist", SubscriberApi::localityWiseList);
        server.route("Subscriber/subscriberdetail", SubscriberApi::subscriberDetail);
        server.route("Subscriber/subscriber_bill_due_detail", SubscriberApi::subscriberDetail);
        server.route("Subscriber/update_subscriber_detail", SubscriberApi::updateSubscriberDetail);
        server.route("Subscriber/update_customer_lat_long", SubscriberApi::updateLocation);
        server.route("Subscriber/stopServiceConnection", SubscriberApi::stopServiceConnection);
        server.route("Subscriber/stopService", SubscriberApi::stopService);
        server.route("Subscriber/activate", SubscriberApi::activate);
        server.route("Subscriber/planList", SubscriberApi::planList);
        server.route("Subscriber/companyList", SubscriberApi::companyList);
        server.route("Subscriber/partner_locality_list", SubscriberApi::partnerLocalityList);
        server.route("Users/employee_assigned_locality_list", SubscriberApi::employeeLocalityList);
        server.route("Users/customer_list", SubscriberApi::customerList);
        server.route("Users/customerdetails", SubscriberApi::customerDetails);
        server.route("Subscriber/bill_duesList", SubscriberApi::billDuesList);
        server.route("Subscriber/bill_duesSearch", SubscriberApi::billDuesSearch);
        server.route("Subscriber/channel_CategoryList", SubscriberApi::channelCategoryList);
        server.route("Subscriber/channels_on_category", SubscriberApi::channelsOnCategory);
        server.route("Subscriber/bouquet_channels", SubscriberApi::bouquetChannels);
        server.route("Subscriber/user_selected_channels", SubscriberApi::userSelectedChannels);
        server.route("Subscriber/channelSelectionUsers", SubscriberApi::channelSelection);
    }

    /** "cable", "Cable", "broadband" ... as the data writes them; "" for none. */
    static String service(String type) {
        String lower = type == null ? "" : type.toLowerCase();
        return lower.contains("broad") ? "Broadband" : lower.contains("cable") ? "Cable" : "";
    }

    static JsonObject plan(DataStore store, String planId) {
        return store.find("plans", "planId", planId);
    }

    static double tax(JsonObject plan, String kind) {
        return Math.round(num(plan, "plan_amount") * num(plan, kind + "_per")) / 100.0;
    }

    /** One month of a plan, taxes included. */
    static double monthly(JsonObject plan) {
        return num(plan, "plan_amount") + tax(plan, "cgst") + tax(plan, "sgst") + tax(plan, "igst");
    }

    /** What the customer owes, earlier dues included. */
    static double balance(JsonObject subscriber) {
        return num(subscriber, "balance");
    }

    static void addToBalance(JsonObject subscriber, double amount) {
        subscriber.addProperty("balance", money(balance(subscriber) + amount));
    }

    /** The bill of the current period: each connection's plan, taxes included, for its period. */
    static double bill(DataStore store, JsonObject subscriber) {
        double bill = 0;
        for (JsonObject connection : connections(subscriber)) {
            bill += monthly(plan(store, str(connection, "plan_id"))) * Math.max(1, num(connection, "period"));
        }
        return bill;
    }

    static List<JsonObject> connections(JsonObject subscriber) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement connection : subscriber.getAsJsonArray("connections")) {
            list.add(connection.getAsJsonObject());
        }
        return list;
    }

    /** "1" while any connection is active, else "0". */
    static String status(JsonObject subscriber) {
        for (JsonObject connection : connections(subscriber)) {
            if ("1".equals(str(connection, "status"))) {
                return "1";
            }
        }
        return "0";
    }

    /** The latest end date of a subscriber's connections. */
    static String endDate(JsonObject subscriber) {
        String end = "";
        for (JsonObject connection : connections(subscriber)) {
            if (str(connection, "end_date").compareTo(end) > 0) {
                end = str(connection, "end_date");
            }
        }
        return end;
    }

    static String planNames(DataStore store, JsonObject subscriber) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject connection : connections(subscriber)) {
            names.add(str(plan(store, str(connection, "plan_id")), "planName"));
        }
        return String.join(", ", names);
    }

    /** The employee a request speaks for (employee_id, or uid of an employee), or null for a partner. */
    static JsonObject employeeOf(DataStore store, JsonObject body) {
        JsonObject employee = store.find("employees", "employee_id", str(body, "employee_id"));
        if (employee == null) {
            JsonObject user = AccountApi.user(store, str(body, "uid").isEmpty() ? str(body, "user_id") : str(body, "uid"));
            employee = AccountApi.isEmployee(user) ? user : null;
        }
        return employee;
    }

    /**
     * The partner's subscribers a request may see: of its service type, within an employee's assigned localities,
     * within the assignedLocalities the app sends, and of the locality asked for.
     */
    static List<JsonObject> visible(PartnerApiServer.Request request) {
        DataStore store = request.store;
        String partnerId = request.get("partner_id");
        String serviceType = service(request.get("service_type").isEmpty() ? request.get("type") : request.get("service_type"));
        JsonObject employee = employeeOf(store, request.body);
        if (employee != null && partnerId.isEmpty()) {
            partnerId = str(employee, "partner_id");
        }
        List<String> cable = employee == null ? null : AccountApi.localitiesOf(store, employee, "Cable");
        List<String> broadband = employee == null ? null : AccountApi.localitiesOf(store, employee, "Broadband");
        Set<String> sent = new LinkedHashSet<>();
        if (request.body.has("assignedLocalities") && request.body.get("assignedLocalities").isJsonArray()) {
            Set<String> known = new LinkedHashSet<>(AccountApi.localityNames(store, partnerId, ""));
            for (JsonElement name : request.body.getAsJsonArray("assignedLocalities")) {
                if (name.isJsonPrimitive() && known.contains(name.getAsString())) {
                    sent.add(name.getAsString());
                }
            }
        }
        String locality = request.get("locality").trim();
        if (locality.equalsIgnoreCase("all")) {
            locality = "";
        }
        String partner = partnerId;
        String wanted = locality;
        return store.all("subscribers", s -> str(s, "partner_id").equals(partner)
                && (serviceType.isEmpty() || str(s, "service_type").equals(serviceType))
                && (cable == null || ("Broadband".equals(str(s, "service_type")) ? broadband : cable).contains(str(s, "locality")))
                && (sent.isEmpty() || sent.contains(str(s, "locality")))
                && (wanted.isEmpty() || str(s, "locality").equalsIgnoreCase(wanted)));
    }

    /** Whether a subscriber matches search text: its id, name, user name, mobile or a box, card or modem number. */
    static boolean matches(JsonObject subscriber, String text) {
        if (text.isEmpty()) {
            return true;
        }
        if (DataStore.contains(str(subscriber, "customer_id"), text) || DataStore.contains(str(subscriber, "name"), text)
                || DataStore.contains(str(subscriber, "user_name"), text) || DataStore.contains(str(subscriber, "mobile"), text)) {
            return true;
        }
        for (JsonObject connection : connections(subscriber)) {
            for (String key : new String[]{"stb_no", "vc_no", "modem_no", "mac_address", "ip_address", "caf_no"}) {
                if (!str(connection, key).isEmpty() && DataStore.contains(str(connection, key), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static JsonObject findSubscriber(PartnerApiServer.Request request) {
        return request.store.find("subscribers", "customer_id", request.get("customer_id").trim());
    }

    /** A row of the subscriber lists (SubscriberModel). */
    static JsonObject listItem(JsonObject subscriber) {
        JsonObject item = new JsonObject();
        item.addProperty("customer_id", str(subscriber, "customer_id"));
        item.addProperty("name", str(subscriber, "name"));
        item.addProperty("customer_name", str(subscriber, "name"));
        item.addProperty("address", str(subscriber, "address"));
        item.addProperty("mobile", str(subscriber, "mobile"));
        return item;
    }

    /** A connection as ConnectionListModel reads it. */
    static JsonObject connection(DataStore store, JsonObject subscriber, JsonObject connection) {
        JsonObject plan = plan(store, str(connection, "plan_id"));
        JsonObject item = new JsonObject();
        item.addProperty("connection_id", str(connection, "connection_id"));
        item.addProperty("subscription_id", str(connection, "subscription_id"));
        item.addProperty("subscriber_id", str(connection, "connection_id"));
        item.addProperty("customer_id", str(subscriber, "customer_id"));
        item.addProperty("stb_no", str(connection, "stb_no"));
        item.addProperty("setup_box", str(connection, "stb_no"));
        item.addProperty("vc_no", str(connection, "vc_no"));
        item.addProperty("vcno", str(connection, "vc_no"));
        item.addProperty("caf_no", str(connection, "caf_no"));
        item.addProperty("ip_address", str(connection, "ip_address"));
        item.addProperty("mac_address", str(connection, "mac_address"));
        item.addProperty("mac_address_detail", str(connection, "mac_address_detail"));
        item.addProperty("modem_no", str(connection, "modem_no"));
        item.addProperty("modem_no_detail", str(connection, "modem_no_detail"));
        item.addProperty("company", str(connection, "company"));
        item.addProperty("plan_id", str(connection, "plan_id"));
        item.addProperty("plan", str(plan, "planName"));
        item.addProperty("plan_name", str(plan, "planName"));
        item.addProperty("plan_amount", money(monthly(plan) * Math.max(1, num(connection, "period"))));
        item.addProperty("period", str(connection, "period"));
        item.addProperty("start_date", str(connection, "start_date"));
        item.addProperty("end_date", str(connection, "end_date"));
        item.addProperty("due_date", str(connection, "end_date"));
        item.addProperty("plan_start_date", str(connection, "start_date"));
        item.addProperty("plan_end_date", str(connection, "end_date"));
        item.addProperty("status", str(connection, "status"));
        return item;
    }

    static JsonArray connectionList(DataStore store, JsonObject subscriber) {
        JsonArray list = new JsonArray();
        for (JsonObject connection : connections(subscriber)) {
            list.add(connection(store, subscriber, connection));
        }
        return list;
    }

    /** The full record (SubscriberDetailModel). */
    static JsonObject detail(DataStore store, JsonObject subscriber, JsonObject user, PartnerApiServer.Request request) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"customer_id", "partner_id", "name", "user_name", "mobile", "address", "locality", "lat", "lng",
                "service_type", "enrol_date", "churn_date", "id_proof", "address_proof", "cable_channel_permission",
                "receive_amount"}) {
            data.addProperty(key, str(subscriber, key));
        }
        for (String key : new String[]{"upload_customer_id", "upload_address_proof", "upload_photograph"}) {
            String name = str(subscriber, key);
            data.addProperty(key, name.isEmpty() ? "" : request.serverUrl + "/static/" + name);
        }
        data.addProperty("total_bill_amount", money(bill(store, subscriber)));
        data.addProperty("blance", money(balance(subscriber)));
        data.addProperty("status", status(subscriber));
        data.addProperty("noConnection", String.valueOf(connections(subscriber).size()));
        data.add("connections", connectionList(store, subscriber));
        List<JsonObject> connections = connections(subscriber);
        JsonObject first = connections.isEmpty() ? new JsonObject() : connections.get(0);
        String start = str(first, "start_date");
        for (JsonObject connection : connections) {
            if (str(connection, "start_date").compareTo(start) < 0) {
                start = str(connection, "start_date");
            }
        }
        data.addProperty("start_date", start);
        data.addProperty("end_date", endDate(subscriber));
        data.addProperty("period", str(first, "period"));
        data.addProperty("plan", planNames(store, subscriber));
        data.addProperty("plan_name", planNames(store, subscriber));
        data.addProperty("employee_id", str(AccountApi.user(store, str(subscriber, "enrolled_by")), "employee_id"));
        data.addProperty("role_id", user == null ? "" : AccountApi.isEmployee(user) ? AccountApi.ROLE_EMPLOYEE : AccountApi.ROLE_PARTNER);
        data.addProperty("isUpdatePermission", user == null ? "0" : AccountApi.setting(store, user, "app_edit_permission"));
        return data;
    }

    private static JsonObject subscriberReply(List<JsonObject> subscribers, JsonObject request) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject subscriber : subscribers) {
            items.add(listItem(subscriber));
        }
        JsonObject reply = ok(items.isEmpty() ? "No record found" : "Subscriber list");
        DataStore.page(reply, "data", items, request);
        reply.addProperty("subscriber_Count", String.valueOf(items.size()));
        return reply;
    }

    private static Object subscriberList(PartnerApiServer.Request request) {
        return subscriberReply(visible(request), request.body);
    }

    private static Object subscriberSearch(PartnerApiServer.Request request) {
        String text = request.get("customer_id").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject subscriber : visible(request)) {
            if (matches(subscriber, text)) {
                found.add(subscriber);
            }
        }
        return subscriberReply(found, request.body);
    }

    private static Object localityWiseList(PartnerApiServer.Request request) {
        return subscriberReply(visible(request), request.body);
    }

    private static Object subscriberDetail(PartnerApiServer.Request request) {
        JsonObject subscriber = findSubscriber(request);
        if (subscriber == null) {
            return fail("Customer not found");
        }
        JsonObject user = employeeOf(request.store, request.body);
        if (user == null) {
            user = request.store.find("partners", "partner_id", str(subscriber, "partner_id"));
        }
        JsonObject reply = ok("Subscriber detail");
        reply.add("data", detail(request.store, subscriber, user, request));
        return reply;
    }

    private static String saveImage(DataStore store, JsonObject subscriber, String key, String base64) {
        String data = base64 == null ? "" : base64.replaceAll("\\s", "");
        if (data.isEmpty()) {
            return str(subscriber, key);
        }
        String name = "pictures/" + str(subscriber, "customer_id") + "-" + key + "-" + System.currentTimeMillis() + ".jpg";
        store.object("pictures").addProperty(name, Base64.getEncoder().encodeToString(Base64.getDecoder().decode(data)));
        return name;
    }

    private static Object updateSubscriberDetail(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject subscriber = findSubscriber(request);
        if (subscriber == null) {
            return fail("Customer not found");
        }
        JsonObject user = employeeOf(store, request.body);
        if (user == null) {
            user = store.find("partners", "partner_id", request.get("partner_id"));
        }
        if (user == null || !"1".equals(AccountApi.setting(store, user, "app_edit_permission"))) {
            return fail("You are not authorized to edit customer details");
        }
        for (String key : new String[]{"name", "user_name", "address", "mobile"}) {
            if (!request.get(key).trim().isEmpty()) {
                subscriber.addProperty(key, request.get(key).trim());
            }
        }
        subscriber.addProperty("upload_customer_id", saveImage(store, subscriber, "upload_customer_id", request.get("id_proof")));
        subscriber.addProperty("upload_photograph", saveImage(store, subscriber, "upload_photograph", request.get("upload_photograph")));
        subscriber.addProperty("upload_address_proof", saveImage(store, subscriber, "upload_address_proof", request.get("address_proof")));
        double before = bill(store, subscriber);
        if (request.body.has("connections") && request.body.get("connections").isJsonArray()) {
            for (JsonElement element : request.body.getAsJsonArray("connections")) {
                JsonObject sent = element.getAsJsonObject();
                JsonObject connection = null;
                for (JsonObject candidate : connections(subscriber)) {
                    if (str(candidate, "connection_id").equals(str(sent, "connection_id"))
                            || str(candidate, "subscription_id").equals(str(sent, "subscription_id"))) {
                        connection = candidate;
                    }
                }
                if (connection == null) {
                    continue;
                }
                boolean changed = false;
                if (plan(store, str(sent, "plan_id")) != null && !str(sent, "plan_id").equals(str(connection, "plan_id"))) {
                    connection.addProperty("plan_id", str(sent, "plan_id"));
                    changed = true;
                }
                if (num(sent, "period") >= 1 && !str(sent, "period").equals(str(connection, "period"))) {
                    connection.addProperty("period", String.valueOf((int) num(sent, "period")));
                    changed = true;
                }
                String start = PaymentApi.parseDate(str(sent, "start_date"));
                String end = PaymentApi.parseDate(str(sent, "end_date"));
                if (changed && !start.isEmpty() && !end.isEmpty()) {
                    connection.addProperty("start_date", start);
                    connection.addProperty("end_date", end);
                }
            }
        }
        addToBalance(subscriber, bill(store, subscriber) - before);
        String received = request.get("receive_amount").replace(",", "").trim();
        if (!received.isEmpty()) {
            double amount;
            try {
                amount = Double.parseDouble(received);
            } catch (NumberFormatException e) {
                return fail("Please enter a valid received amount");
            }
            addToBalance(subscriber, num(subscriber, "receive_amount") - amount);
            subscriber.addProperty("receive_amount", money(amount));
        }
        return ok("Customer details updated successfully");
    }

    private static Object updateLocation(PartnerApiServer.Request request) {
        JsonObject subscriber = findSubscriber(request);
        if (subscriber == null) {
            return fail("Customer not found");
        }
        subscriber.addProperty("lat", request.get("lat"));
        subscriber.addProperty("lng", request.get("lng"));
        return ok("Customer location updated successfully");
    }

    private static void setStatus(JsonObject subscriber, JsonObject connection, String status) {
        connection.addProperty("status", status);
        if ("0".equals(status(subscriber))) {
            subscriber.addProperty("churn_date", DataStore.today());
        } else {
            subscriber.addProperty("churn_date", "");
        }
    }

    private static Object stopServiceConnection(PartnerApiServer.Request request) {
        JsonObject subscriber = findSubscriber(request);
        if (subscriber == null) {
            return fail("Customer not found");
        }
        JsonObject target = null;
        for (JsonObject connection : connections(subscriber)) {
            if (str(connection, "connection_id").equals(request.get("subscriber_id"))
                    || target == null && !request.get("setup_boxNo").isEmpty() && request.get("setup_boxNo").equals(str(connection, "stb_no"))) {
                target = connection;
            }
        }
        if (target == null && connections(subscriber).size() == 1) {
            target = connections(subscriber).get(0);
        }
        if (target == null) {
            return fail("Connection not found");
        }
        if ("0".equals(str(target, "status"))) {
            setStatus(subscriber, target, "1");
            return ok("Service activated successfully");
        }
        setStatus(subscriber, target, "0");
        return ok("Service stopped successfully");
    }

    private static Object stopService(PartnerApiServer.Request request) {
        JsonObject subscriber = findSubscriber(request);
        if (subscriber == null) {
            return fail("Customer not found");
        }
        for (JsonObject connection : connections(subscriber)) {
            setStatus(subscriber, connection, "0");
        }
        return ok("Service stopped successfully");
    }

    private static Object activate(PartnerApiServer.Request request) {
        JsonObject subscriber = findSubscriber(request);
        if (subscriber == null) {
            return fail("Customer not found");
        }
        for (JsonObject connection : connections(subscriber)) {
            setStatus(subscriber, connection, "1");
        }
        return ok("Service activated successfully");
    }

    private static Object planList(PartnerApiServer.Request request) {
        DataStore store = request.store;
        String serviceType = service(request.get("service_type"));
        JsonArray list = new JsonArray();
        for (JsonObject plan : store.all("plans", p -> str(p, "partner_id").equals(request.get("partner_id"))
                && (serviceType.isEmpty() || str(p, "service_type").equals(serviceType)))) {
            int customers = 0;
            for (JsonObject subscriber : store.all("subscribers", s -> str(s, "partner_id").equals(str(plan, "partner_id")))) {
                for (JsonObject connection : connections(subscriber)) {
                    if (str(connection, "plan_id").equals(str(plan, "planId"))) {
                        customers++;
                        break;
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("planId", str(plan, "planId"));
            item.addProperty("planName", str(plan, "planName"));
            item.addProperty("plan_amount", str(plan, "plan_amount"));
            item.addProperty("cgst", money(tax(plan, "cgst")));
            item.addProperty("sgst", money(tax(plan, "sgst")));
            item.addProperty("igst", money(tax(plan, "igst")));
            item.addProperty("customerCOunt", String.valueOf(customers));
            list.add(item);
        }
        JsonObject reply = ok(list.size() == 0 ? "No plan found" : "Plan list");
        reply.add("planList", list);
        return reply;
    }

    private static Object companyList(PartnerApiServer.Request request) {
        String serviceType = service(request.get("type"));
        Set<String> companies = new LinkedHashSet<>();
        for (JsonObject subscriber : request.store.all("subscribers", s -> str(s, "partner_id").equals(request.get("partner_id"))
                && (serviceType.isEmpty() || str(s, "service_type").equals(serviceType)))) {
            for (JsonObject connection : connections(subscriber)) {
                if (!str(connection, "company").isEmpty()) {
                    companies.add(str(connection, "company"));
                }
            }
        }
        JsonObject reply = ok("Company list");
        reply.add("companyList", DataStore.strings(companies));
        return reply;
    }

    private static Object partnerLocalityList(PartnerApiServer.Request request) {
        if (request.store.find("partners", "partner_id", request.get("partner_id")) == null) {
            return fail("Partner not found");
        }
        JsonObject reply = ok("Locality list");
        reply.add("locality", DataStore.strings(AccountApi.localityNames(request.store, request.get("partner_id"),
                service(request.get("service_type")))));
        return reply;
    }

    private static Object employeeLocalityList(PartnerApiServer.Request request) {
        JsonObject employee = AccountApi.user(request.store, request.get("employee_uid"));
        if (employee == null) {
            return fail("Employee not found");
        }
        Set<String> names = new LinkedHashSet<>(AccountApi.localitiesOf(request.store, employee, "Cable"));
        names.addAll(AccountApi.localitiesOf(request.store, employee, "Broadband"));
        JsonObject reply = ok("Locality list");
        reply.add("locality", DataStore.strings(names));
        return reply;
    }

    private static Object customerList(PartnerApiServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject subscriber : visible(request)) {
            JsonObject item = new JsonObject();
            item.addProperty("name", str(subscriber, "name"));
            item.addProperty("customer_id", str(subscriber, "customer_id"));
            list.add(item);
        }
        JsonObject reply = ok(list.size() == 0 ? "No customer found" : "Customer list");
        reply.add("data", list);
        return reply;
    }

    private static Object customerDetails(PartnerApiServer.Request request) {
        JsonObject subscriber = findSubscriber(request);
        if (subscriber == null) {
            return fail("Customer not found");
        }
        JsonObject reply = ok("Customer detail");
        reply.addProperty("customer_id", str(subscriber, "customer_id"));
        reply.addProperty("name", str(subscriber, "name"));
        reply.addProperty("mobile", str(subscriber, "mobile"));
        reply.addProperty("address", str(subscriber, "address"));
        reply.addProperty("service_type", str(subscriber, "service_type"));
        reply.addProperty("noofConnection", String.valueOf(connections(subscriber).size()));
        reply.addProperty("status", status(subscriber));
        reply.addProperty("blance", money(balance(subscriber)));
        reply.addProperty("bill_amount", money(bill(request.store, subscriber)));
        reply.addProperty("receive_amount", str(subscriber, "receive_amount"));
        JsonObject last = PaymentApi.lastTransaction(request.store, str(subscriber, "customer_id"));
        reply.addProperty("Transactiondate", str(last, "date"));
        reply.addProperty("transaction_amount", str(last, "amount"));
        reply.addProperty("transactionID", str(last, "transactionID"));
        return reply;
    }

    /** A bill-dues row (BillDuesModel). */
    static JsonObject dueItem(DataStore store, JsonObject subscriber) {
        List<JsonObject> connections = connections(subscriber);
        JsonObject first = connections.isEmpty() ? new JsonObject() : connections.get(0);
        JsonObject item = new JsonObject();
        item.addProperty("id", str(subscriber, "customer_id"));
        item.addProperty("customer_id", str(subscriber, "customer_id"));
        item.addProperty("name", str(subscriber, "name"));
        item.addProperty("customer_name", str(subscriber, "name"));
        item.addProperty("user_name", str(subscriber, "user_name"));
        item.addProperty("mobile", str(subscriber, "mobile"));
        item.addProperty("address", str(subscriber, "address"));
        item.addProperty("plan", planNames(store, subscriber));
        item.addProperty("status", status(subscriber));
        item.addProperty("sucriber_type", str(subscriber, "service_type"));
        item.addProperty("end_date", endDate(subscriber));
        item.addProperty("noConnection", String.valueOf(connections.size()));
        item.addProperty("ip_address", str(first, "ip_address"));
        item.addProperty("caf_no", str(first, "caf_no"));
        item.addProperty("vcno", str(first, "vc_no"));
        item.addProperty("setup_box", str(first, "stb_no"));
        item.addProperty("bill_amount", money(bill(store, subscriber)));
        item.addProperty("total_bill_amount", money(bill(store, subscriber)));
        item.addProperty("receive_amount", str(subscriber, "receive_amount"));
        item.addProperty("blance", money(balance(subscriber)));
        item.addProperty("balance", money(balance(subscriber)));
        item.addProperty("transactionID", str(PaymentApi.lastTransaction(store, str(subscriber, "customer_id")), "transactionID"));
        return item;
    }

    private static JsonObject duesReply(PartnerApiServer.Request request, String search) {
        String status = request.get("status");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject subscriber : visible(request)) {
            boolean active = "1".equals(status(subscriber));
            if (balance(subscriber) > 0.004 && matches(subscriber, search)
                    && (status.isEmpty() || "1".equals(status) == active)) {
                items.add(dueItem(request.store, subscriber));
            }
        }
        items.sort((a, b) -> Double.compare(num(b, "balance"), num(a, "balance")));
        JsonObject reply = ok(items.isEmpty() ? "No record found" : "Bill dues");
        DataStore.page(reply, "data", items, request.body);
        return reply;
    }

    private static Object billDuesList(PartnerApiServer.Request request) {
        return duesReply(request, "");
    }

    private static Object billDuesSearch(PartnerApiServer.Request request) {
        return duesReply(request, request.get("customer_id").trim());
    }

    /** The cable connection whose box (type "stb") or card (type "vc") number this is, with its subscriber. */
    private static JsonObject[] byBox(DataStore store, String type, String number) {
        String key = "vc".equalsIgnoreCase(type) ? "vc_no" : "stb_no";
        for (JsonObject subscriber : store.all("subscribers", s -> true)) {
            for (JsonObject connection : connections(subscriber)) {
                if (!number.trim().isEmpty() && number.trim().equalsIgnoreCase(str(connection, key))) {
                    return new JsonObject[]{subscriber, connection};
                }
            }
        }
        return null;
    }

    /** A channel as ChannelSubCategoryModel reads it, with its taxes. */
    static JsonObject channel(DataStore store, JsonObject channel) {
        JsonObject taxes = store.object("channelTax");
        double price = num(channel, "channel_price");
        double cgst = Math.round(price * num(taxes, "cgst")) / 100.0;
        double sgst = Math.round(price * num(taxes, "sgst")) / 100.0;
        double igst = Math.round(price * num(taxes, "igst")) / 100.0;
        JsonObject item = new JsonObject();
        item.addProperty("id", str(channel, "channel_id"));
        item.addProperty("channel_id", str(channel, "channel_id"));
        item.addProperty("channel_name", str(channel, "channel_name"));
        item.addProperty("channel_price", money(price));
        item.addProperty("cgst", money(cgst));
        item.addProperty("sgst", money(sgst));
        item.addProperty("igst", money(igst));
        item.addProperty("total_tax", money(cgst + sgst + igst));
        item.addProperty("total_price", money(price + cgst + sgst + igst));
        item.addProperty("is_hd", str(channel, "is_hd"));
        item.addProperty("is_bouquet", str(channel, "is_bouquet"));
        item.addProperty("bouquet_count", String.valueOf(channel.has("bouquet_channels") ? channel.getAsJsonArray("bouquet_channels").size() : 0));
        item.addProperty("channel_logo", "");
        return item;
    }

    /** How many channels a channel counts for in the network capacity fee: a bouquet its channels, HD two, else one. */
    static int ncfCount(JsonObject channel) {
        int inBouquet = channel.has("bouquet_channels") ? channel.getAsJsonArray("bouquet_channels").size() : 0;
        return inBouquet > 0 ? inBouquet : "1".equals(str(channel, "is_hd")) ? 2 : 1;
    }

    private static List<JsonObject> subscribed(DataStore store, JsonObject connection) {
        List<JsonObject> list = new ArrayList<>();
        if (connection.has("channels")) {
            for (JsonElement id : connection.getAsJsonArray("channels")) {
                JsonObject channel = store.find("channels", "channel_id", id.getAsString());
                if (channel != null) {
                    list.add(channel);
                }
            }
        }
        return list;
    }

    private static void addLogo(PartnerApiServer.Request request, JsonObject item) {
        item.addProperty("channel_logo", request.serverUrl + "/static/images/channel-" + str(item, "channel_id") + ".png");
    }

    private static Object channelCategoryList(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject[] found = byBox(store, request.get("type"), request.get("vc_stb_no"));
        if (found == null) {
            return fail("No customer found with this " + ("vc".equalsIgnoreCase(request.get("type")) ? "VC" : "STB") + " number");
        }
        JsonObject subscriber = found[0];
        JsonObject connection = found[1];
        if (!"1".equals(str(subscriber, "cable_channel_permission"))) {
            return fail("Channel selection is not enabled for this customer");
        }
        JsonObject reply = ok("Channel categories");
        reply.addProperty("customer_id", str(subscriber, "customer_id"));
        reply.addProperty("customer_name", str(subscriber, "name"));
        reply.addProperty("customer_mobile", str(subscriber, "mobile"));
        reply.addProperty("stb_no", str(connection, "stb_no"));
        reply.addProperty("vc_no", str(connection, "vc_no"));
        reply.addProperty("basic_plan_total", money(monthly(plan(store, str(connection, "plan_id")))));
        reply.addProperty("balance", money(Math.max(0, balance(subscriber))));
        reply.addProperty("is_accept_ncf", str(subscriber, "is_accept_ncf").isEmpty() ? "0" : str(subscriber, "is_accept_ncf"));
        int count = 0;
        JsonArray ids = new JsonArray();
        for (JsonObject channel : subscribed(store, connection)) {
            count += ncfCount(channel);
            ids.add(str(channel, "channel_id"));
        }
        reply.addProperty("subscription_channels_count", String.valueOf(count));
        reply.add("subscription_channels", ids);
        JsonArray categories = new JsonArray();
        for (JsonObject category : store.all("channelCategories", c -> "1".equals(str(c, "category_status")))) {
            JsonObject item = new JsonObject();
            item.addProperty("category_id", str(category, "category_id"));
            item.addProperty("category_name", str(category, "category_name"));
            item.addProperty("category_status", str(category, "category_status"));
            item.addProperty("channel_category_id", str(category, "category_id"));
            item.addProperty("channel_category_name", str(category, "category_name"));
            JsonArray channels = new JsonArray();
            for (JsonObject channel : store.all("channels", c -> str(c, "category_id").equals(str(category, "category_id")))) {
                JsonObject entry = channel(store, channel);
                addLogo(request, entry);
                channels.add(entry);
            }
            item.add("category_channels", channels);
            categories.add(item);
        }
        reply.add("data", categories);
        return reply;
    }

    private static Object channelsOnCategory(PartnerApiServer.Request request) {
        DataStore store = request.store;
        if (store.find("channelCategories", "category_id", request.get("category_id")) == null) {
            return fail("Category not found");
        }
        JsonArray list = new JsonArray();
        for (JsonObject channel : store.all("channels", c -> str(c, "category_id").equals(request.get("category_id")))) {
            JsonObject entry = channel(store, channel);
            addLogo(request, entry);
            list.add(entry);
        }
        JsonObject reply = ok(list.size() == 0 ? "No channel found" : "Channels");
        reply.add("data", list);
        return reply;
    }

    private static Object bouquetChannels(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject bouquet = store.find("channels", "channel_id", request.get("channel_id"));
        if (bouquet == null || !"1".equals(str(bouquet, "is_bouquet"))) {
            return fail("Bouquet not found");
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : bouquet.getAsJsonArray("bouquet_channels")) {
            JsonObject channel = store.find("channels", "channel_id", id.getAsString());
            if (channel == null) {
                continue;
            }
            JsonObject entry = channel(store, channel);
            JsonObject item = new JsonObject();
            item.addProperty("bouquet_channel_id", str(entry, "channel_id"));
            item.addProperty("bouquet_channel_name", str(entry, "channel_name"));
            item.addProperty("bouquet_channel_logo", request.serverUrl + "/static/images/channel-" + str(entry, "channel_id") + ".png");
            item.addProperty("bouquet_total_price", str(entry, "total_price"));
            item.addProperty("bouquet_total_tax", str(entry, "total_tax"));
            item.addProperty("bouquet_cgst", str(entry, "cgst"));
            item.addProperty("bouquet_sgst", str(entry, "sgst"));
            item.addProperty("bouquet_igst", str(entry, "igst"));
            item.addProperty("bouquet_ugst", "0.00");
            list.add(item);
        }
        JsonObject reply = ok("Bouquet channels");
        reply.add("data", list);
        return reply;
    }

    private static Object userSelectedChannels(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject[] found = byBox(store, request.get("type"), request.get("vc_stb_no"));
        if (found == null) {
            return fail("No customer found with this number");
        }
        JsonArray list = new JsonArray();
        for (JsonObject channel : subscribed(store, found[1])) {
            JsonObject entry = channel(store, channel);
            addLogo(request, entry);
            list.add(entry);
        }
        JsonObject reply = ok(list.size() == 0 ? "No channel subscribed" : "Subscribed channels");
        reply.add("subscription_channels", list);
        return reply;
    }

    /**
     * Adds the picked channels to the box: their price, taxes and any new network capacity fee (20 per started
     * block of 25 channels) go on the bill, and the amount received is recorded as an offline payment.
     */
    private static Object channelSelection(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject[] found = byBox(store, request.get("criteria"), request.get("value"));
        if (found == null) {
            return fail("No customer found with this number");
        }
        JsonObject subscriber = found[0];
        JsonObject connection = found[1];
        List<JsonObject> current = subscribed(store, connection);
        int before = 0;
        for (JsonObject channel : current) {
            before += ncfCount(channel);
        }
        JsonArray ids = connection.has("channels") ? connection.getAsJsonArray("channels") : new JsonArray();
        double charge = 0;
        int after = before;
        int added = 0;
        if (request.body.has("al-cart-channel") && request.body.get("al-cart-channel").isJsonArray()) {
            for (JsonElement id : request.body.getAsJsonArray("al-cart-channel")) {
                JsonObject channel = store.find("channels", "channel_id", id.getAsString());
                if (channel == null || current.contains(channel)) {
                    continue;
                }
                current.add(channel);
                ids.add(str(channel, "channel_id"));
                charge += num(channel(store, channel), "total_price");
                after += ncfCount(channel);
                added++;
            }
        }
        if (added == 0) {
            return fail("Please select at least one new channel");
        }
        connection.add("channels", ids);
        if (!"0".equals(str(subscriber, "is_accept_ncf"))) {
            charge += Math.max(0, (after + 24) / 25 * 20 - (before + 24) / 25 * 20);
        }
        addToBalance(subscriber, charge);
        double received = num(request.body, "receiveAmount");
        if (received > 0) {
            JsonObject user = AccountApi.user(store, request.get("uid"));
            JsonObject payment = new JsonObject();
            payment.addProperty("partner_id", str(subscriber, "partner_id"));
            payment.addProperty("uid", user == null ? "" : str(user, "uid"));
            payment.addProperty("role", AccountApi.isEmployee(user) ? AccountApi.ROLE_EMPLOYEE : AccountApi.ROLE_PARTNER);
            payment.addProperty("customer_id", str(subscriber, "customer_id"));
            payment.addProperty("service_type", "Cable");
            payment.addProperty("payable_amount", money(received));
            payment.addProperty("transactionId", request.get("transactionId"));
            payment.addProperty("mode", request.get("mode").isEmpty() ? "Offline" : request.get("mode"));
            payment.addProperty("transaction_type", "channel");
            PaymentApi.record(store, subscriber, payment);
        }
        return ok(added + " channel(s) added successfully to " + str(connection, "stb_no"));
    }
}
