// Stand-in for the conferencing engine SDK's Device; the engine itself is not rebuilt. Only its
// DeviceState is used, as a parameter type.
package com.mibevo.MibevoClient.Device;

public class Device {
    public enum DeviceState {
    }
}
