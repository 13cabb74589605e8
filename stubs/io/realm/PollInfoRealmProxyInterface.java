// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

/** The accessors Realm's processor would generate for com.calneren.realm.PollInfo. */
public interface PollInfoRealmProxyInterface {
    String realmGet$poll_options();

    void realmSet$poll_options(String value);

    String realmGet$title();

    void realmSet$title(String value);

    int realmGet$totalvotes();

    void realmSet$totalvotes(int value);

    String realmGet$uservote();

    void realmSet$uservote(String value);
}
