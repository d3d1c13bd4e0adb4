/*
 * Wraps the list of latency probe results. Two instances are equal when their lists hold equal
 * entries in the same order.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

public class LatencyTestStats {
  public ArrayList<LatencyTestDataStats> latencyTestDataStats;

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof LatencyTestStats)) return false;
    LatencyTestStats latencyTestStats = (LatencyTestStats) obj;
    return latencyTestDataStats.equals(latencyTestStats.latencyTestDataStats);
  }
}
