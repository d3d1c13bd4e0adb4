/*
 * Describes a meeting attendee by email, name, participation role and participation status, with
 * equality over all four.
 */
package com.mibevo.MibevoClient;

public class MeetingAttendee {
	
    public String email;
    public String name;
	public AttendeeParticipationRole role;
	public AttendeeParticipationStatus status;
	

	// Attendee participation roles
    public enum AttendeeParticipationRole {
    	MIBEVO_ATTENDEEPARTICIPATIONROLE_Chair,
    	MIBEVO_ATTENDEEPARTICIPATIONROLE_Required,
    	MIBEVO_ATTENDEEPARTICIPATIONROLE_Optional,
    	MIBEVO_ATTENDEEPARTICIPATIONROLE_Informational
    }
    
    // Attendee participation status
    public enum AttendeeParticipationStatus {
    	MIBEVO_ATTENDEEPARTICIPATIONSTATUS_NeedsAction,
    	MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Organized,
    	MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Accepted,
    	MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Declined,
    	MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Tentative,
    	MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Delegated,
    	MIBEVO_ATTENDEEPARTICIPATIONSTATUS_None,
    	MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Completed,
    	MIBEVO_ATTENDEEPARTICIPATIONSTATUS_InProcess
    }
    
    @Override
    public boolean equals(Object obj) {
    	// instanceof rejects null and other classes, so those yield false.
    	if(obj instanceof MeetingAttendee) {
    		MeetingAttendee p = (MeetingAttendee)obj;    		
    		// email and name are dereferenced on this side, so they must be non-null here, while
    		// the other side's may be null; role and status compare by enum identity.
    		return (this.email.equals(p.email) && this.name.equals(p.name) && 
    				this.role == p.role && this.status == p.status);  		
    	}
    	return false;
    }
}
