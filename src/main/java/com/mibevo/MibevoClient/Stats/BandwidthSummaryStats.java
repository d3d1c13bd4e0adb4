/*
 * Holds six bandwidth counters as plain public long fields and compares two snapshots by value,
 * one field at a time.
 */
package com.mibevo.MibevoClient.Stats;

public class BandwidthSummaryStats {
   public long targetEncoderBitRate;
   public long actualEncoderBitRate;
   public long retransmitBitRate;
   public long totalTransmitBitRate;
   public long availableBandwidth;
   public long leakyBucketDelay;

  @Override
  public boolean equals(Object obj) {
    // The instanceof check returns false for null and for unrelated types, and it also accepts an
    // instance of a subclass.
    if (!(obj instanceof BandwidthSummaryStats)) return false;
    BandwidthSummaryStats bandwidthSummaryStats = (BandwidthSummaryStats) obj;
    // All six longs must match exactly, and the order of the comparisons does not change the
    // result.
    return actualEncoderBitRate == bandwidthSummaryStats.actualEncoderBitRate &&
              availableBandwidth == bandwidthSummaryStats.availableBandwidth &&
              leakyBucketDelay == bandwidthSummaryStats.leakyBucketDelay &&
              retransmitBitRate == bandwidthSummaryStats.retransmitBitRate &&
              targetEncoderBitRate == bandwidthSummaryStats.targetEncoderBitRate &&
              totalTransmitBitRate == bandwidthSummaryStats.totalTransmitBitRate;
  }
}
