/*
 * Response that adds a comment id, its author's face and name, and a timestamp to Result.
 */
package com.almera.jianmate.model.response;

public class CommentResult extends Result {
    public String user_face;
    public String user_name;
    public String comment_id;
    public long timestamp;
}
