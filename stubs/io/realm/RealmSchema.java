// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/** The classes of a store being migrated, by name. */
public class RealmSchema {
    final Map<String, RealmObjectSchema> tables = new LinkedHashMap<>();

    /** The class of that name, or null when the store has none. */
    public RealmObjectSchema get(String className) {
        return tables.get(className);
    }

    public RealmObjectSchema create(String className) {
        if (tables.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema table = new RealmObjectSchema(this, className);
        tables.put(className, table);
        return table;
    }
}
