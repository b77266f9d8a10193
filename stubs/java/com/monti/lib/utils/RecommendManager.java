// Stand-in for the theme library's RecommendManager (not served by any registry): fetches the
// recommend list of a key from the theme server and keeps each answer for the caller's cache time.
package com.monti.lib.utils;

import com.monti.lib.kika.model.RecommendList;
import com.monti.lib.kika.model.ResultData;
import com.monti.lib.kika.request.RequestManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendManager {

    public static final String KEY_LAUNCHER = "ozfA2ZSe20";
    public static final String KEY_LOCKER = "VXhbP-GrNM";
    public static final String KEY_FONT = "font";
    public static final String KEY_KEYBOARD = "keyboard";

    /** Cache time of the library's own screens. */
    public static final long CACHE_MILLIS = TimeUnit.MINUTES.toMillis(10);

    private static RecommendManager sInstance;

    private final Map<String, ResultData<RecommendList>> mCache = new ConcurrentHashMap<>();
    private final Map<String, Long> mCacheTime = new ConcurrentHashMap<>();

    public static synchronized RecommendManager getInstance() {
        if (sInstance == null) {
            sInstance = new RecommendManager();
        }
        return sInstance;
    }

    /** An answer cached less than cacheMillis ago goes to callback.success(null, data) at once. */
    public void retrieveRecommend(final String key,
                                  final RequestManager.Callback<ResultData<RecommendList>> callback,
                                  long cacheMillis) {
        Long time = mCacheTime.get(key);
        if (time != null && System.currentTimeMillis() - time < cacheMillis) {
            callback.success(null, mCache.get(key));
            return;
        }
        RequestManager.getInstance().kikaApi().fetchRecommend(key).enqueue(
                new Callback<ResultData<RecommendList>>() {
                    @Override
                    public void onResponse(Call<ResultData<RecommendList>> call,
                                           Response<ResultData<RecommendList>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            mCache.put(key, response.body());
                            mCacheTime.put(key, System.currentTimeMillis());
                        }
                        callback.onResponse(call, response);
                    }

                    @Override
                    public void onFailure(Call<ResultData<RecommendList>> call, Throwable t) {
                        callback.onFailure(call, t);
                    }
                });
    }
}
