/*
 * Roots the stats tree: connection details, latency-test results and a list of RoomStats, compared
 * recursively so that equality covers every room.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

public class UserStats {
    public String host;
    public String id;
    public LatencyTestStats latencyTestStats;
    public int port;
    public ArrayList<RoomStats> roomStats;
    public String serviceType;

    /**
     * host is read first, so a null host throws for any UserStats argument.
     */
    @Override
    public boolean equals(Object other) {
        return (other instanceof UserStats) && host.equals(((UserStats)other).host) && id.equals(((UserStats)other).id)
                && latencyTestStats.equals(((UserStats)other).latencyTestStats)
                && port == ((UserStats)other).port && roomStats.equals(((UserStats)other).roomStats)
                && serviceType.equals(((UserStats)other).serviceType);
    }
}
