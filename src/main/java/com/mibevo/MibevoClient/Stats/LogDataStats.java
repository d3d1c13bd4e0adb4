/*
 * Counts the occurrences of one named log entry. Two entries are equal when both the name and the
 * count match, and name must be non-null on this object.
 */
package com.mibevo.MibevoClient.Stats;

public class LogDataStats {

  public String name;
  public int occurances;

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof LogDataStats)) return false;
    LogDataStats logDataStats = (LogDataStats) obj;
    return name.equals(logDataStats.name) &&
              occurances == logDataStats.occurances;
  }
}
