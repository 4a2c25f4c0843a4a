/*
 * Serializable brand record holding an id, a name and a picture, all as strings.
 */
package com.almera.jianmate.model.response.market;

import java.io.Serializable;

public class Brand implements Serializable {
    public String id;

    public String name;

    public String pic;
}
