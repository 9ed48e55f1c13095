/*
 * Lazily opens the app's single SQLite database through greenDAO and hands out its DAOs from one
 * shared session. The first get() call creates the manager using the application instance, and
 * every later call returns that same manager.
 */
package cn.gallavia.soundsea.storage.db;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.storage.db.greendao.DaoMaster;
import cn.gallavia.soundsea.storage.db.greendao.DaoSession;
import cn.gallavia.soundsea.storage.db.greendao.MyCommentSheetDao;

/**
 * 本地数据库
 */
public class DBManager {
    private static final String DB_NAME = "soundsea.db";

    /**
     * volatile so that the double-checked locking in get() publishes a fully built instance to
     * other threads.
     */
    private static volatile DBManager instance;

    private final DaoSession daoSession;

    private DBManager() {
        // Opening a writable database means the first get() does disk work and may create or
        // upgrade tables; DevOpenHelper upgrades by dropping all tables and recreating them.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.getInstance(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DBManager get() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    public MyCommentSheetDao getMyCommentSheetDao() {
        return daoSession.getMyCommentSheetDao();
    }
}
