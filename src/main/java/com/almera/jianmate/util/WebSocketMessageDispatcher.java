/*
 * Turns raw WebSocket text into typed events on the default EventBus. dispatchMessage parses the
 * envelope and chooses a branch by cmd. It either posts an event directly or hands the envelope to
 * a handler that parses data further. A cmd that matches no branch posts nothing. The class holds
 * no state and every method is static, so subscribers only see the posted event objects.
 */
package com.almera.jianmate.util;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.model.eventbus.websocket.MyStatusChangeEB;
import com.almera.jianmate.model.eventbus.websocket.PayResultEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveChatMessageEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeNoticeCouponEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeNoticeEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeNumEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeProdRecEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeProductImportEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeReceiveExplainingProductEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeReceiveMedalEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeReceiveRedPacketEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeRoomBuyEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeRoomInEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveNoticeServiceMessageEB;
import com.almera.jianmate.model.eventbus.websocket.live.LiveRoomCloseEB;
import com.almera.jianmate.model.response.user.PersonalInfo;
import com.almera.jianmate.model.websocket.base.WebSocketNotifyPairData;
import com.almera.jianmate.model.websocket.base.WebSocketReceiveMessageBean;
import com.almera.jianmate.model.websocket.live.BaseLive;
import com.almera.jianmate.model.websocket.live.LiveMessage;
import com.almera.jianmate.model.websocket.live.LiveRoomNotice;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * WebSocketMessageDispatcher 是 WebSocket 消息分发器
 * 将 WebSocket 收到的所有消息统一解析，并通过 EventBus 发布各模块独立事件。
 * 各业务模块（支付、用户状态、直播等）只需订阅自己关心的 EB，无需关心消息解释层。
 * <p>
 * 支持的 cmd：
 * - notify_order_pay      → PayResultEB（下单支付通知）
 * - notify_user_status_change → MyStatusChangeEB（用户状态变更）
 * - room_talk             → 直播间聊天消息
 * - room_close            → 直播间关闭
 * - room_notice           → 直播间各类通知（用户进入/购买/优惠券/红包等）
 */
public class WebSocketMessageDispatcher {

    /**
     * 分发一条 WebSocket 消息
     */
    public static void dispatchMessage(String text) {
        // Any exception while parsing or posting is caught, so a malformed message is dropped
        // without reaching subscribers and without propagating to the caller.
        try {
            WebSocketReceiveMessageBean webSocketReceiveMessageBean = JsonUtil.fromJson(text, WebSocketReceiveMessageBean.class);
            // When parsing yields null, nothing is posted.
            if (webSocketReceiveMessageBean == null) {
                return;
            }
            // 下单支付通知
            if ("notify_order_pay".equals(webSocketReceiveMessageBean.cmd)) {
                // Here data is read with getAsString, while room_talk and room_close turn data
                // back into text with toString before parsing it as an object.
                EventBus.getDefault().post(new PayResultEB(true, true, webSocketReceiveMessageBean.data.getAsString()));
            } else if ("notify_user_status_change".equals(webSocketReceiveMessageBean.cmd)) {
                // 用户状态变更（账户变化、订单数等）
                handleUserStatusChange(webSocketReceiveMessageBean);
            } else if ("room_notice".equals(webSocketReceiveMessageBean.cmd)) {
                // 直播间通知类消息（进入/购买/优惠券/红包等）
                handleRoomNotice(webSocketReceiveMessageBean);
            } else if ("room_talk".equals(webSocketReceiveMessageBean.cmd)) {
                // 直播间聊天消息
                EventBus.getDefault().post(new LiveChatMessageEB(true, JsonUtil.fromJson(webSocketReceiveMessageBean.data.toString(), LiveMessage.class)));
            } else if ("room_close".equals(webSocketReceiveMessageBean.cmd)) {
                // 直播间关闭
                EventBus.getDefault().post(new LiveRoomCloseEB(true, JsonUtil.fromJson(webSocketReceiveMessageBean.data.toString(), BaseLive.class)));
            }
        } catch (Exception e) {
            // Only a stack trace is printed; no event reports the failure.
            e.printStackTrace();
        }
    }

