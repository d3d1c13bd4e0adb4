// Stand-in for the conferencing engine SDK's MeetingSearchResult; the engine itself is not rebuilt.
// Only used as a parameter type.
package com.mibevo.MibevoClient.CalendarSchedule;

public enum MeetingSearchResult {
}
