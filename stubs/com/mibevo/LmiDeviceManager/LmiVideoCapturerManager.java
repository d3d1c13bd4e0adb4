/*
 * Stand-in for the conferencing engine SDK's camera capturer manager base; the engine itself is
 * not rebuilt. It keeps the engine pointer and logs the device changes that a subclass reports,
 * which the engine would otherwise act on.
 */
package com.mibevo.LmiDeviceManager;

import android.util.Log;

public abstract class LmiVideoCapturerManager {
    final long nativePtr;
    String[] devicesArray;

    LmiVideoCapturerManager(long ptr) {
        nativePtr = ptr;
    }

    abstract void enumerateDevices() throws Exception;

    public abstract boolean startDeviceDetector();

    public abstract boolean stopDeviceDetector();

    void processDeviceChange() {
        Log.i("LmiVideoCapturerManager", "devices now: "
                + (devicesArray == null ? 0 : devicesArray.length));
    }

    void processAvailable(String cameraId, boolean available) {
        Log.i("LmiVideoCapturerManager", "camera " + cameraId + (available ? " available" : " unavailable"));
    }
}
