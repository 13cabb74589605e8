// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One stored record: values by field name; links are records, lists are lists of records. */
public class DynamicRealmObject extends RealmObject {
    final RealmObjectSchema table;
    final Map<String, Object> values = new LinkedHashMap<>();

    DynamicRealmObject(RealmObjectSchema table) {
        this.table = table;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String field) {
        check(field);
        return (E) values.get(field);
    }

    public void set(String field, Object value) {
        check(field);
        values.put(field, Store.coerce(value, table.fields.get(field)));
    }

    private void check(String field) {
        if (!table.fields.containsKey(field)) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + field);
        }
    }

    /** Removes the record, and every link and list entry that points to it. */
    @Override
    public void deleteFromRealm() {
        table.rows.remove(this);
        for (RealmObjectSchema other : table.schema.tables.values()) {
            for (DynamicRealmObject row : other.rows) {
                for (Map.Entry<String, Object> entry : row.values.entrySet()) {
                    if (entry.getValue() == this) {
                        entry.setValue(null);
                    } else if (entry.getValue() instanceof List) {
                        List<?> list = (List<?>) entry.getValue();
                        List<Object> kept = new ArrayList<>();
                        for (Object item : list) {
                            if (item != this) {
                                kept.add(item);
                            }
                        }
                        entry.setValue(kept);
                    }
                }
            }
        }
    }
}
