/*
 * Loads one decoration article by id and lays it out. The response fills a banner carousel, an
 * embedded web page, a comment preview, an author header, a tag row and counters. It also starts a
 * second request for related articles, shown in a two-column staggered grid. Taps on the bottom
 * bar (follow author, collect, like, comment) send the current flag to the server and change the
 * local copy only when the call succeeds. Scrolling past the banner swaps the toolbar's menu dot
 * for a compact author strip. Static helpers open a bottom comment editor and post comments,
 * reporting back through CommentCallback. On back, the article's like state is returned to the
 * caller.
 */
package com.almera.jianmate.view.activity.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.slideview.BaseSliderView;
import cn.dalvavex.infiniteindicator.slideview.DefaultSliderView;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.RefreshMyEB;
import com.almera.jianmate.model.response.CommentResult;
import com.almera.jianmate.model.response.DecorationArticle;
import com.almera.jianmate.model.response.DecorationListArticle;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.UserAgent;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.DateUtil;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.ReportActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.adapter.home.AdvisoryCommentAdapter;
import com.almera.jianmate.view.adapter.home.HomeAdvisoryAdapter;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.decoration.Divider;
import com.almera.jianmate.view.component.decoration.GridDecoration;
import com.almera.jianmate.view.component.dialog.ShareFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads its article id from the "article_id" extra, which getStartIntent writes. The response
 * handler in reload uses commentAdapter and articleId, so initContentViews must have set them up
 * before a response can arrive.
 */
public class DecorationDetailActivity extends BaseLoadingActivity {

    /**
     * Backs the comment preview list. Each load that has comments replaces it with the server's
     * list, and comments posted from the popup are inserted at index 0 before the list is handed
     * back to commentAdapter.
     */
    private List<DecorationArticle.Comment> comments = new ArrayList<>();
    private AdvisoryCommentAdapter commentAdapter;
    private HomeAdvisoryAdapter recommendAdapter;
    private String articleId;
    /**
     * Holds the last response object, set first thing in reload's onNext. shareArticle reads
     * share_info from here.
     */
    private DecorationArticle article;
    /**
     * Holds the same object as article, but it is only set once bindArticle runs. The bottom-bar
     * handlers change its flags and counters in place, and onBackPressed reports its like state to
     * the caller.
     */
    private DecorationArticle currentArticle;

    @BindView(R.id.home_banner)
    InfiniteIndicatorLayout homeBanner;
    @BindView(R.id.decoration_detail_head)
    ConstraintLayout decorationDetailHead;
    @BindView(R.id.decoration_detail_face)
    ShapeImageView decoration_detail_face;
    @BindView(R.id.decoration_detail_head_img)
    ShapeImageView decorationDetailHeadImg;
    @BindView(R.id.decoration_detail_title)
    TextView decorationDetailTitle;
    @BindView(R.id.decoration_detail_sub_title)
    TextView decorationDetailSubTitle;
    @BindView(R.id.decoration_detail_focus)
    TextView decoration_detail_focus;
    @BindView(R.id.decoration_detail_article_title)
    TextView decorationDetailArticleTitle;
    @BindView(R.id.decoration_scroll)
    NestedScrollView decorationScroll;
    @BindView(R.id.decoration_detail_publish_time)
    TextView decorationDetailPublishTime;
    @BindView(R.id.decoration_detail_num)
    TextView decorationDetailNum;
    @BindView(R.id.decoration_detail_view_num)
    TextView decorationDetailViewNum;
    @BindView(R.id.decoration_detail_reply_lin)
    LinearLayout decorationDetailReplyLin; // 评论区域
    @BindView(R.id.decoration_detail_more)
    RecyclerView decorationDetailMore; // 评论列表
    @BindView(R.id.decoration_detail_all_reply)
    TextView decorationDetailAllReply; //查看全部评论

    @BindView(R.id.decoration_detail_bottom)
    LinearLayout decorationDetailBottom; // 底部条
    @BindView(R.id.decoration_detail_attention_wrap)
    FrameLayout decorationDetailAttentionWrap;
    @BindView(R.id.decorationDetail_focus)
    TextView decorationDetailFocus;
    @BindView(R.id.decoration_detail_like)
    ImageView decorationDetailLike;
    @BindView(R.id.decoration_detail_comment)
    ImageView decorationDetailComment;
    @BindView(R.id.detail_to_reply)
    TextView detail_to_reply;
    @BindView(R.id.decoration_detail_collection)
    ImageView decorationDetailCollection;
    @BindView(R.id.decoration_author_lin)
    LinearLayout decorationAuthorLin; // 作者部分

