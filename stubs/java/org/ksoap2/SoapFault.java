// Stand-in for ksoap2-android (org.ksoap2.SoapFault), which is not served on Maven Central.
// Thrown by SoapSerializationEnvelope.getResponse() when the reply body held a soap:Fault.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
