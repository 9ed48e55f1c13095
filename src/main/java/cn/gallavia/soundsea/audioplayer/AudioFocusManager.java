package cn.gallavia.soundsea.audioplayer;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the audio focus for AudioPlayer. A short loss (a call, a notification) pauses playback and
 * the regained focus resumes it; a permanent loss pauses and gives the focus up.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private AudioManager audioManager;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestAudioFocus() {
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(this);
    }

    /**
     * Abandoning unregisters this listener, so focus changes no longer reach the player.
     */
    public void clearAudioFocusListener() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        AudioPlayer player = AudioPlayer.getInstance();
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (player.isInterrupted()) {
                    player.setInterrupted(false);
                    player.start();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player.isPlaying()) {
                    player.setInterrupted(true);
                    player.pause(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                player.setInterrupted(false);
                player.pause(true);
                break;
        }
    }
}
