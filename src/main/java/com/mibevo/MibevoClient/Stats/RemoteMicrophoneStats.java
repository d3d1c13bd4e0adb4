/*
 * Holds one snapshot of statistics for an incoming remote microphone in public, mutable fields,
 * plus a field-by-field equality test. Comparing two snapshots also compares every nested
 * LocalSpeakerStreamStats in the list through that class's own equals. With no constructor, the
 * reference fields stay null until assigned.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

public class RemoteMicrophoneStats {
    public int bitsPerSample;
    public int codecDtx;
    public String codecName;
    public int codecQualitySetting;
    public String id;
    public int lastFrameMs;
    /**
     * Compared with ArrayList.equals, which matches elements pairwise in order, so the same
     * entries in a different order make two snapshots unequal.
     */
    public ArrayList<LocalSpeakerStreamStats> localSpeakerStreams;
    public String name;
    public int numberOfChannels;
    public long receiveNetworkBitRate;
    public long receiveNetworkDelay;
    public long receiveNetworkDroppedPackets;
    public int receiveNetworkJitter;
    public long receiveNetworkPacketsConcealed;
    public long receiveNetworkPacketsLost;
    public int sampleRateMeasured;
    public int sampleRateSet;

    /**
     * Returns true only for another RemoteMicrophoneStats, or a subclass, whose fields all match:
     * primitives by ==, and strings and the list by equals called on this object's value. Checks
     * stop at the first mismatch, so a null codecName, id, localSpeakerStreams or name here throws
     * NullPointerException only once every earlier check has passed. A null argument just yields
     * false.
     */
    @Override
    public boolean equals(Object other) {
        return (other instanceof RemoteMicrophoneStats) && bitsPerSample == ((RemoteMicrophoneStats)other).bitsPerSample
                && codecDtx == ((RemoteMicrophoneStats)other).codecDtx
                && codecName.equals(((RemoteMicrophoneStats)other).codecName)
                && codecQualitySetting == ((RemoteMicrophoneStats)other).codecQualitySetting
                && id.equals(((RemoteMicrophoneStats)other).id)
                && lastFrameMs == ((RemoteMicrophoneStats)other).lastFrameMs
                && localSpeakerStreams.equals(((RemoteMicrophoneStats)other).localSpeakerStreams)
                && name.equals(((RemoteMicrophoneStats)other).name)
                && numberOfChannels == ((RemoteMicrophoneStats)other).numberOfChannels
                && receiveNetworkBitRate == ((RemoteMicrophoneStats)other).receiveNetworkBitRate
                && receiveNetworkDelay == ((RemoteMicrophoneStats)other).receiveNetworkDelay
                && receiveNetworkDroppedPackets == ((RemoteMicrophoneStats)other).receiveNetworkDroppedPackets
                && receiveNetworkJitter == ((RemoteMicrophoneStats)other).receiveNetworkJitter
                && receiveNetworkPacketsConcealed == ((RemoteMicrophoneStats)other).receiveNetworkPacketsConcealed
                && receiveNetworkPacketsLost == ((RemoteMicrophoneStats)other).receiveNetworkPacketsLost
                && sampleRateMeasured == ((RemoteMicrophoneStats)other).sampleRateMeasured
                && sampleRateSet == ((RemoteMicrophoneStats)other).sampleRateSet;
    }
}
