package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.Endpoint;

/**
 * Same ownership pattern as the device manager: a copied native handle in objPtr, released once by
 * dispose, with monitor and window share events forwarded to native code.
 */
public class VirtualShareManager {

	/** Description: Constructs a VirtualShareManager object as a copy of the native object.
	 * @param mibevoVirtualShareManagerO The VirtualShareManager to assign.
	 * @return None.
	 */
	public VirtualShareManager(long mibevoVirtualShareManagerO) {
		objPtr = constructCopyNative(mibevoVirtualShareManagerO);
	}

	/** Description: Disposes resources allocated by this object.
	 * @return None.
	 */
	protected void dispose() {
		// Zero means already released; the check keeps a second dispose from destroying the handle
		// again.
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
	
	/** Description: Handles a local monitor event.
	 * @param mibevoEndpoint The endpoint that was used to initialize the virtual share manager.
	 * @param mibevoLocalMonitor The local monitor that the event occurred on.
	 * @param mibevoDeviceState The device state.
	 * @return TRUE if successful.
	 */
	public boolean localMonitorEvent(Endpoint mibevoEndpoint, LocalMonitor mibevoLocalMonitor, Device.DeviceState mibevoDeviceState) {
		// Returns the native result unchanged; this class keeps no state besides objPtr.
		return localMonitorEventNative(objPtr, mibevoEndpoint, mibevoLocalMonitor, mibevoDeviceState);
	}

	/** Description: Handles a local window share event.
	 * @param mibevoEndpoint The endpoint that was used to initialize the virtual share manager.
	 * @param mibevoLocalWindowShare The local window share that the event occurred on.
	 * @param mibevoDeviceState The device state.
	 * @return TRUE if successful.
	 */
	public boolean localWindowShareEvent(Endpoint mibevoEndpoint, LocalWindowShare mibevoLocalWindowShare, Device.DeviceState mibevoDeviceState) {
		return localWindowShareEventNative(objPtr, mibevoEndpoint, mibevoLocalWindowShare, mibevoDeviceState);
	}

	/** Description: Handles a media failure.
	 * @param mibevoEndpoint The endpoint that was used to initialize the virtual share manager.
	 * @return TRUE if successful.
	 */
	public boolean mediaFailedEvent(Endpoint mibevoEndpoint) {
		return mediaFailedEventNative(objPtr, mibevoEndpoint);
	}
	
	/**
	 * The handle is still owned here and becomes invalid once dispose runs.
	 */
	public long GetObjectPtr() {
		return objPtr;
	}

	private long objPtr;

	private native long constructCopyNative(long mibevoVirtualShareManagerO);

	private native void destructNative(long objPtr);

	private native boolean localMonitorEventNative(long objPtr, Endpoint mibevoEndpoint, LocalMonitor mibevoLocalMonitor, Device.DeviceState mibevoDeviceState);

	private native boolean localWindowShareEventNative(long objPtr, Endpoint mibevoEndpoint, LocalWindowShare mibevoLocalWindowShare, Device.DeviceState mibevoDeviceState);

	private native boolean mediaFailedEventNative(long objPtr, Endpoint mibevoEndpoint);

}
