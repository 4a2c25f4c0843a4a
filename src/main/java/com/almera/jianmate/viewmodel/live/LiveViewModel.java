/*
 * Runs one live room screen. It reads the room id, video id and share code from the launching
 * intent, loads the room info over the API and copies it into observable panel data and the
 * product and medal lists. It opens the live websocket by posting EventBus events and drives a
 * player presenter from the room's video status. The single integer roomStatus is what the screen
 * observes, and the load callbacks, player errors and startPlay write it. Socket notices come back
 * as EventBus subscriber calls that set LiveData and schedule their own clear-out through
 * LiveHandler messages. initView must run before any call that touches the player.
 */
package com.almera.jianmate.viewmodel.live;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableList;
import androidx.lifecycle.MutableLiveData;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.media.player.live.LiveRoomPresenter;
import com.almera.jianmate.databinding.ActivityLiveBinding;
import com.almera.jianmate.model.eventbus.live.OnGetMedalSuccessEB;
import com.almera.jianmate.model.eventbus.live.OnLiveProdChangeEB;
import com.almera.jianmate.model.eventbus.websocket.base.OnWebSocketOpenedEB;
import com.almera.jianmate.model.eventbus.websocket.base.OnWebSocketServiceCreateEB;
import com.almera.jianmate.model.eventbus.websocket.base.WebSocketCloseEB;
import com.almera.jianmate.model.eventbus.websocket.base.WebSocketOpenEB;
import com.almera.jianmate.model.eventbus.websocket.base.WebSocketSendMessageEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveChatMessageEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeNoticeCouponEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeNoticeEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeNumEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeProdRecEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeProductImportEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeReceiveExplainingProductEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeReceiveMedalEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeReceiveRedPacketEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeRoomBuyEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeRoomInEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeServiceMessageEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveRoomCloseEB;
import com.almera.jianmate.model.response.BaseProduct;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.live.VideoLiveRoomAuthUrl;
import com.almera.jianmate.model.response.live.VideoLiveRoomInfo;
import com.almera.jianmate.model.response.live.VideoLiveUrl;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.model.response.user.User1;
import com.almera.jianmate.model.websocket.live.BaseLive;
import com.almera.jianmate.model.websocket.live.LiveIn;
import com.almera.jianmate.model.websocket.live.LiveJumpProd;
import com.almera.jianmate.model.websocket.live.LiveLike;
import com.almera.jianmate.model.websocket.live.LiveMessage;
import com.almera.jianmate.model.websocket.live.LiveRoomNotice;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.share_style_one.ShareStyle1Activity;
import com.almera.jianmate.viewmodel.base.BaseViewModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Builds on BaseViewModel, which supplies getActivity, addSubscription and getMessage, all used
 * throughout.
 */
public class LiveViewModel extends BaseViewModel {

    /**
     * Created in initView and replaced each time initView runs, so it is null before the first
     * call.
     */
    private LiveRoomPresenter player;
    public String videoId;
    public String roomId;
    public String shareCode;
    /**
     * Set by every loadRoomInfo response, null included; loadAuth reads room_id and video_id from
     * it, so a room must be loaded before loadAuth is called.
     */
    public VideoLiveRoomInfo roomInfo;
    /**
     * Replaced by each loadAuth response, whether send is true or false; openGoods prefers its
     * live_url over the room info's.
     */
    private VideoLiveRoomAuthUrl authUrl;
    /**
     * When explainIndex is not -1, index 0 holds the product being explained and the rest keep
     * their order; every change refreshes the bound product count through the callback added in
     * initView.
     */
    public ObservableArrayList<BaseProduct.Product> products = new ObservableArrayList<>();
    public ObservableArrayList<VideoLiveRoomInfo.Medal> medals = new ObservableArrayList<>();
    /**
     * Written as 1 when the user has no name, 2 on network failures, 3 for video status "V", 4
     * once startPlay has opened the stream, 5 for "I", 6 for "E" or a room close notice, and 7 for
     * any other failure.
     */
    public MutableLiveData<Integer> roomStatus = new MutableLiveData<>(0);
    public LiveViewModelData viewData = new LiveViewModelData();

    /**
     * Copy-on-write, so the socket handler can add while an observer iterates; chatList publishes
     * this same instance, not a copy.
     */
    public List<LiveMessage.ChatMessage> chatMessages = new CopyOnWriteArrayList<>();
    /**
     * Holds the chatMessages object itself, so each notifyChatChanged call re-sets the same
     * reference only to make observers run again.
     */
    public MutableLiveData<List<LiveMessage.ChatMessage>> chatList = new MutableLiveData<>();
    public MutableLiveData<Boolean> noticeVisible = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> roomInVisible = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> buyVisible = new MutableLiveData<>(false);
    public MutableLiveData<BaseProduct.Product> productLive = new MutableLiveData<>();
    public MutableLiveData<Coupon.CouponBean> coupon = new MutableLiveData<>();
    public MutableLiveData<Boolean> followed = new MutableLiveData<>(false);
    /**
     * Filled at class load with the ids of the drawables img_live_like_1 to img_live_like_64;
     * getIdentifier gives 0 for a name it cannot find.
     */
    public static Integer[] likeIconIds = new Integer[64];
    public static int[] bubbleColors = {
            Color.parseColor("#FFF0B2"),
            Color.parseColor("#B2DEFF"),
            Color.parseColor("#FDB2B5"),
            Color.parseColor("#B2FFD3"),
    };
    static {
        // Runs when the class first loads, so MyApplication.getInstance() must already return the
        // application by then.
        for (int i = 0; i < 64; i++) {
            likeIconIds[i] = MyApplication.getInstance().getResources().getIdentifier("img_live_like_" + (i + 1), "drawable", "com.almera.jianmate");
        }
    }
    public MutableLiveData<Bitmap> coverBitmap = new MutableLiveData<>();
    public MutableLiveData<VideoLiveRoomInfo.Medal> medalLive = new MutableLiveData<>();

    public MutableLiveData<String> serviceMessage = new MutableLiveData<>();
    public MutableLiveData<LiveRoomNotice.RedPacket> redPacketLive = new MutableLiveData<>();
    public MutableLiveData<VideoSize> videoSize = new MutableLiveData<>();

    /**
     * Keeps connectSocket to one WebSocketOpenEB post; only onWebSocketServiceCreate resets it so
     * the socket can be opened again.
     */
    private boolean socketConnected;
    /**
     * Set when a broadcast arrives while the first-notice delay is running or a notice is on
     * screen; hideNotice then shows the stored broadcast at once.
     */
    private boolean noticePending;

    /**
     * Carries the panel's horizontal offset in pixels, from 0 down to minus the screen width, as
     * the swipe listener moves it.
     */
    public MutableLiveData<Float> swipeDirection = new MutableLiveData<>();
    /**
     * Receives the number of likes gained, the server count minus likeCount, only when the server
     * count is the higher one.
     */
    public MutableLiveData<Integer> likeChange = new MutableLiveData<>();
    public View.OnClickListener onProductClick = v -> {
        // panel.product is set by onReceiveProdRec and never cleared here, so the last recommended
        // product stays clickable after its pop-up is cleared.
        if (null != viewData.panel.product) {
            openGoods(viewData.panel.product.sku_id);
        }
    };

