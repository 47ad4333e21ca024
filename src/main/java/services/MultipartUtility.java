/*
 * The whole request body is built in memory first, so its exact length is known when finish sends
 * it. Calls go in this order: the constructor, any addHeaderField, addFormField and addFilePart
 * calls, then finish once. finish closes the body with the end boundary, opens the output stream,
 * after which headers can no longer change, and disconnects.
 */
package services;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Builds a multipart/form-data POST. Headers are set on the connection; the parts are collected
 * and sent by finish(), which returns the reply body.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";

    private final String boundary;
    private final String charset;
    private HttpURLConnection httpConn;
    private ByteArrayOutputStream body = new ByteArrayOutputStream();

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // The boundary is four dashes followed by the digits of the current millisecond count;
        // part contents are not checked against it.
        boundary = "----" + System.currentTimeMillis();
        URL url = new URL(requestURL);
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        // The boundary in this header and the one written before each part come from the same
        // field, so they always match.
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    public void addHeaderField(String name, String value) {
        httpConn.setRequestProperty(name, value);
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED);
        write("Content-Type: text/plain; charset=" + charset + LINE_FEED);
        // The blank line ends the part's headers; the value follows it.
        write(LINE_FEED);
        // The value is encoded in charset, and a null value writes the text "null".
        write(value + LINE_FEED);
    }

    /**
     * Adds the file's bytes as a part. A file that is not there (null or missing) adds no part.
     */
    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        if (uploadFile == null || !uploadFile.exists()) {
            return;
        }
        String fileName = uploadFile.getName();
        // Guessed from the file name's extension only, e.g. "photo.png" gives image/png; an
        // unknown extension falls back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_FEED);
        write("Content-Type: " + contentType + LINE_FEED);
        write(LINE_FEED);
        // The file is read whole into the body buffer, so memory use grows with its size; the
        // stream is closed even if the copy fails.
        InputStream inputStream = new FileInputStream(uploadFile);
        try {
            copy(inputStream, body);
        } finally {
            inputStream.close();
        }
        write(LINE_FEED);
    }

    /**
     * Sends the request and returns the reply body. A status other than 200 throws IOException.
     */
    public String finish() throws IOException {
        // The closing boundary ends with two extra dashes; no part written after it belongs to
        // this request.
        write("--" + boundary + "--" + LINE_FEED);
        try {
            // A fixed length taken from the buffered size sends a Content-Length header rather
            // than chunked data.
            httpConn.setFixedLengthStreamingMode(body.size());
            OutputStream outputStream = httpConn.getOutputStream();
            body.writeTo(outputStream);
            outputStream.close();

            // getResponseCode waits for the reply. Any code but 200, even 201, becomes an
            // IOException, so the body is read only for 200.
            int status = httpConn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned non-OK status: " + status);
            }
            InputStream inputStream = httpConn.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try {
                copy(inputStream, response);
            } finally {
                inputStream.close();
            }
            // The reply is decoded with the same charset as the request.
            return response.toString(charset);
        } finally {
            // Disconnect runs on every path, errors included, so an instance is not usable after
            // finish.
            httpConn.disconnect();
        }
    }

    /**
     * Every text piece passes through here, so headers and values share one charset; an
     * unsupported charset name throws UnsupportedEncodingException, an IOException.
     */
    private void write(String text) throws IOException {
        byte[] bytes = text.getBytes(charset);
        body.write(bytes, 0, bytes.length);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 4096-byte chunks until read returns -1, which marks the end of the stream.
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
