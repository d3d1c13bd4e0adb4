// Stand-in for the conferencing engine SDK's MediaFormat; the engine itself is not rebuilt. Only
// used as a field type, compared with ==.
package com.mibevo.MibevoClient.Endpoint;

public enum MediaFormat {
}
