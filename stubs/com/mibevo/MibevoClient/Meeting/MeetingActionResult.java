// Stand-in for the conferencing engine SDK's MeetingActionResult; the engine itself is not rebuilt.
// Only used as a parameter type.
package com.mibevo.MibevoClient.Meeting;

public enum MeetingActionResult {
}
