package com.lornevo.instasave.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornevo.instasave.model.MediaPost;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEDIA_POST", as greenDAO's generator writes it: one column per MediaPost field,
 * in the order of MediaPost's full constructor.
 */
public class MediaPostDao extends AbstractDao<MediaPost, Long> {

    public static final String TABLENAME = "MEDIA_POST";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Caption = new Property(2, String.class, "caption", false, "CAPTION");
        public final static Property ProfilePic = new Property(3, String.class, "profilePic", false, "PROFILE_PIC");
        public final static Property Thumbnail = new Property(4, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
    }

    public MediaPostDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_POST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERNAME\" TEXT," + // 1: username
                "\"CAPTION\" TEXT," + // 2: caption
                "\"PROFILE_PIC\" TEXT," + // 3: profilePic
                "\"THUMBNAIL\" TEXT," + // 4: thumbnail
                "\"URL\" TEXT," + // 5: url
                "\"TIME\" INTEGER NOT NULL );"); // 6: time
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaPost entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] texts = {entity.getUsername(), entity.getCaption(), entity.getProfilePic(),
                entity.getThumbnail(), entity.getUrl()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        stmt.bindLong(7, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaPost entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MediaPost readEntity(Cursor cursor, int offset) {
        return new MediaPost(
                readKey(cursor, offset), // id
                readString(cursor, offset + 1), // username
                readString(cursor, offset + 2), // caption
                readString(cursor, offset + 3), // profilePic
                readString(cursor, offset + 4), // thumbnail
                readString(cursor, offset + 5), // url
                cursor.getLong(offset + 6)); // time
    }

    @Override
    public void readEntity(Cursor cursor, MediaPost entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setUserName(readString(cursor, offset + 1));
        entity.setPostId(readString(cursor, offset + 2));
        entity.setOwner(readString(cursor, offset + 3));
        entity.setCaption(readString(cursor, offset + 4));
        entity.setAvatarUrl(readString(cursor, offset + 5));
        entity.setSaveTime(cursor.getLong(offset + 6));
    }

    static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(MediaPost entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MediaPost entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MediaPost entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
