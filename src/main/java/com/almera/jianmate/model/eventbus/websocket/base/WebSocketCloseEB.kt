/*
 * Event object holding a mutable key string; the sticky flag goes to BaseEB.
 */
package com.almera.jianmate.model.eventbus.websocket.base

import com.almera.jianmate.model.eventbus.BaseEB

class WebSocketCloseEB(sticky: Boolean, key: String) : BaseEB(sticky) {
    var key: String = key
}
