// Stand-in for the conferencing engine SDK's CalendarManagerDefaultServices; the engine itself is
// not rebuilt. Only used as a list element type.
package com.mibevo.MibevoClient.CalendarSchedule;

public enum CalendarManagerDefaultServices {
}
