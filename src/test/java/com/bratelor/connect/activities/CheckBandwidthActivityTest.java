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

import java.time.Duration;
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
        AppCommonValues.BANDWIDTH_TEST_URL = server.url("/31120037-5mb.jpg").toString();
        check = Robolectric.buildActivity(CheckBandwidthActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theCheckMovesTheNeedleThenShowsTheAverageAndTheQuality() throws Exception {
        // A tap starts the download twice (the second after 2 s); at 640 KB/s each takes about 4 s.
        for (int i = 0; i < 2; i++) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[2_500_000]))
                    .throttleBody(64 * 1024, 100, TimeUnit.MILLISECONDS));
        }

        click(check.btnCheckBandwidth);
        assertFalse(check.btnCheckBandwidth.isClickable());
        waitFor(() -> check.flagspeed > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(check.pntSpeedoMeter.getSpeed() > 0);

        waitFor(() -> check.txtAverageSpeed.getVisibility() == View.VISIBLE);
        // The second download's samples may already have moved flagspeed on.
        String average = check.txtAverageSpeed.getText().toString();
        assertTrue(average, average.matches("Avg\\. [0-9.]+ Kb/Sec") && Float.parseFloat(average.split(" ")[1]) > 375);
        assertEquals(check.getString(R.string.goodbandwidth), check.txtBandwidthCondition.getText().toString());
        assertTrue(check.btnCheckBandwidth.isClickable());
    }

    @Test
    public void aFailedDownloadLeavesTheScreenUsable() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(404));

        click(check.btnCheckBandwidth);
        waitFor(() -> server.getRequestCount() == 2);

        assertEquals(View.GONE, check.txtAverageSpeed.getVisibility());
        check.onBackPressed();
        assertTrue(check.isFinishing());
    }

    @Test
    public void qualityIsBadUpTo250MediumFrom301To375AndGoodAbove() {
        float[] speeds = {0f, 250f, 301f, 375f, 375.01f};
        int[] labels = {R.string.badbandwidth, R.string.badbandwidth, R.string.mediumbandwidth, R.string.mediumbandwidth,
                R.string.goodbandwidth};
        for (int i = 0; i < speeds.length; i++) {
            check.flagspeed = speeds[i];
            check.mHandler.handleMessage(Message.obtain(check.mHandler, 2));
            assertEquals(String.valueOf(speeds[i]), check.getString(labels[i]), check.txtBandwidthCondition.getText().toString());
        }
    }
}
