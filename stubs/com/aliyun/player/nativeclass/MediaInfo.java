// Stand-in for the Aliyun player SDK (com.aliyun.player, not served): the tracks of a stream.
package com.aliyun.player.nativeclass;

import java.util.ArrayList;
import java.util.List;

public class MediaInfo {
    private final List<TrackInfo> trackInfos = new ArrayList<>();

    public MediaInfo() {
    }

    public MediaInfo(List<TrackInfo> trackInfos) {
        if (trackInfos != null) this.trackInfos.addAll(trackInfos);
    }

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }
}