    public View.OnClickListener onReportClick = v -> {
        if (roomInfo != null && CheckUtil.isNotEmpty(roomInfo.report_live_room_url)) {
            String reportUrl = roomInfo.report_live_room_url;
            // The query begins with '&', so a report url "a?x=1" becomes
            // "a?x=1&video_id=v&room_id=r"; a url without '?' gets "?" put in front of the query.
            String query = "&video_id=" + this.videoId + "&room_id=" + this.roomId;
            if (reportUrl.contains("?")) {
                reportUrl = reportUrl + query;
            } else {
                reportUrl = reportUrl + "?" + query;
            }
            getActivity().startActivity(WebActivity.buildUrlIntent(getActivity(), reportUrl, roomInfo.sc));
            // Clears the panel's paused flag when the report page is opened.
            viewData.panel.paused.set(false);
        }
    };

    /**
     * Hiding the notice either shows a pending broadcast right away or schedules the next one five
     * minutes later.
     */
    public View.OnClickListener onRefreshClick = v -> hideNotice();

    /**
     * Shared with gestureDetector; its position and last rest position carry over from one gesture
     * to the next.
     */
    private SwipeGestureListener swipeListener = new SwipeGestureListener();

    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that builds the view model.
     */
    public LiveHandler liveHandler = new LiveHandler(this);

    /**
     * The two leave panels open MainActivity and finish this screen; the two retry panels reload
     * the auth when a room is known and the room info otherwise.
     */
    public StatusPanel linkExpiredPage = new StatusPanel("直播连接已失效", "返回首页", false, true, v -> {
        getActivity().startActivity(MainActivity.createIntent(getActivity()));
        getActivity().finish();
    });

    /**
     * Has no action text and no listener, and is neither retryable nor closable, so it only shows
     * its title.
     */
    public StatusPanel notStartedPage = new StatusPanel("直播尚未开始，请耐心等待", "", false, false, null);

    public StatusPanel endedPage = new StatusPanel("直播已结束", "返回首页", false, true, v -> {
        getActivity().startActivity(MainActivity.createIntent(getActivity()));
        getActivity().finish();
    });

    /**
     * A retry with room info already loaded calls loadAuth(false), which tries connectSocket again
     * and applies the video status from the fresh auth.
     */
    public StatusPanel networkErrorPage = new StatusPanel("网络不给力，请检查网络连接状态", "重试", true, true, v -> {
        if (roomInfo != null) {
            loadAuth(false);
        } else {
            loadRoomInfo();
        }
    });

    public StatusPanel glitchPage = new StatusPanel("直播好像出现了点小问题", "重试", true, true, v -> {
        if (roomInfo != null) {
            loadAuth(false);
        } else {
            loadRoomInfo();
        }
    });

    public LiveViewModel(Application application) {
        super(application);
    }

    /**
     * Order matters: registering on EventBus first lets socket events reach this object,
     * readIntent must set the ids before reloadRoom sends them, and the gesture detector needs the
     * activity.
     */
    public void initView(ActivityLiveBinding binding) {
        EventBus.getDefault().register(this);
        readIntent();
        createGestureDetector();
        // A new presenter is built on every call and bound to the new binding's player container.
        player = new LiveRoomPresenter(binding.playerContainer);
        // A screen built again (the phone turned) keeps this view model but gets a new player,
        // which plays nothing until startPlay opens the stream in it.
        if (4 == roomStatus.getValue()) {
            roomStatus.setValue(0);
        }
        // Only the two network-connect error codes lead to status 2; every other player error code
        // leads to 7.
        player.setOnErrorListener(info -> {
            if (ErrorCode.ERROR_NETWORK_CONNECT_TIMEOUT == info.getCode() || ErrorCode.ERROR_NETWORK_COULD_NOT_CONNECT == info.getCode()) {
                roomStatus.setValue(2);
            } else {
                roomStatus.setValue(7);
            }
        });
        // Only the cover bitmap is kept; the sar and rotation values are ignored.
        player.setOnCoverListener((bitmap, sar, rotation) -> coverBitmap.setValue(bitmap));
        // Every kind of list change, from an insert to a move, is sent to onChanged and so to
        // updateProductCount.
        products.addOnListChangedCallback(new ObservableList.OnListChangedCallback() {
            @Override
            public void onChanged(ObservableList sender) {
                updateProductCount();
            }

            @Override
            public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                onChanged(sender);
            }

            @Override
            public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                onChanged(sender);
            }

            @Override
            public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                onChanged(sender);
            }

