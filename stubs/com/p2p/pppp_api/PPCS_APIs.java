// Stand-in for the CS2 PPCS native P2P SDK (com.p2p.pppp_api, vendor-only, not served). No device
// can be reached: initialising succeeds, PPCS_Connect answers that the device is not online, and
// every call on a session answers that the handle is invalid.
package com.p2p.pppp_api;

public class PPCS_APIs {
    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;

    private static boolean initialized;

    public static int PPCS_Initialize(byte[] initString) {
        initialized = true;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_NetworkDetect(st_PPCS_NetInfo netInfo, int udpPort) {
        return initialized ? ERROR_PPCS_SUCCESSFUL : ERROR_PPCS_NOT_INITIALIZED;
    }

    public static int PPCS_Connect(String did, byte enableLanSearch, int udpPort) {
        return initialized ? ERROR_PPCS_DEVICE_NOT_ONLINE : ERROR_PPCS_NOT_INITIALIZED;
    }

    public static int PPCS_Check(int sessionHandle, st_PPCS_Session session) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Read(int sessionHandle, byte channel, byte[] data, int[] size, int timeoutMs) {
        if (size != null && size.length > 0) size[0] = 0;
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Write(int sessionHandle, byte channel, byte[] data, int size) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Check_Buffer(int sessionHandle, byte channel, int[] writeSize, int[] readSize) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Close(int sessionHandle) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }
}
