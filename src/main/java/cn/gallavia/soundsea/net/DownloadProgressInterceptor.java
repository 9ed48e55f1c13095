/*
 * Reports download progress by wrapping each response body so that reading from it calls a
 * DownloadProgressListener. Each call passes the running byte count, the body's declared length
 * and whether the end was reached. intercept lets the request proceed unchanged and only swaps the
 * body. Counting therefore happens lazily, while the caller consumes the stream, and not when the
 * response arrives.
 */
package cn.gallavia.soundsea.net;

import com.gallavia.base.interfaces.DownloadProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载进度：返回体被读取时回调已读字节数
 */
public class DownloadProgressInterceptor implements Interceptor {
    private final DownloadProgressListener listener;

    public DownloadProgressInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadProgressListener listener;
        /**
         * Created on the first source() call and reused after that, so repeated calls share one
         * counter and one underlying stream.
         */
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, DownloadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long totalBytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        // read returns -1 at end of stream, and that -1 is not added. For example,
                        // reads of 8192, then 1808, then -1 report totals of 8192, 10000 and
                        // 10000, with done true only on the last.
                        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                        // Called on every read, including the final -1 one; body.contentLength()
                        // is -1 when the response gives no length.
                        listener.update(totalBytesRead, body.contentLength(), bytesRead == -1);
                        return bytesRead;
                    }
                });
            }
            return source;
        }
    }
}
