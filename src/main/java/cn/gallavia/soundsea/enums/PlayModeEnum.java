/*
 * Three playback modes, each with a stable int code. valueOf(int) maps a code back to its mode and
 * nameResource picks the matching display string.
 */
package cn.gallavia.soundsea.enums;

import cn.gallavia.soundsea.R;

public enum PlayModeEnum {
    LOOP(0),
    SHUFFLE(1),
    SINGLE(2);

    private int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Unknown codes such as 7 or -1 fall back to LOOP instead of throwing.
     */
    public static PlayModeEnum valueOf(int value) {
        switch (value) {
            case 0:
                return LOOP;
            case 1:
                return SHUFFLE;
            case 2:
                return SINGLE;
            default:
                return LOOP;
        }
    }

    /**
     * Switches on the code, so it stays in line with valueOf(int).
     */
    public int nameResource() {
        switch (value) {
            case 0:
                return R.string.play_mode_loop;
            case 1:
                return R.string.play_mode_shuffle;
            case 2:
                return R.string.play_mode_single;
            default:
                return R.string.play_mode_loop;
        }
    }
}
