/*
 * Describes one local microphone: its capture format and channel layout, the set and measured
 * sample rates, echo, gain and noise figures, and lists of local and remote speaker streams. Each
 * stream in those lists is compared through its own stats class.
 */
package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

import java.util.ArrayList;

public class LocalMicrophoneStats {
  public int aecEchoCoupling;
  public int agcAverageGain;
  public int bitsPerSample;
  public MediaFormat format;
  public String id;
  public ArrayList<LocalSpeakerStreamStats> localSpeakerStreams;
  public String name;
  public int noiseSuppressionSnr;
  public int numberOfChannels;
  public ArrayList<RemoteSpeakerStreamStats> remoteSpeakerStreams;
  /**
   * The measured rate is kept beside the set rate, so both the requested and the observed value
   * are held, and equals requires both to match.
   */
  public int sampleRateMeasured;
  public int sampleRateSet;

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof LocalMicrophoneStats)) return false;
    LocalMicrophoneStats localMicrophoneStats = (LocalMicrophoneStats) obj;
    // The id, name and both stream lists of this object must be non-null, and format is compared
    // by reference with ==.
    return aecEchoCoupling == localMicrophoneStats.aecEchoCoupling &&
              agcAverageGain == localMicrophoneStats.agcAverageGain &&
              bitsPerSample == localMicrophoneStats.bitsPerSample &&
              format == localMicrophoneStats.format &&
              id.equals(localMicrophoneStats.id) &&
              localSpeakerStreams.equals(localMicrophoneStats.localSpeakerStreams) &&
              name.equals(localMicrophoneStats.name) &&
              noiseSuppressionSnr == localMicrophoneStats.noiseSuppressionSnr &&
              numberOfChannels == localMicrophoneStats.numberOfChannels &&
              remoteSpeakerStreams.equals(localMicrophoneStats.remoteSpeakerStreams) &&
              sampleRateMeasured == localMicrophoneStats.sampleRateMeasured &&
              sampleRateSet == localMicrophoneStats.sampleRateSet;
  }
}
