package com.almera.jianmate.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.almera.jianmate.R;
import com.almera.jianmate.model.entity.OpenWeiChatMiniProgramResult;
import com.almera.jianmate.model.eventbus.OnOpenMiniProgramResultEB;
import com.almera.jianmate.util.ToastUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The WeChat SDK's callback screen: WeChat returns here after a share (WeChatShareUtil) or after
 * the mini-program opened by WeChatMiniProgramLauncher. A share result is shown as a toast; the
 * mini-program's extMsg (JSON of OpenWeiChatMiniProgramResult) is posted as
 * OnOpenMiniProgramResultEB. The screen has no view and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id as WeChatShareUtil registers.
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
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String extMsg = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            OpenWeiChatMiniProgramResult result = null;
            try {
                result = new Gson().fromJson(extMsg, OpenWeiChatMiniProgramResult.class);
            } catch (Exception ignored) {
                // Not JSON: the event carries no result.
            }
            EventBus.getDefault().post(new OnOpenMiniProgramResultEB(result != null, result));
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtil.show(getString(R.string.mall_share_success));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.show(getString(R.string.mall_share_cancel));
            } else {
                ToastUtil.show(getString(R.string.mall_share_fail));
            }
        }
        finish();
    }
}
