/*
 * Event object that carries only a success flag, passed to BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class GoodCommentFragmentRefreshEB extends BaseEB {

    public GoodCommentFragmentRefreshEB(boolean success) {
        super(success);
    }

}
