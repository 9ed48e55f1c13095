/*
 * Empty class with no fields or methods of its own.
 */
package cn.gallavia.soundsea.ui.base;

public class BaseEventMessage {

}
