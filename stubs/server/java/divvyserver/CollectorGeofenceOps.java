// Stand-in for the analytics collector's geofencing endpoints that the vendored SDK reads
// (AppConnectGeofenceService).
package divvyserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * GET api/geofences/nearby?latitude=&longitude=&size=: the collector's geofences
 * (ServerState.geofences) nearest to the location first, at most size of them, as
 * {"success": true, "geofences": [...]} (NearbyGeofencesResponseModel, AppConnectGeofence).
 * GET api/geofences/{geofenceId}/push-events?deviceId=&transitionType=&language=: the device's
 * transition is kept (ServerState.geofenceTransitions) and the fence's notifications are served as
 * {"success": true, "enterNotifications": [...], "exitNotifications": [...]}
 * (PushEventsByGeofenceResponseModel); an unknown fence or a request without the device id gets the
 * error that the SDK's BaseResponseModel reads. A request without the SDK key is refused (401).
 */
public class CollectorGeofenceOps {

    private final ServerState state;

    public CollectorGeofenceOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.register("api/geofences", "nearby", this::nearby);
        s.register("api/geofences/*", "push-events", this::pushEvents);
    }

    private Reply nearby(Request r) {
        if (!"GET".equals(r.method) || r.headers.getOrDefault("x-appconnect-sdk-key", "").isEmpty())
            return Reply.status(401);
        double latitude = Double.parseDouble(r.query.getOrDefault("latitude", "0"));
        double longitude = Double.parseDouble(r.query.getOrDefault("longitude", "0"));
        List<ServerState.Geofence> fences;
        synchronized (state.geofences) {
            fences = new ArrayList<>(state.geofences);
        }
        fences.sort(Comparator.comparingDouble(f -> metres(latitude, longitude, f.latitude, f.longitude)));
        List<JsonObject> out = new ArrayList<>();
        for (ServerState.Geofence f : fences.subList(0, Math.min(fences.size(), Integer.parseInt(r.query.getOrDefault("size", "20")))))
            out.add(Json.obj("geofenceId", f.id, "geofenceName", f.name, "latitude", f.latitude, "longitude", f.longitude, "radius", f.radius));
        return Reply.json(Json.obj("success", true, "geofences", Json.array(out)));
    }

    private Reply pushEvents(Request r) {
        if (!"GET".equals(r.method) || r.headers.getOrDefault("x-appconnect-sdk-key", "").isEmpty())
            return Reply.status(401);
        String[] parts = r.path.split("/");
        String id = parts[parts.length - 2];
        ServerState.Geofence fence = null;
        synchronized (state.geofences) {
            for (ServerState.Geofence f : state.geofences)
                if (f.id.equals(id))
                    fence = f;
        }
        String deviceId = r.query.getOrDefault("deviceId", "");
        if (fence == null || deviceId.isEmpty())
            return Reply.json(Json.obj("success", false, "error", fence == null
                    ? Json.obj("errorId", 404, "errorMessage", "no geofence " + id)
                    : Json.obj("errorId", 400, "errorMessage", "deviceId is required")));
        ServerState.GeofenceTransition t = new ServerState.GeofenceTransition();
        t.geofenceId = id;
        t.deviceId = deviceId;
        t.transitionType = r.query.getOrDefault("transitionType", "");
        t.language = r.query.getOrDefault("language", "");
        state.geofenceTransitions.add(t);
        return Reply.json(Json.obj("success", true, "enterNotifications", Json.array(fence.enterNotifications),
                "exitNotifications", Json.array(fence.exitNotifications)));
    }

    /** Distance on the earth's surface (haversine). */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
