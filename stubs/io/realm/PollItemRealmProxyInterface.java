// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

/** The accessors Realm's processor would generate for com.calneren.realm.PollItem. */
public interface PollItemRealmProxyInterface {
    String realmGet$poll_option();

    void realmSet$poll_option(String value);

    int realmGet$tally();

    void realmSet$tally(int value);
}
