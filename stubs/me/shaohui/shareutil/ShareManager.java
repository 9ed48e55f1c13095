/*
 * Stand-in for ShareManager of ShareUtil (me.shaohui.shareutil), written for this project.
 * Keeps the configuration handed to init.
 */
package me.shaohui.shareutil;

public class ShareManager {

    public static ShareConfig CONFIG;

    public static void init(ShareConfig config) {
        CONFIG = config;
    }
}
