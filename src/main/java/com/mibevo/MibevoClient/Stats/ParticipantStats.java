/*
 * Collects one participant's remote stats: identity strings and lists of remote camera, microphone
 * and window-share stats. Cameras and window shares both use RemoteVideoSourceStats.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

public class ParticipantStats {

  public String id;
  public String name;
  public ArrayList<RemoteVideoSourceStats> remoteCameraStats;
  public ArrayList<RemoteMicrophoneStats> remoteMicrophoneStats;
  public ArrayList<RemoteVideoSourceStats> remoteWindowShareStats;
  public String userId;

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ParticipantStats)) return false;
    ParticipantStats participantStats = (ParticipantStats) obj;
    // All six fields are references dereferenced on this object, so none of them may be null. The
    // lists compare element by element, in order.
    return id.equals(participantStats.id) &&
              name.equals(participantStats.name) &&
              remoteCameraStats.equals(participantStats.remoteCameraStats) &&
              remoteMicrophoneStats.equals(participantStats.remoteMicrophoneStats) &&
              remoteWindowShareStats.equals(participantStats.remoteWindowShareStats) &&
              userId.equals(participantStats.userId);
  }
}
