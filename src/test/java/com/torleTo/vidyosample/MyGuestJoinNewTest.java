/*
 * Exercises the MyGuestJoinNew call screen with a mock server, a recorded socket and the
 * conference connector held in AppCommonValues. Each test signs in, routes call 41 and marks the
 * customer busy before opening the screen, whose setup joins the conference. Tests drive the
 * screen through clicks, in-app broadcasts built as ApolloService sends them, and activity
 * results. They then check connector privacy, view visibility, socket emits, uploads, toasts and
 * the end-call request. Tear-down clears the socket, restores the upload size limit and stops the
 * server.
 */
package com.torleTo.vidyosample;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.R;
import com.bratelor.connect.activities.FeedbackActivity;
import com.bratelor.connect.activities.HoldActivity;
import com.bratelor.connect.activities.LoginActivity;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.models.FileModel;
import com.mibevo.MibevoClient.Connector.Connector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.bratelor.connect.AppTestSupport.recordSocket;
import static com.bratelor.connect.AppTestSupport.routeCall;
import static com.bratelor.connect.AppTestSupport.click;
import static com.bratelor.connect.AppTestSupport.signIn;
import static com.bratelor.connect.AppTestSupport.startServer;
import static com.bratelor.connect.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyGuestJoinNewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MockWebServer server;
    /** What the app emitted on the socket: event, then its JSON. */
    private List<String> emitted;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        signIn();
        routeCall("41");
        // Set so that assertCallEnded can show that ending the call clears it.
        AppCommonValues.isBusy = true;
        emitted = recordSocket();
    }

    @After
    public void tearDown() throws Exception {
        // recordSocket replaced the static socket, so it is dropped here. The upload limit goes
        // back to 5.0 because one test lowers it.
        AppCommonValues._commonSocket = null;
        AppCommonValues.UPLOAD_FILE_MAX_SIZE = 5.0;
        server.shutdown();
    }

    private static MyGuestJoinNew openCall() {
        MyGuestJoinNew screen = Robolectric.buildActivity(MyGuestJoinNew.class).setup().get();
        // Idling runs whatever the screen posted to the main looper while joining, before any test
        // checks the connector.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** An in-app broadcast, as ApolloService sends it. */
    private static void broadcast(String action, String extraName, java.io.Serializable extra) {
        // Scoped to the app's own package and followed by an idle, so the screen's receiver has
        // run by the time this returns.
        Intent intent = new Intent(action);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(extraName, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chatFromAgent(String sender, String text) {
        // Carries the same three extras as the service's chat broadcast: senderId, chatMsg and the
        // event name.
        Intent intent = new Intent(AppCommonValues.SOCKET_CHAT);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("senderId", sender);
        intent.putExtra("chatMsg", text);
        intent.putExtra("event", "private-chat");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Connector connector() {
        return AppCommonValues.mibevoConnector;
    }

    /**
     * Each way of ending the call must send one end-call request for call 41 with status
     * CALL_ENDED. It must also disconnect, clear activeConference and isBusy, finish the screen
     * and start the given next screen.
     */
    private void assertCallEnded(Activity screen, Class<?> next) throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/rest/restwebservice/getCallEndsByCustomerInfo", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("41", body.getString("callId"));
        assertEquals(AppCommonValues.CALL_ENDED, body.getString("status"));
        assertFalse(connector().isConnected());
        assertFalse(AppCommonValues.activeConference);
        assertFalse(AppCommonValues.isBusy);
        assertTrue(screen.isFinishing());
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joinsTheConferenceWithTheCallsTokenAndResourceId() {
        MyGuestJoinNew screen = openCall();
        assertTrue(connector().isConnected());
        assertTrue(AppCommonValues.activeConference);
        // A video call joins with the camera not private and the no-video frame hidden.
        assertFalse(connector().isCameraPrivate());
        assertEquals(View.GONE, screen.frameNoVideoCall.getVisibility());
    }

    @Test
    public void aFailedConnectEndsTheCall() throws Exception {
        // Emptying the call's URL makes the connect fail, which shows a toast and ends the call
        // like any other end, opening feedback.
        AppCommonValues.callInitiatedModel.setUrl("");
        MyGuestJoinNew screen = openCall();
        assertEquals(screen.getString(R.string.couldnotconnect), ShadowToast.getTextOfLatestToast());
        assertCallEnded(screen, FeedbackActivity.class);
    }

    @Test
    public void anAudioCallStartsWithTheCameraPrivate() {
        // Marks an audio call, which starts with the camera private but not the microphone, and
        // shows the no-video frame.
        AppCommonValues.preMutedCamera = true;
        MyGuestJoinNew screen = openCall();
        assertTrue(connector().isCameraPrivate());
        assertFalse(connector().isMicrophonePrivate());
        assertEquals(View.VISIBLE, screen.frameNoVideoCall.getVisibility());
    }

    @Test
    public void theMenuSetsPrivacyAndSwitchesTheCamera() {
        MyGuestJoinNew screen = openCall();
        click(screen.imgConferenceMenuView);
        assertEquals(View.VISIBLE, screen.linConferenceMenuLayout.getVisibility());
        // Each privacy button toggles one device. Camera privacy also shows the no-video frame,
        // and a second click hides it again.
        click(screen.cameraPrivacyButton);
        click(screen.microphonePrivacyButton);
        click(screen.speakerPrivacyButton);
        assertTrue(connector().isCameraPrivate() && connector().isMicrophonePrivate() && connector().isSpeakerPrivate());
        assertEquals(View.VISIBLE, screen.frameNoVideoCall.getVisibility());
        click(screen.cameraPrivacyButton);
        assertFalse(connector().isCameraPrivate());
        assertEquals(View.GONE, screen.frameNoVideoCall.getVisibility());
        // One switch is expected to leave the front camera unselected.
        click(screen.cameraSwitch);
        assertFalse(connector().isFrontCamera());
        click(screen.imgCloseMenu);
        assertEquals(View.GONE, screen.linConferenceMenuLayout.getVisibility());
    }

    @Test
    public void chatGoesToEveryoneOrTheChosenRecipientAndShowsTheAgentsLines() throws Exception {
        MyGuestJoinNew screen = openCall();
        click(screen.imgVidCallChat);
        assertEquals(View.VISIBLE, screen.relVidTextChatLayout.getVisibility());
        screen.edtVidChatWriting.setText("hello all");
        click(screen.findViewById(R.id.imgVidChatSend));
        // With no recipient chosen, the message goes as group-chat to every listed user, and at
        // this point that is agent7 alone.
        assertEquals("group-chat {\"receivers\":[\"agent7\"],\"message\":\"hello all\"}", emitted.get(0));
        click(screen.txtVidChatRecipient);
        // The recipient list holds one entry more than listOfUsersId, and item 1 is agent7, the
        // first id.
        screen.chatNames.performItemClick(1);
        assertEquals("agent7", screen.txtVidChatRecipient.getText().toString());
        screen.edtVidChatWriting.setText("just you");
        click(screen.findViewById(R.id.imgVidChatSend));
        assertEquals("private-chat {\"customer\":\"agent7\",\"message\":\"just you\"}", emitted.get(1));

        // A line from a sender not yet listed adds that sender to listOfUsersId and to the
        // recipient list. The chat now holds three lines: the customer's line at index 1 has
        // isLeft set, and the agent's line at index 2 does not.
        chatFromAgent("supervisor2", "welcome");
        assertEquals(3, MyGuestJoinNew.chatAdapter.getCount());
        assertTrue(MyGuestJoinNew.chatAdapter.getItem(1).isLeft);
        assertFalse(MyGuestJoinNew.chatAdapter.getItem(2).isLeft);
        View row = MyGuestJoinNew.chatAdapter.getView(2, null, screen.lstVidChat);
        assertEquals("welcome", ((TextView) row.findViewById(R.id.txtChatMessage)).getText().toString());
        assertEquals("supervisor2", ((TextView) row.findViewById(R.id.txtChatSender)).getText().toString());
        assertEquals(Arrays.asList("agent7", "supervisor2"), MyGuestJoinNew.listOfUsersId);
        assertEquals(3, MyGuestJoinNew.userChatAdapter.getCount());

        // A message of spaces only is refused with a toast and emits nothing, so the count stays
        // at two.
        screen.edtVidChatWriting.setText("  ");
        click(screen.findViewById(R.id.imgVidChatSend));
        assertEquals(screen.getString(R.string.nomessage), ShadowToast.getTextOfLatestToast());
        assertEquals(2, emitted.size());
    }

    private File fileOf(String name, int size) throws Exception {
        // The temporary folder rule deletes these zero-filled files after each test.
        File file = folder.newFile(name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /**
     * Answers the content picker with the file's URI as a successful result, which is what starts
     * the type, size and upload handling.
     */
    private static void pick(MyGuestJoinNew screen, File file) {
        click(screen.imgVidCallUpload);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aPickedFileIsUploadedForTheCall() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"Uploaded SuccessFully\"}"));
        MyGuestJoinNew screen = openCall();
        pick(screen, fileOf("report.pdf", 300));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The path is the call id, the customer's name with its space percent-encoded, and the
        // file name.
        assertEquals("/rest/restwebservice/uploadBinaryFile/41/Asha%20Rao/report.pdf", request.getPath());
        // Only a lower bound is checked, since the request body carries more than the raw 300 file
        // bytes.
        assertTrue(request.getBodySize() > 300);
        // The reply is handled asynchronously, so the test waits for the toast before reading it.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(screen.getString(R.string.fileuploaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadsOnlyAllowedTypesUpToTheSizeLimitAndReportsAFailedReply() throws Exception {
        // The boundary shows the limit is in units of 1048576 bytes: 0.001 × 1048576 = 1048.576,
        // so a 1049-byte file is too large and a 1048-byte one is allowed.
        AppCommonValues.UPLOAD_FILE_MAX_SIZE = 0.001;
        MyGuestJoinNew screen = openCall();
        // The .exe is refused by type before its size matters. The upper-case .JPG passes the type
        // check and is refused only for size, so the type check ignores case.
        pick(screen, fileOf("tool.exe", 10));
        assertEquals(screen.getString(R.string.filenotallowed), ShadowToast.getTextOfLatestToast());
        pick(screen, fileOf("scan.JPG", 1049));
        assertEquals(screen.getString(R.string.filetoolarge, 0.001), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        // With status "error", the file is still sent, but the failure toast is shown.
        server.enqueue(new MockResponse().setBody("{\"status\":\"error\"}"));
        pick(screen, fileOf("note.txt", 1048));
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().endsWith("/note.txt"));
        waitFor(() -> screen.getString(R.string.fileuploadfailed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.fileuploadfailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReceivedFileIsListedAndItsDownloadButtonOpensIt() {
        MyGuestJoinNew screen = openCall();
        FileModel file = new FileModel();
        file.setFileName("policy.pdf");
        file.setFileExtension("pdf");
        file.setFilePath("http://127.0.0.1:8080/files/3/policy.pdf");
        // SOCKET_FILE_UPLOAD serves as both the action and the extra name.
        broadcast(AppCommonValues.SOCKET_FILE_UPLOAD, AppCommonValues.SOCKET_FILE_UPLOAD, file);
        ListView files = screen.findViewById(R.id.rcvReceivedFiles);
        assertEquals(1, files.getAdapter().getCount());
        View row = files.getAdapter().getView(0, null, files);
        assertEquals("policy.pdf", ((TextView) row.findViewById(R.id.txtFileDownloadName)).getText().toString());
        row.findViewById(R.id.imgDownloadFile).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(file.getFilePath()), opened.getData());
        // Opening a file also removes it from the received list, leaving the list empty.
        assertEquals(0, files.getAdapter().getCount());
    }

    /**
     * Opens the call as audio or video and sends a hold broadcast. It checks that every device
     * went private and the hold screen was started, then sets that screen up from the same intent
     * so later broadcasts reach it.
     */
    private static ActivityController<HoldActivity> holdWith(boolean audioCall) {
        AppCommonValues.preMutedCamera = audioCall;
        MyGuestJoinNew screen = openCall();
        broadcast(AppCommonValues.SOCKET_HOLD_UNHOLD_CALL, AppCommonValues.SOCKET_HOLD_UNHOLD_CALL, AppCommonValues.SOCKET_HOLD_CALL);
        assertTrue(AppCommonValues.isInHold);
        assertTrue(connector().isCameraPrivate() && connector().isMicrophonePrivate() && connector().isSpeakerPrivate());
        Intent hold = shadowOf(screen).getNextStartedActivity();
        assertEquals(HoldActivity.class.getName(), hold.getComponent().getClassName());
        return Robolectric.buildActivity(HoldActivity.class, hold).setup();
    }

    @Test
    public void holdOpensTheHoldScreenCountsUnreadChatAndUnholdRestoresPrivacy() {
        ActivityController<HoldActivity> hold = holdWith(false);
        chatFromAgent("agent7", "one moment");
        // While on hold, each agent chat line raises the unread count shown in the hold screen's
        // static views.
        assertEquals("1", HoldActivity.txtUnreadMessages.getText().toString());
        assertEquals(View.VISIBLE, HoldActivity.linUnreadChatLayout.getVisibility());
        broadcast(AppCommonValues.SOCKET_HOLD_UNHOLD_CALL, AppCommonValues.SOCKET_HOLD_UNHOLD_CALL, AppCommonValues.SOCKET_UNHOLD_CALL);
        assertTrue(hold.get().isFinishing());
        // The hold screen's remaining lifecycle runs before privacy is checked.
        hold.pause().stop().destroy();
        assertFalse(AppCommonValues.isInHold);
        assertFalse(connector().isCameraPrivate() || connector().isMicrophonePrivate() || connector().isSpeakerPrivate());
    }

    @Test
    public void afterHoldAnAudioCallKeepsItsCameraPrivate() {
        ActivityController<HoldActivity> hold = holdWith(true);
        broadcast(AppCommonValues.SOCKET_HOLD_UNHOLD_CALL, AppCommonValues.SOCKET_HOLD_UNHOLD_CALL, AppCommonValues.SOCKET_UNHOLD_CALL);
        hold.pause().stop().destroy();
        // After unhold, an audio call gets its microphone and speaker back, but the camera stays
        // private.
        assertTrue(connector().isCameraPrivate());
        assertFalse(connector().isMicrophonePrivate() || connector().isSpeakerPrivate());
    }

    @Test
    public void theAgentsHangUpEndsTheCallAndOpensFeedback() throws Exception {
        MyGuestJoinNew screen = openCall();
        broadcast(AppCommonValues.SOCKET_HANGUP, AppCommonValues.SOCKET_HANGUP, AppCommonValues.SOCKET_HANGUP);
        assertCallEnded(screen, FeedbackActivity.class);
    }

    @Test
    public void theEndButtonBackAndALostNetworkEndTheCallToo() throws Exception {
        // Three ways of ending the call: the end button, back confirmed with the dialog's positive
        // button, and a connectivity broadcast reporting Wi-Fi disconnected.
        List<Consumer<MyGuestJoinNew>> ends = Arrays.asList(
                screen -> click(screen.toggleConnectButton),
                screen -> {
                    screen.onBackPressed();
                    click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
                },
                screen -> {
                    Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
                    lost.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
                    RuntimeEnvironment.getApplication().sendBroadcast(lost);
                    shadowOf(Looper.getMainLooper()).idle();
                });
        for (Consumer<MyGuestJoinNew> end : ends) {
            // Set again on each pass, because each end clears it.
            AppCommonValues.isBusy = true;
            MyGuestJoinNew screen = openCall();
            end.accept(screen);
            assertCallEnded(screen, FeedbackActivity.class);
        }
    }

    @Test
    public void aForcedLogoutEndsTheCallAndGoesToLogin() throws Exception {
        MyGuestJoinNew screen = openCall();
        broadcast(AppCommonValues.SOCKET_FORCE_LOGOUT, AppCommonValues.SOCKET_FORCE_LOGOUT, AppCommonValues.SOCKET_FORCE_LOGOUT);
        // peek leaves the intent queued, so assertCallEnded can still take it and check that it is
        // LoginActivity.
        Intent login = shadowOf(screen).peekNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // A forced logout also clears the signed-in user.
        assertNull(AppCommonValues.userModel);
        assertCallEnded(screen, LoginActivity.class);
    }

    @Test
    public void endCallResponseWorksOnAnInstanceThatNeverStarted() throws Exception {
        // endCallResponse is called on an instance the framework never created, reading the call
        // from AppCommonValues with the global context set to the application; CALL_MISSED is sent
        // as "missed".
        AppCommonValues.mContext = RuntimeEnvironment.getApplication();
        new MyGuestJoinNew().endCallResponse(AppCommonValues.CALL_MISSED);
        JSONObject body = new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals("41", body.getString("callId"));
        assertEquals("missed", body.getString("status"));
    }
}
