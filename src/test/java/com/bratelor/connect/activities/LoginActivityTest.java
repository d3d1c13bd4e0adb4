/*
 * Robolectric tests of the sign-in screen against a mock server. Each test starts with no
 * signed-in user. openWithPermission grants the phone-state permission before building the screen,
 * so the form card shows, and fillIn sets both codes and a birth date through the date callback.
 * The tests cover a successful sign-in (request body, shared lists, stored values, next screen),
 * empty fields, a refused permission and its refresh, the date picker, error replies and offline
 * use.
 */
package com.bratelor.connect.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.utils.TinyDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.bratelor.connect.AppTestSupport.dialogText;
import static com.bratelor.connect.AppTestSupport.click;
import static com.bratelor.connect.AppTestSupport.goOffline;
import static com.bratelor.connect.AppTestSupport.nextScreen;
import static com.bratelor.connect.AppTestSupport.startServer;
import static com.bratelor.connect.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // The shared user is cleared, so a sign-in from an earlier test cannot satisfy these
        // checks and the error test can expect it to stay null.
        AppCommonValues.userModel = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private LoginActivity openWithPermission() {
        // Granted before the activity is built; with the permission already held, the form card is
        // visible.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.cardLogin.getVisibility());
        return login;
    }

    private void fillIn(LoginActivity login) {
        login.edtAdvisorCode.setText("ADV100");
        login.edtSubInitiativeCode.setText("SUB1");
        // The month is zero-based, as with DatePickerDialog, so 1980, 0, 5 becomes 05/01/1980 in
        // the request and in storage.
        login.onDateSet(null, 1980, 0, 5);
    }

    /**
     * Each getDrawable call returns a new Drawable, but drawables from one resource share a
     * constant state, so the tests compare that state with assertSame.
     */
    private static Drawable.ConstantState drawable(LoginActivity login, int id) {
        return login.getResources().getDrawable(id).getConstantState();
    }

    @Test
    public void successfulLoginSavesTheCustomerAndOpensTheDashboard() throws Exception {
        LoginActivity login = openWithPermission();
        fillIn(login);
        // Delaying the reply headers by 300 ms keeps the request in flight long enough to check
        // that the button is disabled meanwhile.
        server.enqueue(new MockResponse().setBody("{\"loginStatus\":\"true\",\"name\":\"Asha Rao\",\"custId\":\"C100\","
                + "\"branchAddress\":\"Pune\",\"languageList\":\"English~Hindi\",\"problemListPair\":{\"1\":\"Claims\"}}")
                .setHeadersDelay(300, TimeUnit.MILLISECONDS));

        click(login.btnLogin);
        assertFalse("no second login while one is sent", login.btnLogin.isClickable());

        assertEquals(DashboardActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(body, body.contains("\"subInitiativeCode\":\"SUB1\"") && body.contains("\"dob\":\"05/01/1980\""));
        assertEquals("Asha Rao", AppCommonValues.userModel.getName());
        // The tilde-separated languageList becomes a list, and the topics are the values of
        // problemListPair.
        assertEquals(Arrays.asList("English", "Hindi"), AppCommonValues.languageList);
        assertEquals(Arrays.asList("Claims"), AppCommonValues.topicList);
        // Values stored through TinyDB, read back with a new instance on the same context.
        TinyDB tinyDB = new TinyDB(login);
        assertEquals("05/01/1980", tinyDB.getString(AppCommonValues.DOB));
        assertEquals("C100", tinyDB.getString(AppCommonValues.CUSTID));
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        LoginActivity login = openWithPermission();
        // Only the advisor code is filled, so it keeps the normal background while the empty code
        // and date get the error background.
        login.edtAdvisorCode.setText("ADV100");

        click(login.btnLogin);

        assertEquals(0, server.getRequestCount());
        assertSame(drawable(login, R.drawable.loginedittextnotselected), login.edtAdvisorCode.getBackground().getConstantState());
        assertSame(drawable(login, R.drawable.loginedittexterror), login.edtSubInitiativeCode.getBackground().getConstantState());
        assertSame(drawable(login, R.drawable.loginedittexterror), login.txtLoginDate.getBackground().getConstantState());
    }

    @Test
    public void refusedPhoneStatePermissionShowsTheDialogAndTheRefreshText() {
        // The controller is kept so the screen can be read through it again after the refresh.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);

        // A denied result shows the permission dialog, and its positive button hides the form and
        // shows the refresh text.
        login.onRequestPermissionsResult(shadowOf(login).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(login.getString(R.string.readphonestatepermisson), dialogText());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(View.VISIBLE, login.txtRefresh.getVisibility());
        assertEquals(View.GONE, login.cardLogin.getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission now granted, the refresh tap brings the form back and hides the
        // refresh text.
        click(login.txtRefresh);
        LoginActivity recreated = controller.get();
        assertEquals(View.VISIBLE, recreated.cardLogin.getVisibility());
        assertEquals(View.GONE, recreated.txtRefresh.getVisibility());
    }

    @Test
    public void theDatePickerFillsTheBirthDate() {
        LoginActivity login = openWithPermission();
        click(login.linLoginDatePicker);
        // The picker is shown as a fragment tagged Select Date; its callback is then called
        // directly.
        assertTrue(login.getFragmentManager().findFragmentByTag("Select Date").isAdded());

        // Month 11 is December, so 1990, 11, 25 becomes 25/12/1990.
        login.onDateSet(null, 1990, 11, 25);
        assertEquals("25/12/1990", login.txtLoginDate.getText().toString());
    }

    @Test
    public void otherStatusesAreShownAndAServerErrorSaysSomethingWentWrong() throws Exception {
        LoginActivity login = openWithPermission();
        fillIn(login);
        // Two replies are queued: a loginStatus other than true is shown as it is, and an HTTP 500
        // maps to the generic error text.
        server.enqueue(new MockResponse().setBody("{\"loginStatus\":\"Unauthorized User\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));

        click(login.btnLogin);
        // Waits for the dialog rather than assuming when the reply is handled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Unauthorized User", dialogText());

        ShadowDialog.getLatestDialog().dismiss();
        // A failure makes the button clickable again, so a second attempt can be sent.
        assertTrue(login.btnLogin.isClickable());
        click(login.btnLogin);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals(login.getString(R.string.somethingwentwrong), dialogText());
        // Neither failure sets the shared user.
        assertEquals(null, AppCommonValues.userModel);
    }

    @Test
    public void offlineLoginOnlyShowsTheNoNetworkToast() {
        LoginActivity login = openWithPermission();
        fillIn(login);
        goOffline();

        // After goOffline the screen only shows the toast and sends no request.
        click(login.btnLogin);

        assertEquals(login.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }
}
