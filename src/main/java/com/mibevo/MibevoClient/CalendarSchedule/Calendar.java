package com.mibevo.MibevoClient.CalendarSchedule;

import com.mibevo.MibevoClient.CalendarManager.FormField;
import com.mibevo.MibevoClient.Meeting.Meeting;

import java.util.ArrayList;

/**
 * 
 * This class is responsible for communicating with a calendar service and operating with meetings.
 * A Calendar instance is created using CalendarManager
 */
public class Calendar {
    /**
     * Native calendar address; 0 after dispose, and every method passes it unchecked.
     */
    private long objPtr;

    public long GetObjectPtr() {
		return objPtr;
	}
    
    // Current connection state to calendar service
    public CalendarState serviceState;
    // Calendar service type
    public String serviceType;
    // Instance ID
    public String id;
    
    private native long constructCopyNative(long objPtr);
    public Calendar(long objPtr) {
    	// Takes a native copy, so the Calendar handed to a callback can outlive the original.
    	this.objPtr = constructCopyNative(objPtr);
    }

    private native void destructNative(long objPtr);
    /**
     * Safe to call more than once because objPtr is reset to 0 after release.
     */
    protected void dispose() {
		
    	if(objPtr!=0) {
    		destructNative(objPtr);
    	}
    	
    	objPtr=0;
	}

    @Override
    protected void finalize() throws Throwable {
		
    	try {
    		// Native copy is released here if dispose was not called; super.finalize runs even if
    		// dispose throws.
    		dispose();
    	} finally {
    		super.finalize();
    	}
    }
    
    /**
     * Connects to calendar service
     * @param formFields filled-in form fields
     * @return true if operation succeeded
     */
    private native boolean connectNative(long objPtr, ArrayList<FormField> formFields);
    /**
     * The outcome arrives later through CalendarFeedback.connectResult; true only means the
     * request was started.
     */
    public boolean connect(ArrayList<FormField> formFields) {
    	return connectNative(objPtr, formFields);
    }

    /**
     * Creates new meeting in the calendar
     * @param cb callback object being registered for calendar instance events
     * @param meeting structure describing the meeting
     * @return true if operation succeeded
     */
    private native boolean createMeetingNative(long objPtr, CalendarFeedback cb, Meeting meeting, String requestId);
    /**
     * requestId is handed back in CalendarFeedback.meetingCreated so replies can be matched to
     * requests.
     */
    public boolean createMeeting(CalendarFeedback cb, Meeting meeting, String requestId) {
    	return createMeetingNative(objPtr, cb, meeting, requestId);
    }
    
    /**
     * Returns ID of the calendar instance
     * @return instance ID
     */
    private native String getIdNative(long objPtr);
    public String getId() {
    	return getIdNative(objPtr);
    }
    
    /**
     * Starts to fetch the insance meetings in one day interval
     * @param year year of a date
     * @param month month of a date
     * @param day day of the month
     * @return true if operation succeeded
     */
    private native boolean getMeetingsByDayNative(long objPtr, int year, int month, int day, String requestId);
    /**
     * Meetings are delivered asynchronously through CalendarFeedback.getMeetingsResult.
     */
    public boolean getMeetingsByDay(int year, int month, int day, String requestId) {
    	return getMeetingsByDayNative(objPtr, year, month, day, requestId);
    }
    
    /**
     * Starts to fetch the insance meetings in one month interval
     * @param year year of a date
     * @param month month of a date
     * @return true if operation succeeded
     */
    private native boolean getMeetingsByMonthNative(long objPtr, int year, int month, String requestId);
    /**
     * Month-range variant; results also come through getMeetingsResult.
     */
    public boolean getMeetingsByMonth(int year, int month, String requestId) {
    	return getMeetingsByMonthNative(objPtr, year, month, requestId);
    }
    
    /**
     * Starts to fetch the insance meetings in one week interval
     * @param year year of a date
     * @param month month of a date
     * @param day day of the month
     * @return true if operation succeeded
     */
    private native boolean getMeetingsByWeekNative(long objPtr, int year, int month, int day, String requestId);
    /**
     * Week-range variant; results also come through getMeetingsResult.
     */
    public boolean getMeetingsByWeek(int year, int month, int day, String requestId) {
    	return getMeetingsByWeekNative(objPtr, year, month, day, requestId);
    }
    
    /**
     * Returns current connection state to calendar service
     * @return instance state
     */
    private native CalendarState getServiceStateNative(long objPtr);
    public CalendarState getServiceState() {
    	return getServiceStateNative(objPtr);
    }
    
    /**
     * Returns type of calendar service
     * @return instance type
     */
    private native String getServiceTypeNative(long objPtr);
    public String getServiceType() {
    	return getServiceTypeNative(objPtr);
    }
    
    /**
     * Removes a meeting
     * @param cb callback object being registered for calendar instance events
     * @param meeting structure describing the removued meeting
     * @return true if operation succeeded
     */
    private native boolean removeMeetingNative(long objPtr, CalendarFeedback cb, Meeting meeting, String requestId);
    /**
     * Result is reported through CalendarFeedback.meetingRemoved with the same requestId.
     */
    public boolean removeMeeting(CalendarFeedback cb, Meeting meeting, String requestId) {
    	return removeMeetingNative(objPtr, cb, meeting, requestId);
    }

    /**
     * Searches the insance meetings
     * @param text search meetings containing this text in subject
     * @param organizer display organizer name of the searched meetings
     * @param location search meetings by location
     * @param startTime earliest start date time of the searched meetings
     * @param endTime latest start date time of the searched meetings
     * @return true if operation succeeded
     */
    private native boolean searchMeetingsNative(long objPtr, String text, String organizer, String location, int startTime, int endTime);
    /**
     * Times are passed as int values; results come through getMeetingsResult.
     */
    public boolean searchMeetings(String text, String organizer, String location, int startTime, int endTime) {
    	return searchMeetingsNative(objPtr, text, organizer, location, startTime, endTime);
    }
    
    /**
     * Specifies a regex expression which should be used to match room extensions
     * @param matchString regex expression matching room extensions
     * @return true if operation succeeded
     */
    private native boolean setRoomIdMatchStringNative(long objPtr, String matchString);
    /**
     * The string is treated as a regular expression for room extensions.
     */
    public boolean setRoomIdMatchString(String matchString) {
    	return setRoomIdMatchStringNative(objPtr, matchString);
    }

    /**
     * Updates a meeting
     * @param cb callback object being registered for calendar instance events
     * @param meeting new meeting description
     * @return true if operation succeeded
     */
    private native boolean updateMeetingNative(long objPtr, CalendarFeedback cb, Meeting meeting, String requestId);
    /**
     * Result is reported through CalendarFeedback.meetingUpdated with the same requestId.
     */
    public boolean updateMeeting(CalendarFeedback cb, Meeting meeting, String requestId) {
    	return updateMeetingNative(objPtr, cb, meeting, requestId);
    }
    
}
