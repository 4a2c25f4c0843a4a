/*
 * Shows the user's message list under two fixed header rows, one for the service center and one
 * for system notices, and each row opens its own screen. initData registers on EventBus, builds
 * msgList and its adapter, inflates the header and loads at once. loadData,
 * onRefresh(RefreshLayout) and an unread-count event all call loadMessages. Each response sends
 * service-center and system messages to the header rows and puts the rest into msgList, which the
 * adapter shares. sc from each response replaces the field and goes out with the next request and
 * with every screen opened from here.
 */
package com.almera.jianmate.view.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.websocket.MyStatusChangeEB;
import com.almera.jianmate.model.response.user.Message;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.personal.NotifyListActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.adapter.MessageAdapter;
import com.almera.jianmate.view.component.MessageItemView;
import com.almera.jianmate.view.fragment.AbsDropDownListFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageCenterFragment extends AbsDropDownListFragment implements OnRefreshListener {

    private List<Message.MsgBean> msgList;
    private MessageAdapter adapter;
    private String sc;
    /**
     * The header rows are created in addHeaderViews and stay null until initData has run.
     */
    private MessageItemView notifyItem, serviceItem;

    /**
     * 服务中心
     *
     * @param data msg
     */
    private void bindServiceItem(final Message.MsgBean data) {
        serviceItem.setData(data, R.drawable.default_shop_logo);
        // The click listener is replaced on every bind, so a tap always uses the data from the
        // latest response.
        serviceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An admin id that is empty or equal to "0" is passed as null, so the shop screen
                // opens without a specific admin.
                if (CheckUtil.isNotEmpty(data.admin_id) && !"0".equals(data.admin_id)) {
                    startActivity(ServiceCenterActivity.buildShopIntent(getActivity(), data.shop_id, data.admin_id, sc));
                } else {
                    startActivity(ServiceCenterActivity.buildShopIntent(getActivity(), data.shop_id, null, sc));
                }
                serviceItem.markRead();
            }
        });
    }

    /**
     * 绑定通知
     *
     * @param data 数据
     */
    private void bindNotifyItem(Message.MsgBean data) {
        notifyItem.setData(data, R.drawable.ic_account);
        notifyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(NotifyListActivity.getSystemMsgIntent(getActivity(), true, sc));
                notifyItem.markRead();
            }
        });
    }

    /**
     * Each response replaces the whole list. There is no paging, since loadListData is empty.
     */
    private void loadMessages() {
        ApiSubscriber<Message> subscriber = new ApiSubscriber<Message>(getActivity()) {
            @Override
            public void onNext(Message message) {
                // A null response leaves the list and the loading state untouched.
                if (message == null) {
                    return;
                }
                if (msgList != null) {
                    msgList.clear();
                }
                hideLoading();
                showList();
                stopRefreshing();
                sc = message.sc;
                List<Message.MsgBean> messages = message.getMsg();
                if (messages != null && messages.size() > 0) {
                    // Each service-center or system message rebinds its header row, so when a
                    // response holds several of one kind, the last one sets the row's click
                    // target.
                    for (Message.MsgBean msg : messages) {
                        if (msg.isServiceCenter()) {
                            bindServiceItem(msg);
                        } else if (msg.isSystem()) {
                            bindNotifyItem(msg);
                        } else {
                            msgList.add(msg);
                            setHasMoreData(advancePage(message.total_page));
                        }
                    }
                } else {
                    // The empty view appears only when the message array is missing or empty. A
                    // response holding only header messages leaves the list empty without showing
                    // it.
                    showEmpty(R.drawable.bg_empty_message, "您还没有相关消息");
                }
                adapter.setMessages(msgList);
                // Once the data is applied, the host activity is told to finish its refresh.
                NotifyListActivity activity = (NotifyListActivity) getActivity();
                if (activity != null) {
                    activity.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                showError();
                super.onError(e);
            }
        };
        ApiRequest<Message> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getMessages(request, sc);
        addSubscription(request);
    }

    /**
     * The header is attached before the first response, so both rows exist by the time
     * loadMessages binds them.
     */
    private void addHeaderViews() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_message_header, null);
        notifyItem = view.findViewById(R.id.message_system);
        serviceItem = view.findViewById(R.id.message_service_center);
        getListView().addHeaderView(view);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void loadData() {
        loadMessages();
    }

    @Override
    public void loadListData() {
    }

    @Override
    protected int getLoadingLayoutId() {
        return -1;
    }

    @Override
    protected void initLoadingView(@Nullable View view) {

    }

    @Override
    protected void loadOnce() {

    }

    @Override
    public void retry() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    public static MessageCenterFragment newInstance(String sc) {
        Bundle args = new Bundle();
        args.putString("extra_sc", sc);
        MessageCenterFragment fragment = new MessageCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // This undoes the registration made in initData, so events stop reaching the fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChanged(MyStatusChangeEB status) {
        // Reloads only when the event is marked as a change and getUnreadNum of its unread_num is
        // above zero. It is delivered on the main thread because the reload updates views.
        if (status.isChange() && MyStatusChangeEB.getUnreadNum(status.unread_num) > 0) {
            loadMessages();
        }
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        sc = getArguments().getString("extra_sc");
        msgList = new ArrayList<>();
        adapter = new MessageAdapter(getActivity(), msgList, sc);
        getListView().setAdapter(adapter);
        // The base class's swipe layout is disabled, so pulling it does nothing. Reloads go
        // through onRefresh(RefreshLayout) instead.
        swipeRefreshLayout.setEnabled(false);
        addHeaderViews();
        // Messages load as soon as setup finishes, so lazyLoad, loadOnce and retry stay empty.
        loadData();
    }
}
