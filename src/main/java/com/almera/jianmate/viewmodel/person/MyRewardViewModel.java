/*
 * Fetches the reward fund withdrawal summary into withdrawInfo and opens the withdraw or detail
 * screens from it. The ViewModel registers on the default EventBus when constructed and
 * unregisters in onCleared. While it is registered, a withdrawal-success event flagged as changed
 * triggers a fresh load. refresh starts a load on demand.
 */
package com.almera.jianmate.viewmodel.person;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.OnWithdrawApplySuccessEB;
import com.almera.jianmate.model.response.PrepareRewardFundWithdraw;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.activity.personal.MyRewardDetailActivity;
import com.almera.jianmate.view.activity.personal.MyRewardWithdrawApplyActivity;
import com.almera.jianmate.viewmodel.base.BaseViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyRewardViewModel extends BaseViewModel {
    public MutableLiveData<PrepareRewardFundWithdraw> withdrawInfo = new MediatorLiveData<>();

    /**
     * Both click listeners do nothing until a summary has loaded. The apply screen receives the
     * reward fund amount, the cached user's phone number and the area id.
     */
    public View.OnClickListener applyClickListener = v -> {
        if (withdrawInfo.getValue() != null) {
            getActivity().startActivity(MyRewardWithdrawApplyActivity.Companion.getStartIntent(
                    getActivity(),
                    withdrawInfo.getValue().reward_fund,
                    MyApplication.getCurrentUser().phone,
                    MyApplication.areaId));
        }
    };

    public View.OnClickListener detailClickListener = v -> {
        if (withdrawInfo.getValue() != null) {
            getActivity().startActivity(MyRewardDetailActivity.getStartIntent(getActivity()));
        }
    };

    public MyRewardViewModel(Application application) {
        super(application);
        // Registration pairs with the unregister in onCleared; without that call, the bus would
        // keep a reference to this instance after it is cleared.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        EventBus.getDefault().unregister(this);
    }

    private void loadWithdrawInfo() {
        ApiRequest2<PrepareRewardFundWithdraw> apiRequest = new ApiRequest2<>(getActivity(), new ApiSubscriber<PrepareRewardFundWithdraw>(getActivity()) {
            @Override
            public void onNext(PrepareRewardFundWithdraw result) {
                withdrawInfo.setValue(result);
            }
        });
        // The request is keyed by the push client id that AppHelper supplies.
        addSubscription(ApiClient.getInstance().prepareWithdraw(apiRequest, AppHelper.getPushClientId()));
    }

    public void refresh() {
        loadWithdrawInfo();
    }

    @Subscribe
    public void onWithDrawApplySuccess(OnWithdrawApplySuccessEB eb) {
        // Events that are not flagged as changed are ignored.
        if (eb.isChange()) {
            loadWithdrawInfo();
        }
    }

}
