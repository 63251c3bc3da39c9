/*
 * Base for caches of domain lists kept in a GreenDao table for mClass. Storing a new list replaces
 * the table's whole contents, and cached data counts as fresh for one day.
 */
package com.fm.goodnight.data.cache;

import android.content.Context;

import com.fm.goodnight.common.Logger;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.domain.BasicDomain;

import java.util.List;

/**
 * 使用GreenDao封装的数据缓存处理类
 * @param <K>
 * @param <T>
 */
public abstract class DomainDataCacheHandler<K extends BasicDomain,T> extends AbsDataCacheHandler<List<K>,T> {

    protected Class mClass;

    public DomainDataCacheHandler(Class cls, Context context) {
        super(context);
        mClass = cls;
    }

    @Override
    public void cache(List<K> domains) {
        // A null or empty list leaves the old rows in place instead of clearing them.
        if (domains == null || domains.size() == 0) {
            return;
        } else {
            clearCache();
            Logger.logError("cache");
            GreenDao.build(mClass,mContext).insert(domains);
        }
    }

    @Override
    public void clearCache() {
        Logger.logError("clearCache");
        GreenDao.build(mClass,mContext).deleteAll();
    }

    @Override
    protected long getCacheTime() {
        // The value is 24 × 60 × 60 × 1000 = 86,400,000 ms.
        return 86400000L;// 默认设置数据缓存时间为1天
    }

}
