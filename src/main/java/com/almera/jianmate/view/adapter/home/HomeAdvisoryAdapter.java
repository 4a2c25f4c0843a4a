/*
 * Renders article cards for a two-column list. A card is either a sponsored picture that opens its
 * link through the banner jump handler, or a regular card with picture, author, title, like star
 * and count. Tapping a regular card opens the detail screen for a result. When a fragment hosts
 * the adapter, a long press on the picture opens a popup to hide the article or pick a report
 * reason; both drop the article from the list before sending a request. The host, a fragment or an
 * activity, supplies the Activity for subscribers and popups and receives each request's
 * Subscription. The touch position recorded on press decides where the popup appears and whether
 * it opens at all.
 */
package com.almera.jianmate.view.adapter.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.DecorationListArticle;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.market.DecorationDetailActivity;
import com.almera.jianmate.view.adapter.rightSlide.DebouncedClickListener;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.fragment.BaseFragment;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;

public class HomeAdvisoryAdapter extends BaseQuickAdapter<DecorationListArticle.Article, BaseViewHolder> {

    /**
     * Exactly one of these is set, by whichever constructor ran; every host lookup in this adapter
     * checks fragment first and falls back to activity.
     */
    BaseActivity activity;
    BaseFragment fragment;

    public HomeAdvisoryAdapter(int layoutResId, @Nullable List<DecorationListArticle.Article> data, BaseFragment fragment) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    public HomeAdvisoryAdapter(int layoutResId, @Nullable List<DecorationListArticle.Article> data, BaseActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    /**
     * Drops every entry whose article_id matches, using the iterator so removal during the walk is
     * allowed. It then hands the same list back to setNewData so the list redraws. With no match
     * the data is unchanged but still reset.
     */
    private void removeArticle(String article_id) {
        List<DecorationListArticle.Article> news = getData();
        Iterator<DecorationListArticle.Article> it = news.iterator();
        while (it.hasNext()) {
            DecorationListArticle.Article article = it.next();
            if (article.article_id.equals(article_id)) {
                it.remove();
            }
        }
        setNewData(news);
    }

    private void reportArticle(String article_id, String reason) {
        // The article leaves the list before the request is made, and onError only defers to the
        // base class, so the card stays hidden even if the report fails.
        removeArticle(article_id);
        ApiSubscriber<Boolean> mApiSubscriber = new ApiSubscriber<Boolean>(fragment != null ? fragment.getActivity() : activity) {
            @Override
            public void onNext(Boolean updatable) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // With no signed-in user the request goes out with an empty session.
        String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
        Subscription subscription = ApiClient.getInstance().checkState(new ApiRequest<>(mApiSubscriber), session, article_id, reason);
        // The subscription goes to whichever host owns this adapter, matching the host chosen for
        // the subscriber above.
        if (fragment != null) {
            fragment.addSubscription(subscription);
        } else {
            activity.addSubscription(subscription);
        }
    }

    /**
     * Shared by all cards. The picture's touch listener writes them on ACTION_DOWN and that card's
     * long-click listener reads them, so each new press overwrites the values from the previous
     * one.
     */
    private boolean longPressEnabled = true;
    private boolean inUpperHalf = false;
    private boolean inLeftHalf = false;

    /**
     * Sets all four margins in pixels and requests a layout so they take effect; a view whose
     * params carry no margins is left untouched.
     */
    public static void setMargins2(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DecorationListArticle.Article article) {
        ShapeImageView imageSponsor = helper.itemView.findViewById(R.id.picture2);
        final ShapeImageView image = helper.itemView.findViewById(R.id.picture);
        ShapeImageView avatarImage = helper.itemView.findViewById(R.id.author_avatar);
        SmartImageView iconImage = helper.itemView.findViewById(R.id.icon);
        LinearLayout linearSponsor = helper.itemView.findViewById(R.id.linear_sponsor);
        LinearLayout linearLayout = helper.itemView.findViewById(R.id.linear_like);

        // A sponsor value of 1 shows only the sponsor picture; anything else hides it and shows
        // the regular layout. Both branches set both visibilities because view holders are reused
        // across articles.
        if (article.sponsor == 1) {
            imageSponsor.setVisibility(View.VISIBLE);
            linearSponsor.setVisibility(View.GONE);
            // Half the screen width minus 41dp. Example: a 1080px screen at density 3 gives (1080
            // - 123) / 2 = 478. The aspect-based height is then clamped to 358..637, so a
            // 1000x2000 picture (956) becomes 637. A zero width falls back to a square.
            int sponsorWidth = (DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(41)) / 2;
            ViewGroup.LayoutParams sponsorParams = imageSponsor.getLayoutParams();
            if (article.getPic_width() != 0) {
                sponsorParams.height = Math.max(sponsorWidth * 3 / 4, Math.min(sponsorWidth * 4 / 3, (int) (sponsorWidth * article.getPic_height() / article.getPic_width())));
            } else {
                sponsorParams.height = sponsorWidth;
            }
            imageSponsor.setLayoutParams(sponsorParams);
            imageSponsor.loadWithScaleType(article.pic, ImageView.ScaleType.CENTER_CROP);
            imageSponsor.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Only the first sponsor_content entry is used; a null or empty list makes the
                    // tap do nothing.
                    if (article.sponsor_content != null && article.sponsor_content.size() > 0) {
                        Banner banner = new Banner();
                        banner.content = article.sponsor_content.get(0).content;
                        banner.content_type = article.sponsor_content.get(0).content_type;
                        AppHelper.handleBannerJump(mContext, banner, "");
                    }
                }

            });
        } else {
            imageSponsor.setVisibility(View.GONE);
            linearSponsor.setVisibility(View.VISIBLE);

            if (article.pic != null)
                image.setImageUrl(article.pic);
            if (article.author != null) {
                if (article.author.face != null)
                    avatarImage.setImageUrl(article.author.face);
                helper.setText(R.id.issuer_name_tv, article.author.name);
            }

            if (article.is_like == 1) {
                iconImage.setImgResource(R.mipmap.icon_clean_star1);
            } else {
                iconImage.setImgResource(R.mipmap.icon_clean_star2);
            }
            // The listener keeps this card's article, icon and holder, so the like response
            // redraws this card's star and count.
            linearLayout.setOnClickListener(new LikeClickListener(this, article, iconImage, helper));

            helper.setText(R.id.item_tv, article.title + "");
            // Counts of 10000 and up are shown in units of ten thousand with one decimal, e.g.
            // 12345 -> 1.2345 -> "1.2w". A zero count shows blank.
            if (article.like_num >= 10000) {
                helper.setText(R.id.likeNum, new DecimalFormat("#.0").format(article.like_num / 10000f) + "w");
            } else if (article.like_num == 0) {
                helper.setText(R.id.likeNum, "");
            } else {
                helper.setText(R.id.likeNum, article.like_num + "");
            }

            // Touch tracking and the long-press menu are only attached with a fragment host;
            // activity-hosted cards get neither.
            if (fragment != null) {
                // Remember which screen half was touched so the popup can be placed beside the image
                image.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                int[] location = new int[2];
                                image.getLocationInWindow(location);
                                int locationHeight = location[1];
                                int imageHeight = image.getHeight();
                                int imageWidth = image.getWidth();
                                // Upper or left means the picture's centre lies above or left of
                                // the screen's centre.
                                if (locationHeight + imageHeight / 2 < DimenUtils.getScreenHeight() / 2) {
                                    inUpperHalf = true;
                                } else {
                                    inUpperHalf = false;
                                }
                                if (location[0] + imageWidth / 2 < DimenUtils.getScreenWidth() / 2) {
                                    inLeftHalf = true;
                                } else {
                                    inLeftHalf = false;
                                }

                                // The long press is switched off when little of the picture is on
                                // screen. In the upper half, that is when its bottom edge sits
                                // above 80dp from the window top. In the lower half, it is when
                                // its top is within 80dp of the screen bottom.
                                if (inUpperHalf) {
                                    if (location[1] + imageHeight < DimenUtils.dpIntToPx(80)) {
                                        longPressEnabled = false;
                                    } else {
                                        longPressEnabled = true;
                                    }
                                } else {
                                    if (DimenUtils.getScreenHeight() - location[1] < DimenUtils.dpIntToPx(80)) {
                                        longPressEnabled = false;
                                    } else {
                                        longPressEnabled = true;
                                    }
                                }
                            }
                            break;
                        }
                        // Returning false leaves the event unconsumed, so click and long-click
                        // detection still run.
                        return false;
                    }
                });

                image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // It returns true even when disabled, so the press counts as handled and
                        // no click follows the long press.
                        if (longPressEnabled) {
                            Activity hostActivity = null;
                            if (fragment != null) {
                                hostActivity = fragment.getActivity();
                            } else {
                                hostActivity = activity;
                            }
                            showLikeMenu(hostActivity, inUpperHalf, inLeftHalf, article, image);
                        }
                        return true;
                    }
                });
            }

            // The picture and the whole card both open the detail screen with request code 1,
            // through the fragment when present.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment != null) {
                        fragment.startActivityForResult(DecorationDetailActivity.getStartIntent(fragment.getContext(), article.article_id), 1);
                    } else {
                        activity.startActivityForResult(DecorationDetailActivity.getStartIntent(activity, article.article_id), 1);
                    }

                }
            });
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment != null) {
                        fragment.startActivityForResult(DecorationDetailActivity.getStartIntent(fragment.getContext(), article.article_id), 1);
                    } else {
                        activity.startActivityForResult(DecorationDetailActivity.getStartIntent(activity, article.article_id), 1);
                    }
                }
            });

            // Item params are reset on every bind so a reused holder always spans the full row
            // width.
            helper.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Same column width as the sponsor picture. The picture height follows the aspect
            // ratio clamped to 3/4..4/3 of the width, and the sponsor params change only when the
            // clamp applies.
            int itemImageWidth = (DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(41)) / 2;
            if (article.getPic_width() != 0) {
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                layoutParams.width = itemImageWidth;
                layoutParams.height = (int) (itemImageWidth * article.getPic_height() / article.getPic_width());
                ViewGroup.LayoutParams sponsorParams = imageSponsor.getLayoutParams();
                int maxHeight = itemImageWidth * 4 / 3;
                int minHeight = itemImageWidth * 3 / 4;
                if (layoutParams.height > maxHeight) {
                    layoutParams.height = maxHeight;
                    sponsorParams.height = maxHeight;
                } else if (layoutParams.height < minHeight) {
                    layoutParams.height = minHeight;
                    sponsorParams.height = minHeight;
                }
                // Full opacity is restored because a reused holder may have been dimmed by the
                // branch below.
                image.setAlpha(1.0f);
            } else {
                // With no known size, the picture takes full width with height equal to the column
                // width and is dimmed to 0.6.
                image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemImageWidth));
                image.setAlpha(0.6f);
                ViewGroup.LayoutParams sponsorParams = imageSponsor.getLayoutParams();
                sponsorParams.height = itemImageWidth;
            }
        }
    }

    /**
     * Opens a full-width popup with hide and report options beside the picture and dims the host
     * window while it is open. inUpperHalf chooses placement below or above and top or bottom
     * arrows; inLeftHalf chooses the arrows' x offset. The popup is built fresh on every call.
     */
    public void showLikeMenu(final Activity activity, final boolean inUpperHalf, final boolean inLeftHalf, final DecorationListArticle.Article article, final ShapeImageView image) {
        final View contentView = LayoutInflater.from(image.getContext()).inflate(R.layout.popup_decoration, null);
        // Measuring with unspecified specs makes getMeasuredHeight usable for placement before the
        // popup is ever shown.
        contentView.measure(0, 0);

        ImageView textViewTopIcon1 = contentView.findViewById(R.id.icon2);
        ImageView textViewTopIcon2 = contentView.findViewById(R.id.icon3);
        ImageView textViewBottomIcon1 = contentView.findViewById(R.id.icon4);
        ImageView textViewBottomIcon2 = contentView.findViewById(R.id.icon5);
        LinearLayout textRemove = contentView.findViewById(R.id.linear_remove_this);
        LinearLayout textReport = contentView.findViewById(R.id.linear_report);

        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        textReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // The report popup gets the same position flags, so it lands in the same place
                // relative to the picture.
                showReportMenu(activity, inUpperHalf, inLeftHalf, article, image);
            }
        });

        textRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Hides the card locally first, then sends confirmAction with the article id.
                // Nothing in onError puts the card back.
                removeArticle(article.article_id);

                Activity hostActivity = null;
                if (fragment != null) {
                    hostActivity = fragment.getActivity();
                } else {
                    hostActivity = HomeAdvisoryAdapter.this.activity;
                }
                ApiSubscriber<Boolean> mApiSubscriber = new ApiSubscriber<Boolean>(hostActivity) {
                    @Override
                    public void onNext(Boolean updatable) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                };
                String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
                Subscription subscription = ApiClient.getInstance().confirmAction(new ApiRequest<>(mApiSubscriber), session, article.article_id);
                if (fragment != null) {
                    fragment.addSubscription(subscription);
                } else {
                    HomeAdvisoryAdapter.this.activity.addSubscription(subscription);
                }
            }
        });

        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        // With a background drawable set, an outside tap dismisses the popup, and the dismiss
        // listener below then un-dims the window.
        popup.setFocusable(true);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // The arrow icons sit 29dp from the left edge for left-half pictures and 213dp otherwise.
        int x = DimenUtils.dpIntToPx(29);
        if (!inLeftHalf) {
            x = DimenUtils.dpIntToPx(213);
        }

        // Registered before showing so every way the popup closes restores window alpha to 1,
        // undoing the 0.3 dim applied on show.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            // The window alpha drops to 0.3 while the popup is up.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.alpha = 0.3f;
            activity.getWindow().setAttributes(lp);

            int[] location = new int[2];
            image.getLocationOnScreen(location);
            int defaultP = contentView.getMeasuredHeight();
            // Upper half: the popup's top goes at the picture's top plus the popup height. Lower
            // half: it goes half the popup height above the picture's top. Example: picture top
            // 400px and popup 300px gives 700 or 250.
            if (inUpperHalf) {
                popup.showAtLocation(image, Gravity.NO_GRAVITY, 0, location[1] + defaultP);
                textViewTopIcon1.setVisibility(View.VISIBLE);
                textViewTopIcon2.setVisibility(View.VISIBLE);
                textViewBottomIcon1.setVisibility(View.GONE);
                textViewBottomIcon2.setVisibility(View.GONE);

                setMargins2(textViewTopIcon1, x, 0, 0, DimenUtils.dpIntToPx(8));
                setMargins2(textViewTopIcon2, x, 0, 0, 0);
            } else {
                popup.showAtLocation(image, Gravity.NO_GRAVITY, 0, location[1] - defaultP / 2);
                textViewTopIcon1.setVisibility(View.GONE);
                textViewTopIcon2.setVisibility(View.GONE);
                textViewBottomIcon1.setVisibility(View.VISIBLE);
                textViewBottomIcon2.setVisibility(View.VISIBLE);
                setMargins2(textViewBottomIcon1, x, DimenUtils.dpIntToPx(8), 0, 0);
                setMargins2(textViewBottomIcon2, x, 0, 0, 0);
            }
        }
    }

    /**
     * Same setup as the like menu but with three reason options, each of which reports the
     * article. In the upper half the popup is offset by half its height instead of its full
     * height.
     */
    public void showReportMenu(final Activity activity, final boolean inUpperHalf, final boolean inLeftHalf, final DecorationListArticle.Article article, final ShapeImageView image) {
        final View contentView = LayoutInflater.from(image.getContext()).inflate(R.layout.popup_report, null);
        contentView.measure(0, 0);
        ImageView textViewTopIcon1 = contentView.findViewById(R.id.icon2);
        ImageView textViewTopIcon2 = contentView.findViewById(R.id.icon3);
        ImageView textViewBottomIcon1 = contentView.findViewById(R.id.icon4);
        ImageView textViewBottomIcon2 = contentView.findViewById(R.id.icon5);
        LinearLayout textUnsuitable = contentView.findViewById(R.id.report_unsuitable);
        LinearLayout textHarass = contentView.findViewById(R.id.report_harass);
        LinearLayout textInvade = contentView.findViewById(R.id.report_invade);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        int x = DimenUtils.dpIntToPx(29);
        if (!inLeftHalf) {
            x = DimenUtils.dpIntToPx(213);
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.alpha = 0.3f;
            activity.getWindow().setAttributes(lp);

            int[] location = new int[2];
            image.getLocationOnScreen(location);
            int defaultP = contentView.getMeasuredHeight();
            if (inUpperHalf) {
                popupWindow.showAtLocation(image, Gravity.NO_GRAVITY, 0, location[1] + defaultP / 2);
                textViewTopIcon1.setVisibility(View.VISIBLE);
                textViewTopIcon2.setVisibility(View.VISIBLE);
                textViewBottomIcon1.setVisibility(View.GONE);
                textViewBottomIcon2.setVisibility(View.GONE);
                setMargins2(textViewTopIcon1, x, 0, 0, DimenUtils.dpIntToPx(8));
                setMargins2(textViewTopIcon2, x, 0, 0, 0);
            } else {
                popupWindow.showAtLocation(image, Gravity.NO_GRAVITY, 0, location[1] - defaultP / 2);
                textViewTopIcon1.setVisibility(View.GONE);
                textViewTopIcon2.setVisibility(View.GONE);
                textViewBottomIcon1.setVisibility(View.VISIBLE);
                textViewBottomIcon2.setVisibility(View.VISIBLE);
                setMargins2(textViewBottomIcon1, x, DimenUtils.dpIntToPx(8), 0, 0);
                setMargins2(textViewBottomIcon2, x, 0, 0, 0);
            }
        }
        // These listeners are attached after showing. Each one dismisses the popup and calls
        // reportArticle with its own fixed reason text, which hides the card before sending.
        textUnsuitable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                reportArticle(article.article_id, "内容不适");
            }
        });
        textHarass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                reportArticle(article.article_id, "广告骚扰");
            }
        });
        textInvade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                reportArticle(article.article_id, "涉嫌侵权");
            }
        });
    }
}
