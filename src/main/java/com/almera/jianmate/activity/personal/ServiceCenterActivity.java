/*
 * Runs a chat screen that talks either to the general service center or to a single shop, and
 * which one is decided by the shop_mode extra or a push id that parses to a positive number.
 * onCreate reads the intent, wires the views and starts loadChat, which fetches messages, merges
 * them into one display list and inserts product and FAQ cards before handing the list to the
 * adapter and rebuilding the toolbar. Text, image, feedback and FAQ sends each post to the server
 * and, on status 200, bump sentCount and reload through loadChat with lastMessageId reset to 0.
 * Images go from a permission check to the gallery or camera, then onActivityResult, uploadImage
 * and sendMessage.
 */
package com.almera.jianmate.activity.personal;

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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.ChatAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.MapActivity;
import com.almera.jianmate.activity.MarketNavigatorActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.api.callback.ResultCallback;
import com.almera.jianmate.component.dialog.WechatFragment;
import com.almera.jianmate.enums.MessageEnum;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.model.response.user.Chat;
import com.almera.jianmate.model.response.user.ImageItem;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.Base64Util;
import com.almera.jianmate.util.BitmapUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ImagePicker;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天窗口
 */
public class ServiceCenterActivity extends BaseActivity {
    /**
     * Set by sendQuestion and cleared by the next insertFaqMessage, so that one placement of the
     * FAQ card is offset by sentCount * 2 instead of sentCount.
     */
    private boolean faqPending;
    private String shopId;
    private String shopName;
    /**
     * When this parses to a positive number, onCreate copies it into shopId and every request
     * branch uses the shop endpoints, as in shop mode.
     */
    private String pushId;
    private String deviceId;
    private String extraData;
    private EditText inputView;
    private SwipeRefreshLayout refreshLayout;
    private ListView chatList;
    private ChatAdapter chatAdapter;
    /**
     * Display list handed to ChatAdapter, with the oldest message first after each page is
     * reversed; besides server messages it can hold the productMsg and faqMsg cards.
     */
    private List<Chat.Msg> messages = new ArrayList<>();
    private ResultCallback<Chat> chatCallback;
    private ApiRequest<Chat> chatRequest;
    /**
     * A single reused instance; addProductMessage removes it by reference before reinserting it,
     * so the list holds at most one product card.
     */
    private Chat.Msg productMsg = new Chat.Msg();
    /**
     * A single reused instance; loadChat removes it before merging new messages so the FAQ card is
     * not added twice.
     */
    private Chat.Msg faqMsg = new Chat.Msg();
    private Bitmap pendingBitmap;
    /**
     * message_id of the last element in the server's page, which becomes the first shown after
     * reversal; 0 makes loadChat fetch from the start, and pull-to-refresh only pages further when
     * it is non-zero.
     */
    private int lastMessageId = 0;
    /**
     * App-specific external pictures directory with a trailing separator, so pictureDir +
     * cameraFileName forms the full camera file path used in takePicture and onActivityResult.
     */
    private String pictureDir;
    /**
     * Saved and restored through the instance state so the camera result can still find its file
     * if the activity is recreated while the camera app is open.
     */
    public String cameraFileName;
    /**
     * Either "album" or "picture", set before the permission check so openMediaPicker knows what
     * to open even after the permission dialog returns.
     */
    private String mediaType;
    private ImageView choiceButton;
    private TextView noticeView;
    private View choiceTypeView;
    private String tempImagePath;
    private String hotline;
    /**
     * Filled from each chat response and listed by showPhoneDialog, together with hotline.
     */
    private String[] servicePhones;
    private static boolean shopMode;
    private TextView titleView;
    private ImageView locationView;
    private ImageView wechatIcon;
    private ImageView phoneView;
    private ImageView albumButton;
    private ImageView pictureButton;
    private List<Chat.FAQ> faqs;
    private Chat.Product product;
    /**
     * Filled by loadFrontShops only when the server returns at least one entry; the location
     * button needs it when chat.nav_shop_front is 1.
     */
    private ArrayList<MarketFrontShop.MarketFrontShopBean> frontShops;
    private Chat chat;
    // 已发送消息数
    private int sentCount = 0;

