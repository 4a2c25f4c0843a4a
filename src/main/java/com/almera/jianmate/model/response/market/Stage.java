/*
 * Topic page response: share texts, a navigation bar of topic names and ids, a title, content
 * blocks and a banner interval. It is a different type from PresaleItem.Stage, so imports must
 * name the intended one.
 */
package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

public class Stage extends Result implements Serializable {
    public String share_title;
    public String share_pic;
    public String share_desc;
    public String share_url;
    public List<NavBar> topic_nav;

    public String title;

    public List<MarketBlockItem> block;

    public int banner_inteval;

    public static class NavBar implements Serializable {
        public String name;
        public String topic_id;
    }
}
