// Stand-in for the conferencing engine SDK's LocalWindowShare; the engine itself is not rebuilt.
// Only used as a parameter type.
package com.mibevo.MibevoClient.Device;

public class LocalWindowShare {
}
