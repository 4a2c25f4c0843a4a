/*
 * Shows a paged list of system messages, and tapping one opens the booking list, a refund page, an
 * order or a goods page. setupViews registers this fragment on the EventBus, and onDestroy
 * unregisters it; between them onStatusChanged refreshes the list when a status change reports
 * unread messages. lazyLoad, loadMore and refreshData set pageBean to the base class's current
 * page and call loadMessages, which appends results to the shared orders list. onRetry calls
 * loadMessages directly.
 */
package com.almera.jianmate.fragment.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import c.c.b.h;

import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.activity.personal.MyBookingListActivity;
import com.almera.jianmate.activity.shopcar.BillDetailActivity;
import com.almera.jianmate.adapter.SystemMessageAdapter;
import com.almera.jianmate.api.subscriber.ApiSubscriber2;
import com.almera.jianmate.api.subscriber.ApiSubscriber;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.RefreshEvent3;
import com.almera.jianmate.fragment.AbsDropDownListFragment;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.response.user.SystemMessage;
import com.almera.jianmate.otto.websocket.MyStatusChangeOtto;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends AbsDropDownListFragment {

    /**
     * Accumulates messages across pages and is cleared only when a response arrives during a
     * refresh; item clicks index into it by position.
     */
    private List<SystemMessage.MsgBean> orders;
    private SystemMessageAdapter orderAdapter;

    private String sc;
    private PageBean pageBean;

    public static SystemMessageFragment newInstance(String sc) {
        Bundle b = new Bundle();
        SystemMessageFragment ol = new SystemMessageFragment();
        b.putString("extra_sc", sc);
        ol.setArguments(b);
        return ol;
    }

    @Override
    protected void initContent(@Nullable View root) {
    }

    @Override
    protected void fetchData() {
    }

    @Override
    protected int getContentLayoutId() {
        return -1;
    }

    @Override
    protected void setupViews() {
        EventBus.getInstance().register(this);
        orders = new ArrayList<>();
        orderAdapter = new SystemMessageAdapter(getActivity());
        triggerLazyLoad().setAdapter(orderAdapter);
        triggerLazyLoad().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SystemMessage.MsgBean msgBean = orders.get(position);
                // The kinds are tested in this order and the first match wins; a message of none
                // of these kinds does nothing when tapped.
                if (msgBean.isBooking()) {
                    startIntent(MyBookingListActivity.newIntent(getActivity(), 1, sc));
                } else if (msgBean.isRefund()) {
                    startIntent(InfoActivity.newUrlIntent(getActivity(), msgBean.relation_data, sc));
                } else if (msgBean.isOrder()) {
                    startIntent(BillDetailActivity.newIntentById(getActivity(), msgBean.relation_data, sc));
                } else if (msgBean.isGood()) {
                    startIntent(GoodsDetailActivity.newIntent(getActivity(), msgBean.relation_data, sc));
                }
            }
        });
        // Posted once on setup, with the same event OrderListFragment posts after confirming
        // receipt.
        EventBus.getInstance().post(new RefreshEvent3(true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @h
    public void onStatusChanged(MyStatusChangeOtto otto) {
        if (otto.isChange()) {
            // A refresh happens only when the status changed and the unread count is above zero.
            if (MyStatusChangeOtto.getUnreadNum(otto.unread_num) > 0) {
                onRefresh();
            }
        }
    }

    @Override
    protected void lazyLoad() {
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        pageBean.setCurrent(getPage());
        loadMessages();
    }

    @Override
    public void loadMore() {
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        pageBean.setCurrent(getPage());
        loadMessages();
    }


    @Override
    public void refreshData() {
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        pageBean.setCurrent(getPage());
        loadMessages();
    }

    @Override
    public void onRetry() {
        // Reloads the current page without resetting pageBean.
        loadMessages();
    }

    /**
     * 加载系统消息
     */
    private void loadMessages() {
        // Reset from the arguments before each request, so the sc value stored from the last
        // response is never sent.
        sc = getArguments().getString("extra_sc");
        ApiSubscriber2<SystemMessage> responseObserver = new ApiSubscriber2<SystemMessage>(getActivity()) {
            @Override
            public void onNext(SystemMessage result) {
                // The old items are cleared only when the refresh result arrives, so they stay
                // visible until then.
                if (isRefreshing()) {
                    orders.clear();
                }
                stopRefresh();
                showListOnly();
                showContentLayout();
                if (result != null) {
                    sc = result.sc;
                    List<SystemMessage.MsgBean> msgBeen = result.getMsg();
                    // An empty page disables load more, and the empty state appears only if no
                    // messages were loaded at all: an empty page 3 after two full pages keeps the
                    // list.
                    if (msgBeen != null && msgBeen.size() > 0) {
                        orders.addAll(msgBeen);
                        orderAdapter.setData(orders);
                        setLoadMoreEnabled(advancePage(result.total_page));
                    } else {
                        setLoadMoreEnabled(false);
                        if (orders.isEmpty()) {
                            showEmptyState(2131230920, "您还没有相关消息");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                showErrorLayout();
                super.onError(e);
            }
        };
        ApiSubscriber<SystemMessage> ras = new ApiSubscriber<>(responseObserver);
        ApiClient.getInstance().getSystemMessages(ras, pageBean.getCurrent(), sc);
        subscriptions.add(ras);
    }
}
