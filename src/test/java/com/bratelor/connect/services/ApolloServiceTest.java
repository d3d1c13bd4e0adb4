/*
 * Drives ApolloService through its socket message handler and checks what each message leads to:
 * stored call details, screens started or finished, toasts, in-app broadcasts and end-call
 * requests to the mock server. Each test starts a mock server, signs in, points the global context
 * at the application and sets up a fresh service. Tear-down disconnects any socket left in the
 * static field and shuts the server down. Which screen the global context holds decides how a
 * ring-back is handled, so tests that depend on it set the screen through onScreen before sending.
 */
package com.bratelor.connect.services;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bratelor.connect.activities.DashboardActivity;
import com.bratelor.connect.activities.IncomingCallActivity;
import com.bratelor.connect.activities.LoginActivity;
import com.bratelor.connect.activities.ScheduleCallActivity;
import com.bratelor.connect.activities.SettingsActivity;
import com.bratelor.connect.activities.ThankYouActivity;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.models.CallInitiatedModel;
import com.bratelor.connect.models.FileModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static com.bratelor.connect.AppTestSupport.signIn;
import static com.bratelor.connect.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApolloServiceTest {

    /**
     * A ring-back message whose fields are separated by '#'; tests append "Mute" or "UnMute" as
     * the final call-type field. The ringing test reads the fields back as URL, resource id, call
     * id, agent name, agent id and call type, in that order.
     */
    private static final String RING_BACK = "scheduleCall#tok9#room1001#1001#Ravi Kumar#agent.ravi#";

    private MockWebServer server;
    private ApolloService service;
    /**
     * Broadcasts are read back from this application's shadow, so only intents sent during the
     * current test are seen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = startServer();
        signIn();
        // Reset on every test, since tests that call onScreen replace the global context with an
        // activity.
        AppCommonValues.mContext = app;
        service = Robolectric.setupService(ApolloService.class);
    }

    @After
    public void tearDown() throws Exception {
        // Statics outlive the test instance, so an open socket is disconnected and cleared here
        // rather than left for the next test.
        if (AppCommonValues._commonSocket != null) {
            AppCommonValues._commonSocket.disconnect();
            AppCommonValues._commonSocket = null;
        }
        server.shutdown();
    }

    /** Hands a message to the service on a thread with no looper, as the socket's own thread does. */
    private void receive(String event, String json) throws Exception {
        // The handler runs on a thread without a looper, as it would on the socket's thread. join
        // waits for it to return, and then idling the main looper runs whatever it posted to the
        // main thread before the assertions.
        Thread socketThread = new Thread(() -> {
            try {
                service.onReceive(event, new JSONObject(json));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        socketThread.start();
        socketThread.join();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Private messages carry their text under "msg"; for example, receive("forceLogout") delivers
     * event "private" with {"msg":"forceLogout"}.
     */
    private void receive(String msg) throws Exception {
        receive("private", new JSONObject().put("msg", msg).toString());
    }

    /**
     * Builds the activity without running its lifecycle and makes it the global context, which is
     * how the service learns the current screen. It is returned so tests can check whether it
     * finished or started another screen.
     */
    private static <T extends Activity> T onScreen(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).get();
        AppCommonValues.mContext = activity;
        return activity;
    }

    private static CallInitiatedModel call(String callId) {
        CallInitiatedModel call = new CallInitiatedModel();
        call.setCallId(callId);
        return call;
    }

    private String endCallBody() throws InterruptedException {
        // takeRequest returns null after 5 s with no request, so a missing end-call request fails
        // the test when its path is read.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/rest/restwebservice/getCallEndsByCustomerInfo", request.getPath());
        return request.getBody().readUtf8();
    }

    private List<Intent> broadcasts(String action) {
        // Keeps send order, so get(0) is the first broadcast with that action.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    @Test
    public void startOpensTheSocketAtSocketUrlAndRegistersTheCustomer() throws Exception {
        // Answers socket.io polling: POSTs carry the packets the client sends and get "ok"; the
        // first GET gets the handshake, and later GETs are held with no response so the client
        // keeps waiting rather than receiving more.
        server.setDispatcher(new Dispatcher() {
            boolean opened;

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getMethod().equals("POST")) {
                    return new MockResponse().setBody("ok");
                }
                if (opened) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
                }
                opened = true;
                // The engine.io open packet, with an empty upgrades list so the client stays on
                // polling.
                String open = "0{\"sid\":\"s1\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}";
                // Polling payloads are length-prefixed: the open packet, then "2:40", a
                // two-character socket.io connect packet for the default namespace.
                return new MockResponse().setBody(open.length() + ":" + open + "2:40");
            }
        });
        // This makes the socket poll the same mock server the REST calls use, as the first
        // recorded request path confirms.
        AppCommonValues.SOCKET_URL = AppCommonValues.WSDL_URL;

        // Runs onCreate and then onStartCommand with no flags and start id 1 on a new service
        // instance, separate from the one built in setUp.
        Robolectric.buildService(ApolloService.class).create().startCommand(0, 1);

        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().startsWith("/socket.io/?EIO=3&transport=polling"));
        // Registration must be the "new user" event carrying the customer id C100.
        assertTrue(sentOnSocket("[\"new user\",\"C100\"]"));

        // socketClass is expected to be set once the service has started; its send methods are
        // checked by the packets they post.
        AppCommonValues.socketClass.sendPrivateChat("agent.ravi", "hi");
        assertTrue(sentOnSocket("[\"private-chat\",{\"customer\":\"agent.ravi\",\"message\":\"hi\"}]"));
        AppCommonValues.socketClass.sendGroupChat(new ArrayList<>(Arrays.asList("agent.ravi", "C200")), "all");
        assertTrue(sentOnSocket("[\"group-chat\",{\"receivers\":[\"agent.ravi\",\"C200\"],\"message\":\"all\"}]"));
    }

    /** Whether a packet holding the text reaches the server within 5 s; the socket posts its packets over polling. */
    private boolean sentOnSocket(String text) throws InterruptedException {
        // Reads requests one at a time, discarding any without the text, until one matches or 5 s
        // pass with none. A match consumes the packets before it, so checks must follow send
        // order.
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getBody().readUtf8().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ringBackOnTheDashboardStoresTheCallAndOpensTheRingingScreen() throws Exception {
        DashboardActivity dashboard = onScreen(DashboardActivity.class);
        // Set beforehand so the test can see call type UnMute clear it.
        AppCommonValues.preMutedCamera = true;

        receive(RING_BACK + "UnMute");

        CallInitiatedModel call = AppCommonValues.callInitiatedModel;
        assertEquals("tok9 room1001 1001 Ravi Kumar agent.ravi UnMute", String.join(" ", call.getUrl(), call.getResourceId(),
                call.getCallId(), call.getAgentName(), call.getAgentId(), call.getCallType()));
        assertFalse(AppCommonValues.preMutedCamera);
        // From the dashboard, the ringing screen opens without the dashboard finishing, and no
        // request reaches the server.
        assertFalse(dashboard.isFinishing());
        assertEquals(IncomingCallActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void ringBackOnAnotherListedScreenClosesItAndFollowsTheCallType() throws Exception {
        // From either of these screens, the screen itself is finished before the ringing screen
        // starts.
        for (Class<? extends Activity> screen : new Class[]{ScheduleCallActivity.class, ThankYouActivity.class}) {
            Activity activity = onScreen(screen);
            // Reset on each pass so the assertion proves this message's "Mute" set it.
            AppCommonValues.preMutedCamera = false;

            receive(RING_BACK + "Mute");

            assertTrue(AppCommonValues.preMutedCamera);
            assertTrue(activity.isFinishing());
            assertEquals(IncomingCallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void ringBackOnAnyOtherScreenIsAnsweredAsMissed() throws Exception {
        // SettingsActivity is not a screen the ring-back opens from, so the call is answered as
        // missed, yet its call id is still stored.
        SettingsActivity settings = onScreen(SettingsActivity.class);

        receive(RING_BACK + "UnMute");

        assertEquals("{\"callId\":\"1001\",\"status\":\"missed\"}", endCallBody());
        assertEquals("1001", AppCommonValues.callInitiatedModel.getCallId());
        assertFalse(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void ringBackWhileBusyAnswersTheNewCallAsAbandonedAndKeepsTheCurrentCall() throws Exception {
        DashboardActivity dashboard = onScreen(DashboardActivity.class);
        CallInitiatedModel current = call("900");
        AppCommonValues.callInitiatedModel = current;
        // While isBusy is set, the new call is answered ABANDONED and the stored model stays the
        // very same object.
        AppCommonValues.isBusy = true;

        receive(RING_BACK + "UnMute");

        assertEquals("{\"callId\":\"1001\",\"status\":\"ABANDONED\"}", endCallBody());
        assertSame(current, AppCommonValues.callInitiatedModel);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void agentMissingTheScheduledCallShowsTheToastAndTellsTheRingingScreen() throws Exception {
        // With no ringing screen open, only the toast appears and no broadcast is sent.
        receive("schedule_call|Agent_missed_a_call");
        assertEquals("Sorry, the agent has missed the scheduled call. We are extremely sorry for any inconvenience caused.",
                ShadowToast.getTextOfLatestToast());
        assertTrue(broadcasts(AppCommonValues.SOCKET_SCHEDULE_CALL_MISSED_BY_AGENT).isEmpty());

        // Once a ringing screen for call 1001 is open, the same message yields exactly one
        // broadcast, and a dialog is showing afterwards.
        AppCommonValues.callInitiatedModel = call("1001");
        IncomingCallActivity ringing = Robolectric.buildActivity(IncomingCallActivity.class).setup().get();
        receive("schedule_call|Agent_missed_a_call");
        assertEquals(1, broadcasts(AppCommonValues.SOCKET_SCHEDULE_CALL_MISSED_BY_AGENT).size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ringing.finish();
    }

    @Test
    public void callMessagesBecomeBroadcasts() throws Exception {
        // Messages are pipe-separated: the first part names the broadcast action and the second
        // becomes its extra. For private-chat, senderId comes from "nick", chatMsg from "msg", and
        // the event name is passed along.
        receive("private-chat", "{\"nick\":\"agent.ravi\",\"msg\":\"hello\"}");
        receive("incoming_call|Agent_pickup_the_call");
        receive("holdunhold_call|HOLD");
        // The file path is URL-decoded, and the extension is the text after the last dot:
        // claim.form.pdf gives pdf. A name with no dot, such as notes, gives an empty extension.
        receive("file_sent|claim.form.pdf|http%3A%2F%2F127.0.0.1%2Ffiles%2F7%2Fclaim.form.pdf");
        receive("file_sent|notes|x");

        Intent chat = broadcasts("chat").get(0);
        assertEquals("agent.ravi hello private-chat", chat.getStringExtra("senderId") + " " + chat.getStringExtra("chatMsg") + " " + chat.getStringExtra("event"));
        assertEquals("Agent_pickup_the_call", broadcasts("incoming_call").get(0).getStringExtra("incoming_call"));
        assertEquals("HOLD", broadcasts("holdunhold_call").get(0).getStringExtra("holdunhold_call"));
        FileModel file = (FileModel) broadcasts("file_sent").get(0).getSerializableExtra("file_sent");
        assertEquals("claim.form.pdf pdf http://127.0.0.1/files/7/claim.form.pdf", file.getFileName() + " " + file.getFileExtension() + " " + file.getFilePath());
        file = (FileModel) broadcasts("file_sent").get(1).getSerializableExtra("file_sent");
        assertEquals("notes [] x", file.getFileName() + " [" + file.getFileExtension() + "] " + file.getFilePath());
    }

    @Test
    public void messagesWithoutTheirPartsAreDropped() throws Exception {
        // Each message lacks a part its handler needs: "nick", an incoming_call value, a file
        // path, or the ring-back fields after the call id. None may broadcast or store a call.
        receive("private-chat", "{\"msg\":\"hello\"}");
        receive("incoming_call");
        receive("file_sent|notes");
        receive("scheduleCall#tok9#room1001#1001");

        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
        assertNull(AppCommonValues.callInitiatedModel);
    }

    @Test
    public void hangUpIsPassedOnOnlyForTheCurrentCall() throws Exception {
        // A hang-up is ignored when there is no current call, and also when its id (1002) differs
        // from the current call's.
        receive("hangup_call|1001");
        AppCommonValues.callInitiatedModel = call("1001");
        receive("hangup_call|1002");
        assertTrue(broadcasts("hangup_call").isEmpty());

        // Only a hang-up for the stored call id goes out, carrying the action name itself as its
        // extra.
        receive("hangup_call|1001");
        assertEquals("hangup_call", broadcasts("hangup_call").get(0).getStringExtra("hangup_call"));
    }

    @Test
    public void forceLogoutOpensLoginOnAFreshTaskOrTellsTheConference() throws Exception {
        DashboardActivity dashboard = onScreen(DashboardActivity.class);
        // With no conference active, the service shows the toast and opens login from the current
        // screen.
        receive("forceLogout");

        assertEquals("Another user has logged in with same Credentials", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking limits the check to these two flags, so any other flags on the intent do not
        // matter.
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(cleared, login.getFlags() & cleared);

        // During a conference, the logout is broadcast instead and login is not opened.
        AppCommonValues.activeConference = true;
        receive("forceLogout");
        assertEquals(1, broadcasts("forceLogout").size());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }
}
