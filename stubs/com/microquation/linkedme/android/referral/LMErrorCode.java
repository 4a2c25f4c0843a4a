// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme.android, vendor jar, not served): an error.
package com.microquation.linkedme.android.referral;

public class LMErrorCode {
    public static final int ERR_NO_SERVICE = -100;

    private final String message;
    private final int code;

    public LMErrorCode(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return code;
    }

    @Override
    public String toString() {
        return message;
    }
}
