// Stand-in for the conferencing engine SDK's LocalCamera; the engine itself is not rebuilt. Only
// used as a parameter type.
package com.mibevo.MibevoClient.Device;

public class LocalCamera {
}
