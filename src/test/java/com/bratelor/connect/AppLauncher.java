/*
 * Drives the app in a loop that sleeps 50 ms, advances the main looper by the same amount, then
 * mirrors what the system would do with whatever the app asked for since the last pass.
 * followTheApp drains the started and stopped services and activities recorded by Robolectric,
 * keeping a back stack in screens whose last entry is the top. It also reports new notifications,
 * toasts and shown texture views. Input lines are read between passes and handed to act, and each
 * one is followed by an idle, another followTheApp and a print of the top screen and its windows.
 */
package com.bratelor.connect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.TextureView;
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
import org.robolectric.shadows.ShadowCamera;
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
 * "click ID-OR-TEXT", "type ID TEXT", "back", "wait SECONDS", "quit", and the device's own:
 * "pick FILE", "notification", "restart", "screen off", "network off", "network on").
 * Taps go to the topmost window; the device has a back camera (0) and a front one (1), and a shown
 * TextureView gets its surface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.ShownListPopupWindow.class, AppTestSupport.DeviceLog.class})
public class AppLauncher {

    // Back stack of live screens, bottom first; the last entry is the top, and top() relies on the
    // list not being empty.
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    // Keyed by class name, so a second start of a running service reuses its controller and only
    // delivers another startCommand.
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    // Notifications already printed, so each is reported once; the last one is what the
    // "notification" line fires.
    private final List<Notification> notifications = new ArrayList<>();
    // Texture views that already got a surface, so each listener hears onSurfaceTextureAvailable
    // only once.
    private final List<TextureView> surfaces = new ArrayList<>();
    // Latest toast text seen on the previous pass, so an unchanged toast is not printed again
    // every 50 ms.
    private String lastToast;
    // Kept so that "restart" can relaunch the splash screen with the same intent and hand it to
    // each service's onTaskRemoved.
    private Intent launch;
    // A pending GET_CONTENT request and the screen that was on top when it was made; "pick"
    // answers that screen and clears the request.
    private Intent picker;
    private ActivityController<? extends Activity> pickerScreen;

    @Test
    public void run() throws Exception {
        String server = System.getProperty("server", "");
        if (!server.isEmpty()) {
            AppCommonValues.WSDL_URL = server;
            AppCommonValues.SOCKET_URL = server;
            AppCommonValues.BANDWIDTH_TEST_URL = server + "/31120037-5mb.jpg";
        }
        // Wall-clock deadline; the default of 60 gives now + 60000 ms.
        long end = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("seconds", "60"));
        File input = new File(System.getProperty("input", "launcher-input.txt"));
        // Index of the next unread input line; it survives rereads of the file, so appended lines
        // are picked up where the last pass stopped.
        int linesDone = 0;
        // Earliest time the next line may run; 0 lets lines run at once until a "wait" moves it.
        long nextLineAt = 0;
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the app's permission checks pass without any dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTestSupport.goOnline();
        // Registers the two cameras the app can open: id 0 facing back, id 1 facing front.
        ShadowCamera.addCameraInfo(0, camera(Camera.CameraInfo.CAMERA_FACING_BACK));
        ShadowCamera.addCameraInfo(1, camera(Camera.CameraInfo.CAMERA_FACING_FRONT));
        launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        // setup takes the splash screen through create, start and resume before it is pushed and
        // printed.
        show(Robolectric.buildActivity(SplashActivity.class, launch).setup());