    /**
     * Builds the intent for the general service chat; a positive pushId still switches the
     * activity to the shop endpoints in onCreate.
     */
    public static Intent createIntent(Context context, String pushId, String extra) {
        // shopMode is static. Each instance restores it from its intent in onCreate and onResume,
        // and every branch of this activity reads it.
        shopMode = false;
        return new IntentBuilder.Builder().setClass(context, ServiceCenterActivity.class)
                .putExtra("push_id", pushId)
                .putExtra("extra_sc", extra)
                .build();
    }

    /**
     * detail is a JSON string that onCreate parses into a Chat.Product, shown as a product card in
     * the conversation.
     */
    public static Intent createShopIntent(Context context, String shopId, String shopName, String extra, String detail) {
        shopMode = true;
        Intent intent = new IntentBuilder.Builder().setClass(context, ServiceCenterActivity.class)
                .putExtra("shop_id", shopId)
                .putExtra("shop_name", shopName)
                .putExtra("extra_sc", extra)
                .putExtra("detail", detail)
                .build();
        // This extra is what onCreate and onResume read back into the static shopMode.
        intent.putExtra("shop_mode", true);
        return intent;
    }

    @Override
    protected void onRefresh2() {

    }

    /**
     * Shows the shop toolbar in shop mode or for a positive pushId, and the plain toolbar with a
     * phone action otherwise. It runs in onCreate and again after each successful loadChat, so the
     * title and icons pick up the loaded chat data.
     */
    private void updateToolbar() {
        FrameLayout mainToolbar = (FrameLayout) findViewById(R.id.toolbar);
        RelativeLayout shopToolbar = (RelativeLayout) findViewById(R.id.toolbar_shop);
        if (shopMode) {
            shopToolbar.setVisibility(View.VISIBLE);
            mainToolbar.setVisibility(View.GONE);
            // In shop mode setupShopToolbar is where locationView, phoneView and wechatIcon are
            // assigned, and loadChat's success handler later changes their visibility.
            setupShopToolbar(shopName, shopToolbar);
        } else {
            if (JsonUtil.toInt(pushId) > 0) {
                shopToolbar.setVisibility(View.VISIBLE);
                mainToolbar.setVisibility(View.GONE);
                setupShopToolbar(shopName, shopToolbar);
            } else {
                shopToolbar.setVisibility(View.GONE);
                mainToolbar.setVisibility(View.VISIBLE);
                // The phone action goes through checkCallPermission, so the dialog opens only once
                // CALL_PHONE is granted.
                initToolbar("服务中心", R.drawable.ic_action_phone, new ToolbarMenuCallback() {
                    @Override
                    public void onAction() {
                        checkCallPermission();
                    }
                });
            }
        }
    }

