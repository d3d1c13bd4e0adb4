// Stand-in for the conferencing engine SDK's MeetingType; the engine itself is not rebuilt. Only
// used as a field and return type.
package com.mibevo.MibevoClient.Meeting;

public enum MeetingType {
}
