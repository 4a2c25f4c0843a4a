// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme.android, vendor jar, not served).
// There is no LinkedME server: a session opened with initSession finishes at once with an error
// ("no LinkedME service"), so no deep-link parameters ever arrive. Member names are those of the
// minified call sites' roles: getInstance, initSession, closeSession.
package com.microquation.linkedme.android;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.microquation.linkedme.android.callback.LMLinkInitListener;
import com.microquation.linkedme.android.callback.LMReferralCloseListener;
import com.microquation.linkedme.android.referral.LMErrorCode;

public class LinkedME {
    private static LinkedME instance;
    private boolean sessionInitialized;

    private LinkedME() {
    }

    public static synchronized LinkedME getInstance(Context context) {
        if (instance == null) instance = new LinkedME();
        return instance;
    }

    /** The instance made by getInstance(Context); null before it. */
    public static synchronized LinkedME getInstance() {
        return instance;
    }

    public boolean isSessionInitialized() {
        return sessionInitialized;
    }

    public boolean initSession(LMLinkInitListener listener, Uri data, Activity activity) {
        sessionInitialized = false;
        if (listener != null) {
            listener.onInitFinished(null, null, new LMErrorCode("no LinkedME service in this build", LMErrorCode.ERR_NO_SERVICE));
        }
        return false;
    }

    public void closeSession(LMReferralCloseListener listener) {
        sessionInitialized = false;
        if (listener != null) listener.onCloseFinish();
    }
}
