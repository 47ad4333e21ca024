package gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The merchant API (Application_Constants.BaseURL): one endpoint per path under /api/. */
final class MerchantApi implements Gateway.Api {

    @Override
    public Gateway.Reply handle(Gateway.Request request, JsonObject state) {
        String endpoint = request.path.substring(request.path.lastIndexOf('/') + 1);
        switch (endpoint) {
            case "login":
                return login(request, state);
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

    private static JsonObject reply(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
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
}
