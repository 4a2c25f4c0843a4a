/*
 * Incoming message that keeps the user as a string and the data as raw Gson JSON.
 */
package com.almera.jianmate.model.websocket.base;

import com.google.gson.JsonElement;

public class WebSocketReceiveMessageBean extends WebSocketBaseBean {
    public String user;//用户信息
    public JsonElement data;//消息内容
}
