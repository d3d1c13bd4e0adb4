package com.mibevo.MibevoClient.CalendarManager;

import com.mibevo.MibevoClient.CalendarSchedule.Calendar;
import com.mibevo.MibevoClient.CalendarSchedule.CalendarServiceCode;

/**
 * 
 * An interface which should be implemented by the user and passed to the CalendarManager constructor
 */
public abstract class CalendarManagerFeedback {
    /**
     * Native counterpart created per instance; no dispose or finalize is defined here, so this
     * class never frees it.
     */
    private long objPtr;

    public long GetObjectPtr() {
		return objPtr;
	}
    private native long constructNative();
    public CalendarManagerFeedback() {
    	// Runs before subclass constructors, so native setup happens before subclass fields are
    	// initialized.
    	objPtr = constructNative();
    }
    
    /**
     * Notification of Calendar created state
     * @param calendarManager the event reporter instance
     * @param calendar structure representing a Calendar instance
     * @param code code value giving further details of the problem in case error appears
     * @param messaage text accompanied with an error code by Calendar infrastructure
     */
    public abstract void calendarCreated(CalendarManager calendarManager, Calendar calendar, CalendarServiceCode code, String messaage);
    
    /**
     * Notification of service discovery results
     * @param calendarManager the event reporter instance
     * @param serviceType type of the service
     * @param serviceStatus service status
     */
    public abstract void serviceDiscovery(CalendarManager calendarManager, String serviceType, CalendarServiceStatus serviceStatus);
    
    /**
     * Notification of Calendar uninitialized state
     * @param calendarManager the event reporter instance
     */
    public abstract void uninitialized(CalendarManager calendarManager);
}
