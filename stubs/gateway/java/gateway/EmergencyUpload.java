// Part of the gateway stand-in (stubs/gateway): it replaces servers that can't be had here; see Gateway.java and the README.
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The emergency request (index.php?r=users-api-info/emergency-request): a multipart/form-data
 * upload whose form fields and file parts are recorded in "uploads".
 */
final class EmergencyUpload implements Gateway.Api {

    @Override
    public Gateway.Reply handle(Gateway.Request request, JsonObject state) {
        if (!"r=users-api-info/emergency-request".equals(request.query)) {
            return Gateway.Reply.notFound();
        }
        int at = request.contentType.indexOf("boundary=");
        if (!request.contentType.startsWith("multipart/form-data") || at < 0) {
            return Gateway.Reply.json(reply("false", "Expected a multipart/form-data upload"));
        }
        String boundary = "--" + request.contentType.substring(at + 9).replace("\"", "");
        JsonObject fields = new JsonObject();
        JsonObject files = new JsonObject();
        // ISO-8859-1 keeps one char per byte, so file parts keep their length.
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String headers = part.substring(0, end);
            String content = part.substring(end + 4, part.length() - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                JsonObject file = new JsonObject();
                file.addProperty("filename", fileName);
                file.addProperty("size", content.length());
                files.add(name, file);
            } else if (name != null) {
                fields.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (fields.size() == 0) {
            return Gateway.Reply.json(reply("false", "Empty emergency request"));
        }
        JsonArray uploads = state.getAsJsonArray("uploads");
        JsonObject upload = new JsonObject();
        upload.addProperty("id", String.valueOf(uploads.size() + 1));
        upload.addProperty("received", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        upload.add("fields", fields);
        upload.add("files", files);
        uploads.add(upload);
        return Gateway.Reply.json(reply("true", "Emergency request " + upload.get("id").getAsString() + " received"
                + (files.size() == 0 ? "" : " with " + files.size() + " file(s)")));
    }

    /** The value of name="..." in a part's Content-Disposition header, or null. */
    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static JsonObject reply(String result, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", result);
        reply.addProperty("Message", message);
        return reply;
    }
}
