/*
 * Maps MediaPost objects to rows of MEDIA_POST and back for greenDAO. Properties gives each field
 * its column index and stored column name; createTable writes the seven columns in that order,
 * bindValues fills insert and update statements from the entity, and the readEntity pair builds or
 * refills an entity from a cursor starting at an offset. The id is an autoincrement key: an
 * unsaved entity has a null id, and updateKeyAfterInsert writes back the row id SQLite assigned.
 */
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
 * in the order of MediaPost's full constructor. The columns keep their stored names.
 */
public class MediaPostDao extends AbstractDao<MediaPost, Long> {

    public static final String TABLENAME = "MEDIA_POST";

    public static class Properties {
        /**
         * The index must match the column position that bindValues and readEntity use; the last
         * argument is the column name used in queries, so a PostId condition tests the CAPTION
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USERNAME");
        public final static Property PostId = new Property(2, String.class, "postId", false, "CAPTION");
        public final static Property SourceUrl = new Property(3, String.class, "sourceUrl", false, "PROFILE_PIC");
        public final static Property Caption = new Property(4, String.class, "caption", false, "THUMBNAIL");
        public final static Property AvatarUrl = new Property(5, String.class, "avatarUrl", false, "URL");
        /**
         * saveTime is a primitive long, hence the NOT NULL column and the bind and read without a
         * null check.
         */
        public final static Property SaveTime = new Property(6, long.class, "saveTime", false, "TIME");
    }

    public MediaPostDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_POST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERNAME\" TEXT," + // 1: userName
                "\"CAPTION\" TEXT," + // 2: postId
                "\"PROFILE_PIC\" TEXT," + // 3: sourceUrl
                "\"THUMBNAIL\" TEXT," + // 4: caption
                "\"URL\" TEXT," + // 5: avatarUrl
                "\"TIME\" INTEGER NOT NULL );"); // 6: saveTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaPost entity) {
        // Statements are reused, and a null field below skips its bind, so clearing first keeps
        // the previous entity's values out of this row.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id binds nothing, leaving the key NULL so SQLite assigns the next autoincrement
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] texts = {entity.getUserName(), entity.getPostId(), entity.getSourceUrl(),
                entity.getCaption(), entity.getAvatarUrl()};
        // Text fields fill bind positions 2 to 6 in column order, from userName at 2 to avatarUrl
        // at 6, leaving 7 for saveTime.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        stmt.bindLong(7, entity.getSaveTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaPost entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL column yields null rather than the 0 that getLong would return.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MediaPost readEntity(Cursor cursor, int offset) {
        // The offset lets greenDAO read this entity from a cursor whose columns start later, as in
        // a join; with offset 0, saveTime is column 6.
        return new MediaPost(
                readKey(cursor, offset), // id
                readString(cursor, offset + 1), // userName
                readString(cursor, offset + 2), // postId
                readString(cursor, offset + 3), // sourceUrl
                readString(cursor, offset + 4), // caption
                readString(cursor, offset + 5), // avatarUrl
                cursor.getLong(offset + 6)); // saveTime
    }

    @Override
    public void readEntity(Cursor cursor, MediaPost entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setUserName(readString(cursor, offset + 1));
        entity.setPostId(readString(cursor, offset + 2));
        entity.setSourceUrl(readString(cursor, offset + 3));
        entity.setCaption(readString(cursor, offset + 4));
        entity.setAvatarUrl(readString(cursor, offset + 5));
        entity.setSaveTime(cursor.getLong(offset + 6));
    }

    /**
     * PostRefDao calls this too, so both DAOs read a NULL text column as null.
     */
    static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(MediaPost entity, long rowId) {
        // Writing the row id back lets callers use getId() right after insert, as PostCache does
        // when it stores the post's path rows.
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
