package com.almera.jianmate.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.bill.AliPay;

/**
 * Alipay payment of an order: the server signs the order (prepare_alipay.php), the Alipay SDK
 * pays it, and the handler gets message what == 1 with the SDK's raw result text in obj
 * (model.response.bill.PayResult parses it) and the server's booking id under "bookingId".
 */
public class PaymentHelper {

    public static final int SDK_PAY_FLAG = 1;

    private final Activity activity;
    private final Handler handler;

    public PaymentHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /** The arguments are those of prepare_alipay.php, in its order. */
    public void pay(String type, String shopId, String orderIds, String payMoney, String accMoney, String shippingId,
                    String jmtcoinMoney, String jmtcoinIds, String jmtcashMoney, String jmtcashIds, String accountMallId, String sc) {
        ApiRequest2<AliPay> request = new ApiRequest2<>(activity, new ApiSubscriber<AliPay>(activity) {
            @Override
            public void onNext(AliPay aliPay) {
                if (aliPay != null) {
                    startPay(aliPay.order_info, aliPay.booking_id);
                }
            }
        });
        ApiClient.getInstance().prepareAlipay(request, type, shopId, orderIds, payMoney, accMoney, shippingId,
                jmtcoinMoney, jmtcoinIds, jmtcashMoney, jmtcashIds, accountMallId, sc);
    }

    /** PayTask blocks until the payment ends, so it runs off the main thread. */
    private void startPay(final String orderInfo, final String bookingId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                Message msg = Message.obtain();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                Bundle data = new Bundle();
                data.putString("bookingId", bookingId);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
