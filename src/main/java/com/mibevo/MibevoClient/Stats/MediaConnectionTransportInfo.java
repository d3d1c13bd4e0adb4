/*
 * Describes the transport of one media connection: the address, component and connection types,
 * the interface name and type, the internal and external local and remote addresses as strings, a
 * plug-in name and a numeric connection id.
 */
package com.mibevo.MibevoClient.Stats;

public class MediaConnectionTransportInfo {
  public String addressType;
  public String componentType;
  public int connectionId;
  public String connectionType;
  public String externalLocalAddr;
  public String externalRemoteAddr;
  public String interfaceName;
  public String interfaceType;
  public String internalLocalAddr;
  public String internalRemoteAddr;
  public String transportPlugIn;

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof MediaConnectionTransportInfo)) return false;
    MediaConnectionTransportInfo mediaConnectionTransportInfo = (MediaConnectionTransportInfo) obj;
    // Ten of the eleven fields are Strings that are dereferenced on this object, so each must be
    // non-null. Only connectionId compares as an int, and any one differing string makes the
    // objects unequal.
    return addressType.equals(mediaConnectionTransportInfo.addressType) &&
              componentType.equals(mediaConnectionTransportInfo.componentType) &&
              connectionId == mediaConnectionTransportInfo.connectionId &&
              connectionType.equals(mediaConnectionTransportInfo.connectionType) &&
              externalLocalAddr.equals(mediaConnectionTransportInfo.externalLocalAddr) &&
              externalRemoteAddr.equals(mediaConnectionTransportInfo.externalRemoteAddr) &&
              interfaceName.equals(mediaConnectionTransportInfo.interfaceName) &&
              interfaceType.equals(mediaConnectionTransportInfo.interfaceType) &&
              internalLocalAddr.equals(mediaConnectionTransportInfo.internalLocalAddr) &&
              internalRemoteAddr.equals(mediaConnectionTransportInfo.internalRemoteAddr) &&
              transportPlugIn.equals(mediaConnectionTransportInfo.transportPlugIn);
  }
}
