/*
 * Tracks which cameras exist through the Camera2 CameraManager and keeps the inherited device ID
 * array current. One CameraManager and one background handler thread are static, so all instances
 * share them. The constructor fetches the manager. startDeviceDetector registers an availability
 * callback on the handler thread and enumerates once. stopDeviceDetector marks the callback
 * stopped, unregisters it and shuts the thread down. Each availability event re-enumerates, then
 * reports the change and that camera's availability to the inherited processing methods.
 */
package com.mibevo.LmiDeviceManager;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class LmiVideoCapturerManagerCamera2 extends LmiVideoCapturerManager {
    /**
     * Non-null from startDeviceDetector until stopDeviceDetector; stopDeviceDetector treats null
     * as nothing to stop.
     */
    private AvailabilityCallback callback;
    private static Handler handler;
    private static HandlerThread handlerThread;
    private static CameraManager manager;

    LmiVideoCapturerManagerCamera2(Context ctx, long ptr) {
        super(ptr);
        Log.i("LmiVideoCapturerManager", "constructing Camera2 capturer manager");
        // Sets the static manager before enumerateDevices or callback registration dereference it.
        getManager(ctx);
    }

    @Override
    void enumerateDevices() throws Exception {
        // getCameraIdList throws CameraAccessException on failure, leaving the previous array in
        // place.
        devicesArray = manager.getCameraIdList();
    }

    /**
     * Synchronized so that concurrent first calls create only one cached manager.
     */
    synchronized static CameraManager getManager(Context ctx) {
        if (manager == null) {
            manager =
                (CameraManager)ctx.getApplicationContext().
                    getSystemService(Context.CAMERA_SERVICE);
        }
        return manager;
    }

    synchronized static Handler getHandler() {
        if (handler == null) {
            // Availability callbacks run on this looper thread, not the caller's, so they race
            // with stop(); that is why the callback's flag is synchronized.
            handlerThread = new HandlerThread("Camera Manager handler");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    synchronized static void stopHandler() {
        if (handler != null) {
            try {
                // quitSafely lets messages already queued run before the looper exits, and join
                // waits for the thread to end.
                handlerThread.quitSafely();
                handlerThread.join();
            }
            catch (Exception e) {
                Log.e("LmiVideoCapturerManager", "Unable to stop Camera Manager handler thread", e);
            }
            // Cleared even when join fails, so the next getHandler starts a fresh thread.
            handler = null;
            handlerThread = null;
        }
    }

    @Override
    public boolean startDeviceDetector() {
        boolean ret = true;
        try {
            // Registration comes before enumeration, so if enumeration throws, callback is still
            // set and stopDeviceDetector can unregister it.
            callback = new AvailabilityCallback();
            manager.registerAvailabilityCallback(callback, LmiVideoCapturerManagerCamera2.getHandler());
            enumerateDevices();
        } catch (Exception e) {
            Log.e("LmiVideoCapturerManager", "Failed to enumerate cameras", e);
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean stopDeviceDetector() {
        if (callback == null) {
            return true;
        }
        // Set before unregistering, so events already queued on the handler thread return early.
        callback.stop();
        manager.unregisterAvailabilityCallback(callback);
        LmiVideoCapturerManagerCamera2.stopHandler();
        callback = null;
        return true;
    }

    private class AvailabilityCallback
            extends CameraManager.AvailabilityCallback {
        /**
         * Written on the detector's thread and read on the handler thread, always through the
         * synchronized stop and isStopped.
         */
        boolean stopped = false;

        synchronized void stop() {
            stopped = true;
        }

        synchronized private boolean isStopped() {
            return stopped;
        }

        @Override
        public void onCameraAvailable(String cameraId) {
            if (isStopped()) {
                return;
            }
            Log.i("LmiVideoCapturerManager", "Camera " + cameraId + " marked available");
            // Re-enumerate to refresh the IDs of the devices still present
            try {
                // A failure is only logged, and the notifications below still go out with the
                // previous ID array.
                enumerateDevices();
            } catch (Exception e) {
                Log.e("LmiVideoCapturerManager", "Failed to enumerate cameras", e);
            }
            // The device list is refreshed first, then the general change is reported, then the
            // per-camera availability.
            processDeviceChange();
            processAvailable(cameraId, true);
        }

        @Override
        public void onCameraUnavailable(String cameraId) {
            if (isStopped()) {
                return;
            }
            Log.i("LmiVideoCapturerManager", "Camera " + cameraId + " marked unavailable");
            try {
                enumerateDevices();
            } catch (Exception e) {
                Log.e("LmiVideoCapturerManager", "Failed to enumerate cameras", e);
            }
            processDeviceChange();
            processAvailable(cameraId, false);
        }
    }
}
