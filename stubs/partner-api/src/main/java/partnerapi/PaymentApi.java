/*
 * Part of the stand-in for the partner API server: get paid lists, payments, renewals, payment links,
 * transactions and their PDF receipts.
 */
package partnerapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static partnerapi.DataStore.fail;
import static partnerapi.DataStore.money;
import static partnerapi.DataStore.num;
import static partnerapi.DataStore.ok;
import static partnerapi.DataStore.str;

class PaymentApi {

    static void register(PartnerApiServer server) {
        server.route("Subscriber/getPaid", PaymentApi::getPaid);
        server.route("Subscriber/getPaidNew", PaymentApi::getPaidNew);
        server.route("Subscriber/getPaidUpdatePayment", PaymentApi::updatePayment);
        server.route("Subscriber/renew_customer", PaymentApi::renew);
        server.route("PaymentLink/send", PaymentApi::paymentLink);
        server.route("Users/intransaction", PaymentApi::transactionHistory);
        server.route("Users/transactionSearch", PaymentApi::transactionSearch);
        server.route("Users/transactiondetails", PaymentApi::transactionDetail);
        server.route("Subscriber/customer_transaction", PaymentApi::customerTransactions);
        server.routePrefix("transaction/receipt", PaymentApi::receipt);
    }

    /** The newest receipt number a user issued; the app counts on from its last six digits. */
    static String lastReceiptNo(DataStore store, String uid) {
        String receipt = "";
        String date = "";
        for (JsonObject transaction : store.all("transactions", t -> str(t, "received_by").equals(uid))) {
            if (str(transaction, "date").compareTo(date) >= 0 && str(transaction, "transactionID").matches("\\d{6,}")) {
                date = str(transaction, "date");
                receipt = str(transaction, "transactionID");
            }
        }
        return receipt;
    }

    static JsonObject lastTransaction(DataStore store, String customerId) {
        JsonObject last = null;
        for (JsonObject transaction : store.all("transactions", t -> str(t, "customer_id").equals(customerId))) {
            if (last == null || str(transaction, "date").compareTo(str(last, "date")) >= 0) {
                last = transaction;
            }
        }
        return last;
    }

