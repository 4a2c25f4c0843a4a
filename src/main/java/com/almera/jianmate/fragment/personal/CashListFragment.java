/*
 * Pages through account transactions of the type given in the arguments and shows them in a
 * ListView. setupViews reads type and sc, builds CashListAdapter over transList and starts the
 * first load. loadListData and retry set the page on pageBean and then call loadTrans. Each
 * response replaces sc, clears the list on a refresh and appends the new page, and an error shows
 * the error state.
 */
package com.almera.jianmate.fragment.personal;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.almera.jianmate.adapter.CashListAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.view.fragment.AbsDropDownListFragment;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.user.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * 现金列表
 */
public class CashListFragment extends AbsDropDownListFragment {

    private PageBean pageBean;
    /**
     * Same list instance the adapter holds. It is cleared and refilled in place rather than
     * replaced.
     */
    private List<Account.TransBean> transList;
    private CashListAdapter adapter;
    private String type;
    private String sc;

    /**
     * pageBean must exist before this is called; retry and loadListData create it. The page
     * number is sent as a string.
     */
    private void loadTrans() {
        ApiSubscriber<Account> subscriber = new ApiSubscriber<Account>(getActivity()) {
            @Override
            public void onNext(Account account) {
                if (account == null) {
                    return;
                }
                // isRefreshing is checked before stopRefreshing below, so the refresh state still
                // holds at this point and the old rows are cleared.
                if (isRefreshing()) {
                    transList.clear();
                    adapter.setData(transList);
                }
                sc = account.sc;
                showList();
                showContent();
                stopRefreshing();
                List<Account.TransBean> transData = account.getTrans();
                // An empty or null page leaves the list as it is and does not change the more-data
                // flag.
                if (transData != null && transData.size() > 0) {
                    transList.addAll(transData);
                    adapter.setData(transList);
                    setHasMoreData(advancePage(account.total_page));
                }
            }

            @Override
            public void onError(Throwable e) {
                showError();
                super.onError(e);
            }
        };
        ApiRequest<Account> apiSubscriber = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getAccountTrans(apiSubscriber, pageBean.getCurrent() + "", type, sc);
        addSubscription(apiSubscriber);
    }

    @Override
    protected void setupViews() {
        Bundle bundle = getArguments();
        // With no arguments, type and sc stay null and go into the first request that way.
        if (bundle != null) {
            type = bundle.getString("type");
            sc = bundle.getString("extra_sc");
        }
        transList = new ArrayList<>();
        adapter = new CashListAdapter(getActivity(), transList);
        getListView().setAdapter(adapter);
        loadListData();
    }

    /** The list's bottom (load more) tap. */
    @Override
    public void retry() {
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        pageBean.setCurrent(getPage());
        loadTrans();
    }

    /** The first load and a pull to refresh. */
    @Override
    public void loadListData() {
        // A newly created PageBean is used with whatever page it starts on. An existing one is
        // reset to 1, so a pull to refresh restarts from the first page.
        if (pageBean == null) {
            pageBean = new PageBean();
        } else {
            pageBean.setCurrent(1);
        }
        loadTrans();
    }

    @Override
    protected void loadOnce() {

    }
}
