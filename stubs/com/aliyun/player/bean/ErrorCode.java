// Stand-in for the Aliyun player SDK (com.aliyun.player, not served): player error codes.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN,
    ERROR_NETWORK_CONNECT_TIMEOUT,
    ERROR_NETWORK_COULD_NOT_CONNECT,
    ERROR_LOADING_TIMEOUT
}
