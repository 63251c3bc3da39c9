/*
 * Registers one DAO for each of the three entity classes. Each DAO is built from its own copy of a
 * prepared config that carries the given identity scope. GreenDao.openSession supplies the config
 * map and asks for no identity scope.
 */
package com.fm.goodnight.data.dao;

import android.database.sqlite.SQLiteDatabase;

import com.fm.goodnight.data.domain.AlbumCache;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.domain.ResourceInfoCache;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one database: downloaded albums, their cached tracks and the tracks as served.
 */
public class DaoSession extends AbstractDaoSession {

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        registerDao(AlbumCache.class, new AlbumCacheDao(config(daoConfigMap, AlbumCacheDao.class, type), this));
        registerDao(ResourceInfoCache.class, new ResourceInfoCacheDao(config(daoConfigMap, ResourceInfoCacheDao.class, type), this));
        registerDao(ResourceInfo.class, new ResourceInfoDao(config(daoConfigMap, ResourceInfoDao.class, type), this));
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The clone gives this session its own config and identity scope. A DAO class missing from
        // the map throws NullPointerException here.
        DaoConfig config = map.get(daoClass).clone();
        // Applied per DAO, so every registered DAO uses the same scope type.
        config.initIdentityScope(type);
        return config;
    }
}
