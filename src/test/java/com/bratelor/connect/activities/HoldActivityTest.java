/*
 * Robolectric tests of the hold screen reached from a live call. setUp signs in, routes call 41,
 * starts recording socket output, opens the call screen, broadcasts a hold message to it, and
 * builds the hold screen from the intent the call screen started. Each test then drives one part
 * of the hold screen: its count-up timer and delayed chat button, its chat panel, or its end-call
 * confirmation. The checks look at the mock server, the recorded socket output and the call screen
 * behind the hold screen.
 */
package com.bratelor.connect.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.common.AppCommonValues;
import com.torleTo.vidyosample.MyGuestJoinNew;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import static com.bratelor.connect.AppTestSupport.recordSocket;
import static com.bratelor.connect.AppTestSupport.routeCall;
import static com.bratelor.connect.AppTestSupport.click;
import static com.bratelor.connect.AppTestSupport.signIn;
import static com.bratelor.connect.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HoldActivityTest {

    /**
     * Mock HTTP server from the shared support class, shut down in tearDown; the end-call test
     * reads the request sent to it.
     */
    private MockWebServer server;
    /**
     * Socket emits captured by recordSocket, in order, each as an "event payload" string; the chat
     * test reads the first one.
     */
    private List<String> emitted;
    private MyGuestJoinNew call;
    private HoldActivity hold;

    /** A call in progress that the agent has put on hold, as the call screen opens the hold screen. */
    @Before
    public void setUp() throws Exception {
        server = startServer();
        signIn();
        routeCall("41");
        // Recording starts before the call screen is built, so emits from both screens land in
        // this list.
        emitted = recordSocket();
        call = Robolectric.buildActivity(MyGuestJoinNew.class).setup().get();
        Intent intent = new Intent(AppCommonValues.SOCKET_HOLD_UNHOLD_CALL);
        intent.setPackage(call.getPackageName());
        intent.putExtra(AppCommonValues.SOCKET_HOLD_UNHOLD_CALL, AppCommonValues.SOCKET_HOLD_CALL);
        call.sendBroadcast(intent);
        // The broadcast is delivered on the main looper, so idling runs it and lets the call
        // screen start the hold screen before getNextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle();
        hold = Robolectric.buildActivity(HoldActivity.class, shadowOf(call).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The shared socket is static and outlives this test instance, so it is cleared here to
        // keep it from reaching the next test.
        AppCommonValues._commonSocket = null;
        server.shutdown();
    }

    @Test
    public void theTimerCountsUpAndChatIsOfferedAfterTheExhaustionPeriod() {
        // After two idled seconds the count-up already reads three, one ahead of the idled time,
        // and the chat button stays hidden until the exhaustion period has also passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:03", hold.txtCountUpView.getText().toString());
        assertEquals(View.GONE, hold.btnChatHoldCall.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppCommonValues.HOLD_EXHAUSTION_TIME_PERIOD));
        assertEquals(View.VISIBLE, hold.btnChatHoldCall.getVisibility());
    }

    @Test
    public void chatOnHoldNeedsARecipientAndSharesTheCallsChat() {
        click(hold.btnChatHoldCall);
        // Opening chat shows the static container and binds it to the call screen's static chat
        // adapter, so both screens share one message list.
        assertEquals(View.VISIBLE, HoldActivity.relHoldChatContainer.getVisibility());
        assertSame(MyGuestJoinNew.chatAdapter, HoldActivity.lstHoldChatContainer.getAdapter());
        hold.edtHoldChatWriting.setText("are you there?");
        // A send before any recipient is chosen only raises the toast; emitted.get(0) below shows
        // nothing went out at that point.
        click(hold.imgHoldChatSend);
        assertEquals("Hey,you did not select any receipent!!", ShadowToast.getTextOfLatestToast());
        click(hold.popUpListTextView);
        // Picks the first entry of the recipient list, which the payload below shows as agent7.
        hold.chatNames.performItemClick(0);
        click(hold.imgHoldChatSend);
        assertEquals("group-chat {\"receivers\":[\"agent7\"],\"message\":\"are you there?\"}", emitted.get(0));
        // After the send, the message joins the shared adapter and the recipient label resets to
        // Choose.
        assertEquals(1, MyGuestJoinNew.chatAdapter.getCount());
        assertEquals("Choose", hold.popUpListTextView.getText().toString());
    }

    @Test
    public void endCallOnHoldEndsTheCall() throws Exception {
        click(hold.btnHoldEndCall);
        // Ending is confirmed first; only the positive button of the latest MaterialDialog goes on
        // to end the call.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertTrue(hold.isFinishing());
        // Waits up to five seconds for the request; takeRequest returns null on timeout, which
        // would fail here.
        JSONObject body = new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals(AppCommonValues.CALL_ENDED, body.getString("status"));
        // Ending from hold also closes the call screen, and the call screen opens the feedback
        // screen.
        assertTrue(call.isFinishing());
        assertEquals(FeedbackActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
    }
}
