/*
 * Sends a share to WeChat as an image, a mini program card or a web page link, and records what
 * was sent. shareToWeChat is the only entry point. It fills null fields of the Share with
 * defaults, creates and registers the static wxApi, and stops with a dialog when WeChat is not
 * installed. It then picks one of the three private senders. Each sender builds a WXMediaMessage
 * with a thumbnail, sends it through wxApi and replaces lastRecord. The senders therefore rely on
 * shareToWeChat having set wxApi first.
 */
package com.almera.jianmate.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.view.component.dialog.ConfirmDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShareUtil {

    /**
     * Created and registered again on every shareToWeChat call; the private senders use whichever
     * instance that call left here.
     */
    private static IWXAPI wxApi;  // 微信IWxapi

    /**
     * Overwritten by each sender right after sendReq, so it describes the latest request sent.
     */
    public static ShareRecord lastRecord;

    private static String newTransactionId(String kind) {
        // The transaction id is the kind prefix followed by the current millisecond time; a null
        // kind gives the millis alone. Two requests of the same kind in one millisecond get the
        // same id.
        return kind == null ? String.valueOf(System.currentTimeMillis()) : kind + System.currentTimeMillis();
    }

    private static void setDescription(String type, String content, WXMediaMessage msg) {
        // Types E, U, A and X use the caller's content as the description. Any other type gets the
        // fixed template below, including the empty string that shareToWeChat substitutes for
        // null.
        if ("E".equals(type) || "U".equals(type) || "A".equals(type) || "X".equals(type)) {
            msg.description = content;
        } else {
            // Only type "S" says 店铺 (shop); every other type that reaches this branch says 商品
            // (goods).
            String desc = "我在示例商城发现一个" + ("S".equals(type) ? "店铺" : "商品") + "不错，快来看看吧!";
            msg.description = desc;
        }
    }

    /**
     * 分享网页
     *
     * @param mAdType
     * @param title:   标题
     * @param url:     链接
     * @param content: 内容描述
     * @param wx:      0好友   其他朋友圈
     */
    private static void shareWebpage(String mAdType, String title, String content, String url, Bitmap img, int wx, String extra, String id) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;  //链接

        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;

        setDescription(mAdType, content, msg);
        if (img == null) {
            Resources resources = Resources.getSystem();
            BitmapFactory.decodeResource(resources, R.mipmap.logo);
        }
        // Scales the bitmap to a 150 by 150 preview thumbnail for the message.
        Bitmap thumb = ThumbnailUtils.extractThumbnail(img, 150, 150);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = newTransactionId("webpage");  //分享事务ID
        req.message = msg;
        // wx 0 goes to a friend chat; any other value, not only 1, goes to Moments.
        req.scene = wx == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;  //目标场景,分享到朋友0,分享到朋友圈1

        wxApi.sendReq(req);

        // Status "C" marks a friend-chat share and "F" a Moments share. Kind, payload and extra
        // are stored as the caller passed them.
        lastRecord = new ShareRecord();
        lastRecord.kind = mAdType;
        if (wx == 0) {
            lastRecord.status = "C";
        } else {
            lastRecord.status = "F";
        }
        lastRecord.payload = id;
        lastRecord.extra = extra;
    }

    private static void shareImage(int wx, Bitmap img, String extra) {
        WXImageObject imageObject = new WXImageObject(img);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        if (img == null) {
            Resources resources = Resources.getSystem();
            BitmapFactory.decodeResource(resources, R.mipmap.logo);
        }

        // 生成缩略图
        Bitmap thumb = ThumbnailUtils.extractThumbnail(img, 150, 150);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = newTransactionId("img");  //分享事务ID
        req.message = msg;
        req.scene = wx == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;  //目标场景,分享到朋友0,分享到朋友圈1

        wxApi.sendReq(req);

        // Unlike the web page record, this one sets no kind or payload, so both stay null.
        lastRecord = new ShareRecord();
        if (wx == 0) {
            lastRecord.status = "C";
        } else {
            lastRecord.status = "F";
        }
        lastRecord.extra = extra;
    }

    /**
     * 分享小程序
     *
     * @param mAdType    分享类型
     * @param title      标题
     * @param desc       描述内容
     * @param url        链接
     * @param img        图片
     * @param wxaUrl     小程序页面路径
     * @param wx         0好友   其他朋友圈
     * @param extra      附加信息
     * @param id         分享对象ID
     */
    private static void shareMiniProgram(String mAdType, String title, String desc, String url, Bitmap img, String wxaUrl, int wx, String extra, String id) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = url;                 // 兼容低版本的网页链接
        miniProgram.miniprogramType = 0;              // 版本分类 0 代表正式，1代表测试，2代表预览
        miniProgram.userName = "YOUR_MINI_PROGRAM_ID";               //小程序原始ID
        miniProgram.path = wxaUrl;                    //微信小程序对应的页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;                            // 小程序消息 title
        msg.description = desc;                       // 小程序消息 desc

        if (img == null) {
            Resources resources = Resources.getSystem();
            BitmapFactory.decodeResource(resources, R.mipmap.share);
        }
        // Mini program cards get a 400 by 400 thumbnail instead of the 150 by 150 used for pages
        // and images.
        Bitmap thumb = ThumbnailUtils.extractThumbnail(img, 400, 400);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = newTransactionId("webpage");
        request.message = msg;                        //小程序只发送给微信好友
        // The scene is fixed to friend chat whatever wx is. shareToWeChat only routes here when wh
        // is 0, so through that path the record below holds "C".
        request.scene = SendMessageToWX.Req.WXSceneSession;

        wxApi.sendReq(request);

        lastRecord = new ShareRecord();
        lastRecord.kind = mAdType;
        if (wx == 0) {
            lastRecord.status = "C";
        } else {
            lastRecord.status = "F";
        }
        lastRecord.payload = id;
        lastRecord.extra = extra;
    }

    /**
     * 分享到微信好友/朋友圈
     *
     * @param context  :  上下文
     * @param mShare   :  分享内容的封装
     * @param wh       :  对方接收位置   0好友   1朋友圈
     * @param pay_type :  记入分享记录的附加信息
     * @param id       :  记入分享记录的ID
     * @param type     :  1 分享图片
     */
    public static void shareToWeChat(Context context, Share mShare, int wh, String pay_type, String id, int type) {
        if (null == context || null == mShare) return;

        // Null text fields are replaced with empty strings, so the senders receive empty text
        // instead of null.
        if (null == mShare.getAdType()) {
            mShare.setAdType("");
        }
        if (null == mShare.getTitle()) {
            mShare.setTitle("");
        }
        if (CheckUtil.isEmpty(mShare.getUrl())) {
            // A null or empty URL becomes a single space rather than an empty string.
            mShare.setUrl(" ");
        }
        if (null == mShare.getWechat_content()) {
            mShare.setWechat_content("");
        }
        if (null == mShare.getImg()) {
            mShare.setImg("");
        }
        if (null == mShare.getWxa_url()) {
            mShare.setWxa_url("");
        }
        if (mShare.getImgLogo() == null) {
            // A missing bitmap is replaced with the R.mipmap.share resource, decoded from the
            // application's resources.
            mShare.setImgLogo(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.mipmap.share));
        }
        // The API object is built from the application context and registered before the install
        // check, which needs it.
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WX_APP_ID");  //实例化wxApi
        wxApi.registerApp("YOUR_WX_APP_ID");  //将应用的appID注册到微信
        //判断是否安装微信客户端
        if (!wxApi.isWXAppInstalled()) {
            // When WeChat is absent, the user sees a dialog that cannot be cancelled. Nothing is
            // sent, and lastRecord keeps its previous value.
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
            builder.setMessage("您还未安装微信客户端,请先安装");
            builder.setCancelable(false);
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            ConfirmDialog ad = builder.create();
            ad.show();
            return;
        }
        // Type 1 always shares the bitmap as an image. Otherwise, a non-empty mini program path
        // with wh 0 sends a mini program card, and every other case sends a web page. For example,
        // wh 1 with a mini program path still shares a web page to Moments.
        if (type == 1) {
            shareImage(wh, mShare.getImgLogo(), pay_type);
        } else {
            if (CheckUtil.isNotEmpty(mShare.getWxa_url()) && wh == 0) {
                shareMiniProgram(mShare.getAdType(), mShare.getTitle(), mShare.getWechat_content(), mShare.getUrl(), mShare.getImgLogo(), mShare.getWxa_url(), wh, pay_type, id);
            } else {
                shareWebpage(mShare.getAdType(), mShare.getTitle(), mShare.getWechat_content(), mShare.getUrl(), mShare.getImgLogo(), wh, pay_type, id);
            }
        }
    }

    /**
     * 分享记录
     */
    public static class ShareRecord {
        /**
         * "C" for friend chat, "F" for Moments, derived from the wx argument.
         */
        public String status;
        /**
         * The share's ad type; image shares leave it null.
         */
        public String kind;
        /**
         * The id passed to shareToWeChat; image shares leave it null.
         */
        public String payload;
        /**
         * The pay_type argument of shareToWeChat, stored unchanged.
         */
        public String extra;
    }

}
