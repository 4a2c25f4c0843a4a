/*
 * Holds the command and message fields that the send and receive beans inherit.
 */
package com.almera.jianmate.model.websocket.base;

public class WebSocketBaseBean {
    public String cmd;
    public String msg;
}
