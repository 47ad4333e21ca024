// Stand-in for ksoap2-android (org.ksoap2.serialization.SoapSerializationEnvelope), which is not
// served on Maven Central. Writes the SOAP 1.1 request for the SoapObject set as output and reads
// the reply body that HttpTransportSE hands back.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** With dotNet the parameters are written in the method's namespace (as .NET services expect). */
    public boolean dotNet;

    private SoapObject bodyOut;
    private Object result;
    private SoapFault fault;

    /** version: SoapEnvelope.VER11, the only one written. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The text of the result element (the first child of the response element in the body), or
     * null if the reply had none.
     */
    public Object getResponse() throws SoapFault {
        if (fault != null) {
            throw fault;
        }
        return result;
    }

    /** The request document, UTF-8 encoded. */
    public byte[] createRequestData() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV)
                .append("\" xmlns:xsi=\"").append(XSI)
                .append("\" xmlns:xsd=\"").append(XSD).append("\">");
        sb.append("<soap:Body>");
        if (bodyOut != null) {
            String tag;
            if (dotNet) {
                // default namespace: the parameter elements inherit it
                tag = bodyOut.name;
                sb.append('<').append(tag).append(" xmlns=\"").append(escape(bodyOut.namespace)).append("\">");
            } else {
                // prefixed namespace: the parameter elements stay unqualified
                tag = "n0:" + bodyOut.name;
                sb.append('<').append(tag).append(" xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
            }
            for (PropertyInfo p : bodyOut.properties) {
                sb.append('<').append(p.name);
                if (p.type == String.class) {
                    sb.append(" xsi:type=\"xsd:string\"");
                }
                if (p.value == null) {
                    sb.append(" xsi:nil=\"true\"/>");
                } else {
                    sb.append('>').append(escape(p.value.toString())).append("</").append(p.name).append('>');
                }
            }
            sb.append("</").append(tag).append('>');
        }
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a reply document: keeps the result text, or the fault that getResponse will throw. */
    public void parseResponse(InputStream in) throws IOException {
        result = null;
        fault = null;
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(in);
        } catch (ParserConfigurationException e) {
            throw new IOException(e.getMessage(), e);
        } catch (SAXException e) {
            throw new IOException("Invalid SOAP reply: " + e.getMessage(), e);
        }
        Element body = firstChildElement(doc.getDocumentElement(), "Body");
        if (body == null) {
            throw new IOException("SOAP reply has no Body");
        }
        Element first = firstChildElement(body, null);
        if (first == null) {
            return;
        }
        if (ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
            fault = new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"));
            return;
        }
        Element resultElement = firstChildElement(first, null);
        if (resultElement != null) {
            result = resultElement.getTextContent();
        }
    }

    /** First child element of parent, with the given local name if name is not null. */
    private static Element firstChildElement(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String childText(Element parent, String name) {
        Element e = firstChildElement(parent, name);
        return e == null ? null : e.getTextContent();
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
