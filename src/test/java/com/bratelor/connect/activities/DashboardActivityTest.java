/*
 * Tests the dashboard screen with a signed-in customer, a local REST server and Wi-Fi up. Each
 * test builds a fresh screen and makes its choices by tapping a row and then a row of that row's
 * popup. Connect asks for the permissions one at a time and starts the pre-call screen once all
 * three are held. Logout posts to the server, and the reply's status decides between ending the
 * session and showing a dialog. Log lines are counted back from the log file.
 */
package com.bratelor.connect.activities;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListPopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.AppTestSupport;
import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.services.ApolloService;
import com.bratelor.connect.services.AppIsAliveService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.bratelor.connect.AppTestSupport.reportRunning;
import static com.bratelor.connect.AppTestSupport.dialogText;
import static com.bratelor.connect.AppTestSupport.click;
import static com.bratelor.connect.AppTestSupport.goOffline;
import static com.bratelor.connect.AppTestSupport.signIn;
import static com.bratelor.connect.AppTestSupport.startServer;
import static com.bratelor.connect.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The popup shadow makes the choice popups actually show, and DeviceLog makes Log.e return the
 * message length, which the log lines counted below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.ShownListPopupWindow.class, AppTestSupport.DeviceLog.class})
public class DashboardActivityTest {

    // Connect asks for these in this order, one per request, and the permission test walks the
    // array expecting the same order.
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application application = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // startServer brings Wi-Fi up and points the REST base URL here; signIn resets the statics
        // that outlive each test, so every test starts with one customer and no call.
        server = startServer();
        signIn();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private DashboardActivity open() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** A tap on the row, then on the popup's row at the position. */
    private static void pick(View row, ListPopupWindow popup, int position) {
        click(row);
        assertTrue(popup.isShowing());
        // performItemClick selects the position, and the popup must be closed afterwards.
        popup.performItemClick(position);
        assertFalse(popup.isShowing());
    }

    /** Hindi, Claims and the call type at the position. */
    private static void chooseAll(DashboardActivity dashboard, int callType) {
        // Position 1 of the stored language list is Hindi and position 0 of the topic list is
        // Claims, as signIn set them.
        pick(dashboard.linSelectLanguage, dashboard.lstLanguageWindow, 1);
        pick(dashboard.linSelectTopic, dashboard.lstTopicWindow, 0);
        pick(dashboard.linSelecCallType, dashboard.lstCallTypeWindow, callType);
    }

    private void grantAll() {
        shadowOf(application).grantPermissions(PERMISSIONS);
    }

