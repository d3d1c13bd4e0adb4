/*
 * Captures one local video renderer's format, dimensions, set and measured frame intervals, and
 * frame and pixel totals, with equality checked field by field.
 */
package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

public class LocalRendererStats{

  public MediaFormat format;
  public long frameIntervalMeasured;
  public long frameIntervalSet;
  public long height;
  public String id;
  public String name;
  public int totalFrames;
  public int totalPixels;
  public long width;

  @Override
  public boolean equals(Object obj) {
    // Returns false for null or any other type. The id and name of this object must be non-null
    // because they are dereferenced.
    if (!(obj instanceof LocalRendererStats)) return false;
    LocalRendererStats localRendererStats = (LocalRendererStats) obj;
    // The format is matched by reference with ==, and every numeric field must be exactly equal.
    return format == localRendererStats.format &&
              frameIntervalMeasured == localRendererStats.frameIntervalMeasured &&
              frameIntervalSet == localRendererStats.frameIntervalSet &&
              height == localRendererStats.height &&
              id.equals(localRendererStats.id) &&
              name.equals(localRendererStats.name) &&
              totalFrames == localRendererStats.totalFrames &&
              totalPixels == localRendererStats.totalPixels &&
              width == localRendererStats.width;
  }
}
