package com.almera.jianmate.model.response;

import java.io.Serializable;

/**
 * Share poster made by the server: pic is the poster image URL.
 */
public class Poster extends Result implements Serializable {
    public String pic;
}
