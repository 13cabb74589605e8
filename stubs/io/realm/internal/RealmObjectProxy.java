// Stand-in for Realm Java (its native library runs only on Android).
package io.realm.internal;

/** What Realm's generated proxies implement; the stand-in keeps models plain, so nothing does. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
