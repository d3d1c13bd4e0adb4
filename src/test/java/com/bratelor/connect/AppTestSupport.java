package com.bratelor.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.models.LoginModel;
import com.bratelor.connect.models.UserModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: a REST server the app is pointed at, a signed-in customer with no call, the
 * network switched off, and running the main looper until REST callbacks have arrived.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts a MockWebServer, points AppCommonValues.WSDL_URL at it and brings Wi-Fi up. */
    public static MockWebServer startServer() throws IOException {
        goOnline();
        MockWebServer server = new MockWebServer();
        server.start();
        AppCommonValues.WSDL_URL = "http://" + server.getHostName() + ":" + server.getPort();
        return server;
    }

    /** Runs the main looper until the condition holds or 5 s pass; REST replies come from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap, then the main looper run: ButterKnife's click listeners ignore every tap until a
     * runnable posted by the last one has run, and that flag outlives the test.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen that the given one opens, with the clock run on until it does (at most 50 s of it). */
    public static Intent nextScreen(Activity from) throws InterruptedException {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * The statics that a login fills, with a customer, and those of a call reset: AppCommonValues
     * outlives each test, as it outlives each screen.
     */
    public static void signIn() {
        UserModel user = new UserModel();
        user.setName("Asha Rao");
        user.setBranchAddress("Pune branch");
        user.setCustId("C100");
        user.setCustomerId("CUST-100");
        user.setEmailId("asha@example.com");
        user.setPhoneNo("9800000001");
        user.setLoginStatus("true");
        AppCommonValues.userModel = user;
        LoginModel login = new LoginModel();
        login.setAdvisorCode("ADV100");
        login.setSubInitiativeCode("SUB1");
        login.setDob("01/01/1980");
        login.setDeviceBrand("robolectric");
        login.setDeviceOS("Android");
        login.setImeiNo("");
        AppCommonValues.loginModel = login;
        AppCommonValues.languageList = new ArrayList<>(Arrays.asList("English", "Hindi"));
        AppCommonValues.topicList = new ArrayList<>(Arrays.asList("Claims", "Renewal"));
        AppCommonValues.languageName = "English";
        AppCommonValues.topicName = "";
        AppCommonValues.callTypeName = "";
        AppCommonValues.callId = "";
        AppCommonValues.callInitiatedModel = null;
        AppCommonValues.mibevoConnector = null;
        AppCommonValues.isBusy = false;
        AppCommonValues.isInHold = false;
        AppCommonValues.activeConference = false;
        AppCommonValues.preCallActivity = false;
        AppCommonValues.premMutedCamera = false;
        AppCommonValues.chatWhenOnHoldCounter = 0;
    }

    /**
     * Wi-Fi connected, mobile data not; AppCommonValues.isNetworkAvailable reads their type names,
     * which Robolectric's default networks lack.
     */
    public static void goOnline() {
        setNetworks(true);
    }

    /** No network of any kind, as AppCommonValues.isNetworkAvailable sees it. */
    public static void goOffline() {
        setNetworks(false);
    }

    private static void setNetworks(boolean wifiConnected) {
        String[] names = {"MOBILE", "WIFI"};
        for (int type = ConnectivityManager.TYPE_MOBILE; type <= ConnectivityManager.TYPE_WIFI; type++) {
            boolean connected = wifiConnected && type == ConnectivityManager.TYPE_WIFI;
            NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
            ReflectionHelpers.setField(info, "mTypeName", names[type]);
            shadowOf(connectivityManager()).setNetworkInfo(type, info);
        }
        shadowOf(connectivityManager()).setActiveNetworkInfo(wifiConnected
                ? connectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null);
    }

    private static ConnectivityManager connectivityManager() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

}
