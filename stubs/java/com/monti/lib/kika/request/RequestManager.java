// Stand-in for the theme library's RequestManager (not served by any registry): the theme server's
// Retrofit API and a callback that sorts the outcome by kind. The base URL is the system property
// "theme.server.url" (runs and tests point it at the local theme server).
package com.monti.lib.kika.request;

import android.os.Handler;
import android.os.Looper;

import com.monti.lib.kika.model.RecommendList;
import com.monti.lib.kika.model.ResultData;
import com.monti.lib.kika.model.TitleList;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class RequestManager {

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private static RequestManager sInstance;

    private String mBaseUrl;
    private ThemeApi mThemeApi;

    public static synchronized RequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new RequestManager();
        }
        return sInstance;
    }

    /**
     * Rebuilt only when the base URL property changed. Callbacks are delivered on the main looper,
     * as Retrofit does on a device.
     */
    public synchronized ThemeApi kikaApi() {
        String baseUrl = System.getProperty("theme.server.url", DEFAULT_BASE_URL);
        if (mThemeApi == null || !baseUrl.equals(mBaseUrl)) {
            mBaseUrl = baseUrl;
            mThemeApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build()
                    .create(ThemeApi.class);
        }
        return mThemeApi;
    }

    public interface ThemeApi {
        @GET("recommend")
        Call<ResultData<RecommendList>> fetchRecommend(@Query("key") String key);

        @GET("title")
        Call<ResultData<TitleList>> fetchItemTitle(@Query("type") String type);
    }

    /** Client errors (4xx). */
    public enum Error {
        BAD_REQUEST, UNAUTHORIZED, FORBIDDEN, NOT_FOUND, OTHER;

        static Error fromCode(int code) {
            switch (code) {
                case 400:
                    return BAD_REQUEST;
                case 401:
                    return UNAUTHORIZED;
                case 403:
                    return FORBIDDEN;
                case 404:
                    return NOT_FOUND;
                default:
                    return OTHER;
            }
        }
    }

    public abstract static class Callback<T> implements retrofit2.Callback<T> {

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            int code = response.code();
            if (response.isSuccessful()) {
                success(response, response.body());
            } else if (code >= 400 && code < 500) {
                clientError(response, Error.fromCode(code), errorBody(response));
            } else if (code >= 500) {
                serverError(response, errorBody(response));
            } else {
                onError();
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (t instanceof IOException) {
                networkError((IOException) t);
            } else {
                onError();
            }
        }

        public abstract void success(Response<T> response, T data);

        public void clientError(Response<T> response, Error error, String errorBody) {
            onError();
        }

        public void serverError(Response<T> response, String errorBody) {
            onError();
        }

        public void networkError(IOException e) {
            onError();
        }

        public void onError() {
        }

        private static String errorBody(Response<?> response) {
            ResponseBody body = response.errorBody();
            try {
                return body == null ? null : body.string();
            } catch (IOException e) {
                return null;
            }
        }
    }
}
