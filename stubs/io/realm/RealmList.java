// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A list field of a model. Once its owner is managed, an unmanaged object added to it is copied
 * into the store (updating the stored one of the same primary key).
 */
public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {
    transient Store store;

    private E managed(E object) {
        return store == null ? object : store.manage(object, true, new IdentityHashMap<Object, Object>());
    }

    @Override
    public boolean add(E object) {
        return super.add(managed(object));
    }

    @Override
    public void add(int index, E object) {
        super.add(index, managed(object));
    }

    @Override
    public E set(int index, E object) {
        return super.set(index, managed(object));
    }

    void addRaw(E object) {
        super.add(object);
    }

    void setRaw(int index, E object) {
        super.set(index, object);
    }

    boolean containsObject(Object object) {
        for (Object item : this) {
            if (item == object) {
                return true;
            }
        }
        return false;
    }

    void removeObject(Object object) {
        for (int i = size() - 1; i >= 0; i--) {
            if (get(i) == object) {
                super.remove(i);
            }
        }
    }

    long version() {
        return store == null ? -1 : store.changes * 1000003L + modCount;
    }

    /** Moves the object at from to the position to, shifting those between. */
    public void move(int from, int to) {
        super.add(to, super.remove(from));
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(store, new Store.Source<E>() {
            @Override
            public List<E> rows() {
                return RealmList.this;
            }

            @Override
            public long version() {
                return RealmList.this.version();
            }
        });
    }

    @Override
    public Number sum(String field) {
        return Store.sum(this, field);
    }

    public RealmResults<E> sort(String field, Sort order) {
        return where().sort(field, order).findAll();
    }

    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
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
