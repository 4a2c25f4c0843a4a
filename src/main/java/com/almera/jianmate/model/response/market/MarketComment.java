/*
 * One review record: author name and face, score, text, reply, add and order times, prop and prop2
 * strings, and two picture arrays, pic and pic_thumb.
 */
package com.almera.jianmate.model.response.market;

import java.io.Serializable;

public class MarketComment implements Serializable {
    public String add_time;
    public String comment_id;
    public String content;
    public String face;
    public String order_time;
    public String user_name;
    public String reply;
    public String score;

    public String prop2;
    public String prop;
    public String[] pic;
    public String[] pic_thumb;

}
