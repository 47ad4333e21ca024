// Part of the gateway stand-in (stubs/gateway): it replaces servers that can't be had here; see Gateway.java and the README.
package gateway;

import static gateway.MerchantApi.luhn;
import static gateway.MerchantApi.now;
import static gateway.MerchantApi.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The payment gateway (Application_Constants.PAYMENT_URL + "process"): one JSON endpoint, the
 * "action" field choosing what it does. Card actions answer "success" (BatchListActivity and
 * BluetoothMainActivity compare it); reports and receipts answer "Successful" (CardReportsActivity,
 * SendReceiptActivity).
 */
final class PaymentApi implements Gateway.Api {

    @Override
    public Gateway.Reply handle(Gateway.Request request, JsonObject state) {
        if (!request.path.equals("/process")) {
            return Gateway.Reply.notFound();
        }
        if (MerchantApi.user(state, request.get("username"), request.get("password")) == null) {
            return Gateway.Reply.json(reply("Failed", "Invalid username or password"));
        }
        String action = request.get("action");
        switch (action) {
            case "getTransaction":
                return transactions(request, state);
            case "1":
            case "4":
                return sale(request, state, action.equals("1") ? "Approved" : "PreAuth");
            case "5":
                return change(request, state, "PreAuth", "Approved", "captured");
            case "9":
                return change(request, state, "PreAuth", "Voided", "voided");
            case "2":
                return change(request, state, "Approved", "Refunded", "refunded");
            case "receiptBySMS":
                return receipt(request, state, "SMS", request.get("customerPhone"));
            case "receiptByEmail":
                return receipt(request, state, "e-mail", request.get("customerEmail"));
            default:
                return Gateway.Reply.json(reply("Failed", "Unknown action: " + action));
        }
    }

    private static String merchantId(JsonObject state) {
        return state.getAsJsonObject("merchant").get("id").getAsString();
    }

    /** The merchant's transaction with this hash_id, or null. */
    private static JsonObject find(JsonObject state, String hashId) {
        for (JsonElement element : state.getAsJsonArray("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            if (transaction.get("hash_id").getAsString().equals(hashId)
                    && transaction.get("merchant_id").getAsString().equals(merchantId(state))) {
                return transaction;
            }
        }
        return null;
    }

