/*
 * Event object wrapping a possibly null LiveMessage, with the sticky flag passed on to BaseEB.
 */
package com.almera.jianmate.model.eventbus.websocket.live

import com.almera.jianmate.model.eventbus.BaseEB
import com.almera.jianmate.model.websocket.live.LiveMessage

class LiveChatMessageEB(sticky: Boolean, liveMessage: LiveMessage?) : BaseEB(sticky) {
    var liveMessage: LiveMessage? = liveMessage
}
