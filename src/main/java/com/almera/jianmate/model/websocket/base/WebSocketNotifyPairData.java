/*
 * Pairs a type string with a raw Gson JsonElement that stays unparsed.
 */
package com.almera.jianmate.model.websocket.base;

import com.google.gson.JsonElement;

public class WebSocketNotifyPairData {
    public String type;
    public JsonElement value;
}
