// Stand-in for the conferencing engine SDK's CalendarServiceStatus; the engine itself is not
// rebuilt. Only used as a parameter type.
package com.mibevo.MibevoClient.CalendarManager;

public enum CalendarServiceStatus {
}
