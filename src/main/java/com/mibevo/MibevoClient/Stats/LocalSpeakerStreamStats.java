/*
 * Holds the playback figures of one local speaker stream: format and sample layout, delay, a set
 * of threshold levels, played and last-played counts, overrun and underrun counts, last energy and
 * an active flag. LocalMicrophoneStats keeps a list of these, so its equality depends on this
 * class.
 */
package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

public class LocalSpeakerStreamStats {

  public int bitsPerSample;
  public long delay;
  public MediaFormat format;
  /**
   * The five threshold fields (lowest, low, high, highest and max) are separate longs, and nothing
   * here enforces an order among them.
   */
  public long highThreshold;
  public long highestThreshold;
  public boolean isActive;
  public int lastEnergy;
  public long lastPlayed;
  public long lowThreshold;
  public long lowestThreshold;
  public long maxThreshold;
  public String name;
  public int numberOfChannels;
  public long overrun;
  public long played;
  public int sampleRate;
  public long underrun;

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof LocalSpeakerStreamStats)) return false;
    LocalSpeakerStreamStats localSpeakerStreamStats = (LocalSpeakerStreamStats) obj;
    // Only name is dereferenced, so it is the one field that must be non-null on this object.
    // Every other field is a primitive, or the format reference compared with ==.
    return bitsPerSample == localSpeakerStreamStats.bitsPerSample &&
              delay == localSpeakerStreamStats.delay &&
              format == localSpeakerStreamStats.format &&
              highThreshold == localSpeakerStreamStats.highThreshold &&
              highestThreshold == localSpeakerStreamStats.highestThreshold &&
              isActive == localSpeakerStreamStats.isActive &&
              lastEnergy == localSpeakerStreamStats.lastEnergy &&
              lastPlayed == localSpeakerStreamStats.lastPlayed &&
              lowThreshold == localSpeakerStreamStats.lowThreshold &&
              lowestThreshold == localSpeakerStreamStats.lowestThreshold &&
              maxThreshold == localSpeakerStreamStats.maxThreshold &&
              name.equals(localSpeakerStreamStats.name) &&
              numberOfChannels == localSpeakerStreamStats.numberOfChannels &&
              overrun == localSpeakerStreamStats.overrun &&
              played == localSpeakerStreamStats.played &&
              sampleRate == localSpeakerStreamStats.sampleRate &&
              underrun == localSpeakerStreamStats.underrun;
  }
}
