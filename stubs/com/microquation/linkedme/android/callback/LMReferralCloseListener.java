// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme.android, vendor jar, not served):
// called when a session is closed.
package com.microquation.linkedme.android.callback;

public interface LMReferralCloseListener {
    void onCloseFinish();
}
