// Stand-in for ksoap2-android (org.ksoap2.transport.HttpTransportSE), which is not served on
// Maven Central. Posts the envelope's SOAP 1.1 request over HttpURLConnection and reads the reply
// into the envelope.
package org.ksoap2.transport;

import android.util.Log;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts the envelope's request and parses the reply back into it, as ksoap2 does; with debug set,
 * this stub writes both to the log, whereas ksoap2's HttpTransportSE keeps them in its requestDump
 * and responseDump fields instead.
 */
public class HttpTransportSE {

    private static final String TAG = "HttpTransportSE";
    private static final int TIMEOUT = 20000;

    /** When set, the request and the reply are written to the log. */
    public boolean debug;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.createRequestData();
        if (debug) {
            Log.d(TAG, "request: " + new String(request, StandardCharsets.UTF_8));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream os = conn.getOutputStream();
            os.write(request);
            os.close();

            int code = conn.getResponseCode();
            // a SOAP fault comes back with HTTP 500 and is read from the error stream
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                reply.write(buf, 0, n);
            }
            in.close();
            if (debug) {
                Log.d(TAG, "reply (HTTP " + code + "): " + reply.toString("UTF-8"));
            }
            try {
                envelope.parseResponse(new ByteArrayInputStream(reply.toByteArray()));
            } catch (IOException e) {
                if (code >= 400) {
                    throw new IOException("HTTP " + code + ": " + e.getMessage(), e);
                }
                throw e;
            }
        } finally {
            conn.disconnect();
        }
    }
}
