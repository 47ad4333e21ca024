/*
 * Calls a SOAP operation off the main thread and parses the reply as JSON into a flat list of
 * coordinate strings. doInBackground builds the IINDETAILS request with four string properties and
 * sends it in a .NET-style SOAP 1.1 envelope. It stores the reply text, or the exception text on
 * failure, in the static response3. onPostExecute then parses response3 rather than its argument.
 * Most fields are static, so every instance shares the context, spinner, reply and list, and the
 * last write wins.
 */
package com.velderix;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GefFriendsLocation extends AsyncTask<String, String, String> {

    /**
     * The action, operation name and namespace are used together in doInBackground: the request is
     * built from the namespace and operation, and call sends the action for that same operation.
     */
    public final String SOAP_ACTION1 = "http://tempuri.org/IINDETAILS";
    public final String OPERATION_NAME1 = "IINDETAILS";
    public final String WSDL_TARGET_NAMESPACE1 = "http://tempuri.org/";
    public final String SOAP_ADDRESS1 = "http://203.0.113.10/NMFIITrxnService/NMFTrxnService/IINDETAILS";
    String str_user_name = "";
    String sName, sId;
    String sDivision;
    /**
     * Static, so a second task overwrites response3 and list_location that the first task's caller
     * may still be reading.
     */
    static List<String> Standard;
    static Spinner division;
    static Context context;
    static int std, schoolId;
    static List<String> Division;
    static String response3 = null;
    static boolean flag1;
    static List<String> list_location;

    /**
     * context is static, so each constructor replaces the context seen by every instance.
     */
    public GefFriendsLocation(Context cn) {
        context = cn;

    }
    public GefFriendsLocation(Context cn, String str_user_name) {
        context = cn;
        this.str_user_name = str_user_name;
    }
    public void setId(int Id, int std1) {
        schoolId = Id;
        std = std1;
    }

    public void setData1(Context cn, Spinner sp1) {
        context = cn;
        division = sp1;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Each PropertyInfo becomes a named string child of the request, added in the order pif1
        // to pif4.
        SoapObject request3 = new SoapObject(WSDL_TARGET_NAMESPACE1, OPERATION_NAME1);
        PropertyInfo pif1 = new PropertyInfo();
        pif1.setName("appln_id");
        pif1.setValue("YOUR_APPLN_ID");
        pif1.setType(String.class);
        PropertyInfo pif2 = new PropertyInfo();
        pif2.setName("password");
        pif2.setValue("YOUR_PASSWORD");
        pif2.setType(String.class);
        PropertyInfo pif3 = new PropertyInfo();
        pif3.setName("broker_code");
        pif3.setValue("YOUR_BROKER_CODE");
        pif3.setType(String.class);
        PropertyInfo pif4 = new PropertyInfo();
        pif4.setName("iin");
        pif4.setValue("YOUR_IIN");
        pif4.setType(String.class);
        request3.addProperty(pif1);
        request3.addProperty(pif2);
        request3.addProperty(pif3);
        request3.addProperty(pif4);
        SoapSerializationEnvelope envelope3 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 write the parameters in the form .NET services expect.
        envelope3.dotNet = true;
        envelope3.setOutputSoapObject(request3);
        HttpTransportSE httpTransport3 = new HttpTransportSE(SOAP_ADDRESS1);
        // debug keeps the raw request and response dumps on the transport.
        httpTransport3.debug = true;
        try {
            httpTransport3.call(SOAP_ACTION1, envelope3);
            // getResponse gives the body's result, and toString turns it into the JSON text parsed
            // later.
            response3 = envelope3.getResponse().toString();
            System.out.println(response3);
        } catch (Exception exception) {
            // On failure the exception text takes the reply's place, so parsing later throws
            // JSONException and list_location keeps its earlier value.
            response3 = exception.toString();
            System.out.println(exception.getMessage());

        }

        return response3;

    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        JSONArray jArray = null;
        JSONObject jsonObj;
        try {
            System.out.println(response3);
            // Parses the static response3, which holds the same text this task returned as result.
            jsonObj = new JSONObject(response3);
            jArray = new JSONArray();
            // The reply must be a JSON object with a "MapDetails" array; a missing key throws
            // before list_location is replaced.
            JSONArray jArray1 = jsonObj.getJSONArray("MapDetails");
            // A new list each time, so entries from an earlier parse never mix in.
            list_location = new ArrayList<String>();
            int count1 = jArray1.length();
            // latitude and longitude of each entry are added one after the other
            for (int j = 0; j < count1; j++) {
                // With two entries the list becomes lat0, long0, lat1, long1, so latitude sits at
                // even indices and its longitude at the next odd index; the longitude key is
                // "Lang".
                final JSONObject obj1 = jArray1.getJSONObject(j);
                String str_lat = obj1.getString("Lat");
                String str_long = obj1.getString("Lang");
                list_location.add(str_lat);
                list_location.add(str_long);
            }


        } catch (JSONException Ex) {
            Ex.printStackTrace();
        }
    }

    public List<String> getList_Division() {
        return Division;
    }

    /**
     * Returns the raw reply or exception text, or null before any task has finished
     * doInBackground, since response3 starts as null.
     */
    public String getList_Position() {
        return response3;
    }

}
