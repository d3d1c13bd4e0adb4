/*
 * Stores one snapshot of statistics for a remote speaker stream and defines equality as every
 * field matching, with no nested objects involved.
 */
package com.mibevo.MibevoClient.Stats;

public class RemoteSpeakerStreamStats {
    public int bitsPerSample;
    public int codecDtx;
    public String codecName;
    public int codecQualitySetting;
    public String name;
    public int numberOfChannels;
    public int sampleRate;
    public int sendNetworkBitRate;
    public long sendNetworkRtt;

    /**
     * Any argument that is not a RemoteSpeakerStreamStats, null included, yields false. Otherwise
     * codecName and name must be non-null on this object once the preceding checks pass, since
     * equals is called on them.
     */
    @Override
    public boolean equals(Object other) {
        return (other instanceof RemoteSpeakerStreamStats) && bitsPerSample == ((RemoteSpeakerStreamStats)other).bitsPerSample
                && codecDtx == ((RemoteSpeakerStreamStats)other).codecDtx
                && codecName.equals(((RemoteSpeakerStreamStats)other).codecName)
                && codecQualitySetting == ((RemoteSpeakerStreamStats)other).codecQualitySetting
                && name.equals(((RemoteSpeakerStreamStats)other).name)
                && numberOfChannels == ((RemoteSpeakerStreamStats)other).numberOfChannels
                && sampleRate == ((RemoteSpeakerStreamStats)other).sampleRate
                && sendNetworkBitRate == ((RemoteSpeakerStreamStats)other).sendNetworkBitRate
                && sendNetworkRtt == ((RemoteSpeakerStreamStats)other).sendNetworkRtt;
    }
}
