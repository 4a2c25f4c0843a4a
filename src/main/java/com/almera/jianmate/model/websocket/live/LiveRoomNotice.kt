/*
 * Data holder for a live-room notice: all payload fields are nullable and start as null, so a
 * notice may fill only some of them, and type is an unchecked string.
 */
package com.almera.jianmate.model.websocket.live

import com.almera.jianmate.model.response.BaseProduct
import com.almera.jianmate.model.response.live.VideoLiveRoomInfo
import com.almera.jianmate.model.response.user.Coupon

class LiveRoomNotice : BaseLive() {
    var prod: MutableList<BaseProduct.Product>? = null
    var prod_rec: BaseProduct.Product? = null
    var num: LiveNum? = null
    var type: String? = null
    var medal: VideoLiveRoomInfo.Medal? = null
    var coupon: Coupon.CouponBean? = null
    var explain_sku: BaseProduct.Product? = null
    var redpacket: RedPacket? = null

    /**
     * RedPacket is the type that LiveNoticeReceiveRedPacketEB carries, and the num field reuses
     * LiveNum.
     */
    class RedPacket {
        var name: String? = null
        var redpacket_id: String? = null
    }
}
