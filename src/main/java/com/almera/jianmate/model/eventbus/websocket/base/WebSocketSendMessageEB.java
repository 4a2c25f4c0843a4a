/*
 * Event that carries an outgoing WebSocket message together with the key of the connection it
 * should use. Both static factories build a WebSocketSendMessageBean from an action, data and an
 * ack, with the second one also attaching a user. Each factory wraps the bean in an event that is
 * always created sticky.
 */
package com.almera.jianmate.model.eventbus.websocket.base;

import com.almera.jianmate.model.eventbus.BaseEB;
import com.almera.jianmate.model.response.user.User1;
import com.almera.jianmate.model.websocket.base.WebSocketSendMessageBean;

public class WebSocketSendMessageEB extends BaseEB {

    private String websocketKey;
    /**
     * Stored as a raw type, so the payload's type parameter is not visible to code that reads the
     * event.
     */
    private WebSocketSendMessageBean messageBean;

    public WebSocketSendMessageEB(boolean mSticky, String websocketKey, WebSocketSendMessageBean messageBean) {
        super(mSticky);
        this.websocketKey = websocketKey;
        this.messageBean = messageBean;
    }

    /**
     * 创建WebSocketEB
     */
    public static WebSocketSendMessageEB createWebSocketMessageEB(String websocketKey, String action, String data, String ack) {
        // Here the payload is a String, and the bean is built without a user.
        WebSocketSendMessageBean<String> messageBean = new WebSocketSendMessageBean<>(action, data, ack);
        WebSocketSendMessageEB webSocketEB = new WebSocketSendMessageEB(true, websocketKey, messageBean);
        return webSocketEB;
    }

    /**
     * 创建WebSocketEB
     */

    public static <T> WebSocketSendMessageEB createWebSocketMessageEB(String websocketKey, String action,
                                                                     T data, String ack, User1 user1) {
        // The payload may be of any type T, and the given User1 is stored in the bean next to it.
        WebSocketSendMessageBean<T> webSocketClientMessageBean = new WebSocketSendMessageBean<>(action, data, ack,user1);
        WebSocketSendMessageEB webSocketEB = new WebSocketSendMessageEB(true, websocketKey, webSocketClientMessageBean);
        return webSocketEB;
    }

    /**
     * Returns the raw bean, so any reader must know the data type that was used when the event was
     * created.
     */
    public WebSocketSendMessageBean getMessageBean() {
        return messageBean;
    }

    public String getWebsocketKey() {
        return websocketKey;
    }

    public void setMessageBean(WebSocketSendMessageBean messageBean) {
        this.messageBean = messageBean;
    }

    public void setWebsocketKey(String websocketKey) {
        this.websocketKey = websocketKey;
    }
}
