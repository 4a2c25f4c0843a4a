package com.almera.jianmate.model.enums

/**
 * 分享类型
 */
enum class ShareType(val type: String) {
    /**
     * Keys keep their own spellings; renaming a constant leaves type unchanged.
     */
    WEICHAT("weichat"), // 微信好友
    WECHAT_MOMENTS("wechat_moments"), // 微信朋友圈
    QRCODE("qrcode"), // 二维码
    WECHART_SMALL_PROGRAM_CODE("wechart_small_program_code"), // 小程序二维码
    POSTER("poster") // 海报分享
}
