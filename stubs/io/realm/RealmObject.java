// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

/** Base of the model classes: plain objects, managed once a store holds them. */
public abstract class RealmObject {
    transient Store realm$store;

    public void deleteFromRealm() {
        if (realm$store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm$store.delete(this);
    }
}
