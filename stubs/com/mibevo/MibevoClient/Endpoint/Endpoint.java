// Stand-in for the conferencing engine SDK's Endpoint; the engine itself is not rebuilt. Only used
// as a parameter and return type.
package com.mibevo.MibevoClient.Endpoint;

public class Endpoint {
}
