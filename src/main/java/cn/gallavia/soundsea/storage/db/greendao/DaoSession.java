/*
 * Holds the DAOs that share one database and one identity scope. The constructor copies the
 * MyCommentSheetDao configuration from the master's map and gives the copy an identity scope of
 * the requested type. It then builds the DAO on that copy and registers it for MyCommentSheet, so
 * session-level calls on that entity reach it.
 */
package cn.gallavia.soundsea.storage.db.greendao;

import cn.gallavia.soundsea.storage.db.sheets.MyCommentSheet;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig myCommentSheetDaoConfig;

    private final MyCommentSheetDao myCommentSheetDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives each session its own configuration, so initIdentityScope does not change
        // the shared entry in daoConfigMap.
        myCommentSheetDaoConfig = daoConfigMap.get(MyCommentSheetDao.class).clone();
        myCommentSheetDaoConfig.initIdentityScope(type);

        myCommentSheetDao = new MyCommentSheetDao(myCommentSheetDaoConfig, this);

        registerDao(MyCommentSheet.class, myCommentSheetDao);
    }

    public MyCommentSheetDao getMyCommentSheetDao() {
        return myCommentSheetDao;
    }
}
