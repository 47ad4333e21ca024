// Part of the gateway stand-in (stubs/gateway): it replaces servers that can't be had here; see Gateway.java and the README.
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** The merchant API (Application_Constants.BaseURL): one endpoint per path under /api/. */
final class MerchantApi implements Gateway.Api {

    static final String BASE_URL = "http://api.velderix.example/api/";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Every endpoint below reads and changes only the in-memory state seeded at start, and nothing
     * writes it back to seed.json. Users, transactions, invoices, customers and cash collections
     * added here are gone when the process ends, unlike a server with its own storage.
     */
    @Override
    public Gateway.Reply handle(Gateway.Request request, JsonObject state) {
        if (request.path.startsWith("/api/receipts/")) {
            return receipt(request, state);
        }
        String endpoint = request.path.substring(request.path.lastIndexOf('/') + 1);
        switch (endpoint) {
            case "login":
                return login(request, state);
            case "show_user":
                return showUser(request, state);
            case "add_user":
                return addUser(request, state);
            case "delete_user":
                return deleteUser(request, state);
            case "update_profile":
                return updateProfile(request, state);
            case "request_api":
                return requestApi(request, state);
            case "fees_details":
                return feesDetails(request, state);
            case "virtual_terminal":
                return virtualTerminal(request, state);
            case "cim":
                return cim(request, state);
            case "generate_invoice":
                return generateInvoice(request, state);
            case "addCustomer":
                return addCustomer(request, state);
            case "archives_transaction":
                return archives(request, state);
            case "statement_transaction":
                return statement(request, state);
            default:
                return Gateway.Reply.notFound();
        }
    }

