/*
 * A brand with an id, a name and a picture URL, all strings.
 */
package com.almera.jianmate.model.market;

import java.io.Serializable;

/**
 * 品牌
 */

public class Brand implements Serializable {
    public String id;
    public String name;
    public String pic;

}
