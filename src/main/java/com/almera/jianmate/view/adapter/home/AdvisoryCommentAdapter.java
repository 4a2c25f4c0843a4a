/*
 * Binds each DecorationArticle.Comment to one row of a BaseQuickAdapter list whose layout id comes
 * from the caller. convert fills the name, time and content, showing a missing value as an empty
 * string, loads or clears the author's face through Glide, and joins the replies into one block
 * that is hidden when there are none.
 */
package com.almera.jianmate.view.adapter.home;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationArticle;

import java.util.List;

/**
 * The comments under an article (DecorationDetailActivity, CommentListActivity): the author's face
 * and name, the time, the text and, beneath, the replies as "name: text" lines.
 */
public class AdvisoryCommentAdapter extends BaseQuickAdapter<DecorationArticle.Comment, BaseViewHolder> {

    private final Activity activity;
    private final String articleId;

    public AdvisoryCommentAdapter(int layoutResId, @Nullable List<DecorationArticle.Comment> data, Activity activity, String articleId) {
        super(layoutResId, data);
        this.activity = activity;
        this.articleId = articleId;
    }

    @Override
    protected void convert(BaseViewHolder helper, DecorationArticle.Comment item) {
        DecorationArticle.Author author = item.author;
        helper.setText(R.id.comment_name, author == null || author.name == null ? "" : author.name);
        helper.setText(R.id.comment_time, item.add_time == null ? "" : item.add_time);
        helper.setText(R.id.comment_content, item.content == null ? "" : item.content);
        // The count is turned into text first, since BaseViewHolder also has a setText overload
        // that reads an int as a string resource id.
        helper.setText(R.id.comment_like_num, String.valueOf(item.like_num));
        ImageView face = helper.getView(R.id.comment_face);
        // Glide is only called while the activity is not finishing, and a row without a face is
        // emptied so a recycled row never keeps the previous comment's picture.
        if (author != null && author.face != null && !activity.isFinishing()) {
            Glide.with(activity).load(author.face).into(face);
        } else {
            if (!activity.isFinishing()) {
                Glide.with(activity).clear(face);
            }
            face.setImageDrawable(null);
        }
        StringBuilder replies = new StringBuilder();
        if (item.reply != null) {
            for (DecorationArticle.Comment.Reply reply : item.reply) {
                if (replies.length() > 0) {
                    replies.append('\n');
                }
                // Each reply is one line of author name, the full-width colon and its text;
                // replies from A saying hi and B saying ok give "A：hi" and "B：ok" on two lines.
                replies.append(reply.author == null ? "" : reply.author.name).append("：").append(reply.content);
            }
        }
        helper.setText(R.id.comment_replies, replies);
        // The second argument means visible, so the reply view shows only when at least one reply
        // was written.
        helper.setGone(R.id.comment_replies, replies.length() > 0);
    }
}
