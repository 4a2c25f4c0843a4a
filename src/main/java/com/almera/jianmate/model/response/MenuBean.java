/*
 * Menu entry that pairs a label and an int image value with an Intent. The constructor takes them
 * in the order desc, img, intent.
 */
package com.almera.jianmate.model.response;

import android.content.Intent;

public class MenuBean {
    public Intent intent;
    public String desc;
    public int img;

    public MenuBean(String desc, int img, Intent intent) {
        this.intent = intent;
        this.desc = desc;
        this.img = img;
    }
}
