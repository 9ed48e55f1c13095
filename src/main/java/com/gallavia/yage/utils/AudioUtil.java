/*
 * Pauses both the shared AudioPlayer and the CustomSoundsPlayer together, so neither keeps playing
 * after the call.
 */
package com.gallavia.yage.utils;

import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.ui.customsounds.player.CustomSoundsPlayer;

public class AudioUtil {
    public static void pauseAudio() {
        AudioPlayer.getInstance().pause();
        CustomSoundsPlayer.getInstance().pause();
    }

}
