/*
 * Builds a horizontal floating navigation strip on a home page from a
 * GoodsHomeAllInfoFloatNavList. The create factory decides whether the strip applies to a block
 * and returns null otherwise, then refresh shows or hides the section and binds images, item
 * widths, the recycler adapter and a scroll progress bar. The navData and scrollListener fields
 * are shared state between refresh calls. setTopMargin and adjustTopMargin push the header down by
 * whatever exceeds 71dp of a top value. Callers must create the section first, then call refresh
 * to fill it.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfoFloatNavList;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.progress.BarPercentView;

import java.util.List;

public class FloatNavSection {
    private GoodsHomeAllInfoFloatNavList navData;
    private RecyclerView navRecycler;
    private BarPercentView progressBar;
    private View headerView;
    private SmartImageView containerImage;
    private Context context;
    private SmartImageView backgroundImage;
    private FrameLayout navFrame;
    private LinearLayout navLayout;
    /**
     * Kept so that a later refresh can detach the previous listener before it attaches a new one.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Every view is looked up once here, so rootView must already contain all of these ids.
     */
    private FloatNavSection(GoodsHomeAllInfoFloatNavList floatNavList, View rootView, Context context) {
        this.navData  = floatNavList;
        this.context = context;
        headerView = rootView.findViewById(R.id.rc_header);
        backgroundImage = rootView.findViewById(R.id.pic_background);
        containerImage = rootView.findViewById(R.id.pic_container);
        navFrame = rootView.findViewById(R.id.nav_frame);
        navLayout = rootView.findViewById(R.id.nav_layout);
        navRecycler = rootView.findViewById(R.id.nav_recycler);
        progressBar = rootView.findViewById(R.id.nav_progress_bar);
    }

    /**
     * Returns null unless the block is enabled, the list exists, and its relat_block is non-empty
     * and equal to blockName, so callers must null-check the result.
     */
    public static FloatNavSection create(boolean blockEnabled, String blockName, GoodsHomeAllInfoFloatNavList floatNavList,
                                         View rootView, Context context) {
        if (!blockEnabled || floatNavList == null || !CheckUtil.isNotEmpty(floatNavList.relat_block) ||
                !floatNavList.relat_block.equals(blockName)) {
            return null;
        }
        // 将导航项再追加一遍
        floatNavList.content_list.addAll(floatNavList.content_list);
        // The passed model object itself is modified: 3 items become 6, and calling create again
        // on the same object doubles the list again.
        return new FloatNavSection(floatNavList, rootView, context);
    }

    /**
     * Binds the section from navData. The layout is 94.4% of the screen width and the outer frame
     * is 96.4%. On a 1080 px screen that is about 1020 px and 1041 px.
     */
    private void bindContent() {
        if (navData == null) {
            return;
        }
        backgroundImage.setImageUrl(navData.pic_background);
        containerImage.setImageUrl(navData.pic_container);
        List<GoodsHomeAllInfoFloatNavList.ContentListItem> contentList = navData.content_list;
        // An empty list leaves the background images set but builds no recycler content.
        if (!CheckUtil.isNotEmpty(contentList)) {
            return;
        }
        float background_width = context.getResources().getDisplayMetrics().widthPixels * 0.9638889F;
        float layout_width = context.getResources().getDisplayMetrics().widthPixels * 0.9444444F;

        // 动态设置Layout的宽度
        ViewGroup.LayoutParams layoutParams = navLayout.getLayoutParams();
        layoutParams.width = (int) layout_width;
        navLayout.setLayoutParams(layoutParams);

        // 4个和4个以下，等分占满；5个及以上，一个item大小占满显示区域5分之1
        int size = contentList.size();
        // Item width is the layout width divided by min(size, 5). At 1020 px, 3 items get 340 px
        // each, and 8 items get 204 px each, so about five fit on screen and the rest scroll.
        float childSize = layout_width / (size < 5 ? size : 5);

        // 动态设置外Frame的宽度
        ViewGroup.LayoutParams frameParams = navFrame.getLayoutParams();
        frameParams.width = (int) background_width;
        navFrame.setLayoutParams(frameParams);

        navRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Each bound row is forced to childSize width. A tap on the icon and text area passes the
        // item to AppHelper.handleBannerJump.
        navRecycler.setAdapter(new BaseQuickAdapter<GoodsHomeAllInfoFloatNavList.ContentListItem, BaseViewHolder>(R.layout.item_float_nav, navData.content_list) {
            @Override
            protected void convert(BaseViewHolder viewHolder, GoodsHomeAllInfoFloatNavList.ContentListItem item) {
                ViewGroup.LayoutParams itemParams = viewHolder.itemView.getLayoutParams();
                itemParams.width = (int) childSize;
                viewHolder.itemView.setLayoutParams(itemParams);
                viewHolder.<SmartImageView>getView(R.id.icon).setImageUrl(item.pic);
                viewHolder.setText(R.id.text, item.text);
                viewHolder.getView(R.id.icon_text_layout).setOnClickListener(view -> {
                    AppHelper.handleBannerJump(context, item, "");
                    LogUtils.debug("position", viewHolder.getAdapterPosition());
                });
            }
        });

        // The progress bar is used only when there are more than five items. This runs after
        // refresh has made everything visible, so it can still hide the bar for short lists.
        if (navData.content_list.size() > 5) {
            progressBar.setVisibility(View.VISIBLE);
            // Removing the old listener first means repeated refresh calls do not stack scroll
            // callbacks.
            if (scrollListener != null) {
                navRecycler.removeOnScrollListener(scrollListener);
            }
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    updateProgress(navRecycler);
                }
            };
            navRecycler.addOnScrollListener(scrollListener);
            // Called once right away so the bar shows the starting position before any scroll
            // happens.
            updateProgress(navRecycler);
        } else {
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Applies one visibility value to the header, background, frame, recycler and progress bar
     * together.
     */
    private void setContentVisibility(int visibility) {
        headerView.setVisibility(visibility);
        backgroundImage.setVisibility(visibility);
        navFrame.setVisibility(visibility);
        navRecycler.setVisibility(visibility);
        progressBar.setVisibility(visibility);
    }


    /**
     * Maps the first visible position onto 0 to 100 percent over size minus 5 positions. With 10
     * items and first visible at 3, the bar reads 3 / 5 * 100 = 60%.
     */
    private void updateProgress(@NonNull RecyclerView nav) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) nav.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // While the last visible position is 4 or lower, the list is still at its start, so the
        // bar reads 0.
        if (last <= 4) {
            progressBar.setPercentage(0);
        } else {
            // 避免item不足五个造成分母为0的情况
            int size = navData.content_list.size() - 5;
            if (size > 0) {
                progressBar.setPercentage( (float) first / (float) size * 100f);
            }
        }
    }

    /**
     * This is the public entry point. It shows and binds the section when items exist, and
     * otherwise hides it.
     */
    public void refresh() {
        if (navData != null && CheckUtil.isNotEmpty(navData.content_list)) {
            setContentVisibility(View.VISIBLE);
            bindContent();
        } else {
            setContentVisibility(View.GONE);
        }
    }

    /**
     * The header margin is set only when topMargin exceeds 71dp. For example, 100dp gives a 29dp
     * margin. Smaller values leave the existing margin untouched.
     */
    void setTopMargin(int topMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        int threshold = DimenUtils.dpIntToPx(71);
        if (topMargin > threshold) {
            layoutParams.topMargin = (int) (topMargin - threshold);
            headerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Takes the height from the top view's layout params. It falls back to the measured height
     * when that height is zero or negative (match_parent or wrap_content). Before layout the
     * measured height can be 0, and then nothing changes.
     */
    void adjustTopMargin(View topView) {
        int topHeight = topView.getLayoutParams().height;
        if (topHeight <= 0) {
            topHeight = topView.getMeasuredHeight();
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        int threshold = DimenUtils.dpIntToPx(71);
        if (topHeight > threshold) {
            layoutParams.topMargin = topHeight - threshold;
            headerView.setLayoutParams(layoutParams);
        }
    }
}