    /**
     * 处理用户状态变更通知
     */
    private static void handleUserStatusChange(WebSocketReceiveMessageBean webSocketReceiveMessageBean) {
        // The event is created up front and posted even if the list parses to null, in which case
        // every field keeps its default.
        MyStatusChangeEB myStatusChangeEB = new MyStatusChangeEB(true);
        // data holds a JSON list encoded as a string, hence getAsString before parsing it into
        // pairs of type and value.
        List<WebSocketNotifyPairData> webSocketNotifyDataList = JsonUtil.fromJsonByType(webSocketReceiveMessageBean.data.getAsString(), new TypeToken<List<WebSocketNotifyPairData>>() {
        }.getType());
        if (webSocketNotifyDataList != null) {
            // Unknown types are skipped, and when a type repeats, the later pair overwrites the
            // earlier one. order_num and unread_num are objects parsed from value, while jmtcoin,
            // jmtcash and coupon take value as a string.
            for (WebSocketNotifyPairData webSocketNotifyData : webSocketNotifyDataList) {
                if ("order_num".equals(webSocketNotifyData.type)) {
                    myStatusChangeEB.order_num = JsonUtil.fromJson(webSocketNotifyData.value.toString(), PersonalInfo.Order_num.class);
                } else if ("jmtcoin".equals(webSocketNotifyData.type)) {
                    myStatusChangeEB.jmtcoin = webSocketNotifyData.value.getAsString();
                } else if ("jmtcash".equals(webSocketNotifyData.type)) {
                    myStatusChangeEB.jmtcash = webSocketNotifyData.value.getAsString();
                } else if ("coupon".equals(webSocketNotifyData.type)) {
                    myStatusChangeEB.coupon = webSocketNotifyData.value.getAsString();
                } else if ("unread_num".equals(webSocketNotifyData.type)) {
                    myStatusChangeEB.unread_num = JsonUtil.fromJson(webSocketNotifyData.value.toString(), MyStatusChangeEB.UnReadNum.class);
                }
            }
        }
        // One event carries every field gathered from a single message.
        EventBus.getDefault().post(myStatusChangeEB);
    }

    /**
     * 处理直播间通知消息
     */
    private static void handleRoomNotice(WebSocketReceiveMessageBean webSocketReceiveMessageBean) {
        // The notice's type letter picks exactly one event; an unknown letter, or a notice that
        // parses to null, posts nothing.
        LiveRoomNotice liveRoomNotice = JsonUtil.fromJson(webSocketReceiveMessageBean.data.toString(), LiveRoomNotice.class);
        if (liveRoomNotice == null) {
            return;
        }
        if ("U".equals(liveRoomNotice.getType())) {
            // Types U, S, B and A forward the envelope's msg text rather than the parsed notice;
            // the other types pass a field taken from the notice.
            EventBus.getDefault().post(new LiveNoticeRoomInEB(true, webSocketReceiveMessageBean.msg));
        } else if ("S".equals(liveRoomNotice.getType())) {
            EventBus.getDefault().post(new LiveNoticeRoomBuyEB(true, webSocketReceiveMessageBean.msg));
        } else if ("N".equals(liveRoomNotice.getType())) {
            // N carries the count from getNum rather than any text.
            EventBus.getDefault().post(new LiveNoticeNumEB(true, liveRoomNotice.getNum()));
        } else if ("B".equals(liveRoomNotice.getType())) {
            EventBus.getDefault().post(new LiveNoticeNoticeEB(true, webSocketReceiveMessageBean.msg));
        } else if ("C".equals(liveRoomNotice.getType())) {
            EventBus.getDefault().post(new LiveNoticeNoticeCouponEB(true, liveRoomNotice.getCoupon()));
        } else if ("P".equals(liveRoomNotice.getType())) {
            EventBus.getDefault().post(new LiveNoticeProductImportEB(true, liveRoomNotice.getProd()));
        } else if ("R".equals(liveRoomNotice.getType())) {
            EventBus.getDefault().post(new LiveNoticeProdRecEB(true, liveRoomNotice.getProd_rec()));
        } else if ("M".equals(liveRoomNotice.getType())) {
            EventBus.getDefault().post(new LiveNoticeReceiveMedalEB(true, liveRoomNotice.getMedal()));
        } else if ("E".equals(liveRoomNotice.getType())) {
            EventBus.getDefault().post(new LiveNoticeReceiveExplainingProductEB(true, liveRoomNotice.getExplain_sku()));
        } else if ("A".equals(liveRoomNotice.getType())) {
            EventBus.getDefault().post(new LiveNoticeServiceMessageEB(true, webSocketReceiveMessageBean.msg));
        } else if ("K".equals(liveRoomNotice.getType())) {
            // 收到红包
            EventBus.getDefault().post(new LiveNoticeReceiveRedPacketEB(true, liveRoomNotice.getRedpacket()));
        }
    }
}
