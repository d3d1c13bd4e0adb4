/*
 * Provides a TextureView that forwards its surface lifecycle, layout geometry and touch input to
 * the native notify methods. The constructor gives the view an ID and registers it as its own
 * surface, layout, touch and key listener. It also starts the view GONE. stopCallbacks removes
 * those listeners. Touches become a start, move or stop state per pointer id, with integer
 * coordinates. The static helpers post view changes to the UI thread and block the caller until
 * they have run.
 */
package com.mibevo.LmiUi;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public class LmiWindow
        extends TextureView
        implements TextureView.SurfaceTextureListener,
                   View.OnLayoutChangeListener,
                   View.OnTouchListener,
                   View.OnKeyListener {

    /**
     * These codes are passed as the action argument of notifyTouchEvent.
     */
    private static final int LMI_TOUCHSTATE_START = 0;
    private static final int LMI_TOUCHSTATE_MOVE = 1;
    private static final int LMI_TOUCHSTATE_STOP = 2;

    private long nativePtr;
    private static String TAG = "LmiWindow";

    public LmiWindow(Context context, long ptr) {
        super(context);
        nativePtr = ptr;

        // View.generateViewId exists only from API 17; older versions use the local counter.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            setId(generateViewId());
        } else {
            setId(generateViewIdFallback());
        }

        setSurfaceTextureListener(this);
        addOnLayoutChangeListener(this);
        setOnTouchListener(this);
        setOnKeyListener(this);
        // Stays hidden until a caller changes it, for example through setVisibilityOnUiThread.
        setVisibility(View.GONE);
        Log.d(TAG, "LmiWindow constructed in Java");
    }

    /**
     * Starts at 1, so the fallback never hands out 0.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Lock-free: it reads the counter, computes the successor and retries if another thread
     * changed the value before compareAndSet. For example, at 0x00FFFFFF it returns 0x00FFFFFF and
     * stores 1.
     */
    private static int generateViewIdFallback() {
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Undoes the constructor's registrations, so these listeners trigger no further native
     * notifications.
     */
    public void stopCallbacks() {
        setSurfaceTextureListener(null);
        removeOnLayoutChangeListener(this);
        setOnTouchListener(null);
        setOnKeyListener(null);
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "Surface texture available: " + width + "x" + height);
        notifySurfaceTextureAvailable(width, height);
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Native code is told before returning true, which tells TextureView to release the
        // SurfaceTexture itself.
        notifySurfaceTextureDestroyed();
        Log.d(TAG, "Surface texture destroyed");
        return true;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "Surface texture size changed: " + width + "x" + height);
        notifySurfaceTextureSizeChanged(width, height);
    }

    /**
     * Per-frame updates are ignored.
     */
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void onLayoutChange(View v,
                               int left,
                               int top,
                               int right,
                               int bottom,
                               int oldLeft,
                               int oldTop,
                               int oldRight,
                               int oldBottom) {
        // The listener is registered only on this view, so any other source is a misuse.
        if (v != this) {
            throw new java.lang.IllegalArgumentException("only want to listen for my own layout changes");
        }
        // For example, left 10, right 650, top 20 and bottom 500 give 640x480 at 10,20.
        int width = right - left;
        int height = bottom - top;
        Log.d(TAG, "Layout changed: " + width + "x" + height + "@" + left + "," + top);
        notifyLayoutChanged(width, height, left, top);
    }

    public boolean onTouch(View v, MotionEvent e) {
        if (v != this) {
            throw new java.lang.IllegalArgumentException("only want to listen for my own touch events");
        }

        // ACTION_MASK strips the pointer-index bits, so secondary-pointer down and up match their
        // cases.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // On ACTION_DOWN the only pointer is at index 0.
                notifyTouchEvent(e.getPointerId(0), LMI_TOUCHSTATE_START, (int)e.getX(), (int)e.getY());
                return true;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // For example, action 0x0105 gives index (0x0100 >> 8) = 1 with masked action
                // POINTER_DOWN.
                int actionIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                notifyTouchEvent(e.getPointerId(actionIndex), LMI_TOUCHSTATE_START, (int)e.getX(actionIndex), (int)e.getY(actionIndex));
                return true;
            }

            case MotionEvent.ACTION_UP: {
                // ACTION_UP comes for the last remaining pointer, which is then at index 0.
                notifyTouchEvent(e.getPointerId(0), LMI_TOUCHSTATE_STOP, (int)e.getX(), (int)e.getY());
                return true;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                int actionIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                notifyTouchEvent(e.getPointerId(actionIndex), LMI_TOUCHSTATE_STOP, (int)e.getX(actionIndex), (int)e.getY(actionIndex));
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                // One MOVE event carries every active pointer, so each one gets its own MOVE
                // notification.
                for (int i = 0; i < e.getPointerCount(); i++) {
                    notifyTouchEvent(e.getPointerId(i), LMI_TOUCHSTATE_MOVE,(int) e.getX(i),(int) e.getY(i));
                }
                return true;
            }

            default: {
                // Other actions, such as ACTION_CANCEL, are not consumed, and native code hears no
                // stop for them.
                return false;
            }
        }
    }

    public boolean onKey(View v, int keyCode, KeyEvent e) {
        if (v != this) {
            throw new java.lang.IllegalArgumentException("only want to listen for my own key events");
        }
        // Key events are never consumed, so normal key handling continues.
        return false;
    }

    // Runs on the UI thread and waits until it has finished
    public static void setContentViewOnUiThread(Activity activity, final View view, final int width, final int height,
                                                final int left, final int top) throws Exception {
        final ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(width, height);
        Runnable main = new Runnable() {
            @Override
            public void run() {
                activity.setContentView(view, layout);
                // setLeft and setTop place the view directly, and a later layout pass can
                // overwrite them.
                view.setLeft(left);
                view.setTop(top);
            }
        };
        // get() blocks until run() has finished on the UI thread and rethrows its failure as an
        // ExecutionException. Called from the UI thread, runOnUiThread runs it at once, so get()
        // does not deadlock.
        FutureTask<Runnable> uiActivity = new FutureTask<>(main, null);
        activity.runOnUiThread(uiActivity);
        uiActivity.get();
    }

    public static void addViewOnUiThread(Activity activity, final ViewGroup viewGroup,  final View view,
                                         final int width, final int height, final int left, final int top) throws Exception {
        Runnable main = new Runnable() {
            @Override
            public void run() {
                // The group builds its own default layout params with these sizes.
                viewGroup.addView(view, width, height);
                view.setLeft(left);
                view.setTop(top);
            }
        };
        FutureTask<Runnable> uiActivity = new FutureTask<>(main, null);
        activity.runOnUiThread(uiActivity);
        uiActivity.get();
    }

    public static void setVisibilityOnUiThread(Activity activity, final View view, final int visibility) throws Exception {
        Runnable main = new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
            }
        };
        FutureTask<Runnable> uiActivity = new FutureTask<>(main, null);
        activity.runOnUiThread(uiActivity);
        uiActivity.get();
    }

    public static void setPositionOnUiThread(Activity activity, final View view, final int width, final int height,
                                             final int left, final int top) throws Exception {
        Runnable main = new Runnable() {
            @Override
            public void run() {
                // Reuses the existing params so that their other fields survive. With no params,
                // this throws, and get() reports the failure.
                ViewGroup.LayoutParams layout = view.getLayoutParams();
                layout.width = width;
                layout.height = height;
                view.setLayoutParams(layout);
                view.setLeft(left);
                view.setTop(top);
            }
        };
        FutureTask<Runnable> uiActivity = new FutureTask<>(main, null);
        activity.runOnUiThread(uiActivity);
        uiActivity.get();
    }

    public static void removeViewOnUiThread(Activity activity, final View view) throws Exception {
        Runnable main = new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        };
        // If the view has no parent, the cast result is null and the run fails, which get()
        // reports as an ExecutionException.
        FutureTask<Runnable> uiActivity = new FutureTask<>(main, null);
        activity.runOnUiThread(uiActivity);
        uiActivity.get();
    }

    /**
     * Called from the listener callbacks above, on the thread that delivers those events.
     */
    public native void notifyLayoutChanged(int width, int height, int left, int top);
    public native void notifySurfaceTextureAvailable(int width, int height);
    public native void notifySurfaceTextureDestroyed();
    public native void notifySurfaceTextureSizeChanged(int width, int height);
    public native void notifyTouchEvent(int pointerId, int action, int x, int y);
}
