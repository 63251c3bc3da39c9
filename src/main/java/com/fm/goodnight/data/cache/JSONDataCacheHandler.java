/*
 * Caches a response as a JSON string in SharedPrefs. parser serialises the response with fastjson,
 * cache stores the string, local reads it back and clearCache removes it. Entries count as fresh
 * for one day.
 */
package com.fm.goodnight.data.cache;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fm.goodnight.util.SharedPrefs;

public abstract class JSONDataCacheHandler<T> extends AbsDataCacheHandler<String,T> {

    public JSONDataCacheHandler(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String local() {
        // The key is built from the concrete class name, so each subclass has its own entry.
        return SharedPrefs.getString(this.getClass().getName() + "_JSON");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String parser(T json) {

        return JSON.toJSONString(json);
    }

    /**
     * @see #parser(Object)
     */
    @Override
    public void cache(String response) {
        SharedPrefs.putString(this.getClass().getName() + "_JSON", response);
    }

    @Override
    protected long getCacheTime() {
        return 86400000L;
    }

    @Override
    public void clearCache() {
        SharedPrefs.remove(this.getClass().getName() + "_JSON");
    }

}
