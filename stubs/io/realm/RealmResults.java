// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A live, ordered view of a query: read again whenever the store or its source has changed. */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final Store store;
    private final RealmQuery<E> query;
    private List<E> rows;
    private long seen;

    RealmResults(Store store, RealmQuery<E> query) {
        this.store = store;
        this.query = query;
    }

    List<E> rows() {
        long version = query.version();
        if (rows == null || version < 0 || version != seen) {
            rows = query.evaluate();
            seen = version;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over a snapshot, so deleting while iterating skips nothing. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(store, new Store.Source<E>() {
            @Override
            public List<E> rows() {
                return RealmResults.this.rows();
            }

            @Override
            public long version() {
                return query.version();
            }
        });
    }

    @Override
    public Number sum(String field) {
        return Store.sum(rows(), field);
    }

    /**
     * Deleting here needs no write transaction. Realm throws IllegalStateException when objects
     * are deleted outside one.
     */
    public boolean deleteAllFromRealm() {
        List<E> doomed = new ArrayList<>(rows());
        for (E row : doomed) {
            ((RealmObject) row).deleteFromRealm();
        }
        return !doomed.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (store != null) {
            store.listen(this, listener);
        }
    }

    public void removeAllChangeListeners() {
        if (store != null) {
            store.unlisten(this, null);
        }
    }
}
