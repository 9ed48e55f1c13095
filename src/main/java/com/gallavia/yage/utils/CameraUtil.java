/*
 * Drives the system camera, the gallery picker and the crop screen through startActivityForResult,
 * each under its own request code. gotoSysCamera and startPhotoZoom return the file the external
 * app is asked to write, and the caller keeps that file and passes it back into onActivityResult.
 * onActivityResult feeds a successful camera or album result into startPhotoZoom. The holder
 * supplies both the context and the launcher, and only an Activity or a Fragment holder actually
 * starts an intent. The crop result itself comes back under PHOTO_RESULT.
 */
package com.gallavia.yage.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import cn.gallavia.soundsea.App;

import com.gallavia.base.utils.FileUtil;

import java.io.File;

public class CameraUtil {
    /**
     * 拍照
     */
    public final static int CAMERA_PIC = 100;
    /**
     * 相册
     */
    public final static int ALBUM_PIC = 101;
    //照片截取完成
    public final static int PHOTO_RESULT = 4;
    private static final String CAMERA_ACTION = MediaStore.ACTION_IMAGE_CAPTURE;

    /**
     * Deletes any earlier camera.jpg first, so a stale shot cannot pass the f.length() > 0 check
     * in onActivityResult.
     */
    public static File gotoSysCamera(Object holder) {
        // 加载系统相机
        Intent intent = new Intent(CAMERA_ACTION);
        File f = new File(FileUtil.getExtraSaveDir(App.getInstance()), "camera.jpg");
        if (f.exists()) {
            f.delete();
        }
        // A Fragment supplies its host context; any other holder is cast straight to Context, so
        // it must be one.
        Context context = holder instanceof Fragment ? ((Fragment) holder).getContext() : (Context) holder;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, DJUtils.getUriForFile(f,context));
        // setFlags replaces all flags, leaving only the write grant the camera needs to fill the
        // output URI.
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //启动拍照并获取结果
        try {
            if (holder instanceof Activity) {
                ((Activity) holder).startActivityForResult(intent, CAMERA_PIC);
            } else if (holder instanceof Fragment) {
                ((Fragment) holder).startActivityForResult(intent, CAMERA_PIC);
            }
            // Also returned when the holder is neither Activity nor Fragment and nothing was
            // launched; null only when launching throws, for example when no app handles the
            // intent.
            return f;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Opens the gallery picker under ALBUM_PIC; the chosen image's URI arrives as data.getData()
     * in onActivityResult. Launch errors are caught and ignored.
     */
    public static void gotoSysPic(Object holder) {
        try {
            Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            picture.setType("image/*");
            //使用startActivityForResult方法， 便可在onActivityResult方法中获取到系统图库所选择的照片的数据：
            if (holder instanceof Activity) {
                ((Activity) holder).startActivityForResult(picture, ALBUM_PIC);
            } else if (holder instanceof Fragment) {
                ((Fragment) holder).startActivityForResult(picture, ALBUM_PIC);
            }
        } catch (Exception e) {
        }
    }
    ////////////////////////////////////////////////////截取图片//////////////////////////////////////////////////////////

    public static File startPhotoZoom(Object holder, Uri uri) {
        // Requests a square crop, aspect 1:1, output 1024 by 1024 JPEG, scaled up when the source
        // is smaller.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 1024);
        intent.putExtra("outputY", 1024);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        //删除中转文件
        File oldFiles[] = FileUtil.getTmpCacheDir(App.getInstance()).listFiles();
        // Empties the whole temporary cache directory, so after this call it holds at most the
        // crop output created below.
        for (File oldfile : oldFiles) {
            if (oldfile.exists()) {
                oldfile.delete();
            }
        }
        // Named with the current time in milliseconds, so each call gets a new file name.
        File f = new File(FileUtil.getTmpCacheDir(App.getInstance()), "crop_tmp_" + System.currentTimeMillis() + ".jpg");
        // Like the capture file, the output goes through DJUtils.getUriForFile. Grants reach only
        // the data and clip data, so the output is in the clip data too, for the crop app to write.
        Uri photoUri = DJUtils.getUriForFile(f, App.getInstance());
        // addFlags keeps earlier flags; the read grant lets the crop app open the source URI set
        // as data.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);//图片输出文件
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, photoUri));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            if (holder instanceof Activity) {
                ((Activity) holder).startActivityForResult(intent, PHOTO_RESULT);
            } else if (holder instanceof Fragment) {
                ((Fragment) holder).startActivityForResult(intent, PHOTO_RESULT);
            }
            // The path is returned before the crop runs; the file gets content only when the crop
            // app writes it.
            return f;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Chains a successful camera or album result into the crop and returns the crop output file.
     * Other request codes, including PHOTO_RESULT, and failed results return null.
     */
    public static File onActivityResult(int requestCode, int resultCode, Intent data, File f, Object holder) {
        File tmpFile = null;
        switch (requestCode) {
            case CAMERA_PIC: {
                // 调用系统相机
                if (f != null && f.length() > 0 && resultCode == Activity.RESULT_OK) {
                    Context context = holder instanceof Fragment ? ((Fragment) holder).getContext() : (Context) holder;
                    // The capture file is wrapped again as a shareable URI so the crop app can
                    // read it.
                    Uri uri = DJUtils.getUriForFile(f,context);
                    tmpFile = startPhotoZoom(holder, uri);
                }
            }
            // This break stops fall-through into the ALBUM_PIC case.
            break;
            case ALBUM_PIC: {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    // The gallery already returns a content URI, so it goes to the crop unchanged.
                    tmpFile = startPhotoZoom(holder, data.getData());
                }
            }
        }
        return tmpFile;
    }
}
