/*
 * Event object holding an integer type, with one named constant for that field.
 */
package cn.gallavia.soundsea.events;

public class MessageEvent {

    public int event_type;

    public static final int FLOAT_VIEW_MESSAGE_TYPE =1;
}
