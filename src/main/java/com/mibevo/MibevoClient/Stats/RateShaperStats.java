/*
 * Holds rate shaper counters split into normal and retransmit traffic, with packets and delay for
 * both and drops for normal only.
 */
package com.mibevo.MibevoClient.Stats;

public class RateShaperStats {

  public int delayNormal;
  public int delayRetransmit;
  public int dropNormal;
  public int packetsNormal;
  public int packetsRetransmit;

  @Override
  public boolean equals(Object obj) {
    // Null or any other type gives false. Otherwise all five ints must be exactly equal.
    if (!(obj instanceof RateShaperStats)) return false;
    RateShaperStats rateShaperStats = (RateShaperStats) obj;
    return delayNormal == rateShaperStats.delayNormal &&
              delayRetransmit == rateShaperStats.delayRetransmit &&
              dropNormal == rateShaperStats.dropNormal &&
              packetsNormal == rateShaperStats.packetsNormal &&
              packetsRetransmit == rateShaperStats.packetsRetransmit;
  }
}
