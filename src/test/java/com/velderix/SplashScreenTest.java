package com.velderix;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gateway.Gateway;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SplashScreenTest extends GatewayTest {

    @Test
    public void uploadSendsTheFormWithoutAFileAndShowsTheReplysMessage() throws Exception {
        JsonArray uploads = Gateway.state().getAsJsonArray("uploads");
        int before = uploads.size();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.findViewById(R.id.btn_upload).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Emergency request " + (before + 1) + " received", ShadowToast.getTextOfLatestToast());
        JsonObject upload = uploads.get(before).getAsJsonObject();
        JsonObject fields = upload.getAsJsonObject("fields");
        assertEquals(5, fields.size());
        assertEquals("84", fields.get("UsersInfo[userid]").getAsString());
        assertEquals("fsdfdsf", fields.get("UsersInfo[longitude]").getAsString());
        assertEquals(0, upload.getAsJsonObject("files").size());
    }
}
