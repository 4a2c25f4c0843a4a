// Stand-in for the TUTK IOTC native SDK (com.tutk.IOTC, vendor-only, not served): the library
// set-up. There is no P2P network here; initialising succeeds, and every session call of AVAPIs
// answers that there is no valid session.
package com.tutk.IOTC;

public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;

    static boolean initialized;

    public static int IOTC_Initialize2(int udpPort) {
        initialized = true;
        return IOTC_ER_NoERROR;
    }
}
