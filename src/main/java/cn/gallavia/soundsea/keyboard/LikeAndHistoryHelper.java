/*
 * Keeps the keyboard's liked items and recent history as two in-memory ResMetaInfo lists, loaded
 * once from SPUtils storage by init and written back in full after each change. Each entry is
 * stored as one line "type|path|", with "rid|" appended when rid is above 0, and parsing splits on
 * the same separators. init must run before any save, because saves use the context it stores. The
 * getters hand out the live lists, so callers see every later change.
 */
package cn.gallavia.soundsea.keyboard;

import android.content.Context;
import android.text.TextUtils;

import cn.gallavia.soundsea.bean.ResMetaInfo;

import com.gallavia.base.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class LikeAndHistoryHelper {

    private static LikeAndHistoryHelper instance = new LikeAndHistoryHelper();

    private List<ResMetaInfo> likeList = new ArrayList<>();
    private List<ResMetaInfo> historyList = new ArrayList<>();

    private LikeAndHistoryHelper() {
    }

    private Context mContext;

    public static LikeAndHistoryHelper getInstance() {
        return instance;
    }

    public void init(Context mContext) {
        // Only the first call loads; later calls keep the first context and the lists already in
        // memory.
        if (this.mContext != null) return;
        this.mContext = mContext;

        String str = (String) SPUtils.get(mContext, "CACHE_COMMENT_RES_LIKE", "");
        parseStr2List(str, likeList);

        str = (String) SPUtils.get(this.mContext, "CACHE_COMMENT_RES_HISTORY", "");
        parseStr2List(str, historyList);
    }

    /**
     * Java's split drops trailing empty fields, so "3|a.gif|" gives two fields and "3|a.gif|7|"
     * gives three; lines with any other field count are skipped, and an empty type or rid field
     * becomes 0.
     */
    private void parseStr2List(String allDataStr, List<ResMetaInfo> list) {
        list.clear();
        String[] lines = allDataStr.split("\n");
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                String[] data = line.split("\\|");
                if (data.length == 2) {
                    int type = TextUtils.isEmpty(data[0]) ? 0 : Integer.parseInt(data[0]);

                    list.add(new ResMetaInfo(type, data[1]));
                } else if (data.length == 3) {
                    int type = TextUtils.isEmpty(data[0]) ? 0 : Integer.parseInt(data[0]);

                    int rid = TextUtils.isEmpty(data[2]) ? 0 : Integer.parseInt(data[2]);

                    list.add(new ResMetaInfo(type, data[1]).setRid(rid));
                }
            }
        }
    }

    private String parseList2Str(List<ResMetaInfo> list) {
        if (list == null || list.size() == 0)
            return "";

        StringBuilder builder = new StringBuilder();
        for (ResMetaInfo meta : list) {
            builder.append(meta.getType() + "|");
            builder.append(meta.getPath() + "|");
            // A rid of 0 or less is left out, which is why parsing accepts both two and three
            // fields.
            if (meta.getRid() > 0) {
                builder.append(meta.getRid() + "|");
            }
            builder.append("\n");
        }
        return builder.toString();
    }

    public List<ResMetaInfo> getLikeList() {
        return likeList;
    }

    public List<ResMetaInfo> getHistoryList() {
        return historyList;
    }

    public void addLike(ResMetaInfo resMetaInfo) {
        if (resMetaInfo == null) return;
        // An entry equal by ResMetaInfo.equals is removed first, so the item appears once, at the
        // front.
        likeList.remove(resMetaInfo);
        likeList.add(0, resMetaInfo);

        saveLikeList();
    }

    /**
     * Moved items land at the front in moveList's order with their selection cleared; the caller's
     * list is emptied afterwards, which addAll allows because it has already copied the items in.
     */
    public void move2top(List<ResMetaInfo> moveList) {
        if (moveList == null || moveList.size() == 0) return;
        for (ResMetaInfo info : moveList) {
            likeList.remove(info);
            info.isSelect = false;
        }
        likeList.addAll(0, moveList);
        moveList.clear();
        saveLikeList();
    }

    /**
     * Clears each deleted item's selection and empties the list passed in, so the caller is left
     * with nothing selected.
     */
    public void deleteLike(List<ResMetaInfo> list) {
        if (list == null || list.size() == 0) return;

        for (ResMetaInfo info : list) {
            likeList.remove(info);
            info.isSelect = false;
        }
        list.clear();
        saveLikeList();
    }

    public void clearHistory() {
        historyList.clear();
        saveHistoryList();
    }

    /**
     * rid相同的旧记录先删除，再把新记录放到最前面
     * @param resMetaInfo
     */
    public void addHistory(ResMetaInfo resMetaInfo) {
        if (resMetaInfo == null) return;

        // Only the first entry with the same rid is removed; without a rid (0) it must also be the
        // same file. Breaking right away stops iteration over a list that was just changed.
        for (ResMetaInfo item : historyList) {
            if (resMetaInfo.getRid() == item.getRid() && (item.getRid() > 0 || resMetaInfo.equals(item))) {
                historyList.remove(item);
                break;
            }
        }

        historyList.add(0, resMetaInfo);

        // Once the list passes 40 entries it is cut back to the newest 20, in place.
        if (historyList.size() > 40) {
            historyList.subList(20, historyList.size()).clear();
        }
        saveHistoryList();
    }

    public void saveLikeList() {
        SPUtils.put(mContext, "CACHE_COMMENT_RES_LIKE", parseList2Str(likeList));
    }

    public void saveHistoryList() {
        SPUtils.put(mContext, "CACHE_COMMENT_RES_HISTORY", parseList2Str(historyList));
    }

    /**
     * Matches by path across both lists, likes first.
     */
    public boolean contains(String path) {
        for (ResMetaInfo info : likeList) {
            if (info.getPath().equals(path)) return true;
        }
        for (ResMetaInfo info : historyList) {
            if (info.getPath().equals(path)) return true;
        }
        return false;
    }

    /**
     * Matches by rid only, so passing 0 matches any liked entry stored without a rid.
     */
    public boolean containsInLike(int rid) {
        for (ResMetaInfo info : likeList) {
            if (info.getRid() == rid) return true;
        }
        return false;
    }
}
