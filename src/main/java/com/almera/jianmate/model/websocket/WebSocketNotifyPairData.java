/*
 * Pairs a type string with a raw Gson JsonElement value, left unparsed for the reader to
 * interpret.
 */
package com.almera.jianmate.model.websocket;

import com.google.gson.JsonElement;

public class WebSocketNotifyPairData {

    public String type;
    public JsonElement value;
}
