/*
 * Event object holding a non-null Coupon.CouponBean, with the sticky flag passed on to BaseEB.
 */
package com.almera.jianmate.model.eventbus.websocket.live

import com.almera.jianmate.model.eventbus.BaseEB
import com.almera.jianmate.model.response.user.Coupon

class LiveNoticeNoticeCouponEB(sticky: Boolean, coupon: Coupon.CouponBean) : BaseEB(sticky) {
    var coupon: Coupon.CouponBean = coupon
}
