package com.almera.jianmate.util;

import android.app.Activity;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;

/**
 * A UnionPay ("YL") app-pay request handed to the ChinaUMS unified pay plugin. The plugin reports
 * its result code to the listener ("0000" is paid).
 */
public abstract class PosRequestYL {

    public abstract void startPayUI(Activity activity, UnifyPayListener listener);

    /**
     * type is the pay method code of createUmsPay: "W" WeChat, "A" Alipay, "C" UnionPay cloud
     * pay; appPayRequest is the server's app_pay_request, passed on as is.
     */
    public static class AppPayRequest extends PosRequestYL {
        private final String type;
        private final String appPayRequest;

        public AppPayRequest(String type, String appPayRequest) {
            this.type = type;
            this.appPayRequest = appPayRequest;
        }

        @Override
        public void startPayUI(Activity activity, UnifyPayListener listener) {
            UnifyPayRequest request = new UnifyPayRequest();
            if ("W".equals(type)) {
                request.payChannel = UnifyPayRequest.CHANNEL_WEIXIN;
            } else if ("A".equals(type)) {
                request.payChannel = UnifyPayRequest.CHANNEL_ALIPAY;
            } else {
                request.payChannel = UnifyPayRequest.CHANNEL_UMSPAY;
            }
            request.payData = appPayRequest;
            UnifyPayPlugin plugin = UnifyPayPlugin.getInstance(activity);
            plugin.setListener(listener);
            plugin.sendPayRequest(request);
        }
    }
}
