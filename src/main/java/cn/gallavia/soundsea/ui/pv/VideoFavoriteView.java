/*
 * Callbacks for favorite changes (an error flag plus a message) and for a video's favorite status.
 */
package cn.gallavia.soundsea.ui.pv;

import cn.gallavia.soundsea.ui.base.mvp.UIInterface;

public interface VideoFavoriteView extends UIInterface{
    void OnVideoFavoriteResult(boolean isError, String msg);
    void IsVideoFavorite(boolean isFavorite);
}
