/*
 * Data holder for four live-room counters, all stored as nullable strings rather than numbers.
 */
package com.almera.jianmate.model.websocket.live

class LiveNum  : BaseLive() {
    var share_num: String? = null // 分享数
    var like_num: String? = null // 点赞数
    var user_num: String? = null // 人数
    var view_num: String? = null // 浏览量
}
