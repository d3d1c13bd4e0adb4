package com.bratelor.connect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bratelor.connect.activities.SplashActivity;
import com.bratelor.connect.common.AppCommonValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, not a test (surefire's default run leaves it out): it starts the
 * launcher activity under Robolectric, lets the main looper run in real time, opens every screen and
 * service the app starts, and prints each screen's class and visible texts. Settings:
 * -Dserver=http://127.0.0.1:8080 (the call centre's server), -Dseconds=N (how long it runs),
 * -Dinput=FILE (a file whose lines, appended while it runs, are the user's taps:
 * "click ID-OR-TEXT", "type ID TEXT", "back", "wait SECONDS", "quit").
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.ShownListPopupWindow.class, AppTestSupport.DeviceLog.class})
public class AppLauncher {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private String lastToast;

    @Test
    public void run() throws Exception {
        String server = System.getProperty("server", "");
        if (!server.isEmpty()) {
            AppCommonValues.WSDL_URL = server;
            AppCommonValues.SOCKET_URL = server;
            AppCommonValues.BANDWIDTH_TEST_URL = server + "/31120037-5mb.jpg";
        }
        long end = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("seconds", "60"));
        File input = new File(System.getProperty("input", "launcher-input.txt"));
        int linesDone = 0;
        long nextLineAt = 0;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTestSupport.goOnline();
        show(Robolectric.buildActivity(SplashActivity.class).setup());

        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            followTheApp(shadowOf(app));
            if (input.exists() && System.currentTimeMillis() >= nextLineAt) {
                List<String> lines = Files.readAllLines(input.toPath(), StandardCharsets.UTF_8);
                for (; linesDone < lines.size() && System.currentTimeMillis() >= nextLineAt; linesDone++) {
                    String line = lines.get(linesDone).trim();
                    if (line.startsWith("wait ")) {
                        nextLineAt = System.currentTimeMillis() + 1000L * Long.parseLong(line.substring(5).trim());
                        continue;
                    }
                    System.out.println("> " + line);
                    if (line.equals("quit")) {
                        return;
                    }
                    act(line);
                    shadowOf(Looper.getMainLooper()).idle();
                    followTheApp(shadowOf(app));
                    printScreen();
                }
            }
        }
    }

    private void followTheApp(ShadowApplication shadowApp) throws Exception {
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                System.out.println("== service started: " + name);
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            services.get(name).startCommand(0, 1);
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                System.out.println("== service stopped: " + intent.getComponent().getClassName());
                service.destroy();
            }
        }
        List<Class<?>> running = new ArrayList<>();
        for (ServiceController<? extends Service> service : services.values()) {
            running.add(service.get().getClass());
        }
        AppTestSupport.reportRunning(running.toArray(new Class<?>[0]));
        boolean topGone = false;
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing() || screen.get().isDestroyed()) {
                topGone |= screen == top();
                screens.remove(screen);
                if (!screen.get().isDestroyed()) {
                    screen.pause().stop().destroy();
                }
            }
        }
        boolean started = false;
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> screen : screens) {
                    screen.pause().stop().destroy();
                }
                screens.clear();
            }
            if (!screens.isEmpty() && !topGone) {
                top().pause().stop();
            }
            show(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            started = true;
        }
        if (topGone && !started && !screens.isEmpty()) {
            top().restart().resume();
            printScreen();
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("   toast: " + toast);
        }
        lastToast = toast;
    }

    private ActivityController<? extends Activity> top() {
        return screens.get(screens.size() - 1);
    }

    private void show(ActivityController<? extends Activity> screen) {
        screens.add(screen);
        printScreen();
    }

    /** Prints the top screen and any dialog or popup over it. */
    private void printScreen() {
        if (screens.isEmpty()) {
            System.out.println("== no screen left");
            return;
        }
        System.out.println("== screen: " + top().get().getClass().getSimpleName());
        for (View root : windows()) {
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("   " + texts.toString().trim());
        }
    }

    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            boolean hidden = false;
            for (ActivityController<? extends Activity> screen : screens) {
                hidden |= screen != top() && root == screen.get().getWindow().getDecorView();
            }
            if (root != null && root.isShown() && !hidden) {
                roots.add(root);
            }
        }
        if (roots.isEmpty()) {
            roots.add(top().get().getWindow().getDecorView());
        }
        return roots;
    }

    private void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** One user action: click a view found by id name or shown text, type into a view, or go back. */
    private void act(String line) {
        String[] words = line.split(" ", 3);
        if (words[0].equals("back")) {
            top().get().onBackPressed();
            return;
        }
        View view = words.length > 1 ? find(words[0].equals("type") ? words[1] : line.substring(line.indexOf(' ') + 1)) : null;
        if (view == null) {
            System.out.println("   not found: " + line);
        } else if (words[0].equals("type") && view instanceof TextView) {
            ((TextView) view).setText(words.length > 2 ? words[2] : "");
        } else if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    private View find(String idOrText) {
        int id = top().get().getResources().getIdentifier(idOrText, "id", top().get().getPackageName());
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = id != 0 ? roots.get(i).findViewById(id) : null;
            if (found == null) {
                found = findText(roots.get(i), idOrText);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text) && view.isShown()) {
            return view.getParent() instanceof AdapterView || view.isClickable() || !(view.getParent() instanceof View)
                    ? view : clickableParent(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View clickableParent(View view) {
        View candidate = view;
        while (!candidate.isClickable() && !(candidate.getParent() instanceof AdapterView) && candidate.getParent() instanceof View) {
            candidate = (View) candidate.getParent();
        }
        return candidate.isClickable() || candidate.getParent() instanceof AdapterView ? candidate : view;
    }
}
