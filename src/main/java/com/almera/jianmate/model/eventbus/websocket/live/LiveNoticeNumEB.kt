/*
 * Event object wrapping a possibly null LiveNum; the sticky flag goes to BaseEB.
 */
package com.almera.jianmate.model.eventbus.websocket.live

import com.almera.jianmate.model.eventbus.BaseEB
import com.almera.jianmate.model.websocket.live.LiveNum

class LiveNoticeNumEB(sticky: Boolean, liveNum: LiveNum?) : BaseEB(sticky) {
    var liveNum: LiveNum? = liveNum
}