    /** getTransaction: the merchant's card transactions processed on or after "date" (yyyy-MM-dd). */
    private Gateway.Reply transactions(Gateway.Request request, JsonObject state) {
        String date = request.get("date");
        JsonArray data = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            if (transaction.get("merchant_id").getAsString().equals(merchantId(state))
                    && transaction.get("mode_of_payment").getAsString().equals("card")
                    && transaction.get("process_date").getAsString().compareTo(date) >= 0) {
                data.add(transaction.deepCopy());
            }
        }
        JsonObject reply = reply("Successful", data.size() + " transactions since " + date);
        reply.add("data", data);
        return Gateway.Reply.json(reply);
    }

    /**
     * Sale (status Approved) or pre-auth (PreAuth) of a keyed card (cc_number, exp_month, exp_year)
     * or of a card-reader trade (tradeData). A card failing the Luhn check or past its expiry month
     * is recorded as Declined.
     */
    private Gateway.Reply sale(Gateway.Request request, JsonObject state, String status) {
        String pan, yymm;
        if (!request.get("tradeData").isEmpty()) {
            // length + maskedPAN, length + track data (hex of the ASCII track 2 "PAN=YYMM..."), ...
            String[] fields = tlvFields(request.get("tradeData"), 2);
            String track = new String(hex(fields[1]), StandardCharsets.US_ASCII);
            pan = track.substring(0, track.indexOf('='));
            yymm = track.substring(track.indexOf('=') + 1, track.indexOf('=') + 5);
        } else {
            pan = request.get("cc_number").replace(" ", "");
            String year = request.get("exp_year"), month = request.get("exp_month");
            yymm = (year.length() < 2 ? "" : year.substring(year.length() - 2)) + (month.length() == 1 ? "0" : "") + month;
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.get("amount"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return Gateway.Reply.json(reply("Failed", "Invalid amount"));
        }
        String reason = null;
        if (!pan.matches("\\d{12,19}") || !luhn(pan)) {
            reason = "invalid card number";
        } else if (yymm.compareTo(new SimpleDateFormat("yyMM").format(Calendar.getInstance().getTime())) < 0) {
            reason = "card expired";
        }
        JsonArray transactions = state.getAsJsonArray("transactions");
        int id = 0;
        for (JsonElement element : transactions) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
        }
        id++;
        JsonObject transaction = new JsonObject();
        transaction.addProperty("id", String.valueOf(id));
        transaction.addProperty("hash_id", String.format("TXN%07d", id));
        transaction.addProperty("merchant_id", merchantId(state));
        transaction.addProperty("process_date", now());
        transaction.addProperty("fname", request.get("fname"));
        transaction.addProperty("lname", request.get("lname"));
        transaction.addProperty("email", request.get("email"));
        transaction.addProperty("contact_no", request.get("phone"));
        transaction.addProperty("product", request.get("product"));
        transaction.addProperty("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        transaction.addProperty("card_no", "XXXXXXXXXXXX" + pan.substring(Math.max(0, pan.length() - 4)));
        transaction.addProperty("card_type", cardType(pan));
        transaction.addProperty("mode_of_payment", "card");
        transaction.addProperty("status", reason == null ? status : "Declined");
        transactions.add(transaction);
        String what = status.equals("Approved") ? "Sale" : "Pre-auth";
        if (reason != null) {
            return Gateway.Reply.json(reply("Declined", what + " declined: " + reason));
        }
        return Gateway.Reply.json(reply("success", what + " approved: " + transaction.get("hash_id").getAsString()));
    }

    /** Capture, void or refund of transactionId: allowed only from the status "from". */
    private Gateway.Reply change(Gateway.Request request, JsonObject state, String from, String to, String done) {
        JsonObject transaction = find(state, request.get("transactionId"));
        if (transaction == null) {
            return Gateway.Reply.json(reply("Failed", "Transaction not found"));
        }
        String status = transaction.get("status").getAsString();
        if (!status.equals(from)) {
            return Gateway.Reply.json(reply("Failed", "Transaction " + transaction.get("hash_id").getAsString() + " is " + status + " and can't be " + done));
        }
        transaction.addProperty("status", to);
        return Gateway.Reply.json(reply("success", "Transaction " + transaction.get("hash_id").getAsString() + " " + done));
    }

    /** receiptBySMS / receiptByEmail: records the receipt of an existing transaction as sent. */
    private Gateway.Reply receipt(Gateway.Request request, JsonObject state, String by, String to) {
        String hashId = request.get("transactionId");
        if (find(state, hashId) == null) {
            return Gateway.Reply.json(reply("Failed", "Transaction not found"));
        }
        if (to.isEmpty()) {
            return Gateway.Reply.json(reply("Failed", "No " + by + " address given"));
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("transactionId", hashId);
        receipt.addProperty("by", by);
        receipt.addProperty("to", to);
        receipt.addProperty("sent", now());
        state.getAsJsonArray("receipts").add(receipt);
        return Gateway.Reply.json(reply("Successful", "Receipt for " + hashId + " sent by " + by + " to " + to));
    }

    /** The first count values of a string of hex BER length + value fields. */
    private static String[] tlvFields(String data, int count) {
        String[] fields = new String[count];
        int at = 0;
        for (int i = 0; i < count; i++) {
            int length = Integer.parseInt(data.substring(at, at + 2), 16);
            at += 2;
            if (length > 0x80) {
                int bytes = length - 0x80;
                length = Integer.parseInt(data.substring(at, at + 2 * bytes), 16);
                at += 2 * bytes;
            }
            fields[i] = data.substring(at, at + 2 * length);
            at += 2 * length;
        }
        return fields;
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String cardType(String pan) {
        switch (pan.isEmpty() ? ' ' : pan.charAt(0)) {
            case '3':
                return "Amex";
            case '4':
                return "Visa";
            case '5':
                return "MasterCard";
            case '6':
                return "Discover";
            default:
                return "Card";
        }
    }
}
