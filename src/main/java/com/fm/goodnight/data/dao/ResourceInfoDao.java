/*
 * Maps ResourceInfo beans to RESOURCE_INFO rows and back for the library's AbstractDao, which
 * calls bindValues on writes and the readEntity pair on queries. Three lists must stay in the same
 * column order: the Properties ordinals, the CREATE TABLE columns and the bindValues array. The
 * string ID is the primary key, so the SQLite rowid is never used as a key. Flags are stored as
 * INTEGER 0 or 1, and level, play time and the two times as INTEGER.
 */
package com.fm.goodnight.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fm.goodnight.data.domain.ResourceInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RESOURCE_INFO": tracks as the server sent them, with their downloaded flag.
 */
public class ResourceInfoDao extends AbstractDao<ResourceInfo, String> {

    public static final String TABLENAME = "RESOURCE_INFO";

    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
     * conditions such as GreenDao.eq take these, e.g. Properties.AlbumId. Ordinal n is read at
     * cursor offset + n.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Artist = new Property(2, String.class, "artist", false, "ARTIST");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Level = new Property(4, Integer.class, "level", false, "LEVEL");
        public final static Property IsPlay = new Property(5, Boolean.class, "isPlay", false, "IS_PLAY");
        public final static Property IsPlayed = new Property(6, Boolean.class, "isPlayed", false, "IS_PLAYED");
        public final static Property IsDownloaded = new Property(7, Boolean.class, "isDownloaded", false, "IS_DOWNLOADED");
        public final static Property PlayTime = new Property(8, Long.class, "playTime", false, "PLAY_TIME");
        public final static Property Tags = new Property(9, String.class, "tags", false, "TAGS");
        public final static Property AlbumId = new Property(10, String.class, "albumId", false, "ALBUM_ID");
        public final static Property IsTop = new Property(11, Boolean.class, "isTop", false, "IS_TOP");
        public final static Property UpdateAt = new Property(12, Long.class, "updateAt", false, "UPDATE_AT");
        public final static Property CreateAt = new Property(13, Long.class, "createAt", false, "CREATE_AT");
    }

    public ResourceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * When ifNotExists is true, calling this on an existing table does nothing. Fourteen columns,
     * all nullable except ID.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'RESOURCE_INFO' (" +
                "'ID' TEXT PRIMARY KEY NOT NULL ,'NAME' TEXT,'ARTIST' TEXT,'URL' TEXT,'LEVEL' INTEGER," +
                "'IS_PLAY' INTEGER,'IS_PLAYED' INTEGER,'IS_DOWNLOADED' INTEGER,'PLAY_TIME' INTEGER," +
                "'TAGS' TEXT,'ALBUM_ID' TEXT,'IS_TOP' INTEGER,'UPDATE_AT' INTEGER,'CREATE_AT' INTEGER);");
    }

    /**
     * When ifExists is true, dropping a missing table is not an error.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RESOURCE_INFO'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ResourceInfo entity) {
        // Cleared first because GreenDao.bind skips null values; otherwise a null field would keep
        // the value bound for the previous row.
        stmt.clearBindings();
        // Fourteen values in column order, bound at indexes 1 to 14: level, play time and the
        // times as longs, the four flags as 0 or 1.
        Object[] values = {entity.getId(), entity.getName(), entity.getArtist(), entity.getUrl(),
                entity.getLevel(), entity.getIsPlay(), entity.getIsPlayed(), entity.getIsDownloaded(),
                entity.getPlayTime(), entity.getTags(), entity.getAlbumId(), entity.getIsTop(),
                entity.getUpdateAt(), entity.getCreateAt()};
        GreenDao.bind(stmt, values);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the ID column; offset is where this entity's columns start, so a joined
        // cursor can place them after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ResourceInfo readEntity(Cursor cursor, int offset) {
        // A fresh object for every row read.
        ResourceInfo entity = new ResourceInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ResourceInfo entity, int offset) {
        // Every column is tested for NULL first, because getInt, getShort and getLong return 0 for
        // NULL, which would otherwise read as level 0 or false.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtist(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        // Any nonzero stored value reads as true, e.g. 1 gives true and 0 gives false; NULL stays
        // null, which is distinct from false.
        entity.setIsPlay(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsPlayed(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        // This flag is the one queries filter on to tell downloaded tracks apart.
        entity.setIsDownloaded(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setPlayTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setTags(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAlbumId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsTop(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setUpdateAt(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setCreateAt(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
    }

    @Override
    protected String updateKeyAfterInsert(ResourceInfo entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(ResourceInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets the library refill an existing instance through the three-argument readEntity.
        return true;
    }
}
