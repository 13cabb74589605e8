// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One class of a store being migrated: its fields (name to type, such as "long", "String",
 * "object:CoinNew" or "list:CoinNew"), its primary key and its records.
 */
public class RealmObjectSchema {
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    final RealmSchema schema;
    final String className;
    final Map<String, String> fields = new LinkedHashMap<>();
    String primaryKey;
    final List<DynamicRealmObject> rows = new ArrayList<>();

    RealmObjectSchema(RealmSchema schema, String className) {
        this.schema = schema;
        this.className = className;
    }

    private RealmObjectSchema add(String field, String type, Object empty) {
        if (fields.containsKey(field)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + field);
        }
        fields.put(field, type);
        for (DynamicRealmObject row : rows) {
            row.values.put(field, empty instanceof List ? new ArrayList<>() : empty);
        }
        return this;
    }

    private void need(String field) {
        if (!fields.containsKey(field)) {
            throw new IllegalStateException("Field name doesn't exist on object '" + className + "': " + field);
        }
    }

    public RealmObjectSchema addField(String field, Class<?> type, FieldAttribute... attributes) {
        // Of the attributes only PRIMARY_KEY has an effect. A boxed or String field marked
        // REQUIRED still starts as null in existing records, whereas Realm makes the field
        // non-nullable with a default value. No duplicate check is made here when a field becomes
        // the primary key.
        add(field, type.getSimpleName(), Store.empty(type.getSimpleName()));
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) {
            primaryKey = field;
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String field, RealmObjectSchema target) {
        return add(field, "object:" + target.className, null);
    }

    public RealmObjectSchema addRealmListField(String field, RealmObjectSchema target) {
        return add(field, "list:" + target.className, new ArrayList<>());
    }

    public RealmObjectSchema removeField(String field) {
        need(field);
        fields.remove(field);
        for (DynamicRealmObject row : rows) {
            row.values.remove(field);
        }
        if (field.equals(primaryKey)) {
            primaryKey = null;
        }
        return this;
    }

    public RealmObjectSchema renameField(String from, String to) {
        need(from);
        if (fields.containsKey(to)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + to);
        }
        Map<String, String> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            renamed.put(entry.getKey().equals(from) ? to : entry.getKey(), entry.getValue());
        }
        fields.clear();
        fields.putAll(renamed);
        for (DynamicRealmObject row : rows) {
            row.values.put(to, row.values.remove(from));
        }
        if (from.equals(primaryKey)) {
            primaryKey = to;
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject row : new ArrayList<>(rows)) {
            function.apply(row);
        }
        return this;
    }
}
