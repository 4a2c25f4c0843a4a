/*
 * Starts a WeChat Pay payment. pay asks the server to prepare it; when the answer arrives, the
 * booking id goes to the handler and the signed fields go to WeChat through the registered IWXAPI.
 * pay runs init itself when api is still null, so calling init first is optional.
 */
package com.almera.jianmate.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.bill.WechatPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay of an order: the server prepares the payment (prepare_wxpay.php), the handler gets
 * the server's booking id as the message obj, and the payment request goes to WeChat. WeChat
 * answers through wxapi.WXPayEntryActivity.
 */
public class WalletPayHelper {

    /** The same app id as WeChatShareUtil registers. */
    static final String APP_ID = "YOUR_WX_APP_ID";

    private final Activity activity;
    private final Handler handler;
    /**
     * Stays null until init runs, and the server's answer uses it to send the request.
     */
    private IWXAPI api;

    public WalletPayHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void init() {
        // Built on the application context, so the API does not hold the activity.
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), APP_ID);
        api.registerApp(APP_ID);
    }

    /** The arguments are those of prepare_wxpay.php, in its order. */
    public void pay(String type, String shopId, String orderIds, String payMoney, String accMoney, String shippingId,
                    String jmtcoinMoney, String jmtcoinIds, String jmtcashMoney, String jmtcashIds, String accountMallId, String sc) {
        if (api == null) {
            init();
        }
        ApiRequest2<WechatPay> request = new ApiRequest2<>(activity, new ApiSubscriber<WechatPay>(activity) {
            @Override
            public void onNext(WechatPay wechatPay) {
                // A null answer ends here, with no message and no payment request.
                if (wechatPay == null) {
                    return;
                }
                if (handler != null) {
                    // Only obj is set, so what stays 0. The message is sent before WeChat is
                    // asked, so the screen gets the booking id even when the request can't be
                    // handed to WeChat.
                    Message msg = Message.obtain();
                    msg.obj = wechatPay.booking_id;
                    handler.sendMessage(msg);
                }
                // Every field, including sign, is copied as is from the server's answer.
                PayReq req = new PayReq();
                req.appId = wechatPay.appid;
                req.partnerId = wechatPay.partnerid;
                req.prepayId = wechatPay.prepayid;
                req.packageValue = wechatPay.wpackage;
                req.nonceStr = wechatPay.noncestr;
                req.timeStamp = wechatPay.timestamp;
                req.sign = wechatPay.sign;
                // When sendReq returns false the request did not reach WeChat, and a toast tells
                // the user.
                if (!api.sendReq(req)) {
                    ToastUtil.show("请先安装微信");
                }
            }
        });
        ApiClient.getInstance().prepareWxpay(request, type, shopId, orderIds, payMoney, accMoney, shippingId,
                jmtcoinMoney, jmtcoinIds, jmtcashMoney, jmtcashIds, accountMallId, sc);
    }
}
