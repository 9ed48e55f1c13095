/*
 * Declares no fields or methods, so an instance carries nothing beyond its class.
 */
package cn.gallavia.soundsea.bean;

public class Topic  {
}
