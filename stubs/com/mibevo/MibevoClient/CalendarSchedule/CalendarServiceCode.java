// Stand-in for the conferencing engine SDK's CalendarServiceCode; the engine itself is not rebuilt.
// Only used as a parameter type.
package com.mibevo.MibevoClient.CalendarSchedule;

public enum CalendarServiceCode {
}
