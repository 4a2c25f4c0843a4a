package com.almera.jianmate.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.almera.jianmate.R;
import com.almera.jianmate.model.eventbus.RefreshPayEB;
import com.almera.jianmate.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay's callback screen: WeChat returns here after a payment sent by WalletPayHelper. A
 * paid result is posted as RefreshPayEB(true), on which PayActivity opens the pay result; a
 * cancelled or failed one is told as a toast. The screen has no view and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id as WalletPayHelper registers.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            if (!api.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new RefreshPayEB(true));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.show(getString(R.string.cart_pay_cancel));
            } else {
                ToastUtil.show(getString(R.string.cart_pay_fail));
            }
        }
        finish();
    }
}
