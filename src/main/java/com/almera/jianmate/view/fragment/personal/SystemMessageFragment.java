/*
 * Shows the user's system messages as a list that grows page by page, and opens the screen each
 * message points to. loadOnce, loadData and retry set the page in pageInfo and call loadMessages,
 * which appends each page to messages and hands the whole list to the adapter. initData registers
 * on the EventBus and onDestroy unregisters. While registered, a status change with unread
 * messages triggers onRefresh.
 */
package com.almera.jianmate.view.fragment.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.eventbus.RefreshMyNeedEB;
import com.almera.jianmate.model.eventbus.websocket.MyStatusChangeEB;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.response.user.SystemMessage;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.shopcar.BillDetailActivity;
import com.almera.jianmate.view.adapter.SystemMessageAdapter;
import com.almera.jianmate.view.fragment.AbsDropDownListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemMessageFragment extends AbsDropDownListFragment {

    private SystemMessageAdapter messageAdapter;
    /**
     * Every loaded message, in order. The adapter shows this list, and taps index it directly
     * because no header view is added.
     */
    private List<SystemMessage.MsgBean> messages;
    private PageBean pageInfo;
    private String sessionCode;

    private void loadMessages() {
        Bundle args = getArguments();
        // The session code is read again from the arguments on every load, so the one from a reply
        // is used only by taps until the next load.
        sessionCode = args.getString("extra_sc");
        ApiSubscriber<SystemMessage> subscriber = new ApiSubscriber<SystemMessage>(getActivity()) {

            @Override
            public void onNext(SystemMessage data) {
                // During a refresh the held messages are cleared before the null check, so the new
                // first page replaces them instead of extending them.
                if (isRefreshing()) {
                    messages.clear();
                }
                SystemMessageFragment.this.stopRefreshing();
                SystemMessageFragment.this.showList();
                SystemMessageFragment.this.hideLoading();
                if (data == null) {
                    return;
                }
                sessionCode = data.sc;
                List<SystemMessage.MsgBean> msg = data.getMsg();
                // An empty page ends paging. The placeholder shows only when no messages are held.
                if (msg != null && msg.size() > 0) {
                    messages.addAll(msg);
                    // The adapter receives the full accumulated list each time, not just the new
                    // page.
                    messageAdapter.setData(messages);
                    setHasMoreData(advancePage(data.total_page));
                } else {
                    setHasMoreData(false);
                    if (messages.isEmpty()) {
                        showEmpty(R.drawable.img_placeholder_message, "您还没有相关消息");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                SystemMessageFragment.this.hideLoading();
                super.onError(e);
            }
        };
        ApiRequest request = new ApiRequest<>(subscriber);
        // The page comes from pageInfo, which must already exist. loadOnce, loadData and retry set
        // it first, while onRetry reuses whatever page it holds.
        ApiClient.getInstance().getSystemMessages(request, pageInfo.getCurrent(), sessionCode);
        addSubscription(request);
    }

    @Override
    public void loadListData() {
        // A pull or a status event reloads the first page (currentPage is reset before this).
        loadData();
    }

    public static SystemMessageFragment newInstance(String sc) {
        Bundle args = new Bundle();
        args.putString("extra_sc", sc);
        SystemMessageFragment mmf = new SystemMessageFragment();
        mmf.setArguments(args);
        return mmf;
    }

    @Override
    protected void loadOnce() {
        if (pageInfo == null) pageInfo = new PageBean();
        pageInfo.setCurrent(getPage());
        loadMessages();
    }

    @Override
    public void retry() {
        if (pageInfo == null) pageInfo = new PageBean();
        pageInfo.setCurrent(getPage());
        loadMessages();
    }

    @Override
    public void loadData() {
        if (pageInfo == null) pageInfo = new PageBean();
        pageInfo.setCurrent(getPage());
        loadMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChanged(MyStatusChangeEB status) {
        // Only a change flagged with a positive unread count triggers a refresh; other events are
        // ignored.
        if (status.isChange() && MyStatusChangeEB.getUnreadNum(status.unread_num) > 0) {
            onRefresh();
        }
    }

    @Override
    protected void initData() {
        // This registration pairs with the unregister in onDestroy, and EventBus throws if the
        // same object registers twice.
        EventBus.getDefault().register(this);
        messages = new ArrayList<>();
        messageAdapter = new SystemMessageAdapter(getActivity());
        getListView().setAdapter(messageAdapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SystemMessage.MsgBean bean = messages.get(position);
                // Refund messages open relation_data as a web URL, order and goods messages pass
                // it as an id, and other kinds do nothing.
                if (bean.isRefund()) {
                    startActivity(WebActivity.buildUrlIntent(getActivity(), bean.relation_data, sessionCode));
                } else if (bean.isOrder()) {
                    startActivity(BillDetailActivity.buildIntentWithOrderId(getActivity(), bean.relation_data, sessionCode));
                } else if (bean.isGood()) {
                    startActivity(GoodsDetailActivity.buildIntentWithId(getActivity(), bean.relation_data, sessionCode));
                }
            }
        });
        // Posted on each initData so that other subscribers refresh their data.
        EventBus.getDefault().post(new RefreshMyNeedEB(true));
    }

    @Override
    protected void initViews(@Nullable View container) {

    }

    @Override
    protected int getContentLayoutId() {
        // The list layout of AbsDropDownListFragment; -1 would leave the page without a list.
        return super.getContentLayoutId();
    }

    @Override
    public void onRetry() {
        // Unlike retry, this does not reset the page from getPage(); it reloads the page pageInfo
        // already holds.
        loadMessages();
    }
}
