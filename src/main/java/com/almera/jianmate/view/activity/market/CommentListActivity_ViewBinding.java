/*
 * Looks up the seven views that CommentListActivity marks with @BindView, stores them in its
 * fields and clears them again on unbind. ButterKnife.bind creates this object. A missing id, or a
 * view of the wrong class, makes the constructor throw IllegalStateException naming the quoted
 * field.
 */
package com.almera.jianmate.view.activity.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.MenuView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CommentListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is also how a second unbind call is detected.
     */
    private CommentListActivity target;

    /**
     * Must run on the main thread after the layout holding these ids is inflated.
     */
    @UiThread
    public CommentListActivity_ViewBinding(CommentListActivity target, View view) {
        this.target = target;
        target.toolbarBack = Utils.findRequiredViewAsType(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        target.toolbarRightTextMenu = Utils.findRequiredViewAsType(view, R.id.toolbar_right_text_menu, "field 'toolbarRightTextMenu'", MenuView.class);
        target.commentList = Utils.findRequiredViewAsType(view, R.id.comment_list, "field 'commentList'", RecyclerView.class);
        target.comment_recycler = Utils.findRequiredViewAsType(view, R.id.comment_recycler, "field 'comment_recycler'", SmartRefreshLayout.class);
        target.detail_to_reply = Utils.findRequiredViewAsType(view, R.id.detail_to_reply, "field 'detail_to_reply'", TextView.class);
        target.comment_base_empty = Utils.findRequiredViewAsType(view, R.id.comment_base_empty, "field 'comment_base_empty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentListActivity target = this.target;
        // A second call throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Reset before the fields are cleared; dropping the view references lets them be released
        // with the destroyed activity.
        this.target = null;
        target.toolbarBack = null;
        target.title = null;
        target.toolbarRightTextMenu = null;
        target.commentList = null;
        target.comment_recycler = null;
        target.detail_to_reply = null;
        target.comment_base_empty = null;
    }
}
