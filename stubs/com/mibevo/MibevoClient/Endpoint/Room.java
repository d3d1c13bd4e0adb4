// Stand-in for the conferencing engine SDK's Room; the engine itself is not rebuilt. Only used as a
// parameter type and for RoomInfo's type field.
package com.mibevo.MibevoClient.Endpoint;

public class Room {
    public enum RoomType {
    }
}
