// Stand-in for the conferencing engine SDK's CalendarState; the engine itself is not rebuilt. Only
// used as a field and return type.
package com.mibevo.MibevoClient.CalendarSchedule;

public enum CalendarState {
}
