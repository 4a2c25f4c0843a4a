/*
 * Runs a balance payment as a chain of two asynchronous API calls followed by navigation.
 * fetchBalanceAndPay asks for the balance and stores the combined amount on the current user.
 * submitAccountPay then pays the order, and openPayResult opens a native or web result page and
 * finishes the calling activity. The sessionCode field carries the code from each response into
 * the next request and into the result screen.
 */
package com.almera.jianmate.util;

import android.content.Context;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.response.bill.AccountPay;
import com.almera.jianmate.model.response.bill.Balance;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.shopcar.PayResultActivity;

import java.util.Locale;

/**
 * PaymentHelper2 处理支付完成后流程及余额支付逻辑
 */
public class PaymentHelper2 {

    private Context context;
    /**
     * Starts null on a new instance and is overwritten by each successful response; every later
     * request and the result screen read it.
     */
    private String sessionCode;

    /**
     * Must be a BaseActivity, because openPayResult casts it to finish the screen.
     */
    public PaymentHelper2(Context context) {
        this.context = context;
    }

    /**
     * 查询余额并完成支付
     */
    public void fetchBalanceAndPay(final String orderId, final String shopId, final String payAmount,
                                   final String payDetail, String accPay, final String orderNo, final String super_shop_id) {
        ApiRequest<Balance> balanceApiRequest = new ApiRequest<>(new ApiCallback<Balance>() {
            @Override
            public void onNext(Balance balance) {
                // A null body ends the chain here, as does an error, since onError does nothing;
                // no payment is submitted in either case.
                if (balance != null) {
                    sessionCode = balance.sc;
                    double jmtCoin = JsonUtil.parseDouble(balance.balance);
                    double cashcard = JsonUtil.parseDouble(balance.cashcard);
                    User user = MyApplication.getCurrentUser();
                    // Locale.US keeps a dot as the decimal separator whatever the device locale:
                    // 12.5 coins plus 3 on the cash card gives "15.50".
                    user.balance = String.format(Locale.US, "%.2f", (jmtCoin + cashcard));
                    user.order_id_pic = balance.order_id_pic;
                    MyApplication.saveUser(user);
                    // The mall id and the success-page fields come from the balance response, not
                    // from the caller.
                    submitAccountPay(balance.account_mall_id, orderId, shopId, orderNo, payAmount, payDetail, super_shop_id, balance.pay_succ_page, balance.pay_succ_sku_id);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
        ApiClient.getInstance().getBalance(balanceApiRequest, payAmount, "", accPay, "", shopId, orderNo, payDetail, sessionCode);
        balanceApiRequest.add(balanceApiRequest);
    }

    /**
     * 提交余额支付
     */
    private void submitAccountPay(final String account_mall_id, final String orderId, final String shopId, final String orderNo, final String payAmount, final String payDetail, final String super_shop_id, final String pay_succ_page, final String pay_succ_sku_id) {
        ApiRequest<AccountPay> accountPayApiRequest = new ApiRequest<>(new ApiCallback<AccountPay>() {
            @Override
            public void onNext(AccountPay accountPay) {
                if (accountPay != null) {
                    sessionCode = accountPay.sc;

                    // 跳转支付结果页
                    ToastUtil.show("支付成功");
                    openPayResult(orderId, shopId, orderNo, super_shop_id, payAmount, payDetail, pay_succ_page, pay_succ_sku_id);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
        // Sends the sessionCode just set by the balance response.
        ApiClient.getInstance().getAccountPay(accountPayApiRequest, "O", payAmount, shopId, orderId, "", "0", "", "0", "", account_mall_id, sessionCode);
    }

    /**
     * 打开支付结果页面
     */
    private void openPayResult(String orderId, String shopId, String orderNo, String super_shop_id, String payAmount, String payDetail, String pay_succ_page, String pay_succ_sku_id) {
        // A non-empty super_shop_id takes precedence over shopId for the native result page.
        String realShopId = CheckUtil.isNotEmpty(super_shop_id) ? super_shop_id : shopId;
        // An empty pay_succ_page selects the native PayResultActivity; otherwise that page opens
        // in WebActivity and only sessionCode travels with it.
        if (CheckUtil.isEmpty(pay_succ_page)) {
            context.startActivity(PayResultActivity.buildIntent(context, orderId, realShopId, orderNo, "O", Boolean.FALSE, payAmount, payDetail, pay_succ_sku_id, sessionCode));
        } else {
            context.startActivity(WebActivity.buildPayResultIntent(context, pay_succ_page, sessionCode));
        }
        ((BaseActivity) context).finish();
    }
}
