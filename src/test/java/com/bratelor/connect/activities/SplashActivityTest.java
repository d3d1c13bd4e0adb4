/*
 * Checks where the splash screen routes from what is saved on the device and, when credentials
 * exist, from a background re-login. With nothing saved it goes to the intro, and the intro leads
 * to login. With incomplete data it goes straight to login. With full credentials it goes to the
 * dashboard in every case tested: offline, after a successful re-login that refreshes the saved
 * data, and after any refused or failed re-login, which falls back to the saved values. Each route
 * is read from the next started activity, and the splash must finish.
 */
package com.bratelor.connect.activities;

import android.app.Activity;
import android.content.Intent;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import static com.bratelor.connect.AppTestSupport.goOffline;
import static com.bratelor.connect.AppTestSupport.nextScreen;
import static com.bratelor.connect.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private MockWebServer server;
    private TinyDB tinyDB;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        tinyDB = new TinyDB(RuntimeEnvironment.getApplication());
        // The shared user model is cleared so that each route depends only on what this test
        // saved.
        AppCommonValues.userModel = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Intent routeFromSplash() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextScreen(splash);
        // Every route, including the first-run intro, requires the splash to close.
        assertTrue(splash.isFinishing());
        return next;
    }

    private void saveCredentials() {
        // This writes the first-run flag plus five values, which together form the full set that
        // routes to the dashboard.
        tinyDB.putBoolean(AppCommonValues._ISFIRSTRUNTAG, true);
        tinyDB.putString(AppCommonValues.ADVISORCODE, "ADV100");
        tinyDB.putString(AppCommonValues.SUBINITIATIVECODE, "SUB1");
        tinyDB.putString(AppCommonValues.DOB, "01/01/1980");
        tinyDB.putString(AppCommonValues.USERNAME, "Saved Name");
        tinyDB.putListString(AppCommonValues.LANGUAGELIST, new ArrayList<>(Arrays.asList("English")));
    }

    @Test
    public void firstRunShowsTheIntroOnceAndTheIntroLeadsToLogin() throws Exception {
        assertEquals(IntroActivity.class.getName(), routeFromSplash().getComponent().getClassName());
        // The first launch sets the flag, so a later launch skips the intro.
        assertTrue(tinyDB.getBoolean(AppCommonValues._ISFIRSTRUNTAG));

        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.btnIntroStart).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(intro).getComponent().getClassName());
    }

    @Test
    public void withoutSavedCredentialsLoginOpens() throws Exception {
        tinyDB.putBoolean(AppCommonValues._ISFIRSTRUNTAG, true);
        // The flag and advisor code alone are not enough for the dashboard.
        tinyDB.putString(AppCommonValues.ADVISORCODE, "ADV100");

        assertEquals(LoginActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void offlineTheDashboardOpensFromSavedData() throws Exception {
        saveCredentials();
        goOffline();

        assertEquals(DashboardActivity.class.getName(), routeFromSplash().getComponent().getClassName());
        assertEquals("Saved Name", AppCommonValues.userModel.getName());
        assertEquals(Arrays.asList("English"), AppCommonValues.languageList);
        // When offline, no re-login request is made and the dashboard data comes only from
        // storage.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void silentReLoginRefreshesTheSavedData() throws Exception {
        saveCredentials();
        server.enqueue(new MockResponse().setBody("{\"loginStatus\":\"true\",\"name\":\"New Name\",\"custId\":\"C100\","
                + "\"languageList\":\"English~Tamil\",\"problemListPair\":{\"3\":\"Claims\"}}"));

        assertEquals(DashboardActivity.class.getName(), routeFromSplash().getComponent().getClassName());
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains("\"advisorCode\":\"ADV100\""));
        assertEquals("New Name", tinyDB.getString(AppCommonValues.USERNAME));
        // "English~Tamil" is split on the tilde into two saved entries.
        assertEquals(Arrays.asList("English", "Tamil"), tinyDB.getListString(AppCommonValues.LANGUAGELIST));
        // Only the values of the topic pairs are kept, so {"3":"Claims"} becomes ["Claims"].
        assertEquals(Arrays.asList("Claims"), AppCommonValues.topicList);
    }

    @Test
    public void refusedSilentReLoginFallsBackToSavedData() throws Exception {
        saveCredentials();
        server.enqueue(new MockResponse().setBody("{\"loginStatus\":\"Unauthorized User\"}"));

        assertEquals(DashboardActivity.class.getName(), routeFromSplash().getComponent().getClassName());
        assertEquals("Saved Name", AppCommonValues.userModel.getName());
        // The refusal does not overwrite the saved name.
        assertEquals("Saved Name", tinyDB.getString(AppCommonValues.USERNAME));
    }

    @Test
    public void anHttpErrorNoReplyOrAnUnknownStatusAlsoFallsBackToSavedData() throws Exception {
        saveCredentials();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"loginStatus\":\"Account locked\"}"));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));

        // Each launch consumes the next queued reply in order: the 500, then the unknown status,
        // then the dropped connection.
        for (int i = 0; i < 3; i++) {
            assertEquals(DashboardActivity.class.getName(), routeFromSplash().getComponent().getClassName());
        }
    }
}
