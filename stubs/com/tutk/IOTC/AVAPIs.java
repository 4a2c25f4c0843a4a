// Stand-in for the TUTK AV native SDK (com.tutk.IOTC, vendor-only, not served). No device can be
// reached, so no session or AV channel ever exists: every call answers AV_ER_INVALID_SID and no
// frame is ever received.
package com.tutk.IOTC;

public class AVAPIs {
    public static final int AV_ER_NoERROR = 0;
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_INCOMPLETE_FRAME = -20013;
    public static final int AV_ER_LOSED_THIS_FRAME = -20014;
    public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;
    public static final int AV_ER_REMOTE_TIMEOUT_DISCONNECT = -20016;

    public static int avServStart(int sessionId, byte[] viewAccount, byte[] viewPassword, int timeoutSec, int servType, int channelId) {
        return AV_ER_INVALID_SID;
    }

    public static void avServStop(int avIndex) {
    }

    public static int avSendIOCtrl(int avIndex, int ioType, byte[] ioCtrlBuf, int ioCtrlBufSize) {
        return AV_ER_INVALID_SID;
    }

    public static int avSendAudioData(int avIndex, byte[] audioData, int audioDataSize, byte[] frameInfo, int frameInfoSize) {
        return AV_ER_INVALID_SID;
    }

    public static int avRecvFrameData2(int avIndex, byte[] frameData, int frameDataMaxSize, int[] actualFrameSize,
            int[] expectedFrameSize, byte[] frameInfo, int frameInfoMaxSize, int[] actualFrameInfoSize, int[] frameIndex) {
        return AV_ER_INVALID_SID;
    }
}