        while (System.currentTimeMillis() < end) {
            // Sleeping real time and then idling the looper for the same span keeps delayed posts
            // roughly in step with the wall clock.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            followTheApp(shadowOf(app));
            // The file is reread whole on each pass while no wait is pending, so lines written
            // while this runs are seen.
            if (input.exists() && System.currentTimeMillis() >= nextLineAt) {
                List<String> lines = Files.readAllLines(input.toPath(), StandardCharsets.UTF_8);
                // The time check in the condition ends the batch right after a "wait", leaving
                // linesDone on the following line.
                for (; linesDone < lines.size() && System.currentTimeMillis() >= nextLineAt; linesDone++) {
                    String line = lines.get(linesDone).trim();
                    if (line.startsWith("wait ")) {
                        nextLineAt = System.currentTimeMillis() + 1000L * Long.parseLong(line.substring(5).trim());
                        continue;
                    }
                    System.out.println("> " + line);
                    // Ends the run at once, before the deadline.
                    if (line.equals("quit")) {
                        return;
                    }
                    act(line);
                    // Runs the tasks the action posted, so their effects are followed and printed
                    // before the next line.
                    shadowOf(Looper.getMainLooper()).idle();
                    followTheApp(shadowOf(app));
                    printScreen();
                }
            }
        }
    }

    // Applies everything the app requested since the last pass, in order: services, finished
    // screens, new screens, notifications, surfaces and toasts.
    private void followTheApp(ShadowApplication shadowApp) throws Exception {
        Intent intent;
        // The first start of a name builds and creates the service; every start, including the
        // first, then gets startCommand with flags 0 and start id 1.
        while ((intent = shadowApp.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                System.out.println("== service started: " + name);
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            services.get(name).startCommand(0, 1);
        }
        // A stop for a service that is not in the map is ignored.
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
        // Passes the classes of all services currently running, after this pass's starts and
        // stops.
        AppTestSupport.reportRunning(running.toArray(new Class<?>[0]));
        boolean topGone = false;
        // Iterates over a copy because finished screens are removed from the list inside the loop.
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing() || screen.get().isDestroyed()) {
                // Remembers whether the top itself finished, so the screen it uncovers can be
                // resumed later if nothing new covers it.
                topGone |= screen == top();
                screens.remove(screen);
                // Screens the app already destroyed are only dropped; the rest are finished
                // through pause, stop and destroy.
                if (!screen.get().isDestroyed()) {
                    screen.pause().stop().destroy();
                }
            }
        }
        boolean started = false;
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            // An intent without a component targets another app, so it is only logged; a
            // GET_CONTENT request is remembered for a later "pick".
            if (intent.getComponent() == null) {
                System.out.println("== another app's screen: " + intent.getAction() + " type " + intent.getType() + " data " + intent.getData());
                if (Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
                    picker = intent;
                    pickerScreen = top();
                }
                continue;
            }
            // CLEAR_TASK closes every screen before the new one is built.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                closeFrom(0);
            }
            // Index of the last screen of the intent's class, or the list size when none; e.g.
            // [Splash, Main, Call] with an intent for Main gives 1.
            int existing = screens.size();
            for (int i = 0; i < screens.size(); i++) {
                existing = screens.get(i).get().getClass().getName().equals(intent.getComponent().getClassName()) ? i : existing;
            }
            // CLEAR_TOP closes the matching screen and all above it, and a fresh instance is then
            // built; topGone keeps the removed top from being paused again.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && existing < screens.size()) {
                closeFrom(existing);
                topGone = true;
            }
            // A screen still on top goes to the background as the new one covers it.
            if (!screens.isEmpty() && !topGone) {
                top().pause().stop();
            }
            show(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            started = true;
        }
        // Only when screens finished and nothing new was started does the uncovered screen come
        // back through restart and resume; an empty stack prints "no screen left".
        if (topGone && !started) {
            if (!screens.isEmpty()) {
                top().restart().resume();
            }
            printScreen();
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every posted notification is checked on each pass, and only the ones not seen before are
        // printed, with their title and text.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (!notifications.contains(notification)) {
                notifications.add(notification);
                System.out.println("== notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        // Checked on every pass, since a texture view may become shown only after a later layout
        // or state change.
        if (!screens.isEmpty()) {
            giveSurfaces(top().get().getWindow().getDecorView());
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // A toast whose text equals the previous one is not printed again, even if it was shown
        // twice.
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("   toast: " + toast);
        }
        lastToast = toast;
    }

    /** Closes the screens from this index up, the top first. */
    private void closeFrom(int index) {
        while (screens.size() > index) {
            ActivityController<? extends Activity> screen = screens.remove(screens.size() - 1);
            // Screens the app already destroyed are removed without another lifecycle pass.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** A shown TextureView gets its surface, as the device's first drawing of it does. */
    private void giveSurfaces(View view) {
        // Needs a listener to be set and fires only once per view, using the view's current width
        // and height.
        if (view instanceof TextureView && view.isShown() && ((TextureView) view).getSurfaceTextureListener() != null && !surfaces.contains(view)) {
            surfaces.add((TextureView) view);
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    // Only the facing is set; the other fields keep CameraInfo's defaults.
    private static Camera.CameraInfo camera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        return info;
    }

    // Throws when screens is empty.
    private ActivityController<? extends Activity> top() {
        return screens.get(screens.size() - 1);
    }

    // The new screen becomes the top and is printed at once.
    private void show(ActivityController<? extends Activity> screen) {
        screens.add(screen);
        printScreen();
    }

    /** Prints the top screen and any dialog or popup over it; windows of covered screens stay hidden. */
    private void printScreen() {
        if (screens.isEmpty()) {
            System.out.println("== no screen left");
            return;
        }
        // Then one line per visible window, holding that window's texts in tree order, each
        // preceded by " | ".
        System.out.println("== screen: " + top().get().getClass().getSimpleName());
        for (View root : windows()) {
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("   " + texts.toString().trim());
        }
    }

    // act treats the last root as the topmost window, so the order here is that of
    // getViewRootNames.
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            Context owner = root == null ? null : root.getContext();
            // Unwraps themed and other wrapping contexts, as a dialog's often are, down to its
            // activity; it stops at the first context that is not a wrapper.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Windows owned by a covered activity, such as its dialogs, are hidden.
            boolean hidden = owner instanceof Activity && owner != top().get();
            for (ActivityController<? extends Activity> screen : screens) {
                // Also hides the decor view of any covered screen, even when its context does not
                // unwrap to that activity.
                hidden |= screen != top() && root == screen.get().getWindow().getDecorView();
            }
            if (root != null && root.isShown() && !hidden) {
                roots.add(root);
            }
        }
        // Falls back to the top screen's decor view, so callers always get at least one window.
        if (roots.isEmpty()) {
            roots.add(top().get().getWindow().getDecorView());
        }
        return roots;
    }

    private void collectTexts(View view, StringBuilder texts) {
        // A hidden view hides its whole subtree, so covered or gone parts print nothing.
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

    /**
     * One user action on the topmost window: click a view found by id name or shown text (or a toolbar
     * menu item), type into a view, or go back; or one of the device's own (see the class comment).
     */
    private void act(String line) throws Exception {
        // Limit 3 keeps spaces in the typed text: "type note hello there world" gives "type",
        // "note" and "hello there world".
        String[] words = line.split(" ", 3);
        Application app = RuntimeEnvironment.getApplication();
        if (words[0].equals("pick")) {
            if (picker == null) {
                System.out.println("   no file picker open");
                return;
            }
            // The path after "pick " becomes an absolute file URI delivered as RESULT_OK to the
            // screen that made the request.
            shadowOf(pickerScreen.get()).receiveResult(picker, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(line.substring(5).trim()).getAbsoluteFile())));
            picker = null;
            return;
        } else if (line.equals("notification")) {
            if (notifications.isEmpty()) {
                System.out.println("   no notification");
            } else {
                // Sends the latest notification's content intent; any screen it starts is picked
                // up by the next followTheApp.
                notifications.get(notifications.size() - 1).contentIntent.send();
            }
            return;
        } else if (line.equals("restart")) {
            // Each running service hears onTaskRemoved before the screens close; the services stay
            // in the map.
            for (ServiceController<? extends Service> service : new ArrayList<>(services.values())) {
                service.get().onTaskRemoved(launch);
            }
            closeFrom(0);
            // The app's process ends with its task, and with it the connection to the server.
            if (AppCommonValues._commonSocket != null) {
                AppCommonValues._commonSocket.close();
            }
            show(Robolectric.buildActivity(SplashActivity.class, launch).setup());
            return;
        } else if (line.equals("screen off")) {
            // Only the broadcast is sent; no other screen state changes.
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            return;
        } else if (words[0].equals("network")) {
            // Any "network" line other than "network off" turns the network on.
            if (line.equals("network off")) {
                AppTestSupport.goOffline();
            } else {
                AppTestSupport.goOnline();
            }
            // Sent after the state changes, so receivers that query connectivity see the new
            // state.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            return;
        } else if (screens.isEmpty()) {
            System.out.println("   no screen: " + line);
            return;
        }
        List<View> roots = windows();
        // The last visible root is the topmost window, e.g. a dialog over its activity.
        View window = roots.get(roots.size() - 1);
        if (words[0].equals("back")) {
            // The activity's own window takes onBackPressed; a dialog or popup gets a key down and
            // up pair, as a real key press delivers.
            if (window == top().get().getWindow().getDecorView()) {
                top().get().onBackPressed();
            } else {
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            return;
        }
        // For "type" the id is the second word; otherwise everything after the first space, so
        // "click Start call" looks for "Start call"; a one-word line gives "".
        String idOrText = words.length > 1 ? (words[0].equals("type") ? words[1] : line.substring(line.indexOf(' ') + 1)) : "";
        // getIdentifier gives 0 when the app has no id of that name, which skips the id lookup.
        int id = top().get().getResources().getIdentifier(idOrText, "id", top().get().getPackageName());
        View view = id != 0 ? window.findViewById(id) : null;
        // Falls back to a shown text, compared ignoring case, inside the topmost window only.
        view = view == null && !idOrText.isEmpty() ? findText(window, idOrText) : view;
        // Toolbar menu items are tried only for clicks and only after the id and text lookups both
        // fail.
        if (view == null && words[0].equals("click") && clickMenuItem(window, id, idOrText)) {
            return;
        }
        if (view == null) {
            System.out.println("   not found: " + line);
        } else if (words[0].equals("type") && view instanceof TextView) {
            ((TextView) view).setText(words.length > 2 ? words[2] : "");
        } else if (view.getParent() instanceof AdapterView) {
            // A row inside a list goes through performItemClick with its position and item id,
            // which is what reaches the list's item listener.
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else if (!view.isEnabled() || !view.isClickable()) {
            // Reports which of the two checks failed; enabled is tested first.
            System.out.println("   ignored, not " + (view.isEnabled() ? "clickable" : "enabled") + ": " + line);
        } else {
            view.performClick();
        }
    }

    /** Selects the toolbar menu item with this id or title, as a tap on it (or in its overflow) does. */
    private boolean clickMenuItem(View view, int id, String title) {
        // Only visible items match, by id or by title ignoring case; the menu also holds the items
        // shown in the overflow.
        if (view instanceof Toolbar) {
            Menu menu = ((Toolbar) view).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible() && (menu.getItem(i).getItemId() == id || String.valueOf(menu.getItem(i).getTitle()).equalsIgnoreCase(title))) {
                    menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                    return true;
                }
            }
        }
        // Depth-first over the window; the first match anywhere wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickMenuItem(((ViewGroup) view).getChildAt(i), id, title)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Returns the first shown TextView, in tree order, whose text equals the given one ignoring
    // case.
    private View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text) && view.isShown()) {
            // A label that is not clickable is replaced by its clickable ancestor, as a tap on a
            // row's text lands on the row.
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

    // Climbs until a clickable view, a direct child of an AdapterView, or the root.
    private View clickableParent(View view) {
        View candidate = view;
        while (!candidate.isClickable() && !(candidate.getParent() instanceof AdapterView) && candidate.getParent() instanceof View) {
            candidate = (View) candidate.getParent();
        }
        // Without such an ancestor the label itself is returned, and act then reports it as not
        // clickable.
        return candidate.isClickable() || candidate.getParent() instanceof AdapterView ? candidate : view;
    }
}
