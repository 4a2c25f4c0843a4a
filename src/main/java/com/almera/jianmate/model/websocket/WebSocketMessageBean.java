/*
 * Message with a command, data string, text and optional user id, built through one of two
 * constructors.
 */
package com.almera.jianmate.model.websocket;

@SuppressWarnings("unused")
public class WebSocketMessageBean {

    public WebSocketMessageBean(String cmd, String data, String msg, String userId) {
        this.cmd = cmd;
        this.data = data;
        this.msg = msg;
        this.user_id = userId;
    }

    /**
     * Leaves user_id null.
     */
    public WebSocketMessageBean(String cmd, String data, String msg) {
        this.cmd = cmd;
        this.data = data;
        this.msg = msg;
    }

    public String cmd;
    public String data;
    public String msg;
    public String user_id;
}
