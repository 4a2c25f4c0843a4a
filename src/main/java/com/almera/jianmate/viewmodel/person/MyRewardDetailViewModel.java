/*
 * Loads reward fund transaction records one page at a time for the current transaction id and the
 * app's area id, and exposes each page through records.
 */
package com.almera.jianmate.viewmodel.person;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.ListRewardFundLog;
import com.almera.jianmate.viewmodel.base.BaseViewModel;

import java.util.List;

/**奖励金详情
 */
public class MyRewardDetailViewModel extends BaseViewModel {
    public MutableLiveData<List<ListRewardFundLog.TransRecord>> records = new MutableLiveData<>();
    private String transId;

    public MyRewardDetailViewModel(Application application) {
        super(application);
    }

    /**
     * Each successful response sets the total page count and replaces records with that page's
     * list rather than appending to it. It then advances the page, so the next call fetches the
     * following page.
     */
    public void loadRecords() {
        ApiRequest2<ListRewardFundLog> apiRequest = new ApiRequest2<>(getActivity(), new ApiSubscriber<ListRewardFundLog>(getActivity()) {
            @Override
            public void onNext(ListRewardFundLog result) {
                setTotalPages(result.total_page);
                records.setValue(result.trans);
                nextPage();
            }
        });
        addSubscription(ApiClient.getInstance().getRewardFundLogs(apiRequest, MyApplication.areaId, transId, getPage()));
    }


    /**
     * Switches the id without resetting the page counter; reload resets the counter before
     * loading.
     */
    public void reloadFor(String id) {
        transId = id;
        loadRecords();
    }


    public void reload() {
        resetPage();
        loadRecords();
    }
}