    /**
     * val is the Base64 text of the picked bitmap. On a non-null result the temp file is deleted,
     * the server's path and thumbnail are sent as an image message with empty text, and the bitmap
     * is recycled; a null result leaves the bitmap as it is.
     */
    private void uploadImage(String val) {
        ApiCallback<ImageItem> callback = new ApiCallback<ImageItem>(this) {
            @Override
            public void onSuccess(ImageItem imageItem) {
                if (imageItem != null) {
                    ImagePicker.deleteFile(tempImagePath);
                    sendMessage("", imageItem.path, imageItem.thumbnail);
                    BitmapUtil.recycle(pendingBitmap);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest apiRequest = new ApiRequest<>(callback);
        ApiClient.getInstance().uploadChatImage(apiRequest, val, extraData);
        requestManager.add(apiRequest);
    }

    private void findViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        chatList = (ListView) findViewById(R.id.chat_list);
        inputView = (EditText) findViewById(R.id.chat_input);
        choiceButton = (ImageView) findViewById(R.id.chat_choice);
        noticeView = (TextView) findViewById(R.id.top_notice);
        albumButton = (ImageView) findViewById(R.id.take_album);
        pictureButton = (ImageView) findViewById(R.id.take_picture);
        choiceTypeView = findViewById(R.id.chat_choice_type);
    }

    /**
     * Besides the listeners, this starts the first loadChat and creates the adapter that
     * updateMessageList fills.
     */
    private void bindListeners() {
        inputView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the input while the media panel is open closes the panel and brings back
                // the keyboard; false is returned in both paths so the EditText still handles the
                // touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (choiceTypeView.getVisibility() == View.VISIBLE) {
                        choiceTypeView.setVisibility(View.GONE);
                        ActivityUtil.showKeyboard(ServiceCenterActivity.this);
                        return false;
                    }
                }
                return false;
            }
        });
        choiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the media panel and the keyboard so that only one of them is
                // visible at a time.
                if (choiceTypeView.getVisibility() == View.GONE) {
                    choiceTypeView.setVisibility(View.VISIBLE);
                    ActivityUtil.hideKeyboard(ServiceCenterActivity.this, v);
                } else {
                    choiceTypeView.setVisibility(View.GONE);
                    ActivityUtil.showKeyboard(ServiceCenterActivity.this);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // lastMessageId is 0 before the first page arrives, after a load that returned no
                // messages and after each send, and in those cases the spinner is simply stopped.
                if (lastMessageId != 0) {
                    loadMoreMessages();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        loadChat();
        chatAdapter = new ChatAdapter(this, extraData);
        chatList.setAdapter(chatAdapter);

        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL is the action id the editor reports for the Enter key. Whitespace-only
                // input shows a toast, but non-blank text is sent untrimmed.
                if (id == EditorInfo.IME_NULL) {
                    if (!TextUtils.isEmpty(inputView.getText().toString().trim())) {
                        sendMessage(inputView.getText().toString(), "", "");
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
                // 相册
                mediaType = "album";
                checkMediaPermissions();
            }
        });

        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拍照
                mediaType = "picture";
                checkMediaPermissions();
            }
        });
    }

    /**
     * Fetches a page starting at lastMessageId and, on success with at least one message, reverses
     * it, merges it into messages, refreshes phones, hotline, notice and shop name, then rebuilds
     * the product card, FAQ card, list and toolbar in that order. An empty page only stops the
     * spinner.
     */
    private void loadChat() {
        refreshLayout.setRefreshing(true);
        chatCallback = new ApiCallback<Chat>(this) {
            @Override
            public void onSuccess(Chat chat) {
                refreshLayout.setRefreshing(false);
                if (chat.msg != null && chat.msg.size() > 0) {
                    // Read before the reversal, so this is the id of the message that ends up
                    // first in the displayed page.
                    lastMessageId = chat.msg.get(chat.msg.size() - 1).message_id;
                    Collections.reverse(chat.msg);
                    ServiceCenterActivity.this.chat = chat;
                    if (chat.faq != null && chat.faq.size() > 0) {
                        faqs = chat.faq;
                    }
                    if (messages.size() > 0) {
                        // 避免重复添加
                        messages.remove(faqMsg);
                        // 如果不等于0，添加新的消息
                        long addTime = messages.get(messages.size() - 1).add_time;
                        int count = 0;
                        for (Chat.Msg msg : chat.msg) {
                            if (msg.add_time > addTime) {
                                messages.add(msg);
                                count++;
                            }
                        }
                        // Only in the general service chat: when exactly two new messages arrived
                        // and the newer one has reply equal to 1, it is flagged isAnswer for the
                        // adapter.
                        if (!shopMode && JsonUtil.toInt(pushId) <= 0) {
                            if (count == 2) {
                                Chat.Msg msg = messages.get(messages.size() - 1);
                                if (msg.reply == 1) {
                                    msg.isAnswer = true;
                                }
                            }
                        }
                    } else {
                        // First load, or a list that was empty: the whole reversed page is taken
                        // as is.
                        messages.addAll(chat.msg);
                    }

                    // Stored on each success so showPhoneDialog and setupShopToolbar see the
                    // latest numbers.
                    servicePhones = chat.service_phone;
                    hotline = chat.hotline;
                    // 判断是否显示客服电话和定位导航图标
                    if (shopMode || JsonUtil.toInt(pushId) > 0) {
                        // Requires both the code and the qrcode. The updateToolbar call below runs
                        // setupShopToolbar again in shop mode, and that method tests only
                        // wechat.code, so its test decides the final visibility.
                        if (ServiceCenterActivity.this.chat.wechat == null ||
                                CheckUtil.isEmpty(ServiceCenterActivity.this.chat.wechat.code) ||
                                CheckUtil.isEmpty(ServiceCenterActivity.this.chat.wechat.qrcode)) {
                            wechatIcon.setVisibility(View.GONE);
                        } else {
                            wechatIcon.setVisibility(View.VISIBLE);
                        }

                        if (servicePhones != null) {
                            phoneView.setVisibility(View.VISIBLE);
                        } else {
                            phoneView.setVisibility(View.GONE);
                        }

                        if (CheckUtil.isNotEmpty(ServiceCenterActivity.this.chat.nav_mall_lat)) {
                            locationView.setVisibility(View.VISIBLE);
                        } else {
                            locationView.setVisibility(View.GONE);
                        }
                    }
                    // The notice bar is hidden when top_message is empty, otherwise it shows the
                    // text.
                    if (CheckUtil.isEmpty(chat.top_message)) {
                        noticeView.setVisibility(View.GONE);
                    } else {
                        noticeView.setVisibility(View.VISIBLE);
                        noticeView.setText(chat.top_message);
                    }
                    // The shop name from the response is what updateToolbar passes to
                    // setupShopToolbar as the title fallback.
                    shopName = chat.shop_name;
                    // The product card is placed before the FAQ card, so the FAQ index is computed
                    // on a list that already contains the product card.
                    addProductMessage();
                    insertFaqMessage();
                    updateMessageList();
                    updateToolbar();
                }
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
                super.onError(e);
            }
        };
        chatRequest = new ApiRequest<>(chatCallback);
        if (shopMode || JsonUtil.toInt(pushId) > 0) {
            ApiClient.getInstance().getShopChat(chatRequest, shopId, lastMessageId, extraData);
        } else {
            ApiClient.getInstance().getServiceChat(chatRequest, lastMessageId, deviceId, extraData);
        }
        requestManager.add(chatRequest);
    }

    /**
     * Rebuilds the single product card in shop mode when a product was parsed from the intent. It
     * takes its timestamp from the last list entry and inserts it sentCount positions from the
     * end. For example, with 10 entries and sentCount 2 it goes in at index 8; a negative index is
     * clamped to 0. get(index) needs a non-empty list, and loadChat only calls this after adding
     * server messages.
     */
    private void addProductMessage() {
        // 添加详情
        messages.remove(productMsg);
        if (shopMode && product != null) {
            productMsg.message_type = MessageEnum.GOOD.getType();
            productMsg.isSendGood = true;
            int index = messages.size() - 1;
            if (index < 0) {
                index = 0;
            }
            productMsg.add_time = messages.get(index).add_time;
            productMsg.product = product;

            index = messages.size() - sentCount;
            if (index < 0) {
                index = 0;
            }
            messages.add(index, productMsg);
        }
    }

    /**
     * Pushes the whole list to the adapter and scrolls to the last row so the newest entry is
     * visible.
     */
    private void updateMessageList() {
        chatAdapter.setData(messages);
        chatList.setSelection(chatAdapter.getCount() - 1);
    }

    /**
     * Inserts the FAQ card when the last response or an earlier one carried FAQs, taking its
     * timestamp from the last entry, so the list must be non-empty. For example, with 12 entries
     * and sentCount 3 it goes in at index 9, or at index 6 right after a FAQ question was sent; a
     * negative index becomes 0.
     */
    private void insertFaqMessage() {
        // 添加常见问题
        if (faqs != null && faqs.size() > 0) {
            faqMsg.message_type = MessageEnum.FAQ.getType();
            faqMsg.faqs = faqs;
            faqMsg.add_time = messages.get(messages.size() - 1).add_time;
            int index;
            if (faqPending) {
                faqPending = false;
                index = messages.size() - sentCount * 2;
            } else {
                index = messages.size() - sentCount;
            }
            if (index < 0) {
                index = 0;
            }
            messages.add(index, faqMsg);
        }
    }

    /**
     * Pages messages in before the current first one using lastMessageId. It replaces chatCallback
     * and chatRequest, and leaves the product and FAQ cards alone.
     */
    private void loadMoreMessages() {
        chatCallback = new ApiCallback<Chat>(this) {
            @Override
            public void onSuccess(Chat chat) {
                refreshLayout.setRefreshing(false);
                if (chat.msg != null && chat.msg.size() > 0) {
                    lastMessageId = chat.msg.get(chat.msg.size() - 1).message_id;
                    Collections.reverse(chat.msg);
                    // The reversed page is prepended, and the selection moves to its last row so
                    // the view stays near where the user was reading. With 20 fetched messages,
                    // row 19 is selected.
                    messages.addAll(0, chat.msg);
                    chatAdapter.setData(messages);
                    chatList.setSelection(chat.msg.size() - 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
                super.onError(e);
            }
        };
        chatRequest = new ApiRequest<>(chatCallback);
        if (shopMode || JsonUtil.toInt(pushId) > 0) {
            ApiClient.getInstance().getShopChat(chatRequest, shopId, lastMessageId, extraData);
        } else {
            ApiClient.getInstance().getServiceChat(chatRequest, lastMessageId, deviceId, extraData);
        }
        requestManager.add(chatRequest);
    }

    /**
     * Both storage and camera are required even for the album path; request code 2 is matched in
     * onRequestPermissionsResult, which checks both results.
     */
    private void checkMediaPermissions() {
        int hasStoragePermission = ContextCompat.checkSelfPermission(ServiceCenterActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasCameraPermission = ContextCompat.checkSelfPermission(ServiceCenterActivity.this,
                Manifest.permission.CAMERA);
        if (hasStoragePermission != PermissionChecker.PERMISSION_GRANTED ||
                hasCameraPermission != PermissionChecker.PERMISSION_GRANTED) {
            // 没有同意过该权限
            ActivityCompat.requestPermissions(ServiceCenterActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
        } else {
            openMediaPicker();
        }
    }

    /**
     * Request code 1 is handled in onRequestPermissionsResult, which opens the phone dialog on
     * grant.
     */
    private void checkCallPermission() {
        int checkSelfPermission = ContextCompat.checkSelfPermission(ServiceCenterActivity.this,
                Manifest.permission.CALL_PHONE);
        if (checkSelfPermission != PermissionChecker.PERMISSION_GRANTED) {
            // 没有同意过该权限
            ActivityCompat.requestPermissions(ServiceCenterActivity.this,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            showPhoneDialog();
        }
    }

    /**
     * Loads the shop's front entrances into frontShops, and leaves the field unchanged when the
     * list is empty.
     */
    private void loadFrontShops() {
        ApiCallback<MarketFrontShop> callback = new ApiCallback<MarketFrontShop>(this) {
            @Override
            public void onSuccess(MarketFrontShop marketFrontShop) {
                if (marketFrontShop != null) {
                    if (marketFrontShop.front.size() > 0) {
                        frontShops = (ArrayList<MarketFrontShop.MarketFrontShopBean>) marketFrontShop.front;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<MarketFrontShop> apiRequest = new ApiRequest<>(callback);
        ApiClient.getInstance().getFrontShops(apiRequest, shopId, extraData);
        requestManager.add(apiRequest);
    }

    /**
     * Builds two parallel lists so the label at row i dials phones[i]. Service phones come first,
     * labelled for the shop or the mall depending on shopMode, and the hotline comes last. For
     * example, two phones plus a hotline give three rows, and row 2 dials the hotline. With no
     * numbers the dialog shows only the cancel button.
     */
    private void showPhoneDialog() {
        List<String> phoneList = new ArrayList<String>();
        List<String> showList = new ArrayList<String>();
        if (servicePhones != null && servicePhones.length > 0) {
            for (String phone : servicePhones) {
                phoneList.add(phone);
                if (shopMode) {
                    showList.add("联系店铺:  " + phone);
                } else {
                    showList.add("联系商场:  " + phone);
                }
            }
        }
        if (CheckUtil.isNotEmpty(hotline)) {
            phoneList.add(hotline);
            showList.add("投诉热线:  " + hotline);
        }
        final String[] phones = phoneList.toArray(new String[]{});
        final String[] shows = showList.toArray(new String[]{});
        new AlertDialog.Builder(ServiceCenterActivity.this)
                .setItems(shows, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CheckUtil.callPhone(ServiceCenterActivity.this, phones[i]);
                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Any other value of mediaType, including null, opens nothing.
     */
    private void openMediaPicker() {
        if ("album".equals(mediaType)) {
            pickAlbumImage();
        } else if ("picture".equals(mediaType)) {
            takePicture();
        }
    }

    private void pickAlbumImage() {
        // call android default gallery
        Intent intent;
        if (Build.VERSION.SDK_INT >= 19) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        startActivityForResult(intent, 0);
    }

    /**
     * The timestamp prefix gives each shot its own file name. Below API 24 a file Uri is handed to
     * the camera app; from 24 on, file Uris cannot be passed to other apps, so a MediaStore row
     * holding the same path is inserted and its content Uri is passed instead. Request code 1
     * reads the file back from pictureDir + cameraFileName.
     */
    private void takePicture() {
        if (hasCamera()) {
            try {
                cameraFileName = (System.currentTimeMillis()) + "image_camera.jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT < 24) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureDir, cameraFileName)));
                    startActivityForResult(intent, 1);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, new File(pictureDir, cameraFileName).getAbsolutePath());
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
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
     * Requires both the system camera feature and at least one camera reported by the Camera API.
     */
    private boolean hasCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) && Camera.getNumberOfCameras() > 0;
    }

    /**
     * Appends the FAQ card at the end of the list, taking its timestamp from the last entry, and
     * refreshes the list view; it reads messages.get, so messages must not be empty.
     */
    public void requestStoragePermissions() {
        // 添加常见问题
        if (faqs != null && faqs.size() > 0) {
            faqMsg.message_type = MessageEnum.FAQ.getType();
            faqMsg.faqs = faqs;
            faqMsg.add_time = messages.get(messages.size() - 1).add_time;
            int index = messages.size();
            if (index < 0) {
                index = 0;
            }
            messages.add(index, faqMsg);
            updateMessageList();
        }
    }

    /**
     * Binds the shop toolbar's views and handlers each time it runs. Before the first chat
     * response the chat field is null, so the WeChat, phone and location icons all start hidden
     * and the title falls back to the given name. The title uses mall_name when it is present.
     */
    protected void setupShopToolbar(String title, RelativeLayout shopToolbar) {
        ImageView backButton = (ImageView) shopToolbar.findViewById(R.id.toolbar_shop_back);
        locationView = (ImageView) shopToolbar.findViewById(R.id.toolbar_shop_location);
        phoneView = (ImageView) shopToolbar.findViewById(R.id.toolbar_shop_phone);
        wechatIcon = (ImageView) shopToolbar.findViewById(R.id.toolbar_shop_wechat);
        titleView = (TextView) shopToolbar.findViewById(R.id.toolbar_shop_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        if (chat != null && CheckUtil.isNotEmpty(chat.mall_name)) {
            ActivityUtil.setShopTitle(titleView, chat.mall_name, title);
        } else {
            titleView.setText(title);
        }

        if (chat != null && chat.wechat != null && CheckUtil.isNotEmpty(chat.wechat.code)) {
            wechatIcon.setVisibility(View.VISIBLE);
        } else {
            wechatIcon.setVisibility(View.GONE);
        }

        wechatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WechatFragment.newInstance(chat).show(getSupportFragmentManager(), "WechatFragment");
            }
        });

        if (chat != null && servicePhones != null) {
            phoneView.setVisibility(View.VISIBLE);
        } else {
            phoneView.setVisibility(View.GONE);
        }

        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCallPermission();
            }
        });

        if (chat != null && !CheckUtil.isEmpty(chat.nav_mall_lat)) {
            locationView.setVisibility(View.VISIBLE);
        } else {
            locationView.setVisibility(View.GONE);
        }

        // nav_shop_front equal to 1 opens the map with the front entrances only if loadFrontShops
        // has filled them, and otherwise shows a toast; any other value opens the mall navigator
        // with the mall coordinates.
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chat.nav_shop_front == 1) {
                    if (frontShops != null && frontShops.size() > 0) {
                        startActivity(MapActivity.createIntentWithShops(appContext, chat.nav_mall_lat, chat.nav_mall_lng, chat.nav_mall_name, chat.nav_mall_address, shopId, frontShops, extraData));
                    } else {
                        ToastUtil.show("该店铺暂不支持地址导航");
                    }
                } else {
                    startActivity(MarketNavigatorActivity.createIntent(appContext, chat.nav_mall_lat, chat.nav_mall_lng, chat.nav_mall_name, chat.nav_mall_address));
                }
            }
        });
    }
    
    /**
     * Resetting lastMessageId makes the follow-up loadChat fetch from the start so the new message
     * is picked up. On status 200 the input is cleared, sentCount grows, which shifts the card
     * positions, the chat reloads and any temp image is deleted. Text sends pass empty image
     * fields, and image sends pass empty text.
     */
    public void sendMessage(String message, String image, String thumbnail) {
        lastMessageId = 0;
        ApiCallback<Result> callback = new ApiCallback<Result>(this) {
            @Override
            public void onSuccess(Result result) {
                if (result.status == 200) {
                    inputView.setText("");
                    sentCount++;
                    loadChat();
                    ImagePicker.deleteFile(tempImagePath);
                    tempImagePath = null;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest apiRequest = new ApiRequest<>(callback);
        if (shopMode || JsonUtil.toInt(pushId) > 0) {
            ApiClient.getInstance().sendShopMessage(apiRequest, shopId, message, image, thumbnail, extraData);
        } else {
            ApiClient.getInstance().sendServiceMessage(apiRequest, message, image, thumbnail, deviceId, extraData);
        }
        requestManager.add(apiRequest);
    }

    /**
     * Always goes to the shop feedback endpoint, whatever the mode, then reloads the chat the same
     * way as sendMessage.
     */
    public void sendFeedback(String score, String other, String goodId) {
        lastMessageId = 0;
        ApiCallback<Result> callback = new ApiCallback<Result>(this) {
            @Override
            public void onSuccess(Result result) {
                if (result.status == 200) {
                    sentCount++;
                    loadChat();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest apiRequest = new ApiRequest<>(callback);
        ApiClient.getInstance().sendShopFeedback(apiRequest, shopId, score, other, goodId, extraData);
        requestManager.add(apiRequest);
    }

    /**
     * faqPending is set before the reload so insertFaqMessage uses the doubled offset for that one
     * placement.
     */
    public void sendQuestion(String questionId) {
        lastMessageId = 0;
        ApiCallback<Result> callback = new ApiCallback<Result>(this) {
            @Override
            public void onSuccess(Result result) {
                if (result.status == 200) {
                    faqPending = true;
                    loadChat();
                    sentCount++;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest apiRequest = new ApiRequest<>(callback);
        ApiClient.getInstance().sendFaqQuestion(apiRequest, questionId, extraData);
        requestManager.add(apiRequest);
    }

    /**
     * On ACTION_DOWN the keyboard is hidden when isTouchOutsideEditText reports a touch outside
     * the focused input, and normal dispatch continues. Other actions go straight to the window,
     * then fall back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v != null ? v.getWindowToken() : null, 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Runs only for RESULT_OK. Both branches decode the image to at most 1024 by 1024, correct its
     * rotation from the file, Base64-encode the bytes and upload them. Exceptions in the album
     * branch are only printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    try {
                        Uri selectedImage = data.getData();
                        // The gallery result is a content Uri, so the file path is read from its
                        // DATA column; the cursor is closed before decoding.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        if (cursor != null) {
                            String picturePath;
                            try {
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                picturePath = cursor.getString(columnIndex);
                            } finally {
                                cursor.close();
                            }
                            pendingBitmap = BitmapUtil.decodeFile(picturePath, 1024, 1024);
                            pendingBitmap = CheckUtil.rotateBitmap(pendingBitmap, picturePath);
                            uploadImage(Base64Util.encodeBASE64(BitmapUtil.toBytes(pendingBitmap)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    pendingBitmap = BitmapUtil.decodeFile(pictureDir + cameraFileName, 1024, 1024);
                    pendingBitmap = CheckUtil.rotateBitmap(pendingBitmap, pictureDir + cameraFileName);
                    uploadImage(Base64Util.encodeBASE64(BitmapUtil.toBytes(pendingBitmap)));
                    break;
            }
        }
    }

    /**
     * Intent extras are read before any view work. The static shopMode is reset from this intent,
     * and cameraFileName is restored for a camera result that arrives after recreation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopId = getIntent().getStringExtra("shop_id");
        shopName = getIntent().getStringExtra("shop_name");
        pushId = getIntent().getStringExtra("push_id");
        deviceId = AppConfig.getDeviceId();
        extraData = getIntent().getStringExtra("extra_sc");
        shopMode = getIntent().getBooleanExtra("shop_mode", false);
        if (savedInstanceState != null) {
            cameraFileName = savedInstanceState.getString("camera_file_name");
        }
        String detail = getIntent().getStringExtra("detail");
        product = (Chat.Product) JsonUtil.fromJson(detail, new TypeToken<Chat.Product>() {}.getType());
        setContentView(R.layout.activity_service_center);

        // A positive push id takes over as shopId, so the shop endpoints below address that shop.
        if (CheckUtil.isNotEmpty(pushId) && JsonUtil.toInt(pushId) > 0) {
            shopId = pushId;
        }
        // Views must be found before bindListeners, which attaches listeners to them and starts
        // loadChat.
        findViews();
        bindListeners();
        updateToolbar();
        // 获取店铺信息
        loadFrontShops();
        // Set here, and a camera launch needs it before it can build a file path.
        pictureDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;

    }

    @Override
    public void onResume() {
        super.onResume();
        shopMode = getIntent().getBooleanExtra("shop_mode", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file name across recreation; onCreate reads it back.
        outState.putString("camera_file_name", cameraFileName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPhoneDialog();
                } else {
                    ToastUtil.show("请在APP设置页面打开相应权限");
                    ActivityUtil.openAppSettings(this, getPackageName());
                }
                return;
            }
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openMediaPicker();
                } else {
                    ToastUtil.show("请在APP设置页面打开相应权限");
                    ActivityUtil.openAppSettings(this, getPackageName());
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
