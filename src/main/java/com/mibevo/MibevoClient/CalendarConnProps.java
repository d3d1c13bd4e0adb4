package com.mibevo.MibevoClient;

/**
 * Value holder pairing one connection parameter kind with its string value; both fields are public
 * and may be set directly.
 */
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
    	if(obj instanceof CalendarConnProps) {
    		CalendarConnProps p = (CalendarConnProps)obj;    		
    		// Throws NullPointerException when this connPropValue is null; hashCode is not
    		// overridden, so equal instances may hash differently.
    		return (this.connPropType == p.connPropType && this.connPropValue.equals(p.connPropValue));  		
    	}
    	return false;
    }
}
