/*
 * Runs the location lookup task against the gateway state and checks the collected coordinates,
 * and separately the text left behind when the lookup fails.
 */
package com.velderix;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gateway.Gateway;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GefFriendsLocationTest extends GatewayTest {

    private static GefFriendsLocation lookUp() throws InterruptedException {
        GefFriendsLocation task = new GefFriendsLocation(RuntimeEnvironment.getApplication());
        task.execute();
        // The task runs in the background, so the test polls until its status is FINISHED.
        await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        return task;
    }

    @Test
    public void latitudesAndLongitudesOfTheIinAreCollectedInOrder() throws Exception {
        lookUp();
        // list_location is static and holds latitude then longitude for each location found, as
        // strings.
        assertEquals(Arrays.asList("19.0760", "72.8777", "18.5204", "73.8567"), GefFriendsLocation.list_location);
    }

    @Test
    public void aSoapFaultLeavesItsTextAsTheResult() throws Exception {
        JsonObject locations = Gateway.state().getAsJsonObject("iin").getAsJsonObject("locations");
        // The entry is removed so the lookup fails, and it is put back in finally so later tests
        // see it even if the assertion fails.
        JsonElement known = locations.remove("YOUR_IIN");
        try {
            assertEquals("org.ksoap2.SoapFault: No details for IIN YOUR_IIN", lookUp().getList_Position());
        } finally {
            locations.add("YOUR_IIN", known);
        }
    }
}
