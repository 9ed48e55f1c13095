package com.gallavia.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

public class LooperUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the runnable once on the main thread, the first time its message queue is idle.
     */
    public static void delayRunWhenUiIdle(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        runnable.run();
                        return false;
                    }
                });
            }
        });
    }
}
