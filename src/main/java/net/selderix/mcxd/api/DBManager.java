package net.selderix.mcxd.api;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import net.selderix.mcxd.App;
import net.selderix.mcxd.dao.DaoMaster;
import net.selderix.mcxd.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.rx.RxDao;

/**
 * Keeps one DaoSession over a single database file and routes all entity operations through it.
 * Every method except getAsyncSession reads mSession directly, so those methods need an open
 * session.
 */
public class DBManager {
    private static volatile DBManager instance;
    /** 标识数据库是否加密 **/
    private boolean ENCRYPTED = false;
    private String databaseName;
    protected DaoMaster.DevOpenHelper mHelper;
    /** 数据库会话层 用户操作数据库 **/
    protected DaoSession mSession;
    private AsyncSession mAsyncSession;

    /**
     * 私有化构造方法 确保单例存在 在构造方法中初始化mHelper;
     */
    private DBManager() {
        // Opens the database during construction. The first getInstance call therefore does the
        // database open on the calling thread.
        initOpenHelper("xxxx", false);
    }

    /**
     * 简洁的DCL式单例方式 获取一个DBManager实例
     *
     * @return DBManager instance
     */
    public static DBManager getInstance() {
        // Double-checked locking. The volatile instance field makes sure a thread that sees a
        // non-null instance also sees its fully initialised fields.
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    /**
     * Closes the old helper and session first, so the new session is never built on a connection
     * from the previous helper. ENCRYPTED and databaseName are assigned before openWritableDb
     * because that method reads both.
     */
    private void initOpenHelper(@NonNull String databaseName, boolean ENCRYPTED) {
        closeDbConnections();
        mHelper = new DaoMaster.DevOpenHelper(App.getContext(), databaseName, null);
        this.ENCRYPTED = ENCRYPTED;
        this.databaseName = databaseName;
        openWritableDb();
    }

    private void openWritableDb() {
        // Does nothing while a session exists, so switching databases only works after the old
        // session is cleared, as initOpenHelper does through closeDbConnections.
        if (mSession == null) {
            mSession = new DaoMaster(ENCRYPTED ? mHelper.getEncryptedWritableDb(databaseName) : mHelper.getWritableDb()).newSession();
        }
    }

    /**
     * clear() empties the session's identity scope, so entities already loaded are no longer
     * shared with later queries. The async session is dropped as well because it is bound to the
     * old session.
     */
    public void clearDaoSession() {
        if (mSession != null) {
            mSession.clear();
            mSession = null;
        }
        mAsyncSession = null;
    }

    // 关闭数据库
    public void closeDbConnections() {
        // Closes the helper's database before the session referencing it is discarded.
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
        clearDaoSession();
        instance = null;
    }

    /**
     * 插入一条记录
     *
     * @param entity
     * @return insert item row ID;
     */
    public <M> long insert(@NonNull M entity) {
        return mSession.insert(entity);
    }

    /**
     * 插入一条记录 如果已经存在则替换
     *
     * @param entity
     * @return insert item row ID;
     */
    public <M> long insertOrReplace(@NonNull M entity) {
        return mSession.insertOrReplace(entity);
    }

    /**
     * 插入多条记录
     *
     * @param entities
     */
    public <M> void insertList(List<M> entities) {
        // Null or empty input is a no-op. The DAO is picked from the runtime class of the first
        // element, so every element must be of that entity class. All rows go in one transaction.
        if (entities == null || entities.size() == 0) {
            return;
        }
        Class entityClass = entities.get(0).getClass();
        mSession.getDao(entityClass).insertInTx(entities);
    }

    /**
     * 插入多条记录 如果已经存在则替换
     *
     * @param entities
     */
    public <M> void insertOrReplaceList(List<M> entities) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        Class entityClass = entities.get(0).getClass();
        mSession.getDao(entityClass).insertOrReplaceInTx(entities);
    }

    /**
     * 删除一条记录
     *
     * @param entity
     */
    public <M> void delete(@NonNull M entity) {
        mSession.delete(entity);
    }

    /**
     * 删除所有记录
     *
     * @param clazz
     */
    public <M> void deleteAll(@NonNull Class<M> clazz) {
        mSession.getDao(clazz).deleteAll();
    }

