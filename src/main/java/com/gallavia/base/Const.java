package com.gallavia.base;

public class Const {

    /**
     * Debug flag: turns on the player's and the analytics SDK's logging.
     */
    public static boolean D = false;

    /**
     * Player buffer size in bytes used when a song gives no size or length. AudioPlayer writes
     * its last estimate back here, so later songs without those values reuse it.
     */
    public static long VIDEO_CACHE_BUFFER_SIZE = 512 * 1024L;
}
