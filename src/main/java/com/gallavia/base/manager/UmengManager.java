/*
 * Wraps an analytics SDK as a single shared instance. init turns SDK logging on or off by Const.D,
 * sets automatic page collection and starts the SDK for phone devices. The onEvent overloads
 * report counted, labelled or valued events, looking up the context from ContextHolder on each
 * call. They silently drop an event when its id or label is empty or no context is available.
 */
package com.gallavia.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.gallavia.base.Const;
import com.gallavia.base.ContextHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UmengManager {

    public static UmengManager get() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is only initialized on the first get(), so the instance is created lazily,
     * and JVM class initialization makes that creation happen once.
     */
    public static final class SingletonHolder {
        private static UmengManager instance = new UmengManager();
    }

    public static class EVENT {

    }


    public void init(Context context) {

        UMConfigure.setLogEnabled(Const.D);

        // With AUTO mode, page views are collected by the SDK rather than reported by hand.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
    }


    /***
     * 无自定义参数的事件统计
     * @param eventId 事件名称
     */
    public void onEvent(String eventId) {
        if (TextUtils.isEmpty(eventId))
            return;
        // The context is fetched at call time instead of being stored, so this singleton holds no
        // Context of its own.
        Context context = ContextHolder.get().getContext();
        if (null != context)
            MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 带标签的事件统计
     *
     * @param eventId 事件名称
     * @param label   标签
     */
    public void onEvent(String eventId, String label) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(label))
            return;
        Context context = ContextHolder.get().getContext();
        if (null != context)
            MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * 带数值的事件统计，以事件名称为键、标签为值作为参数
     *
     * @param eventId  事件名称
     * @param label    标签
     * @param duration 数值
     */
    public void onEvent(String eventId, String label, int duration) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(label))
            return;
        Context context = ContextHolder.get().getContext();
        // The label is keyed by the event id, so onEvent("share", "wechat", 3) sends {"share":
        // "wechat"} with the numeric value 3.
        Map<String, String> map = new HashMap<>();
        map.put(eventId, label);
        if (null != context)
            MobclickAgent.onEventValue(context, eventId, map, duration);
    }

}
