// Stand-in for the CS2 PPCS native P2P SDK (com.p2p.pppp_api, not served): what
// PPCS_NetworkDetect reports about the local network (nothing is reachable here).
package com.p2p.pppp_api;

public class st_PPCS_NetInfo {
    private boolean internetReachable;
    private int natType;

    public boolean isInternetReachable() {
        return internetReachable;
    }

    public int getNatType() {
        return natType;
    }
}
