package com.fm.goodnight.data.cache;

import android.content.Context;

import com.fm.goodnight.R;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.NetworkUtils;
import com.fm.goodnight.util.SharedPrefs;

/**
 *
 * 数据缓存接口抽象类，不建议直接实现IDataCache接口。
 * @param <K>
 * @param <T>
 */
public abstract class AbsDataCacheHandler<K,T> implements IDataCache<K,T>{
    /**
     * request回调接口
     */
    QueryCacheCallback callback;

    protected Context mContext;

    public AbsDataCacheHandler(Context context) {
        mContext = context;
    }

    /**
     * 记录缓存时间
     * @return cacheTime millisecond 毫秒单位
     */
    protected abstract long getCacheTime();

    /**
     * 缓存数据
     *
     * @param response 需要缓存的数据
     */
    final void cacheData(K response) {
        // If cache() throws, the timestamp stays as it was, so the old data still counts as
        // expired.
        try {
            cache(response);
        } catch (Exception e) {
            return;
        }
        SharedPrefs.putLong(this.getClass().getName() + "_cacheTime", System.currentTimeMillis());
    }

    private boolean isCacheTimeOut() {

        long lastCacheTime = SharedPrefs.getLong(getClass().getName() + "_cacheTime");

        // getCacheTime() is in milliseconds. With 86400000 (one day), data written 25 hours ago is
        // expired.
        return System.currentTimeMillis() - lastCacheTime > getCacheTime();
    }

    private Boolean shouldRequest() {

        boolean result = false;

        if (NetworkUtils.isNetworkAvailable(mContext)) {
            if (isCacheTimeOut()) {
                result = true;
            } else {
                result = false;
            }
        } else {
            // When offline this reports net_error and returns false, so handle() then also passes
            // the local data to onLoaded.
            callback.onError(R.string.net_error);
        }
        return result;
    }

    /**
     * 处理各个回调事件
     * @param callback 回调对象
     */
    public void handle(QueryCacheCallback<K> callback){
        if (callback == null) {
            throw new NullPointerException("QueryCacheCallback is null");
        }

        // Kept for the asynchronous request callbacks; calling handle() again redirects any still
        // pending.
        this.callback = callback;

        K local = local();

        // Any cached data goes to onLocalLoaded first. A request always follows when nothing is
        // cached; otherwise the cache is either refreshed or passed to onLoaded.
        if (local != null) {
            callback.onLocalLoaded(local);
        }

        if (local == null) {
            loadRequestData(null);
        } else if (shouldRequest()) {
            loadRequestData(local);
        } else {
            callback.onLoaded(local);
        }
    }

    @SuppressWarnings("unchecked")
    void loadRequestData(final K local) {
        request(new JsonResponseListener<T>() {
            @Override
            protected void assembly(T response) {

                // A null response produces no callback at all.
                if (response != null) {

                    K data = parser(response);

                    // The result is stored before listeners are told.
                    cacheData(data);

                    callback.onRequestLoaded(data);

                    callback.onLoaded(data);
                }

            }

            @Override
            protected void fail(int errCode, String message) {
                // On failure, the cached data passed in is used when there is any.
                if (local != null) {
                    callback.onLoaded(local);
                } else {
                    callback.onError(R.string.net_error);
                }
            }
        });
    }

    /**
     * Activities and other application components implement this interface so
     * that they can get callbacks when a local data loaded or network data loaded event
     * occurs.
     *
     *
     */
    public interface QueryCacheCallback<K> {


        /**
         * 本地缓存数据读取完成时回调
         * @param response 本地缓存的数据
         */
        public void onLocalLoaded(K response);

        public void onLoaded(K response);

        public  void onRequestLoaded(K response);

        public void onError(int error);

    }
}
