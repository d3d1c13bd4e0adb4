/*
 * Checks the settings screen for a signed-in user: that it shows the profile fields and version,
 * and how its logout confirmation handles each kind of server reply. Logout is always driven
 * through one helper, which taps the button, confirms the dialog and waits for the result. On
 * success the activity finishes, opens login, stops ApolloService and clears the shared user
 * model. Any other status, or an HTTP error, leaves the screen open with a dialog and the user
 * kept.
 */
package com.bratelor.connect.activities;

import android.app.Application;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.services.ApolloService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.bratelor.connect.AppTestSupport.reportRunning;
import static com.bratelor.connect.AppTestSupport.dialogText;
import static com.bratelor.connect.AppTestSupport.click;
import static com.bratelor.connect.AppTestSupport.signIn;
import static com.bratelor.connect.AppTestSupport.startServer;
import static com.bratelor.connect.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        signIn();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The activity is built only after setUp has signed in, so it reads the signed-in user.
     */
    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** The logout button, confirmed, and the main looper run until the reply has been handled. */
    private static void logOut(SettingsActivity settings) throws Exception {
        click(settings.btnSettingsLogout);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.logoutcontent), dialogText());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // The wait ends on either outcome: a success finishes the activity, while a failure
        // replaces the confirmation with a new dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm || settings.isFinishing());
    }

    @Test
    public void showsTheProfileAndTheVersion() {
        SettingsActivity settings = open();

        assertEquals("Asha Rao", settings.txtSettingsName.getText().toString());
        assertEquals("9800000001", settings.txtDisplayMobileNumber.getText().toString());
        assertEquals("Pune branch", settings.txtDisplayCityName.getText().toString());
        assertEquals("asha@example.com", settings.txtDisplayEmail.getText().toString());
        assertEquals("V1.1.7", settings.txtVersionCode.getText().toString());
    }

    @Test
    public void logoutOnSuccessStopsTheServiceClearsTheSessionAndOpensLogin() throws Exception {
        SettingsActivity settings = open();
        // ApolloService is reported running before logout, because the test later expects it among
        // the stopped services.
        reportRunning(ApolloService.class);
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\"}"));

        logOut(settings);

        // The logout request carries the signed-in date of birth.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"dob\":\"01/01/1980\""));
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ApolloService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
        assertNull(AppCommonValues.userModel);
    }

    @Test
    public void logoutFaultErrorEmptyAndMissingStatusesAndAnHttpErrorShowTheirDialogs() throws Exception {
        SettingsActivity settings = open();
        String[][] cases = {{"{\"status\":\"faultstring\"}", settings.getString(R.string.fault)},
                {"{\"status\":\"error\"}", settings.getString(R.string.somethingwentwrong)},
                {"{\"status\":\"\"}", settings.getString(R.string.somethingwentwrong)}, {"{}", settings.getString(R.string.somethingwentwrong)},
                {"500", settings.getString(R.string.somethingwentwrong)}};
        for (String[] statusAndText : cases) {
            // "500" marks the HTTP-error case and is not sent as a body. Each pass queues exactly
            // one reply for its own logout.
            server.enqueue(statusAndText[0].equals("500") ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(statusAndText[0]));

            logOut(settings);

            // The raw reply is the assertion message, so a failure names the case that broke.
            assertEquals(statusAndText[0], statusAndText[1], dialogText());
            // Dismissing the error dialog lets the next pass's confirmation become the latest
            // dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // After all five failures the screen is still open and the user is still set.
        assertFalse(settings.isFinishing());
        assertNotNull(AppCommonValues.userModel);
    }
}
