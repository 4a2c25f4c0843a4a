/*
 * Backs a list of market product comments. Each row shows the reviewer's face image, name, time,
 * text, the two property values, thumbnails, a star score and an optional reply. The adapter holds
 * the list it was given, and setComments swaps that list and asks the attached view to redraw.
 * getView reuses convertView and finds child views through ViewHolderUtil.
 */
package com.almera.jianmate.view.adapter.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketComment;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.component.CommentImgsView;
import com.almera.jianmate.view.component.CommentStarView;
import com.almera.jianmate.view.component.ShapeImageView;

import java.util.List;

public class MarketCommentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MarketComment> comments;

    public MarketCommentAdapter(Context context, List<MarketComment> comments) {
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
    }

    /**
     * The list is replaced by reference, not copied. notifyDataSetChanged makes the view call
     * getCount and getView again, and a null list makes getCount throw.
     */
    public void setComments(List<MarketComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with no parent, so the inflater does not apply the layout_
            // attributes on the item layout's root.
            convertView = inflater.inflate(R.layout.itemview_v3_market_comment, null);
        }
        ShapeImageView face = ViewHolderUtil.get(convertView, R.id.market_comment_face_iv);
        TextView name = ViewHolderUtil.get(convertView, R.id.market_comment_name_tv);
        CommentImgsView pictureGv = ViewHolderUtil.get(convertView, R.id.market_comment_picture_gv);
        TextView time = ViewHolderUtil.get(convertView, R.id.market_comment_time_tv);
        TextView content = ViewHolderUtil.get(convertView, R.id.market_comment_content_tv);
        CommentStarView starView = ViewHolderUtil.get(convertView, R.id.market_comment_star_view);
        TextView prop = ViewHolderUtil.get(convertView, R.id.market_comment_prop_tv);
        TextView reply = ViewHolderUtil.get(convertView, R.id.market_comment_reply_tv);
        MarketComment comment = (MarketComment) getItem(position);
        // A null entry leaves the row's views as the recycled view had them.
        if (comment != null) {
            face.setImageUrl(comment.face);
            name.setText(comment.user_name);
            time.setText(comment.add_time);
            content.setText(comment.content);
            // prop and prop2 are joined by a space, and an empty one is shown as "". For example,
            // prop "" and prop2 "Red" give " Red".
            String propStr = (CheckUtil.isNotEmpty(comment.prop)?comment.prop:"")+" "+ (CheckUtil.isNotEmpty(comment.prop2)?comment.prop2:"");
            prop.setText(propStr);
            String[] pictures = comment.pic_thumb;
            // Rows with no thumbnails hide the picture grid. Otherwise the grid receives both the
            // thumbnail and the full-size picture arrays.
            if (pictures != null && pictures.length > 0) {
                pictureGv.setVisibility(View.VISIBLE);
                pictureGv.setImages(5, comment.pic_thumb, comment.pic);
            } else {
                pictureGv.setVisibility(View.GONE);
            }
            // score must be a decimal integer string. Null or any other text makes
            // Integer.parseInt throw NumberFormatException, and getView fails.
            starView.setStartNum(Integer.parseInt(comment.score));
            // Reply visibility is set in both branches because the row may be reused from a
            // comment that had a reply.
            if (CheckUtil.isNotEmpty(comment.reply)) {
                reply.setVisibility(View.VISIBLE);
                reply.setText(comment.reply);
            } else {
                reply.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
