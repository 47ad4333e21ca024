package gateway;

import com.google.gson.JsonObject;

final class IinService implements Gateway.Api {

    @Override
    public Gateway.Reply handle(Gateway.Request request, JsonObject state) {
        return Gateway.Reply.notFound();
    }
}
