/*
 * Empty class with an empty nested static class; neither holds state or behavior.
 */
package cn.gallavia.soundsea.manager;

public class CacheManager {

    public static class CacheHolder {
    }
}
