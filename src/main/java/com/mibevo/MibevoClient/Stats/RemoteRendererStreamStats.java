/*
 * Carries one snapshot of statistics for a remote renderer stream in public mutable fields, with
 * an equals that treats two snapshots as equal only when every field matches. Sizes are kept
 * twice, as width/height and as lastWidth/lastHeight, and both pairs take part in the comparison.
 */
package com.mibevo.MibevoClient.Stats;

public class RemoteRendererStreamStats {
    public int codecFir;
    public int codecIFrames;
    public int codecLayers;
    public int codecNacks;
    public String codecName;
    public int fps;
    public int fpsInput;
    public int fpsSent;
    public long framesDropped;
    public long height;
    public long lastHeight;
    public long lastWidth;
    public String name;
    public int sendNetworkBitRate;
    public long sendNetworkRtt;
    public long width;

    /**
     * Numeric fields are compared with ==, and codecName and name with String.equals called on
     * this object's value, so either being null here throws NullPointerException once all checks
     * before it have passed. For example, differing codecFir values return false before codecName
     * is touched.
     */
    @Override
    public boolean equals(Object other) {
        return (other instanceof RemoteRendererStreamStats) && codecFir == ((RemoteRendererStreamStats)other).codecFir
                && codecIFrames == ((RemoteRendererStreamStats)other).codecIFrames
                && codecLayers == ((RemoteRendererStreamStats)other).codecLayers
                && codecNacks == ((RemoteRendererStreamStats)other).codecNacks
                && codecName.equals(((RemoteRendererStreamStats)other).codecName)
                && fps == ((RemoteRendererStreamStats)other).fps
                && fpsInput == ((RemoteRendererStreamStats)other).fpsInput
                && fpsSent == ((RemoteRendererStreamStats)other).fpsSent
                && framesDropped == ((RemoteRendererStreamStats)other).framesDropped
                && height == ((RemoteRendererStreamStats)other).height
                && lastHeight == ((RemoteRendererStreamStats)other).lastHeight
                && lastWidth == ((RemoteRendererStreamStats)other).lastWidth
                && name.equals(((RemoteRendererStreamStats)other).name)
                && sendNetworkBitRate == ((RemoteRendererStreamStats)other).sendNetworkBitRate
                && sendNetworkRtt == ((RemoteRendererStreamStats)other).sendNetworkRtt
                && width == ((RemoteRendererStreamStats)other).width;
    }
}
