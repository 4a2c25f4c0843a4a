/*
 * Holds two string values, community and expo, and has no logic.
 */
package com.almera.jianmate.model.response.market;

import java.io.Serializable;

public class MarketModuleItem implements Serializable {
    public String community;
    public String expo;
}
