package com.almera.jianmate.model.eventbus;

/**
 * Asks MainActivity to switch to a tab; the position comes as the text of a link and is -1 when it
 * does not parse.
 */
public class ChangeTabEB extends BaseEB {
    private final int position;

    public ChangeTabEB(boolean change, String position) {
        super(change);
        int p;
        try {
            p = Integer.parseInt(position);
        } catch (NumberFormatException e) {
            p = -1;
        }
        this.position = p;
    }

    public int getPosition() {
        return position;
    }
}
