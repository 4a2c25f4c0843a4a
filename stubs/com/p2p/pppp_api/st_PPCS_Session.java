// Stand-in for the CS2 PPCS native P2P SDK (com.p2p.pppp_api, not served): what PPCS_Check
// reports about a session.
package com.p2p.pppp_api;

public class st_PPCS_Session {
    private String remoteIP = "";
    private int remotePort;
    private int mode;

    public String getRemoteIP() {
        return remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }

    /** 0 = P2P, 1 = relay. */
    public int getMode() {
        return mode;
    }
}
