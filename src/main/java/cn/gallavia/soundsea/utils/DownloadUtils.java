/*
 * Downloads a URL into a given file and reports start, percentage progress, success and failure to
 * a listener on the main thread. The progress callback passed to NetClient.getDownloadApi turns
 * bytes read into a percentage, and writeResponseBodyToDisk copies the Retrofit response to disk
 * on an RxJava IO thread. Every callback goes through the single static
 * onFileDownloadProgressListener field, so each new call replaces the listener that any earlier,
 * still running download reports to. Each download's subscription is added to the shared static
 * mSubscriptions.
 */
package cn.gallavia.soundsea.utils;

import android.os.Handler;
import android.os.Looper;

import cn.gallavia.soundsea.net.NetClient;

import com.gallavia.base.interfaces.DownloadProgressListener;
import com.gallavia.base.interfaces.OnFileDownloadProgressListener;
import com.gallavia.base.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DownloadUtils {

    /**
     * Collects each download subscription so that callers can unsubscribe them together.
     */
    public static CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * The static listener is overwritten before the request starts, and each callback reads that
     * field when it fires rather than this argument.
     */
    public static void downloadFileWithProgress(String url, File mFile, OnFileDownloadProgressListener onFileDownloadProgressListener) {
        DownloadUtils.onFileDownloadProgressListener = onFileDownloadProgressListener;
        Subscription subscription = NetClient.getDownloadApi(new DownloadProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Progress arrives on the network thread, so the percentage is computed here and
                // only its delivery is posted to the main looper.
                if (DownloadUtils.onFileDownloadProgressListener != null) {
                    final int percent;
                    if (contentLength > 0) {
                        // Integer math, multiplying before dividing: 1536 of 4096 bytes gives
                        // 153600 / 4096 = 37 percent, and the long product avoids overflow on
                        // large files.
                        percent = (int) (bytesRead * 100 / contentLength);
                    } else {
                        // A zero or negative content length reports 0 instead of dividing by it.
                        percent = 0;
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread because the static listener can
                            // change between posting and running.
                            if (DownloadUtils.onFileDownloadProgressListener != null) {
                                DownloadUtils.onFileDownloadProgressListener.onDownloadUpdate(percent);
                            }
                        }
                    });
                }

            }
        }).downloadContent(url)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    // Start is posted to the main looper like the other callbacks, since onStart
                    // runs on whatever thread subscribes.
                    @Override
                    public void onStart() {
                        super.onStart();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (DownloadUtils.onFileDownloadProgressListener != null) {
                                    DownloadUtils.onFileDownloadProgressListener.onDownloadStart();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged and reported only when a listener is set, and the
                        // message is fixed regardless of the cause.
                        if (e != null && DownloadUtils.onFileDownloadProgressListener != null) {
                            LogUtil.exception(e);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (DownloadUtils.onFileDownloadProgressListener != null) {
                                        DownloadUtils.onFileDownloadProgressListener.onDownloadFail("网络出现问题，请稍后再试");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        boolean isSuccess = false;
                        if (response.isSuccessful()) {
                            isSuccess = writeResponseBodyToDisk(mFile, response.body());
                        }

                        if (DownloadUtils.onFileDownloadProgressListener != null) {
                            // Copied into a final local so the posted Runnable can read it.
                            final boolean finalIsSuccess = isSuccess;
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalIsSuccess) {
                                        if (DownloadUtils.onFileDownloadProgressListener != null) {
                                            DownloadUtils.onFileDownloadProgressListener.onDownloadSuccess(mFile);
                                        }
                                    } else {
                                        if (DownloadUtils.onFileDownloadProgressListener != null) {
                                            DownloadUtils.onFileDownloadProgressListener.onDownloadFail("");
                                        }
                                    }
                                }
                            });
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * Streams the body into the file in 4096-byte chunks, replacing any existing content, and
     * returns true only if the copy and flush finish without an IOException.
     */
    private static boolean writeResponseBodyToDisk(File file, ResponseBody body) {
        try {
            byte[] fileReader = new byte[4096];
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(fileReader);
                    // read returns -1 at end of stream; any other count, including a short read,
                    // is written exactly as received.
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shared by all downloads, read from both IO and main threads, and checked for null before
     * every use.
     */
    public static OnFileDownloadProgressListener onFileDownloadProgressListener;
}
