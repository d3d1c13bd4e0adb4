package com.mibevo.MibevoClient.Meeting;

import com.mibevo.MibevoClient.MeetingAttendee;

import java.util.ArrayList;

/**
 * Class to hold a meeting
 */

public class Meeting {

    /**
     * Feedback indicating business operations result
     */
    abstract public class MeetingFeedback
    {
        /**
         * Native handle created in the constructor, and 0 once disposed.
         */
        private long objPtr;

        /**
         * Returns the raw handle without giving it up. Dispose and finalize still destroy it, so
         * it must not be used after either runs.
         */
        public long GetObjectPtr()  {
            return(objPtr);
        }

        /**
         * Destroys the native object at most once. The handle is zeroed after the call, so later
         * calls, including the one from finalize, skip destructNative.
         */
        protected void dispose()
        {
            if (objPtr != 0) {
                destructNative(objPtr);
            }
            objPtr = 0;
        }
        /**
         * super.finalize runs in finally so it still happens when dispose throws.
         */
        protected void finalize() throws Throwable
        {
            try
            {
                dispose();
            }
            finally
            {
                super.finalize();
            }
        }

        /**
         * As a non-static inner class, a feedback object can only be created through an enclosing
         * Meeting instance.
         */
        public MeetingFeedback()
        {
            objPtr = constructNative();
        }

        private native long constructNative();
        private native void destructNative(long objPtr);

        public abstract void meetingAttendeeAdded(Meeting meeting, MeetingAttendee attendee);
        public abstract void meetingAttendeeRemoved(Meeting meeting, MeetingAttendee attendee);
    }

    /**
     * Handle returned by constructCopyNative. This Meeting destroys it in dispose or finalize.
     */
    private long objPtr;

    public long GetObjectPtr()  {
        return(objPtr);
    }

    /**
     * Only the handle returned by constructCopyNative is kept. objRef itself is not stored.
     */
    public Meeting(long objRef)
    {
        objPtr = constructCopyNative(objRef);
    }

    /**
     * Same pattern as in MeetingFeedback: zeroing after the destroy makes repeated calls skip
     * destructNative.
     */
    protected void dispose()
    {
        if (objPtr != 0) {
            destructNative(objPtr);
        }
        objPtr = 0;
    }
    protected void finalize() throws Throwable
    {
        try
        {
            dispose();
        }
        finally
        {
            super.finalize();
        }
    }

    private native long constructCopyNative(long objRef);
    private native void destructNative(long objPtr);

    /**
     * The getters below read from the native object through objPtr, not from these fields.
     */
    public String id;
    public String ownerName;
    public String ownerEmail;
    public String subject;
    public String body;
    public String location;
    public String startDateTime;
    public String endDateTime;
    public String mibevoMeetingRoomId;
    public MeetingType type;

    /*!
     * \brief Add attendee to a meeting
     *
     * Add attendee to a meeting
     *
     * @param [in] attendee The attendee to be added
     *
     * @return Operation was successful or not
     */
    public boolean addAttendee(MeetingAttendee attendee) {
        // Every native call passes the current objPtr, which is 0 after dispose.
        return addAttendeeNative(objPtr, attendee);
    }
    /*!
     * \brief Get all of the attendees to a meeting
     *
     * Get all of the attendees to a meeting
     *
     * @param [out] attendees The attendees for a meeting
     *
     * @return Operation was successful or not
     */
    public boolean getAttendees(ArrayList<MeetingAttendee> attendees) {
        return getAttendeesNative(objPtr, attendees);
    }
    /*!
     * \brief Get all of the attendees to a meeting that match a specific role
     *
     * Get all of the attendees to a meeting that match a specific role
     *
     * @param [out] attendees The attendees for a meeting
     * @param [in] role The participation role of the attendees
     *
     * @return Operation was successful or not
     */
    public boolean getAttendeesByRole(ArrayList<MeetingAttendee> attendees,
                                      MeetingAttendee.AttendeeParticipationRole role) {
        return getAttendeesByRoleNative(objPtr, attendees, role);
    }
    public String getBody() {
        return getBodyNative(objPtr);
    }
    public String getEndDateTime() {
        return getEndDateTimeNative(objPtr);
    }
    public String getId() {
        return getIdNative(objPtr);
    }
    public String getLocation() {
        return getLocationNative(objPtr);
    }
    public String getOwnerEmail() {
        return getOwnerEmailNative(objPtr);
    }
    public String getOwnerName() {
        return getOwnerNameNative(objPtr);
    }
    public String getStartDateTime() {
        return getStartDateTimeNative(objPtr);
    }
    public String getSubject() {
        return getSubjectNative(objPtr);
    }
    public MeetingType getType() {
        return getTypeNative(objPtr);
    }
    public String getMibevoMeetingRoomId() {
        return getMibevoMeetingRoomIdNative(objPtr);
    }
    /*!
     * \brief Remove attendee from a meeting
     *
     * Remove attendee from a meeting
     *
     * @param [in] attendee The attendee to be removed
     *
     * @return Operation was successful or not
     */
    public boolean removeAttendee(MeetingAttendee attendee) {
        return removeAttendeeNative(objPtr, attendee);
    }
    /*!
     * \brief Change the participation status for the meeting
     *
     * Change the participation status for the meeting
     *
     * @param [in] attendee The attendee to be changed
     * @param [in] status The new participation status
     *
     * @return Operation was successful or not
     */
    public boolean respondToInvite(MeetingAttendee attendee,
                                   MeetingAttendee.AttendeeParticipationStatus status) {
        return respondToInviteNative(objPtr, attendee, status);
    }
    public String retrieveBody() {
        return retrieveBodyNative(objPtr);
    }

    private native boolean addAttendeeNative(long objPtr, MeetingAttendee attendee);
    private native boolean getAttendeesByRoleNative(long objPtr, ArrayList<MeetingAttendee> attendees,
                                                    MeetingAttendee.AttendeeParticipationRole role);
    private native boolean getAttendeesNative(long objPtr, ArrayList<MeetingAttendee> attendees);
    private native String getBodyNative(long objPtr);
    private native String getEndDateTimeNative(long objPtr);
    private native String getIdNative(long objPtr);
    private native String getLocationNative(long objPtr);
    private native String getOwnerEmailNative(long objPtr);
    private native String getOwnerNameNative(long objPtr);
    private native String getStartDateTimeNative(long objPtr);
    private native String getSubjectNative(long objPtr);
    private native MeetingType getTypeNative(long objPtr);
    private native String getMibevoMeetingRoomIdNative(long objPtr);
    private native boolean removeAttendeeNative(long objPtr, MeetingAttendee attendee);
    private native boolean respondToInviteNative(long objPtr, MeetingAttendee attendee,
                                                 MeetingAttendee.AttendeeParticipationStatus status);
    private native String retrieveBodyNative(long objPtr);
}
