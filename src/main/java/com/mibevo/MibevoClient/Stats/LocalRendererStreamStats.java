/*
 * Holds figures for one renderer stream (buffer size and drops, dimensions, id and name) and
 * compares them field by field. LocalVideoSourceStats keeps lists of these.
 */
package com.mibevo.MibevoClient.Stats;

public class LocalRendererStreamStats {

  public int bufferDropped;
  public int bufferSize;
  public long height;
  public String id;
  public String name;
  public long width;

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof LocalRendererStreamStats)) return false;
    LocalRendererStreamStats localRendererStreamStats = (LocalRendererStreamStats) obj;
    // The id and name of this object must be non-null, and the four numbers must match exactly.
    return bufferDropped == localRendererStreamStats.bufferDropped &&
              bufferSize == localRendererStreamStats.bufferSize &&
              height == localRendererStreamStats.height &&
              id.equals(localRendererStreamStats.id) &&
              name.equals(localRendererStreamStats.name) &&
              width == localRendererStreamStats.width;
  }
}
