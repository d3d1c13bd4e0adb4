/*
 * Wraps a native network interface object held through a handle, exposing its address, family,
 * name, state and type. The constructor asks native code for a copy of the object behind the given
 * handle. The getters read values through the stored handle on each call. dispose releases that
 * copy at most once, because it zeroes the handle, so a repeat call or finalization does nothing.
 * The public fields are never written by the shown methods, and the getters do not fill them.
 */
package com.mibevo.MibevoClient;

public class NetworkInterface {
	
    public static enum NetworkInterfaceFamily {
    	MIBEVO_NETWORKINTERFACEFAMILY_Unspecified,
    	MIBEVO_NETWORKINTERFACEFAMILY_IPV4,
    	MIBEVO_NETWORKINTERFACEFAMILY_IPV6
    }

    public static enum NetworkInterfaceState {
    	MIBEVO_NETWORKINTERFACESTATE_Unknown,
    	MIBEVO_NETWORKINTERFACESTATE_Up,
    	MIBEVO_NETWORKINTERFACESTATE_Down
    }
    
    public static enum NetworkInterfaceType {
    	MIBEVO_NETWORKINTERFACETYPE_Wired,
    	MIBEVO_NETWORKINTERFACETYPE_WiFi,
    	MIBEVO_NETWORKINTERFACETYPE_Wwan,
    	MIBEVO_NETWORKINTERFACETYPE_Loopback,
    	MIBEVO_NETWORKINTERFACETYPE_Tunneled,
    	MIBEVO_NETWORKINTERFACETYPE_Other,
    	MIBEVO_NETWORKINTERFACETYPE_NotApplicable
    }
    
    public static enum NetworkInterfaceTransportType {
    	MIBEVO_NETWORKINTERFACETRANSPORTTYPE_Signaling,
    	MIBEVO_NETWORKINTERFACETRANSPORTTYPE_Media,
    	MIBEVO_NETWORKINTERFACETRANSPORTTYPE_Data,
    }

    private long objPtr;
    public long GetObjectPtr() {
		return objPtr;
	}
    
    public String address;
    public NetworkInterfaceFamily family;
    public String name;
    public NetworkInterfaceState state;
    public NetworkInterfaceType type;

    /**
     * Stores the handle returned by constructCopyNative, not the argument, so later calls and
     * dispose act on that returned object.
     */
    public NetworkInterface(long objPtr) {
    	this.objPtr = constructCopyNative(objPtr);
    }
    
    protected void dispose() {
		
    	if(objPtr!=0) {
    		destructNative(objPtr);
    	}
    	
    	objPtr=0;
	}
    
	@Override
    protected void finalize() throws Throwable {
		
    	try {
    		dispose();
    	} finally {
    		super.finalize();
    	}
    }
	
	/**
	 * Each getter passes the stored handle straight to native code, so a call after dispose passes
	 * zero.
	 */
	public String getAddress() {
		return getAddressNative(objPtr);
	}
	
	public NetworkInterfaceFamily getFamily() {
		return getFamilyNative(objPtr);
	}
	
	public String getName() {
		return getNameNative(objPtr);
	}
	
	public NetworkInterfaceState getState() {
		return getStateNative(objPtr);
	}
	
	public NetworkInterfaceType getType() {
		return getTypeNative(objPtr);
	}
    
    
    private native long constructCopyNative(long objPtr);
    private native void destructNative(long objPtr);
    
    private native String getAddressNative(long objPtr);
    private native NetworkInterfaceFamily getFamilyNative(long objPtr);
    private native String getNameNative(long objPtr);
    private native NetworkInterfaceState getStateNative(long objPtr);
    private native NetworkInterfaceType getTypeNative(long objPtr);
}
