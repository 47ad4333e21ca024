/*
 * Checks the splash screen's address lookup, with the geocoder replaced by a shadow that knows one
 * address. A match yields its coordinates. An unknown address yields an empty list, and an empty
 * name makes the geocoder throw; both of those must come back as null.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationFromAddressTest.KnownAddresses.class)
public class LocationFromAddressTest {

    /** Robolectric 4.18.1's ShadowGeocoder does not answer the blocking getFromLocationName: this one knows one address. */
    @Implements(Geocoder.class)
    public static class KnownAddresses {
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
            // Any other non-empty name gets an empty list, and maxResults is ignored.
            List<Address> found = new ArrayList<Address>();
            if (name.equals("1 Harbor Way, Portland")) {
                Address a = new Address(Locale.US);
                a.setLatitude(45.52);
                a.setLongitude(-122.67);
                found.add(a);
            } else if (name.isEmpty()) {
                // Lets the test reach the path where the geocoder itself fails.
                throw new IOException("service not available");
            }
            return found;
        }
    }

    @Test
    public void foundAddressGivesItsLatLngOtherwiseNull() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(new LatLng(45.52, -122.67), splash.getLocationFromAddress(splash, "1 Harbor Way, Portland"));
        // An empty result from the geocoder must give null, not an exception.
        assertNull(splash.getLocationFromAddress(splash, "nowhere"));
        // The empty name is the input that throws in the shadow above.
        assertNull(splash.getLocationFromAddress(splash, ""));
    }
}
