/*
 * Robolectric tests of the ringing screen for an incoming scheduled call. A dispatcher answers
 * every request with a success body, so the tests can read what was sent in whatever order it
 * arrives; nextRequest turns each request into a "name body" string. The tests cover accepting,
 * which sends a server notice and then asks for camera, audio and storage permissions one at a
 * time through grant. They also cover refused or interrupted permissions, declining, the agent
 * missing or hanging up, and leaving through lost network or back. The shared isBusy flag is
 * checked along each path.
 */
package com.bratelor.connect.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;
import com.torleTo.vidyosample.MyGuestJoinNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.bratelor.connect.AppTestSupport.routeCall;
import static com.bratelor.connect.AppTestSupport.click;
import static com.bratelor.connect.AppTestSupport.signIn;
import static com.bratelor.connect.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallActivityTest {

    private MockWebServer server;
    private IncomingCallActivity ringing;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // A dispatcher serves every request with the same reply, unlike a queue, so any number of
        // requests can be answered.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"status\":\"success\"}");
            }
        });
        signIn();
        routeCall("1001");
        // Built after signIn and routeCall; the requests below carry callId 1001, the id routed
        // here.
        ringing = Robolectric.buildActivity(IncomingCallActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Waits up to five seconds and strips the REST prefix, so a request reads like
     * callReceivedByCustomerInfo {"callId":"1001"}; a timeout gives null and fails with an
     * exception.
     */
    private String nextRequest() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        return request.getPath().replace("/rest/restwebservice/", "") + " " + request.getBody().readUtf8();
    }

    /**
     * Checks that the screen asked for exactly this permission next, grants it in the shadow
     * application, hands the granted result back, and idles so the screen can make its next
     * request.
     */
    private String grant(String permission) {
        assertEquals(permission, shadowOf(ringing).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(ringing.getApplication()).grantPermissions(permission);
        // The platform clears its pending-request mark when it hands the result back.
        ReflectionHelpers.setField(ringing, "mHasCurrentPermissionsRequest", false);
        ringing.onRequestPermissionsResult(shadowOf(ringing).getLastRequestedPermission().requestCode,
                new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        return permission;
    }

    /**
     * Latest dialog the screen showed, cast because the screen uses MaterialDialog.
     */
    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void acceptTellsTheServerAsksTheThreePermissionsInTurnAndOpensTheCallScreen() throws Exception {
        assertEquals("Agent: Ravi Kumar", ringing.txtScheduleAgentName.getText().toString());
        // Opening alone marks the user busy and raises the music stream to its maximum volume.
        assertTrue(AppCommonValues.isBusy);
        AudioManager audio = (AudioManager) ringing.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        click(ringing.imgAcceptScheduleCall);
        // The server notice is sent before any permission is asked.
        assertEquals("callReceivedByCustomerInfo {\"callId\":\"1001\"}", nextRequest());
        grant(Manifest.permission.CAMERA);
        grant(Manifest.permission.RECORD_AUDIO);
        // The screen stays open until the third permission is granted.
        assertFalse(ringing.isFinishing());
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        assertEquals(MyGuestJoinNew.class.getName(), shadowOf(ringing).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ringing.isFinishing());
        // isBusy stays true when the call screen takes over.
        assertTrue(AppCommonValues.isBusy);
    }

    @Test
    public void anInterruptedOrRefusedPermissionShowsTheDialogThatLeadsToTheAppSettings() {
        click(ringing.imgAcceptScheduleCall);
        // Empty arrays, as when a request is interrupted, get the same dialog as a refusal.
        ringing.onRequestPermissionsResult(shadowOf(ringing).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals(ringing.getString(R.string.thesepermissionsarerequired), dialog().getContentView().getText().toString());
        dialog().dismiss();

        ringing.onRequestPermissionsResult(shadowOf(ringing).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(ringing.getString(R.string.thesepermissionsarerequired), dialog().getContentView().getText().toString());
        // The positive button opens the app's details page in settings and leaves the ringing
        // screen open.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(ringing).getNextStartedActivity().getAction());
        assertFalse(ringing.isFinishing());
    }

    @Test
    public void declineTellsTheServerEndsTheCallAndCloses() throws Exception {
        click(ringing.imgDeclineScheduleCall);

        // A sorted set, so the check does not depend on which of the two requests arrives first;
        // the expected string lists them in alphabetical order.
        Set<String> requests = new TreeSet<>();
        requests.add(nextRequest());
        requests.add(nextRequest());
        assertEquals("[getCallEndsByCustomerInfo {\"callId\":\"1001\",\"status\":\"ended\"}, rejectScheduleCall {\"callId\":\"1001\"}]",
                requests.toString());
        assertFalse(AppCommonValues.isBusy);
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void agentMissingOrEndingTheCallShowsItsDialogWhoseOkCloses() {
        // Each case pairs a broadcast action with the dialog text it should raise; the extra uses
        // the action as both key and value.
        String[][] cases = {{AppCommonValues.SOCKET_SCHEDULE_CALL_MISSED_BY_AGENT, ringing.getString(R.string.sorryscheduleagentmissed)},
                {AppCommonValues.SOCKET_HANGUP, ringing.getString(R.string.sorryscheduleagentended)}};
        for (String[] c : cases) {
            // A fresh screen for each case, because the OK button finishes the previous one;
            // building it sets isBusy again, so the check below belongs to this case.
            ringing = Robolectric.buildActivity(IncomingCallActivity.class).setup().get();
            ringing.sendBroadcast(new Intent(c[0]).setPackage(ringing.getPackageName()).putExtra(c[0], c[0]));
            shadowOf(Looper.getMainLooper()).idle();

            // The capture area is hidden and busy is cleared as soon as the broadcast arrives, but
            // the screen closes only when OK is pressed.
            assertEquals(View.GONE, ringing.relCallCapturer.getVisibility());
            assertFalse(AppCommonValues.isBusy);
            assertEquals(c[1], dialog().getContentView().getText().toString());
            assertFalse(ringing.isFinishing());
            dialog().getActionButton(DialogAction.POSITIVE).performClick();
            assertTrue(ringing.isFinishing());
        }
    }

    @Test
    public void lostNetworkOrBackClosesTheScreenAndEndsTheBusyState() {
        ActivityController<IncomingCallActivity> controller = Robolectric.buildActivity(IncomingCallActivity.class).setup();
        // A disconnected Wi-Fi network, sent with the connectivity action this screen reacts to.
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false);
        controller.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
        shadowOf(Looper.getMainLooper()).idle();

        // The field from setUp is used here only to read the string resource.
        assertEquals(ringing.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        // The lifecycle is run through destroy before busy is checked.
        controller.pause().stop().destroy();
        assertFalse(AppCommonValues.isBusy);

        controller = Robolectric.buildActivity(IncomingCallActivity.class).setup();
        // A new screen sets busy again, giving the back path its own starting state.
        assertTrue(AppCommonValues.isBusy);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertFalse(AppCommonValues.isBusy);
    }
}
