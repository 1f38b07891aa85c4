/*
 * Wraps one greenDAO session and holds the two DAOs built from the master's configs. Each config
 * is cloned before its identity scope is set, so sessions keep separate entity caches and the
 * master's map stays unchanged.
 */
package com.lornevo.instasave.greendao;

import com.lornevo.instasave.model.MediaPost;
import com.lornevo.instasave.model.PostRef;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session over the app's database, holding a DAO per entity, as greenDAO's generator writes it.
 */
public class AppDaoSession extends AbstractDaoSession {
    private final MediaPostDao mediaPostDao;
    private final PostRefDao postRefDao;

    public AppDaoSession(Database db, IdentityScopeType type,
                         Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // A class missing from the map gives null here and throws, so the master must have
        // registered both DAO classes.
        DaoConfig mediaPostDaoConfig = daoConfigMap.get(MediaPostDao.class).clone();
        mediaPostDaoConfig.initIdentityScope(type);
        DaoConfig postRefDaoConfig = daoConfigMap.get(PostRefDao.class).clone();
        postRefDaoConfig.initIdentityScope(type);

        mediaPostDao = new MediaPostDao(mediaPostDaoConfig, this);
        postRefDao = new PostRefDao(postRefDaoConfig, this);
        // registerDao links each entity class to its DAO for the session's generic insert, load
        // and delete methods.
        registerDao(MediaPost.class, mediaPostDao);
        registerDao(PostRef.class, postRefDao);
    }

    public MediaPostDao getMediaPostDao() {
        return mediaPostDao;
    }

    public PostRefDao getPostRefDao() {
        return postRefDao;
    }
}
