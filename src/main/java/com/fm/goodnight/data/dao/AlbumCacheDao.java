/*
 * Maps AlbumCache beans to ALBUM_CACHE rows and back for the library's AbstractDao, which calls
 * bindValues on writes and the readEntity pair on queries. Three lists must stay in the same
 * column order: the Properties ordinals, the CREATE TABLE columns and the bindValues array. The
 * string ID is the primary key, and the random flag and both times are stored as INTEGER.
 */
package com.fm.goodnight.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fm.goodnight.data.domain.AlbumCache;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ALBUM_CACHE": the downloaded albums.
 */
public class AlbumCacheDao extends AbstractDao<AlbumCache, String> {

    public static final String TABLENAME = "ALBUM_CACHE";

    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
     * Ordinal n is read at cursor offset + n and bound at index n + 1.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Img = new Property(2, String.class, "img", false, "IMG");
        public final static Property DetailImg = new Property(3, String.class, "detailImg", false, "DETAIL_IMG");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property IsRandom = new Property(5, Boolean.class, "isRandom", false, "IS_RANDOM");
        public final static Property UpdateAt = new Property(6, Long.class, "updateAt", false, "UPDATE_AT");
        public final static Property CreateAt = new Property(7, Long.class, "createAt", false, "CREATE_AT");
        public final static Property Path = new Property(8, String.class, "path", false, "PATH");
    }

    public AlbumCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * When ifNotExists is true, calling this on an existing table does nothing. Nine columns, all
     * nullable except ID.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ALBUM_CACHE' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ,'NAME' TEXT,'IMG' TEXT,'DETAIL_IMG' TEXT,'COVER' TEXT," +
                "'IS_RANDOM' INTEGER,'UPDATE_AT' INTEGER,'CREATE_AT' INTEGER,'PATH' TEXT);");
    }

    /**
     * When ifExists is true, dropping a missing table is not an error.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ALBUM_CACHE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AlbumCache entity) {
        // Cleared first because GreenDao.bind skips null values; otherwise a null field would keep
        // the value bound for the previous row.
        stmt.clearBindings();
        // Nine values in column order: IsRandom binds as 0 or 1, and the two times bind as longs.
        Object[] values = {entity.getId(), entity.getName(), entity.getImg(), entity.getDetailImg(),
                entity.getCover(), entity.getIsRandom(), entity.getUpdateAt(), entity.getCreateAt(),
                entity.getPath()};
        GreenDao.bind(stmt, values);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the ID column; offset is where this entity's columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AlbumCache readEntity(Cursor cursor, int offset) {
        // A fresh object for every row read.
        AlbumCache entity = new AlbumCache();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlbumCache entity, int offset) {
        // Every column is tested for NULL first, because getShort and getLong return 0 for NULL,
        // which would otherwise read as false or a real time.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDetailImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero stored value reads as true, e.g. 1 gives true and 0 gives false; NULL stays
        // null, which is distinct from false.
        entity.setIsRandom(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setUpdateAt(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreateAt(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected String updateKeyAfterInsert(AlbumCache entity, long rowId) {
        // The key is the string id already on the entity; rowId is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(AlbumCache entity) {
        // A null entity gives a null key instead of throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets the library refill an existing instance through the three-argument readEntity.
        return true;
    }
}
