/*
 * Runs the live room screen. initView sets up the chat list and the button panels. initData gets a
 * LiveViewModel tied to the activity and observes its LiveData fields, turning each new value into
 * a popup, a slide or scale animation, or a layout change. The view model holds the room state,
 * and this class reacts to it and forwards clicks, back presses, reloads and touches to it. The
 * binding made in initView is used throughout, and the click handlers read liveViewModel, which
 * only initData assigns. Likes show as hearts posted onto the like view with delays.
 */
package com.almera.jianmate.view.activity.live;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.databinding.ActivityLiveBinding;
import com.almera.jianmate.databinding.ActivityLiveItemChatBinding;
import com.almera.jianmate.model.websocket.live.LiveMessage;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.CustomPopupWindow;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.decoration.Divider;
import com.almera.jianmate.viewmodel.base.BaseViewModel;
import com.almera.jianmate.viewmodel.live.LiveViewModel;
import com.lxj.xpopup.XPopup;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity {

    LiveViewModel liveViewModel;

    ActivityLiveBinding binding;

    /**
     * Each of these three holds the popup currently on screen for its kind, so the observer for a
     * new value can close the previous one first. The medal field is cleared in its dismiss
     * listener, and the red packet field is cleared before each new value.
     */
    private LivePopupCouponGet couponPopup;
    private RedPacketPopup packetPopup;
    private MedalPopup medalPopup;

    /**
     * Holds the most recent input panel. The on-show listener reads this field, so it must be
     * assigned before the panel is shown.
     */
    private LivePanelInputPopup giftPopup;

    private BaseQuickAdapter<LiveMessage.ChatMessage, BaseViewHolder> chatAdapter;

    /**
     * Packs the four arguments as string extras under the keys roomId, videoId, adminId and sc, so
     * whatever reads them must use the same keys.
     */
    public static Intent createIntent(Context context, String roomId, String videoId, String adminId, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, LiveActivity.class);
        builder.withString("roomId", roomId);
        builder.withString("videoId", videoId);
        builder.withString("adminId", adminId);
        builder.withString("sc", sc);
        return builder.build();
    }

    @Override
    protected void initView() {
        // Binds the root view, which is already inflated. When it has no data binding, the method
        // returns before the chat list, click handlers and first heart bursts are set up.
        binding = DataBindingUtil.bind(AppHelper.getRootView(this));
        if (binding == null) {
            return;
        }
        binding.content.chatList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        Divider.Builder dividerBuilder = Divider.builder();
        dividerBuilder.size(DimenUtils.dpIntToPx(4));
        // The divider color is fully transparent, so it only adds a 4 dp gap between chat rows.
        dividerBuilder.color(Color.parseColor("#00ffffff"));
        binding.content.chatList.addItemDecoration(dividerBuilder.build());
        chatAdapter = new BaseQuickAdapter<LiveMessage.ChatMessage, BaseViewHolder>(R.layout.activity_live_item_chat) {

            @Override
            protected void convert(BaseViewHolder helper, LiveMessage.ChatMessage item) {
                ActivityLiveItemChatBinding binding = DataBindingUtil.bind(helper.itemView);
                // Colors cycle by adapter position, so neighboring rows differ and a row keeps its
                // color when rebound. With five colors, row 7 takes index 7 % 5 = 2.
                int nameColor = LiveViewModel.bubbleColors[helper.getAdapterPosition() % LiveViewModel.bubbleColors.length];
                // Rows are recycled and the spans below are appended, so the text must be cleared
                // first or old text would stay in front.
                binding.chatText.setText("");
                // The name and a colon go in the bubble color, then the message text in white, as
                // two appended spans.
                SpanTextView.SpanBuilder nameSpan = binding.chatText.newSpanBuilder(item.getName() + ":");
                nameSpan.foregroundColor(nameColor);
                nameSpan.appendToView();
                SpanTextView.SpanBuilder textSpan = binding.chatText.newSpanBuilder(item.getText());
                textSpan.foregroundColor(Color.WHITE);
                textSpan.appendToView();
            }
        };
        binding.content.chatList.setAdapter(chatAdapter);
        binding.content.setOnProductsClick(v -> {
            // Nothing opens until room info has arrived. This handler reads liveViewModel, so it
            // relies on initData having run.
            if (liveViewModel.roomInfo != null) {
                List<Fragment> fragments = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                LivePopupImportProductsFragment fragment = LivePopupImportProductsFragment.Factory.create(this,
                        liveViewModel.videoId, liveViewModel.roomId, liveViewModel.shareCode, liveViewModel.products, liveViewModel);
                fragments.add(fragment);
                // The first tab title gets a space and the product count appended only when there
                // are products.
                if (liveViewModel.products.size() == 0) {
                    titles.add("全部商品");
                } else {
                    titles.add("全部商品 " + liveViewModel.products.size());
                }
                fragments.add(LivePopupMedalFragment.newInstance(liveViewModel.medals));
                titles.add("直播章");

                LivePopup popup = LivePopup.Factory.create(this, titles, fragments);
                // The popup is built from the fragment list, so the fragment can only get the
                // popup reference after it exists.
                fragment.setLivePopup(popup);
                CustomPopupWindow.PopupBuilder builder = new CustomPopupWindow.PopupBuilder(this);
                // The backdrop is transparent and the window is not focusable, so touches and keys
                // outside the panel are not taken by it.
                builder.setBackgroundColor(true, 0);
                builder.setFocusable(false);
                builder.setHeight(DimenUtils.dpIntToPx(470));
                // The panel spans the full width and is 470 dp high.
                builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                builder.apply(popup);
                popup.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);
            }
        });

        binding.content.setOnInputClick(v -> {
            // Each click creates a new input panel. The focusable window and these soft input
            // flags resize the panel around the keyboard, which the on-show listener opens.
            giftPopup = new LivePanelInputPopup(this, liveViewModel);
            CustomPopupWindow.PopupBuilder builder = new CustomPopupWindow.PopupBuilder(this);
            builder.setBackgroundColor(true, Color.parseColor("#33000000"));
            builder.setFocusable(true);
            builder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            builder.setOnShowListener(() -> giftPopup.showKeyboard());
            builder.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            builder.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            builder.apply(giftPopup);
            giftPopup.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);
        });

        binding.content.likeView.setIcons(LiveViewModel.likeIconIds);
        binding.content.setOnLikeClick(v -> {
            liveViewModel.addLike();
            // One click adds one heart and plays the click animation on the button.
            pulseView(v, 1);
        });
        // Starts the screen with bursts of hearts before any click.
        scheduleBursts(2);
    }

    /**
     * Plays the click animation on the view when one is given, then spreads at most 20 hearts over
     * about 2 seconds. The delays use integer division: a count of 3 gives a step of 2000 / 3 =
     * 666 ms, so hearts appear at 0, 666 and 1332 ms. A count of zero or less posts nothing, and
     * the division is never reached in that case.
     */
    private void pulseView(final View view, int count) {
        if (view != null) {
            AnimUtil.playClickAnim(view);
        }
        if (count > 20) {
            count = 20;
        }
        for (int i = 0; i < count; i++) {
            binding.content.likeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.content.likeView.addHeart();
                }
            }, 2000 / count * i);
        }
    }

    /**
     * Posts counter bursts of ten hearts each, all with the same delay of counter * 100 ms. For 2
     * that gives two bursts, both starting at 200 ms, twenty hearts in all.
     */
    private void scheduleBursts(final int counter) {
        for (int i = 0; i < counter; i++) {
            binding.content.likeView.postDelayed(() -> pulseView(null, 10), counter * 100);
        }
    }

    @Override
    protected void initData() {
        // The provider scopes the view model to this activity, so it survives configuration
        // changes. bindViewModel takes it as the base type, so it is cast back afterwards.
        BaseViewModel viewModel = new ViewModelProvider(this).get(LiveViewModel.class);
        bindViewModel(viewModel);
        liveViewModel = (LiveViewModel) viewModel;

        // initView reads binding, so this relies on the view step having set it.
        liveViewModel.initView(binding);

        // The waiting panel is hidden first for every status. Each listed value then picks the
        // popup to show and which of the overall, cover and anchor-leave flags are on. Any other
        // value does nothing more.
        liveViewModel.roomStatus.observe(this, status -> {
            liveViewModel.viewData.panel.setWaitingVisible(false);
            if (status == 1) {
                NoNicknamePopup popup = new NoNicknamePopup(this, liveViewModel);
                CustomPopupWindow.PopupBuilder builder = new CustomPopupWindow.PopupBuilder(this);
                builder.setBackgroundColor(false, 0);
                builder.setFocusable(true);
                builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                builder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                builder.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                builder.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                builder.setOnDismissListener(() -> {
                    // Closing the no-nickname popup leaves the screen unless followed is true by
                    // then.
                    if (!liveViewModel.followed.getValue()) {
                        finish();
                    }
                });
                builder.apply(popup);
                popup.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
                // The keyboard opens 100 ms later, once the popup window is attached.
                popup.getContentView().postDelayed(popup::showKeyboard, 100);
                liveViewModel.viewData.panel.setCoverVisible(false);
                liveViewModel.viewData.setVisible(false);
                liveViewModel.viewData.panel.setAnchorLeaveVisible(false);
            } else if (status == 5) {
                // Statuses 5, 6, 2 and 7 use a full-width XPopup as tall as the root view's
                // measured height, so they rely on the root having been laid out. Statuses 5 and 6
                // block back presses, outside taps and dragging, 2 blocks back presses and outside
                // taps, and 7 blocks only back presses.
                XPopup.Builder builder = new XPopup.Builder(this);
                builder.dismissOnBackPressed(false);
                builder.enableDrag(false);
                builder.hasShadowBg(false);
                builder.dismissOnTouchOutside(false);
                builder.setPopupCallback(new StatusInvalidDismissListener(this));
                builder.popupWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                builder.popupHeight(AppHelper.getRootView(this).getMeasuredHeight());
                LivePopupStatusInvalid popup = new LivePopupStatusInvalid(this, liveViewModel);
                builder.asCustom(popup);
                popup.show();
                liveViewModel.viewData.setVisible(false);
                liveViewModel.viewData.panel.setCoverVisible(false);
                liveViewModel.viewData.panel.setAnchorLeaveVisible(false);
            } else if (status == 3) {
                // Only this branch shows the waiting panel, filled from notStartedPage, with the
                // cover and a blurred room picture behind it.
                liveViewModel.viewData.panel.setWaitingVisible(true);
                binding.content.waitingPanel.setStatusData(liveViewModel.notStartedPage);
                liveViewModel.viewData.setVisible(true);
                liveViewModel.viewData.panel.setCoverVisible(true);
                liveViewModel.viewData.panel.setAnchorLeaveVisible(false);
                if (liveViewModel.roomInfo != null) {
                    binding.content.liveBackground.loadBlurred(liveViewModel.roomInfo.share_wxa_pic, R.mipmap.bg_membership_card);
                }

            } else if (status == 4) {
                // This branch only sets flags: content visible, cover hidden, and the anchor-leave
                // panel shown.
                liveViewModel.viewData.panel.setCoverVisible(false);
                liveViewModel.viewData.setVisible(true);
                liveViewModel.viewData.panel.setAnchorLeaveVisible(true);
            } else if (status == 6) {
                XPopup.Builder builder = new XPopup.Builder(this);
                builder.dismissOnBackPressed(false);
                builder.dismissOnTouchOutside(false);
                builder.hasShadowBg(false);
                builder.enableDrag(false);
                builder.setPopupCallback(new StatusDismissListener(this));
                builder.popupWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                builder.popupHeight(AppHelper.getRootView(this).getMeasuredHeight());
                LivePopupStatus popup = new LivePopupStatus(this, liveViewModel, liveViewModel.endedPage);
                builder.asCustom(popup);
                popup.show();
                liveViewModel.viewData.panel.setAnchorLeaveVisible(false);
                liveViewModel.viewData.setVisible(true);
                // A ready player keeps its last frame with the cover hidden and is paused.
                // Otherwise the blurred room picture becomes the cover when room info exists.
                // After that, the room is left.
                if (liveViewModel.isPlayerReady()) {
                    liveViewModel.viewData.panel.setCoverVisible(false);
                    liveViewModel.pausePlayer();
                } else if (liveViewModel.roomInfo != null) {
                    liveViewModel.viewData.panel.setCoverVisible(true);
                    binding.content.liveBackground.loadBlurred(liveViewModel.roomInfo.share_wxa_pic, R.mipmap.bg_membership_card);
                }
                liveViewModel.exitRoom();
            } else if (status == 2) {
                XPopup.Builder builder = new XPopup.Builder(this);
                builder.dismissOnBackPressed(false);
                builder.dismissOnTouchOutside(false);
                builder.hasShadowBg(false);
                builder.setPopupCallback(new ShareDismissListener(this));
                builder.popupWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                builder.popupHeight(AppHelper.getRootView(this).getMeasuredHeight());
                LivePopupStatus popup = new LivePopupStatus(this, liveViewModel, liveViewModel.networkErrorPage);
                builder.asCustom(popup);
                popup.show();
                if (liveViewModel.roomInfo != null) {
                    binding.content.liveBackground.loadBlurred(liveViewModel.roomInfo.share_wxa_pic, R.mipmap.bg_membership_card);
                }
                liveViewModel.viewData.panel.setCoverVisible(true);
                liveViewModel.viewData.setVisible(true);
                liveViewModel.viewData.panel.setAnchorLeaveVisible(false);
            } else if (status == 7) {
                XPopup.Builder builder = new XPopup.Builder(this);
                builder.dismissOnBackPressed(false);
                builder.setPopupCallback(null);
                builder.hasShadowBg(false);
                // This callback replaces the null one set just above.
                builder.setPopupCallback(new CouponDismissListener(this));
                builder.popupWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                builder.popupHeight(AppHelper.getRootView(this).getMeasuredHeight());
                LivePopupStatus popup = new LivePopupStatus(this, liveViewModel, liveViewModel.glitchPage);
                builder.asCustom(popup);
                popup.show();
                liveViewModel.viewData.setVisible(true);
                liveViewModel.viewData.panel.setAnchorLeaveVisible(false);
                // Picks the cover the same way as status 6, but this branch does not leave the
                // room.
                if (liveViewModel.isPlayerReady()) {
                    liveViewModel.viewData.panel.setCoverVisible(false);
                    liveViewModel.pausePlayer();
                } else if (liveViewModel.roomInfo != null) {
                    liveViewModel.viewData.panel.setCoverVisible(true);
                    binding.content.liveBackground.loadBlurred(liveViewModel.roomInfo.share_wxa_pic, R.mipmap.bg_membership_card);
                }
            }
        });

        liveViewModel.chatList.observe(this, value -> {
            // The first data goes in as a copy through setNewData. Later updates replace the
            // adapter's own list in place and redraw every row.
            if (CheckUtil.isEmpty(chatAdapter.getData())) {
                chatAdapter.setNewData(new ArrayList<>(value));
            } else {
                chatAdapter.getData().clear();
                chatAdapter.getData().addAll(value);
                chatAdapter.notifyDataSetChanged();
            }
            // The scroll is posted so it runs after the adapter change is laid out, which keeps
            // the newest message in view.
            binding.content.chatList.post(() -> binding.content.chatList.scrollToPosition(chatAdapter.getItemCount() - 1));
        });
        liveViewModel.noticeVisible.observe(this, value -> {
            View view = binding.content.notice.getRoot();
            if (value) {
                view.setVisibility(View.VISIBLE);
                binding.content.notice.setText(liveViewModel.viewData.panel.notice);
                // The marquee only scrolls while its text view is selected and focused.
                binding.content.notice.marqueeText.setSelected(true);
                binding.content.notice.marqueeText.requestFocus();
                view.animate().translationY(0).setDuration(300).setListener(null).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            } else {
                binding.content.notice.marqueeText.setSelected(false);
                // The notice slides up by its height plus 20 dp plus the status bar offset, so it
                // clears the top edge. At density 2, a 100 px view with an 8 dp offset moves by
                // -(100 + 40 + 16) = -156 px. A view not yet measured (height 0) is not animated.
                int measuredHeight = view.getMeasuredHeight();
                if (measuredHeight > 0) {
                    view.animate().translationY(-measuredHeight - DimenUtils.dpIntToPx(20) - DimenUtils.dpIntToPx(liveViewModel.viewData.panel.statusBarOffset)).setDuration(300).setListener(new BannerSlideOutListener(this, view)).start();
                }
            }
        });

        liveViewModel.roomInVisible.observe(this, value -> {
            View view = binding.content.roomInTip;
            if (value) {
                view.setVisibility(View.VISIBLE);
                view.animate().translationX(0).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(null).start();
                // Showing the room-in tip hides the buy tip, and the buy observer does the
                // reverse, so only one of the two slides in at a time.
                liveViewModel.hideBuyTip();
            } else {
                int measuredWidth = view.getMeasuredWidth();
                if (measuredWidth > 0) {
                    // Slides out to the left by its width plus 24 dp. A view that has not been
                    // measured (width 0) is left as is.
                    view.animate().translationX(-measuredWidth - DimenUtils.dpIntToPx(24)).setDuration(300).setListener(new GoodsSlideOutListener(this)).start();
                }
            }
        });

        liveViewModel.buyVisible.observe(this, value -> {
            View view = binding.content.buyTip;
            if (value) {
                view.setVisibility(View.VISIBLE);
                view.animate().translationX(0).setListener(null).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                liveViewModel.hideRoomInTip();
            } else {
                int measuredWidth = view.getMeasuredWidth();
                LogUtils.debug("buy width:" + measuredWidth);
                if (measuredWidth > 0) {
                    view.animate().translationX(-measuredWidth - DimenUtils.dpIntToPx(24)).setDuration(300).setListener(new BuySlideOutListener(this)).start();
                }
            }
        });

        liveViewModel.coupon.observe(this, value -> {
            if (value != null) {
                // Each non-null value opens a fresh coupon popup, and null closes the one still
                // showing.
                couponPopup = new LivePopupCouponGet(this, liveViewModel);
                XPopup.Builder builder = new XPopup.Builder(this);
                builder.popupWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                builder.popupHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                builder.asCustom(couponPopup);
                couponPopup.show();
            } else {
                if (couponPopup != null && !couponPopup.isDismiss()) {
                    couponPopup.dismiss();
                }
            }
        });

        // The pivot sits at the left edge and 30 dp below the card's height, so the card scales
        // out of that point and back into it. The layout params are read before layout, so this is
        // the declared height, not a measured one.
        binding.content.productCard.getRoot().setPivotX(0);
        binding.content.productCard.getRoot().setPivotY(binding.content.productCard.getRoot().getLayoutParams().height + DimenUtils.dpIntToPx(30));
        liveViewModel.productLive.observe(this, value -> {
            if (value != null) {
                binding.content.productCard.getRoot().setVisibility(View.VISIBLE);
                binding.content.productCard.getRoot().animate().scaleX(1).scaleY(1).setListener(null).setDuration(600).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            } else {
                binding.content.productCard.getRoot().animate().scaleX(0).scaleY(0).setListener(new ProductSlideOutListener(this)).setDuration(600).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }
        });

        liveViewModel.coverBitmap.observe(this, value -> {
            if (value != null) {
                binding.content.liveBackground.setCustomerBitmap(value);
            }
        });

        liveViewModel.swipeDirection.observe(this, value -> {
            // Only a resting position, 0 or a full screen width in either direction, is animated
            // over 300 ms. Any value in between moves the panel at once with duration 0. On a 1080
            // px screen, -1080 animates and 400 jumps.
            int width = DimenUtils.getScreenWidth();
            int duration = 0;
            if (Math.abs(value) == 0 || Math.abs(value) == width) {
                duration = 300;
            }
            binding.content.panel.animate().setDuration(duration).translationX(value).setListener(new PanelAnimationListener(this, value, width)).start();
        });

        liveViewModel.likeChange.observe(this, value -> {
            pulseView(null, value);
        });

        liveViewModel.medalLive.observe(this, value -> {
            // Any medal popup on screen is closed first, so a null value only closes it.
            if (medalPopup != null && medalPopup.isShowing()) {
                medalPopup.dismiss();
            }
            if (value != null) {
                medalPopup = new MedalPopup(this, liveViewModel.videoId, value);
                CustomPopupWindow.PopupBuilder builder = new CustomPopupWindow.PopupBuilder(this);
                builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                builder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // The icon shakes only when the popup reports that the medal was received. The
                // field is then cleared so the next value starts fresh.
                builder.setOnDismissListener(() -> {
                    if (medalPopup.received) {
                        playShakeAnimation();
                    }
                    medalPopup = null;
                });
                builder.apply(medalPopup);
                medalPopup.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
            }
        });

        liveViewModel.serviceMessage.observe(this, message -> {
            ScrollView scrollView = binding.content.messageScroll;
            if (CheckUtil.isNotEmpty(message)) {
                scrollView.setVisibility(View.VISIBLE);
                scrollView.scrollTo(0, 0);
                // Five full-width spaces are put in front of the message.
                binding.content.messageText.setText("　　　　　" + message);
                binding.content.messageText.requestLayout();
                scrollView.animate().translationX(0).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(null).start();
                // The text is measured 100 ms later, after it has been laid out. Text taller than
                // the 55 dp box scrolls one box height per 5 seconds, rounded up. At density 2 the
                // box is 110 px, so 300 px of text gives dy 190, and 190 / 110 is 1 remainder 80,
                // which rounds up to 2 steps and 10 seconds.
                binding.content.messageText.postDelayed(() -> {
                    int heightSpace = DimenUtils.dpIntToPx(55);
                    int measuredHeight = binding.content.messageText.getMeasuredHeight();
                    LogUtils.debug("service_message measuredHeight " + measuredHeight + " message " + message);
                    int dy = measuredHeight - heightSpace;
                    if (dy > 0) {
                        int remainder = dy % heightSpace;
                        int divide = dy / heightSpace;
                        if (remainder > 0) {
                            divide += 1;
                        }
                        try {
                            // Reflection gives the ScrollView's scroller a linear interpolator for a steady crawl
                            Field field = scrollView.getClass().getDeclaredField("mScroller");
                            field.setAccessible(true);
                            OverScroller mScroller = (OverScroller) field.get(scrollView);
                            Method method = OverScroller.class.getDeclaredMethod("setInterpolator", Interpolator.class);
                            method.setAccessible(true);
                            method.invoke(mScroller, new LinearInterpolator());
                            // Scrolls dy plus 8 dp in one linear run lasting steps * 5000 ms.
                            mScroller.startScroll(0, 0, 0, dy + DimenUtils.dpIntToPx(8), divide * 5000);
                        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                            LogUtils.debug("service_message exception measuredHeight " + measuredHeight + " message " + message);
                            CrashReport.postCatchedException(e);
                            // If reflection fails, the error goes to Bugly and the text moves in
                            // steps instead, one smoothScrollBy of the box height at 0, 5000,
                            // 10000 ms and so on.
                            for (int i = 0; i < divide; i++) {
                                scrollView.postDelayed(() -> scrollView.smoothScrollBy(0, heightSpace), i * 5000);
                            }
                        }

                    }
                }, 100);
            } else {
                int measuredWidth = scrollView.getMeasuredWidth();
                LogUtils.debug("service_message measuredWidth " + measuredWidth);
                // Slides out by its width plus its left offset, so it ends fully past the parent's
                // left edge.
                scrollView.animate().translationX(-measuredWidth - scrollView.getLeft()).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new MessageSlideOutListener(this, scrollView)).start();
            }
        });

        liveViewModel.redPacketLive.observe(this, value -> {
            // The previous red packet popup is discarded before any new value is handled, so a
            // null value only closes it.
            if (packetPopup != null) {
                if (packetPopup.isShowing()) {
                    packetPopup.dismiss();
                }
                packetPopup = null;
            }
            if (value != null) {
                packetPopup = new RedPacketPopup(this, liveViewModel.videoId, liveViewModel.roomInfo.live_url.getLiveUrl(), value, liveViewModel);
                CustomPopupWindow.PopupBuilder builder = new CustomPopupWindow.PopupBuilder(this);
                builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                builder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // Dims the window behind to 30 percent.
                builder.setDimAmount(0.3f);
                builder.apply(packetPopup);
                packetPopup.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
            }
        });

        liveViewModel.videoSize.observe(this, value -> {
            if (value != null && value.isValid()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.videoContainer.getLayoutParams();
                // The video area keeps the video's aspect ratio at full screen width. A 1280 x 720
                // video on a 1080 px screen gets 720 / 1280 * 1080 = 607 px of height, placed 132
                // dp from the top.
                layoutParams.height = (int) (((float) value.height / (float) value.width) * DimenUtils.getScreenWidth());
                layoutParams.topMargin = DimenUtils.dpIntToPx(132);
                if (liveViewModel.roomInfo != null) {
                    binding.content.liveBackground.loadBlurred(liveViewModel.roomInfo.share_wxa_pic, R.mipmap.bg_membership_card);
                    binding.videoCover.loadBlurred(liveViewModel.roomInfo.share_wxa_pic, R.mipmap.bg_membership_card);
                }
                liveViewModel.viewData.panel.setCoverVisible(false);
                binding.videoContainer.setLayoutParams(layoutParams);
            }
        });


        // These values are set after the observers are registered, so the service message and
        // product card take their hide branches and start hidden.
        liveViewModel.serviceMessage.setValue("");

        liveViewModel.productLive.setValue(null);

        // The layout's binding expressions read these two variables.
        binding.setViewModel(liveViewModel);
        binding.setViewModelData(liveViewModel.viewData);

        // On notched screens, content is drawn into the cutout, and any status bar height above 16
        // dp becomes a dp offset. At density 3, 96 px minus 48 px leaves 48 px, an offset of 16
        // dp.
        if (StatusBarUtil.hasNotch(this)) {
            StatusBarUtil.setDisplayCutoutMode(this);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight();
            int maxStatusBarHeight = DimenUtils.dpIntToPx(16);
            if (statusBarHeight > maxStatusBarHeight) {
                liveViewModel.viewData.panel.setStatusBarOffset(DimenUtils.pxToDp(statusBarHeight - maxStatusBarHeight));
            }
        }
    }

    /**
     * Shakes the medal icon once with three rotations played back to back, about 800 ms in total.
     */
    private void playShakeAnimation() {
        // 定义三个动画：向左旋转、向右旋转、恢复原位置
        ObjectAnimator rotate1 = ObjectAnimator.ofFloat(binding.content.medalIcon, "rotation", 0f, -15f).setDuration(150);
        ObjectAnimator rotate2 = ObjectAnimator.ofFloat(binding.content.medalIcon, "rotation", -15f, 15f).setDuration(150);
        ObjectAnimator rotate3 = ObjectAnimator.ofFloat(binding.content.medalIcon, "rotation", 15f, 0f).setDuration(500);

        // 将三个动画组合到 AnimatorSet 中
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(rotate1, rotate2, rotate3);

        // 开始执行动画
        animatorSet.start();
    }

    @Override
    protected void reload() {
        liveViewModel.reloadRoom();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public void onBackPressed() {
        LogUtils.debug("Live onBackPressed");
        // The player is stopped before the default back handling closes the screen.
        liveViewModel.stopPlayer();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen and keep-screen-on are set on the window before super.onCreate runs.
        StatusBarUtil.setFullScreen(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the view model's gesture detector once it exists. Before that, they are
        // reported as not handled.
        if (liveViewModel.gestureDetector != null) {
            return liveViewModel.gestureDetector.onTouchEvent(event);
        }
        return false;
    }

}
