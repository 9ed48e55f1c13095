package com.gallavia.base.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;

public class AssetUtil {
    /**
     * Reads the asset in chunks of up to 1024 bytes until the end of the stream, with offset marking
     * the end of the last chunk read. For a 1500-byte file, the first read fills 1024 bytes and
     * grows bt to 2048. The second read adds 476 bytes and the third finds the end.
     */
    public static String getStringContent(Context context, String filename) {
        AssetManager assetManager = context.getAssets();
        byte[] bt = new byte[1024];
        int count = 0;
        int offset = 0;
        try (InputStream assetsIs = assetManager.open(filename)) {
             count = 0;
            byte[] buffer = new byte[bt.length];
            do {
                int  length = assetsIs.read(buffer);
                if (length < 0) break;
                count += length;
                if (count >= bt.length) {
                    byte[] bytes = new byte[bt.length + length];
                    System.arraycopy(bt,0, bytes, 0, bt.length);
                    bt = bytes;
                }
                System.arraycopy(buffer,0, bt, offset, length);
                offset = count;
            }while (true);
        } catch (Exception e) {
            e.printStackTrace();
            // 出错时只保留此前已完整读入的内容
            count = offset;
        }
        // Decoded with the platform default charset.
        return new String(bt, 0, count);
    }
}
