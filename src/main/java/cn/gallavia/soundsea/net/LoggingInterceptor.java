/*
 * Logs one line before and one line after each HTTP call. The outgoing line has the method, the
 * URL with any sig query parameter removed and a short body summary. The return line has the
 * status, the same URL, the elapsed milliseconds and the body length. Any exception thrown while
 * logging is swallowed, so the call itself always proceeds.
 */
package cn.gallavia.soundsea.net;

import com.gallavia.base.utils.LogUtil;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 打印请求和返回的概要，sig的值不打印
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        // Stays empty if building the redacted URL throws, so the response line still prints.
        String url = "";
        try {
            url = request.url().newBuilder().removeAllQueryParameters("sig").build().toString();
            LogUtil.d("--> " + request.method() + " " + url + bodyOf(request.body()));
        } catch (Exception ignored) {
        }
        // Outside both try blocks, so network errors reach the caller as usual.
        Response response = chain.proceed(request);
        try {
            LogUtil.d("<-- " + response.code() + " " + url + " (" + (System.currentTimeMillis() - start) + "ms"
                    + (response.body() != null ? ", " + response.body().contentLength() + " bytes" : "") + ")");
        } catch (Exception ignored) {
        }
        return response;
    }

    private static String bodyOf(RequestBody body) {
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            // Form bodies list each field and mask the value of a field named sig as ***; for
            // example, fields a=1 and sig=x give " form: a=1 sig=***".
            StringBuilder builder = new StringBuilder(" form:");
            for (int i = 0; i < form.size(); i++) {
                builder.append(' ').append(form.name(i)).append('=')
                        .append("sig".equals(form.name(i)) ? "***" : form.value(i));
            }
            return builder.toString();
        }
        // Multipart bodies report only their part count, while other body types and a null body
        // add nothing.
        if (body instanceof MultipartBody) {
            return " multipart: " + ((MultipartBody) body).size() + " parts";
        }
        return "";
    }
}
