/*
 * Response for entering a live room. It holds the socket address, a stream address object, room
 * and video ids, a status code with the values noted on video_status, and a code string.
 */
package com.almera.jianmate.model.response.live;

import com.almera.jianmate.model.response.Result;

public class VideoLiveRoomAuthUrl extends Result {
    public String live_socket_url;

    /**
     * VideoLiveUrl exposes only its rtmp address, through getLiveUrl.
     */
    public VideoLiveUrl live_url;

    public String room_id;

    //视频状态 1-未开始 2-直播中 3-直播结束 4-禁播直播中
    public String video_status;


    public String video_id;
    public String code;
}
