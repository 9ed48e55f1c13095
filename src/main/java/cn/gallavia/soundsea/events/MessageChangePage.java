package cn.gallavia.soundsea.events;

/**
 * Asks MainActivity to switch to the tab at index.
 */
public class MessageChangePage {

    public int index;

    public MessageChangePage(int index) {
        this.index = index;
    }
}
