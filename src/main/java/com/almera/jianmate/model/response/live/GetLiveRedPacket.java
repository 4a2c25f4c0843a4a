/*
 * Carries a single money string on top of the Result fields for the live red packet response.
 */
package com.almera.jianmate.model.response.live;

import com.almera.jianmate.model.response.Result;

public class GetLiveRedPacket extends Result {
    public String money;
}