    /** A date sent as dd-MM-yyyy, dd/MM/yyyy or yyyy-MM-dd, as yyyy-MM-dd; "" if it is none of them. */
    static String parseDate(String text) {
        String value = text == null ? "" : text.trim();
        for (String pattern : new String[]{"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "yyyy/MM/dd"}) {
            try {
                return LocalDate.parse(value.length() > 10 ? value.substring(0, 10) : value, DateTimeFormatter.ofPattern(pattern)).toString();
            } catch (RuntimeException e) {
                // next pattern
            }
        }
        return "";
    }

    /** "Online" for UPI and bank transfers, "Offline" for cash and cheques. */
    static String modeOf(String method) {
        String lower = method.toLowerCase();
        return lower.contains("upi") || lower.contains("bank") || lower.contains("online") || lower.contains("card") ? "Online" : "Offline";
    }

    /**
     * Records a payment: the amount paid and any discount come off the customer's balance and a transaction is
     * kept under the receipt number the app made (or a new one). Answers the transaction.
     */
    static JsonObject record(DataStore store, JsonObject subscriber, JsonObject payment) {
        double paid = num(payment, "payable_amount");
        double discount = num(payment, "discount");
        String receipt = str(payment, "transactionId").trim();
        if (receipt.isEmpty() || store.find("transactions", "transactionID", receipt) != null) {
            receipt = String.format("%04d%06d", System.currentTimeMillis() / 1000 % 10000,
                    store.nextNumber("transactions", "transactionID") % 1000000);
        }
        subscriber.addProperty("receive_amount", money(num(subscriber, "receive_amount") + paid + discount));
        SubscriberApi.addToBalance(subscriber, -(paid + discount));
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transactionID", receipt);
        transaction.addProperty("customer_id", str(subscriber, "customer_id"));
        transaction.addProperty("partner_id", str(subscriber, "partner_id"));
        transaction.addProperty("service_type", str(subscriber, "service_type"));
        transaction.addProperty("amount", money(paid));
        transaction.addProperty("discount", money(discount));
        transaction.addProperty("date", DataStore.now());
        String method = str(payment, "get_paid_mode").isEmpty() ? "Cash" : str(payment, "get_paid_mode");
        transaction.addProperty("payment_method", method);
        transaction.addProperty("mode", str(payment, "mode").isEmpty() ? modeOf(method) : str(payment, "mode"));
        transaction.addProperty("transaction_type", str(payment, "transaction_type").isEmpty() ? "service" : str(payment, "transaction_type"));
        transaction.addProperty("remark", str(payment, "remark"));
        transaction.addProperty("received_by", str(payment, "uid"));
        transaction.addProperty("role", str(payment, "role"));
        transaction.addProperty("balance_after", money(SubscriberApi.balance(subscriber)));
        store.list("transactions").add(transaction);
        return transaction;
    }

    /** A customer as GetPaidModel reads it, with charges, taxes, dues and last payment. */
    static JsonObject getPaidItem(DataStore store, JsonObject subscriber) {
        List<JsonObject> connections = SubscriberApi.connections(subscriber);
        JsonObject first = connections.isEmpty() ? new JsonObject() : connections.get(0);
        double charge = 0;
        double cgst = 0;
        double sgst = 0;
        double igst = 0;
        String due = "";
        JsonObject firstPlan = SubscriberApi.plan(store, str(first, "plan_id"));
        for (JsonObject connection : connections) {
            if (!"1".equals(str(connection, "status"))) {
                continue;
            }
            JsonObject plan = SubscriberApi.plan(store, str(connection, "plan_id"));
            double months = Math.max(1, num(connection, "period"));
            charge += num(plan, "plan_amount") * months;
            cgst += SubscriberApi.tax(plan, "cgst") * months;
            sgst += SubscriberApi.tax(plan, "sgst") * months;
            igst += SubscriberApi.tax(plan, "igst") * months;
            if (due.isEmpty() || str(connection, "end_date").compareTo(due) < 0) {
                due = str(connection, "end_date");
            }
        }
        double balance = SubscriberApi.balance(subscriber);
        double previous = Math.max(0, balance - charge - cgst - sgst - igst);
        JsonObject last = lastTransaction(store, str(subscriber, "customer_id"));
        JsonObject item = new JsonObject();
        item.addProperty("customer_id", str(subscriber, "customer_id"));
        item.addProperty("name", str(subscriber, "name"));
        item.addProperty("user_name", str(subscriber, "user_name"));
        item.addProperty("mobile", str(subscriber, "mobile"));
        item.addProperty("address", str(subscriber, "address"));
        item.addProperty("locality", str(subscriber, "locality"));
        item.addProperty("noConnection", String.valueOf(connections.size()));
        item.add("connection", SubscriberApi.connectionList(store, subscriber));
        item.addProperty("connection_status", SubscriberApi.status(subscriber));
        item.addProperty("blance", money(balance));
        item.addProperty("due_date", due.isEmpty() ? SubscriberApi.endDate(subscriber) : due);
        item.addProperty("plan", SubscriberApi.planNames(store, subscriber));
        item.addProperty("stb_no", str(first, "stb_no"));
        item.addProperty("vcno", str(first, "vc_no"));
        item.addProperty("plan_start_date", str(first, "start_date"));
        item.addProperty("plan_end_date", str(first, "end_date"));
        item.addProperty("current_charge", money(charge));
        item.addProperty("service_tax", cgst == 0 ? "0" : money(cgst));
        item.addProperty("entertainment_tax", sgst == 0 ? "0" : money(sgst));
        item.addProperty("igst", igst == 0 ? "0" : money(igst));
        item.addProperty("cgstper", str(firstPlan, "cgst_per"));
        item.addProperty("sgstper", str(firstPlan, "sgst_per"));
        item.addProperty("igstper", str(firstPlan, "igst_per"));
        item.addProperty("previous_dues", previous == 0 ? "0" : money(previous));
        item.addProperty("total_amount", money(balance));
        item.addProperty("last_payment", last == null ? "0.00" : str(last, "amount"));
        item.addProperty("last_payment_date", last == null ? "" : str(last, "date"));
        return item;
    }

    private static JsonObject getPaidReply(PartnerApiServer.Request request, List<JsonObject> subscribers, boolean paged) {
        DataStore store = request.store;
        JsonObject partner = store.find("partners", "partner_id", request.get("partner_id"));
        if (partner == null) {
            return fail("Partner not found");
        }
        JsonObject user = SubscriberApi.employeeOf(store, request.body);
        if (user == null) {
            user = partner;
        }
        String serviceType = SubscriberApi.service(request.get("service_type"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject subscriber : subscribers) {
            items.add(getPaidItem(store, subscriber));
        }
        JsonObject reply = ok(items.isEmpty() ? "No record found" : "Customer list");
        if (paged) {
            DataStore.page(reply, "data", items, request.body);
        } else {
            reply.add("data", DataStore.array(items));
        }
        reply.addProperty("logo", request.serverUrl + "/static/images/logo-" + str(partner, "partner_id") + ".png");
        reply.addProperty("isRenewPermission", AccountApi.setting(store, user,
                "Broadband".equals(serviceType) ? "renewPermissionBroadband" : "renewPermissionCable"));
        if (partner.has("get_paid_fields_cable")) {
            reply.add("default_fields_for_get_paid", partner.get("get_paid_fields_cable").deepCopy());
        }
        if (partner.has("get_paid_fields_broadband")) {
            reply.add("default_fields_for_get_paid_broadband", partner.get("get_paid_fields_broadband").deepCopy());
        }
        return reply;
    }

    private static Object getPaid(PartnerApiServer.Request request) {
        return getPaidReply(request, SubscriberApi.visible(request), false);
    }

    private static Object getPaidNew(PartnerApiServer.Request request) {
        String filter = request.get("filter");
        String search = request.get("search").trim();
        String today = DataStore.today();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject subscriber : SubscriberApi.visible(request)) {
            if (!SubscriberApi.matches(subscriber, search)) {
                continue;
            }
            boolean keep = true;
            if ("expiring_today".equals(filter) || "expiring_tomorrow".equals(filter)) {
                String day = "expiring_today".equals(filter) ? today : tomorrow;
                keep = false;
                for (JsonObject connection : SubscriberApi.connections(subscriber)) {
                    keep |= day.equals(str(connection, "end_date"));
                }
            } else if ("unpaid".equals(filter)) {
                keep = SubscriberApi.balance(subscriber) > 0.004;
            }
            if (keep) {
                found.add(subscriber);
            }
        }
        return getPaidReply(request, found, true);
    }

    private static Object updatePayment(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject subscriber = SubscriberApi.findSubscriber(request);
        if (subscriber == null) {
            return fail("Customer not found");
        }
        JsonObject user = AccountApi.user(store, request.get("uid"));
        if (user == null || !str(AccountApi.partnerOf(store, user), "partner_id").equals(str(subscriber, "partner_id"))) {
            return fail("You are not allowed to collect payments for this customer");
        }
        String receipt = request.get("transactionId").trim();
        JsonObject existing = store.find("transactions", "transactionID", receipt);
        if (existing != null && str(existing, "customer_id").equals(str(subscriber, "customer_id"))) {
            return ok("Payment already recorded with receipt number " + receipt);
        }
        double paid;
        double discount;
        try {
            paid = request.get("payable_amount").trim().isEmpty() ? 0 : Double.parseDouble(request.get("payable_amount").trim());
            discount = request.get("discount").trim().isEmpty() ? 0 : Double.parseDouble(request.get("discount").trim());
        } catch (NumberFormatException e) {
            return fail("Please enter a valid amount");
        }
        if (paid < 0 || discount < 0 || paid + discount <= 0) {
            return fail("Please enter a valid amount");
        }
        if (discount > 0 && !"1".equals(AccountApi.setting(store, user, "accept_get_paid_discount"))) {
            return fail("You are not allowed to give a discount");
        }
        if ("product".equals(request.get("transaction_type")) && !"1".equals(AccountApi.setting(store, user, "allow_product_transaction"))) {
            return fail("You are not allowed to record product payments");
        }
        JsonObject payment = request.body.deepCopy();
        payment.addProperty("role", AccountApi.isEmployee(user) ? AccountApi.ROLE_EMPLOYEE : AccountApi.ROLE_PARTNER);
        JsonObject transaction = record(store, subscriber, payment);
        JsonObject reply = ok("Payment of Rs " + money(paid) + " received successfully");
        reply.addProperty("receipt_no", str(transaction, "transactionID"));
        reply.addProperty("customer_id", str(subscriber, "customer_id"));
        return reply;
    }

    /**
     * Renews one connection (subscription_id) for its plan's period, starting the day after end_date; the period's
     * charge goes on the customer's bill and the connection is active again.
     */
    private static Object renew(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject subscriber = SubscriberApi.findSubscriber(request);
        if (subscriber == null) {
            return fail("Customer not found");
        }
        JsonObject user = AccountApi.user(store, request.get("uid"));
        String permission = "Broadband".equals(str(subscriber, "service_type")) ? "renewPermissionBroadband" : "renewPermissionCable";
        if (user == null || !"1".equals(AccountApi.setting(store, user, permission))) {
            return fail("You are not allowed to renew this connection");
        }
        JsonObject connection = null;
        for (JsonObject candidate : SubscriberApi.connections(subscriber)) {
            if (str(candidate, "subscription_id").equals(request.get("subscription_id"))) {
                connection = candidate;
            }
        }
        if (connection == null && SubscriberApi.connections(subscriber).size() == 1) {
            connection = SubscriberApi.connections(subscriber).get(0);
        }
        if (connection == null) {
            return fail("Please select a connection to renew");
        }
        String from = parseDate(request.get("end_date"));
        if (from.isEmpty()) {
            from = str(connection, "end_date");
        }
        JsonObject plan = SubscriberApi.plan(store, str(connection, "plan_id"));
        int months = (int) Math.max(1, num(connection, "period"));
        LocalDate start = LocalDate.parse(from).plusDays(1);
        LocalDate end = start.plusMonths(months).minusDays(1);
        double amount = SubscriberApi.monthly(plan) * months;
        connection.addProperty("start_date", start.toString());
        connection.addProperty("end_date", end.toString());
        connection.addProperty("status", "1");
        subscriber.addProperty("churn_date", "");
        SubscriberApi.addToBalance(subscriber, amount);
        subscriber.addProperty("receive_amount", "0.00");
        JsonObject renewal = new JsonObject();
        renewal.addProperty("customer_id", str(subscriber, "customer_id"));
        renewal.addProperty("partner_id", str(subscriber, "partner_id"));
        renewal.addProperty("subscription_id", str(connection, "subscription_id"));
        renewal.addProperty("plan_id", str(connection, "plan_id"));
        renewal.addProperty("start_date", start.toString());
        renewal.addProperty("end_date", end.toString());
        renewal.addProperty("amount", money(amount));
        renewal.addProperty("uid", str(user, "uid"));
        renewal.addProperty("date", DataStore.now());
        store.list("renewals").add(renewal);
        return ok("Connection renewed till " + end + ". Rs " + money(amount) + " added to the bill");
    }

    private static Object paymentLink(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject subscriber = SubscriberApi.findSubscriber(request);
        if (subscriber == null) {
            return fail("Customer not found");
        }
        double balance = SubscriberApi.balance(subscriber);
        if (balance <= 0.004) {
            return fail("This customer has no dues");
        }
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        JsonObject link = new JsonObject();
        link.addProperty("code", code);
        link.addProperty("customer_id", str(subscriber, "customer_id"));
        link.addProperty("amount", money(balance));
        link.addProperty("uid", request.get("user_id"));
        link.addProperty("created_on", DataStore.now());
        store.list("paymentLinks").add(link);
        JsonObject data = new JsonObject();
        data.addProperty("url", request.serverUrl + "/static/pay/" + code);
        data.addProperty("success", "1");
        JsonObject reply = ok("Payment link created");
        reply.add("responseData", data);
        return reply;
    }

    /** The page a payment link opens. */
    static String paymentPage(DataStore store, String code) {
        JsonObject link = store.find("paymentLinks", "code", code);
        if (link == null) {
            return null;
        }
        JsonObject subscriber = store.find("subscribers", "customer_id", str(link, "customer_id"));
        JsonObject partner = store.find("partners", "partner_id", str(subscriber, "partner_id"));
        return "<html><body><h2>" + str(partner, "network_name") + "</h2><p>Customer " + str(subscriber, "name") + " ("
                + str(subscriber, "customer_id") + ")</p><p>Amount due: Rs " + money(SubscriberApi.balance(subscriber))
                + "</p></body></html>";
    }

    private static JsonObject historyItem(JsonObject transaction) {
        JsonObject item = new JsonObject();
        item.addProperty("customer_id", str(transaction, "customer_id"));
        item.addProperty("transactionID", str(transaction, "transactionID"));
        item.addProperty("transaction_amount", str(transaction, "amount"));
        item.addProperty("service_type", str(transaction, "service_type"));
        item.addProperty("mode", str(transaction, "mode"));
        return item;
    }

    private static Object transactions(PartnerApiServer.Request request, String search) {
        DataStore store = request.store;
        List<String> customers = new ArrayList<>();
        for (JsonObject subscriber : SubscriberApi.visible(request)) {
            customers.add(str(subscriber, "customer_id"));
        }
        List<JsonObject> found = store.all("transactions", t -> customers.contains(str(t, "customer_id"))
                && (search.isEmpty() || DataStore.contains(str(t, "transactionID"), search)
                || SubscriberApi.matches(store.find("subscribers", "customer_id", str(t, "customer_id")), search)));
        found.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject transaction : found) {
            items.add(historyItem(transaction));
        }
        JsonObject reply = ok(items.isEmpty() ? "No transaction found" : "Transactions");
        DataStore.page(reply, "data", items, request.body);
        reply.addProperty("transactionCount", String.valueOf(items.size()));
        return reply;
    }

