// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

/** The accessors Realm's processor would generate for com.calneren.realm.WallPost. */
public interface WallPostRealmProxyInterface {
    int realmGet$comment_count();

    void realmSet$comment_count(int value);

    String realmGet$date();

    void realmSet$date(String value);

    int realmGet$flag();

    void realmSet$flag(int value);

    String realmGet$flagged_by();

    void realmSet$flagged_by(String value);

    int realmGet$format();

    void realmSet$format(int value);

    long realmGet$id();

    void realmSet$id(long value);

    String realmGet$maintext();

    void realmSet$maintext(String value);

    com.calneren.realm.Poll realmGet$poll();

    void realmSet$poll(com.calneren.realm.Poll value);

    String realmGet$sid();

    void realmSet$sid(String value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$url();

    void realmSet$url(String value);

    long realmGet$user_id();

    void realmSet$user_id(long value);

    String realmGet$username();

    void realmSet$username(String value);

    int realmGet$vote();

    void realmSet$vote(int value);

    int realmGet$vote_count();

    void realmSet$vote_count(int value);
}
