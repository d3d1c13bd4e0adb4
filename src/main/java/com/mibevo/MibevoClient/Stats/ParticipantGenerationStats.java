/*
 * Holds a participant generation entry: the camera id and name it refers to, an enabled flag,
 * dimensions, frame interval and pixel rate, and its own id and name.
 */
package com.mibevo.MibevoClient.Stats;

public class ParticipantGenerationStats {

  public String cameraId;
  public String cameraName;
  public boolean enabled;
  public long frameInterval;
  public long height;
  public String id;
  public String name;
  public long pixelRate;
  public long width;

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ParticipantGenerationStats)) return false;
    ParticipantGenerationStats participantGenerationStats = (ParticipantGenerationStats) obj;
    // The cameraId, cameraName, id and name fields must be non-null on this object, while enabled
    // and the four longs must match exactly.
    return cameraId.equals(participantGenerationStats.cameraId) &&
              cameraName.equals(participantGenerationStats.cameraName) &&
              enabled == participantGenerationStats.enabled &&
              frameInterval == participantGenerationStats.frameInterval &&
              height == participantGenerationStats.height &&
              id.equals(participantGenerationStats.id) &&
              name.equals(participantGenerationStats.name) &&
              pixelRate == participantGenerationStats.pixelRate &&
              width == participantGenerationStats.width;
  }
}
