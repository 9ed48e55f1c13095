/*
 * Maps MyCommentSheet objects to rows of the MY_COMMENT_SHEET table and back. createTable and
 * dropTable hold the schema. bindValues writes an entity's fields into statements in column order,
 * and readEntity rebuilds an entity from a cursor in that same order. The Properties ordinals, the
 * CREATE TABLE column list, the bind indexes and the cursor offsets must therefore change
 * together. The key is the auto-increment _id column, which is copied back into the entity after
 * insert.
 */
package cn.gallavia.soundsea.storage.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.gallavia.soundsea.storage.db.sheets.MyCommentSheet;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_COMMENT_SHEET".
 */
public class MyCommentSheetDao extends AbstractDao<MyCommentSheet, Long> {

    public static final String TABLENAME = "MY_COMMENT_SHEET";

    /**
     * Properties of entity MyCommentSheet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position for cursor reads and one less than its statement
         * bind index; for example, Sid is ordinal 1, read at offset + 1 and bound at index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sid = new Property(1, int.class, "sid", false, "SID");
        public final static Property ToTid = new Property(2, String.class, "toTid", false, "TO_TID");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property TaskId = new Property(4, String.class, "taskId", false, "TASK_ID");
        public final static Property Uid = new Property(5, String.class, "uid", false, "UID");
        public final static Property Md5 = new Property(6, String.class, "md5", false, "MD5");
        public final static Property Size = new Property(7, long.class, "size", false, "SIZE");
        public final static Property Time = new Property(8, String.class, "time", false, "TIME");
        public final static Property Format = new Property(9, String.class, "format", false, "FORMAT");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property Path = new Property(11, String.class, "path", false, "PATH");
        public final static Property VideoPath = new Property(12, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
        public final static Property Rid = new Property(14, int.class, "rid", false, "RID");
        public final static Property EstimatedTime = new Property(15, int.class, "estimatedTime", false, "ESTIMATED_TIME");
        public final static Property UploadedTime = new Property(16, long.class, "uploadedTime", false, "UPLOADED_TIME");
    }

    public MyCommentSheetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does
        // nothing on an existing table; DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns, while id and the String fields get nullable ones,
        // matching the values that bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_COMMENT_SHEET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SID\" INTEGER NOT NULL ," + // 1: sid
                "\"TO_TID\" TEXT," + // 2: toTid
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"TASK_ID\" TEXT," + // 4: taskId
                "\"UID\" TEXT," + // 5: uid
                "\"MD5\" TEXT," + // 6: md5
                "\"SIZE\" INTEGER NOT NULL ," + // 7: size
                "\"TIME\" TEXT," + // 8: time
                "\"FORMAT\" TEXT," + // 9: format
                "\"CONTENT\" TEXT," + // 10: content
                "\"PATH\" TEXT," + // 11: path
                "\"VIDEO_PATH\" TEXT," + // 12: videoPath
                "\"TYPE\" INTEGER NOT NULL ," + // 13: type
                "\"RID\" INTEGER NOT NULL ," + // 14: rid
                "\"ESTIMATED_TIME\" INTEGER NOT NULL ," + // 15: estimatedTime
                "\"UPLOADED_TIME\" INTEGER NOT NULL );"); // 16: uploadedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; DevOpenHelper passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_COMMENT_SHEET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyCommentSheet entity) {
        // Statements are reused, and a null String field skips its bind; without clearing first,
        // that slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 unbound, which is NULL, so AUTOINCREMENT chooses the key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based, so column ordinal n goes to index n + 1.
        stmt.bindLong(2, entity.getSid());

        String toTid = entity.getToTid();
        if (toTid != null) {
            stmt.bindString(3, toTid);
        }
        stmt.bindLong(4, entity.getStatus());

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(5, taskId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(6, uid);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(7, md5);
        }
        stmt.bindLong(8, entity.getSize());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }

        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(10, format);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(12, path);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(13, videoPath);
        }
        // The remaining fields are primitives and are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(14, entity.getType());
        stmt.bindLong(15, entity.getRid());
        stmt.bindLong(16, entity.getEstimatedTime());
        stmt.bindLong(17, entity.getUploadedTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyCommentSheet entity) {
        // Wraps the plain Android statement so both bind paths share one implementation.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so a cursor that holds other
        // columns first still reads correctly.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected MyCommentSheet readEntity(Cursor cursor, int offset) {
        MyCommentSheet entity = new MyCommentSheet();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, MyCommentSheet entity, int offset) {
        // id checks isNull so that a row without a key gives null instead of a number.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSid(cursor.getInt(offset + 1));
        entity.setToTid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setTaskId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMd5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSize(cursor.getLong(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFormat(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVideoPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // These columns are NOT NULL in the schema, so they are read without a null check.
        entity.setType(cursor.getInt(offset + 13));
        entity.setRid(cursor.getInt(offset + 14));
        entity.setEstimatedTime(cursor.getInt(offset + 15));
        entity.setUploadedTime(cursor.getLong(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(MyCommentSheet entity, long rowId) {
        // Stores the row id that SQLite assigned, so the same object can later be updated or
        // deleted by key, and hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyCommentSheet entity) {
        // A null entity gives null here, while hasKey below expects a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyCommentSheet entity) {
        // An entity counts as stored only once it has an id, that is, after insert or after being
        // loaded.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() rewrite existing rows, for example after setStatus on a loaded task.
        return true;
    }
}
