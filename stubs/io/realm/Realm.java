// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * One handle on a store. Every handle of a configuration shares the same managed objects; a
 * commit saves the store's file and tells the change listeners.
 */
public class Realm implements java.io.Closeable {
    private static File folder;
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        folder = context.getFilesDir();
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    static synchronized File folder() {
        if (folder == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return folder;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(Store.open(configuration));
    }

    /** The store's file is written whole on every commit, so there is no free space to reclaim. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, store.table(clazz));
    }

    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            // The stand-in keeps no undo log: changes made before the failure stay in memory.
            store.cancel();
            throw e;
        }
        commitTransaction();
    }

    /** Runs the transaction later on this thread's looper (at once on a thread without one). */
    public void executeTransactionAsync(final Transaction transaction) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            executeTransaction(transaction);
        } else {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    executeTransaction(transaction);
                }
            });
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return store.manage(Store.newInstance(clazz), false, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E object = Store.newInstance(clazz);
        Store.write(Store.meta(clazz).primaryKey, object, primaryKeyValue);
        return store.manage(object, false, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return store.manage(object, false, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store.manage(object, true, new IdentityHashMap<Object, Object>());
    }

    public void insertOrUpdate(RealmObject object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (RealmObject object : objects) {
            store.manage(object, true, done);
        }
    }

    /** A detached deep copy: changing it changes nothing in the store. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return Store.detach(object, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(Store.detach(object, done));
        }
        return copies;
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
