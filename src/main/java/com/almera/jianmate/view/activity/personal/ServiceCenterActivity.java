/*
 * Runs a customer-service chat screen that talks either to a shop or push conversation, or to the
 * general service center. The static isShop flag and a positive pushId choose the endpoints at
 * every call. handleIntent reads the conversation keys from the intent, and initView binds the
 * widgets and header. initView must run before initData, because initData uses the views it binds,
 * then wires the input handlers and starts loadChat. loadChat merges newer server messages into
 * the shared messages list, places the product card and FAQ entry relative to sentCount, and then
 * refreshes the adapter and header. Sends post to the server and then reload through loadChat
 * rather than appending locally, and pulling down pages in older history through loadMessages
 * using lastMessageId.
 */
package com.almera.jianmate.view.activity.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.enums.MessageEnum;
import com.almera.jianmate.model.eventbus.RefreshMyNeedEB;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.model.response.user.Chat;
import com.almera.jianmate.model.response.user.ImageItem;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.Base64Util;
import com.almera.jianmate.util.BitmapUtils;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.FileChooser;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.MapActivity;
import com.almera.jianmate.view.activity.MarketNavigatorActivity;
import com.almera.jianmate.view.adapter.ServiceChatAdapter;
import com.almera.jianmate.view.component.dialog.WechatFragment;
import com.almera.jianmate.view.component.dialog2.MenuTitleBar;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds one conversation's state in fields that the asynchronous ApiSubscriber callbacks read and
 * change on later responses.
 */
public class ServiceCenterActivity extends BaseActivity {
    /**
     * Static, so one value is shared by every instance and is written by the three build*Intent
     * factories as well as by handleIntent and onResume; true selects the shop endpoints and the
     * shop header.
     */
    private static boolean isShop = false;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private ServiceChatAdapter adapter;
    private EditText inputEdit;
    private ImageView sendButton;
    private TextView topMessageText;
    private String shopId;
    private String shopName;
    private String userId;
    private String pushId;
    /**
     * The most recent chat-load request and its subscriber; each loadChat or loadMessages call
     * replaces both.
     */
    private ApiRequest<Chat> request;
    private ApiCallback<Chat> callback;

    // 图片类型(相册或照片)
    private String pickType;

    private ImageView phoneButton;
    private ImageView wechatButton;
    private TextView mallNameText;
    private ImageView navButton;

    private ImageView albumButton;
    private ImageView pictureButton;

    /**
     * Filled from each loadChat response; a non-null array shows the phone button, and each number
     * becomes one row of the call dialog.
     */
    private String[] servicePhones;
    /**
     * Complaint hotline from the server; when non-empty it is offered as the last row of the call
     * dialog.
     */
    private String hotline;

    /**
     * The list handed to the adapter in display order: loadChat appends newer messages at the end,
     * loadMessages puts older pages at the front, and goodMsg and faqMsg are inserted into it.
     */
    private List<Chat.Msg> messages = new ArrayList<>();
    //控制刷新历史记录
    private int lastMessageId = 0;
    private View menuView;
    /**
     * The product card and FAQ entry are single reused objects, so a later remove call can take
     * out the earlier insertion before it is placed again.
     */
    private Chat.Msg goodMsg = new Chat.Msg();
    private Chat.Msg faqMsg = new Chat.Msg();
    private Chat.Product product;
    private List<Chat.FAQ> faqs;
    /**
     * Count of successful sends on this screen; the card and FAQ are inserted this many entries
     * back from the end. For example, with 10 messages and sentCount 2, the FAQ goes to index 8.
     */
    private int sentCount = 0;
    //状态提交成功后置位，FAQ 插入位置按两倍发送数回退
    private boolean isAnswerPending;
    /**
     * A non-empty value other than "0" hides the nav, phone and WeChat buttons in bindChatHeader;
     * it is also passed to the shop chat endpoints.
     */
    private String adminId;
    /**
     * Passed unchanged to every API call and to the adapter.
     */
    private String extraSc;
    /**
     * Filled by loadShopFront; the nav button reads it only when chat.nav_shop_front is 1.
     */
    private ArrayList<MarketFrontShop.MarketFrontShopBean> frontShops;
    /**
     * Latest loadChat response; it stays null until the first response, so the first
     * bindChatHeader run from initView hides the WeChat, phone and nav buttons.
     */
    private Chat chat;

