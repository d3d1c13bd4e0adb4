/*
 * Groups error and warning log counters as two lists of LogDataStats. Equality needs both lists to
 * match in size, content and order.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

public class LogStats {
  public ArrayList<LogDataStats> logErrorDataStats;
  public ArrayList<LogDataStats> logWarningDataStats;

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof LogStats)) return false;
    LogStats logStats = (LogStats) obj;
    return logErrorDataStats.equals(logStats.logErrorDataStats) &&
              logWarningDataStats.equals(logStats.logWarningDataStats);
  }
}
