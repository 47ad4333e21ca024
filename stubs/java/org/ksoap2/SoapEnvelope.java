// Stand-in for ksoap2-android (org.ksoap2.SoapEnvelope), which is not served on Maven Central.
// Written from the calls in com.velderix.GefFriendsLocation; only SOAP 1.1 is supported.
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1, the only version this stand-in speaks. */
    public static final int VER11 = 110;

    /** Namespace of the SOAP 1.1 Envelope, Body and Fault elements. */
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
