package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.Endpoint;

/**
 * Wrapper over a native virtual device manager handle. It forwards device events for the given
 * endpoint to native code and owns the copied handle in objPtr.
 */
public class VirtualDeviceManager {

	/** Description: Constructs a VirtualDeviceManager object as a copy of the native object.
	 * @param mibevoVirtualDeviceManagerO The VirtualDeviceManager to assign.
	 * @return None.
	 */
	public VirtualDeviceManager(long mibevoVirtualDeviceManagerO) {
		// The copy returned here belongs to this wrapper and is destroyed by dispose or finalize.
		objPtr = constructCopyNative(mibevoVirtualDeviceManagerO);
	}

	/** Description: Disposes resources allocated by this object.
	 * @return None.
	 */
	protected void dispose() {
		// Guarded by zero so repeated dispose calls, including the one from finalize, destroy the
		// handle at most once.
		if(objPtr != 0)
			destructNative(objPtr);

		objPtr = 0;
	}

	/** Description: Overrides the finalize method in the Object class.
	 * @return None.
	 */
	@Override
	protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
	}
	
	/** Description: Handles a local camera event.
	 * @param mibevoEndpoint The endpoint that was used to initialize the virtual device manager.
	 * @param mibevoLocalCamera The local camera that the event occurred on.
	 * @param mibevoDeviceState The device state.
	 * @return TRUE if successful.
	 */
	public boolean localCameraEvent(Endpoint mibevoEndpoint, LocalCamera mibevoLocalCamera, Device.DeviceState mibevoDeviceState) {
		// The boolean result is exactly what native code returns. No Java-side state changes, so a
		// false result leaves nothing to undo here.
		return localCameraEventNative(objPtr, mibevoEndpoint, mibevoLocalCamera, mibevoDeviceState);
	}

	/** Description: Handles a local microphone event.
	 * @param mibevoEndpoint The endpoint that was used to initialize the virtual device manager.
	 * @param mibevoLocalMicrophone The local microphone that the event occurred on.
	 * @param mibevoDeviceState The device state.
	 * @return TRUE if successful.
	 */
	public boolean localMicrophoneEvent(Endpoint mibevoEndpoint, LocalMicrophone mibevoLocalMicrophone, Device.DeviceState mibevoDeviceState) {
		return localMicrophoneEventNative(objPtr, mibevoEndpoint, mibevoLocalMicrophone, mibevoDeviceState);
	}

	/** Description: Handles a local speaker event.
	 * @param mibevoEndpoint The endpoint that was used to initialize the virtual device manager.
	 * @param mibevoLocalSpeaker The local speaker that the event occurred on.
	 * @param mibevoDeviceState The device state.
	 * @return TRUE if successful.
	 */
	public boolean localSpeakerEvent(Endpoint mibevoEndpoint, LocalSpeaker mibevoLocalSpeaker, Device.DeviceState mibevoDeviceState) {
		return localSpeakerEventNative(objPtr, mibevoEndpoint, mibevoLocalSpeaker, mibevoDeviceState);
	}

	/** Description: Handles a media failure.
	 * @param mibevoEndpoint The endpoint that was used to initialize the virtual device manager.
	 * @return TRUE if successful.
	 */
	public boolean mediaFailedEvent(Endpoint mibevoEndpoint) {
		return mediaFailedEventNative(objPtr, mibevoEndpoint);
	}

	/**
	 * The handle stays owned by this wrapper and is invalid after dispose.
	 */
	public long GetObjectPtr() {
		return objPtr;
	}

	private long objPtr;

	private native long constructCopyNative(long mibevoVirtualDeviceManagerO);

	private native void destructNative(long objPtr);

	private native boolean localCameraEventNative(long objPtr, Endpoint mibevoEndpoint, LocalCamera mibevoLocalCamera, Device.DeviceState mibevoDeviceState);

	private native boolean localMicrophoneEventNative(long objPtr, Endpoint mibevoEndpoint, LocalMicrophone mibevoLocalMicrophone, Device.DeviceState mibevoDeviceState);

	private native boolean localSpeakerEventNative(long objPtr, Endpoint mibevoEndpoint, LocalSpeaker mibevoLocalSpeaker, Device.DeviceState mibevoDeviceState);

	private native boolean mediaFailedEventNative(long objPtr, Endpoint mibevoEndpoint);
}
