package cn.gallavia.soundsea.audioplayer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by every BaseActivity while it lives (BIND_AUTO_CREATE). AudioPlayer itself is set up in
 * App; the binding keeps this service, and with it the process that plays, up while any screen is
 * open. The callers keep no binder, so a plain one is returned.
 */
public class AudioPlayerService extends Service {

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
