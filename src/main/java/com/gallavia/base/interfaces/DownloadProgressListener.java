package com.gallavia.base.interfaces;

/**
 * Receives raw byte counts; turning them into a percentage is left to the implementer.
 */
public interface DownloadProgressListener {

    /**
     * @param bytesRead     当前读取到的长度
     * @param contentLength 文件总长度
     * @param done          当前是否读取完成
     */
    public void update(long bytesRead, long contentLength, boolean done);
}