    /**
     * Places the FAQ entry only when the server sent FAQs, timestamped like the current last
     * message and set back from the end by sentCount, or by twice that after a status send.
     */
    private void insertFaqMessage() {
        if (faqs != null && faqs.size() > 0) {
            faqMsg.message_type = MessageEnum.FAQ.getType();
            faqMsg.faqs = faqs;
            // The FAQ entry takes the time of the last message, when there is one.
            if (!messages.isEmpty()) {
                faqMsg.add_time = messages.get(messages.size() - 1).add_time;
            }
            int position;
            // The flag is cleared here, so only the first FAQ placement after sendStatus uses the
            // doubled offset.
            if (isAnswerPending) {
                isAnswerPending = false;
                position = messages.size() - 2 * sentCount;
            } else {
                position = messages.size() - sentCount;
            }
            // The offset can exceed the list size; with 3 messages, sentCount 2 and a pending
            // answer, 3 - 4 = -1 is clamped to index 0.
            messages.add(position >= 0 ? position : 0, faqMsg);
        }
    }

    /**
     * Kept in the saved instance state, so onActivityResult can rebuild the photo path even if the
     * activity was recreated while the camera app was open.
     */
    public String cameraFileName;
    /**
     * App-specific pictures directory ending in a separator, so it can be joined directly with
     * cameraFileName.
     */
    private String picturesDir;
    /**
     * Last decoded image; it is recycled once its upload succeeds.
     */
    private Bitmap bitmap;
    private String tempImagePath;

    /**
     * Removes any earlier product card first, so repeated loadChat calls do not stack cards.
     * Outside shop mode, or without a product from the detail extra, this only removes the card.
     */
    private void insertGoodMessage() {
        messages.remove(goodMsg);
        if (isShop && product != null) {
            goodMsg.message_type = MessageEnum.GOOD.getType();
            goodMsg.isSendGood = true;
            if (!messages.isEmpty()) {
                goodMsg.add_time = messages.get(messages.size() - 1).add_time;
            }
            goodMsg.product = product;
            // Same back-off from the end as the FAQ, without the doubled case; for example, 6
            // messages and sentCount 1 give index 5.
            int position = messages.size() - sentCount;
            messages.add(position >= 0 ? position : 0, goodMsg);
        }
    }

