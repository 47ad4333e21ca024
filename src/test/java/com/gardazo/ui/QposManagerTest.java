/*
 * Drives the shared QposManager singleton against the QPOSService reader, with the card to present
 * taken from the qpos.card system property. Each test sets the property, then calls init with the
 * application and a main-looper handler, then start. Each one calls stop and clears the property
 * in finally, because the manager outlives the test. One test checks the fixed device-info string
 * and the hex layout of trade data; the other swaps in a listener that drops the third track and
 * checks that the trade string stays pure hex.
 */
package com.gardazo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.gardazo.xpos.QPOSService;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QposManagerTest {

    @Test
    public void deviceInfoAndTradeDataAreLaidOutFromTheReadersAnswers() {
        System.setProperty("qpos.card", "4761739001010119=2912");
        QposManager qpos = QposManager.getInstance();
        qpos.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        qpos.start();
        try {
            // vendor code, firmware and SDK versions padded to 8, PSAM number
            assertEquals("0001" + "0001.0.0" + "0001.0.0" + "000000000001", qpos.getDeviceInfo());
            // Builds the expected track hex as two upper-case hex digits per byte; the 24 bytes
            // give 48 hex characters, which matches the length field 18 (hex for 24) in the
            // layout.
            String track2 = "";
            for (byte b : "4761739001010119=2912101".getBytes()) {
                track2 += String.format("%02X", b);
            }
            String trade = qpos.startTrade("10.00", 5);
            // length + masked PAN, length + track data, length + PSAM number, length + random number
            String layout = "08476173FFFFFF0119" + "18" + track2 + "06000000000001" + "08";
            // After the fixed prefix only the random number is left; its length field 08 means 8
            // bytes, so exactly 16 hex digits must follow.
            assertTrue(trade, trade.startsWith(layout) && trade.substring(layout.length()).matches("[0-9A-F]{16}"));
            assertEquals("", qpos.getPinData(""));
        } finally {
            qpos.stop();
            System.clearProperty("qpos.card");
        }
    }

    @Test
    public void swipeWithoutThirdTrackGivesHexOnlyTradeData() {
        System.setProperty("qpos.card", "4761739001010119=2912");
        QposManager qpos = QposManager.getInstance();
        qpos.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        // Fetches the AUDIO-mode reader so its listener can be replaced before start.
        QPOSService reader = QPOSService.getInstance(QPOSService.CommunicationMode.AUDIO);
        // the reader leaves encTrack3 out of its answer
        reader.initListener(qpos.new QposListener() {
            @Override
            public void onDoTradeResult(QPOSService.DoTradeResult result, Hashtable<String, String> decodeData) {
                decodeData.remove("encTrack3");
                // Hands the trimmed answer to the manager's own handling, so the missing key is
                // the only difference from a normal answer.
                super.onDoTradeResult(result, decodeData);
            }
        });
        qpos.start();
        try {
            String trade = qpos.startTrade("10.00", 5);
            assertTrue(trade, trade.startsWith("08476173FFFFFF0119" + "18") && trade.matches("[0-9A-F]+"));
        } finally {
            qpos.stop();
            // Puts back a plain listener, so later tests on the shared reader get unmodified
            // answers.
            reader.initListener(qpos.new QposListener());
            System.clearProperty("qpos.card");
        }
    }
}
