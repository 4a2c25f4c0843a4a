/*
 * Outgoing message with typed data and an optional User1. The three-argument constructor leaves
 * user null, and the four-argument one sets it.
 */
package com.almera.jianmate.model.websocket.base;

import com.almera.jianmate.model.response.user.User1;

public class WebSocketSendMessageBean<T> extends WebSocketBaseBean {
    public T data;//消息内容
    public User1 user;//用户信息

    public WebSocketSendMessageBean(String cmd, T data, String msg) {
        this.cmd = cmd;
        this.data = data;
        this.msg = msg;
    }

    public WebSocketSendMessageBean(String cmd, T data, String msg, User1 user) {
        this.cmd = cmd;
        this.data = data;
        this.msg = msg;
        this.user = user;
    }
}
