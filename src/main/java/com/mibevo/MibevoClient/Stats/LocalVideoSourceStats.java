/*
 * Describes one local video source, which EndpointStats uses for cameras, monitors and window
 * shares. It holds the format, dimensions, set and measured frame intervals, a frame total, and
 * lists of the local and remote renderer streams linked to the source.
 */
package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

import java.util.ArrayList;

public class LocalVideoSourceStats{

  public MediaFormat format;
  public long frameIntervalMeasured;
  public long frameIntervalSet;
  public long height;
  public String id;
  public ArrayList<LocalRendererStreamStats> localRendererStreams;
  public String name;
  public ArrayList<RemoteRendererStreamStats> remoteRendererStreams;
  public int totalFrames;
  public long width;

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof LocalVideoSourceStats)) return false;
    LocalVideoSourceStats localVideoSourceStats = (LocalVideoSourceStats) obj;
    // Equality goes into both stream lists, matching LocalRendererStreamStats and
    // RemoteRendererStreamStats elements one by one in order. The id, name and both lists of this
    // object must be non-null.
    return format == localVideoSourceStats.format &&
              frameIntervalMeasured == localVideoSourceStats.frameIntervalMeasured &&
              frameIntervalSet == localVideoSourceStats.frameIntervalSet &&
              height == localVideoSourceStats.height &&
              id.equals(localVideoSourceStats.id) &&
              localRendererStreams.equals(localVideoSourceStats.localRendererStreams) &&
              name.equals(localVideoSourceStats.name) &&
              remoteRendererStreams.equals(localVideoSourceStats.remoteRendererStreams) &&
              totalFrames == localVideoSourceStats.totalFrames &&
              width == localVideoSourceStats.width;
  }
}