    /**
     * Pushes the whole list to the adapter and scrolls to the last row.
     */
    private void refreshList() {
        adapter.setMessages(messages);
        listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * Requires both the camera system feature and at least one camera reported by the Camera API.
     */
    private boolean hasCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) && Camera.getNumberOfCameras() > 0;
    }

    /**
     * Empty, so this screen does nothing on the base class's reload hook.
     */
    @Override
    protected void reload() {
    }

    /**
     * 申请拨打电话权限
     */
    private void requestCallPermission() {
        // Request code 1 is matched in onRequestPermissionsResult, which opens the same call
        // dialog once the permission is granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            showCallDialog();
        }
    }

    private void requestStoragePermissions() {
        // The checks are for external-storage write and camera. Both
        // must be granted for either the album or the camera, and request code 2 is matched in
        // onRequestPermissionsResult.
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (storagePermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED) {
            openPicker();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
        }
    }

    /**
     * 加载店铺门前信息
     */

    private void loadShopFront() {
        // Leaves any earlier frontShops in place when the response is null or its front list is
        // empty.
        ApiSubscriber<MarketFrontShop> subscriber = new ApiSubscriber<MarketFrontShop>(this) {
            @Override
            public void onNext(MarketFrontShop result) {
                if (result != null && result.front.size() > 0) {
                    // The cast requires result.front to be an ArrayList at runtime.
                    frontShops = (ArrayList<MarketFrontShop.MarketFrontShopBean>) result.front;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<MarketFrontShop> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getMarketFrontShop(request, shopId, extraSc);
        addSubscription(request);
    }

    /**
     * Sets the header title and button visibility from chat, servicePhones and adminId. It runs
     * from refreshBottomBar: first from initView, while chat is still null and the title is the
     * intent's shop name, then again after each loadChat.
     */
    protected void bindChatHeader(String shopname, RelativeLayout actionBar) {
        ImageView backView = (ImageView) actionBar.findViewById(R.id.chat_back_button);
        navButton = (ImageView) actionBar.findViewById(R.id.chat_mall_nav);
        phoneButton = (ImageView) actionBar.findViewById(R.id.chat_mall_phone);
        wechatButton = (ImageView) actionBar.findViewById(R.id.chat_mall_wechat);
        mallNameText = (TextView) actionBar.findViewById(R.id.mall_name_text);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition override is applied right after finish so the screen leaves with
                // the bottom-exit animation instead of the default one.
                ServiceCenterActivity.this.finish();
                ServiceCenterActivity.this.overridePendingTransition(R.anim.anim_activity_stay,
                        R.anim.anim_activity_bottom_exit);
            }
        });

        // When the server gives a mall name, the helper combines it with the shop name; otherwise
        // only the shop name is shown.
        if (chat != null && CheckUtil.isNotEmpty(chat.mall_name)) {
            AppHelper.setTitleWithTag(mallNameText, chat.mall_name, shopname);
        } else {
            mallNameText.setText(shopname);
        }
        // Only the WeChat code is checked here, while loadChat also requires a QR code before
        // showing the button.
        if (chat != null && chat.wechat != null && CheckUtil.isNotEmpty(chat.wechat.code)) {
            wechatButton.setVisibility(View.VISIBLE);
        } else {
            wechatButton.setVisibility(View.GONE);
        }
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WechatFragment.newInstance(chat).show(getSupportFragmentManager(), "WechatFragment");
            }
        });


        if (chat != null && servicePhones != null) {
            phoneButton.setVisibility(View.VISIBLE);
        } else {
            phoneButton.setVisibility(View.GONE);
        }
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCallPermission();
            }
        });

        if (chat != null && (!CheckUtil.isEmpty(chat.nav_mall_lat))) {
            navButton.setVisibility(View.VISIBLE);
        } else {
            navButton.setVisibility(View.GONE);
        }
        // Runs after the three visibility checks, so an admin conversation always ends with all
        // three buttons hidden.
        if (CheckUtil.isNotEmpty(adminId) && !"0".equals(adminId)) {
            navButton.setVisibility(View.GONE);
            phoneButton.setVisibility(View.GONE);
            wechatButton.setVisibility(View.GONE);
        }
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than 1 opens the plain navigator with the mall coordinates. A
                // value of 1 needs loadShopFront to have returned shops, and it passes the first
                // shop's logo and the whole list to the map; otherwise it shows a toast.
                if (chat.nav_shop_front != 1) {
                    startActivity(MarketNavigatorActivity.getStartIntent(activity, chat.nav_mall_lat, chat.nav_mall_lng, chat.nav_mall_name, chat.nav_mall_address));
                } else {
                    if (frontShops != null && frontShops.size() > 0) {
                        startActivity(MapActivity.buildShopMapIntentSimple(activity, chat.nav_mall_lat, chat.nav_mall_lng, chat.nav_mall_name, chat.nav_mall_address, frontShops.get(0).logo, frontShops, extraSc));
                    } else {
                        ToastUtil.show("该店铺暂不支持地址导航");
                    }
                }
            }
        });
    }

    /**
     * Wires the input, menu, refresh and image-picking handlers, then starts the chat load,
     * creates the adapter and starts the front-shop load.
     */
    @Override
    protected void initData() {
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the input while the attachment menu is open closes the menu; returning
                // false lets the EditText still take focus and handle the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN && menuView.getVisibility() == View.VISIBLE) {
                    menuView.setVisibility(View.GONE);
                    AppHelper.hideKeyboardFromActivity(ServiceCenterActivity.this);
                }
                return false;
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button toggles between the attachment menu and the keyboard; text is sent
                // only from the keyboard's action in the editor listener below.
                if (menuView.getVisibility() == View.GONE) {
                    menuView.setVisibility(View.VISIBLE);
                    AppHelper.hideKeyboardFromView(ServiceCenterActivity.this, v);
                } else {
                    menuView.setVisibility(View.GONE);
                    AppHelper.toggleKeyboard(ServiceCenterActivity.this);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // lastMessageId stays 0 until a load returns messages, so with no history cursor
                // the pull only stops the spinner.
                if (lastMessageId != 0) {
                    loadMessages();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        // loadChat starts before the adapter exists, and its onNext calls refreshList, which needs
        // the adapter created on the next line.
        loadChat();
        adapter = new ServiceChatAdapter(this, extraSc);
        listView.setAdapter(adapter);

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_NULL triggers a send; returning false leaves the default editor
                // handling in place.
                if (actionId == EditorInfo.IME_NULL) {
                    //点击软键盘发送按钮
                    if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                        // The trim only decides emptiness; the untrimmed text is what gets sent.
                        sendMessage(inputEdit.getText().toString(), "", "");
                    } else {
                        ToastUtil.show("请输入内容");
                    }
                }
                return false;
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从相册选择
                pickType = "album";
                requestStoragePermissions();

            }
        });
        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                pickType = "picture";
                requestStoragePermissions();
            }
        });
        loadShopFront();
        // The path gets a trailing separator so that takePicture and onActivityResult can append
        // the file name directly.
        picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
        // Posts a RefreshMyNeedEB(true) event on the default EventBus each time the screen
        // initialises.
        EventBus.getDefault().post(new RefreshMyNeedEB(true));
    }

    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        listView = (ListView) findViewById(R.id.list);
        inputEdit = (EditText) findViewById(R.id.input_edit);
        sendButton = (ImageView) findViewById(R.id.send_button);
        topMessageText = (TextView) findViewById(R.id.top_message_text);
        albumButton = (ImageView) findViewById(R.id.chat_pick_image);
        pictureButton = (ImageView) findViewById(R.id.chat_camera);
        menuView = findViewById(R.id.menu_view);

        refreshBottomBar();
    }

    /**
     * Shop mode, or a pushId above 0, shows the chat header and binds it. Otherwise the add panel
     * and a service-center title bar with a phone icon are shown. It runs again after every
     * loadChat, so header buttons follow the newest response.
     */
    private void refreshBottomBar() {
        FrameLayout addPanel = (FrameLayout) findViewById(R.id.nochat_chat_linearLayout);
        RelativeLayout ll_chatheader = (RelativeLayout) findViewById(R.id.ll_chatheader);
        if (isShop) {
            ll_chatheader.setVisibility(View.VISIBLE);
            addPanel.setVisibility(View.GONE);
            bindChatHeader(shopName, ll_chatheader);
        } else {
            if (JsonUtil.toInt(pushId) > 0) {
                ll_chatheader.setVisibility(View.VISIBLE);
                addPanel.setVisibility(View.GONE);
                bindChatHeader(shopName, ll_chatheader);
            } else {
                ll_chatheader.setVisibility(View.GONE);
                addPanel.setVisibility(View.VISIBLE);
                // The menu icon goes through the same call-permission path as the header phone
                // button.
                getLoadingDialog().setTitleAndMenuIcon("服务中心", R.drawable.ic_tel, new MenuTitleBar.OnMenuClickListener() {
                    @Override
                    public void onMenuClick() {
                        requestCallPermission();
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_center;
    }

    @Override
    protected void handleIntent(Intent intent) {
        isShop = getIntent().getBooleanExtra("sIsShop", false);
        shopId = getIntent().getStringExtra("shop_id");
        shopName = getIntent().getStringExtra("shop_name");
        pushId = getIntent().getStringExtra("push_id");
        adminId = getIntent().getStringExtra("admin_id");
        // userId is used only by the service-center history and send endpoints.
        userId = AppConstants.peekPage();
        extraSc = getIntent().getStringExtra("extra_sc");
        // The detail extra is set only by buildShopDetailIntent and supplies the product shown by
        // insertGoodMessage.
        product = (Chat.Product) JsonUtil.fromJson(getIntent().getStringExtra("detail"), new TypeToken<Chat.Product>() {
        }.getType());
        // A positive push id replaces shopId, so the shop endpoints are called with the push
        // conversation's id.
        if (CheckUtil.isNotEmpty(pushId) && JsonUtil.toInt(pushId) > 0) {
            shopId = pushId;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isShop is static, so a chat intent built since may have changed it.
        isShop = getIntent().getBooleanExtra("sIsShop", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onRestoreInstanceState below, which reads the same key back.
        outState.putString("camera_file_name", cameraFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraFileName = savedInstanceState.getString("camera_file_name");
    }

    /**
     * Also sets the static isShop to false as a side effect; the screen runs in service-center
     * mode unless pushId parses above 0.
     */
    public static Intent buildIntent(Context context, String pushId, String extraSc) {
        isShop = false;
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, ServiceCenterActivity.class);
        builder.withString("push_id", pushId);
        builder.withString("extra_sc", extraSc);
        builder.withSerializable("sIsShop", isShop);
        return builder.build();
    }

    /**
     * Sets the static isShop to true and passes the admin id, which hides the header buttons when
     * it is not "0".
     */
    public static Intent buildShopIntent(Context context, String shopId, String adminId, String extraSc) {
        isShop = true;
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, ServiceCenterActivity.class);
        builder.withString("shop_id", shopId);
        builder.withString("admin_id", adminId);
        builder.withString("extra_sc", extraSc);
        builder.withSerializable("sIsShop", isShop);
        return builder.build();
    }

    /**
     * Sets the static isShop to true and carries the shop name and product JSON used for the
     * product card.
     */
    public static Intent buildShopDetailIntent(Context context, String shopId, String shopName, String extraSc, String detail) {
        isShop = true;
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, ServiceCenterActivity.class);
        builder.withString("shop_id", shopId);
        builder.withString("shop_name", shopName);
        builder.withString("extra_sc", extraSc);
        builder.withString("detail", detail);
        builder.withSerializable("sIsShop", isShop);
        return builder.build();
    }

    /**
     * Shows the spinner and fetches with the current lastMessageId from the shop or service-center
     * endpoint. On success it saves the phones, hotline, FAQs and chat, merges messages, updates
     * the header and top banner, places the card and FAQ, and redraws.
     */
    private void loadChat() {
        refreshLayout.setRefreshing(true);
        ApiSubscriber<Chat> subscriber = new ApiSubscriber<Chat>(this) {
            @Override
            public void onNext(Chat result) {
                refreshLayout.setRefreshing(false);
                servicePhones = result.service_phone;
                hotline = result.hotline;
                if (result.msg != null && result.msg.size() > 0) {
                    // The cursor is taken from the server list's last element before the list is
                    // reversed into display order.
                    lastMessageId = result.msg.get(result.msg.size() - 1).message_id;
                    Collections.reverse(result.msg);
                }
                ServiceCenterActivity.this.chat = result;
                // faq start
                if (result.faq != null && result.faq.size() > 0) {
                    ServiceCenterActivity.this.faqs = result.faq;
                }
                // An empty list takes the whole batch. Otherwise faqMsg is removed first, so it is
                // not treated as the newest message, and only messages strictly newer than the
                // current last one are appended; with a last time of 1000 and incoming 990, 1005
                // and 1010, two are added and diff is 2.
                if (result.msg != null && result.msg.size() > 0) {
                    if (messages.size() > 0) {
                        messages.remove(faqMsg);
                        long time = messages.get(messages.size() - 1).add_time;
                        int diff = 0;
                        for (Chat.Msg message : result.msg) {
                            if (message.add_time > time) {
                                diff++;
                                messages.add(message);
                            }
                        }
                        //服务中心新增两条消息时，最后一条若为回复则标记为应答
                        if (diff == 2 && !isShop && JsonUtil.toInt(pushId) <= 0) {
                            Chat.Msg toMessage = messages.get(messages.size() - 1);
                            if (toMessage.reply == 1) {
                                toMessage.isAnswer = true;
                            }
                        }
                    } else {
                        messages.addAll(result.msg);
                    }
                }
                // faq end
                if (isShop || JsonUtil.toInt(pushId) > 0) {
                    // Shop and push modes recompute the buttons from the new chat; the
                    // refreshBottomBar call at the end runs bindChatHeader again, which reapplies
                    // the adminId override.
                    if (chat.wechat != null && !CheckUtil.isEmpty(chat.wechat.code) && !CheckUtil.isEmpty(chat.wechat.qrcode)) {
                        wechatButton.setVisibility(View.VISIBLE);
                    } else {
                        wechatButton.setVisibility(View.GONE);
                    }
                    if (servicePhones != null) {
                        phoneButton.setVisibility(View.VISIBLE);
                    } else {
                        phoneButton.setVisibility(View.GONE);
                    }
                    if (CheckUtil.isNotEmpty(chat.nav_mall_lat)) {
                        navButton.setVisibility(View.VISIBLE);
                    } else {
                        navButton.setVisibility(View.GONE);
                    }
                }
                if (CheckUtil.isEmpty(result.top_message)) {
                    topMessageText.setVisibility(View.GONE);
                } else {
                    topMessageText.setVisibility(View.VISIBLE);
                    topMessageText.setText(result.top_message);
                }
                // The server's shop name replaces the intent's, and refreshBottomBar uses it as
                // the header title.
                shopName = result.shop_name;
                // The card is placed before the FAQ, so the FAQ position is counted on a list that
                // already holds the card, and both must be in place before refreshList hands the
                // list to the adapter.
                insertGoodMessage();
                insertFaqMessage();
                refreshList();
                // 重置bottom bar
                refreshBottomBar();
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
                super.onError(e);
            }
        };
        callback = subscriber;
        request = new ApiRequest<>(subscriber);
        if (isShop || JsonUtil.toInt(pushId) > 0) {
            ApiClient.getInstance().getChatMessages(request, shopId, lastMessageId, adminId, extraSc);
        } else {
            ApiClient.getInstance().getChatHistory(request, lastMessageId, userId, extraSc);
        }
        addSubscription(request);
    }


    /**
     * Loads the next older page using lastMessageId as the cursor and puts it in front of the
     * current list; an empty page only stops the spinner.
     */
    private void loadMessages() {
        ApiSubscriber<Chat> subscriber = new ApiSubscriber<Chat>(this) {
            @Override
            public void onNext(Chat result) {
                refreshLayout.setRefreshing(false);
                if (result.msg != null && result.msg.size() > 0) {
                    lastMessageId = result.msg.get(result.msg.size() - 1).message_id;
                    Collections.reverse(result.msg);
                    messages.addAll(0, result.msg);
                    adapter.setMessages(messages);
                    // Selecting the last row of the inserted batch keeps the previously first
                    // message just below it; for example, 20 older messages select index 19.
                    listView.setSelection(result.msg.size() - 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
                super.onError(e);
            }
        };
        callback = subscriber;
        request = new ApiRequest<>(subscriber);
        if (isShop || JsonUtil.toInt(pushId) > 0) {
            ApiClient.getInstance().getChatMessages(request, shopId, lastMessageId, adminId, extraSc);
        } else {
            ApiClient.getInstance().getChatHistory(request, lastMessageId, userId, extraSc);
        }
        addSubscription(request);
    }

    private void pickAlbum() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        startActivityForResult(intent, 0);
    }

    /**
     * Names the photo with the current milliseconds and asks the camera to write it into
     * picturesDir, under request code 1. From Android N on, a file Uri cannot be passed to another
     * app, so a MediaStore row holding the file path supplies a content Uri instead. Any exception
     * is printed and no camera is started.
     */
    private void takePicture() {
        if (hasCamera()) {
            try {
                cameraFileName = System.currentTimeMillis() + "image_camera" + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picturesDir, cameraFileName)));
                    startActivityForResult(intent, 1);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, new File(picturesDir, cameraFileName).getAbsolutePath());
                    Uri uri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show("相机不可用");
        }
    }

    /**
     * Uploads the Base64 JPEG, and on a non-null result sends an image message with the returned
     * path and thumbnail and empty text, then recycles the bitmap.
     */
    private void uploadImage(String base64) {
        ApiSubscriber<ImageItem> subscriber = new ApiSubscriber<ImageItem>(this) {
            @Override
            public void onNext(ImageItem result) {
                if (result != null) {
                    FileChooser.deleteFile(tempImagePath);
                    sendMessage("", result.path, result.thumbnail);
                    BitmapUtils.recycleBitmap(bitmap);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<ImageItem> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getImageItem(request, base64, extraSc);
        addSubscription(request);
    }

    /**
     * Builds two index-aligned lists, dial numbers and labels, so the tapped row index picks the
     * matching number. For example, two service phones plus a hotline give three rows, and row 2
     * dials the hotline. With no phones and no hotline, only the cancel button is shown.
     */
    private void showCallDialog() {
        final List<String> servicePhoneList = new ArrayList<>();
        final List<String> servicePhoneTextList = new ArrayList<>();
        if (servicePhones != null && servicePhones.length > 0) {
            for (String servicePhone : servicePhones) {
                servicePhoneList.add(servicePhone);
                if (isShop) {
                    servicePhoneTextList.add("联系店铺:  " + servicePhone);
                } else {
                    servicePhoneTextList.add("联系商场:  " + servicePhone);
                }
            }
        }
        if (CheckUtil.isNotEmpty(hotline)) {
            servicePhoneList.add(hotline);
            servicePhoneTextList.add("投诉热线:  " + hotline);
        }
        final String[] servicePhoneArray = servicePhoneList.toArray(new String[]{});
        final String[] servicePhoneTextArray = servicePhoneTextList.toArray(new String[]{});
        new AlertDialog.Builder(activity).setItems(servicePhoneTextArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CheckUtil.callPhone(ServiceCenterActivity.this, servicePhoneArray[which]);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Appends the FAQ entry at the very end and redraws. It reads the last message's time without
     * checking for an empty list, so messages must hold at least one entry.
     */
    public void appendFaqMessage() {
        if (faqs != null && faqs.size() > 0) {
            faqMsg.message_type = MessageEnum.FAQ.getType();
            faqMsg.faqs = faqs;
            faqMsg.add_time = messages.get(messages.size() - 1).add_time;
            int position = messages.size();
            messages.add(position >= 0 ? position : 0, faqMsg);
            refreshList();
        }
    }

    /**
     * Resets the cursor to 0 before posting, so the reload after success starts from the latest
     * page. On status 200 it clears the input, counts the send, reloads through loadChat instead
     * of appending locally, and deletes any temp image; other statuses change nothing.
     */
    public void sendMessage(String message, String image, String image_small) {
        lastMessageId = 0;
        ApiSubscriber<Result> subscriber = new ApiSubscriber<Result>(this) {
            @Override
            public void onNext(Result result) {
                if (result.status == 200) {
                    //不手动append消息，直接刷新
                    inputEdit.setText("");
                    sentCount += 1;
                    loadChat();
                    FileChooser.deleteFile(tempImagePath);
                    tempImagePath = null;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Result> request = new ApiRequest<>(subscriber);
        if (isShop || JsonUtil.toInt(pushId) > 0) {
            ApiClient.getInstance().submitDetails(request, shopId, message, image, image_small, adminId, extraSc);
        } else {
            ApiClient.getInstance().updateResult(request, message, image, image_small, userId, extraSc);
        }
        addSubscription(request);
    }

    /**
     * Posts a status and, on 200, marks an answer as pending so the next FAQ placement uses twice
     * sentCount as its offset. Because loadChat is started before sentCount is incremented, the
     * FAQ position uses whichever count is current when that response arrives.
     */
    public void sendStatus(String status) {
        lastMessageId = 0;
        ApiSubscriber<Result> subscriber = new ApiSubscriber<Result>(this) {
            @Override
            public void onNext(Result result) {
                if (result.status == 200) {
                    isAnswerPending = true;
                    loadChat();
                    sentCount += 1;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Result> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().updateStatus(request, status, extraSc);
        addSubscription(request);
    }

    /**
     * Always uses the updateDetails endpoint with shopId, whatever the mode, and reloads on status
     * 200.
     */
    public void sendDetails(String message, String image, String image_small) {
        lastMessageId = 0;
        ApiSubscriber<Result> subscriber = new ApiSubscriber<Result>(this) {
            @Override
            public void onNext(Result result) {
                if (result.status == 200) {
                    sentCount += 1;
                    loadChat();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Result> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().updateDetails(request, shopId, message, image, image_small, extraSc);
        addSubscription(request);
    }

    /**
     * On ACTION_DOWN outside an EditText it hides the keyboard, then dispatches normally. For
     * other actions the two calls below do what Activity.dispatchTouchEvent does, minus the
     * onUserInteraction call it makes only on ACTION_DOWN.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                //隐藏键盘
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (manager != null) {
                    IBinder windowToken = null;
                    // With no focused view the token stays null.
                    if (v != null) {
                        windowToken = v.getWindowToken();
                    }
                    manager.hideSoftInputFromWindow(windowToken, 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Cancelled or failed results are ignored. Both request codes scale the image to fit
     * 1024x1024, correct its rotation, encode it as Base64 JPEG and upload it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != BaseActivity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                String imgPath;
                try {
                    //相册返回的图片
                    Uri uri = data.getData();
                    // The album Uri is resolved to a file path through the MediaStore DATA column;
                    // a null cursor ends this case without uploading, and any exception is
                    // printed.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null,
                            null);
                    if (cursor != null) {
                        try {
                            cursor.moveToFirst();
                            imgPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                        } finally {
                            cursor.close();
                        }
                    } else
                        break;
                    bitmap = CheckUtil.fixRotation(BitmapUtils.decodeBitmapScaled(imgPath, 1024, 1024), imgPath);
                    imgPath = Base64Util.encodeBASE64(BitmapUtils.toJpegBytes(bitmap));
                    uploadImage(imgPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // The path is rebuilt from picturesDir and the saved cameraFileName, which is why
                // cameraFileName survives activity recreation.
                imgPath = picturesDir + cameraFileName;
                bitmap = BitmapUtils.decodeBitmapScaled(imgPath, 1024, 1024);
                bitmap = CheckUtil.fixRotation(bitmap, picturesDir + cameraFileName);
                imgPath = Base64Util.encodeBASE64(BitmapUtils.toJpegBytes(bitmap));
                uploadImage(imgPath);
                break;
            default:
                break;
        }
    }

    /**
     * Code 1 is the call permission and code 2 the storage and camera pair. Any denial shows a
     * toast and opens the app's settings page; other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCallDialog();
                } else {
                    ToastUtil.show("请在APP设置页面打开相应权限");
                    AppHelper.openAppSettings(this, getPackageName());
                }
                break;
            case 2:
                // Both results are checked, so the length must be at least two.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openPicker();
                } else {
                    ToastUtil.show("请在APP设置页面打开相应权限");
                    AppHelper.openAppSettings(this, getPackageName());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Dispatches on the pickType set by the button that was tapped; any other value does nothing.
     */
    private void openPicker() {
        if ("album".equals(pickType)) {
            pickAlbum();
        } else if ("picture".equals(pickType)) {
            takePicture();
        }
    }

}
