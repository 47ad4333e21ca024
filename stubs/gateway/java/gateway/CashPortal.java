// Part of the gateway stand-in (stubs/gateway): it replaces servers that can't be had here; see Gateway.java and the README.
package gateway;

import static gateway.MerchantApi.now;
import static gateway.MerchantApi.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** The cash portal (https): index.php?/mobile/add_cash_payment records a cash payment of a user. */
final class CashPortal implements Gateway.Api {

    @Override
    public Gateway.Reply handle(Gateway.Request request, JsonObject state) {
        if (!request.path.equals("/casino/index.php") || !"/mobile/add_cash_payment".equals(request.query)) {
            return Gateway.Reply.notFound();
        }
        boolean known = false;
        for (JsonElement user : state.getAsJsonArray("users")) {
            known |= user.getAsJsonObject().get("id").getAsString().equals(request.get("user_id"));
        }
        if (!known) {
            return Gateway.Reply.json(reply("failed", "Unknown user"));
        }
        if (request.get("customer_name").trim().isEmpty()) {
            return Gateway.Reply.json(reply("failed", "Customer name is required"));
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.get("cash_amount").trim());
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return Gateway.Reply.json(reply("failed", "Invalid cash amount"));
        }
        JsonArray payments = state.getAsJsonArray("cash_payments");
        JsonObject payment = new JsonObject();
        payment.addProperty("id", String.valueOf(payments.size() + 1));
        payment.addProperty("user_id", request.get("user_id"));
        payment.addProperty("customer_name", request.get("customer_name"));
        payment.addProperty("cash_amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        payment.addProperty("date", now());
        payments.add(payment);
        return Gateway.Reply.json(reply("success", "Cash payment of $" + payment.get("cash_amount").getAsString()
                + " from " + request.get("customer_name") + " added"));
    }
}
