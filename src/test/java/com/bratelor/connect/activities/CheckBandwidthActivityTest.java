/*
 * Tests the bandwidth check screen against a local server that sends the download at a set pace. A
 * tap must return at once and disable the button, and the needle must move while bytes arrive. The
 * average and its quality label then appear and the button is enabled again. A failed download and
 * a decimal-comma locale are also covered. The label limits are driven straight through the
 * screen's handler with set averages, without any download.
 */
package com.bratelor.connect.activities;

import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static com.bratelor.connect.AppTestSupport.click;
import static com.bratelor.connect.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckBandwidthActivityTest {

    private MockWebServer server;
    private CheckBandwidthActivity check;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // BANDWIDTH_TEST_URL is a static the screen downloads from, so pointing it here keeps
        // every test's download on this server; any enqueued reply answers the path.
        AppCommonValues.BANDWIDTH_TEST_URL = server.url("/31120037-5mb.jpg").toString();
        check = Robolectric.buildActivity(CheckBandwidthActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theCheckMovesTheNeedleThenShowsTheAverageAndTheQuality() throws Exception {
        // One download of 2.5 MB at 640 KB/s takes about 4 s.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[2_500_000]))
                .throttleBody(64 * 1024, 100, TimeUnit.MILLISECONDS));

        // The download takes seconds, so a tap that returns in under one second shows the tap does
        // not wait for it.
        long tap = System.nanoTime();
        click(check.btnCheckBandwidth);
        assertTrue("the tap returns at once", System.nanoTime() - tap < 1_000_000_000L);
        assertFalse(check.btnCheckBandwidth.isClickable());
        // The loop waits until flagspeed turns positive; the extra 200 ms of looper time lets the
        // needle move before its speed is read.
        waitFor(() -> check.flagspeed > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(check.pntSpeedoMeter.getSpeed() > 0);

        waitFor(() -> check.txtAverageSpeed.getVisibility() == View.VISIBLE);
        String average = check.txtAverageSpeed.getText().toString();
        // The average must use a dot decimal in the Avg. x Kb/Sec form and exceed 375, the limit
        // above which the label is good.
        assertTrue(average, average.matches("Avg\\. [0-9.]+ Kb/Sec") && Float.parseFloat(average.split(" ")[1]) > 375);
        assertEquals(check.getString(R.string.goodbandwidth), check.txtBandwidthCondition.getText().toString());
        assertTrue(check.btnCheckBandwidth.isClickable());
        // Three more seconds of clock must not start a second download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("one download a tap", 1, server.getRequestCount());
    }

    @Test
    public void aLocaleWithADecimalCommaStillShowsTheSpeed() throws Exception {
        Locale locale = Locale.getDefault();
        // Germany's locale formats decimals with a comma, which the dot-only pattern rejects; the
        // default is restored in finally because it is JVM-wide and outlives the test.
        Locale.setDefault(Locale.GERMANY);
        try {
            server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[400_000]))
                    .throttleBody(64 * 1024, 100, TimeUnit.MILLISECONDS));
            click(check.btnCheckBandwidth);
            waitFor(() -> check.txtAverageSpeed.getVisibility() == View.VISIBLE);
            assertTrue(check.txtAverageSpeed.getText().toString().matches("Avg\\. [0-9.]+ Kb/Sec"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aFailedDownloadLeavesTheScreenUsable() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));

        click(check.btnCheckBandwidth);
        waitFor(() -> check.btnCheckBandwidth.isClickable());

        assertTrue(check.btnCheckBandwidth.isClickable());
        assertEquals(check.getString(R.string.somethingwentwrong), check.txtBandwidthCondition.getText().toString());
        assertEquals(View.GONE, check.txtAverageSpeed.getVisibility());
        check.onBackPressed();
        assertTrue(check.isFinishing());
    }

    @Test
    public void theAverageIsTheWholeDownloadsRateBadUpTo250MediumUpTo375AndGoodAbove() throws Exception {
        // One failed check first leaves the screen idle with a clickable button before the handler
        // is fed by hand.
        server.enqueue(new MockResponse().setResponseCode(404));
        click(check.btnCheckBandwidth);
        waitFor(() -> check.btnCheckBandwidth.isClickable());

        // The speeds sit on both sides of each limit: 250 is still bad and 250.5 medium, 375 is
        // still medium and 375.01 good.
        double[] speeds = {0, 250, 250.5, 300, 375, 375.01};
        int[] labels = {R.string.badbandwidth, R.string.badbandwidth, R.string.mediumbandwidth, R.string.mediumbandwidth,
                R.string.mediumbandwidth, R.string.goodbandwidth};
        for (int i = 0; i < speeds.length; i++) {
            // SpeedInfo is a private nested type, so it is built and filled by reflection; message
            // 2 carries the whole download's rate.
            Object whole = ReflectionHelpers.callConstructor(Class.forName(CheckBandwidthActivity.class.getName() + "$SpeedInfo"));
            ReflectionHelpers.setField(whole, "kilobits", speeds[i]);
            check.flagspeed = 999f;
            check.mHandler.handleMessage(Message.obtain(check.mHandler, 2, whole));
            // The text shows the value as a float, so 0 reads "0.0" and 375.01 reads "375.01".
            assertEquals("Avg. " + (float) speeds[i] + " Kb/Sec", check.txtAverageSpeed.getText().toString());
            assertEquals(String.valueOf(speeds[i]), check.getString(labels[i]), check.txtBandwidthCondition.getText().toString());
        }
    }
}
