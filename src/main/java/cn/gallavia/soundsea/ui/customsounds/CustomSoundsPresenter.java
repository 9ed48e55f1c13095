/*
 * Supplies CustomSoundsFragment with the last saved mix and the category list, and stores the mix
 * and each song's volume. The mix and the categories go through CacheUtil. Volumes go through
 * SPUtils, under a prefix plus the song's mid, with 50 when none is stored. getTabClass first
 * shows cached categories, then asks the network and pushes a result to the view only when its
 * timestamp differs from the one held. Network subscriptions are collected in mSubscriptions from
 * the base presenter.
 */
package cn.gallavia.soundsea.ui.customsounds;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.bean.TableClass;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.ui.base.mvp.BasePresenter;
import cn.gallavia.soundsea.ui.customsounds.player.CustomSoundsPlayer;

import com.gallavia.base.utils.CacheUtil;
import com.gallavia.base.utils.SPUtils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class CustomSoundsPresenter extends BasePresenter<CustomSoundsView> {
    private static final String TAG_CUSTOM_PLAYER_SONGS = "SL_CUSTOM_PLAYER_SONGS";
    private static final String TAG_CUSTOM_SONG_VOLUME = "SL_CUSTOM_SONG_VOLUME_";
    private static final String TAG_CUSTOM_TABLE_CLASSES = "SL_CUSTOM_TABLE_CLASSES";

    public CustomSoundsPresenter(CustomSoundsView uiInterface) {
        super(uiInterface);
    }

    public void getLastCustomSounds(){
        // Nothing reaches the view when there is no cache, no song list or no attached view.
        LastSoundsObject lastSongs = CacheUtil.getCache(App.getInstance(),TAG_CUSTOM_PLAYER_SONGS,LastSoundsObject.class);
        if (null != lastSongs && lastSongs.getSongs() != null && mView!=null) {
            mView.initLastCustomSounds(lastSongs.getSongs());
        }
    }

    public void saveLastCustomSounds(){
        // Stores whatever the player holds now, replacing any earlier saved mix.
        List<Song> playingSounds = CustomSoundsPlayer.getInstance().getPlayingSounds();
        LastSoundsObject object = new LastSoundsObject(playingSounds);
        CacheUtil.putCache(App.getInstance(),object, TAG_CUSTOM_PLAYER_SONGS);
    }

    public static int getLastVolume(Song song){
        // A null song gives 0, not the default 50.
        if (null == song) return 0;
        String key = TAG_CUSTOM_SONG_VOLUME + song.getMid();
        return (int) SPUtils.get(App.getInstance(),key,50);
    }
    public static void saveLastVolume(Song song,int volume) {
        if (null == song) return;
        String key = TAG_CUSTOM_SONG_VOLUME + song.getMid();
        SPUtils.put(App.getInstance(),key,volume);
    }

    /**
     * Wraps the song list so the whole mix is cached and read back as one object under one key.
     */
    class LastSoundsObject{
        List<Song> songs;
        public LastSoundsObject(List<Song> songs){
            this.songs = songs;
        }

        public List<Song> getSongs() {
            return songs;
        }

        public void setSongs(List<Song> songs) {
            this.songs = songs;
        }
    }

    /********************************* 网络请求 ****************************************/
    public void getTabClass(){
        //本地缓存
        getTabClassFromLocal();

        //网络
        getTabClassFromWeb();
    }

    private void getTabClassFromWeb() {
        String URL = UrlManager.get().getUrlByKey("song_made_classlist");
        // The request is made on a new thread and its results arrive on the main thread, where the
        // view can be changed.
        Subscription subscription = NetClient.getApi().getTableClassList(URL, "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.TabClassResultList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespBody.TabClassResultList tabClassResultList) {
                        if (tabClassResultList == null || tabClassResultList.getResult() == null) return;
                        // A matching timestamp means the categories already shown are current, so
                        // the cache and the view are left alone.
                        if (mTabClassResult != null && mTabClassResult.getTs() == tabClassResultList.getTs()) return;
                        CacheUtil.putCache(App.getInstance(), tabClassResultList,TAG_CUSTOM_TABLE_CLASSES);
                        mTabClassResult = tabClassResultList;
                        List<TableClass> data = tabClassResultList.getResult();
                        if (mView != null) {
                            mView.initPageAdapter(data);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    private RespBody.TabClassResultList mTabClassResult;
    /**
     * Reads the cache only while no result is held, so after the first load each resume relies on
     * the network call for changes.
     */
    private void getTabClassFromLocal() {
        //缓存
        if (mTabClassResult != null) return;
        mTabClassResult = CacheUtil.getCache(App.getInstance(),
                TAG_CUSTOM_TABLE_CLASSES,RespBody.TabClassResultList.class);
        if (mTabClassResult == null || mTabClassResult.getResult() == null) return;
        List<TableClass> data = mTabClassResult.getResult();
        if (mView != null) {
            mView.initPageAdapter(data);
        }
    }
}
