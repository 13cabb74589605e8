/*
 * Realm model pairing one string with one boolean flag; its accessor pairs implement the generated
 * proxy interface.
 */
package com.calneren.realm;

import io.realm.RealmObject;
import io.realm.StringBooleanPairRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class StringBooleanPair extends RealmObject implements StringBooleanPairRealmProxyInterface {
    public boolean boolValue;
    public String strValue;

    /**
     * Only proxy instances get a Realm context injected; unmanaged instances skip it.
     */
    public StringBooleanPair() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public boolean realmGet$boolValue() {
        return boolValue;
    }

    @Override
    public String realmGet$strValue() {
        return strValue;
    }

    @Override
    public void realmSet$boolValue(boolean value) {
        boolValue = value;
    }

    @Override
    public void realmSet$strValue(String value) {
        strValue = value;
    }
}
