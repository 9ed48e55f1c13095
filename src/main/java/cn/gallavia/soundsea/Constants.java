package cn.gallavia.soundsea;

public class Constants {

    /**
     * View ids for generated menu rows, one per entry (e.g. the four video qualities).
     */
    public static final int[] MENU_IDS = new int[]{R.id.menu_1, R.id.menu_2, R.id.menu_3, R.id.menu_4};
}
