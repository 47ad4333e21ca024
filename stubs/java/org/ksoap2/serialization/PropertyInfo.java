// Stand-in for ksoap2-android (org.ksoap2.serialization.PropertyInfo), which is not served on
// Maven Central. One named parameter of a SoapObject request.
package org.ksoap2.serialization;

public class PropertyInfo {

    String name;
    Object value;
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** A Class such as String.class; String is sent with xsi:type="xsd:string". */
    public void setType(Object type) {
        this.type = type;
    }
}
