// Stand-in for the analytics collector's snapshot endpoint that the vendored SDK's snapshot module
// sends to (AppConnectSnapshotService).
package divvyserver;

import java.nio.charset.StandardCharsets;

/**
 * POST api/screen-tracking/capture/ANDROID/{filename}, multipart/form-data with the image as its
 * file part: the collector keeps the part's bytes under the file name (ServerState.snapshots) and
 * answers {"success": true} (CollectSnapshotsResponseModel). A request without the SDK key is
 * refused (401); one without a file part gets the error that the SDK's BaseResponseModel reads.
 */
public class CollectorSnapshotOps {

    private final ServerState state;

    public CollectorSnapshotOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.register("api/screen-tracking/capture/ANDROID", "*", this::capture);
    }

    private Reply capture(Request r) {
        if (!"POST".equals(r.method) || r.headers.getOrDefault("x-appconnect-sdk-key", "").isEmpty())
            return Reply.status(401);
        byte[] file = filePart(r.bytes, r.headers.getOrDefault("content-type", ""));
        if (file == null)
            return Reply.json(Json.obj("success", false, "error", Json.obj("errorId", 400, "errorMessage", "file is required")));
        state.snapshots.put(r.op, file);
        return Reply.json(Json.obj("success", true));
    }

    /** The content of the first part that has a file name, or null. */
    private static byte[] filePart(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/") || b < 0)
            return null;
        String delimiter = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int at = text.indexOf(delimiter); at >= 0; ) {
            int headersEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf("\r\n" + delimiter, at + delimiter.length());
            if (headersEnd < 0 || next < 0 || headersEnd > next)
                return null;
            if (text.substring(at, headersEnd).contains("filename="))
                return text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            at = next + 2;
        }
        return null;
    }
}
