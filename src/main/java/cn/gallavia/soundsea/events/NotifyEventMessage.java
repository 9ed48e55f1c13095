/*
 * Declares no fields or methods, so an instance carries nothing beyond its class.
 */
package cn.gallavia.soundsea.events;

public class NotifyEventMessage {
}
