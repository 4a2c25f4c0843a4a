/*
 * Rate-limits repeated actions through one static timestamp that all callers share. Each check
 * compares the milliseconds elapsed against the interval and then resets the timestamp, so even a
 * rejected call restarts the wait.
 */
package com.almera.jianmate.util;

public class ClickThrottle {
    private static long last_time;

    /**
     * 是否超过间隔时间
     *
     * @param interval 间隔时间
     * @return 是否超过
     */
    public static boolean isIntervalElapsed(long interval) {
        boolean isElapsed = System.currentTimeMillis() - last_time > interval;
        last_time = System.currentTimeMillis();
        return isElapsed;
    }

    /**
     * 是否已经超过1000ms
     *
     * @return 是否超过
     */
    public static boolean isClickAllowed() {
        return isIntervalElapsed(1000);
    }

}
