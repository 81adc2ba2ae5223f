/*
 * Part of the stand-in for the partner API server: Subscriber/partnerReport, every report type the report screen
 * asks for aggregated per locality, and the e-mailed report written to the outbox.
 */
package partnerapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static partnerapi.DataStore.fail;
import static partnerapi.DataStore.money;
import static partnerapi.DataStore.num;
import static partnerapi.DataStore.ok;
import static partnerapi.DataStore.str;

/**
 * Routes two requests: one builds a report chosen by its reporttype code, and the other turns
 * posted rows into comma-separated text and hands it to the store's send method. For a report,
 * query reads the partner, service type, employee, locality and day window from the request; when
 * the asker is an employee, their own uid replaces the empID sent. Query.subscribers filters the
 * store's subscribers, and the transaction and locality lists build on that result. Each report
 * method walks those lists into its rows and totals. Most reports also attach statistics, which
 * recomputes per-locality figures over the same query and counts the report's rows by locality.
 */
class ReportApi {

    static void register(PartnerApiServer server) {
        server.route("Subscriber/partnerReport", ReportApi::partnerReport);
        server.route("Subscriber/sendEmailReport", ReportApi::emailReport);
    }

    /** What one report request asks for: its partner, service type, employee, locality and days. */
    private static class Query {
        DataStore store;
        JsonObject body;
        String partnerId;
        String serviceType;
        JsonObject employee;
        String employeeUid = "";
        String location = "";
        String from = "";
        String to = "";

        boolean inWindow(String date) {
            String day = date.length() >= 10 ? date.substring(0, 10) : date;
            return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0) && !day.isEmpty();
        }

        /** With no dates chosen every record counts, dated or not. */
        boolean inWindowOrUndated(String date) {
            return from.isEmpty() && to.isEmpty() || inWindow(date);
        }

        /** The subscribers the report covers, before the report's own test. */
        List<JsonObject> subscribers() {
            List<String> cable = employee == null ? null : AccountApi.localitiesOf(store, employee, "Cable");
            List<String> broadband = employee == null ? null : AccountApi.localitiesOf(store, employee, "Broadband");
            String stb = str(body, "stb").trim();
            String plan = str(body, "plan").trim();
            String company = str(body, "company").trim();
            return store.all("subscribers", s -> str(s, "partner_id").equals(partnerId)
                    && (serviceType.isEmpty() || serviceType.equals(str(s, "service_type")))
                    && (location.isEmpty() || location.equalsIgnoreCase(str(s, "locality")))
                    && (cable == null || ("Broadband".equals(str(s, "service_type")) ? broadband : cable).contains(str(s, "locality")))
                    && (stb.isEmpty() || stb.equals(String.valueOf(SubscriberApi.connections(s).size())))
                    && (plan.isEmpty() || hasConnection(s, "plan", plan))
                    && (company.isEmpty() || hasConnection(s, "company", company)));
        }

        private boolean hasConnection(JsonObject subscriber, String key, String value) {
            for (JsonObject connection : SubscriberApi.connections(subscriber)) {
                String actual = "plan".equals(key) ? str(SubscriberApi.plan(store, str(connection, "plan_id")), "planName") : str(connection, key);
                if (actual.equalsIgnoreCase(value)) {
                    return true;
                }
            }
            return false;
        }

        List<String> localities() {
            List<String> names = new ArrayList<>();
            for (String name : AccountApi.localityNames(store, partnerId, serviceType)) {
                if ((location.isEmpty() || location.equalsIgnoreCase(name)) && !names.contains(name)) {
                    names.add(name);
                }
            }
            return names;
        }

