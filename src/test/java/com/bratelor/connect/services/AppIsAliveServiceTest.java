/*
 * Checks how AppIsAliveService reacts to the screen turning off and to the app's task being
 * removed, and that opening LoginActivity stops it. Each test starts a mock server with one queued
 * success reply, signs in, routes call 1001 and marks a conference active. The end-call request
 * the service sends can then be read back from the server. Screen-off arrives as a system
 * broadcast, and the main looper is idled so the service's receiver runs.
 */
package com.bratelor.connect.services;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bratelor.connect.activities.DashboardActivity;
import com.bratelor.connect.activities.LoginActivity;
import com.bratelor.connect.activities.PreCallWaitActivity;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.customviews.VideoViewCustom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.bratelor.connect.AppTestSupport.routeCall;
import static com.bratelor.connect.AppTestSupport.reportRunning;
import static com.bratelor.connect.AppTestSupport.signIn;
import static com.bratelor.connect.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppIsAliveServiceTest {

    private MockWebServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // The queued reply answers the first request the server receives.
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\"}"));
        signIn();
        AppCommonValues.mContext = app;
        routeCall("1001");
        // The pre-call test clears this and then sees no request sent, so an active conference is
        // what makes screen-off end the call.
        AppCommonValues.activeConference = true;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String endCallBody() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/rest/restwebservice/getCallEndsByCustomerInfo", request.getPath());
        return request.getBody().readUtf8();
    }

    @Test
    public void screenOffEndsTheCallThenAsksTheDashboardToCloseTheApp() throws Exception {
        AppIsAliveService service = Robolectric.setupService(AppIsAliveService.class);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling delivers the broadcast to the receiver the service registered.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"callId\":\"1001\",\"status\":\"ended\"}", endCallBody());
        assertFalse(AppCommonValues.activeConference);
        // The close request is delayed: nothing has started after 3.9 s, and it has started after
        // 4.1 s in total, so the delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(service).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent close = shadowOf(service).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), close.getComponent().getClassName());
        assertTrue(close.getBooleanExtra("CloseApp", false));
        // Compared exactly, so no other flag may be added to this intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, close.getFlags());
    }

    @Test
    public void screenOffOnThePreCallScreenStopsItsVideoAndWithNoCallSendsNothing() {
        Robolectric.setupService(AppIsAliveService.class);
        PreCallWaitActivity preCall = Robolectric.buildActivity(PreCallWaitActivity.class).get();
        // The activity is only built, not set up, so its video view is created and started by
        // hand.
        preCall.vidPlayVideo = new VideoViewCustom(preCall);
        preCall.vidPlayVideo.start();
        AppCommonValues.mContext = preCall;
        // Marks the pre-call screen as current; the service is expected to stop its video and
        // clear this flag.
        AppCommonValues.preCallActivity = true;
        AppCommonValues.activeConference = false;

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ShadowVideoView.STOP, shadowOf(preCall.vidPlayVideo).getCurrentVideoState());
        assertFalse(AppCommonValues.preCallActivity);
        // With activeConference false, no end-call request goes out.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void removedTaskEndsTheCallAndStopsBothServices() throws Exception {
        AppIsAliveService service = Robolectric.setupService(AppIsAliveService.class);
        // Both services are reported running, and the task-removal handler is expected to stop
        // ApolloService first and then itself.
        reportRunning(ApolloService.class, AppIsAliveService.class);

        service.onTaskRemoved(new Intent());

        assertEquals("{\"callId\":\"1001\",\"status\":\"ended\"}", endCallBody());
        assertFalse(AppCommonValues.activeConference);
        assertEquals(ApolloService.class.getName(), shadowOf(service).getNextStoppedService().getComponent().getClassName());
        assertEquals(AppIsAliveService.class.getName(), shadowOf(service).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void loginScreenStopsTheService() {
        reportRunning(AppIsAliveService.class);
        // The permission is granted before setup, so LoginActivity starts with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(AppIsAliveService.class.getName(), shadowOf(login).getNextStoppedService().getComponent().getClassName());
    }
}
