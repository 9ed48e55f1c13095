package com.gallavia.base;

import android.content.Context;

/**
 * Holds the application context for classes that have no context of their own. App.onCreate
 * calls init first.
 */
public class ContextHolder {

    private static final ContextHolder instance = new ContextHolder();

    private Context context;

    public static ContextHolder get() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
