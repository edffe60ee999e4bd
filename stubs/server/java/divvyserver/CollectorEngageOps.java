// Stand-in for the analytics collector's engagement endpoint that the vendored SDK reads: the
// in-app messages of a device (AppConnectInAppMessageService).
package divvyserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GET api/inapp-messages?deviceId=&sessionId=&size=&page= (AppConnectInAppMessageService): the
 * in-app messages that the collector holds (ServerState.inAppMessages, each as the SDK's InAppMessage
 * reads it), a page of size from page*size, as {"success": true, "messages": [...]}
 * (InAppMessagingResponseModel). A request without the SDK key or the device id is refused (401/400).
 */
public class CollectorEngageOps {

    private final ServerState state;

    public CollectorEngageOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.register("api", "inapp-messages", this::inAppMessages);
    }

    private Reply inAppMessages(Request r) {
        if (!"GET".equals(r.method) || r.headers.getOrDefault("x-appconnect-sdk-key", "").isEmpty())
            return Reply.status(401);
        String deviceId = r.query.getOrDefault("deviceId", "");
        if (deviceId.isEmpty())
            return Reply.json(Json.obj("success", false, "error", Json.obj("errorId", 400, "errorMessage", "deviceId is required")));
        int size = Integer.parseInt(r.query.getOrDefault("size", "20"));
        int page = Integer.parseInt(r.query.getOrDefault("page", "0"));
        List<JsonObject> messages = new ArrayList<>();
        synchronized (state.inAppMessages) {
            for (int i = page * size; i < Math.min(state.inAppMessages.size(), (page + 1) * size); i++)
                messages.add(state.inAppMessages.get(i));
        }
        return Reply.json(Json.obj("success", true, "messages", Json.array(messages)));
    }
}
