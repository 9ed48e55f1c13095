/*
 * Caches the ids of favorited short videos and answers whether a song is among them. isFavorite
 * answers false at once when there is no session sig or no song mid, answers from the cache after
 * a successful load, and otherwise fetches the list through NetClient first. The fetch runs on a
 * new thread and delivers on the main thread, so listener callbacks arrive there. Its subscription
 * joins the caller's CompositeSubscription when one is given. addToFavorite and delShortFavorite
 * keep the cache in step with local changes without another fetch.
 */
package cn.gallavia.soundsea.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.utils.SessionUtil;

import com.gallavia.base.utils.CheckUtil;
import com.gallavia.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 短视频收藏状态管理
 */
public class IsFavoriteManager {

    public interface OnIsFavoriteListener {

        void onIsFavorite(boolean isFavorite);

        void onQueryFail(String error);

    }

    /**
     * Starts true so the first query always fetches; any failed load sets it back so the next
     * query retries.
     */
    private boolean isError = true;

    private static volatile  IsFavoriteManager INSTANCE;
    private List<String> mShortFavoriteIds = new ArrayList<>(); //喜欢

    private IsFavoriteManager() {
    }

    public static IsFavoriteManager getInstance() {
        if (INSTANCE == null) {
            synchronized (IsFavoriteManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IsFavoriteManager();
                }
            }
        }
        return INSTANCE;
    }


    public List<String> getShortFavoriteList(){
        return mShortFavoriteIds;
    }

    /**
     * An id already present is stored again, and delShortFavorite removes only its first copy.
     */
    public void addToFavorite(String mid){
        mShortFavoriteIds.add(mid);
    }


    public void delShortFavorite(String mid){
        mShortFavoriteIds.remove(mid);
    }


    /**
     * A null song is answered false; otherwise the answer is a plain contains on the cached ids.
     */
    private void judgeIsFavorite(Song song,OnIsFavoriteListener listener){
        if (song==null&&listener==null){
            return;
        }
        if (song==null){
            listener.onIsFavorite(false);
            return;
        }
        if(mShortFavoriteIds.contains(song.getMid())){
            listener.onIsFavorite(true);
        }else{
            listener.onIsFavorite(false);
        }
    }

    public void loadShortFavoriteSheetFromServer(String uin, Song song,CompositeSubscription cs,OnIsFavoriteListener listener) {
        String url = UrlManager.get().getUrlByKey("video_get_favorite");
        Subscription subscription = NetClient.getApi().queryShortVideoFavoriteList(url, uin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.QueryShortVideoFavoriteList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        isError = true;
                        if(e!=null)
                        {
                            LogUtil.exception(e);
                        }
                        if(listener!=null){
                            listener.onQueryFail(e == null ? null : e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(RespBody.QueryShortVideoFavoriteList data) {
                        // A null or error response keeps the previous ids and is reported as a
                        // failed query.
                        if(data == null || (data != null && data.isError())) {
                            isError = true;
                            if(listener!=null){
                                listener.onQueryFail(data == null ? null : data.getErrmsg());
                            }
                            return;
                        }else {
                            isError = false;
                        }
                        mShortFavoriteIds.clear();
                        if (data != null && data.getResult() != null && !CheckUtil.isEmpty(data.getResult().videos)) {
                            // Example: videos "11,12,13" caches three ids, "11", "12" and "13".
                            List<String> ids = Arrays.asList(data.getResult().videos.split(","));
                            if (ids != null) {
                                mShortFavoriteIds.addAll(ids);
                            }
                        }
                        // Every successful response reaches the listener, an empty one included.
                        if(listener!=null){
                            judgeIsFavorite(song,listener);
                        }
                    }
                });
        // With no CompositeSubscription given, nothing holds the subscription for cancelling.
        if (cs != null) {
            cs.add(subscription);
        }
    }


    /**
     * listener must be non-null; every path here calls it directly or hands it on.
     */
    public void isFavorite(Context context, Song song, CompositeSubscription cs,OnIsFavoriteListener listener){
        User user = SessionUtil.getSession(context);
        if(user == null || TextUtils.isEmpty(user.getSig())){
            listener.onIsFavorite(false);
            return;
        }
        if(song==null||CheckUtil.isEmpty(song.getMid())){
            listener.onIsFavorite(false);
            return;
        }

        // After one successful load, later queries reuse the cache until a load fails, so
        // favorites changed elsewhere show up only through addToFavorite and delShortFavorite.
        if (!isError) {
            judgeIsFavorite(song,listener);
        } else {
            // The session sig is sent to the server as uin.
            IsFavoriteManager.getInstance().loadShortFavoriteSheetFromServer(user.getSig(),song,cs,listener);
        }
    }

}
