/*
 * Resolves endpoint addresses by key, preferring a server-supplied configuration over the built-in
 * defaults in UrlKey. The shared instance holds onlineUrls, which loadUrlConfig fills first from a
 * disk cache and then from a network request; that reply is also cached for the next load. Both
 * sources are nested maps of group to name to address, flattened into keys of the form group_name.
 * getUrlByKey reads that map and falls back to UrlKey.defaultUrls.
 */
package cn.gallavia.soundsea.net;

import android.text.TextUtils;

import cn.gallavia.soundsea.net.resp.RespBody;

import com.gallavia.base.ContextHolder;
import com.gallavia.base.utils.CacheUtil;
import com.gallavia.base.utils.LogUtil;
import com.gallavia.base.utils.ParseUtils;
import com.gallavia.base.utils.SPUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UrlManager {
    /**
     * Entries are added or overwritten but never removed, so a key dropped from a later
     * configuration keeps its earlier address.
     */
    private Map<String, String> onlineUrls;

    public UrlManager() {
        onlineUrls = new HashMap<>();
    }

    /**
     * The holder class is loaded, and the instance created, on the first call to get(); JVM class
     * initialization runs that creation once.
     */
    private static class SingletonHolder {
        public static UrlManager instance = new UrlManager();
    }

    public static UrlManager get() {
        return SingletonHolder.instance;
    }

    public void loadUrlConfig() {
        // The cache goes first so that lookups made before the network reply already see the last
        // saved configuration. The reply arrives later and overwrites any keys it shares with the
        // cache.
        loadUrlConfig(true);
        loadUrlConfig(false);
    }

    public void loadUrlConfig(boolean cache) {
        if (cache) {
            RespBody.UrlConfig respConfig = CacheUtil.getCache(ContextHolder.get().getContext(), "CACHE_URL_CONFIG", RespBody.UrlConfig.class);
            if (null != respConfig && null != respConfig.getContent() && respConfig.getContent().size() > 0) {
                Iterator iter = respConfig.getContent().keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    Map<String, String> config = respConfig.getContent().get(key);
                    if (null != config && config.size() > 0) {
                        Iterator it = config.keySet().iterator();
                        while (it.hasNext()) {
                            String cKey = (String) it.next();
                            // For example, group "song" with name "songlist" becomes
                            // "song_songlist", the value of UrlKey.SONG_SONGLIST.
                            String realKey = key + "_" + cKey;
                            onlineUrls.put(realKey, config.get(cKey));
                        }
                    }
                }
            }
        } else {
            String tag = ParseUtils.parseString(SPUtils.get(ContextHolder.get().getContext(), "GET_CONFIG_TAG", ""));
            // With no saved tag, the literal "first" is sent; once a reply carries a tag, that tag
            // is stored and sent on the next load.
            if (TextUtils.isEmpty(tag)) {
                tag = "first";
            }
            // The request runs on a new thread, but callbacks are delivered on the Android main
            // thread, so onNext writes onlineUrls there.
            NetClient.getApi().getUrlConfig("http://api.sound.example/api/getconfig.php", tag).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new rx.Subscriber<RespBody.UrlConfig>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Failures are only logged, and onlineUrls keeps whatever the cache step
                    // loaded.
                    if (null != e) {
                        LogUtil.exception(e);
                    }
                }

                @Override
                public void onNext(RespBody.UrlConfig config) {
                    // A null or empty content leaves the saved tag, the cache and the map
                    // untouched.
                    if (null != config && null != config.getContent() && config.getContent().size() > 0) {
                        try {
                            if (!TextUtils.isEmpty(config.getTag())) {
                                SPUtils.put(ContextHolder.get().getContext(), "GET_CONFIG_TAG", config.getTag());
                            }
                        } catch (Exception ignored) {
                        }
                        CacheUtil.putCache(ContextHolder.get().getContext(), config, "CACHE_URL_CONFIG");
                        Iterator iter = config.getContent().keySet().iterator();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            final Map<String, String> config1 = config.getContent().get(key);
                            if (null != config1 && config1.size() > 0) {
                                Iterator it = config1.keySet().iterator();
                                while (it.hasNext()) {
                                    String cKey = (String) it.next();
                                    String realKey = key + "_" + cKey;
                                    onlineUrls.put(realKey, config1.get(cKey));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * If onlineUrls maps a key to an empty string, TextUtils.isEmpty sends the lookup to
     * defaultUrls. A key absent from both maps returns null, not "".
     */
    public String getUrlByKey(String key) {
        String back = "";
        if (null != onlineUrls && onlineUrls.size() > 0) {
            back = onlineUrls.get(key);
        }
        // 在线配置没有时使用默认地址
        if (TextUtils.isEmpty(back) && null != UrlKey.defaultUrls) {
            back = UrlKey.defaultUrls.get(key);
        }
        return back;
    }
}
