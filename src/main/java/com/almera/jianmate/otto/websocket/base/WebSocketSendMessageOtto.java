/*
 * Event that wraps a WebSocketMessageBean to be sent. The two static factories build the bean from
 * cmd, data and msg, optionally with a user id, and always mark the event sticky.
 */
package com.almera.jianmate.otto.websocket.base;

import com.almera.jianmate.model.eventbus.BaseEB;
import com.almera.jianmate.model.websocket.WebSocketMessageBean;

public class WebSocketSendMessageOtto extends BaseEB {

    private WebSocketMessageBean messageBean;

    public WebSocketSendMessageOtto(boolean isSticky, WebSocketMessageBean messageBean) {
        super(isSticky);
        this.messageBean = messageBean;
    }

    /**
     * Uses the three-argument bean constructor, so user_id stays null.
     */
    public static WebSocketSendMessageOtto createWebSocketMessageOtto(String cmd, String data, String msg) {
        return new WebSocketSendMessageOtto(true, new WebSocketMessageBean(cmd, data, msg));
    }

    public WebSocketMessageBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(WebSocketMessageBean messageBean) {
        this.messageBean = messageBean;
    }

    /**
     * Same as the other factory but also fills in the bean's user_id.
     */
    public static WebSocketSendMessageOtto createWebSocketMessageOtto(String cmd, String data, String msg, String user_id) {
        return new WebSocketSendMessageOtto(true, new WebSocketMessageBean(cmd, data, msg, user_id));
    }
}
