// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

/** The accessors Realm's processor would generate for com.calneren.realm.StringBooleanPair. */
public interface StringBooleanPairRealmProxyInterface {
    boolean realmGet$boolValue();

    void realmSet$boolValue(boolean value);

    String realmGet$strValue();

    void realmSet$strValue(String value);
}
