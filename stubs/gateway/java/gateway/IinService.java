// Part of the gateway stand-in (stubs/gateway): it replaces servers that can't be had here; see Gateway.java and the README.
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The IIN SOAP 1.1 service (NMFIITrxnService/NMFTrxnService/IINDETAILS): IINDETAILS with appln_id,
 * password, broker_code and iin answers, as IINDETAILSResult, the JSON text {"MapDetails":[{"Lat",
 * "Lang"}, ...]} of the IIN's locations in seed "iin". Anything else gets a soap:Fault (HTTP 500).
 */
final class IinService implements Gateway.Api {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NS = "http://tempuri.org/";

    @Override
    public Gateway.Reply handle(Gateway.Request request, JsonObject state) {
        if (!request.path.equals("/NMFIITrxnService/NMFTrxnService/IINDETAILS")) {
            return Gateway.Reply.notFound();
        }
        if (!("\"" + NS + "IINDETAILS\"").equals(request.soapAction)) {
            return fault("soap:Client", "Unknown SOAPAction " + request.soapAction);
        }
        Element method;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = child(factory.newDocumentBuilder().parse(new ByteArrayInputStream(request.body)).getDocumentElement(), ENV, "Body");
            method = body == null ? null : child(body, NS, "IINDETAILS");
        } catch (Exception e) {
            return fault("soap:Client", "Invalid SOAP request: " + e.getMessage());
        }
        if (method == null) {
            return fault("soap:Client", "No IINDETAILS request in the body");
        }
        // In this stub the credentials and each IIN's locations come only from the seed's "iin"
        // object, which nothing here changes; a credential element left out of the request gives
        // null from text() and so a soap:Client fault.
        JsonObject iin = state.getAsJsonObject("iin");
        for (String name : new String[] {"appln_id", "password", "broker_code"}) {
            if (!iin.get(name).getAsString().equals(text(method, name))) {
                return fault("soap:Client", "Invalid appln_id, password or broker_code");
            }
        }
        String number = text(method, "iin");
        JsonArray locations = iin.getAsJsonObject("locations").getAsJsonArray(number);
        if (locations == null) {
            return fault("soap:Client", "No details for IIN " + number);
        }
        JsonObject result = new JsonObject();
        result.add("MapDetails", locations.deepCopy());
        return soap(200, "<IINDETAILSResponse xmlns=\"" + NS + "\"><IINDETAILSResult>" + escape(result.toString())
                + "</IINDETAILSResult></IINDETAILSResponse>");
    }

    private static Element child(Element parent, String namespace, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && namespace.equals(n.getNamespaceURI()) && name.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    /** A parameter's text (its element in the method's namespace, as .NET clients send it), or null. */
    private static String text(Element method, String name) {
        Element element = child(method, NS, name);
        return element == null ? null : element.getTextContent();
    }

    private static Gateway.Reply fault(String code, String message) {
        return soap(500, "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message)
                + "</faultstring></soap:Fault>");
    }

    private static Gateway.Reply soap(int status, String body) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
        return new Gateway.Reply(status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
