/*
 * Describes one local speaker device: its format, channel count, sample depth and the set and
 * measured sample rates, all compared by value.
 */
package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

public class LocalSpeakerStats {

  public int bitsPerSample;
  public MediaFormat format;
  public String id;
  public String name;
  public int numberOfChannels;
  public int sampleRateMeasured;
  public int sampleRateSet;

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof LocalSpeakerStats)) return false;
    LocalSpeakerStats localSpeakerStats = (LocalSpeakerStats) obj;
    // The format is compared by reference. The id and name are dereferenced on this object, so
    // they must be non-null.
    return bitsPerSample == localSpeakerStats.bitsPerSample &&
              format == localSpeakerStats.format &&
              id.equals(localSpeakerStats.id) &&
              name.equals(localSpeakerStats.name) &&
              numberOfChannels == localSpeakerStats.numberOfChannels &&
              sampleRateMeasured == localSpeakerStats.sampleRateMeasured &&
              sampleRateSet == localSpeakerStats.sampleRateSet;
  }
}
