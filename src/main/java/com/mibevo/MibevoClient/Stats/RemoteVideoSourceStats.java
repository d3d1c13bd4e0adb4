/*
 * Gathers one snapshot of statistics for a remote video source: decoding rates, received-network
 * counters, the size it is shown at, and the list of local renderer streams it feeds. All fields
 * are public and mutable, and equals walks every one of them, comparing the nested list through
 * LocalRendererStreamStats.equals. Counters mostly use long, while frame-rate and millisecond
 * fields use int, which matters when copying values in.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

public class RemoteVideoSourceStats {
    public long codecFir;
    public long codecIFrames;
    public long codecLayers;
    public long codecNacks;
    public String codecName;
    public long fpsDecoded;
    public long fpsDecoderInput;
    public long fpsRendered;
    public long height;
    public String id;
    public int lastFrameMs;

    /**
     * List order counts in equality: ArrayList.equals matches elements position by position, so
     * [a, b] and [b, a] are unequal even with equal elements.
     */
    public ArrayList<LocalRendererStreamStats> localRendererStreams;

    public int maxStreamFrameRate;
    public long maxStreamHeight;
    public long maxStreamWidth;
    public String name;
    public long receiveNetworkBitRate;
    public long receiveNetworkPacketsConcealed;
    public long receiveNetworkPacketsLost;
    public long receiveNetworkPacketsReordered;
    public long receiveNetworkRecoveredWithFec;
    public int showFrameRate;
    public long showHeight;
    public long showPixelRate;
    /**
     * Unlike the other show fields this is text, compared with equals rather than ==, so it must
     * be non-null on the receiver whenever comparison reaches it.
     */
    public String showState;
    public long showWidth;
    public int videoDeltaFromAudioMs;
    public long width;

    /**
     * Fields are checked in declaration order, and evaluation stops at the first difference. With
     * codecFir 3 here and 4 in the other object, the result is false without reading codecName,
     * id, the list, name or showState, so their nullness matters only when all earlier fields
     * agree.
     */
    @Override
    public boolean equals(Object other) {
        return (other instanceof RemoteVideoSourceStats) && codecFir == ((RemoteVideoSourceStats)other).codecFir
                && codecIFrames == ((RemoteVideoSourceStats)other).codecIFrames
                && codecLayers == ((RemoteVideoSourceStats)other).codecLayers
                && codecNacks == ((RemoteVideoSourceStats)other).codecNacks
                && codecName.equals(((RemoteVideoSourceStats)other).codecName)
                && fpsDecoded == ((RemoteVideoSourceStats)other).fpsDecoded
                && fpsDecoderInput == ((RemoteVideoSourceStats)other).fpsDecoderInput
                && fpsRendered == ((RemoteVideoSourceStats)other).fpsRendered
                && height == ((RemoteVideoSourceStats)other).height
                && id.equals(((RemoteVideoSourceStats)other).id)
                && lastFrameMs == ((RemoteVideoSourceStats)other).lastFrameMs
                && localRendererStreams.equals(((RemoteVideoSourceStats)other).localRendererStreams)
                && maxStreamFrameRate == ((RemoteVideoSourceStats)other).maxStreamFrameRate
                && maxStreamHeight == ((RemoteVideoSourceStats)other).maxStreamHeight
                && maxStreamWidth == ((RemoteVideoSourceStats)other).maxStreamWidth
                && name.equals(((RemoteVideoSourceStats)other).name)
                && receiveNetworkBitRate == ((RemoteVideoSourceStats)other).receiveNetworkBitRate
                && receiveNetworkPacketsConcealed == ((RemoteVideoSourceStats)other).receiveNetworkPacketsConcealed
                && receiveNetworkPacketsLost == ((RemoteVideoSourceStats)other).receiveNetworkPacketsLost
                && receiveNetworkPacketsReordered == ((RemoteVideoSourceStats)other).receiveNetworkPacketsReordered
                && receiveNetworkRecoveredWithFec == ((RemoteVideoSourceStats)other).receiveNetworkRecoveredWithFec
                && showFrameRate == ((RemoteVideoSourceStats)other).showFrameRate
                && showHeight == ((RemoteVideoSourceStats)other).showHeight
                && showPixelRate == ((RemoteVideoSourceStats)other).showPixelRate
                && showState.equals(((RemoteVideoSourceStats)other).showState)
                && showWidth == ((RemoteVideoSourceStats)other).showWidth
                && videoDeltaFromAudioMs == ((RemoteVideoSourceStats)other).videoDeltaFromAudioMs
                && width == ((RemoteVideoSourceStats)other).width;
    }
}
