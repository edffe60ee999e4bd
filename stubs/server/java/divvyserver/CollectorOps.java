// Stand-in for the analytics collector that the vendored SDK sends to (the endpoint that
// DivvyDriveApp hands to AppConnect.Builder.withUrl, mapped to this server by the run's hosts file).
package divvyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The SDK's Retrofit services: POST api/events/collect with {"events": [...]} (AppConnectCoreService)
 * and POST api/apm/collect with {"records": [...]} (AppConnectAPMService), each with the SDK key,
 * version and platform headers. A request without the SDK key is refused (401); a batch without its
 * list is answered as the SDK's BaseResponseModel reads an error. Kept items go to the collector
 * block of ServerState; the answer is {"success": true} (CollectEventsResponseModel).
 */
public class CollectorOps {

    private final ServerState state;

    public CollectorOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.register("api/events", "collect", r -> collect(r, "events"));
        s.register("api/apm", "collect", r -> collect(r, "records"));
    }

    private Reply collect(Request r, String listKey) {
        String key = r.headers.getOrDefault("x-appconnect-sdk-key", "");
        if (!"POST".equals(r.method) || key.isEmpty())
            return Reply.status(401);
        JsonElement list = Json.parseObject(r.body).get(listKey);
        if (list == null || !list.isJsonArray())
            return Reply.json(Json.obj("success", false, "error", Json.obj("errorId", 400, "errorMessage", listKey + " is required")));
        for (JsonElement e : (JsonArray) list) {
            ServerState.Collected c = new ServerState.Collected();
            c.item = e.getAsJsonObject();
            c.sdkKey = key;
            c.sdkVersion = r.headers.getOrDefault("x-appconnect-sdk-version", "");
            c.platform = r.headers.getOrDefault("x-appconnect-platform", "");
            (listKey.equals("events") ? state.collectedEvents : state.collectedApmRecords).add(c);
        }
        return Reply.json(Json.obj("success", true));
    }
}
