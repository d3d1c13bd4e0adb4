package com.mibevo.MibevoClient.CalendarManager;

import com.mibevo.MibevoClient.CalendarSchedule.Calendar;
import com.mibevo.MibevoClient.CalendarSchedule.CalendarFeedback;
import com.mibevo.MibevoClient.CalendarSchedule.CalendarManagerDefaultServices;

import java.util.ArrayList;

/**
 * 
 * Main class which is used to manage calendar instances
 * 
 */
public class CalendarManager {
    /**
     * Address of the native manager; 0 once disposed.
     */
    private long objPtr;
    public long GetObjectPtr() {
		return objPtr;
	}

    private native long constructNative(CalendarManagerFeedback cb);
    public CalendarManager(CalendarManagerFeedback cb) {
    	// Native side receives the feedback object to report manager events through it.
    	objPtr = constructNative(cb);
    }
      
    private native long constructCopyNative(long objPtr);
    public CalendarManager(long objPtr) {
    	// Copies the native object behind objPtr; this instance owns the copy and the caller keeps
    	// the original.
    	this.objPtr = constructCopyNative(objPtr);
    }

    private native void destructNative(long objPtr);
    protected void dispose() {
		
    	// Guard plus the reset below make repeated dispose calls harmless.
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
     * Creates calendar instance.
     * @param cb callback object being registered for calendar instance events
     * @param serviceUrl URL of the calendar service. In some cases does not need to be specified
     * @param userId user ID which will be used to connect to calendar service
     * @param userPwd password of the user. In some cases does not need to be specified
     * @return true if operation succeeded
     */
    private native boolean createCalendarInstanceNative(long objPtr, CalendarFeedback cb, String serviceUrl, String userId, String userPwd);
    public boolean createCalendarInstance(CalendarFeedback cb, String serviceUrl, String userId, String userPwd) {
    	// Success here only means the request was accepted; the created Calendar arrives through
    	// CalendarManagerFeedback.calendarCreated.
    	return createCalendarInstanceNative(objPtr, cb, serviceUrl, userId, userPwd);
    }
    
    private native void deleteCalendarInstanceNative(long objPtr, Calendar ci);
    public void deleteCalendarInstance(Calendar ci) {
    	deleteCalendarInstanceNative(objPtr, ci);
    }

    /**
     * Fills the given list with the configured calendar types
     */
    private native boolean getCalendarTypesNative(long objPtr, ArrayList<CalendarManagerDefaultServices> out_calendarTypes);
    /**
     * The caller's list is filled in place; the return value reports success.
     */
    public boolean getCalendarTypes(ArrayList<CalendarManagerDefaultServices> out_calendarTypes) {
    	return getCalendarTypesNative(objPtr, out_calendarTypes);
    }
    
    /**
     * Initializes the CalendarManager instance. Should be called before calling any other methods of CalendarManager
     */
    private native boolean initializeNative(long objPtr);
    /**
     * Per the doc, must precede other manager calls.
     */
    public boolean initialize() {
    	return initializeNative(objPtr);
    }
    
    /**
     * Reloads default calendar types table with the list of calendar types supplied
     */
    private native boolean setCalendarTypesNative(long objPtr, ArrayList<CalendarManagerDefaultServices> calendarTypes);
    public boolean setCalendarTypes(ArrayList<CalendarManagerDefaultServices> calendarTypes) {
    	return setCalendarTypesNative(objPtr, calendarTypes);
    }

    /**
     * Uninitializes the CalendarManager instance. Should be called when there is no more need of using CalendarManager
     */
    private native boolean uninitializeNative(long objPtr);
    /**
     * Completion is reported through CalendarManagerFeedback.uninitialized.
     */
    public boolean uninitialize() {
    	return uninitializeNative(objPtr);
    }
}
