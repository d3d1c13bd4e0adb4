/*
 * Gathers a statistics snapshot for one endpoint. It holds identity and platform strings, byte
 * counters split into TCP and UDP, setup timings in milliseconds, lists of nested stats objects
 * for local devices, network interfaces and users, and one LogStats. Equality is deep: equals
 * checks each scalar and then calls ArrayList.equals and LogStats.equals, which in turn call the
 * equals of each nested stats class.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

public class EndpointStats {
  public String applicationTag;
  public String buildTag;
  public long bytesReceivedTcp;
  public long bytesReceivedUdp;
  public long bytesSentTcp;
  public long bytesSentUdp;
  public String connectTime;
  public String id;
  public String libraryVersion;
  /**
   * Cameras, monitors and window shares all use LocalVideoSourceStats, so their entries compare by
   * the same rules.
   */
  public ArrayList<LocalVideoSourceStats> localCameraStats;
  public ArrayList<LocalMicrophoneStats> localMicrophoneStats;
  public ArrayList<LocalVideoSourceStats> localMonitorStats;
  public ArrayList<LocalRendererStats> localRendererStats;
  public ArrayList<LocalSpeakerStats> localSpeakerStats;
  public ArrayList<LocalVideoSourceStats> localWindowShareStats;
  public LogStats logStats;
  public long loginTimeConsumedMs;
  public long maxEncodePixelRateInitial;
  public long mediaEnableTimeConsumedMs;
  public long mediaRouteAcquireTimeConsumedMs;
  public ArrayList<NetworkInterfaceStats> networkInterfaceStats;
  public String osName;
  public String osVersion;
  public String processorBrand;
  public int processorLogicalCores;
  public String processorModel;
  public int processorPhysicalCores;
  public int processorSpeed;
  public long roomEnterTimeConsumedMs;
  public String timeStamp;
  public ArrayList<UserStats> userStats;

  @Override
  public boolean equals(Object obj) {
    // Returns false for null or for an argument that is not an EndpointStats, instead of throwing.
    if (!(obj instanceof EndpointStats)) return false;
    EndpointStats endpointStats = (EndpointStats) obj;
    // Every String, list and logStats field of this object must be non-null, because each one is
    // dereferenced. A null field on the other object just fails to match. Lists match only when
    // they have the same size and equal elements in the same order, so [a, b] and [b, a] are
    // unequal.
    return applicationTag.equals(endpointStats.applicationTag) &&
      buildTag.equals(endpointStats.buildTag) &&
      bytesReceivedTcp == endpointStats.bytesReceivedTcp &&
      bytesReceivedUdp == endpointStats.bytesReceivedUdp &&
      bytesSentTcp == endpointStats.bytesSentTcp &&
      bytesSentUdp == endpointStats.bytesSentUdp &&
      connectTime.equals(endpointStats.connectTime) &&
      id.equals(endpointStats.id) &&
      libraryVersion.equals(endpointStats.libraryVersion) &&
      localCameraStats.equals(endpointStats.localCameraStats) &&
      localMicrophoneStats.equals(endpointStats.localMicrophoneStats) &&
      localMonitorStats.equals(endpointStats.localMonitorStats) &&
      localRendererStats.equals(endpointStats.localRendererStats) &&
      localSpeakerStats.equals(endpointStats.localSpeakerStats) &&
      localWindowShareStats.equals(endpointStats.localWindowShareStats) &&
      logStats.equals(endpointStats.logStats) &&
      loginTimeConsumedMs == endpointStats.loginTimeConsumedMs &&
      maxEncodePixelRateInitial == endpointStats.maxEncodePixelRateInitial &&
      mediaEnableTimeConsumedMs == endpointStats.mediaEnableTimeConsumedMs &&
      mediaRouteAcquireTimeConsumedMs == endpointStats.mediaRouteAcquireTimeConsumedMs &&
      networkInterfaceStats.equals(endpointStats.networkInterfaceStats) &&
      osName.equals(endpointStats.osName) &&
      osVersion.equals(endpointStats.osVersion) &&
      processorBrand.equals(endpointStats.processorBrand) &&
      processorLogicalCores == endpointStats.processorLogicalCores &&
      processorModel.equals(endpointStats.processorModel) &&
      processorPhysicalCores == endpointStats.processorPhysicalCores &&
      processorSpeed == endpointStats.processorSpeed &&
      roomEnterTimeConsumedMs == endpointStats.roomEnterTimeConsumedMs &&
      timeStamp.equals(endpointStats.timeStamp) &&
      userStats.equals(endpointStats.userStats);
  }
}