    /** A user of the merchant whose username (the e-mail) and password match, or null. */
    static JsonObject user(JsonObject state, String username, String password) {
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equalsIgnoreCase(username)
                    && user.get("password").getAsString().equals(password)) {
                return user;
            }
        }
        return null;
    }

    /** The object in the array whose "id" is the given one, or null. */
    static JsonObject byId(JsonArray array, String id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the highest "id" in the array. */
    static int nextId(JsonArray array) {
        int max = 0;
        for (JsonElement element : array) {
            max = Math.max(max, element.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** Luhn check digit rule: doubling every second digit from the right, the sum ends in 0. */
    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 - (digit > 4 ? 9 : 0);
        }
        return sum % 10 == 0;
    }

    /** ABA routing number rule: nine digits whose 3-7-1 weighted sum ends in 0. */
    static boolean routing(String number) {
        if (!number.matches("\\d{9}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += (number.charAt(i) - '0') * new int[]{3, 7, 1}[i % 3];
        }
        return sum % 10 == 0;
    }

    static String masked(String number) {
        return number.length() < 4 ? "" : "XXXXXXXXXXXX" + number.substring(number.length() - 4);
    }

    /** A money amount ("" counts as 0); null when it is not a number. */
    static Double amount(String text) {
        try {
            return text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double cents(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String hex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        StringBuilder text = new StringBuilder();
        for (byte b : random) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    static JsonObject reply(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static Gateway.Reply failed(String message) {
        return Gateway.Reply.json(reply("Failed", message));
    }

    private static Gateway.Reply success(String message, JsonElement data) {
        JsonObject reply = reply("Success", message);
        reply.add("data", data);
        return Gateway.Reply.json(reply);
    }

    private static JsonObject copy(Gateway.Request request, String... names) {
        JsonObject object = new JsonObject();
        for (String name : names) {
            object.addProperty(name, request.get(name));
        }
        return object;
    }

    private Gateway.Reply login(Gateway.Request request, JsonObject state) {
        JsonObject user = user(state, request.get("username"), request.get("password"));
        if (user == null) {
            return Gateway.Reply.json(reply("Failed", "Invalid username or password"));
        }
        JsonObject data = user.deepCopy();
        data.remove("password");
        JsonObject reply = reply("Success", "Login successful");
        reply.add("data", data);
        reply.addProperty("cashDiscount", state.getAsJsonObject("merchant").get("cashDiscount").getAsString());
        return Gateway.Reply.json(reply);
    }

    private Gateway.Reply showUser(Gateway.Request request, JsonObject state) {
        if (byId(state.getAsJsonArray("users"), request.get("userid")) == null) {
            return failed("Invalid user");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String name : new String[]{"id", "fname", "lname", "contact", "email", "status"}) {
                row.add(name, user.get(name));
            }
            rows.add(row);
        }
        return success("Users", rows);
    }

    private Gateway.Reply addUser(Gateway.Request request, JsonObject state) {
        JsonArray users = state.getAsJsonArray("users");
        if (byId(users, request.get("userid")) == null) {
            return failed("Invalid user");
        }
        for (JsonElement element : users) {
            if (element.getAsJsonObject().get("username").getAsString().equalsIgnoreCase(request.get("username"))) {
                return failed("Username already exists");
            }
        }
        JsonObject user = copy(request, "fname", "lname", "email", "phone", "username",
                "is_admin", "is_billing", "is_report", "is_tech");
        user.addProperty("id", String.valueOf(nextId(users)));
        user.addProperty("contact", request.get("phone"));
        user.addProperty("password", request.get("auth"));
        user.addProperty("type", request.get("is_admin").equals("1") ? "admin" : "user");
        user.addProperty("status", "Active");
        users.add(user);
        return Gateway.Reply.json(reply("Success", "User added successfully"));
    }

    private Gateway.Reply deleteUser(Gateway.Request request, JsonObject state) {
        JsonArray users = state.getAsJsonArray("users");
        JsonObject user = byId(users, request.get("user_id"));
        if (user == null) {
            return failed("User not found");
        }
        users.remove(user);
        return Gateway.Reply.json(reply("Success", "User deleted successfully"));
    }

    private Gateway.Reply updateProfile(Gateway.Request request, JsonObject state) {
        JsonObject user = byId(state.getAsJsonArray("users"), request.get("userid"));
        if (user == null || !user.get("password").getAsString().equals(request.get("oldpass"))) {
            return failed("Current password is incorrect");
        }
        user.addProperty("password", request.get("newpass"));
        return Gateway.Reply.json(reply("Success", "Password updated successfully"));
    }

    private Gateway.Reply requestApi(Gateway.Request request, JsonObject state) {
        JsonObject user = byId(state.getAsJsonArray("users"), request.get("userid"));
        if (user == null || !user.get("password").getAsString().equals(request.get("password"))) {
            return failed("Invalid password");
        }
        // The key is 32 random hex digits (16 bytes), stored in "api_keys" under the user's id, so
        // a later request for the same user replaces the earlier key.
        String key = hex(16);
        state.getAsJsonObject("api_keys").addProperty(user.get("id").getAsString(), key);
        return success("API key generated", new JsonPrimitive(key));
    }

    private Gateway.Reply feesDetails(Gateway.Request request, JsonObject state) {
        if (byId(state.getAsJsonArray("users"), request.get("userid")) == null) {
            return failed("Invalid user");
        }
        JsonArray data = new JsonArray();
        data.add(state.getAsJsonObject("fees"));
        return success("Fee details", data);
    }

    /** Records the charge in "transactions": a card passing the Luhn rule or a valid routing number is approved. */
    private Gateway.Reply virtualTerminal(Gateway.Request request, JsonObject state) {
        if (byId(state.getAsJsonArray("users"), request.get("userid")) == null) {
            return failed("Invalid user");
        }
        Double amount = amount(request.get("amount"));
        if (amount == null || amount <= 0) {
            return failed("Invalid amount");
        }
        boolean card = request.get("pay_mode").equals("0");
        // In this stub a card is approved whenever its number passes the Luhn check, and an ACH
        // payment whenever its routing number passes the ABA check. No issuer or bank is asked,
        // and the expiry month and year, if sent, are not read.
        boolean approved = card ? luhn(request.get("cc_number")) : routing(request.get("routing_number"));
        JsonArray transactions = state.getAsJsonArray("transactions");
        int id = nextId(transactions);
        JsonObject transaction = copy(request, "fname", "lname", "email", "product", "address", "city", "state", "country");
        transaction.addProperty("id", String.valueOf(id));
        transaction.addProperty("hash_id", String.format("TXN%07d", id));
        transaction.addProperty("merchant_id", state.getAsJsonObject("merchant").get("id").getAsString());
        transaction.addProperty("process_date", now());
        transaction.addProperty("contact_no", request.get("phone"));
        transaction.addProperty("zip", request.get("pincode"));
        transaction.addProperty("amount", money(amount));
        transaction.addProperty("card_no", card ? masked(request.get("cc_number")) : "");
        transaction.addProperty("card_type", card ? request.get("ctype") : "");
        transaction.addProperty("mode_of_payment", card ? "card" : "ach");
        transaction.addProperty("bank", card ? request.get("issuing_bank") : request.get("bank_name"));
        transaction.addProperty("account_name", card ? request.get("name_on_card") : request.get("acct_name"));
        if (!card) {
            transaction.addProperty("routing_number", request.get("routing_number"));
            transaction.addProperty("account_number", masked(request.get("account_number")));
            transaction.addProperty("cheque_number", request.get("cheque_number"));
        }
        transaction.addProperty("status", approved ? "Approved" : "Declined");
        // The bank reference is "BNK" plus ten random upper-case hex digits made here, not a
        // reference returned by any bank.
        transaction.addProperty("bank_ref", approved ? "BNK" + hex(5).toUpperCase(Locale.US) : "");
        transaction.addProperty("status_message", approved ? "Transaction approved"
                : card ? "Declined: invalid card number" : "Declined: invalid routing number");
        transactions.add(transaction);

        JsonObject data = new JsonObject();
        data.add("transaction_id", transaction.get("hash_id"));
        data.add("bank_transaction_id", transaction.get("bank_ref"));
        data.add("status", transaction.get("status"));
        data.add("report", transaction.get("status_message"));
        data.addProperty("customer_email", request.get("email"));
        return success(transaction.get("status_message").getAsString(), data);
    }

    private Gateway.Reply cim(Gateway.Request request, JsonObject state) {
        if (byId(state.getAsJsonArray("users"), request.get("userid")) == null) {
            return failed("Invalid user");
        }
        // A customer profile needs only a card number that passes the Luhn check; no issuer
        // verifies the card in this stub, and only its last four digits are kept, masked.
        if (!luhn(request.get("cc_number"))) {
            return failed("Invalid card number");
        }
        JsonArray customers = state.getAsJsonArray("customers");
        JsonObject customer = copy(request, "recurring_type", "recurring_day", "fname", "lname", "address", "city",
                "state", "country", "pincode", "phone", "email", "product", "amount", "pay_mode", "exp_month",
                "exp_year", "ctype", "name_on_card", "issuing_bank");
        customer.addProperty("id", String.valueOf(nextId(customers)));
        customer.addProperty("merchant_id", state.getAsJsonObject("merchant").get("id").getAsString());
        customer.addProperty("card_no", masked(request.get("cc_number")));
        customer.addProperty("created", now());
        customers.add(customer);
        return Gateway.Reply.json(reply("Success", "Customer created successfully"));
    }

    /** Stores the invoice with its rows; total = sum of (quantity * price - discount + tax) - other discount + shipping. */
    private Gateway.Reply generateInvoice(Gateway.Request request, JsonObject state) {
        JsonArray invoices = state.getAsJsonArray("invoices");
        String number = request.get("invoice_number");
        if (number.isEmpty()) {
            return failed("Enter invoice number");
        }
        for (JsonElement element : invoices) {
            if (element.getAsJsonObject().get("invoice_number").getAsString().equals(number)) {
                return failed("Invoice number already exists");
            }
        }
        int count = Integer.parseInt("0" + request.get("total_rows"));
        if (count == 0) {
            return failed("Add at least one item");
        }
        JsonArray rows = new JsonArray();
        double total = 0;
        for (int i = 0; i < count; i++) {
            JsonObject row = new JsonObject();
            for (String name : new String[]{"item_name", "item_detail", "qantity", "discount", "price", "tax"}) {
                row.addProperty(name, request.get(name + "_" + i));
            }
            Double quantity = amount(request.get("qantity_" + i)), price = amount(request.get("price_" + i));
            Double discount = amount(request.get("discount_" + i)), tax = amount(request.get("tax_" + i));
            if (quantity == null || price == null || discount == null || tax == null) {
                return failed("Invalid amount in item " + (i + 1));
            }
            double line = cents(quantity * price - discount + tax);
            row.addProperty("item_total", money(line));
            rows.add(row);
            total += line;
        }
        Double discount = amount(request.get("other_discount")), shipping = amount(request.get("shipping"));
        if (discount == null || shipping == null) {
            return failed("Invalid discount or shipping");
        }
        JsonObject invoice = copy(request, "invoice_number", "invoice_date", "referece", "due_date", "email", "note", "terms");
        invoice.addProperty("id", String.valueOf(nextId(invoices)));
        invoice.addProperty("other_discount", money(discount));
        invoice.addProperty("shipping", money(shipping));
        invoice.add("rows", rows);
        invoice.addProperty("total", money(cents(total - discount + shipping)));
        invoices.add(invoice);
        return Gateway.Reply.json(reply("Success", "Invoice " + number + " generated, total " + invoice.get("total").getAsString()));
    }

    /** Records a cash collection and answers with the address of its PDF receipt (served below). */
    private Gateway.Reply addCustomer(Gateway.Request request, JsonObject state) {
        Double amount = amount(request.get("transctionAmount"));
        if (amount == null || amount <= 0) {
            return Gateway.Reply.json(reply("Failed", "Invalid amount"));
        }
        JsonArray collections = state.getAsJsonArray("cash_collections");
        JsonObject collection = copy(request, "customerName", "contactNumber");
        String id = String.valueOf(nextId(collections));
        collection.addProperty("id", id);
        collection.addProperty("amount", money(amount));
        collection.addProperty("date", now());
        collections.add(collection);
        JsonObject reply = reply("Success", "Cash collected");
        // The receipt address points back to this same process under /api/receipts/, where
        // handle() sends it to receipt(), so the PDF exists only while the collection stays in
        // memory.
        reply.addProperty("pdfUrl", BASE_URL + "receipts/" + id + ".pdf");
        return Gateway.Reply.json(reply);
    }

    /** receipts/<id>.pdf: a one-page PDF receipt of the cash collection. */
    private Gateway.Reply receipt(Gateway.Request request, JsonObject state) {
        String name = request.path.substring("/api/receipts/".length());
        JsonObject collection = byId(state.getAsJsonArray("cash_collections"), name.replaceFirst("\\.pdf$", ""));
        if (collection == null) {
            return Gateway.Reply.notFound();
        }
        String text = ("Cash receipt " + collection.get("id").getAsString() + ": " + collection.get("customerName").getAsString()
                + " " + collection.get("contactNumber").getAsString() + " paid " + collection.get("amount").getAsString()
                + " on " + collection.get("date").getAsString()).replaceAll("[()\\\\]", "");
        // The receipt is a one-page PDF written out by hand with the collection's fields as its
        // only text. Parentheses and backslashes are removed from that text first so the PDF
        // string literal stays well formed.
        String stream = "BT /F1 12 Tf 50 780 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new Gateway.Reply(200, "application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private Gateway.Reply archives(Gateway.Request request, JsonObject state) {
        int month, year;
        try {
            month = Integer.parseInt(request.get("month"));
            year = Integer.parseInt(request.get("year"));
        } catch (NumberFormatException e) {
            return failed("Select month and year");
        }
        return settled(request, state, String.format("%04d-%02d-01", year, month), String.format("%04d-%02d-31", year, month));
    }

    /** daterange "d/m/yyyy - d/m/yyyy", both days included. */
    private Gateway.Reply statement(Gateway.Request request, JsonObject state) {
        SimpleDateFormat in = new SimpleDateFormat("d/M/yyyy", Locale.US);
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        in.setLenient(false);
        String[] range = request.get("daterange").split(" - ");
        try {
            return settled(request, state, out.format(in.parse(range[0].trim())), out.format(in.parse(range[1].trim())));
        } catch (ParseException | ArrayIndexOutOfBoundsException e) {
            return failed("Select start and end dates");
        }
    }

    /**
     * The settled transactions (Approved, Refunded, PartialRefund, Chargeback) processed from one day to another,
     * as fee rows with the fee schedule applied (MDR by card brand and reserve as % of the amount, the per-transaction
     * fee, the refund fee on full and partial refunds, the first chargeback fee), and their totals.
     */
    private Gateway.Reply settled(Gateway.Request request, JsonObject state, String from, String to) {
        if (byId(state.getAsJsonArray("users"), request.get("userid")) == null) {
            return failed("Invalid user");
        }
        JsonObject fees = state.getAsJsonObject("fees");
        String[] columns = {"amount", "mdr", "rr", "trans_fee", "refund_fee", "partial_refund", "cb_fee", "total_pay"};
        double[] totals = new double[columns.length];
        JsonArray rows = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            // virtualTerminal records only Approved or Declined, so Refunded, PartialRefund and
            // Chargeback rows appear here only when the seed holds such transactions; the fees
            // applied all come from the seed's "fees" object.
            String day = transaction.get("process_date").getAsString().substring(0, 10);
            String status = transaction.get("status").getAsString();
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0
                    || !Arrays.asList("Approved", "Refunded", "PartialRefund", "Chargeback").contains(status)) {
                continue;
            }
            String brand = transaction.has("card_type") ? transaction.get("card_type").getAsString().toLowerCase(Locale.US) : "";
            brand = brand.startsWith("master") ? "mastercard" : brand.equals("apex") ? "amex" : brand;
            double amount = transaction.get("amount").getAsDouble();
            double[] values = {amount,
                    cents(amount * (fees.has(brand) ? fees.get(brand).getAsDouble() : 0) / 100),
                    cents(amount * fees.get("reserve_rate").getAsDouble() / 100),
                    fees.get("transaction").getAsDouble(),
                    status.equals("Refunded") ? fees.get("refund").getAsDouble() : 0,
                    status.equals("PartialRefund") ? fees.get("refund").getAsDouble() : 0,
                    status.equals("Chargeback") ? fees.get("chargeback1").getAsDouble() : 0, 0};
            values[7] = cents(amount - values[1] - values[2] - values[3] - values[4] - values[5] - values[6]);
            JsonObject row = new JsonObject();
            row.add("id", transaction.get("id"));
            row.add("sale_id", transaction.get("hash_id"));
            row.add("merchant_id", transaction.get("merchant_id"));
            row.add("date", transaction.get("process_date"));
            row.add("fname", transaction.get("fname"));
            row.add("lname", transaction.get("lname"));
            for (int i = 0; i < columns.length; i++) {
                row.addProperty(columns[i], money(values[i]));
                totals[i] += values[i];
            }
            rows.add(row);
        }
        if (rows.size() == 0) {
            return failed("No transactions found");
        }
        JsonObject total = new JsonObject();
        String[] keys = {"Amount", "MDR", "RR", "TransFees", "RefundChanrges", "PartialRefundCharge", "Chargeback", "Totals"};
        for (int i = 0; i < keys.length; i++) {
            total.addProperty(keys[i], money(totals[i]));
        }
        JsonObject reply = reply("Success", rows.size() + " transactions");
        reply.add("data", rows);
        reply.add("total", total);
        return Gateway.Reply.json(reply);
    }
}