            @Override
            public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                onChanged(sender);
            }
        });
        // Publishes the starting count before any change callback has run.
        updateProductCount();
        User currentUser = MyApplication.getCurrentUser();
        // Without a name the panel nickname stays unset, and loadRoomInfo will set status 1
        // instead of applying the video status.
        if (currentUser.hasName()) {
            viewData.panel.setNickname(currentUser.getName());
        }
        reloadRoom();
        // For the first ten seconds isFirstNoticePending is true, so broadcasts are only queued;
        // the likes message repeats itself every two seconds from then on.
        liveHandler.sendEmptyMessageDelayed(MSG_FIRST_NOTICE, 10 * 1000);
        liveHandler.sendEmptyMessageDelayed(MSG_SEND_LIKES, 2 * 1000);
    }

    public boolean isFirstNoticePending() {
        // True while MSG_FIRST_NOTICE is still queued, which is the first ten seconds after
        // initView unless onDestroy has removed all messages.
        return liveHandler.hasMessages(MSG_FIRST_NOTICE);
    }

    public boolean isPlayerReady() {
        // Reads the presenter's ready flag directly, so it needs initView to have created the
        // player.
        return player.ready;
    }

    public void reloadRoom() {
        // Reloads only the room info; socketConnected stays set, so a socket that is already open
        // is not opened a second time.
        loadRoomInfo();
    }

    public void stopPlayer() {
        player.stop();
    }

    public void sendChat(String chat) {
        // The message gets the panel nickname and the current user id, the same id
        // onReceiveMessage uses to drop this user's echoed messages.
        LiveMessage.ChatMessage msg = new LiveMessage.ChatMessage();
        msg.setName(viewData.panel.nickname);
        msg.setUser_id(MyApplication.getCurrentUser().user_id);
        msg.setText(chat);
        // The local echo is always shown, but the text goes to the socket only when status is 4.
        chatMessages.add(msg);
        trimChatMessages();
        notifyChatChanged();
        if (4 == roomStatus.getValue()) {
            EventBus.getDefault().post(WebSocketSendMessageEB.createWebSocketMessageEB("websocket_live", "room_talk", new BaseLive(roomId), chat, buildUser()));
        }
    }

    public void addLike() {
        // Likes are always counted locally but buffered for sending only while status is 4; three
        // taps during playback make likesBuffer 3, which the next two-second tick sends as "3".
        if (4 == roomStatus.getValue()) {
            likeCount++;
            likesBuffer++;
        } else {
            likeCount++;
        }
        // The like total goes into panel.viewNum; panel.likeCount holds the view number (see
        // onReceiveNum).
        viewData.panel.setViewNum(AppHelper.formatTenThousand(String.valueOf(likeCount)));
    }

    public void exitRoom() {
        // Posts room_out before stopping the player; the socket itself is closed only in
        // onDestroy.
        leaveRoom();
        player.stop();
    }

    public void hideNotice() {
        noticeVisible.setValue(false);
        // A broadcast queued while the notice showed is displayed at once; otherwise any earlier
        // next-notice message is removed so only one five-minute timer is queued.
        if (noticePending) {
            showNotice();
        } else {
            liveHandler.removeMessages(MSG_NEXT_NOTICE);
            liveHandler.sendEmptyMessageDelayed(MSG_NEXT_NOTICE, 5 * 60 * 1000);
        }
    }

    /**
     * Keeps only the latest 150 chat messages.
     */
    private void trimChatMessages() {
        // With 160 messages it keeps indices 10 to 159; the sublist is copied first because it is
        // a view that clear() would empty.
        int size = chatMessages.size();
        if (size > 150) {
            List<LiveMessage.ChatMessage> chat = new ArrayList<>(chatMessages.subList(size - 150, size));
            chatMessages.clear();
            chatMessages.addAll(chat);
        }
    }

    public void notifyChatChanged() {
        // LiveData.setValue must run on the main thread; both callers, the chat input and the
        // MAIN_ORDERED subscriber, do so.
        chatList.setValue(chatMessages);
    }

    public void retryLoad() {
        loadAuth(false);
    }

    public void openGoods(String skuId) {
        // Stays empty when neither an auth response nor room info has been loaded.
        String liveUrl = "";
        if (authUrl != null) {
            liveUrl = authUrl.live_url.getLiveUrl();
        } else if (roomInfo != null) {
            liveUrl = roomInfo.live_url.getLiveUrl();
        }
        getActivity().startActivity(GoodsDetailActivity.createIntent(getActivity(), skuId, liveUrl, videoId, roomId, shareCode));
        // The room_jump_prod message is posted whatever the room status is, unlike chat, which is
        // sent only while playing.
        EventBus.getDefault().post(WebSocketSendMessageEB.createWebSocketMessageEB("websocket_live", "room_jump_prod", new LiveJumpProd(roomId, skuId), "", buildUser()));
    }

    public void loadAuth(boolean send) {
        // With send true (after the socket opens) a successful response posts room_in with the
        // auth code and failures are silent; with send false it connects the socket and applies
        // the auth's video status, and failures set status 2 or 7.
        addSubscription(ApiClient.getInstance().getLiveRoomAuthUrl(new ApiRequest<VideoLiveRoomAuthUrl>(new ApiSubscriber<VideoLiveRoomAuthUrl>(getActivity()) {
            @Override
            public void onNext(VideoLiveRoomAuthUrl auth) {
                authUrl = auth;
                if (send) {
                    if (auth != null) {
                        // The auth code is sent with the room id so the server can admit this user
                        // to the room.
                        EventBus.getDefault().post(WebSocketSendMessageEB.createWebSocketMessageEB("websocket_live", "room_in", new LiveIn(roomId, auth.code), "", buildUser()));
                    }
                } else {
                    if (auth != null) {
                        connectSocket(auth.live_socket_url);
                        // Passing false makes applyVideoStatus read the video status and live url
                        // from this auth response.
                        applyVideoStatus(false);
                    } else {
                        roomStatus.setValue(7);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures of the room_in lookup leave the status and the default error handling
                // alone.
                if (!send) {
                    super.onError(e);
                    if (AppHelper.isNetworkError(e)) {
                        roomStatus.setValue(2);
                    } else {
                        roomStatus.setValue(7);
                    }
                }
            }
        }), roomInfo.room_id, roomInfo.video_id, shareCode));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // room_out is posted before WebSocketCloseEB so the leave message is queued while the
        // socket is still open; clearing the handler last stops timers from calling into a
        // destroyed model.
        leaveRoom();
        EventBus.getDefault().post(new WebSocketCloseEB(true, "websocket_live"));
        EventBus.getDefault().unregister(this);
        player.release();
        liveHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Priority 100 runs this before lower-priority subscribers of the same event, which can then
     * read notifyItemIndex; if several medals share the id, the last matching index wins.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onGetMedalSuccess(OnGetMedalSuccessEB eb) {
        if (eb.isChange()) {
            for (int i = 0; i < medals.size(); i++) {
                VideoLiveRoomInfo.Medal local = medals.get(i);
                if (TextUtils.equals(local.medal_id, eb.medalId)) {
                    // The medal is marked received in place without replacing the list entry.
                    local.receive = "1";
                    eb.notifyItemIndex = i;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeReceiveMedal(LiveNoticeReceiveMedalEB eb) {
        // The medal pop-up shows for five seconds, and a newer medal restarts the timer; addMedal
        // skips an id already in the list.
        if (eb.isChange()) {
            medalLive.setValue(eb.medal);
            addMedal(eb.medal);
            liveHandler.removeMessages(MSG_CLEAR_MEDAL);
            liveHandler.sendEmptyMessageDelayed(MSG_CLEAR_MEDAL, 5 * 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBuy(LiveNoticeRoomBuyEB eb) {
        // Each buy notice queues its own hide two seconds later, and the first one to fire hides
        // the tip.
        buyVisible.setValue(true);
        viewData.panel.setNotice(eb.msg + " 正在购买");
        liveHandler.sendEmptyMessageDelayed(MSG_HIDE_BUY, 2000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCoupon(LiveNoticeNoticeCouponEB eb) {
        // Each new coupon restarts the six-second clear timer, so only the latest coupon's timeout
        // is pending.
        coupon.setValue(eb.getCoupon());
        liveHandler.removeMessages(MSG_CLEAR_COUPON);
        liveHandler.sendEmptyMessageDelayed(MSG_CLEAR_COUPON, 6000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveExplainProduct(LiveNoticeReceiveExplainingProductEB eb) {
        // Needs roomInfo loaded. The previous explained product is first moved back from index 0
        // to its old index. Then the new one moves to the front: [A,B,C] with C gives [C,A,B];
        // explaining B next restores [A,B,C], then gives [B,A,C] with explainIndex 1.
        if (eb.isChange()) {
            String explainProductId = eb.explain_sku.sku_id;
            roomInfo.explain_sku = explainProductId;
            if (-1 != explainIndex && products.size() > 0) {
                BaseProduct.Product product = products.remove(0);
                products.add(explainIndex, product);
                explainIndex = -1;
            }
            for (int i = 0; i < products.size(); i++) {
                BaseProduct.Product product = products.get(i);
                if (TextUtils.equals(explainProductId, product.sku_id)) {
                    explainIndex = i;
                    break;
                }
            }
            // When the sku is not in the list, explainIndex stays -1 and the order is left as
            // restored.
            if (-1 != explainIndex) {
                BaseProduct.Product explainingProduct = products.remove(explainIndex);
                products.add(0, explainingProduct);
            }
            // Posted even when nothing moved, so product list views refresh on every explain
            // notice.
            EventBus.getDefault().post(new OnLiveProdChangeEB(true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLiveEnd(LiveRoomCloseEB eb) {
        // Close notices for other rooms are ignored; roomId must not be null here.
        if (roomId.equals(eb.live.room)) {
            roomStatus.setValue(6);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onReceiveMessage(LiveChatMessageEB eb) {
        if (eb != null && eb.isChange() && eb.getLiveMessage() != null && CheckUtil.isNotEmptyList(eb.getLiveMessage().getChat())) {
            List<LiveMessage.ChatMessage> chat = eb.getLiveMessage().getChat();
            // Keeps messages from other users and removes null entries and this user's own, which
            // sendChat already echoed; the event's own list is changed.
            for (Iterator<LiveMessage.ChatMessage> iterator = chat.iterator(); iterator.hasNext(); ) {
                LiveMessage.ChatMessage msg = iterator.next();
                if (msg != null && !MyApplication.getCurrentUser().user_id.equals(msg.getUser_id())) {
                    continue;
                }
                iterator.remove();
            }
            if (CheckUtil.isNotEmptyList(chat)) {
                chatMessages.addAll(chat);
                trimChatMessages();
                notifyChatChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNotice(LiveNoticeNoticeEB eb) {
        // The text is stored even when it is not shown; showNotice and the five-minute repeat
        // always read the latest broadcast.
        viewData.panel.broadcast = eb.getMsg();
        if (!isFirstNoticePending() && !noticeVisible.getValue()) {
            showNotice();
        } else {
            noticePending = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNum(LiveNoticeNumEB eb) {
        if (eb.getLiveNum() != null) {
            viewData.panel.setLikeCount(AppHelper.formatTenThousand(eb.getLiveNum().getView_num()));
            viewData.panel.viewNumRaw = eb.getLiveNum().getView_num();
            int incomingLikes = JsonUtil.toInt(eb.getLiveNum().getLike_num());
            if (incomingLikes > likeCount) {
                likeChange.setValue(incomingLikes - likeCount);
                likeCount = incomingLikes;
                viewData.panel.setViewNum(AppHelper.formatTenThousand(eb.getLiveNum().getLike_num()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveProd(LiveNoticeProductImportEB eb) {
        addProducts(eb.getProd());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveProdRec(LiveNoticeProdRecEB eb) {
        productLive.setValue(eb.prod);
        viewData.panel.setProduct(eb.prod);
        List<BaseProduct.Product> products = new ArrayList<>();
        products.add(eb.prod);
        addProducts(products);
        liveHandler.removeMessages(MSG_CLEAR_PRODUCT);
        liveHandler.sendEmptyMessageDelayed(MSG_CLEAR_PRODUCT, 5000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRedPacket(LiveNoticeReceiveRedPacketEB eb) {
        // The red packet stays fifteen seconds unless cancelRedPacketTimeout removes the clear
        // message.
        if (eb.isChange()) {
            redPacketLive.setValue(eb.getRedPacket());
            liveHandler.removeMessages(MSG_CLEAR_RED_PACKET);
            liveHandler.sendEmptyMessageDelayed(MSG_CLEAR_RED_PACKET, 15000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRoomIn(LiveNoticeRoomInEB eb) {
        // Names over ten characters are cut to ten plus "...", so a twelve-character name shows
        // its first ten; like buy notices, each one queues its own two-second hide.
        if (CheckUtil.isNotEmpty(eb.msg)) {
            roomInVisible.setValue(true);
            if (eb.msg.length() > 10) {
                eb.msg = eb.msg.substring(0, 10) + "...";
            }
            viewData.panel.setTip(eb.msg + " 来了");
            liveHandler.sendEmptyMessageDelayed(MSG_HIDE_ROOM_IN, 2000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveServiceMessage(LiveNoticeServiceMessageEB eb) {
        if (eb.isChange()) {
            serviceMessage.setValue(eb.getMsg());
            liveHandler.removeMessages(MSG_CLEAR_SERVICE);
            liveHandler.sendEmptyMessageDelayed(MSG_CLEAR_SERVICE, 15000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onResume can arrive before initView has created the player. A stream that
        // onStop stopped (status 4 with no ready player) is prepared again.
        if (null != player) {
            if (4 == roomStatus.getValue() && !player.ready) {
                player.start();
            } else {
                player.resume();
            }
        }
    }

    @Override
    public void onStop() {
        // Calls the player without a null check, so initView must have run before the screen
        // stops.
        super.onStop();
        player.stop();
    }

    @Subscribe
    public void onWebSocketOpened(OnWebSocketOpenedEB event) {
        if (event != null && event.isChange() && "websocket_live".equals(event.key)) {
            loadAuth(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebSocketServiceCreate(OnWebSocketServiceCreateEB eb) {
        String socketUrl = authUrl.live_socket_url;
        if (socketUrl != null) {
            socketConnected = false;
            connectSocket(socketUrl);
        }
    }

    public void cancelRedPacketTimeout() {
        // Leaves the current red packet on screen until something else clears it.
        liveHandler.removeMessages(MSG_CLEAR_RED_PACKET);
    }

    /**
     * Horizontal swipe that slides the panel between {@code 0} and {@code -maxOffset};
     * the current offset is published through {@code swipeDirection}.
     */
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Current offset in pixels: 0 is the start rest position and -maxOffset is fully slid
         * left.
         */
        private float position = 0;
        /**
         * Rest position from the last settle; settle only snaps when this is exactly 0 or
         * -maxOffset.
         */
        private float lastPosition = 0;
        /**
         * Horizontal drag since the last settle, positive to the right, because onScroll subtracts
         * each distanceX.
         */
        private float distance = 0;
        /**
         * Screen width read once when the listener is created.
         */
        int maxOffset = DimenUtils.getScreenWidth();
        /**
         * Set by a fling so the following ACTION_UP does not settle a second time; each scroll
         * clears it.
         */
        private boolean notify = false;

        private void setMoveDirection() {
            // Publishes the snapped position, makes it the new rest position and starts the next
            // drag distance from zero.
            LogUtils.debug(" 当前位置是 = " + position + " 上一个位置是 " + lastPosition + "  当前滑动的距离是 " + distance);
            swipeDirection.setValue(position);
            lastPosition = position;
            distance = 0;
        }

        /**
         * Snaps the position to {@code 0} or {@code -maxOffset} depending on how far
         * the drag went from the last rest position.
         */
        public void settle(float velocity) {
            // With maxOffset 1080, a drag of -600 from 0 passes -540 and snaps to -1080, while
            // -500 returns to 0; from -1080 a drag of +540 or more snaps back to 0. The velocity
            // is only logged.
            if (lastPosition == 0) {
                if (distance > -maxOffset / 2f) position = 0;
                else position = -maxOffset;
            } else if (lastPosition == -maxOffset) {
                if (distance >= maxOffset / 2f) position = 0;
                else position = -maxOffset;
            }
            LogUtils.debug("速度是 " + velocity);
        }

        /** Settle when the finger lifts without a trailing fling. */
        public void settleIfIdle() {
            // A fling in this gesture has already settled and published the position.
            if (notify) return;
            settle(0);
            setMoveDirection();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            notify = true;
            // Only flings that are more horizontal than vertical move the panel; the threshold is
            // 100 dp converted to pixels per second.
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (Math.abs(velocityX) > DimenUtils.dpIntToPx(100)) {
                    // A fast fling right snaps to 0 and a fast fling left to -maxOffset, whatever
                    // the distance dragged.
                    if (velocityX > 0) {
                        position = 0;
                        LogUtils.debug("速度是 ：" + velocityX);
                    } else {
                        position = -maxOffset;
                        LogUtils.debug("速度是 ：" + velocityX);
                    }
                    setMoveDirection();
                } else {
                    settle(velocityX);
                    setMoveDirection();
                }
            }
            // Returns false so the fling is not reported as consumed.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Any scroll clears the fling flag, so the next ACTION_UP settles unless another fling
            // follows.
            notify = false;
            LogUtils.debug("滑动了 " + distanceX + "  之前的位置是 " + position + "  ");
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // GestureDetector reports distanceX as old X minus new X, so moving the finger
                // right gives a negative value and pushes position toward 0.
                distance -= distanceX;
                if (position <= 0 && position >= -maxOffset) {
                    position = position - distanceX;
                    // Clamped to the range -maxOffset to 0, so the panel never slides past either
                    // rest position.
                    if (position > 0) {
                        position = 0;
                    }
                    if (position < -maxOffset) {
                        position = -maxOffset;
                    }
                    swipeDirection.setValue(position);
                }
            }
            return false;
        }
    }

    /**
     * Null until initView calls createGestureDetector; views must pass their touch events to it.
     */
    public GestureDetector gestureDetector;

    private void createGestureDetector() {
        // onTouchEvent is overridden to see each ACTION_UP after normal processing, since the
        // listener has no callback for a drag that ends without a fling.
        gestureDetector = new GestureDetector(getActivity(), swipeListener) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                boolean result = super.onTouchEvent(event);
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    swipeListener.settleIfIdle();
                }
                return result;
            }
        };
    }

    private void readIntent() {
        Intent intent = getActivity().getIntent();
        // A missing extra leaves its field null; loadRoomInfo sends these values as they are.
        if (intent != null) {
            roomId = intent.getStringExtra("roomId");
            videoId = intent.getStringExtra("videoId");
            intent.getStringExtra("adminId");
            shareCode = intent.getStringExtra("sc");
        }
    }

    private void leaveRoom() {
        // Posted by both exitRoom and onDestroy, each through the live socket's key.
        EventBus.getDefault().post(WebSocketSendMessageEB.createWebSocketMessageEB("websocket_live", "room_out", new BaseLive(roomId), "", buildUser()));
    }

    private void sendLikes() {
        // Sends the buffered count as a string and clears the buffer; nothing is posted when no
        // likes are waiting.
        if (likesBuffer > 0) {
            EventBus.getDefault().post(WebSocketSendMessageEB.createWebSocketMessageEB("websocket_live", "room_like", new LiveLike(roomId, String.valueOf(likesBuffer)), "", buildUser()));
            likesBuffer = 0;
        }
    }

    private User1 buildUser() {
        // The nickname comes from the panel, so it is null until a name is set.
        return new User1(MyApplication.getCurrentUser().user_id, viewData.panel.getNickname());
    }

    private void applyRoomInfo() {
        if (roomInfo != null) {
            VideoSize videoSize = new VideoSize();
            // Starts every room as portrait with zero size, which makes VideoSize.isValid false
            // until a track reports its size.
            videoSize.landscape = "0";
            this.videoSize.setValue(videoSize);
            // viewData.muted follows the same "1" landscape flag, and only landscape rooms listen
            // for track info.
            boolean explorable = "1".equals(roomInfo.video_landscape);
            viewData.setMuted(explorable);
            if (explorable) {
                player.setOnTrackReadyListener(new IPlayer.OnTrackReadyListener() {
                    @Override
                    public void onTrackReady(MediaInfo mediaInfo) {
                        List<TrackInfo> trackInfos = mediaInfo.getTrackInfos();
                        if (CheckUtil.isNotEmptyList(trackInfos)) {
                            // Only the first track's width and height are used to size the
                            // landscape video.
                            TrackInfo trackInfo = trackInfos.get(0);
                            if (trackInfo != null) {
                                player.setLandscape(true);
                                VideoSize videoSize = new VideoSize();
                                videoSize.landscape = "1";
                                videoSize.height = trackInfo.getVideoHeight();
                                videoSize.width = trackInfo.getVideoWidth();
                                LiveViewModel.this.videoSize.setValue(videoSize);
                            }
                        }
                    }
                });
            }
            viewData.panel.broadcast = roomInfo.broadcast;
            // Room products go through the same sku merge as socket imports.
            addProducts(roomInfo.prod);
            // Any explain_sku other than "0" is replayed through onReceiveExplainProduct with a
            // product that carries only the sku, so the list is reordered as for a socket notice.
            if (!"0".equals(roomInfo.explain_sku)) {
                BaseProduct.Product product = new BaseProduct.Product();
                product.sku_id = roomInfo.explain_sku;
                onReceiveExplainProduct(new LiveNoticeReceiveExplainingProductEB(true, product));
            }
            // Medals are replaced, not merged, on each room load.
            medals.clear();
            medals.addAll(roomInfo.medal);
            viewData.panel.setShowId(CheckUtil.isNotEmpty(roomInfo.video_show_id) ? roomInfo.video_show_id : "");
            // The raw view count is kept for the share extra data; the formatted one goes to
            // panel.likeCount.
            viewData.panel.viewNumRaw = roomInfo.view_num;
            viewData.panel.setLikeCount(AppHelper.formatTenThousand(roomInfo.view_num));
            viewData.panel.setAnchorName(roomInfo.anchor.name);
            if (CheckUtil.isEmpty(roomInfo.anchor.face)) {
                viewData.panel.setAnchorFace("");
            } else {
                viewData.panel.setAnchorFace(roomInfo.anchor.face);
            }
            // Seeds the local like count that onReceiveNum and addLike compare and raise.
            likeCount = JsonUtil.toInt(roomInfo.like_num);
            viewData.panel.setViewNum(AppHelper.formatTenThousand(roomInfo.like_num));
        }
    }

    private void loadRoomInfo() {
        // A loaded room is applied and its socket opened before the status is chosen; with no user
        // name, status 1 is set in place of the video status.
        addSubscription(ApiClient.getInstance().getLiveRoomInfo(new ApiRequest<VideoLiveRoomInfo>(new ApiSubscriber<VideoLiveRoomInfo>(getActivity()) {
            @Override
            public void onNext(VideoLiveRoomInfo info) {
                roomInfo = info;
                if (info != null) {
                    applyRoomInfo();
                    // Once the socket is open, onWebSocketOpened calls loadAuth(true), which sends
                    // room_in.
                    connectSocket(info.live_socket_url);
                    User currentUser = MyApplication.getCurrentUser();
                    if (!currentUser.hasName()) {
                        roomStatus.setValue(1);
                    } else {
                        applyVideoStatus(true);
                    }
                } else {
                    // A successful call with no body counts as a failure, status 7.
                    roomStatus.setValue(7);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (AppHelper.isNetworkError(e)) {
                    roomStatus.setValue(2);
                } else {
                    roomStatus.setValue(7);
                }
            }
        }), roomId, videoId, shareCode));
    }

    private void updateProductCount() {
        // Passes the size as text, for example "3" for three products.
        viewData.panel.refreshProductCount(String.valueOf(products.size()));
    }

    //region share
    public View.OnClickListener shareClick = v -> {
        // Sharing needs room info, since shareRoom reads all its share fields from it.
        if (roomInfo != null) {
            shareRoom();
        }
    };

    private void shareRoom() {
        // The share description is used as title, content and chat content, with a single-space
        // url and the fixed ad type, code and source strings shown.
        String shareDesc = roomInfo.share_desc;
        Share share = new Share();
        share.setUrl(" ");
        share.setTitle(shareDesc);
        share.setWxa_url(roomInfo.share_wxa);
        share.setAdType("L");
        share.setWechat_content(shareDesc);
        share.setWxa_img(roomInfo.share_wxa_pic);
        share.setContent(shareDesc);
        share.setCode("QPP");
        share.setShareFrom("SHARE_FROM_LIVE");
        // The extra data is JSON of the room id, video id, raw view count and user id.
        share.setExtraData(JsonUtil.toJson(new ShareExtraData(roomId, videoId, viewData.panel.viewNumRaw, MyApplication.getCurrentUser().user_id)));
        share.setNeedDescription(false);
        getActivity().startActivity(ShareStyle1Activity.companion.createIntent(getActivity(), JsonUtil.toJson(share), roomInfo.share_qrcode, "", videoId, roomInfo.share_sc));
        // The room_share message is posted as soon as the share screen is opened.
        EventBus.getDefault().post(WebSocketSendMessageEB.createWebSocketMessageEB("websocket_live", "room_share", new BaseLive(roomId), "", buildUser()));
    }
    //endregion

    public View.OnClickListener onExitClick = v -> {
        // Only stops and finishes; room_out is posted later by onDestroy.
        player.stop();
        getActivity().finish();
    };

    public View.OnClickListener onClaimClick = v -> claimCoupon();

    private void claimCoupon() {
        // Does nothing unless a coupon pop-up is showing.
        Coupon.CouponBean value = coupon.getValue();
        if (value != null) {
            addSubscription(ApiClient.getInstance().validateInput(new ApiRequest2<Boolean>(getActivity(), new ApiSubscriber<Boolean>(getActivity()) {
                @Override
                public void onNext(Boolean success) {
                    ToastUtil.show(LiveViewModel.this.getActivity(), "领取成功，可前往我的优惠券查看");
                    // Clearing the coupon hides the pop-up; the six-second timer may still fire
                    // and clear it again.
                    coupon.setValue(null);
                }
            }) {
                @Override
                public void onError(Throwable e) {
                    // Network errors get the subscriber's default handling; any other error shows
                    // a message through getMessage and is reported to Bugly.
                    if (AppHelper.isNetworkError(e)) {
                        super.onError(e);
                    } else {
                        LiveViewModel.this.getMessage().setValue("很抱歉，您来晚了");
                        CrashReport.postCatchedException(e);
                    }
                }
            }, value.coupon_id, shareCode));
        }
    }

    private void showNotice() {
        // An empty broadcast shows nothing and leaves noticePending as it was. A shown notice is
        // hidden after thirty seconds, and hideNotice queues the next in five minutes, so one
        // broadcast repeats every five and a half minutes.
        if (CheckUtil.isNotEmpty(viewData.panel.broadcast)) {
            noticeVisible.setValue(true);
            noticePending = false;
            liveHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTICE, 30 * 1000);
        }
    }


    /**
     * Message codes 0 to 11 for LiveHandler; each is used as Message.what and must stay distinct.
     */
    public static int MSG_REFRESH_ROOM = 0;
    public static int MSG_FIRST_NOTICE = 1;
    public static int MSG_HIDE_NOTICE = 2;
    public static int MSG_NEXT_NOTICE = 3;
    public static int MSG_HIDE_ROOM_IN = 4;
    public static int MSG_HIDE_BUY = 5;
    public static int MSG_CLEAR_PRODUCT = 6;
    public static int MSG_SEND_LIKES = 7;
    public static int MSG_CLEAR_COUPON = 8;
    public static int MSG_CLEAR_SERVICE = 9;
    public static int MSG_CLEAR_RED_PACKET = 10;
    public static int MSG_CLEAR_MEDAL = 11;

    /**
     * Static, holding the model through a SoftReference, so queued messages do not keep it
     * strongly reachable; messages that arrive after it is collected are dropped.
     */
    public static class LiveHandler extends Handler {

        private SoftReference<LiveViewModel> modelRef;

        public LiveHandler(LiveViewModel model) {
            this.modelRef = new SoftReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveViewModel model = modelRef.get();
            if (model == null) {
                return;
            }
            if (MSG_REFRESH_ROOM == msg.what) {
                // Reschedules itself before reloading, so the auth is polled every five seconds
                // until applyVideoStatus or startPlay removes the message.
                sendEmptyMessageDelayed(MSG_REFRESH_ROOM, 5000);
                model.loadAuth(false);
            } else if (MSG_FIRST_NOTICE == msg.what) {
                model.showNotice();
            } else if (MSG_HIDE_NOTICE == msg.what) {
                model.hideNotice();
            } else if (MSG_NEXT_NOTICE == msg.what) {
                model.showNotice();
            } else if (MSG_HIDE_ROOM_IN == msg.what) {
                model.hideRoomInTip();
            } else if (MSG_HIDE_BUY == msg.what) {
                model.hideBuyTip();
            } else if (MSG_CLEAR_PRODUCT == msg.what) {
                model.clearProduct();
            } else if (MSG_SEND_LIKES == msg.what) {
                model.sendLikes();
                // Repeats every two seconds until onDestroy removes all messages.
                sendEmptyMessageDelayed(MSG_SEND_LIKES, 2 * 1000);
            } else if (MSG_CLEAR_COUPON == msg.what) {
                model.clearCoupon();
            } else if (MSG_CLEAR_SERVICE == msg.what) {
                LogUtils.debug("service_message close");
                model.clearServiceMessage();
            } else if (MSG_CLEAR_RED_PACKET == msg.what) {
                LogUtils.debug("red_package close");
                model.clearRedPacket();
            } else if (MSG_CLEAR_MEDAL == msg.what) {
                LogUtils.debug("medal close");
                model.clearMedal();
            }

        }
    }

    private void clearProduct() {
        productLive.setValue(null);
    }

    private void clearCoupon() {
        coupon.setValue(null);
    }

    private void clearServiceMessage() {
        serviceMessage.setValue(null);
    }

    private void clearRedPacket() {
        redPacketLive.setValue(null);
    }

    private void clearMedal() {
        medalLive.setValue(null);
    }

    public void uploadNickname() {
        // Sends the panel nickname as "name"; on success it is saved into the stored user and
        // followed becomes true.
        Map<String, String> map = new HashMap<>();
        map.put("name", viewData.panel.nickname);
        addSubscription(ApiClient.getInstance().submitMap(new ApiRequest<Result>(new ApiSubscriber<Result>(getActivity()) {
            @Override
            public void onNext(Result result) {
                User user = MyApplication.getCurrentUser();
                user.setName(viewData.panel.nickname);
                MyApplication.saveUser(user);
                followed.setValue(true);
            }

            @Override
            public void onError(Throwable e) {
                // Only the subscriber's default error handling runs; the user and followed are
                // left unchanged.
                super.onError(e);
            }
        }), map, shareCode));
    }

    /**
     * Texts and action of a full-screen room status view.
     */
    /**
     * A status shown over the room (the status layouts bind it): a title, an action with its text,
     * whether the action retries (retryable) and whether the status can be left (closable).
     */
    public class StatusPanel {
        /**
         * An empty actionText with a null action, as in notStartedPage, gives a panel with only a
         * title.
         */
        public String title;
        public String actionText;
        public boolean retryable;
        public boolean closable;
        public View.OnClickListener action;

        public StatusPanel(String title, String actionText, boolean retryable, boolean closable, View.OnClickListener action) {
            this.title = title;
            this.actionText = actionText;
            this.retryable = retryable;
            this.closable = closable;
            this.action = action;
        }
    }

    /**
     * Screen-wide bindable flags, with the panel's own bindable data in the panel field.
     */
    public class LiveViewModelData extends BaseObservable {
        /***           base data        ***/
        @Bindable
        public boolean visible = true;

        @Bindable
        public boolean muted = false;

        public boolean isMuted() {
            return muted;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
            notifyPropertyChanged(23);
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
            notifyPropertyChanged(31);
        }

        /***  panel info *****/
        public LivePanelData panel = new LivePanelData();
    }

    /**
     * landscape is "1" only when set from the player's track info; the portrait size set by
     * applyRoomInfo has zero width and height.
     */
    public static class VideoSize {
        public int width;
        public int height;
        public String landscape;

        public boolean isLandscape() {
            // Any value other than "1", null included, counts as portrait.
            return "1".equals(landscape);
        }

        public boolean isValid() {
            // Both sides must be positive, so a track that reports a zero dimension is not valid.
            return width > 0 && height > 0;
        }
    }


    public static class ShareExtraData {

        /**
         * Serialized to JSON by shareRoom; the view count is the raw string, not the formatted
         * one.
         */
        public ShareExtraData(String room, String video, String viewNum, String user) {
            roomId = room;
            videoId = video;
            this.viewNum = viewNum;
            userId = user;
        }

        public String videoId;
        public String roomId;
        public String viewNum;
        public String userId;
    }

    public class LivePanelData extends BaseObservable {
        /***           base data        ***/
        @Bindable
        public boolean landscape;

        @Bindable
        public String notice;

        @Bindable
        public String anchorFace;

        /**
         * Holds the formatted like total, set by addLike, onReceiveNum and applyRoomInfo.
         */
        @Bindable
        public String viewNum;

        /**
         * Unformatted view count as a string, "0" until room info or a count notice arrives.
         */
        public String viewNumRaw = "0";

        /**
         * Holds the formatted view count, set by onReceiveNum and applyRoomInfo.
         */
        @Bindable
        public String likeCount = "0";

        /**
         * The last recommended product, set by onReceiveProdRec and used by onProductClick.
         */
        @Bindable
        public BaseProduct.Product product;

        @Bindable
        public String showId;

        @Bindable
        public String tip;

        @Bindable
        public String anchorName;

        @Bindable
        public String nickname;

        @Bindable
        public boolean roomInVisible;

        @Bindable
        public boolean buyVisible;

        @Bindable
        public boolean panelOpen = false;

        @Bindable
        public int status = 0;

        @Bindable
        public boolean entered;

        /**
         * Not bindable; showNotice and the notice timers read it.
         */
        public String broadcast;

        /**
         * Drawable used while the anchor face is empty or loading.
         */
        public int placeholderRes = R.drawable.img_live_head_default;

        /**
         * Observable on its own, so the report click can clear it without a property id.
         */
        public ObservableBoolean paused = new ObservableBoolean();

        public boolean isLandscape() {
            return landscape;
        }

        public boolean isEntered() {
            return entered;
        }

        public String getNotice() {
            return notice;
        }

        public String getAnchorFace() {
            return anchorFace;
        }

        public String getViewNum() {
            return viewNum;
        }

        public String getShowId() {
            return showId;
        }

        public String getTip() {
            return tip;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isRoomInVisible() {
            return roomInVisible;
        }

        public boolean isPanelOpen() {
            return panelOpen;
        }

        public int getStatus() {
            return status;
        }

        public String getAnchorName() {
            return anchorName;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public BaseProduct.Product getProduct() {
            return product;
        }

        public boolean isBuyVisible() {
            return buyVisible;
        }

        public void setLandscape(boolean landscape) {
            this.landscape = landscape;
            notifyPropertyChanged(1);
        }

        public void setNotice(String notice) {
            this.notice = notice;
            notifyPropertyChanged(2);
        }

        public void setAnchorFace(String anchorFace) {
            this.anchorFace = anchorFace;
            notifyPropertyChanged(4);
        }

        public void setViewNum(String num) {
            this.viewNum = num;
            notifyPropertyChanged(24);
        }

        public void setShowId(String id) {
            this.showId = id;
            notifyPropertyChanged(26);
        }

        public void setTip(String tip) {
            this.tip = tip;
            notifyPropertyChanged(27);
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
            notifyPropertyChanged(28);
        }

        public void setRoomInVisible(boolean roomInVisible) {
            this.roomInVisible = roomInVisible;
            notifyPropertyChanged(58);
        }

        public void setPanelOpen(boolean panelOpen) {
            this.panelOpen = panelOpen;
            notifyPropertyChanged(34);
        }

        public void setStatus(int status) {
            this.status = status;
            notifyPropertyChanged(36);
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
            notifyPropertyChanged(48);
        }

        public void setProduct(BaseProduct.Product product) {
            this.product = product;
            notifyPropertyChanged(49);
        }

        public void refreshProductCount(String productCount) {
            notifyPropertyChanged(52);
        }

        public void setAnchorName(String anchorName) {
            this.anchorName = anchorName;
            notifyPropertyChanged(37);
        }

        public void setBuyVisible(boolean buyVisible) {
            this.buyVisible = buyVisible;
            notifyPropertyChanged(33);
        }

        /** The room cover picture shows while nothing plays. */
        public boolean coverVisible;

        /** The waiting (not yet started) status shows inside the panel. */
        public boolean waitingVisible;

        /** dp of a notch status bar beyond 16 dp; the panel's top views move down by it. */
        public int statusBarOffset;

        public boolean isCoverVisible() {
            return coverVisible;
        }

        public void setCoverVisible(boolean coverVisible) {
            this.coverVisible = coverVisible;
            notifyPropertyChanged(1);
        }

        public boolean isStatusVisible() {
            // Returns the waiting flag.
            return waitingVisible;
        }

        public void setWaitingVisible(boolean waitingVisible) {
            this.waitingVisible = waitingVisible;
            notifyPropertyChanged(58);
        }

        /** The anchor-left note shows through the entered flag of the panel. */
        public void setAnchorLeaveVisible(boolean visible) {
            this.entered = visible;
            notifyPropertyChanged(32);
        }

        public void setStatusBarOffset(int statusBarOffset) {
            this.statusBarOffset = statusBarOffset;
            notifyPropertyChanged(36);
        }

        public int getTopMargin() {
            // Both this and getStatusLayoutHeight return the same dp offset.
            return statusBarOffset;
        }

        public int getStatusLayoutHeight() {
            return statusBarOffset;
        }

        public boolean isBottomVisible() {
            // Follows buyVisible.
            return buyVisible;
        }

        public String getCFace() {
            // Returns the anchor face url.
            return anchorFace;
        }
    }

    /***************************************video area********************************/

    private void applyVideoStatus(boolean cached) {
        // With cached true the status comes from the room info of loadRoomInfo; with false, from
        // the auth response of loadAuth.
        String videoStatus;
        if (cached) {
            videoStatus = roomInfo.video_status;
        } else {
            videoStatus = authUrl.video_status;
        }

        // Room info "V" sets 3 and starts the five-second auth poll; an auth "V" only sets 3 and
        // leaves the running poll. Auth "I" or "E" stop the poll, while "O" starts playback. A
        // status that matches none of the four changes nothing.
        if ("I".equals(videoStatus)) {
            if (!cached) {
                liveHandler.removeMessages(MSG_REFRESH_ROOM);
            }
            roomStatus.setValue(5);
        } else if ("V".equals(videoStatus)) {
            if (cached) {
                liveHandler.removeMessages(MSG_REFRESH_ROOM);
                liveHandler.sendEmptyMessageDelayed(MSG_REFRESH_ROOM, 5000);
            }
            roomStatus.setValue(3);
        } else if ("E".equals(videoStatus)) {
            if (!cached) {
                liveHandler.removeMessages(MSG_REFRESH_ROOM);
            }
            roomStatus.setValue(6);
        } else if ("O".equals(videoStatus)) {
            if (cached) {
                startPlay(roomInfo.live_url);
            } else {
                startPlay(authUrl.live_url);
            }
        }
    }

    public void pausePlayer() {
        // Needs initView to have created the player.
        player.pause();
    }

    private void startPlay(VideoLiveUrl url) {
        LogUtils.debug("startPlay:" + (url == null ? "" : url.getLiveUrl()));
        // Does nothing once status is 4 or when the url is empty, so repeated "O" responses do not
        // reopen the stream; the poll is removed before opening and the status set only after
        // start.
        if (4 != roomStatus.getValue()) {
            if (url != null && CheckUtil.isNotEmpty(url.getLiveUrl())) {
                liveHandler.removeMessages(MSG_REFRESH_ROOM);
                player.open(url.getLiveUrl());
                player.start();
                roomStatus.setValue(4);
            }
        }
    }

    /***************************************socket area********************************/

    private void connectSocket(String url) {
        // The first non-empty url wins; later calls do nothing until the flag is reset.
        if (!socketConnected && CheckUtil.isNotEmpty(url)) {
            socketConnected = true;
            EventBus.getDefault().post(new WebSocketOpenEB(true, "websocket_live", url));
        }
    }

    /** Current like count, compared with the counts pushed by the server */
    public int likeCount = 0;

    /** Likes not yet sent to the server */
    public int likesBuffer = 0;

    /** Original index of the product being explained, -1 if none */
    public int explainIndex = -1;

    /**
     * Add product, with deduplication logic
     */
    private void addProducts(List<BaseProduct.Product> list) {
        // Incoming items whose sku matches a listed product are merged into it and removed from
        // the caller's list; the rest are appended. [A,B] with [B',C] updates B and gives [A,B,C].
        // The change event is posted for every non-empty input.
        if (CheckUtil.isNotEmptyList(list)) {
            for (Iterator<BaseProduct.Product> iterator = list.iterator(); iterator.hasNext(); ) {
                BaseProduct.Product item = iterator.next();
                for (int j = 0; j < products.size(); j++) {
                    BaseProduct.Product product = products.get(j);
                    if (item != null && CheckUtil.isNotEmpty(item.sku_id) && item.sku_id.equals(product.sku_id)) {
                        product.updateProdWhenImport(item);
                        iterator.remove();
                        break;
                    }
                }
            }
            if (CheckUtil.isNotEmptyList(list)) {
                products.addAll(list);
            }
            EventBus.getDefault().post(new OnLiveProdChangeEB(true));
        }
    }

    private void addMedal(VideoLiveRoomInfo.Medal medal) {
        // A null medal or one with an empty id never matches and is always appended.
        boolean exsit = false;
        for (int i = 0; i < medals.size(); i++) {
            VideoLiveRoomInfo.Medal local = medals.get(i);
            if (medal != null && CheckUtil.isNotEmpty(medal.medal_id) && medal.medal_id.equals(local.medal_id)) {
                exsit = true;
                break;
            }
        }
        if (!exsit) {
            medals.add(medal);
        }
    }

    /**
     * Hide purchase
     */
    public void hideBuyTip() {
        // Called by MSG_HIDE_BUY two seconds after a buy notice.
        buyVisible.setValue(false);
    }

    /**
     * Hide audience who entered the live room
     */
    public void hideRoomInTip() {
        // Called by MSG_HIDE_ROOM_IN two seconds after an entry notice.
        roomInVisible.setValue(false);
    }

}
