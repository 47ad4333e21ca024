/*
 * Helpers tied to the context given at construction: a network check, an email pattern test, the
 * device's Android ID, and date reformatting. Each call queries the system again, and nothing is
 * cached.
 */
package services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {

    private Context context;

    public Utility(Context context) {
        this.context = context;
    }

    public boolean checkInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null network info, which is returned as false rather than
        // thrown.
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean checkEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reformats a date string from one pattern to another. A date that does not match
     * fromPattern is returned unchanged.
     */
    public String convertStringDateToAnotherStringDate(String date, String fromPattern, String toPattern) {
        try {
            // Both formats use Locale.US, so month and day names parse and print the same whatever
            // the device locale; e.g. fromPattern "yyyy-MM-dd" with toPattern "dd/MM/yyyy"
            // reorders the fields.
            Date parsed = new SimpleDateFormat(fromPattern, Locale.US).parse(date);
            return new SimpleDateFormat(toPattern, Locale.US).format(parsed);
        } catch (ParseException e) {
            // Only ParseException is caught; an invalid pattern string throws
            // IllegalArgumentException to the caller.
            return date;
        }
    }
}
