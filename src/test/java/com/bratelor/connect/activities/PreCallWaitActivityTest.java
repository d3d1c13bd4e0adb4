/*
 * Robolectric tests of the waiting screen shown while a call is placed. setUp signs in and sets
 * the topic, call type and front camera in shared state. The screen then polls getIncomingCallInfo
 * on the mock server, and each reply's status decides what it shows: a routed agent, another poll,
 * downtime or closed-hours text, or the no-agent dialog. Helpers queue replies, open a routed
 * call, send socket status broadcasts, find no-agent dialog buttons, read the missed-call
 * notification and register cameras. Other tests cover ending, back, lost network, a reply that
 * comes late, camera preview and toggling, the promo video, the volume bar and the microphone
 * meter.
 */
package com.bratelor.connect.activities;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.bratelor.connect.AppTestSupport;
import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.models.CallInitiatedModel;
import com.torleTo.vidyosample.MyGuestJoinNew;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.bratelor.connect.AppTestSupport.materialDialog;
import static com.bratelor.connect.AppTestSupport.click;
import static com.bratelor.connect.AppTestSupport.nextScreen;
import static com.bratelor.connect.AppTestSupport.startServer;
import static com.bratelor.connect.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreCallWaitActivityTest {

    /**
     * The Robolectric application, used to grant permissions and reach system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        AppTestSupport.signIn();
        AppCommonValues.topicName = "Claims";
        AppCommonValues.callTypeName = "Video";
        // With isFrontCamera true the preview opens the front camera first, as the camera test
        // checks.
        AppCommonValues.isFrontCamera = true;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Removes any microphone source set by the audio meter test, so it does not feed later
        // tests.
        ShadowAudioRecord.clearSource();
    }

    /**
     * A getIncomingCallInfo reply in which only status varies; extra data follows a separator, as
     * in Initiated||name or serverIsOnDownTime#text.
     */
    private static MockResponse reply(String status) {
        return new MockResponse().setBody("{\"callId\":\"CALL7\",\"category\":\"Claims\",\"customerId\":\"CUST-100\",\"status\":\""
                + status + "\",\"token\":\"tok-7\",\"resourceId\":\"room-7\",\"agentLoginId\":\"agent1\"}");
    }

    private PreCallWaitActivity open() {
        return Robolectric.buildActivity(PreCallWaitActivity.class).setup().get();
    }

    /** Opened with a free agent: the call is routed and waits for the pick-up. */
    private PreCallWaitActivity openRouted() throws Exception {
        server.enqueue(reply("Initiated||Ravi"));
        PreCallWaitActivity screen = open();
        // Waits for the model to be set, then removes the first request from the server so a
        // test's own takeRequest sees only what comes after.
        waitFor(() -> AppCommonValues.callInitiatedModel != null);
        server.takeRequest();
        return screen;
    }

    /** The broadcast ApolloService sends for an "incoming_call|<status>" socket message. */
    private static void socketSays(PreCallWaitActivity screen, String status) {
        Intent intent = new Intent(AppCommonValues.SOCKET_INCOMING_CALL);
        intent.setPackage(screen.getPackageName());
        intent.putExtra(AppCommonValues.SOCKET_INCOMING_CALL, status);
        screen.sendBroadcast(intent);
        // Delivery runs on the main looper, so idling makes the screen handle the status before
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The no-agent dialog is a plain Dialog with its own layout, so its buttons are found by id;
     * the helper fails if that dialog is not showing.
     */
    private static AppCompatButton noAgentButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AppCompatButton) dialog.findViewById(id);
    }

    private Notification missedCallNotification() {
        // The missed-call notification is posted with id 123; this returns null if none was
        // posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123);
    }

    /**
     * Registers camera 0 as back with orientation 0 and camera 1 as front with orientation 270, so
     * a test can tell which one opened.
     */
    private static void camerasFrontAndBack() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 0;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    private static void startPreview(PreCallWaitActivity screen) {
        // Calls the TextureView listener directly because no real surface is created; in the tests
        // this opens the camera and starts the preview.
        screen.srfPromoCameraFeed.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
    }

    @Test
    public void pollingAsksForAnAgentAndShowsWhomTheCallIsRoutedTo() throws Exception {
        server.enqueue(reply("Initiated||Ravi"));
        PreCallWaitActivity screen = open();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/rest/restwebservice/getIncomingCallInfo", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        String[] sent = new String[10];
        // The ten fields are read in this key order; the expected list shows imeiNo and callId
        // sent empty and the brand taken from Robolectric's build values.
        String[] keys = {"topicName", "languageName", "custId", "deviceBrand", "deviceOs", "deviceName", "imeiNo", "platform", "callType", "callId"};
        for (int i = 0; i < keys.length; i++) {
            sent[i] = body.getString(keys[i]);
        }
        assertEquals(Arrays.asList("Claims", "English", "C100", "robolectric", "Android", Build.DEVICE, "", "ANDROID", "Video", ""), Arrays.asList(sent));
        // Waits for the shared model rather than assuming when the reply is applied.
        waitFor(() -> AppCommonValues.callInitiatedModel != null);
        CallInitiatedModel call = AppCommonValues.callInitiatedModel;
        // The token becomes url and the text after || becomes agentName, while status keeps only
        // the part before it.
        assertEquals(Arrays.asList("CALL7", "tok-7", "room-7", "agent1", "Ravi", "Initiated"),
                Arrays.asList(call.getCallId(), call.getUrl(), call.getResourceId(), call.getAgentId(), call.getAgentName(), call.getStatus()));
        assertEquals("CALL7", AppCommonValues.callId);
        // The routed text is the resource prefix followed by the agent name, and the pick-up
        // spinner replaces the "your call will be" text.
        assertEquals(screen.getString(R.string.yourcallhasbeenroutedto) + "Ravi", screen.txtCallRoutedTo.getText().toString());
        assertEquals(View.VISIBLE, screen.prgPickUp.getVisibility());
        assertEquals(View.GONE, screen.txtYourCallWillBe.getVisibility());
        assertTrue(AppCommonValues.isBusy);
    }

    @Test
    public void emptyOrNotInitiatedRepliesPollEveryFiveSecondsSixTimesThenNoAgentAndRedialPollsAgain() throws Exception {
        // Seven replies are queued: the null body and the first five Not Initiated replies answer
        // polls one to six, and the last one answers the redial.
        server.enqueue(new MockResponse().setBody("null"));
        for (int i = 0; i < 6; i++) {
            server.enqueue(reply("Not Initiated"));
        }
        PreCallWaitActivity screen = open();
        waitFor(() -> screen.globalCallCounter == 1);
        // Just short of five seconds no second poll has gone out; the real sleep lets any request
        // already started reach the server before it is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        Thread.sleep(200);
        assertEquals(1, server.getRequestCount());

        // Each further five seconds of looper time sends one poll and raises the counter, up to
        // six.
        for (int count = 2; count <= 6; count++) {
            int expected = count;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitFor(() -> screen.globalCallCounter == expected);
        }
        // After the sixth poll the no-agent dialog shows; another five seconds sends nothing, and
        // neither a call model nor the spinner is left.
        assertEquals(R.id.btnNoAgentRedial, noAgentButton(R.id.btnNoAgentRedial).getId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(200);
        assertEquals(6, server.getRequestCount());
        assertTrue(AppCommonValues.callInitiatedModel == null && !screen.prgPickUp.isShown());

        // Redial closes the dialog and restarts polling at counter one with a seventh request.
        click(noAgentButton(R.id.btnNoAgentRedial));
        waitFor(() -> screen.globalCallCounter == 1);
        assertEquals(7, server.getRequestCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downTimeAndClosedServiceHoursShowTheServersTextThenTakingTooLong() throws Exception {
        // The text after # is shown as it is; 30 seconds later it turns to "taking too long", the
        // spinner hides, and no further poll goes out, so the request count equals the number of
        // screens opened.
        String[][] cases = {{"serverIsOnDownTime#Down for upkeep until 6 pm", "Down for upkeep until 6 pm"},
                {"ServiceTimeIsOver#Our service hours are 09:00 to 18:00", "Our service hours are 09:00 to 18:00"}};
        for (int opened = 1; opened <= cases.length; opened++) {
            String[] status = cases[opened - 1];
            server.enqueue(reply(status[0]));
            PreCallWaitActivity screen = open();
            waitFor(() -> screen.prgPickUp.isShown());
            assertEquals(status[1], screen.txtCallRoutedTo.getText().toString());
            assertNull(AppCommonValues.callInitiatedModel);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertEquals(screen.getString(R.string.takingtoolong), screen.txtCallRoutedTo.getText().toString());
            assertEquals(View.GONE, screen.prgPickUp.getVisibility());
            assertEquals(opened, server.getRequestCount());
        }
    }

    @Test
    public void endingDuringDownTimeClosesWithoutEndingACall() throws Exception {
        server.enqueue(reply("serverIsOnDownTime#Down for upkeep"));
        PreCallWaitActivity screen = open();
        waitFor(() -> screen.prgPickUp.isShown());

        // During downtime there is no call to end, so confirming only closes the screen; the
        // single request is the first poll.
        click(screen.imgEndPreCall);
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void noAgentOkClearsTheCallPostsTheMissedCallNotificationAndCloses() throws Exception {
        // An empty array shows the no-agent dialog straight away.
        server.enqueue(new MockResponse().setBody("[]"));
        PreCallWaitActivity screen = open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // OK clears callId and busy, posts the notification whose tap opens the notification
        // screen, and closes.
        click(noAgentButton(R.id.btnNoAgentOk));

        assertTrue(screen.isFinishing());
        assertEquals("", AppCommonValues.callId);
        assertFalse(AppCommonValues.isBusy);
        Notification notification = missedCallNotification();
        assertEquals(screen.getString(R.string.notification), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(screen.getString(R.string.notificationcontent), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void afterThreeRedialsTheButtonReadsScheduleAndOpensTheScheduleScreen() throws Exception {
        // With the server shut down, each poll fails and the no-agent dialog appears; the button
        // reads Redial for three rounds and Schedule on the fourth.
        server.shutdown();
        PreCallWaitActivity screen = open();
        for (int redial = 0; redial < 3; redial++) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(screen.getString(R.string.redial), noAgentButton(R.id.btnNoAgentRedial).getText().toString());
            click(noAgentButton(R.id.btnNoAgentRedial));
            // Waits for a different dialog instance, because each failure creates a new one.
            waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
            assertNotSame(dialog, ShadowDialog.getLatestDialog());
        }

        assertEquals("Schedule", noAgentButton(R.id.btnNoAgentRedial).getText().toString());
        click(noAgentButton(R.id.btnNoAgentRedial));

        assertEquals(ScheduleCallActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void agentPickUpTellsTheServerStopsCameraAndVideoAndOpensTheCallScreen() throws Exception {
        camerasFrontAndBack();
        PreCallWaitActivity screen = openRouted();
        startPreview(screen);
        // The camera is saved before the pick-up, because the pick-up releases it; the empty
        // queued response answers the notice.
        Camera camera = PreCallWaitActivity.mCamera;
        server.enqueue(new MockResponse());

        // A pick-up sends callReceivedByCustomerInfo with the call id, releases the camera, stops
        // the video and opens the call screen.
        socketSays(screen, AppCommonValues.SOCKET_AGENT_PICKED_UP_CALL);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/rest/restwebservice/callReceivedByCustomerInfo", request.getPath());
        assertEquals("{\"callId\":\"CALL7\"}", request.getBody().readUtf8());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(ShadowVideoView.STOP, shadowOf(screen.vidPlayVideo).getCurrentVideoState());
        assertEquals(MyGuestJoinNew.class.getName(), nextScreen(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void agentMissShowsTheNotPickedUpDialogWhoseOkPostsTheNotificationAndCloses() throws Exception {
        PreCallWaitActivity screen = openRouted();

        socketSays(screen, AppCommonValues.SOCKET_AGENT_MISSED_THE_CALL);

        // A missed call hides the routed panel; OK in the dialog then clears the call id and busy,
        // posts the notification and closes.
        assertEquals(View.GONE, screen.linInitiated.getVisibility());
        assertEquals(screen.getString(R.string.notpickedupbyagent), materialDialog().getContentView().getText().toString());
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("", AppCommonValues.callId);
        assertFalse(AppCommonValues.isBusy);
        assertEquals(screen.getString(R.string.notification), missedCallNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void endingARoutedCallAsksFirstAndYesEndsItAsMissed() throws Exception {
        PreCallWaitActivity screen = openRouted();

        click(screen.imgEndPreCall);
        assertEquals(screen.getString(R.string.suretoendinitiatedcall), materialDialog().getContentView().getText().toString());
        // Negative keeps the screen open and dismisses the dialog.
        materialDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(screen.isFinishing());
        assertFalse(materialDialog().isShowing());

        server.enqueue(new MockResponse().setBody("{\"status\":\"success\"}"));
        click(screen.imgEndPreCall);
        materialDialog().getActionButton(DialogAction.POSITIVE).performClick();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/rest/restwebservice/getCallEndsByCustomerInfo", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // Confirming sends the end request with this call's id and status CALL_MISSED.
        assertEquals("CALL7 " + AppCommonValues.CALL_MISSED, body.getString("callId") + " " + body.getString("status"));
        assertTrue(screen.isFinishing());
        assertFalse(AppCommonValues.isBusy);
    }

    @Test
    public void backWithNoCallInProgressClosesAtOnce() {
        server.enqueue(reply("Not Initiated"));
        PreCallWaitActivity screen = open();

        // With no routed call, back closes at once with no dialog and clears busy.
        screen.onBackPressed();

        assertTrue(screen.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(AppCommonValues.isBusy);
    }

    @Test
    public void losingTheNetworkToastsAndCloses() {
        server.enqueue(reply("Not Initiated"));
        PreCallWaitActivity screen = open();
        Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A disconnected Wi-Fi network, sent with the connectivity action the screen reacts to.
        lost.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, false));

        screen.sendBroadcast(lost);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertFalse(AppCommonValues.isBusy);
    }

    @Test
    public void cameraPreviewStartsOnTheFrontCameraTogglesAndHidesThroughTheMenu() {
        // Camera permission is granted before opening, so the preview can open a camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        camerasFrontAndBack();
        server.enqueue(reply("Not Initiated"));
        PreCallWaitActivity screen = open();

        startPreview(screen);
        Camera front = PreCallWaitActivity.mCamera;
        // The front camera (id 1) opens; its sensor orientation of 270 must show as a display
        // orientation of 90.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isPreviewing());
        assertEquals(90, shadowOf(front).getDisplayOrientation());

        // The menu reveals the toggle, mute and audio-level buttons, and a second tap hides all
        // three.
        click(screen.imgPreCallMenu);
        assertTrue(screen.imgToggleCamera.isShown() && screen.imgMuteCamera.isShown() && screen.imgViewAudioLevel.isShown());

        // Toggling releases the front camera, opens back camera 0 with its own orientation, and
        // records the choice in isFrontCamera.
        click(screen.imgToggleCamera);
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(PreCallWaitActivity.mCamera).isPreviewing());
        assertEquals("the back camera's own orientation", 0, shadowOf(PreCallWaitActivity.mCamera).getDisplayOrientation());
        assertFalse(AppCommonValues.isFrontCamera);

        // Mute swaps the feed for the no-preview panel, and a second tap restores it.
        click(screen.imgMuteCamera);
        assertEquals(View.GONE, screen.srfPromoCameraFeed.getVisibility());
        assertEquals(View.VISIBLE, screen.linNoPreview.getVisibility());
        click(screen.imgMuteCamera);
        assertEquals(View.VISIBLE, screen.srfPromoCameraFeed.getVisibility());
        assertEquals(View.GONE, screen.linNoPreview.getVisibility());

        click(screen.imgPreCallMenu);
        assertFalse(screen.imgToggleCamera.isShown() || screen.imgMuteCamera.isShown() || screen.imgViewAudioLevel.isShown());
    }

    @Test
    public void togglingToAMissingBackCameraKeepsTheScreenAndSaysSo() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Only a front camera is registered, so toggling has no back camera to open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        server.enqueue(reply("Not Initiated"));
        PreCallWaitActivity screen = open();
        startPreview(screen);
        click(screen.imgPreCallMenu);

        click(screen.imgToggleCamera);

        // The failure is shown as a toast and the screen stays open.
        assertEquals(screen.getString(R.string.cameraerror), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aReplyAfterTheScreenWasLeftNeitherPollsNorSetsTheCallId() throws Exception {
        // The first reply is delayed 300 ms so it arrives after back; the second would answer a
        // poll if one were sent.
        server.enqueue(reply("Not Initiated").setHeadersDelay(300, TimeUnit.MILLISECONDS));
        server.enqueue(reply("Not Initiated"));
        PreCallWaitActivity screen = open();

        screen.onBackPressed();
        // The real sleeps let the delayed reply land, and six looper seconds cover the five-second
        // delay before a poll.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(300);

        // One request and an empty call id show that the late reply was ignored.
        assertEquals(1, server.getRequestCount());
        assertEquals("", AppCommonValues.callId);
    }

    @Test
    public void promoVideoPlaysPausesOnATapResumesOnPlayAndItsLabelsFollow() throws Exception {
        server.enqueue(reply("Not Initiated"));
        PreCallWaitActivity screen = open();
        ShadowVideoView video = shadowOf(screen.vidPlayVideo);
        // The video is a raw resource addressed through an android.resource URI; opening it
        // confirms the resource exists.
        assertEquals("android.resource://com.bratelor.connect/2131558400", video.getVideoURIString());
        screen.getResources().openRawResource(2131558400).close();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(screen.vidPlayVideo.getWidth() > 0 && screen.vidPlayVideo.getHeight() > 0);

        // A 95 000 ms clip is registered with the shadow player and handed to the prepared
        // listener as if the video view had prepared it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("promo"), new ShadowMediaPlayer.MediaInfo(95_000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("promo");
        player.prepare();
        video.getOnPreparedListener().onPrepared(player);
        // 95 000 ms prints as 01:35 and becomes the progress bar maximum; the play button hides
        // once playback runs.
        assertEquals("01:35", screen.txtTotalRunTime.getText().toString());
        assertEquals(95_000, screen.rcpVideoBar.getMax());
        assertEquals(View.GONE, screen.frmPlayButton.getVisibility());

        screen.vidPlayVideo.seekTo(65_000);
        // Tapping the holder pauses at 65 s and shows the play button.
        click(screen.relVideoHolder);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, screen.frmPlayButton.getVisibility());

        click(screen.frmPlayButton);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Play resumes, and the label and bar show 65 000 ms as 01:05.
        assertEquals("01:05", screen.txtCurrentRunTime.getText().toString());
        assertEquals(65_000, screen.rcpVideoBar.getProgress());
        screen.vidPlayVideo.seekTo(85_000);
        // After a seek to 85 s the label catches up on its own, so the test waits for 01:25 rather
        // than reading it once.
        waitFor(() -> screen.txtCurrentRunTime.getText().toString().equals("01:25"));
        assertEquals(85_000, screen.rcpVideoBar.getProgress());

        video.setDuration(95_000);
        // On completion the current label shows the full duration, 01:35, and the play button
        // returns.
        video.getOnCompletionListener().onCompletion(player);
        assertEquals("01:35", screen.txtCurrentRunTime.getText().toString());
        assertEquals(View.VISIBLE, screen.frmPlayButton.getVisibility());
    }

    @Test
    public void volumeBarFollowsTheMusicStream() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume is set to 7 before opening; the bar copies it and opening leaves the stream
        // at 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        server.enqueue(reply("Not Initiated"));
        PreCallWaitActivity screen = open();
        assertEquals(7, screen.rcpVolumeBar.getProgress());
        assertEquals("a first opening keeps the volume", 7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        // After the volume-changed broadcast the bar reads the stream again, now 10.
        screen.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, screen.rcpVolumeBar.getProgress());
    }

    @Test
    public void audioMeterSamplesTheMicrophoneDrawsBarsAndStopsOnATap() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        // A fake microphone that fills each read with 16000 and counts reads, so the test can see
        // when sampling runs and when it stops.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (short) 16000);
                reads.incrementAndGet();
                return size;
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        server.enqueue(reply("Not Initiated"));
        PreCallWaitActivity screen = open();
        click(screen.imgPreCallMenu);

        // Starts the sampler and swaps the button for the visualizer.
        click(screen.imgViewAudioLevel);
        assertTrue(screen.recordingSampler.isRecording());
        assertEquals(View.VISIBLE, screen.vsAudioLevel.getVisibility());
        assertEquals(View.GONE, screen.imgViewAudioLevel.getVisibility());
        // After two reads, the visualizer drawn into a bitmap has colour at mid-height but none at
        // row 2 near the top.
        waitFor(() -> reads.get() >= 2);
        Bitmap bitmap = Bitmap.createBitmap(screen.vsAudioLevel.getWidth(), screen.vsAudioLevel.getHeight(), Bitmap.Config.ARGB_8888);
        screen.vsAudioLevel.draw(new Canvas(bitmap));
        int middle = bitmap.getHeight() / 2;
        assertTrue(bitmap.getPixel(1, middle) != 0 && bitmap.getPixel(1, 2) == 0);

        // A tap on the visualizer stops and drops the sampler; the read count staying the same
        // over half a second shows reading stopped.
        click(screen.vsAudioLevel);
        assertNull(screen.recordingSampler);
        assertEquals(View.GONE, screen.vsAudioLevel.getVisibility());
        assertEquals(View.VISIBLE, screen.imgViewAudioLevel.getVisibility());
        int stoppedAt = reads.get();
        Thread.sleep(500);
        assertEquals(stoppedAt, reads.get());
    }
}
