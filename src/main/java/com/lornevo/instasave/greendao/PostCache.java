package com.lornevo.instasave.greendao;

import com.lornevo.instasave.activity.MyApplication;
import com.lornevo.instasave.model.MediaPost;
import com.lornevo.instasave.model.PostRef;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved posts, over the app's DAO session: one record per Instagram post, and beside it one
 * PostRef per saved file.
 */
public class PostCache {
    private static PostCache instance;

    private final AppDaoSession daoSession;
    private final MediaPostDao postDao;
    private final PostRefDao pathDao;

    private PostCache(AppDaoSession daoSession) {
        this.daoSession = daoSession;
        this.postDao = daoSession.getMediaPostDao();
        this.pathDao = daoSession.getPostRefDao();
    }

    public static PostCache getInstance() {
        AppDaoSession daoSession = MyApplication.getInstance().getDaoSession();
        if (instance == null || instance.daoSession != daoSession) {
            instance = new PostCache(daoSession);
        }
        return instance;
    }

    /**
     * Every saved post, newest first, each with its file paths.
     */
    public List<MediaPost> getAllPosts() {
        List<MediaPost> posts = postDao.queryBuilder()
                .orderDesc(MediaPostDao.Properties.SaveTime, MediaPostDao.Properties.Id).list();
        for (MediaPost post : posts) {
            post.setFilePaths(getChildPaths(post.getId()));
        }
        return posts;
    }

    /**
     * By row id, the id that the list hands to the preview.
     */
    public MediaPost findPost(long id) {
        return postDao.load(id);
    }

    public MediaPost findByPostId(long postId) {
        return postDao.queryBuilder()
                .where(MediaPostDao.Properties.PostId.eq(String.valueOf(postId))).unique();
    }

    /**
     * Stores the post and its paths, replacing the record of the same Instagram post saved before.
     */
    public void savePost(MediaPost post) {
        MediaPost earlier = findByPostId(Long.parseLong(post.getPostId()));
        if (earlier != null) {
            deletePost(earlier);
        }
        postDao.insert(post);
        for (String path : post.getFilePaths()) {
            pathDao.insert(new PostRef(null, path, post.getId()));
        }
    }

    public void deletePost(MediaPost post) {
        pathDao.queryBuilder().where(PostRefDao.Properties.PostId.eq(post.getId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        postDao.delete(post);
    }

    public void clearAll() {
        pathDao.deleteAll();
        postDao.deleteAll();
    }

    /**
     * The post's file paths whose files are still there, in the order they were saved.
     */
    public List<String> getChildPaths(long id) {
        List<String> paths = new ArrayList<>();
        for (PostRef ref : pathDao.queryBuilder().where(PostRefDao.Properties.PostId.eq(id))
                .orderAsc(PostRefDao.Properties.Id).list()) {
            if (new File(ref.getPath()).exists()) {
                paths.add(ref.getPath());
            }
        }
        return paths;
    }
}