    /** The class of the next screen started, past the system's permission prompts; null if none. */
    private static String opened(DashboardActivity dashboard) {
        Intent next;
        // Permission requests also show up as started intents with no component; the loop skips
        // them and returns the first real screen, or null once none is left.
        do {
            next = shadowOf(dashboard).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    private static int dashboardLines(String logFile) throws Exception {
        int count = 0;
        for (String line : Files.readAllLines(new File(logFile).toPath())) {
            // Only lines tagged [Dashboard] are counted, so other screens writing to the same file
            // do not change the totals.
            count += line.contains("[Dashboard]") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void showsTheCustomerAndStartsTheServices() {
        DashboardActivity dashboard = open();

        assertEquals("Asha Rao", dashboard.txtDashboardUserName.getText().toString());
        assertEquals("Pune branch", dashboard.txtBranchAddress.getText().toString());
        assertNotNull(dashboard.getSupportActionBar());
        assertNotNull(shadowOf(dashboard).getOptionsMenu().findItem(R.id.mnuLogout));
        // The two started services are read in the order the screen starts them, so reordering the
        // starts fails this test.
        assertEquals(ApolloService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        assertEquals(AppIsAliveService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backSendsTheTaskToTheBack() {
        DashboardActivity dashboard = open();

        dashboard.onBackPressed();

        assertTrue(shadowOf(dashboard).isTaskMovedToBack());
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void connectIsEnabledOnlyOnceLanguageTopicAndCallTypeAreChosen() {
        // The controller is kept so the screen can be stopped and restarted below.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();
        assertFalse(dashboard.btnDashboardConnect.isClickable());

        pick(dashboard.linSelectLanguage, dashboard.lstLanguageWindow, 1);
        pick(dashboard.linSelectTopic, dashboard.lstTopicWindow, 0);
        assertEquals("Hindi", dashboard.txtLanguageName.getText().toString());
        assertEquals("Claims", dashboard.txtTopicName.getText().toString());
        assertFalse(dashboard.btnDashboardConnect.isClickable());
        // Leaving and returning to the screen with two of three choices made must not enable
        // connect.
        controller.pause().stop().restart().start().resume();
        assertFalse("back on the screen", dashboard.btnDashboardConnect.isClickable());

        pick(dashboard.linSelecCallType, dashboard.lstCallTypeWindow, 0);
        // Position 0 is the video chat type, which the next test shows is stored as UnMute.
        assertEquals("Video chat call", dashboard.txtCallType.getText().toString());
        assertTrue(dashboard.btnDashboardConnect.isClickable());
    }

    @Test
    public void connectAsksForEachPermissionInTurnThenOpensThePreCallScreen() throws Exception {
        DashboardActivity dashboard = open();
        chooseAll(dashboard, 0);

        // Nothing is granted yet, so each request must come before any screen opens.
        click(dashboard.btnDashboardConnect);
        for (String permission : PERMISSIONS) {
            ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
            assertEquals(permission, request.requestedPermissions[0]);
            assertNull(opened(dashboard));
            // The grant is made in the application before the result is reported, so the screen's
            // next check sees it held; the looper run lets the following request be made.
            shadowOf(application).grantPermissions(permission);
            dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(PreCallWaitActivity.class.getName(), opened(dashboard));
        // A video chat connect stores the choices, stores UnMute with the camera unmuted, and then
        // resets all three rows to the select label.
        assertEquals("Hindi", AppCommonValues.languageName);
        assertEquals("Claims", AppCommonValues.topicName);
        assertEquals("UnMute", AppCommonValues.callTypeName);
        assertFalse(AppCommonValues.preMutedCamera);
        String select = dashboard.getString(R.string.select);
        assertEquals(select, dashboard.txtLanguageName.getText().toString());
        assertEquals(select, dashboard.txtTopicName.getText().toString());
        assertEquals(select, dashboard.txtCallType.getText().toString());
        List<String> log = Files.readAllLines(new File(AppCommonValues.LOG_FILE_PATH).toPath());
        // The file starts with a start-of-log header, and one connect writes four Dashboard lines.
        assertTrue(log.get(0), log.get(0).startsWith("[Start of log "));
        assertEquals(4, dashboardLines(AppCommonValues.LOG_FILE_PATH));
    }

    @Test
    public void aRefusedPermissionShowsThePermissionsDialog() {
        // With only the camera granted, the first request is for audio; denying it must show the
        // permissions dialog and open nothing.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        DashboardActivity dashboard = open();
        chooseAll(dashboard, 0);

        click(dashboard.btnDashboardConnect);
        ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(dashboard.getString(R.string.thesepermissionsarerequired), dialogText());
        assertNull(opened(dashboard));
    }

    @Test
    public void anAudioCallPreMutesTheCameraAndTheLogFileIsCreatedOncePerSession() throws Exception {
        // With everything granted, connect opens the pre-call screen without any request.
        grantAll();
        DashboardActivity dashboard = open();
        chooseAll(dashboard, 1);

        click(dashboard.btnDashboardConnect);
        assertEquals(PreCallWaitActivity.class.getName(), opened(dashboard));
        // Position 1 is the audio call, stored as Mute with the camera pre-muted.
        assertEquals("Mute", AppCommonValues.callTypeName);
        assertTrue(AppCommonValues.preMutedCamera);
        String logFile = AppCommonValues.LOG_FILE_PATH;

        chooseAll(dashboard, 1);
        click(dashboard.btnDashboardConnect);
        assertEquals(PreCallWaitActivity.class.getName(), opened(dashboard));
        // The second connect keeps the same log path and brings the count to 8, four per connect,
        // so the file is reused within the session.
        assertEquals(logFile, AppCommonValues.LOG_FILE_PATH);
        assertEquals(8, dashboardLines(logFile));
    }

    @Test
    public void connectWithoutANetworkOnlyShowsTheToast() {
        grantAll();
        DashboardActivity dashboard = open();
        chooseAll(dashboard, 0);
        // Going offline after the choices leaves the network check inside connect as the only
        // difference from a working connect.
        goOffline();

        click(dashboard.btnDashboardConnect);

        assertEquals(dashboard.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
        assertNull(opened(dashboard));
    }

    @Test
    public void theAboutPopupOpensTheContactAndAboutScreens() {
        DashboardActivity dashboard = open();

        // Each about popup entry must close the popup and open its own screen; opened consumes
        // each intent so the next check sees only the next one.
        click(dashboard.linAboutUs);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        click(popup.findViewById(R.id.txtContactApolloMunich));
        assertFalse(popup.isShowing());
        assertEquals(ContactActivity.class.getName(), opened(dashboard));

        click(dashboard.linAboutUs);
        popup = ShadowDialog.getLatestDialog();
        click(popup.findViewById(R.id.txtAboutApolloMunich));
        assertFalse(popup.isShowing());
        assertEquals(AboutActivity.class.getName(), opened(dashboard));
    }

    @Test
    public void theOtherEntriesOpenTheirScreens() {
        DashboardActivity dashboard = open();

        // Each entry is checked right after its tap, so an entry opening the wrong screen fails at
        // that entry.
        click(dashboard.linCheckBandwidth);
        assertEquals(CheckBandwidthActivity.class.getName(), opened(dashboard));
        click(dashboard.linScheduleCall);
        assertEquals(ScheduleCallActivity.class.getName(), opened(dashboard));
        click(dashboard.linAdvisorDetails);
        assertEquals(SettingsActivity.class.getName(), opened(dashboard));
    }

    /** Logout from the menu, confirmed, and the main looper run until the reply has been handled. */
    private static void logOut(DashboardActivity dashboard) throws Exception {
        shadowOf(dashboard).clickMenuItem(R.id.mnuLogout);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.logoutcontent), dialogText());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // The wait ends either when a new dialog replaces the confirmation, as on an error status,
        // or when the screen finishes, as on success.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm || dashboard.isFinishing());
    }

    @Test
    public void menuLogoutOnSuccessStopsTheServiceClearsTheSessionAndOpensLogin() throws Exception {
        DashboardActivity dashboard = open();
        // reportRunning makes ActivityManager list the service as running, so logout has a service
        // to stop.
        reportRunning(ApolloService.class);
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\"}"));

        logOut(dashboard);

        RecordedRequest request = server.takeRequest();
        assertEquals("/rest/restwebservice/logoutCustomer", request.getPath());
        // The request body carries the advisor code from the login model that signIn stored.
        assertTrue(request.getBody().readUtf8().contains("\"advisorCode\":\"ADV100\""));
        assertTrue(dashboard.isFinishing());
        assertEquals(LoginActivity.class.getName(), opened(dashboard));
        assertEquals(ApolloService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
        assertNull(AppCommonValues.userModel);
        // On success the log path is cleared along with the user, so the next session writes a new
        // log file.
        assertEquals("", AppCommonValues.LOG_FILE_PATH);
    }

    @Test
    public void logoutFaultErrorEmptyAndMissingStatusesShowTheirDialogs() throws Exception {
        DashboardActivity dashboard = open();
        // A faultstring status maps to the fault text; error, empty and missing statuses all map
        // to the something-went-wrong text.
        String[][] cases = {{"{\"status\":\"faultstring\"}", dashboard.getString(R.string.fault)},
                {"{\"status\":\"error\"}", dashboard.getString(R.string.somethingwentwrong)},
                {"{\"status\":\"\"}", dashboard.getString(R.string.somethingwentwrong)}, {"{}", dashboard.getString(R.string.somethingwentwrong)}};
        for (String[] statusAndText : cases) {
            server.enqueue(new MockResponse().setBody(statusAndText[0]));

            logOut(dashboard);

            assertEquals(statusAndText[0], statusAndText[1], dialogText());
            // Each dialog is dismissed so the next round's wait sees a fresh dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // After all four replies the screen is still open and the customer is still signed in.
        assertFalse(dashboard.isFinishing());
        assertNotNull(AppCommonValues.userModel);
    }
}
