// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

import java.util.List;

/** The stored records of an older store, by class name, as a migration sees them. */
public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        final RealmObjectSchema table = schema.get(className);
        if (table == null) {
            throw new IllegalArgumentException("Class does not exist in the Realm: " + className);
        }
        return new RealmQuery<>(null, new Store.Source<DynamicRealmObject>() {
            @Override
            public List<DynamicRealmObject> rows() {
                return table.rows;
            }

            @Override
            public long version() {
                return -1;
            }
        });
    }
}