    @BindView(R.id.decoration_web)
    WebView decorationWeb; // 图文
    @BindView(R.id.decoration_web_lin)
    //图文
            LinearLayout decorationWebLin;

    @BindView(R.id.recommend_lin)
    //推荐板块
            LinearLayout recommend_lin;
    @BindView(R.id.recommend_recycler)
    //推荐板块列表
            RecyclerView recommendRecycler;
    @BindView(R.id.detail_title)
    TextView detail_title;
    @BindView(R.id.publish_time)
    TextView publish_time;

    @BindView(R.id.toolbar_right)
    LinearLayout toolbarRight;
    @BindView(R.id.toolbar_point)
    ImageView toolbarPoint;
    @BindView(R.id.toolbar_divider)
    View toolbarDivider;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_share)
    ImageView toolbar_share;
    @BindView(R.id.title)
    TextView title;


    /**
     * The id is stored under "article_id", the same key initContentViews reads back, so the two
     * must stay in step.
     */
    public static Intent getStartIntent(Context context, String articleId) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, DecorationDetailActivity.class);
        intentBuilder.withString("article_id", articleId);
        return intentBuilder.build();
    }

    /**
     * Turns each banner's pic URL into a slide, then sizes the carousel from the first banner
     * alone. The carousel takes the full screen width, and its height follows that image's aspect
     * ratio. For example, with a 1080 px screen and an 800×1200 image, the height is 1080·1200/800
     * = 1620, which is capped at 1080·4/3 = 1440.
     */
    private void loadBanners(List<DecorationArticle.Banner> banners) {
        ArrayList<String> bannerData = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            bannerData.add(banners.get(i).pic);
            if (i == 0) {
                // The layout params object is edited in place, so the new width and height take
                // effect on the banner's next layout pass.
                ViewGroup.LayoutParams lp = homeBanner.getLayoutParams();
                lp.width = DimenUtils.getScreenWidth();
                lp.height = (int) (DimenUtils.getScreenWidth() * banners.get(i).getPic_height() / banners.get(i).getPic_width());
                // The cap keeps very tall images from making the banner taller than a 3:4 portrait
                // frame.
                if (lp.height > DimenUtils.getScreenWidth() * 4 / 3) {
                    lp.height = DimenUtils.getScreenWidth() * 4 / 3;
                }
            }

        }

        // 添加图片到 Banner 控件中
        for (String large : bannerData) {
            // FitCenter shows the whole image inside the sized banner, and default_bg is shown
            // while a slide is empty or when its image fails to load.
            DefaultSliderView sliderView = new DefaultSliderView(this);
            sliderView.image(large);
            sliderView.setScaleType(BaseSliderView.ScaleType.FitCenter);
            sliderView.empty(R.drawable.default_bg);
            sliderView.error(R.drawable.default_bg);
            sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView b) {

                }
            });
            homeBanner.addSlider(sliderView);
        }
        // Once every slide is added, the indicator is placed at the bottom centre and
        // auto-scrolling starts.
        homeBanner.setIndicatorPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        homeBanner.startAutoScroll();

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_decoration_new_detail;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.view_toolbar;
    }

    @Override
    protected void onExtraLayoutReady() {

    }

    /**
     * The first load goes through reload, so the initial fetch and any later reload use the same
     * request and binding path.
     */
    @Override
    protected void initData() {
        reload();
    }

    /**
     * Requests the article for articleId. On success it toggles sections by which fields are
     * present, fills the comment preview and then calls bindArticle. On error it keeps the base
     * handling and switches to the empty state.
     */
    @Override
    protected void reload() {
        ApiSubscriber<DecorationArticle> mSubscriber = new ApiSubscriber<DecorationArticle>(this) {
            @Override
            public void onNext(DecorationArticle data) {
                article = data;
                // The share icon in the toolbar appears only when the response carries share_info.
                // The toolbar_share click checks for it again before sharing.
                if (data.share_info != null) {
                    toolbar_share.setVisibility(View.VISIBLE);
                } else {
                    toolbar_share.setVisibility(View.GONE);
                }
                if (data == null) {
                    return;
                }
                // 加载网页
                if (CheckUtil.isNotEmpty(data.content_url)) {
                    decorationWebLin.setVisibility(View.VISIBLE);
                    setupWebView(data.content_url);
                } else {
                    decorationWebLin.setVisibility(View.GONE);
                }

                // The stored scene code is later passed along with links opened from the web
                // content and with the share dialog.
                sceneCode = data.sc;

                // 加载banner
                if (data.banner != null) {
                    homeBanner.setVisibility(View.VISIBLE);
                    loadBanners(data.banner);
                } else {
                    homeBanner.setVisibility(View.GONE);
                }

                //加载点评
                if (data.comment != null && data.comment.size() > 0) {
                    comments = data.comment;
                    commentAdapter.setNewData(data.comment);
                    decorationDetailReplyLin.setVisibility(View.VISIBLE);
                } else {
                    decorationDetailReplyLin.setVisibility(View.GONE);
                }

                // The "view all" link depends on comment_num, but its label uses
                // comment_total_num. For example, comment_num 3 hides the link and 4 shows it.
                if (data.comment_num > 3) {
                    decorationDetailAllReply.setVisibility(View.VISIBLE);
                } else {
                    decorationDetailAllReply.setVisibility(View.GONE);
                }

                decorationDetailAllReply.setText("查看全部" + data.comment_total_num + "条评论");

                // 绑定页面值
                bindArticle(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showEmpty();
            }
        };
        // The request is keyed by articleId, and addSubscription receives it along with the
        // subscriber built above.
        addSubscription(ApiClient.getInstance().getArticle(new ApiRequest<>(mSubscriber), articleId));
    }


    /**
     * Binds the views, reads the article id and wires the scroll behaviour. It also creates both
     * list adapters, so later responses only have to swap their data.
     */
    @Override
    protected void initContentViews() {
        ButterKnife.bind(this);
        articleId = getIntent().getStringExtra("article_id");
        decorationScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is 46 dp plus the banner's current height. At a density of 3 with
                // a 1080 px banner, that is 138 + 1080 = 1218 px. Beyond it the menu dot hides and
                // the author strip shows. The title stays hidden either way.
                if (scrollY > DimenUtils.dpIntToPx(46) + homeBanner.getHeight()) {
                    title.setVisibility(View.GONE);
                    toolbarPoint.setVisibility(View.GONE);
                    decorationAuthorLin.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                    toolbarPoint.setVisibility(View.VISIBLE);
                    decorationAuthorLin.setVisibility(View.GONE);
                }
            }
        });

        //评论列表
        decorationDetailMore.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The comment adapter is created empty, with this activity and articleId, and is filled
        // later through setNewData.
        commentAdapter = new AdvisoryCommentAdapter(R.layout.item_decoration_detail_comment, new ArrayList<DecorationArticle.Comment>(), this, articleId);
        decorationDetailMore.setAdapter(commentAdapter);
        // Comment rows are split by a 0.5 dp line inset 16 dp on both sides.
        Divider.DividerBuilder dividerBuilder = new Divider.DividerBuilder();
        dividerBuilder.height(DimenUtils.dpToPx(0.5f));
        dividerBuilder.color(Color.parseColor("#DADADA"));
        dividerBuilder.marginLeft(DimenUtils.dpIntToPx(16));
        dividerBuilder.marginRight(DimenUtils.dpIntToPx(16));
        decorationDetailMore.addItemDecoration(dividerBuilder.build());

        //推荐列表
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recommendRecycler.setLayoutManager(staggeredGridLayoutManager);
        recommendAdapter = new HomeAdvisoryAdapter(R.layout.item_home_advisory, new ArrayList(), this);
        recommendRecycler.addItemDecoration(new GridDecoration(DimenUtils.dpToPx(4f), DimenUtils.dpToPx(3.5f)));
        recommendRecycler.setAdapter(recommendAdapter);
    }

    /**
     * Starts the related-articles request first, then switches to the content view and records the
     * article as currentArticle. Every later click handler relies on that field. Like and collect
     * icons show the pressed state only when the flag equals 1; any other value shows the normal
     * icon.
     */
    private void bindArticle(final DecorationArticle article) {
        // 加载推荐
        loadRecommendArticles(article.cat_ids);
        showContent();
        currentArticle = article;
        // 点赞、收藏初始化
        if (article.is_like == 1) {
            decorationDetailLike.setImageResource(R.drawable.tle_bottom_icon_like_prs);
        } else {
            decorationDetailLike.setImageResource(R.drawable.tle_bottom_icon_like_nor);
        }

        // The article-level is_focus flag drives the collect icon. It is the same flag the collect
        // handler flips, and is separate from author.is_focus, which drives the follow buttons.
        if (article.is_focus == 1) {
            decorationDetailCollection.setImageResource(R.drawable.tle_bottom_icon_shoucang_prs);
        } else {
            decorationDetailCollection.setImageResource(R.drawable.tle_bottom_icon_shoucang_nor);
        }

        // toolbar显示分类名称
        title.setText(article.cat_name);
        // The name is cleared first so that, when the response has no author, no name from an
        // earlier load stays on screen.
        detail_title.setText("");
        // 作者相关显示
        if (article.author != null) {
            decoration_detail_face.setImageUrl(article.author.face);
            decorationDetailHeadImg.setImageUrl(article.author.face);
            decorationDetailTitle.setText(article.author.name);
            detail_title.setText(article.author.name);
            if (CheckUtil.isNotEmpty(article.author.remark)) {
                decorationDetailSubTitle.setVisibility(View.VISIBLE);
                decorationDetailSubTitle.setText(article.author.remark);
            } else {
                decorationDetailSubTitle.setVisibility(View.GONE);
            }
        }

        // 作者名称和头像跳转url
        decorationDetailTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("D".equals(article.author.type)) {
                    startActivity(WebActivity.buildUrlIntent(activity, ApiClient.getInstance().getBaseUrl() + "/web/info_decoration_designer.php?designer_id=" + article.author.author_id, ""));

                } else if ("E".equals(article.author.type)) {
                    startActivity(WebActivity.buildUrlIntent(activity, ApiClient.getInstance().getBaseUrl() + "/web/info_decoration_author.php?author_id=" + article.author.author_id, ""));
                }
            }
        });

        decorationDetailHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("D".equals(article.author.type)) {
                    startActivity(WebActivity.buildUrlIntent(activity, ApiClient.getInstance().getBaseUrl() + "/web/info_decoration_designer.php?designer_id=" + article.author.author_id, ""));

                } else if ("E".equals(article.author.type)) {
                    startActivity(WebActivity.buildUrlIntent(activity, ApiClient.getInstance().getBaseUrl() + "/web/info_decoration_author.php?author_id=" + article.author.author_id, ""));
                }
            }
        });
        // 关注 1为已关注
        if (article.author != null) {
            // Both follow buttons take their initial look from the author's follow flag, where 1
            // means already followed.
            updateFocusState(article.author.is_focus);
        }

        decorationDetailArticleTitle.setText(article.title);
        // For type "H" the shared row shows "发布于" plus the date, and the separate publish_time
        // view is hidden. For every other type, that row shows the joined tags and the date moves
        // to publish_time.
        if (article.article_type != null && "H".equals(article.article_type)) {
            publish_time.setVisibility(View.GONE);
            if (article.add_time != null) {
                decorationDetailPublishTime.setText("发布于" + DateUtil.formatDate(article.add_time));
            }
        } else {
            // Joins the non-null, non-empty tags with "  |  ". For example, ["A", "", "B"] becomes
            // "A  |  B". The tag list itself must be non-null here.
            String tag = "";
            for (int i = 0; i < article.tag.size(); i++) {
                if (article.tag.get(i) != null && !"".equals(article.tag.get(i))) {
                    if ("".equals(tag)) {
                        tag = article.tag.get(i);
                    } else {
                        tag += "  |  " + article.tag.get(i);
                    }
                }
            }
            // A "|" appears only when at least two tags were joined. In that case the separators
            // are tinted; otherwise the plain text is shown as is.
            if (tag.contains("|")) {
                SpannableStringBuilder textBuilder = buildColoredSeparators(tag, "|", Color.parseColor("#DADADA"));
                decorationDetailPublishTime.setText(textBuilder);
            } else {
                decorationDetailPublishTime.setText(tag);
            }

            if (article.add_time != null) {
                publish_time.setVisibility(View.VISIBLE);
                publish_time.setText("发布于" + DateUtil.formatDate(article.add_time));
            }
        }


        // A total of zero hides the counter instead of showing "0".
        if (article.comment_total_num == 0) {
            decorationDetailNum.setVisibility(View.GONE);
        } else {
            decorationDetailNum.setVisibility(View.VISIBLE);
            decorationDetailNum.setText(String.valueOf(article.comment_total_num));
        }

        decorationDetailViewNum.setText(String.valueOf(article.view_num));

        // The dot's listener is set on every bind, and each tap builds a new report popup anchored
        // to the dot.
        toolbarPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReportPopup(toolbarPoint);
            }
        });
    }

    /**
     * Keeps the two follow buttons, in the author strip and the bottom bar, showing the same
     * state. A flag of 1 gives grey "已关注" text on a filled rounded background with no icon. Any
     * other value gives red "关注" text on a rounded outline with a leading icon. The icon needs
     * setBounds because setCompoundDrawables draws a drawable at the bounds it already has, and
     * the same drawable instance is placed on both views.
     */
    private void updateFocusState(int isFocused) {
        if (isFocused == 1) {
            decorationDetailFocus.setTextColor(Color.parseColor("#888888"));
            decorationDetailAttentionWrap.setBackground(DrawableUtil.roundedSolidDrawable("#F5F5F5", 13));
            decorationDetailFocus.setText("已关注");
            decoration_detail_focus.setTextColor(Color.parseColor("#888888"));
            decoration_detail_focus.setBackground(DrawableUtil.roundedSolidDrawable("#F5F5F5", 13));
            decoration_detail_focus.setText("已关注");
            decoration_detail_focus.setCompoundDrawables(null, null, null, null);
            decorationDetailFocus.setCompoundDrawables(null, null, null, null);
        } else {
            decoration_detail_focus.setBackground(DrawableUtil.roundedStrokeDrawable("#EE3229", 13, 0.5f));
            decoration_detail_focus.setTextColor(Color.parseColor("#EE3229"));
            decoration_detail_focus.setText("关注");
            Drawable drawable = getResources().getDrawable(R.drawable.tab_my_icon_shezhi_nor);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            decoration_detail_focus.setCompoundDrawables(drawable, null, null, null);
            decorationDetailAttentionWrap.setBackground(DrawableUtil.roundedStrokeDrawable("#EE3229", 13, 0.5f));
            decorationDetailFocus.setTextColor(Color.parseColor("#EE3229"));
            decorationDetailFocus.setText("关注");
            decorationDetailFocus.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * ButterKnife sends taps from every listed id here, and the switch picks the action by view
     * id. recommend_more is listed but has no case of its own, so it reaches default and does
     * nothing.
     */
    @OnClick({R.id.decoration_detail_attention_wrap, R.id.decoration_detail_collection, R.id.decoration_detail_like, R.id.toolbar_back, R.id.decoration_detail_all_reply, R.id.toolbar_share, R.id.decoration_detail_focus, R.id.detail_to_reply, R.id.recommend_more, R.id.decoration_detail_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_share:
                if (article != null && article.share_info != null)
                    shareArticle();
                break;
            case R.id.detail_to_reply:
            case R.id.decoration_detail_all_reply: //查看全部评论
                // The comment list screen gets the article id and the total count from
                // currentArticle, so this path expects the article to be loaded.
                startActivity(CommentListActivity.newIntent(this, articleId, currentArticle.comment_total_num));
                break;
            case R.id.decoration_detail_focus: //点击设计师关注
            case R.id.decoration_detail_attention_wrap: //点击设计师关注
                // The request carries the author's current follow flag, not the target one. Only
                // when it succeeds is the local flag flipped between 0 and 1 and both buttons
                // redrawn. A failed call leaves the state as it was.
                ApiSubscriber<Boolean> mSubscriber = new ApiSubscriber<Boolean>(this) {
                    @Override
                    public void onNext(Boolean data) {
                        currentArticle.author.is_focus = currentArticle.author.is_focus == 1 ? 0 : 1;
                        updateFocusState(currentArticle.author.is_focus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                };
                // Without a logged-in user the session is an empty string, and the request is
                // still sent with it.
                String session = "";
                if (MyApplication.getCurrentUser() != null)
                    session = MyApplication.getCurrentUser().session;

                addSubscription(ApiClient.getInstance().setCount(new ApiRequest<>(mSubscriber), session, currentArticle.author.author_id, currentArticle.author.is_focus));
                break;
            case R.id.decoration_detail_collection: //点击收藏
                // Taps before the first load completes are ignored, because the request needs
                // currentArticle's flag.
                if (currentArticle == null) {
                    return;
                }
                // On success the article's collect flag flips, and a toast plus the icon report
                // the new state. Like the follow case, the flag sent is the state before the tap.
                ApiSubscriber<Boolean> collectSubscriber = new ApiSubscriber<Boolean>(this) {
                    @Override
                    public void onNext(Boolean data) {
                        currentArticle.is_focus = currentArticle.is_focus == 1 ? 0 : 1;
                        if (currentArticle.is_focus == 1) {
                            ToastUtil.show("收藏成功");
                            decorationDetailCollection.setImageResource(R.drawable.tle_bottom_icon_shoucang_prs);
                        } else {
                            ToastUtil.show("取消收藏成功");
                            decorationDetailCollection.setImageResource(R.drawable.tle_bottom_icon_shoucang_nor);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                };
                String collectSession = "";
                if (MyApplication.getCurrentUser() != null)
                    collectSession = MyApplication.getCurrentUser().session;

                addSubscription(ApiClient.getInstance().collectArticle(new ApiRequest<>(collectSubscriber), collectSession, articleId, currentArticle.is_focus));
                break;
            case R.id.decoration_detail_like: //点击点赞
                // The flag sent is captured so the response can check that it still matches. If
                // two taps go out before either reply, both send the same value; the first reply
                // flips the flag and the second sees a mismatch and is ignored. like_num moves by
                // one in the same direction, and onBackPressed returns it to the caller.
                final int sentIsLike = currentArticle.is_like;
                ApiSubscriber<Boolean> likeSubscriber = new ApiSubscriber<Boolean>(this) {
                    @Override
                    public void onNext(Boolean data) {
                        if (currentArticle.is_like != sentIsLike) {
                            return;
                        }
                        currentArticle.is_like = currentArticle.is_like == 1 ? 0 : 1;
                        decorationDetailLike.setImageResource(currentArticle.is_like == 1 ? R.drawable.tle_bottom_icon_like_prs : R.drawable.tle_bottom_icon_like_nor);

                        if (currentArticle.is_like == 1) {
                            currentArticle.like_num = currentArticle.like_num + 1;
                        } else {
                            currentArticle.like_num = currentArticle.like_num - 1;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                };
                String likeSession = "";
                if (MyApplication.getCurrentUser() != null)
                    likeSession = MyApplication.getCurrentUser().session;

                addSubscription(ApiClient.getInstance().confirmQuantity(new ApiRequest<>(likeSubscriber), likeSession, articleId, currentArticle.is_like));
                break;
            case R.id.decoration_detail_comment: //点击评论
                // Opens the editor for a top-level comment, with parent "0" and no reply target.
                // The callback builds a local Comment from the server result and the typed text.
                // The timestamp is converted from seconds to milliseconds for formatting, so
                // 1700000000 becomes 1700000000000 ms. The new comment goes to the top of the list
                // and the total count rises by one.
                showCommentPopup(this, articleId, "0", "", new CommentCallback() {
                    @Override
                    public void onCommentSubmitted(CommentResult result, String content) {
                        if (result != null) {
                            DecorationArticle.Comment comment = new DecorationArticle.Comment();
                            comment.comment_id = result.comment_id;
                            DecorationArticle.Author author = new DecorationArticle.Author();
                            comment.author = author;
                            author.face = result.user_face;
                            author.name = result.user_name;
                            comment.content = content;
                            comment.add_time = DateUtil.format(result.timestamp * 1000L, "yyyy-MM-dd HH:mm:ss");
                            comments.add(0, comment);
                            currentArticle.comment_total_num = currentArticle.comment_total_num + 1;
                            decorationDetailNum.setVisibility(View.VISIBLE);
                            decorationDetailNum.setText(String.valueOf(currentArticle.comment_total_num));
                        }

                        // The list is re-applied even when result is null, so the section's
                        // visibility always matches the local list.
                        if (comments != null && comments.size() > 0) {
                            commentAdapter.setNewData(comments);
                            decorationDetailReplyLin.setVisibility(View.VISIBLE);
                        } else {
                            decorationDetailReplyLin.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Configures the article WebView and loads url. DOM storage, the database and the app cache
     * are turned on, with the database and cache kept in the app-private "database" and "cache"
     * directories. History, form data and the cache are cleared before loading, so each load
     * starts without earlier state.
     */
    private void setupWebView(String url) {
        WebSettings settings = decorationWeb.getSettings();

        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Pages receive the app's own user-agent string from the UserAgent singleton rather than
        // the WebView default.
        settings.setUserAgentString(UserAgent.getInstance().getString());

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dbPath);
        settings.setAppCacheEnabled(true);
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // Wide-viewport mode together with overview mode fits a page laid out wider than the
        // screen to the view's width.
        settings.setLoadWithOverviewMode(true);

        decorationWeb.clearHistory();
        decorationWeb.clearFormData();
        decorationWeb.clearCache(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        decorationWeb.requestFocus();
        decorationWeb.requestFocusFromTouch();
        decorationWeb.setVerticalScrollBarEnabled(false);
        decorationWeb.loadUrl(url);

        decorationWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling the handler stops any load whose certificate check fails, so such
                // pages are not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                startActivity(WebActivity.buildUrlIntent(DecorationDetailActivity.this, url, sceneCode));
                return true;
            }
        });
    }

    /**
     * Handles request code 1 with RESULT_OK, whose extras use the same keys onBackPressed writes.
     * Every related article whose id matches gets its like flag and count replaced. Each match is
     * then pushed back through setData so its row redraws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String articleId = intent.getStringExtra("article_id");
            int likeNum = intent.getIntExtra("like_num", 0);
            int isLike = intent.getIntExtra("is_like", 0);
            List<DecorationListArticle.Article> mList = recommendAdapter.getData();
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).article_id.equals(articleId)) {
                    mList.get(i).is_like = isLike;
                    mList.get(i).like_num = likeNum;
                    recommendAdapter.setData(i, mList.get(i));
                }
            }
        }
    }

    /**
     * Once an article has loaded, returns its id, like count and like flag so the caller can
     * update its own list. Before that, no result is set. A RefreshMyEB(true) event is posted on
     * the default EventBus on every back press before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (currentArticle != null) {
            Intent intent = new Intent();
            intent.putExtra("article_id", articleId);
            intent.putExtra("like_num", currentArticle.like_num);
            intent.putExtra("is_like", currentArticle.is_like);
            setResult(Activity.RESULT_OK, intent);
        }
        EventBus.getDefault().post(new RefreshMyEB(true));
        finish();
    }


    /**
     * Shows an 89×36 dp "举报" label as a focusable popup that closes on an outside touch. It is
     * shifted 70 dp left of the anchor and dropped below it. Tapping the label closes the popup
     * and opens the report screen for this article.
     */
    private void showReportPopup(View head) {

        final TextView textView = new TextView(this);
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(DimenUtils.dpIntToPx(89), DimenUtils.dpIntToPx(36));
        textView.setLayoutParams(vp);//设置组件的大小
        textView.setGravity(Gravity.CENTER);
        textView.setText("举报");
        textView.setTextColor(Color.parseColor("#4E4E4E"));
        textView.setTextSize(14);

        textView.setBackgroundResource(R.drawable.background_circle_report);

        final PopupWindow popupWindow = new PopupWindow(textView,
                DimenUtils.dpIntToPx(89), DimenUtils.dpIntToPx(36), false);
        // 设置背景，不然 setOutsideTouchable 不生效
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置是否外部可点击
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = ReportActivity.createReportIntent(DecorationDetailActivity.this, articleId);
                startActivity(intent);
            }
        });

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {

            popupWindow.showAsDropDown(head, -DimenUtils.dpIntToPx(70), 0);

        }
    }


    /**
     * Requests articles related to catIds for the current area, excluding this article by passing
     * its id along with the page number. On page 1 the list is replaced and the section hidden
     * when empty; on later pages the results are appended. Errors keep only the base handling.
     */
    private void loadRecommendArticles(String catIds) {
        ApiSubscriber<DecorationListArticle> mSubscriber = new ApiSubscriber<DecorationListArticle>(this) {
            @Override
            public void onNext(DecorationListArticle data) {
                if (page == 1) {
                    if (data.article != null && data.article.size() > 0) {
                        recommend_lin.setVisibility(View.VISIBLE);
                    } else {
                        recommend_lin.setVisibility(View.GONE);
                    }
                    recommendAdapter.setNewData(data.article);
                } else {
                    recommendAdapter.addData(data.article);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        addSubscription(ApiClient.getInstance().getDecorationArticleList(new ApiRequest<>(mSubscriber), MyApplication.areaId, articleId, catIds, page));
    }

    /**
     * Static so any BaseActivity can open the same bottom editor. id is the target, parentId and
     * toReplyId place the comment in a thread, and callback receives the result. While the popup
     * is open the window is dimmed to alpha 0.3; the dismiss listener restores it to 1.
     */
    public static void showCommentPopup(final BaseActivity activity, final String id, final String parentId, final String toReplyId, final CommentCallback callback) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.comment_edit, null);
        // Measuring with zero specs, which means unspecified in both directions, gives the
        // inflated view its natural size before it is shown.
        popupView.measure(0, 0);
        final TextView mReplyButton;
        final EditText mReply;
        mReplyButton = popupView.findViewById(R.id.reply_button);
        mReply = popupView.findViewById(R.id.reply);
        mReply.setBackground(DrawableUtil.roundedSolidDrawable("#F5F5F5", 4));
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置是否外部可点击
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.CommentPopupAnim);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                attributes.alpha = 1f;
                window.setAttributes(attributes);
            }
        });

        // The send button starts dimmed at 0.7 alpha and not clickable. The watcher below switches
        // it to full alpha and clickable once the text is non-empty, and back when it empties.
        mReplyButton.setAlpha(0.7f);
        mReplyButton.setClickable(false);

        mReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {

                if (s.toString().length() == 0) {
                    mReplyButton.setAlpha(0.7f);
                    mReplyButton.setClickable(false);
                } else {
                    mReplyButton.setAlpha(1.0f);
                    mReplyButton.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            attributes.alpha = 0.3f;
            window.setAttributes(attributes);
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // Focus and the soft keyboard are requested 200 ms after the popup is shown, not right
            // away.
            mReply.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mReply.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mReply, 1);
                }
            }, 200);
        }

        mReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows "请输入评论" and leaves the popup open. Otherwise the comment
                // is submitted and the popup closes at once, without waiting for the server's
                // reply.
                if (mReply.getText().toString().length() == 0) {
                    ToastUtil.show("请输入评论");
                    return;
                }
                submitComment(activity, id, parentId, toReplyId, mReply.getText().toString(), callback);
                popup.dismiss();
            }
        });
    }

    /**
     * Posts the comment with the current session, or an empty string when there is no user or no
     * session. Only a successful reply reaches the callback, together with the text that was sent.
     * Errors get only the base subscriber handling.
     */
    public static void submitComment(BaseActivity activity, String id, String parentId, String toReplyId, final String content, final CommentCallback callback) {
        ApiSubscriber<CommentResult> mSubscriber = new ApiSubscriber<CommentResult>(activity) {
            @Override
            public void onNext(CommentResult data) {
                if (callback != null) callback.onCommentSubmitted(data, content);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        String session = "";
        if (MyApplication.getCurrentUser() != null && MyApplication.getCurrentUser().session != null)
            session = MyApplication.getCurrentUser().session;
        activity.addSubscription(ApiClient.getInstance().postComment(new ApiRequest<>(mSubscriber), session, id, parentId, toReplyId, content));
    }

    /**
     * Called once per successful post with the server result and the submitted text, so a screen
     * can show the new comment without reloading.
     */
    public interface CommentCallback {
        void onCommentSubmitted(CommentResult result, String content);
    }

    /**
     * 给字符串中的分隔符着色（位于开头的分隔符不着色）
     *
     * @param text          字符串
     * @param seg           分隔符
     * @param foregroundSeg 分隔符上的颜色
     * @return SpannableStringBuilder
     */
    public SpannableStringBuilder buildColoredSeparators(String text,
                                                         String seg,
                                                         int foregroundSeg
    ) {
        // split reads seg as a regular expression, while the indexOf calls below search for it as
        // literal text. The number of ranges comes from the split, and each search resumes at the
        // end of the previous range.
        String[] splits = text.split(seg);
        List<TextRange> ranges = new ArrayList<>(splits.length);

        // When the text ends with the separator, there is one range per piece; otherwise one
        // fewer, since separators sit between pieces.
        for (int i = 0,
             length = text.endsWith(seg) ? splits.length : (splits.length - 1);
             i < length;
             i++) {
            TextRange range = new TextRange();
            range.start = (i == 0) ? text.indexOf(seg) : text.indexOf(seg,
                    ranges.get(i - 1).end);
            range.end = range.start + seg.length();
            ranges.add(range);
        }
        SpannableStringBuilder textBuilder = new SpannableStringBuilder(text);
        for (int i = 0; i < ranges.size(); i++) {
            // Only ranges that start after index 0 are tinted. This leaves a leading separator
            // plain, as the Javadoc says, and also skips a start of -1 from a search that found
            // nothing. For "A  |  B", the range is 3..4 and only the bar is coloured.
            if (ranges.get(i).start > 0) {
                //分隔符上的前景色
                textBuilder.setSpan(new ForegroundColorSpan(foregroundSeg),
                        ranges.get(i).start,
                        ranges.get(i).end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return textBuilder;
    }

    /**
     * 范围实体 指定分隔符start 开始坐标 end 结束坐标
     *
     */
    public class TextRange {
        /**
         * start is the separator's first index and end is just past it (start plus the separator's
         * length), matching the exclusive end setSpan expects.
         */
        public int start, end;

        public TextRange() {
        }

        @Override
        public String toString() {
            return "Entity{start=" + this.start + ", end=" + this.end + "}";
        }
    }

    /**
     * Builds a share of type "U" from the article's share_info. The title and image come from that
     * block, and the URL doubles as the description. Its adwords text fills both the adwords and
     * wechat_content slots. The dialog is then shown with the URL and the scene code. It returns
     * quietly without share_info, but article itself must already be loaded.
     */
    public void shareArticle() {
        DecorationArticle.ShareInfo shareInfo = article.share_info;
        if (shareInfo == null) {
            return;
        }
        String url = shareInfo.url;
        String title = shareInfo.name;
        String img = shareInfo.img;
        String description = url;
        Share share = new Share();
        share.setAdType("U");
        share.setTitle(title);
        share.setUrl(url);
        share.setImg(img);
        share.setContent(description);

        share.setAdwords(article.share_info.adwords);
        share.setWechat_content(article.share_info.adwords);

        ShareFragment shareFragment = ShareFragment.newInstance(share, url, sceneCode);
        shareFragment.show(getSupportFragmentManager(), "ShareFragment");
    }
}
