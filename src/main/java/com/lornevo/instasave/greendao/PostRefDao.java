/*
 * Maps PostRef objects, a file path plus the row id of its post, to rows of POST_REF and back for
 * greenDAO. Properties, createTable, bindValues and both readEntity methods use the same
 * three-column order, and updateKeyAfterInsert writes the autoincrement id back after an insert.
 */
package com.lornevo.instasave.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lornevo.instasave.model.PostRef;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POST_REF", as greenDAO's generator writes it. PostCache keeps one row per saved
 * file. The columns keep their stored names: the file's path in CAPTION, the row id of its post
 * in TIME.
 */
public class PostRefDao extends AbstractDao<PostRef, Long> {

    public static final String TABLENAME = "POST_REF";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "CAPTION");
        /**
         * postId is a nullable Long, so the TIME column has no NOT NULL and a stored null reads
         * back as null.
         */
        public final static Property PostId = new Property(2, Long.class, "postId", false, "TIME");
    }

    public PostRefDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"POST_REF\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CAPTION\" TEXT," + // 1: path
                "\"TIME\" INTEGER);"); // 2: postId
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PostRef entity) {
        // Each null field below skips its bind, so clearing first keeps the previous entity's
        // values out of a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        // Bind position 3 is TIME; a null post id leaves it NULL, and SQL equality never matches
        // NULL, so such a row is found by no post id query.
        Long postId = entity.getPostId();
        if (postId != null) {
            stmt.bindLong(3, postId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PostRef entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Serves both the key at offset and the post id at offset + 2; a NULL column gives null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PostRef readEntity(Cursor cursor, int offset) {
        // The post id is read with readKey because, like the key, it is a nullable integer column.
        return new PostRef(
                readKey(cursor, offset), // id
                MediaPostDao.readString(cursor, offset + 1), // path
                readKey(cursor, offset + 2)); // postId
    }

    @Override
    public void readEntity(Cursor cursor, PostRef entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setPath(MediaPostDao.readString(cursor, offset + 1));
        entity.setPostId(readKey(cursor, offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(PostRef entity, long rowId) {
        // Sets the new row id on the entity so it is known without reloading.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PostRef entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PostRef entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
