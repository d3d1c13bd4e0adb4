/*
 * Records the result of one latency probe: the target's name and address, its coordinates, the
 * measured latency and whether a response came back, all compared by value.
 */
package com.mibevo.MibevoClient.Stats;

public class LatencyTestDataStats {
  public String address;
  public int latencyMs;
  public double latitude;
  public double longitude;
  public String name;
  public boolean responseReceived;

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof LatencyTestDataStats)) return false;
    LatencyTestDataStats latencyTestDataStats = (LatencyTestDataStats) obj;
    // The coordinates compare with ==, so NaN never equals itself, while 0.0 equals -0.0.
    return address.equals(latencyTestDataStats.address) &&
              latencyMs == latencyTestDataStats.latencyMs &&
              latitude == latencyTestDataStats.latitude &&
              longitude == latencyTestDataStats.longitude &&
              name.equals(latencyTestDataStats.name) &&
              responseReceived == latencyTestDataStats.responseReceived;
  }
}
