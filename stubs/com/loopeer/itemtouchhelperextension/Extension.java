// Stand-in for ItemTouchHelperExtension (loopeer, com.loopeer.library:itemtouchhelperextension, not served):
// a view holder whose row swipes open only as far as its action buttons are wide.
package com.loopeer.itemtouchhelperextension;

public interface Extension {

    /** How far (pixels) the row swipes open to show its actions. */
    float getActionWidth();
}
