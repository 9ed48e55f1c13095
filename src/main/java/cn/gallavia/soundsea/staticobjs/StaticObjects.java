/*
 * Process-wide player flags and counters, held in static fields. The two boolean flags are read
 * and written through methods synchronized on the class, while the two count-time values are plain
 * static fields accessed without that lock.
 */
package cn.gallavia.soundsea.staticobjs;

import com.gallavia.base.utils.LogUtil;

/**
 * 全局静态变量
 */
public class StaticObjects {

    private static boolean isRunning = false;
    private static boolean customPlayerHasSong = false;
    private static int SleepPlayerCountTime = 0;
    private static int CustomPlayerCountTime = 0;

    public synchronized static boolean isRunning() {
        return isRunning;
    }

    public synchronized static void setRunning(boolean running) {
        isRunning = running;
    }

    public synchronized static void setCustomPlayerHasSong(boolean bool) {
        customPlayerHasSong = bool;
    }

    public synchronized static boolean isCustomPlayerHasSong() {
        // Every read is logged at debug level.
        LogUtil.d("isCustomPlayer has song " + customPlayerHasSong);
        return customPlayerHasSong;
    }

    public static void setSleepPlayerCountTime(int time){
        SleepPlayerCountTime = time;
    }
    public static void setCustomPlayerCountTime(int time){
        CustomPlayerCountTime = time;
    }

    public static int getSleepPlayerCountTime() {
        return SleepPlayerCountTime;
    }

    public static int getCustomPlayerCountTime() {
        return CustomPlayerCountTime;
    }
}
