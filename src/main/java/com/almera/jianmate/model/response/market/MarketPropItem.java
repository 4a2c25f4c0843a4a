/*
 * Property entry: id, name, prop id, a value, and a string-to-string map of values.
 */
package com.almera.jianmate.model.response.market;

import java.io.Serializable;
import java.util.Map;

public class MarketPropItem implements Serializable {
    public String id;
    public String name;      // name
    public String prop_id;                 // prop id
    public String value;
    public Map<String, String> prop_value;

}