        /** The transactions of the covered subscribers in the window, received by the employee asked for. */
        List<JsonObject> transactions(List<JsonObject> subscribers) {
            Set<String> customers = new LinkedHashSet<>();
            for (JsonObject subscriber : subscribers) {
                customers.add(str(subscriber, "customer_id"));
            }
            List<JsonObject> found = store.all("transactions", t -> customers.contains(str(t, "customer_id"))
                    && inWindow(str(t, "date")) && (employeeUid.isEmpty() || employeeUid.equals(str(t, "received_by"))));
            found.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
            return found;
        }
    }

    /** A date the report screen sends (MM/dd/yy), or the other forms the app uses, as yyyy-MM-dd. */
    static String reportDate(String text) {
        String value = text == null ? "" : text.trim();
        try {
            return LocalDate.parse(value, DateTimeFormatter.ofPattern("MM/dd/yy")).toString();
        } catch (RuntimeException e) {
            return PaymentApi.parseDate(value);
        }
    }

    private static Query query(PartnerApiServer.Request request, boolean ahead) {
        Query query = new Query();
        query.store = request.store;
        query.body = request.body;
        query.partnerId = request.get("partner_id");
        query.serviceType = SubscriberApi.service(request.get("type"));
        String empId = request.get("empID").trim();
        JsonObject asker = AccountApi.user(request.store, request.get("user_id"));
        if (AccountApi.isEmployee(asker)) {
            empId = str(asker, "uid");
        }
        if (!empId.isEmpty() && !empId.equalsIgnoreCase("all")) {
            JsonObject user = AccountApi.user(request.store, empId);
            if (AccountApi.isEmployee(user)) {
                query.employee = user;
                query.employeeUid = str(user, "uid");
            }
        }
        String location = request.get("location").trim();
        query.location = location.equalsIgnoreCase("all") ? "" : location;
        LocalDate today = LocalDate.now();
        String timeframe = request.get("timeframe").trim();
        if ("1".equals(timeframe) || "7".equals(timeframe) || "30".equals(timeframe)) {
            query.from = today.minusDays(Integer.parseInt(timeframe) - 1).toString();
            query.to = today.toString();
        } else if ("customeDate".equalsIgnoreCase(timeframe)) {
            query.from = reportDate(request.get("date1"));
            query.to = reportDate(request.get("date2"));
            if (query.from.isEmpty() && query.to.isEmpty()) {
                query.from = ahead ? today.toString() : today.minusDays(29).toString();
                query.to = ahead ? today.plusDays(6).toString() : today.toString();
            }
        }
        return query;
    }

    /**
     * One row per locality with every figure the charts read: subscribers, enrolments, complaints of the status asked
     * for, collections online and offline, deactivations and dues in the report's window; count is the report's own
     * rows there.
     */
    private static JsonArray statistics(Query query, List<JsonObject> rows, Function<JsonObject, String> localityOf) {
        JsonArray list = new JsonArray();
        String status = str(query.body, "Cstatus").trim();
        List<JsonObject> subscribers = query.subscribers();
        for (String locality : query.localities()) {
            int count = 0;
            for (JsonObject row : rows) {
                if (locality.equalsIgnoreCase(localityOf.apply(row))) {
                    count++;
                }
            }
            int subscriberCount = 0;
            int enrolments = 0;
            int deactive = 0;
            double dues = 0;
            List<JsonObject> here = new ArrayList<>();
            for (JsonObject subscriber : subscribers) {
                if (!locality.equalsIgnoreCase(str(subscriber, "locality"))) {
                    continue;
                }
                here.add(subscriber);
                subscriberCount++;
                if (query.inWindowOrUndated(str(subscriber, "enrol_date"))) {
                    enrolments++;
                }
                if (!str(subscriber, "churn_date").isEmpty() && query.inWindowOrUndated(str(subscriber, "churn_date"))) {
                    deactive++;
                }
                dues += Math.max(0, SubscriberApi.balance(subscriber));
            }
            double online = 0;
            double offline = 0;
            for (JsonObject transaction : query.transactions(here)) {
                if ("Online".equalsIgnoreCase(str(transaction, "mode"))) {
                    online += num(transaction, "amount");
                } else {
                    offline += num(transaction, "amount");
                }
            }
            int complaints = 0;
            for (JsonObject complaint : query.store.all("complaints", c -> true)) {
                JsonObject subscriber = query.store.find("subscribers", "customer_id", str(complaint, "customer_id"));
                if (here.contains(subscriber) && (status.isEmpty() || status.equals(str(complaint, "status")))
                        && query.inWindowOrUndated(str(complaint, "created_on"))) {
                    complaints++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("locality", locality);
            item.addProperty("subscriber", String.valueOf(subscriberCount));
            item.addProperty("Enrollments", String.valueOf(enrolments));
            item.addProperty("complain", String.valueOf(complaints));
            item.addProperty("online", money(online));
            item.addProperty("offline", money(offline));
            item.addProperty("Deactive", String.valueOf(deactive));
            item.addProperty("dues", money(dues));
            item.addProperty("blance", money(dues));
            item.addProperty("count", String.valueOf(count));
            list.add(item);
        }
        return list;
    }

    private static Object partnerReport(PartnerApiServer.Request request) {
        DataStore store = request.store;
        if (store.find("partners", "partner_id", request.get("partner_id")) == null) {
            return fail("Partner not found");
        }
        switch (request.get("reporttype").trim()) {
            case "2":
                return collection(query(request, false));
            case "3":
                return dues(query(request, false));
            case "4":
                return complaints(query(request, false));
            case "5":
                return totalSubscribers(query(request, false));
            case "6":
                return enrolments(query(request, false));
            case "7":
                return churns(query(request, false));
            case "8":
                return subscriberTransactions(query(request, false));
            case "9":
                return ledger(query(request, false));
            case "10":
                return nearExpiry(query(request, true));
            case "11":
                return recharges(query(request, false));
            default:
                return fail("Unknown report type");
        }
    }

    private static String localityOfCustomer(DataStore store, JsonObject row) {
        return str(store.find("subscribers", "customer_id", str(row, "customer_id")), "locality");
    }

    private static JsonObject collectionItem(DataStore store, JsonObject transaction) {
        JsonObject item = new JsonObject();
        item.addProperty("customer_id", str(transaction, "customer_id"));
        item.addProperty("customer_name", str(store.find("subscribers", "customer_id", str(transaction, "customer_id")), "name"));
        item.addProperty("mode", str(transaction, "mode"));
        item.addProperty("transaction_id", str(transaction, "transactionID"));
        return item;
    }

    private static Object collection(Query query) {
        double online = 0;
        double offline = 0;
        JsonArray list = new JsonArray();
        List<JsonObject> transactions = query.transactions(query.subscribers());
        for (JsonObject transaction : transactions) {
            if ("Online".equalsIgnoreCase(str(transaction, "mode"))) {
                online += num(transaction, "amount");
            } else {
                offline += num(transaction, "amount");
            }
            list.add(collectionItem(query.store, transaction));
        }
        JsonObject reply = ok(transactions.isEmpty() ? "No collection found" : "Collection report");
        reply.addProperty("collection", money(online + offline));
        reply.addProperty("online", money(online));
        reply.addProperty("offline", money(offline));
        reply.add("collection_list", list);
        reply.add("statistics", statistics(query, transactions, t -> localityOfCustomer(query.store, t)));
        return reply;
    }

    private static Object dues(Query query) {
        List<JsonObject> due = new ArrayList<>();
        for (JsonObject subscriber : query.subscribers()) {
            if (SubscriberApi.balance(subscriber) > 0.004) {
                due.add(subscriber);
            }
        }
        boolean ascending = "ASC".equalsIgnoreCase(str(query.body, "listorder"));
        due.sort((a, b) -> ascending ? Double.compare(SubscriberApi.balance(a), SubscriberApi.balance(b))
                : Double.compare(SubscriberApi.balance(b), SubscriberApi.balance(a)));
        double total = 0;
        JsonArray list = new JsonArray();
        for (JsonObject subscriber : due) {
            total += SubscriberApi.balance(subscriber);
            list.add(SubscriberApi.dueItem(query.store, subscriber));
        }
        JsonObject reply = ok(due.isEmpty() ? "No dues found" : "Dues report");
        reply.addProperty("total_dues", money(total));
        reply.add("due_list", list);
        reply.add("statistics", statistics(query, due, s -> str(s, "locality")));
        return reply;
    }

    private static Object complaints(Query query) {
        String status = str(query.body, "Cstatus").trim();
        List<JsonObject> subscribers = query.subscribers();
        List<JsonObject> found = new ArrayList<>();
        JsonArray list = new JsonArray();
        for (JsonObject complaint : query.store.all("complaints", c -> true)) {
            JsonObject subscriber = query.store.find("subscribers", "customer_id", str(complaint, "customer_id"));
            if (!subscribers.contains(subscriber) || !status.isEmpty() && !status.equals(str(complaint, "status"))
                    || !query.inWindowOrUndated(str(complaint, "created_on"))) {
                continue;
            }
            found.add(complaint);
            JsonObject item = new JsonObject();
            item.addProperty("customer_id", str(subscriber, "customer_id"));
            item.addProperty("customer_name", str(subscriber, "name"));
            item.addProperty("address", str(subscriber, "address"));
            item.addProperty("ticket_id", str(complaint, "ticketId"));
            item.addProperty("status", str(complaint, "status"));
            item.addProperty("problem_type", str(complaint, "nature"));
            list.add(item);
        }
        JsonObject reply = ok(found.isEmpty() ? "No complaint found" : "Complaint report");
        reply.addProperty("complaintsCount", String.valueOf(found.size()));
        reply.add("complaint_list", list);
        reply.add("statistics", statistics(query, found, c -> localityOfCustomer(query.store, c)));
        return reply;
    }

    private static Object totalSubscribers(Query query) {
        List<JsonObject> subscribers = query.subscribers();
        JsonArray list = new JsonArray();
        for (JsonObject subscriber : subscribers) {
            list.add(SubscriberApi.listItem(subscriber));
        }
        JsonObject reply = ok(subscribers.isEmpty() ? "No subscriber found" : "Total subscribers");
        reply.addProperty("subscriber_Count", String.valueOf(subscribers.size()));
        reply.addProperty("totalRecord", String.valueOf(subscribers.size()));
        reply.add("subscriber_list", list);
        reply.add("statistics", statistics(query, subscribers, s -> str(s, "locality")));
        return reply;
    }

    private static Object enrolments(Query query) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray list = new JsonArray();
        for (JsonObject subscriber : query.subscribers()) {
            if (!query.inWindowOrUndated(str(subscriber, "enrol_date"))) {
                continue;
            }
            found.add(subscriber);
            JsonObject item = new JsonObject();
            item.addProperty("customer_id", str(subscriber, "customer_id"));
            item.addProperty("customer_name", str(subscriber, "name"));
            item.addProperty("address", str(subscriber, "address"));
            item.addProperty("ticket_id", "");
            item.addProperty("status", SubscriberApi.status(subscriber));
            item.addProperty("problem_type", "");
            list.add(item);
        }
        JsonObject reply = ok(found.isEmpty() ? "No enrolment found" : "Enrolment report");
        reply.addProperty("enrollsCount", String.valueOf(found.size()));
        reply.add("enrolled_list", list);
        reply.add("statistics", statistics(query, found, s -> str(s, "locality")));
        return reply;
    }

    private static Object churns(Query query) {
        List<JsonObject> subscribers = query.subscribers();
        List<JsonObject> found = new ArrayList<>();
        JsonArray list = new JsonArray();
        for (JsonObject subscriber : subscribers) {
            if (str(subscriber, "churn_date").isEmpty()
                    || !query.inWindowOrUndated(str(subscriber, "churn_date"))) {
                continue;
            }
            found.add(subscriber);
            JsonObject item = new JsonObject();
            item.addProperty("customer_id", str(subscriber, "customer_id"));
            item.addProperty("customer_name", str(subscriber, "name"));
            item.addProperty("churn_out_date", str(subscriber, "churn_date"));
            list.add(item);
        }
        JsonObject reply = ok(found.isEmpty() ? "No churn found" : "Churn report");
        reply.addProperty("churn_out_Count", String.valueOf(found.size()));
        reply.addProperty("subscriber_Count", String.valueOf(subscribers.size()));
        reply.add("churn_out_list", list);
        reply.add("statistics", statistics(query, found, s -> str(s, "locality")));
        return reply;
    }

    private static Object subscriberTransactions(Query query) {
        String customerId = str(query.body, "selectSubscriber").trim();
        List<JsonObject> subscribers = new ArrayList<>();
        for (JsonObject subscriber : query.subscribers()) {
            if (customerId.isEmpty() || customerId.equals(str(subscriber, "customer_id"))) {
                subscribers.add(subscriber);
            }
        }
        double online = 0;
        double offline = 0;
        JsonArray list = new JsonArray();
        List<JsonObject> transactions = query.transactions(subscribers);
        for (JsonObject transaction : transactions) {
            if ("Online".equalsIgnoreCase(str(transaction, "mode"))) {
                online += num(transaction, "amount");
            } else {
                offline += num(transaction, "amount");
            }
            list.add(collectionItem(query.store, transaction));
        }
        JsonObject reply = ok(transactions.isEmpty() ? "No transaction found" : "Subscriber transactions");
        reply.addProperty("transactionCount", money(online + offline));
        reply.addProperty("count", String.valueOf(transactions.size()));
        reply.addProperty("Online", money(online));
        reply.addProperty("Offline", money(offline));
        reply.add("transaction_list", list);
        return reply;
    }

    private static Object ledger(Query query) {
        boolean dated = !query.from.isEmpty() || !query.to.isEmpty();
        double bills = 0;
        double received = 0;
        double balances = 0;
        JsonArray list = new JsonArray();
        for (JsonObject subscriber : query.subscribers()) {
            double bill = 0;
            for (JsonObject renewal : query.store.all("renewals", r -> str(r, "customer_id").equals(str(subscriber, "customer_id")))) {
                if (!dated || query.inWindow(str(renewal, "date"))) {
                    bill += num(renewal, "amount");
                }
            }
            double paid = 0;
            for (JsonObject transaction : query.transactions(List.of(subscriber))) {
                paid += num(transaction, "amount") + num(transaction, "discount");
            }
            if (dated && bill == 0 && paid == 0) {
                continue;
            }
            double balance = SubscriberApi.balance(subscriber);
            bills += bill;
            received += paid;
            balances += balance;
            JsonObject item = new JsonObject();
            item.addProperty("customer_id", str(subscriber, "customer_id"));
            item.addProperty("customer_name", str(subscriber, "name"));
            item.addProperty("total_amount", money(bill));
            item.addProperty("balance", money(balance));
            list.add(item);
        }
        JsonObject reply = ok(list.size() == 0 ? "No record found" : "General ledger");
        reply.addProperty("total_bill_Count", money(bills));
        reply.addProperty("total_receive_Count", money(received));
        reply.addProperty("total_balance_Count", money(balances));
        reply.add("ledgerList", list);
        return reply;
    }

    private static JsonObject expiryItem(JsonObject subscriber, JsonObject connection, String start, String end) {
        JsonObject item = new JsonObject();
        item.addProperty("customer_id", str(subscriber, "customer_id"));
        item.addProperty("name", str(subscriber, "name"));
        item.addProperty("address", str(subscriber, "address"));
        item.addProperty("locality", str(subscriber, "locality"));
        item.addProperty("mobile", str(subscriber, "mobile"));
        item.addProperty("start_date", start);
        item.addProperty("end_date", end);
        item.addProperty("modem_no", str(connection, "modem_no").isEmpty() ? str(connection, "stb_no") : str(connection, "modem_no"));
        item.addProperty("mac_address", str(connection, "mac_address").isEmpty() ? str(connection, "vc_no") : str(connection, "mac_address"));
        return item;
    }

    private static Object nearExpiry(Query query) {
        JsonArray list = new JsonArray();
        for (JsonObject subscriber : query.subscribers()) {
            for (JsonObject connection : SubscriberApi.connections(subscriber)) {
                if ("1".equals(str(connection, "status")) && query.inWindow(str(connection, "end_date"))) {
                    list.add(expiryItem(subscriber, connection, str(connection, "start_date"), str(connection, "end_date")));
                }
            }
        }
        JsonObject reply = ok(list.size() == 0 ? "No connection expiring" : "Near by expiry");
        reply.add("reportView", list);
        return reply;
    }

    private static Object recharges(Query query) {
        JsonArray list = new JsonArray();
        for (JsonObject subscriber : query.subscribers()) {
            for (JsonObject renewal : query.store.all("renewals", r -> str(r, "customer_id").equals(str(subscriber, "customer_id")))) {
                if (!query.inWindow(str(renewal, "date")) || !query.employeeUid.isEmpty() && !query.employeeUid.equals(str(renewal, "uid"))) {
                    continue;
                }
                JsonObject connection = new JsonObject();
                for (JsonObject candidate : SubscriberApi.connections(subscriber)) {
                    if (str(candidate, "subscription_id").equals(str(renewal, "subscription_id"))) {
                        connection = candidate;
                    }
                }
                list.add(expiryItem(subscriber, connection, str(renewal, "start_date"), str(renewal, "end_date")));
            }
        }
        JsonObject reply = ok(list.size() == 0 ? "No recharge found" : "Recharges");
        reply.add("RechargereportView", list);
        return reply;
    }

    /** Writes the report the app shows, its rows as sent, as a mail to the address given. */
    private static Object emailReport(PartnerApiServer.Request request) {
        String email = request.get("email").trim();
        if (!email.contains("@")) {
            return fail("Please add an email address to your profile first");
        }
        if (!request.body.has("data") || !request.body.get("data").isJsonArray() || request.body.getAsJsonArray("data").size() == 0) {
            return fail("There is no data to send");
        }
        JsonArray rows = request.body.getAsJsonArray("data");
        List<String> columns = new ArrayList<>();
        for (JsonElement row : rows) {
            if (row.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : row.getAsJsonObject().entrySet()) {
                    if (entry.getValue().isJsonPrimitive() && !columns.contains(entry.getKey())) {
                        columns.add(entry.getKey());
                    }
                }
            }
        }
        StringBuilder text = new StringBuilder(String.join(",", columns)).append('\n');
        for (JsonElement row : rows) {
            List<String> cells = new ArrayList<>();
            for (String column : columns) {
                String cell = row.isJsonObject() ? str(row.getAsJsonObject(), column) : "";
                cells.add(cell.contains(",") || cell.contains("\"") ? "\"" + cell.replace("\"", "\"\"") + "\"" : cell);
            }
            text.append(String.join(",", cells)).append('\n');
        }
        String type = request.get("type").trim().isEmpty() ? "Report" : request.get("type").trim();
        request.store.send(email, type + " (" + rows.size() + " rows)", text.toString().trim());
        return ok("The report has been sent to " + email);
    }
}
