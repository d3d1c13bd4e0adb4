package com.mibevo.MibevoClient.CalendarSchedule;

import com.mibevo.MibevoClient.Meeting.Meeting;
import com.mibevo.MibevoClient.Meeting.MeetingActionResult;
import com.mibevo.MibevoClient.MeetingAttendee;

import java.util.ArrayList;

/**
 * 
 * An interface which should be implemented by the user and passed to CalendarManager::createCalendarInstance() and the Calendar meeting methods
 */
public abstract class CalendarFeedback {
    /**
     * Native peer this callback is reached through; released by dispose or finalize.
     */
    private long objPtr;
    public long GetObjectPtr() {
		return objPtr;
	}

    private native long constructNative();
    public CalendarFeedback() {
    	// Created in the base constructor, before subclass fields are initialized.
    	objPtr = constructNative();
    }

    private native void destructNative(long objPtr);
    protected void dispose() {
		
    	// Guard and reset make repeated dispose calls, including from finalize, release the native
    	// peer only once.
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
     * Connect result callback
     * @param calendar the event reporter instance
     * @param code connect result code
     */
    public abstract void connectResult(Calendar calendar, CalendarServiceCode code);
    
    /**
     * Notification of calendar disconnected state
     * @param calendar the event reporter instance
     * @param code error code reported by Calendar when going into disconnected state
     */
    public abstract void disconnected(Calendar calendar, CalendarServiceCode code);
    
    /**
     * Get meetings completed notification
     * @param calendar the event reporter instance
     * @param result get meetings result code
     * @param meetings array of Meeting structures
     */
    public abstract void getMeetingsResult(Calendar calendar, MeetingSearchResult result, ArrayList<Meeting> meetings);

    /**
     * Meeting was created notification
     * @param calendar the event reporter instance instance
     * @param meeting the created meeting
     * @param code code value of meeting created event
     * @param requestId request ID passed to Calendar::createMeeting()
     */
    public abstract void meetingCreated(Calendar calendar, Meeting meeting, MeetingActionResult code, String requestId);

    /**
     * Meeting was created in calendar by calendar service notification
     * @param calendar the event reporter instance instance
     * @param meeting the created meeting
     * @param attendee attendee structure being filled, representing user who is logged in to Calendar API
     */
    public abstract void meetingCreatedByService(Calendar calendar, Meeting meeting, MeetingAttendee attendee);
    
    /**
     * Calendar event notification
     * @param calendar the event reporter instance instance
     * @param meeting the updated meeting
     */
    public abstract void meetingEventNotification(Calendar calendar, Meeting meeting);
    
    /**
     * Meeting was removed notification
     * @param calendar the event reporter instance instance
     * @param meeting the removed meeting
     * @param code code value of meeting removed event
     * @param requestId request ID passed to Calendar::removeMeeting()
     */
    public abstract void meetingRemoved(Calendar calendar, Meeting meeting, MeetingActionResult code, String requestId);
    
    /**
     * Meeting was removed in calendar by calendar service notification
     * @param calendar the event reporter instance
     * @param meeting meeting description
     * @param code code value of meeting removed event
     */
    public abstract void meetingRemovedByService(Calendar calendar, Meeting meeting, MeetingActionResult code);
    
    /**
     * Meeting was updated notification
     * @param calendar the event reporter instance instance
     * @param meeting the updated meeting
     * @param code code value of meeting updated event
     * @param requestId request ID passed to Calendar::updateMeeting()
     */
    public abstract void meetingUpdated(Calendar calendar, Meeting meeting, MeetingActionResult code, String requestId);

    /**
     * Meeting was updated in calendar by calendar service notification
     * @param calendar the event reporter instance instance
     * @param meeting meeting description
     * @param code code value of meeting updated event
     */
    public abstract void meetingUpdatedByService(Calendar calendar, Meeting meeting, MeetingActionResult code);
}
