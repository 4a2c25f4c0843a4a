/*
 * Receives push callbacks from the Getui SDK and turns pass-through payloads into notifications.
 * onReceiveMessageData acknowledges each message, parses its payload as JSON and reads msg, title,
 * desc and sc. A non-empty msg is split into an action letter and a value. Whether the
 * notification opens MainActivity or LoadingActivity depends on whether MyApplication.areaId is
 * set, and action P is only logged. The other callbacks only log or do nothing.
 */
package com.almera.jianmate.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.NotificationUtils;
import com.almera.jianmate.view.activity.LoadingActivity;
import com.almera.jianmate.view.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 *
 */
public class GetuiIntentService extends GTIntentService {

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GetuiSdkDemo", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    /**
     * 接收透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();

        // 接收到消息后回执
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        if (payload == null) {
            Log.e("GetuiSdkDemo", "receiver payload = null");
        } else {
            // Decoded with the platform default charset.
            String msgString = new String(payload);
            LogUtils.info("onReceiveMessageData: " + msgString);
            try {
                JSONObject jsonObject = new JSONObject(msgString);
                String message = JsonUtil.optString(jsonObject, "msg");
                String title = JsonUtil.optString(jsonObject, "title");
                String desc = JsonUtil.optString(jsonObject, "desc");
                String sc = JsonUtil.optString(jsonObject, "sc");
                LogUtils.error("title:"+ title +"\ndesc:"+desc+"\nmsg:"+message);
                //接收消息
                int notifyId = jsonObject.hashCode();
                if (CheckUtil.isNotEmpty(message)) {
                    // Character 0 is the action and the value starts at index 2, so index 1 is
                    // skipped. For example, msg "P:O12M30" gives action "P" and value "O12M30".
                    String action = message.substring(0, 1);
                    String value = message.substring(2);
                    // With areaId set, the intent targets MainActivity. Otherwise the notification
                    // opens LoadingActivity with the same action and value.
                    if (CheckUtil.isNotEmpty(MyApplication.areaId)) {
                        Intent intent = MainActivity.createIntentForType(context, action, value ,sc);
                        //银联支付结果
                        if("P".equals(action)){
                            // For value "O12M30", o is 0 and m is 3, so the order is "12" and the
                            // price is "30". No notification is shown for action P.
                            int o = value.indexOf("O");
                            int m = value.indexOf("M");
                            LogUtils.debug("银联支付结果 : " + "订单" + value.substring(o+1, m) + " 价格: " + value.substring(m+1));
                        }else {
                            //常规消息
                            NotificationUtils.showNotification(context, intent, title, desc, notifyId);
                        }

                    } else {
                        NotificationUtils.showNotification(context, LoadingActivity.getStartIntent(context, action, value), title, desc, notifyId);
                    }
                }else{
                    //空消息
                    NotificationUtils.showNotification(context, new Intent(context, LoadingActivity.class), title, desc, notifyId);
                }
            } catch (JSONException e) {
                // A payload that isn't JSON is only printed, and no notification appears.
                e.printStackTrace();
            }
        }
    }

    /**
     * cid 离线上线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GetuiSdkDemo", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GetuiSdkDemo", "onReceiveCommandResult -> " + cmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GetuiSdkDemo", "onReceiveServicePid -> " + pid);
    }
}
