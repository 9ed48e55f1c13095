package cn.gallavia.soundsea.net;

import android.content.Context;

import com.gallavia.base.interfaces.DownloadProgressListener;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.umeng.commonsdk.statistics.common.ULog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit ApiService. The shared instance logs through LoggingInterceptor, while
 * download clients use a progress interceptor in its place.
 */
public class NetClient {
    private ApiService api;
    private Context context;
    /**
     * Created with no listener when the class loads, so getApi works without any setup.
     */
    private static NetClient netClient = new NetClient(null);
    public static NetClient getInstance(){
        return netClient;
    }

    public NetClient(DownloadProgressListener downloadProgressListener) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Dates arrive as epoch milliseconds, so 1000 becomes one second after the epoch. A
        // non-numeric value makes the parse fail.
        gsonBuilder.registerTypeAdapter(Date.class,new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });

        // The read timeout applies to each read, not to the whole response, so a long download is
        // cut off only by a 30 s stall.
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);


        okHttpClient.addInterceptor(new Interceptor(){
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                // Loopback requests pass through unchanged. All other requests get os=android
                // appended before any later interceptor sees them.
                if(!url.host().equals("127.0.0.1")) {
                    HttpUrl httpUrl = url.newBuilder().addQueryParameter("os", "android").build();
                    Request newRequest = request.newBuilder().url(httpUrl).build();
                    // query parameters may carry the session sig, so they are left out of the log
                    ULog.d("NetClient", httpUrl.newBuilder().query(null).build().toString());
                    return chain.proceed(newRequest);
                }
                else{
                    return chain.proceed(chain.request());
                }
            }
        });
        // Interceptors run in the order they are added, so the progress or logging interceptor
        // sees the URL with os already added.
        if(downloadProgressListener != null) {
            okHttpClient.addInterceptor(new DownloadProgressInterceptor(downloadProgressListener));
        } else {
            okHttpClient.addInterceptor(new LoggingInterceptor());
        }

        OkHttpClient client = okHttpClient.build();
        // The base URL only matters for relative paths, because every ApiService method supplies
        // its own @Url.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:8080/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        api = retrofit.create(ApiService.class);
    }

    public void attachContext(Context context){
        this.context = context;
    }

    public static ApiService getApi(){
        return netClient.api;
    }

    /**
     * Builds a new client and Retrofit instance on every call, and the progress listener stays
     * tied to that instance.
     */
    public static ApiService getDownloadApi(DownloadProgressListener downloadProgressListener){
        return new NetClient(downloadProgressListener).api;
    }
}
