package com.almera.jianmate.util;

import com.almera.jianmate.model.response.market.PresaleItem;

/**
 * Presale helpers of the older confirm screens.
 */
public class PresaleUtil {

    /** True when the presale has staged (group) prices. */
    public static boolean isStaged(PresaleItem presale) {
        return presale != null && presale.staged_price != null && presale.staged_price.size() > 0;
    }

    /**
     * The last stage whose headcount is at most prepay_number (stages sorted by ascending number),
     * or null when none is reached yet.
     */
    public static PresaleItem.Stage getCurrentStage(PresaleItem presale) {
        PresaleItem.Stage current = null;
        if (isStaged(presale)) {
            for (PresaleItem.Stage stage : presale.staged_price) {
                if (JsonUtil.parseDouble(stage.number) <= JsonUtil.parseDouble(presale.prepay_number)) {
                    current = stage;
                }
            }
        }
        return current;
    }
}
