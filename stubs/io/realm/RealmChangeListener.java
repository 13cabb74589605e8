// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
