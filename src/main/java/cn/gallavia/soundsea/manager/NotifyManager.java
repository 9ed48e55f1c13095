package cn.gallavia.soundsea.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.net.NetClient;
import cn.gallavia.soundsea.net.UrlManager;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.utils.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Polls the notification counts on the main looper and pushes each new result to the registered
 * red-point listeners.
 */
public class NotifyManager {

    private static volatile NotifyManager INSTANCE;

    private final int MSG_UPDATE_NOTIFY_COUNT = 1;

    private Handler handler;

    private CompositeSubscription subscriptions;

    private Subscription pollSubscription;

    private RespBody.UpdateMessageInfoResult.UpdateMessageInfo messageInfo = new RespBody.UpdateMessageInfoResult.UpdateMessageInfo();

    private List<RedPointListener> listeners = new ArrayList<>();

    private NotifyManager() {

    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static NotifyManager getInstance() {
        if (INSTANCE == null) {
            synchronized (NotifyManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NotifyManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Returns the current object. The next successful poll replaces this object rather than
     * updating it.
     */
    public RespBody.UpdateMessageInfoResult.UpdateMessageInfo getMessageInfo() {
        return messageInfo;
    }

    /**
     * Must run before clearFriendCount or clearCommentCount, which use the handler set here. The
     * first poll is sent at once.
     */
    public void init(CompositeSubscription subscriptions) {
        this.subscriptions = subscriptions;

        // A MainActivity created again calls this too: the loop already running stops, so one
        // loop polls.
        if (handler != null) {
            handler.removeMessages(MSG_UPDATE_NOTIFY_COUNT);
        }
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                queryNotifyCount();
                // Reschedules itself whatever the poll did. The server interval is in seconds, so
                // 30 gives 30000 ms; zero or less falls back to 60 s.
                sendEmptyMessageDelayed(MSG_UPDATE_NOTIFY_COUNT, messageInfo.getInterval() > 0 ? messageInfo.getInterval() * 1000 : 60 * 1000L);
            }
        };

        handler.sendEmptyMessage(MSG_UPDATE_NOTIFY_COUNT);
    }

    private void queryNotifyCount() {

        String url = UrlManager.get().getUrlByKey("notify");
        String sig = SessionUtil.getSig(App.getInstance());

        // With no url or sig this poll is skipped, but the loop keeps running and tries again
        // after the next interval.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(sig)) {
            return;
        }

        Subscription subscription = NetClient.getApi().getFriendTopicInfo(url, sig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RespBody.UpdateMessageInfoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures are ignored; the previous counts stay until a later poll succeeds.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespBody.UpdateMessageInfoResult resp) {
                        if (resp != null && resp.getResult() != null) {
                            messageInfo = resp.getResult();
                            notifyDataChange();
                        }
                    }
                });

        // remove() unsubscribes only the previous poll's request if it is still in flight; the
        // caller's other subscriptions in the shared composite stay.
        if (pollSubscription != null) {
            subscriptions.remove(pollSubscription);
        }
        pollSubscription = subscription;
        subscriptions.add(subscription);
    }

    // 清除好友消息数量
    public void clearFriendCount() {
        if (messageInfo.getFriend_topic() == 0) {
            return;
        }else {
            // Pushes the next poll a full interval out, so listeners see the zero set below until
            // that poll brings fresh counts.
            handler.removeMessages(MSG_UPDATE_NOTIFY_COUNT);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_NOTIFY_COUNT, messageInfo.getInterval() > 0 ? messageInfo.getInterval() * 1000 : 60 * 1000L);
        }
        messageInfo.setFriend_topic(0);
        notifyDataChange();
    }

    // 清除评论消息数量
    public void clearCommentCount() {
        if (messageInfo.getSong_reply() == 0) {
            return ;
        }else {
            // Same rescheduling as in clearFriendCount.
            handler.removeMessages(MSG_UPDATE_NOTIFY_COUNT);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_NOTIFY_COUNT, messageInfo.getInterval() > 0 ? messageInfo.getInterval() * 1000 : 60 * 1000L);
        }
        messageInfo.setSong_reply(0);
        notifyDataChange();
    }

    /**
     * Runs on the main thread after a poll, and on the caller's thread after a clear.
     */
    private void notifyDataChange() {
        for (RedPointListener listener : listeners) {
            listener.updateRedPoint(messageInfo);
        }
    }


    /**
     * Registering the same listener twice has no effect.
     */
    public void registerListener(RedPointListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void unRegisterListener(RedPointListener listener) {
        if (!listeners.contains(listener)) {
            return;
        }
        listeners.remove(listener);
    }

    public interface RedPointListener {
        void updateRedPoint(RespBody.UpdateMessageInfoResult.UpdateMessageInfo info);
    }

}