    /**
     * 删除多条记录
     *
     * @param entities
     */
    public <M> void deleteList(List<M> entities) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        Class entityClass = entities.get(0).getClass();
        mSession.getDao(entityClass).deleteInTx(entities);
    }

    /**
     * 通过 primaryKey 删除一条记录
     *
     * @param key
     */
    public <M, K> void deleteByKey(@NonNull K key, @NonNull Class<M> clazz) {
        // A key whose toString() is empty, such as the String "", is ignored rather than deleted.
        if (TextUtils.isEmpty(key.toString())) {
            return;
        }
        AbstractDao<M, K> absDao = (AbstractDao<M, K>) mSession.getDao(clazz);
        absDao.deleteByKey(key);
    }

    /**
     * 通过 primaryKey 删除多条记录
     */
    public <M, K> void deleteByKeyInTx(@NonNull Class<M> clazz, @NonNull K... keys) {
        AbstractDao<M, K> absDao = (AbstractDao<M, K>) mSession.getDao(clazz);
        absDao.deleteByKeyInTx(keys);
    }

    /**
     * 更新一条记录
     *
     * @param entity
     */
    public <M> void update(@NonNull M entity) {
        mSession.update(entity);
    }

    /**
     * 更新多个记录
     *
     * @param entities
     */
    public <M> void updateInTx(M... entities) {
        // The DAO is looked up from the array's component type, which is the type the caller's
        // varargs resolved to. Pass a concrete entity class, not a supertype or Object. A null
        // array is a no-op.
        if (entities == null) {
            return;
        }
        ((AbstractDao) mSession.getDao(entities.getClass().getComponentType())).updateInTx(entities);
    }

    /**
     * 更新多条记录
     *
     * @param entities
     */
    public <M> void updateList(List<M> entities) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        Class entityClass = entities.get(0).getClass();
        mSession.getDao(entityClass).updateInTx(entities);
    }

    /**
     * 通过PrimaryKey select
     *
     * @param key
     * @return
     */
    public <M, K> M selectByPrimaryKey(@NonNull K key, Class<M> clazz) {
        return mSession.load(clazz, key);
    }

    /**
     * 加载某表所有数据
     *
     * @param clazz 实体类
     * @return
     */
    public <M> List<M> loadAll(Class<M> clazz) {
        return mSession.loadAll(clazz);
    }

    /**
     * Like a raw query on {@link AbstractDao}. Avoid this, if possible. Maybe be necessary in some
     * rare use cases like hitting a "foreign" database table not defined in this schema (e.g. a
     * system database table).
     * Note: "foreign" requires also manual handling of identity scope (adding a "foreign" object
     * must not
     * result in duplicate instances of it).
     */
    public <M> List<M> queryRaw(Class<M> clazz, String where, String... selectionArg) {
        return mSession.queryRaw(clazz, where, selectionArg);
    }

    /**
     * 推荐使用 {@link #queryRaw(Class, String, String...)}
     * Like a raw query on {@link AbstractDao}. Avoid this, if possible. Maybe be necessary in some
     * rare use cases like hitting a "foreign" database table not defined in this schema (e.g. a
     * system database table).
     * Note: "foreign" requires also manual handling of identity scope (adding a "foreign" object must not
     * result in duplicate instances of it).
     */
    public <M> Query<M> queryRawCreate(Class<M> clazz, String where, Object... selectionArg) {
        return (Query<M>) mSession.getDao(clazz).queryRawCreate(where, selectionArg);
    }

    /**
     * Like a raw query on {@link AbstractDao}. Avoid this, if possible. Maybe be necessary in some
     * rare use cases like hitting a "foreign" database table not defined in this schema (e.g. a
     * system database table).
     * Note: "foreign" requires also manual handling of identity scope (adding a "foreign" object must
     * not
     * result in duplicate instances of it).
     */
    public <M> Query<M> queryRawCreateListArgs(Class<M> clazz, String where, Collection<Object> arguments) {
        return (Query<M>) mSession.getDao(clazz).queryRawCreateListArgs(where, arguments);
    }

    /**
     * @return A new builder to easily create a QueryBuilder using this DAO.
     */
    public <M> QueryBuilder<M> getQueryBuilder(Class<M> clazz) {
        return mSession.queryBuilder(clazz);
    }

    public <M> void refresh(M entity) {
        mSession.refresh(entity);
    }

    public void runInTx(@NonNull Runnable runnable) {
        try {
            mSession.runInTx(runnable);
        } catch (SQLiteException e) {
            throw e;
        }
    }

    /**
     * 获取执行异步 session
     */
    public AsyncSession getAsyncSession() {
        // The async session is created once and reused. If the session was cleared it is reopened
        // first, and the new async session is bound to that reopened session.
        if (mAsyncSession != null) {
            return mAsyncSession;
        } else {
            if (mSession == null) {
                openWritableDb();
            }
            mAsyncSession = mSession.startAsyncSession();
            return mAsyncSession;
        }
    }

    public <T> T getClassInstance() {
        Type genericType = getClass().getGenericSuperclass();
        if (genericType != null && genericType instanceof ParameterizedType) {
            Type type = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            try {
                return (T) ((Class) type).newInstance();
            } catch (Exception e) {
                throw new RuntimeException("实例化异常");
            }
        }
        return null;
    }

    /**
     * 得到RxDao <M,?>
     *
     * @param entity 传递model的实例即可
     * @return
     */
    public <M> RxDao<M, ?> rx(@NonNull M entity) {
        // The DAO is chosen from the entity's runtime class. Any instance of the model works, and
        // its field values are not used.
        return (RxDao<M, ?>) mSession.getDao(entity.getClass()).rx();
    }
}
