package com.bratelor.connect;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ListPopupWindow;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.models.CallInitiatedModel;
import com.bratelor.connect.models.LoginModel;
import com.bratelor.connect.models.UserModel;
import com.bratelor.connect.utils.SocketClass;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import okhttp3.mockwebserver.MockWebServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests and the launcher: a REST server the app is pointed at, a signed-in customer, a
 * routed call, the network, the socket and the running services as the device has them, and running
 * the main looper until REST callbacks have arrived.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** ListPopupWindow as on a device: Robolectric's own shadow only records show() and never shows it. */
    @Implements(ListPopupWindow.class)
    public static class ShownListPopupWindow {
    }

    /** Log.e as on a device, which reports the bytes written: Logger writes a line to its file only then. */
    @Implements(Log.class)
    public static class DeviceLog extends ShadowLog {
        @Implementation
        protected static int e(String tag, String msg) {
            return msg.length();
        }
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
        AppCommonValues.preMutedCamera = false;
        AppCommonValues.chatWhenOnHoldCounter = 0;
    }

    /** A call routed to agent Ravi Kumar (agent7), stored as the pre-call screen stores it. */
    public static CallInitiatedModel routeCall(String callId) {
        CallInitiatedModel call = new CallInitiatedModel();
        call.setCallId(callId);
        call.setUrl("token-" + callId);
        call.setResourceId("room-" + callId);
        call.setAgentId("agent7");
        call.setAgentName("Ravi Kumar");
        AppCommonValues.callInitiatedModel = call;
        return call;
    }

    /** A socket that records what the app emits on it, as "event json", in the returned list. */
    public static List<String> recordSocket() {
        List<String> emitted = new ArrayList<>();
        AppCommonValues.socketClass = new SocketClass();
        AppCommonValues._commonSocket = new Socket(new Manager(), "/") {
            @Override
            public Emitter emit(String event, Object... args) {
                emitted.add(event + " " + args[0]);
                return this;
            }
        };
        return emitted;
    }

    /** The services that ActivityManager reports as running. */
    public static void reportRunning(Class<?>... services) {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Class<?> service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(RuntimeEnvironment.getApplication(), service);
            infos.add(info);
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    public static MaterialDialog materialDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    public static String dialogText() {
        return materialDialog().getContentView().getText().toString();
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