    private static Object transactionHistory(PartnerApiServer.Request request) {
        return transactions(request, "");
    }

    private static Object transactionSearch(PartnerApiServer.Request request) {
        return transactions(request, request.get("customer_id").trim());
    }

    private static Object transactionDetail(PartnerApiServer.Request request) {
        DataStore store = request.store;
        JsonObject transaction = store.find("transactions", "transactionID", request.get("transactionID").trim());
        if (transaction == null) {
            return fail("Transaction not found");
        }
        JsonObject subscriber = store.find("subscribers", "customer_id", str(transaction, "customer_id"));
        List<JsonObject> connections = SubscriberApi.connections(subscriber);
        JsonObject first = connections.isEmpty() ? new JsonObject() : connections.get(0);
        JsonObject receiver = AccountApi.user(store, str(transaction, "received_by"));
        JsonObject reply = ok("Transaction detail");
        reply.addProperty("transactionID", str(transaction, "transactionID"));
        reply.addProperty("Transactiondate", str(transaction, "date"));
        reply.addProperty("transaction_amount", str(transaction, "amount"));
        reply.addProperty("mode", str(transaction, "mode"));
        reply.addProperty("service_type", str(transaction, "service_type"));
        reply.addProperty("customer_id", str(subscriber, "customer_id"));
        reply.addProperty("customer_name", str(subscriber, "name"));
        reply.addProperty("name", str(subscriber, "user_name").isEmpty() ? str(subscriber, "name") : str(subscriber, "user_name"));
        reply.addProperty("mobile", str(subscriber, "mobile"));
        reply.addProperty("customer_address", str(subscriber, "address"));
        reply.addProperty("noofConnection", String.valueOf(connections.size()));
        reply.addProperty("plan_name", SubscriberApi.planNames(store, subscriber));
        reply.addProperty("setup_box", str(first, "stb_no"));
        reply.addProperty("vcno", str(first, "vc_no"));
        reply.addProperty("ip_address", str(first, "ip_address"));
        reply.addProperty("caf_no", str(first, "caf_no"));
        reply.addProperty("employee_id", str(receiver, "employee_id"));
        reply.addProperty("role_type", AccountApi.isEmployee(receiver) ? "Employee" : "Partner");
        JsonObject last = new JsonObject();
        last.addProperty("transaction_type", str(transaction, "transaction_type"));
        last.addProperty("received_by_name", str(receiver, "name"));
        reply.add("lastTransaction", last);
        return reply;
    }

