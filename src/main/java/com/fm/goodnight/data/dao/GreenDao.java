/*
 * Chained query or write on one entity's table. build looks up the DAO in a session and starts a
 * query builder; eq, like, asc and desc add to that builder, and find, findOne or count run it.
 * The write methods go straight to the DAO and ignore any conditions. openSession creates the
 * database and its tables, and bind turns entity values into statement parameters for the DAOs.
 */
package com.fm.goodnight.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.fm.goodnight.common.MyApplication;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One query or write on the table of an entity class: build(entity, context) then conditions and
 * order, then find, findOne, count or a write.
 */
public class GreenDao<T> {
    private static final String DB_NAME = "goodnight-db";
    /**
     * Raising this calls onUpgrade, which is empty, so existing tables stay unchanged.
     */
    private static final int SCHEMA_VERSION = 1;

    private final AbstractDao<T, Object> dao;
    /**
     * One builder per wrapper, so conditions and orderings pile up across calls and across
     * repeated runs of a query.
     */
    private final QueryBuilder<T> builder;

    private GreenDao(AbstractDao<T, Object> dao) {
        this.dao = dao;
        this.builder = dao.queryBuilder();
    }

    public static <T> GreenDao<T> build(Class<T> entity, DaoSession session) {
        // Unchecked cast: the key type is widened to Object so one wrapper type fits every DAO.
        return new GreenDao<T>((AbstractDao<T, Object>) session.getDao(entity));
    }

    public static <T> GreenDao<T> build(Class<T> entity, Context context) {
        // The context is not used; the session comes from MyApplication.
        return build(entity, MyApplication.getDaoSession());
    }

    /** Opens the app's database, creating the tables on first use. */
    public static DaoSession openSession(Context context) {
        SQLiteDatabase db = new SQLiteOpenHelper(context, DB_NAME, null, SCHEMA_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                AlbumCacheDao.createTable(db, true);
                ResourceInfoCacheDao.createTable(db, true);
                ResourceInfoDao.createTable(db, true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();
        configs.put(AlbumCacheDao.class, new DaoConfig(db, AlbumCacheDao.class));
        configs.put(ResourceInfoCacheDao.class, new DaoConfig(db, ResourceInfoCacheDao.class));
        configs.put(ResourceInfoDao.class, new DaoConfig(db, ResourceInfoDao.class));
        // With no identity scope, each read builds fresh entity objects instead of reusing cached
        // ones.
        return new DaoSession(db, IdentityScopeType.None, configs);
    }

    /** Binds values in column order; null leaves the column NULL, booleans are stored as 0 or 1. */
    static void bind(SQLiteStatement stmt, Object[] values) {
        // Parameters are 1-based, so values[i] goes to index i + 1. Example: {"a", null, true, 5L}
        // binds "a" to 1, skips 2 so it stays NULL after clearBindings, binds 1 to 3 and 5 to 4.
        // Values of any other type are skipped as well.
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value instanceof String) {
                stmt.bindString(i + 1, (String) value);
            } else if (value instanceof Boolean) {
                stmt.bindLong(i + 1, (Boolean) value ? 1L : 0L);
            } else if (value instanceof Number) {
                // Integer and Long both go through longValue.
                stmt.bindLong(i + 1, ((Number) value).longValue());
            }
        }
    }

    public GreenDao<T> eq(Property property, Object value) {
        // Several where calls are combined with AND by the query builder.
        builder.where(property.eq(value));
        return this;
    }

    public GreenDao<T> like(Property property, String value) {
        // value is a SQL LIKE pattern; any % wildcards must already be in it.
        builder.where(property.like(value));
        return this;
    }

    public GreenDao<T> desc(Property... properties) {
        builder.orderDesc(properties);
        return this;
    }

    public GreenDao<T> asc(Property... properties) {
        builder.orderAsc(properties);
        return this;
    }

    public <E> List<E> find() {
        // Unchecked cast to the caller's element type; a mismatch only shows when an element is
        // used.
        return (List<E>) builder.list();
    }

    /** The first match, or null. */
    public <E> E findOne() {
        // limit(1) stays on the builder, so a later find on the same wrapper is limited as well.
        List<T> list = builder.limit(1).list();
        return list.isEmpty() ? null : (E) list.get(0);
    }

    public long count() {
        return builder.count();
    }

    public long insert(T entity) {
        // Fails if a row with the same ID exists; insertOrReplace overwrites such a row instead.
        return dao.insert(entity);
    }

    public void insert(List<T> entities) {
        // All entities go in within one transaction.
        dao.insertInTx(entities);
    }

    public long insertOrReplace(T entity) {
        return dao.insertOrReplace(entity);
    }

    /** A raw update of the entity's table; values are bound as parameters. */
    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        // Skips the builder's conditions and the entity mapping. Keys in values must be column
        // names such as IS_DOWNLOADED, not property names. Returns the number of rows changed.
        return dao.getDatabase().update(dao.getTablename(), values, whereClause, whereArgs);
    }

    public void deleteByKey(Object key) {
        dao.deleteByKey(key);
    }

    public void deleteAll() {
        dao.deleteAll();
    }
}
