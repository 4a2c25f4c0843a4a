/*
 * A page of reviews, together with comment_type, a bean of four string fields named G, M, B and P.
 */
package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class MarketCommentList extends Result{
    public CommentTypeBean comment_type;
    public List<MarketComment> comment;

    public static class CommentTypeBean {
        public String G;
        public String M;
        public String B;
        public String P;
    }
}
