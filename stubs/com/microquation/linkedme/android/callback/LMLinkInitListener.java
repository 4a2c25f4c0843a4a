// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme.android, vendor jar, not served):
// the session-init callback with the link's data or an error.
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.referral.LMErrorCode;
import com.microquation.linkedme.android.util.LinkProperties;

public interface LMLinkInitListener {
    void onInitFinished(LMUniversalObject universalObject, LinkProperties linkProperties, LMErrorCode error);

    /** A new intent arrived: the next session's link is handled afresh (nothing kept here). */
    default void reset() {
    }
}
