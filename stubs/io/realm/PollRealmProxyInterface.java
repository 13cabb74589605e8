// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

/** The accessors Realm's processor would generate for com.calneren.realm.Poll. */
public interface PollRealmProxyInterface {
    com.calneren.realm.PollInfo realmGet$poll_info();

    void realmSet$poll_info(com.calneren.realm.PollInfo value);

    RealmList<com.calneren.realm.PollItem> realmGet$results();

    void realmSet$results(RealmList<com.calneren.realm.PollItem> value);
}
