/*
 * Shows a message center: a header with a system row and a service row above a ListView of other
 * messages. setupViews registers on the bus, builds the adapter over the messages list, adds the
 * header and loads. Each response empties the list, sends each message to the service row, the
 * system row or the list, and then tells the hosting NotifyListActivity the messages are loaded. A
 * MyStatusChangeOtto event that reports unread messages starts a new load, and the bus
 * registration ends in onDestroy.
 */
package com.almera.jianmate.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.personal.NotifyListActivity;
import com.almera.jianmate.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.adapter.MessageCenterAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.subscriber.ApiSubscriber;
import com.almera.jianmate.api.subscriber.ApiSubscriber2;
import com.almera.jianmate.bus.BusProvider;
import com.almera.jianmate.component.MessageItemView;
import com.almera.jianmate.fragment.AbsDropDownListFragment;
import com.almera.jianmate.model.response.user.Message;
import com.almera.jianmate.otto.websocket.MyStatusChangeOtto;
import com.scwang.smart.refresh.layout.b.g;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterFragment extends AbsDropDownListFragment implements g {

    private MessageCenterAdapter adapter;
    private MessageItemView systemMessageView;
    private MessageItemView serviceMessageView;
    private List<Message.MsgBean> messages;
    /**
     * Sent with each request and replaced by the sc in each response. The header rows' click
     * handlers read the current value, while the adapter only got the value from the arguments.
     */
    private String sc;

    private void loadMessages() {
        ApiSubscriber2<Message> subscriber2 = new ApiSubscriber2<Message>(getActivity()) {
            @Override
            public void onNext(Message message) {
                if (message == null) {
                    return;
                }
                // Each response replaces the whole list rather than adding a page.
                if (messages != null) {
                    messages.clear();
                }

                stopRefresh();
                showContentLayout();
                showListOnly();
                sc = message.sc;
                List<Message.MsgBean> msg = message.getMsg();
                if (msg != null && msg.size() > 0) {
                    // Service center is checked first, so a message that is both kinds goes to the
                    // service row. A later message of the same kind is passed to that same row
                    // again.
                    for (Message.MsgBean msgBean : msg) {
                        if (msgBean.isServiceCenter()) {
                            showServiceMessage(msgBean);
                        } else if (msgBean.isSystem()) {
                            showSystemMessage(msgBean);
                        } else {
                            messages.add(msgBean);

                            setLoadMoreEnabled(advancePage(message.total_page));
                        }

                    }
                } else {
                    // A response with no messages shows the empty state, and the adapter still
                    // gets the cleared list below.
                    showEmptyState(2131230920,"您还没有相关消息");
                }
                adapter.setData(messages);
                // The host activity has to be a NotifyListActivity, or this cast throws
                // ClassCastException. The null check only covers a detached fragment.
                NotifyListActivity activity = (NotifyListActivity)getActivity();
                if (activity!=null) {
                    activity.onMessagesLoaded();
                }
            }

            @Override
            public void onError(Throwable e) {
                showErrorLayout();
                super.onError(e);
            }
        };

        ApiSubscriber<Message> apiSubscriber = new ApiSubscriber<Message>(subscriber2);
        ApiClient.getInstance().getMessages(apiSubscriber, sc);
        subscriptions.a(apiSubscriber);
    }



    private void addHeaderViews() {
        // Both header rows come from one inflated layout, which is added as a single header to the
        // view returned by triggerLazyLoad.
        View headview = LayoutInflater.from(getActivity()).inflate(2131493335,null);
        systemMessageView = (MessageItemView)headview.findViewById(R.id.view_system_message);
        serviceMessageView = (MessageItemView)headview.findViewById(R.id.view_service_message);
        triggerLazyLoad().addHeaderView(headview);
    }

    @Override
    protected void setupViews() {
        BusProvider.getInstance().register(this);


        sc = getArguments().getString("extra_sc");
        messages = new ArrayList<>();
        adapter = new MessageCenterAdapter(getActivity(), messages, sc);
        triggerLazyLoad().setAdapter(adapter);
        // Pull to refresh is turned off. Loads only come from setupViews, a(...) and the status
        // event.
        swipeRefreshLayout.setEnabled(false);
        addHeaderViews();
        reloadData();
    }

    @Override
    protected void initContent(@Nullable View mContentView) {


    }


    @Override
    protected void fetchData() {

    }

    @Override
    protected int getContentLayoutId() {
        return -1;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void loadMore() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void reloadData() {
        loadMessages();
    }

    /**
     * 显示系统消息
     */
    private void showSystemMessage(final Message.MsgBean systemMessageBean) {
        systemMessageView.setMessage(systemMessageBean, 2131231230);
        // A tap opens NotifyListActivity with the current sc and then marks the row read.
        systemMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(NotifyListActivity.newIntent(getActivity(), true, sc));
                systemMessageView.markRead();
            }
        });

    }

    /**
     * 显示客服消息
     */
    private void showServiceMessage(final Message.MsgBean serviceMessageBean) {
        serviceMessageView.setMessage(serviceMessageBean, 2131231229);
        // A tap opens ServiceCenterActivity for this message's shop_id with the current sc, then
        // marks the row read.
        serviceMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 是客服消息
                startActivity(ServiceCenterActivity.newIntent(getActivity(), serviceMessageBean.shop_id, sc));
                serviceMessageView.markRead();
            }
        });

    }

    /**
     * The sc becomes the starting value for the first request and for the adapter.
     */
    public static MessageCenterFragment newInstance(String sc) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_sc", sc);
        MessageCenterFragment messageCenterFragment = new MessageCenterFragment();
        messageCenterFragment.setArguments(bundle);
        return messageCenterFragment;
    }

    @Override
    public void a(@NonNull com.scwang.smart.refresh.layout.a.f refreshLayout) {
        // Reloads the whole message list, because loadMessages always clears it first.
        reloadData();
    }

    @Subscribe
    public void onStatusChanged(MyStatusChangeOtto changeOtto) {
        // A new load runs only when the event reports a change and getUnreadNum of its unread_num
        // is above zero.
        if (changeOtto.isChange() && (MyStatusChangeOtto.getUnreadNum(changeOtto.unread_num)) > 0) {
            loadMessages();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in setupViews.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
}
