/*
 * Plain holder for a host, port and flag, starting unset with port -1 and disabled.
 */
package com.welvorix.dpsiplib.utils;

public final class ServerAddress {
    public String host = null;
    public int port = -1;
    public boolean enabled = false;
}
