// Stand-in for the conferencing engine SDK's RemoteSpeaker; the engine itself is not rebuilt. Only
// used as a list element type.
package com.mibevo.MibevoClient.Device;

public class RemoteSpeaker {
}
