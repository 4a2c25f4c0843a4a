/*
 * Opens one of two WeChat mini programs through the WeChat open SDK. Each method first checks that
 * WeChat is installed. If it is not, the method shows a non-cancelable confirm dialog and returns
 * without sending anything. Otherwise it builds a launch request with the target's id and page
 * path and sends it.
 */
package com.almera.jianmate.util;

import android.content.Context;
import android.content.DialogInterface;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.view.component.dialog.ConfirmDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信小程序打开工具类
 */
public class WeChatMiniProgramLauncher {

    // 微信开放平台 appId
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    // 项目页面小程序原始ID
    private static final String MINI_PROGRAM_USER_NAME_PROJECT = "YOUR_PROJECT_MINI_PROGRAM_ID";

    // 授权登录小程序原始ID
    private static final String MINI_PROGRAM_USER_NAME_AUTH = "YOUR_AUTH_MINI_PROGRAM_ID";

    /**
     * 打开授权登录小程序
     *
     * @param context 上下文
     */
    public static void openAuthMiniProgram(Context context) {
        // A new IWXAPI is created on each call, using APP_ID.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        if (!api.isWXAppInstalled()) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
            builder.setMessage("您还未安装微信客户端,请先安装");
            // Non-cancelable, so only the button closes it.
            builder.setCancelable(false);
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MINI_PROGRAM_USER_NAME_AUTH;
        User user = AppHelper.getUserFromProvider();
        // With a signed-in user, the path carries user_id, the session as sessid, and
        // MyApplication.areaId as mall_id. With no user, the page opens without parameters.
        req.path = user != null ? "/authorization-page/auth-wx/index?user_id=" + user.user_id + "&sessid=" + user.session + "&mall_id=" + MyApplication.areaId : "/authorization-page/auth-wx/index";

        // 正式版
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    /**
     * 项目页面小程序
     *
     * @param context 上下文
     */
    public static void openProjectMiniProgram(Context context) {
        // Same install check and dialog as openAuthMiniProgram.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        if (!api.isWXAppInstalled()) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
            builder.setMessage("您还未安装微信客户端,请先安装");
            builder.setCancelable(false);
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MINI_PROGRAM_USER_NAME_PROJECT;
        // Only the current areaId is passed, whether or not a user is signed in.
        req.path = "pages/project/index?mall_id=" + MyApplication.areaId;

        // 正式版
        req.miniprogramType = 0;
        api.sendReq(req);
    }
}