    private static Object customerTransactions(PartnerApiServer.Request request) {
        DataStore store = request.store;
        String customerId = request.get("customer_id").trim();
        if (store.find("subscribers", "customer_id", customerId) == null) {
            return fail("Customer not found");
        }
        List<JsonObject> found = store.all("transactions", t -> str(t, "customer_id").equals(customerId));
        found.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject transaction : found) {
            JsonObject item = new JsonObject();
            item.addProperty("date", str(transaction, "date"));
            item.addProperty("mode", str(transaction, "mode"));
            item.addProperty("transactionID", str(transaction, "transactionID"));
            item.addProperty("transaction_amount", str(transaction, "amount"));
            items.add(item);
        }
        JsonObject reply = ok(items.isEmpty() ? "No transaction found" : "Transactions");
        DataStore.page(reply, "data", items, request.body);
        return reply;
    }

    /** Answers where the receipt's PDF is; the PDF itself is made from the transaction when fetched. */
    private static Object receipt(PartnerApiServer.Request request) {
        JsonObject transaction = request.store.find("transactions", "transactionID", request.rest.trim());
        if (transaction == null || !request.get("customer_id").isEmpty() && !request.get("customer_id").equals(str(transaction, "customer_id"))) {
            return fail("Receipt not found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", request.serverUrl + "/static/receipts/" + str(transaction, "transactionID") + ".pdf");
        data.add("list", new JsonArray());
        JsonObject reply = ok("Receipt");
        reply.add("data", data);
        return reply;
    }

    /** A one-page PDF receipt of a transaction, or null when there is none. */
    static byte[] receiptPdf(DataStore store, String transactionId) {
        JsonObject transaction = store.find("transactions", "transactionID", transactionId);
        if (transaction == null) {
            return null;
        }
        JsonObject subscriber = store.find("subscribers", "customer_id", str(transaction, "customer_id"));
        JsonObject partner = store.find("partners", "partner_id", str(transaction, "partner_id"));
        JsonObject receiver = AccountApi.user(store, str(transaction, "received_by"));
        String gst = "Broadband".equals(str(transaction, "service_type")) ? str(partner, "broadband_gst_no") : str(partner, "cable_gst_no");
        List<String> lines = new ArrayList<>();
        lines.add(str(partner, "network_name"));
        lines.add(str(partner, "network_address"));
        lines.add("Phone: " + str(partner, "network_mobile") + (gst.isEmpty() ? "" : "   GSTIN: " + gst));
        lines.add("");
        lines.add("PAYMENT RECEIPT");
        lines.add("");
        lines.add("Receipt No:      " + str(transaction, "transactionID"));
        lines.add("Date:            " + str(transaction, "date"));
        lines.add("Customer ID:     " + str(subscriber, "customer_id"));
        lines.add("Customer Name:   " + str(subscriber, "name"));
        lines.add("Address:         " + str(subscriber, "address"));
        lines.add("Mobile:          " + str(subscriber, "mobile"));
        lines.add("Service:         " + str(transaction, "service_type") + " (" + SubscriberApi.planNames(store, subscriber) + ")");
        lines.add("Amount Paid:     Rs " + str(transaction, "amount"));
        if (num(transaction, "discount") > 0) {
            lines.add("Discount:        Rs " + str(transaction, "discount"));
        }
        lines.add("Payment Mode:    " + str(transaction, "payment_method") + " (" + str(transaction, "mode") + ")");
        if (!str(transaction, "balance_after").isEmpty()) {
            lines.add("Balance After:   Rs " + str(transaction, "balance_after"));
        }
        lines.add("Received By:     " + str(receiver, "name"));
        lines.add("");
        lines.add("Thank you for your payment.");
        return pdf(lines);
    }

    /** A minimal valid one-page A5-like PDF with the lines in Courier. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 40 560 Td 14 TL\n");
        for (String line : lines) {
            String safe = line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            text.append('(').append(safe).append(") Tj T*\n");
        }
        text.append("ET\n");
        String stream = text.toString();
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 595] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + stream.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + stream + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, "xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n" + xref
                + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
