/*
 * Shared registry that passes comment create, like and delete events to every registered listener
 * except the one named as self, so the sender is not told about its own change. Listeners are
 * notified in the order they registered.
 */
package cn.gallavia.soundsea.manager;

import cn.gallavia.soundsea.bean.KSongComment;
import cn.gallavia.soundsea.ui.video.CommentUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class CommentUpdateManager {

    /**
     * Created eagerly when the class loads.
     */
    private static CommentUpdateManager sInstance = new CommentUpdateManager();

    /**
     * Listeners must not register or unregister from inside a callback, since the notify loops
     * iterate this list directly.
     */
    private List<CommentUpdateListener> listeners = new ArrayList<>();

    private CommentUpdateManager(){

    }

    public static CommentUpdateManager getInstance(){
        return sInstance;
    }

    public void notifyCommentCreate(KSongComment comment,CommentUpdateListener self){
        for (CommentUpdateListener listener:listeners){
            // Identity comparison, so only that exact listener object is skipped.
            if (listener==self){
                continue;
            }
            listener.createUpdate(comment);
        }
    }

    public void notifyCommentLike(KSongComment comment,CommentUpdateListener self){
        for (CommentUpdateListener listener:listeners){
            if (listener==self){
                continue;
            }
            listener.likeUpdate(comment);
        }
    }

    public void notifyCommentDelete(KSongComment comment,CommentUpdateListener self){
        for (CommentUpdateListener listener:listeners){
            if (listener==self){
                continue;
            }
            listener.deleteUpdate(comment);
        }
    }

    public void registerListener(CommentUpdateListener listener){
        // Duplicates are ignored, so each listener gets one call per event.
        if (listeners.contains(listener)){
            return;
        }

        listeners.add(listener);
    }

    public void unRegisterListener(CommentUpdateListener listener){
        if (!listeners.contains(listener)){
            return;
        }
        listeners.remove(listener);
    }


}
