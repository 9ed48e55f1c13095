/*
 * Lazily created singleton with two jobs: a recent-searches list kept in memory and persisted to
 * SPUtils as one comma-joined string, and an in-memory map of untyped values for passing data
 * between screens under keys such as the REFRESH_* constants. init must run before the search list
 * is read or saved, because both use the stored context. The map is never persisted, so its values
 * last only as long as the process.
 */
package cn.gallavia.soundsea.manager;

import android.content.Context;
import android.text.TextUtils;

import com.gallavia.base.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理一些通用的可能用来传递数据的地方
 */
public class CommonDataManager {

    public static final String REFRESH_RECOMMEND_INFO = "refresh_recommend_info";
    public static final String REFRESH_PLAIN_INFO = "refresh_plain_info";
    public static final String JOIN_PLAIN_STATE = "join_plain_state";
    public static final String REFRESH_USER_INFO = "refresh_user_info";

    public static final String REFRESH_LESSON_INFO = "refresh_lesson_info";
    public static final String REFRESH_FAVORITE_INFO = "refresh_favorite_info";


    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile CommonDataManager sInstance;

    private Context context;

    private List<String> localSearchList = new ArrayList<>();

    private Map<String, Object> map = new HashMap<>();

    private CommonDataManager() {

    }

    public static CommonDataManager getInstance() {
        if (sInstance == null) {
            synchronized (CommonDataManager.class) {
                if (sInstance == null) {
                    sInstance = new CommonDataManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        this.context = context;
        initLocalSearchList();
    }

    /**
     * 读取本地搜索（本地持久化缓存的数据读取到临时的）
     */
    private void initLocalSearchList() {
        String str = (String) SPUtils.get(context, "CACHE_SEARCH_LOCAL", "");
        // With nothing stored the list keeps its current contents.
        if (TextUtils.isEmpty(str)) return;
        // Java's split drops trailing empty fields, so the stored "a,b," gives two terms; a term
        // that itself held a comma comes back as two.
        String[] array = str.split(",");
        if (array == null || array.length == 0) return;

        localSearchList.clear();
        for (String s : array) {
            localSearchList.add(s);
        }
    }

    /**
     * 将缓存的本地搜索list换成字符串
     */
    private void saveLocalSearchList() {
        // An empty list writes nothing, so clearing storage goes through clearLocalList instead.
        if (localSearchList.size() == 0) return;

        StringBuilder builder = new StringBuilder();
        for (String content : localSearchList) {
            builder.append(content + ",");
        }
        SPUtils.put(context, "CACHE_SEARCH_LOCAL", builder.toString());
    }

    /**
     * 获取本地搜索的list数据
     *
     * @return
     */
    public List<String> getLocalSearchList() {
        return localSearchList;
    }

    /**
     * 清空本地搜索，包括内存和SP里面的
     */
    public void clearLocalList() {
        localSearchList.clear();
        SPUtils.put(context, "CACHE_SEARCH_LOCAL", "");
    }

    /**
     * 增加或者更新事项到本地搜索缓存中
     *
     * @param content
     */
    public void addOrReplaceLocalSearch(String content) {
        if (localSearchList.contains(content)) {
            localSearchList.remove(content);
        }
        // Re-adding a term moves it to the front rather than duplicating it.
        localSearchList.add(0, content);

        // Only the newest 20 are kept, copied out of the previous list rather than viewed through it.
        localSearchList = localSearchList.size() > 20 ? new ArrayList<>(localSearchList.subList(0, 20)) : localSearchList;
        // A list fetched earlier through getLocalSearchList is no longer the one saved here once
        // the copy above has replaced it.
        saveLocalSearchList();
    }




    public void setValue(String key, Object value) {
        map.put(key, value);
    }

    /**
     * clazz only fixes T; the cast is unchecked, so a stored value of another type fails with
     * ClassCastException where the caller uses the result, and a missing key gives null.
     */
    public <T> T getValue(String key, Class<T> clazz) {
        return (T) map.get(key);
    }

    public void removeKey(String key) {
        map.remove(key);
    }

    public boolean containKey(String key) {
        return map.containsKey(key);

    }

}
