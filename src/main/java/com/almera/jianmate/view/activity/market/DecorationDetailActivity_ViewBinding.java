/*
 * Wires DecorationDetailActivity's fields to its layout. The constructor finds each view by id,
 * checks its class, and for clickable views installs a debouncing listener that forwards the click
 * to the activity. References to those clickable views are also kept in this object, so unbind can
 * remove the listeners after clearing the activity's fields. The constructor has to run after the
 * layout is inflated, and unbind may run only once; a second call throws IllegalStateException.
 */
package com.almera.jianmate.view.activity.market;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.ShapeImageView;

/**
 * Binds the views of DecorationDetailActivity and sends ten clickable views to one
 * onViewClicked(View) handler. That handler has to tell them apart by the view it receives.
 */
public class DecorationDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which also marks the binding as already cleared.
     */
    private DecorationDetailActivity target;
    /**
     * These view fields exist only so unbind can detach the click listeners later. The activity
     * keeps its own references through its bound fields.
     */
    private View attentionWrapView;
    private View collectionView;
    private View likeView;
    private View toolbarBackView;
    private View allReplyView;
    private View shareView;
    private View focusView;
    private View replyView;
    /**
     * The recommend_more view has no field in the activity, so this is the only lasting reference
     * to it.
     */
    private View extraClickView;
    private View commentView;

    @UiThread
    public DecorationDetailActivity_ViewBinding(DecorationDetailActivity target, View view) {
        // The listeners below capture the target parameter directly, so clicks reach the activity
        // through them and not through this.target. That is why unbind must remove them.
        this.target = target;
        target.homeBanner = Utils.findRequiredViewAsType(view, R.id.home_banner, "field 'homeBanner'", InfiniteIndicatorLayout.class);
        target.decorationDetailHeadImg = Utils.findRequiredViewAsType(view, R.id.decoration_detail_head_img, "field 'decorationDetailHeadImg'", ShapeImageView.class);
        target.decoration_detail_face = Utils.findRequiredViewAsType(view, R.id.decoration_detail_face, "field 'decoration_detail_face'", ShapeImageView.class);
        target.decorationDetailTitle = Utils.findRequiredViewAsType(view, R.id.decoration_detail_title, "field 'decorationDetailTitle'", TextView.class);
        target.decorationDetailSubTitle = Utils.findRequiredViewAsType(view, R.id.decoration_detail_sub_title, "field 'decorationDetailSubTitle'", TextView.class);
        // findRequiredView throws IllegalStateException, naming both the field and the method,
        // when the id is absent. castView throws the same way when the view is not a FrameLayout.
        View attentionWrapView = Utils.findRequiredView(view, R.id.decoration_detail_attention_wrap, "field 'decorationDetailAttentionWrap' and method 'onViewClicked'");
        target.decorationDetailAttentionWrap = Utils.castView(attentionWrapView, R.id.decoration_detail_attention_wrap, "field 'decorationDetailAttentionWrap'", FrameLayout.class);
        this.attentionWrapView = attentionWrapView;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // re-enable has run on the main thread. Its flag is shared by all such listeners, so quick
        // taps on two different views fire only once.
        attentionWrapView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.decorationDetailArticleTitle = Utils.findRequiredViewAsType(view, R.id.decoration_detail_article_title, "field 'decorationDetailArticleTitle'", TextView.class);
        target.decorationDetailPublishTime = Utils.findRequiredViewAsType(view, R.id.decoration_detail_publish_time, "field 'decorationDetailPublishTime'", TextView.class);
        target.decorationDetailViewNum = Utils.findRequiredViewAsType(view, R.id.decoration_detail_view_num, "field 'decorationDetailViewNum'", TextView.class);
        target.decorationDetailHead = Utils.findRequiredViewAsType(view, R.id.decoration_detail_head, "field 'decorationDetailHead'", ConstraintLayout.class);
        // Only the reference is cleared on unbind; nothing here destroys the WebView.
        target.decorationWeb = Utils.findRequiredViewAsType(view, R.id.decoration_web, "field 'decorationWeb'", WebView.class);
        target.decorationDetailMore = Utils.findRequiredViewAsType(view, R.id.decoration_detail_more, "field 'decorationDetailMore'", RecyclerView.class);
        // The comment icon is both stored in the activity and forwarded to onViewClicked, the same
        // pattern as the attention wrapper above.
        View commentView = Utils.findRequiredView(view, R.id.decoration_detail_comment, "field 'decorationDetailComment' and method 'onViewClicked'");
        target.decorationDetailComment = Utils.castView(commentView, R.id.decoration_detail_comment, "field 'decorationDetailComment'", ImageView.class);
        this.commentView = commentView;
        commentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View collectionView = Utils.findRequiredView(view, R.id.decoration_detail_collection, "field 'decorationDetailCollection' and method 'onViewClicked'");
        target.decorationDetailCollection = Utils.castView(collectionView, R.id.decoration_detail_collection, "field 'decorationDetailCollection'", ImageView.class);
        this.collectionView = collectionView;
        collectionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View likeView = Utils.findRequiredView(view, R.id.decoration_detail_like, "field 'decorationDetailLike' and method 'onViewClicked'");
        target.decorationDetailLike = Utils.castView(likeView, R.id.decoration_detail_like, "field 'decorationDetailLike'", ImageView.class);
        this.likeView = likeView;
        likeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.decorationDetailBottom = Utils.findRequiredViewAsType(view, R.id.decoration_detail_bottom, "field 'decorationDetailBottom'", LinearLayout.class);
        target.decorationScroll = Utils.findRequiredViewAsType(view, R.id.decoration_scroll, "field 'decorationScroll'", NestedScrollView.class);
        // The back arrow also goes through onViewClicked, so the activity's handler decides what
        // pressing it does.
        View toolbarBackView = Utils.findRequiredView(view, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(toolbarBackView, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        this.toolbarBackView = toolbarBackView;
        toolbarBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        target.toolbarRight = Utils.findRequiredViewAsType(view, R.id.toolbar_right, "field 'toolbarRight'", LinearLayout.class);
        // findRequiredView returns a plain View with no cast, so there is no type check for this
        // field.
        target.toolbarDivider = Utils.findRequiredView(view, R.id.toolbar_divider, "field 'toolbarDivider'");
        target.toolbarPoint = Utils.findRequiredViewAsType(view, R.id.toolbar_point, "field 'toolbarPoint'", ImageView.class);
        target.decorationAuthorLin = Utils.findRequiredViewAsType(view, R.id.decoration_author_lin, "field 'decorationAuthorLin'", LinearLayout.class);
        target.decorationDetailReplyLin = Utils.findRequiredViewAsType(view, R.id.decoration_detail_reply_lin, "field 'decorationDetailReplyLin'", LinearLayout.class);
        target.recommendRecycler = Utils.findRequiredViewAsType(view, R.id.recommend_recycler, "field 'recommendRecycler'", RecyclerView.class);
        View allReplyView = Utils.findRequiredView(view, R.id.decoration_detail_all_reply, "field 'decorationDetailAllReply' and method 'onViewClicked'");
        target.decorationDetailAllReply = Utils.castView(allReplyView, R.id.decoration_detail_all_reply, "field 'decorationDetailAllReply'", TextView.class);
        this.allReplyView = allReplyView;
        allReplyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // R.id.decorationDetail_focus is a different id from R.id.decoration_detail_focus, which
        // is bound further down; only the latter gets a click listener.
        target.decorationDetailFocus = Utils.findRequiredViewAsType(view, R.id.decorationDetail_focus, "field 'decorationDetailFocus'", TextView.class);
        target.recommend_lin = Utils.findRequiredViewAsType(view, R.id.recommend_lin, "field 'recommend_lin'", LinearLayout.class);
        target.decorationWebLin = Utils.findRequiredViewAsType(view, R.id.decoration_web_lin, "field 'decorationWebLin'", LinearLayout.class);
        // The share icon uses the same find, cast and forward sequence as the other clickable
        // views.
        View shareView = Utils.findRequiredView(view, R.id.toolbar_share, "field 'toolbar_share' and method 'onViewClicked'");
        target.toolbar_share = Utils.castView(shareView, R.id.toolbar_share, "field 'toolbar_share'", ImageView.class);
        this.shareView = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.detail_title = Utils.findRequiredViewAsType(view, R.id.detail_title, "field 'detail_title'", TextView.class);
        View focusView = Utils.findRequiredView(view, R.id.decoration_detail_focus, "field 'decoration_detail_focus' and method 'onViewClicked'");
        target.decoration_detail_focus = Utils.castView(focusView, R.id.decoration_detail_focus, "field 'decoration_detail_focus'", TextView.class);
        this.focusView = focusView;
        focusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.publish_time = Utils.findRequiredViewAsType(view, R.id.publish_time, "field 'publish_time'", TextView.class);
        // The reply entry feeds the shared onViewClicked handler rather than a listener of its
        // own.
        View replyView = Utils.findRequiredView(view, R.id.detail_to_reply, "field 'detail_to_reply' and method 'onViewClicked'");
        target.detail_to_reply = Utils.castView(replyView, R.id.detail_to_reply, "field 'detail_to_reply'", TextView.class);
        this.replyView = replyView;
        replyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.decorationDetailNum = Utils.findRequiredViewAsType(view, R.id.decoration_detail_num, "field 'decorationDetailNum'", TextView.class);
        // Only the method is bound here: the view is found but not stored in the activity, and the
        // error text names just the method.
        View recommendMoreView = Utils.findRequiredView(view, R.id.recommend_more, "method 'onViewClicked'");
        this.extraClickView = recommendMoreView;
        recommendMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the fields be cleared after this.target has been reset.
        DecorationDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Reset before anything else, so any later unbind hits the exception above.
        this.target = null;
        // Dropping each view reference lets the inflated hierarchy be released along with the
        // activity.
        target.homeBanner = null;
        target.decorationDetailHeadImg = null;
        target.decoration_detail_face = null;
        target.decorationDetailTitle = null;
        target.decorationDetailSubTitle = null;
        target.decorationDetailAttentionWrap = null;
        target.decorationDetailArticleTitle = null;
        target.decorationDetailPublishTime = null;
        target.decorationDetailViewNum = null;
        target.decorationDetailHead = null;
        target.decorationWeb = null;
        target.decorationDetailMore = null;
        target.decorationDetailComment = null;
        target.decorationDetailCollection = null;
        target.decorationDetailLike = null;
        target.decorationDetailBottom = null;
        target.decorationScroll = null;
        target.toolbarBack = null;
        target.title = null;
        target.toolbarRight = null;
        target.toolbarDivider = null;
        target.toolbarPoint = null;
        target.decorationAuthorLin = null;
        target.decorationDetailReplyLin = null;
        target.recommendRecycler = null;
        target.decorationDetailAllReply = null;
        target.decorationDetailFocus = null;
        target.recommend_lin = null;
        target.decorationWebLin = null;
        target.toolbar_share = null;
        target.detail_title = null;
        target.decoration_detail_focus = null;
        target.publish_time = null;
        target.detail_to_reply = null;
        target.decorationDetailNum = null;
        // Each listener captured the activity, so it is detached from its view before the
        // reference is dropped. The constructor sets all ten of these fields, so none of them is
        // null at this point.
        this.attentionWrapView.setOnClickListener(null);
        this.attentionWrapView = null;
        this.collectionView.setOnClickListener(null);
        this.collectionView = null;
        this.likeView.setOnClickListener(null);
        this.likeView = null;
        this.toolbarBackView.setOnClickListener(null);
        this.toolbarBackView = null;
        this.allReplyView.setOnClickListener(null);
        this.allReplyView = null;
        this.shareView.setOnClickListener(null);
        this.shareView = null;
        this.focusView.setOnClickListener(null);
        this.focusView = null;
        this.replyView.setOnClickListener(null);
        this.replyView = null;
        this.extraClickView.setOnClickListener(null);
        this.extraClickView = null;
        this.commentView.setOnClickListener(null);
        this.commentView = null;
    }
}
