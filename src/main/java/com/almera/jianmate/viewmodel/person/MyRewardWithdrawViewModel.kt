package com.almera.jianmate.viewmodel.person

import android.app.Application
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import com.almera.jianmate.core.api.ApiClient
import com.almera.jianmate.core.api.request.ApiRequest2
import com.almera.jianmate.core.api.request.ApiSubscriber
import com.almera.jianmate.model.eventbus.OnWithdrawApplySuccessEB
import com.almera.jianmate.model.eventbus.websocket.GetSmsCodeSuccessEB
import com.almera.jianmate.model.response.PrepareRewardFundWithdraw
import com.almera.jianmate.model.response.Result
import com.almera.jianmate.util.AppHelper
import com.almera.jianmate.util.JsonUtil
import com.almera.jianmate.util.ToastUtil
import com.almera.jianmate.view.activity.SendVerificationCodeSafeTipActivity
import com.almera.jianmate.viewmodel.base.BaseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The reward fund withdrawal: loads the withdrawal terms (prepare_reward_fund_withdraw.php),
 * checks the amount against them and, once the terms are agreed, sends the user through the
 * safety tip and the code page (VerificationCodeActivity with [applyWithdrawType]). The code
 * comes back as GetSmsCodeSuccessEB; the withdrawal (withdraw_reward_fund.php) is then sent and
 * OnWithdrawApplySuccessEB posted.
 */
class MyRewardWithdrawViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        /** pageType of the code page for a withdrawal. */
        val applyWithdrawType = "apply_withdraw"

        /** pageType of the code page for binding the withdrawal account. */
        val bindAccountType = "bind_account"
    }

    val withdrawResult: MutableLiveData<PrepareRewardFundWithdraw> = MutableLiveData()
    val availableAmount: MutableLiveData<Double> = MutableLiveData()
    val tipMessage: MutableLiveData<String> = MutableLiveData()
    val maxMoney: MutableLiveData<String> = MutableLiveData()

    /** Whether the send-code button may be pressed: terms agreed and the amount allowed. */
    val codeEnabled = ObservableBoolean(false)

    /** The terms checkbox. */
    var isVerified = false

    /** The amount lies within the withdrawal limits. */
    var isCanWithdraw = false

    private var phone: String = ""
    private var mallId: String? = null
    private var amount: String = ""

    /** The WeChat account row: an account that is not bound yet can't take the money. */
    val frameClickListener = View.OnClickListener {
        if ("1" != withdrawResult.value?.wxpay_account?.bind) {
            tipMessage.value = "请先授权微信账户"
        }
    }

    val codeClickListener = View.OnClickListener {
        val info = withdrawResult.value
        when {
            info == null -> return@OnClickListener
            !isVerified -> ToastUtil.show("请先阅读并同意提现协议")
            !isCanWithdraw -> ToastUtil.show(tipMessage.value ?: "当前金额不可提现")
            else -> activity?.startActivity(SendVerificationCodeSafeTipActivity.newIntent(activity!!, phone,
                    info.wxpay_account?.bind ?: "", applyWithdrawType, amount))
        }
    }

    fun startWithdrawFlow(phone: String, mallId: String?, amount: String) {
        this.phone = phone
        this.mallId = mallId
        this.amount = amount
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val request = ApiRequest2<PrepareRewardFundWithdraw>(activity, object : ApiSubscriber<PrepareRewardFundWithdraw>(activity) {
            override fun onNext(t: PrepareRewardFundWithdraw?) {
                withdrawResult.value = t
                if (t != null) {
                    checkAmount(t)
                }
            }
        })
        addSubscription(ApiClient.getInstance().prepareWithdraw(request, AppHelper.getPushClientId()))
    }

    /** Below min_money the amount can't be withdrawn; max_money is the day's limit. */
    private fun checkAmount(info: PrepareRewardFundWithdraw) {
        val money = JsonUtil.parseDouble(amount)
        availableAmount.value = money
        val min = JsonUtil.parseDouble(info.min_money)
        isCanWithdraw = money > 0.0 && money >= min
        if (money < min) {
            tipMessage.value = "最低提现金额为" + info.min_money + "元"
        } else if (!info.max_money.isNullOrEmpty()) {
            maxMoney.value = info.max_money
        }
        updateSubmitState()
    }

    fun updateSubmitState() {
        codeEnabled.set(isVerified && isCanWithdraw)
    }

    @Subscribe
    fun onGetSmsCode(eb: GetSmsCodeSuccessEB) {
        val request = ApiRequest2<Result>(activity, object : ApiSubscriber<Result>(activity) {
            override fun onNext(t: Result?) {
                ToastUtil.show("提现申请已提交")
                EventBus.getDefault().post(OnWithdrawApplySuccessEB(true))
                activity?.finish()
            }
        })
        addSubscription(ApiClient.getInstance().withdrawRewardFund(request, mallId, amount, AppHelper.getPushClientId(),
                eb.verificationCode, withdrawResult.value?.wxpay_account?.true_name))
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
