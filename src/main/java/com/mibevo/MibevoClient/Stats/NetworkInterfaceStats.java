/*
 * Reports one network interface by name, type and an up or down flag. Two entries are equal when
 * all three match, and name and type must be non-null on this object.
 */
package com.mibevo.MibevoClient.Stats;

public class NetworkInterfaceStats {

  public boolean isUp;
  public String name;
  public String type;

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof NetworkInterfaceStats)) return false;
    NetworkInterfaceStats networkInterfaceStats = (NetworkInterfaceStats) obj;
    return isUp == networkInterfaceStats.isUp &&
              name.equals(networkInterfaceStats.name) &&
              type.equals(networkInterfaceStats.type);
  }
}
