/*
 * Aggregates the statistics of one room: CPU and bandwidth headroom, pixel-rate limits, bit-rate
 * totals, three bandwidth summaries and three rate shapers split into app, audio and video, plus
 * lists of participant, participant-generation and transport entries. It is a plain holder with
 * public mutable fields. Its equals recurses into each nested object and list, so two rooms are
 * equal only when their whole subtrees match. UserStats holds a list of these, so its equality
 * rests on this one.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

public class RoomStats {
    public int availableDecodeBwPercent;
    public int availableDecodeCpuPercent;
    public int availableEncodeBwPercent;
    public int availableEncodeCpuPercent;
    /**
     * These three bandwidth summaries, and the three rate shapers below, are compared through
     * their own equals, invoked on this object's values, so each must be non-null when comparison
     * reaches it.
     */
    public BandwidthSummaryStats bandwidthApp;
    public BandwidthSummaryStats bandwidthAudio;
    public BandwidthSummaryStats bandwidthVideo;
    public String callId;
    public String conferenceId;
    public int cpuUsage;
    public long currentBandwidthDecodePixelRate;
    public long currentBandwidthEncodePixelRate;
    public long currentCpuDecodePixelRate;
    public long currentCpuEncodePixelRate;
    public String id;
    public long maxDecodePixelRate;
    public long maxEncodePixelRate;
    public int maxVideoSources;
    /**
     * These lists and transportInformation compare element by element in order, so the same
     * participants listed in another order make the rooms unequal.
     */
    public ArrayList<ParticipantGenerationStats> participantGenerationStats;
    public ArrayList<ParticipantStats> participantStats;
    public RateShaperStats rateShaperApp;
    public RateShaperStats rateShaperAudio;
    public RateShaperStats rateShaperVideo;
    public long receiveBitRateAvailable;
    public long receiveBitRateTotal;
    public String reflectorId;
    public long sendBitRateAvailable;
    public long sendBitRateTotal;
    public int staticSources;
    public ArrayList<MediaConnectionTransportInfo> transportInformation;

    /**
     * Mixes == for the int and long fields with equals for the strings, nested objects and lists.
     * The && chain stops at the first mismatch: for example, differing availableDecodeBwPercent
     * values return false before bandwidthApp or callId are dereferenced. A non-RoomStats
     * argument, null included, returns false at once.
     */
    @Override
    public boolean equals(Object other) {
        return (other instanceof RoomStats) && availableDecodeBwPercent == ((RoomStats)other).availableDecodeBwPercent
                && availableDecodeCpuPercent == ((RoomStats)other).availableDecodeCpuPercent
                && availableEncodeBwPercent == ((RoomStats)other).availableEncodeBwPercent
                && availableEncodeCpuPercent == ((RoomStats)other).availableEncodeCpuPercent
                && bandwidthApp.equals(((RoomStats)other).bandwidthApp)
                && bandwidthAudio.equals(((RoomStats)other).bandwidthAudio)
                && bandwidthVideo.equals(((RoomStats)other).bandwidthVideo)
                && callId.equals(((RoomStats)other).callId)
                && conferenceId.equals(((RoomStats)other).conferenceId)
                && cpuUsage == ((RoomStats)other).cpuUsage
                && currentBandwidthDecodePixelRate == ((RoomStats)other).currentBandwidthDecodePixelRate
                && currentBandwidthEncodePixelRate == ((RoomStats)other).currentBandwidthEncodePixelRate
                && currentCpuDecodePixelRate == ((RoomStats)other).currentCpuDecodePixelRate
                && currentCpuEncodePixelRate == ((RoomStats)other).currentCpuEncodePixelRate
                && id.equals(((RoomStats)other).id)
                && maxDecodePixelRate == ((RoomStats)other).maxDecodePixelRate
                && maxEncodePixelRate == ((RoomStats)other).maxEncodePixelRate
                && maxVideoSources == ((RoomStats)other).maxVideoSources
                && participantGenerationStats.equals(((RoomStats)other).participantGenerationStats)
                && participantStats.equals(((RoomStats)other).participantStats)
                && rateShaperApp.equals(((RoomStats)other).rateShaperApp)
                && rateShaperAudio.equals(((RoomStats)other).rateShaperAudio)
                && rateShaperVideo.equals(((RoomStats)other).rateShaperVideo)
                && receiveBitRateAvailable == ((RoomStats)other).receiveBitRateAvailable
                && receiveBitRateTotal == ((RoomStats)other).receiveBitRateTotal
                && reflectorId.equals(((RoomStats)other).reflectorId)
                && sendBitRateAvailable == ((RoomStats)other).sendBitRateAvailable
                && sendBitRateTotal == ((RoomStats)other).sendBitRateTotal
                && staticSources == ((RoomStats)other).staticSources
                && transportInformation.equals(((RoomStats)other).transportInformation);
    }
}
