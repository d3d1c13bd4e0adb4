/*
 * Holds one calendar connection parameter as a type tag plus a string value, compared by value.
 */
package com.mibevo.MibevoClient;

import java.util.Objects;

public class CalendarConnProps {
	// Calendar connect param types
    public enum CalendarConnectParamType {
    	MIBEVO_CALENDARCONNECTPARAMTYPE_Unknown,
    	MIBEVO_CALENDARCONNECTPARAMTYPE_UserId,
    	MIBEVO_CALENDARCONNECTPARAMTYPE_PasswordToken,
    	MIBEVO_CALENDARCONNECTPARAMTYPE_Mailbox,
    	MIBEVO_CALENDARCONNECTPARAMTYPE_ServerAddress,
    }

    public CalendarConnectParamType connPropType;
    public String connPropValue;
	
    @Override
    public boolean equals(Object obj) {
    	// A null argument or an object of another class fails instanceof, so equals returns false
    	// rather than throwing.
    	if(obj instanceof CalendarConnProps) {
    		CalendarConnProps p = (CalendarConnProps)obj;    		
    		// A value not yet set equals only another one not set.
    		return (this.connPropType == p.connPropType && Objects.equals(this.connPropValue, p.connPropValue));  		
    	}
    	return false;
    }

    @Override
    public int hashCode() {
    	// Hashes the same two fields that equals compares, so equal instances get equal hash
    	// codes.
    	return Objects.hash(connPropType, connPropValue);
    }
}
