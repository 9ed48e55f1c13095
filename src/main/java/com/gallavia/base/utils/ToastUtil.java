/*
 * Shows short messages through ToastUtils.normal, from text or from a string resource that the
 * context resolves first.
 */
package com.gallavia.base.utils;

import android.content.Context;

import cn.gallavia.aclibrary.utils.ToastUtils;

/**
 * Short toasts; the showing is ToastUtils'.
 */
public class ToastUtil {

    public static void toast(Context context, String msg) {
        ToastUtils.normal(context, msg, false);
    }

    public static void toast(Context context, int resId) {
        toast(context, context.getString(resId));
    }
}
