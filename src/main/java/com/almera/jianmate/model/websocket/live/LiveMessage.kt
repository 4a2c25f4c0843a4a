/*
 * Data holder for a nullable list of chat entries, each with nullable name, user id and text.
 */
package com.almera.jianmate.model.websocket.live

class LiveMessage : BaseLive() {
    var chat: MutableList<ChatMessage>? = null

    class ChatMessage {
        var name: String? = null
        var user_id: String? = null
        var text: String? = null
    }
}
