// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

/**
 * The objects of one store file, shared by every Realm of its configuration. Model objects are
 * plain objects read and written through their fields; the file is JSON holding the schema
 * version and, per class, its fields and records.
 */
final class Store {
    interface Source<E> {
        List<E> rows();

        /** Changes whenever rows() may have changed; negative when it can't tell. */
        long version();
    }

    /** A model class's stored fields, primary key and backlinks. */
    static final class Meta {
        final List<Field> fields = new ArrayList<>();
        final List<Field> backlinks = new ArrayList<>();
        Field primaryKey;
    }

    private static final class Registration {
        final Object owner;
        final RealmChangeListener<Object> listener;
        final Looper looper;
        Object seen;

        Registration(Object owner, RealmChangeListener<Object> listener, Object seen) {
            this.owner = owner;
            this.listener = listener;
            this.looper = Looper.myLooper();
            this.seen = seen;
        }
    }

    /**
     * One store per absolute path is shared by every thread, with no check of the calling thread.
     * Realm throws IllegalStateException when a Realm or its objects are used from a thread other
     * than their own.
     */
    private static final Map<String, Store> OPEN = new HashMap<>();
    private static final Map<Class<?>, Meta> METAS = new HashMap<>();

    private final RealmConfiguration config;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Registration> registrations = new ArrayList<>();
    long changes;

    private Store(RealmConfiguration config) {
        this.config = config;
    }

    static synchronized Store open(RealmConfiguration config) {
        String path = config.file.getAbsolutePath();
        // A later open of the same file gets this store with its first configuration, and any
        // differing configuration is silently ignored. Realm throws IllegalArgumentException when
        // one file is opened with configurations that differ.
        Store store = OPEN.get(path);
        if (store == null) {
            store = new Store(config);
            store.load();
            OPEN.put(path, store);
        }
        return store;
    }

    // ---- model classes by reflection ----

    static synchronized Meta meta(Class<?> clazz) {
        Meta meta = METAS.get(clazz);
        if (meta == null) {
            meta = new Meta();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Only static, transient and synthetic fields are left out. A field marked
                    // with Realm's @Ignore is therefore stored, checked and saved here, whereas
                    // Realm skips it.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (field.isAnnotationPresent(LinkingObjects.class)) {
                        meta.backlinks.add(field);
                    } else {
                        meta.fields.add(field);
                        if (field.isAnnotationPresent(PrimaryKey.class)) {
                            meta.primaryKey = field;
                        }
                    }
                }
            }
            METAS.put(clazz, meta);
        }
        return meta;
    }

    static Class<?> elementType(Field field) {
        return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
    }

    static String typeOf(Field field) {
        Class<?> type = field.getType();
        if (RealmList.class.isAssignableFrom(type)) {
            return "list:" + elementType(field).getSimpleName();
        }
        if (RealmObject.class.isAssignableFrom(type)) {
            return "object:" + type.getSimpleName();
        }
        return type.getSimpleName();
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an object of " + clazz.getName(), e);
        }
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, coerce(value, field.getType().getSimpleName()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field's value by name, for models and for records being migrated. */
    static Object get(Object object, String name) {
        if (object instanceof DynamicRealmObject) {
            return ((DynamicRealmObject) object).get(name);
        }
        for (Field field : meta(object.getClass()).fields) {
            if (field.getName().equals(name)) {
                return read(field, object);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + object.getClass().getSimpleName());
    }

    /** Follows a path of links such as "coinNew.sid"; null when a link on the way is null. */
    static Object path(Object object, String path) {
        for (String name : path.split("\\.")) {
            if (object == null) {
                return null;
            }
            object = get(object, name);
        }
        return object;
    }

    // ---- values ----

    static Object empty(String type) {
        switch (type) {
            case "long": return 0L;
            case "int": return 0;
            case "short": return (short) 0;
            case "byte": return (byte) 0;
            case "double": return 0.0;
            case "float": return 0f;
            case "boolean": return false;
            default: return type.startsWith("list:") ? new ArrayList<>() : null;
        }
    }

    /** Converts a number to the width a field of this type holds. */
    static Object coerce(Object value, String type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        switch (type) {
            case "long": case "Long": return number.longValue();
            case "int": case "Integer": return number.intValue();
            case "short": case "Short": return number.shortValue();
            case "byte": case "Byte": return number.byteValue();
            case "double": case "Double": return number.doubleValue();
            case "float": case "Float": return number.floatValue();
            default: return value;
        }
    }

    private static boolean integral(Object value) {
        return value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return integral(a) && integral(b) ? ((Number) a).longValue() == ((Number) b).longValue()
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Nulls first, then numbers, strings and booleans in their natural order. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return integral(a) && integral(b) ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    static Number sum(List<?> rows, String field) {
        double total = 0;
        long whole = 0;
        boolean integral = true;
        for (Object row : rows) {
            Object value = path(row, field);
            if (value != null) {
                integral &= integral(value);
                total += ((Number) value).doubleValue();
                whole += ((Number) value).longValue();
            }
        }
        // The result is a Long whenever every non-null value is integral, so no rows or only nulls
        // give 0L even on a double field. Realm's sum always gives a Double for float and double
        // fields. Values 2 and 3 give 5L; values 1.5 and 2 give 3.5 as a Double.
        return integral ? (Number) whole : (Number) total;
    }

    static Number max(List<?> rows, String field) {
        Object best = null;
        for (Object row : rows) {
            Object value = path(row, field);
            if (value != null && (best == null || compare(value, best) > 0)) {
                best = value;
            }
        }
        if (best == null) {
            return null;
        }
        return integral(best) ? (Number) ((Number) best).longValue() : (Number) ((Number) best).doubleValue();
    }

    // ---- the managed objects ----

    @SuppressWarnings("unchecked")
    <E> Source<E> table(final Class<E> clazz) {
        final List<RealmObject> rows = rows(clazz);
        return new Source<E>() {
            @Override
            public List<E> rows() {
                return (List<E>) rows;
            }

            @Override
            public long version() {
                return changes;
            }
        };
    }

    private List<RealmObject> rows(Class<?> clazz) {
        synchronized (tables) {
            List<RealmObject> rows = tables.get(clazz);
            if (rows == null) {
                rows = new ArrayList<>();
                tables.put(clazz, rows);
            }
            return rows;
        }
    }

    /** The tables as they are now: another thread may add a table meanwhile. */
    private List<Map.Entry<Class<?>, List<RealmObject>>> snapshot() {
        synchronized (tables) {
            return new ArrayList<>(tables.entrySet());
        }
    }

    private RealmObject find(Class<?> clazz, Field primaryKey, Object value) {
        for (RealmObject row : rows(clazz)) {
            if (same(read(primaryKey, row), value)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The managed object for object: itself when this store holds it, else a copy put into the
     * store with its links and lists, or, for update, the stored object of the same primary key
     * overwritten with its values.
     */
    @SuppressWarnings("unchecked")
    <E> E manage(E object, boolean update, Map<Object, Object> done) {
        if (object == null || ((RealmObject) object).realm$store == this) {
            return object;
        }
        if (done.containsKey(object)) {
            return (E) done.get(object);
        }
        Meta meta = meta(object.getClass());
        RealmObject target = null;
        if (meta.primaryKey != null) {
            Object key = read(meta.primaryKey, object);
            target = find(object.getClass(), meta.primaryKey, key);
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key + " .");
            }
        }
        boolean fresh = target == null;
        if (fresh) {
            target = (RealmObject) newInstance(object.getClass());
        }
        done.put(object, target);
        for (Field field : meta.fields) {
            Object value = read(field, object);
            if (RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<Object> list = fresh ? null : (RealmList<Object>) read(field, target);
                if (list == null || list.store != this) {
                    list = new RealmList<>();
                    list.store = this;
                }
                List<Object> items = value == null ? new ArrayList<>() : new ArrayList<Object>((List<Object>) value);
                list.clear();
                for (Object item : items) {
                    list.addRaw(manage(item, update, done));
                }
                value = list;
            } else if (value instanceof RealmObject) {
                value = manage(value, update, done);
            }
            write(field, target, value);
        }
        if (fresh) {
            adopt(target);
        }
        return (E) target;
    }

    private void adopt(final RealmObject object) {
        object.realm$store = this;
        rows(object.getClass()).add(object);
        for (Field backlink : meta(object.getClass()).backlinks) {
            final Class<?> origin = elementType(backlink);
            final String link = backlink.getAnnotation(LinkingObjects.class).value();
            write(backlink, object, new RealmResults<>(this, new RealmQuery<>(this, new Source<Object>() {
                @Override
                public List<Object> rows() {
                    List<Object> linking = new ArrayList<>();
                    for (Object row : Store.this.rows(origin).toArray()) {
                        Object value = get(row, link);
                        if (value == object || value instanceof RealmList && ((RealmList<?>) value).containsObject(object)) {
                            linking.add(row);
                        }
                    }
                    return linking;
                }

                @Override
                public long version() {
                    return changes;
                }
            })));
        }
        changes++;
    }

    /** Removes object, and every link and list entry that points to it. */
    void delete(RealmObject object) {
        List<RealmObject> rows = rows(object.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                rows.remove(i);
                break;
            }
        }
        for (Map.Entry<Class<?>, List<RealmObject>> table : snapshot()) {
            for (RealmObject row : table.getValue()) {
                for (Field field : meta(row.getClass()).fields) {
                    Object value = read(field, row);
                    if (value == object) {
                        write(field, row, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeObject(object);
                    }
                }
            }
        }
        // The deleted object becomes a plain unmanaged object whose fields still read back. Realm
        // marks it invalid, and reading it then throws IllegalStateException.
        object.realm$store = null;
        changes++;
    }

    /** A deep copy that no store holds. */
    @SuppressWarnings("unchecked")
    static <E> E detach(E object, Map<Object, Object> done) {
        if (object == null) {
            return null;
        }
        if (done.containsKey(object)) {
            return (E) done.get(object);
        }
        Object copy = newInstance(object.getClass());
        done.put(object, copy);
        for (Field field : meta(object.getClass()).fields) {
            Object value = read(field, object);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.addRaw(detach(item, done));
                }
                value = list;
            } else if (value instanceof RealmObject) {
                value = detach(value, done);
            }
            write(field, copy, value);
        }
        return (E) copy;
    }

    /**
     * Before a commit: objects put into fields or lists of managed objects directly are copied
     * in, as the setters of Realm's proxies do.
     */
    @SuppressWarnings("unchecked")
    private void sweep() {
        Map<Object, Object> done = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : snapshot()) {
            for (RealmObject row : new ArrayList<>(table.getValue())) {
                for (Field field : meta(row.getClass()).fields) {
                    Object value = read(field, row);
                    if (value instanceof RealmObject && ((RealmObject) value).realm$store != this) {
                        write(field, row, manage(value, true, done));
                    } else if (RealmList.class.isAssignableFrom(field.getType())) {
                        RealmList<Object> list = (RealmList<Object>) value;
                        if (list == null || list.store != this) {
                            RealmList<Object> managed = new RealmList<>();
                            managed.store = this;
                            if (list != null) {
                                for (Object item : list) {
                                    managed.addRaw(manage(item, true, done));
                                }
                            }
                            write(field, row, managed);
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                list.setRaw(i, manage(list.get(i), true, done));
                            }
                        }
                    }
                }
            }
        }
    }

    // ---- transactions and listeners ----

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + config.file.getPath());
        }
        writeLock.lock();
    }

    /**
     * Model objects change the moment their fields are set, inside or outside a transaction, since
     * no proxy stands in between. Commit only copies stray objects in, bumps the counter and
     * rewrites the file. Realm throws on any change to a managed object outside a transaction.
     */
    void commit() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        try {
            sweep();
            changes++;
            save();
        } finally {
            writeLock.unlock();
        }
        tell();
    }

    void cancel() {
        if (writeLock.isHeldByCurrentThread()) {
            // Nothing is rolled back here. Objects changed during the transaction keep their
            // changes in memory and are written at the next commit, unlike Realm's
            // cancelTransaction, which discards them. The counter bump only makes live results
            // read again.
            changes++;
            writeLock.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    void listen(Object owner, RealmChangeListener<?> listener) {
        registrations.add(new Registration(owner, (RealmChangeListener<Object>) listener, look(owner)));
    }

    /** Removes owner's listener, or all of owner's when listener is null. */
    void unlisten(Object owner, RealmChangeListener<?> listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.owner == owner && (listener == null || registration.listener == listener)) {
                registrations.remove(i);
            }
        }
    }

    /** What a listener watches: its collection's objects and their values. */
    private static Object look(Object owner) {
        List<Object> seen = new ArrayList<>();
        for (Object row : (List<?>) owner) {
            seen.add(row);
            if (row instanceof RealmObject && !(row instanceof DynamicRealmObject)) {
                for (Field field : meta(row.getClass()).fields) {
                    Object value = read(field, row);
                    seen.add(value instanceof RealmList ? new ArrayList<Object>((RealmList<?>) value) : value);
                }
            }
        }
        return seen;
    }

    /** Calls each listener whose collection changed, on the thread that added it. */
    private void tell() {
        for (final Registration registration : new ArrayList<>(registrations)) {
            Object now = look(registration.owner);
            if (now.equals(registration.seen)) {
                continue;
            }
            registration.seen = now;
            // A listener added on a thread with no Looper runs at once on the committing thread.
            // Realm refuses to add a listener on such a thread, throwing IllegalStateException.
            if (registration.looper == null || registration.looper == Looper.myLooper()) {
                registration.listener.onChange(registration.owner);
            } else {
                new Handler(registration.looper).post(new Runnable() {
                    @Override
                    public void run() {
                        registration.listener.onChange(registration.owner);
                    }
                });
            }
        }
    }

    // ---- the file ----

    private void save() {
        IdentityHashMap<Object, Integer> ids = new IdentityHashMap<>();
        List<Map.Entry<Class<?>, List<RealmObject>>> tables = snapshot();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables) {
            for (RealmObject row : table.getValue()) {
                ids.put(row, ids.size() + 1);
            }
        }
        JsonObject classes = new JsonObject();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables) {
            Meta meta = meta(entry.getKey());
            JsonObject fields = new JsonObject();
            for (Field field : meta.fields) {
                fields.addProperty(field.getName(), typeOf(field));
            }
            JsonArray rows = new JsonArray();
            for (RealmObject row : entry.getValue()) {
                JsonObject record = new JsonObject();
                record.addProperty("@", ids.get(row));
                for (Field field : meta.fields) {
                    record.add(field.getName(), toJson(read(field, row), ids));
                }
                rows.add(record);
            }
            JsonObject table = new JsonObject();
            table.addProperty("class", entry.getKey().getName());
            table.add("fields", fields);
            if (meta.primaryKey != null) {
                table.addProperty("primaryKey", meta.primaryKey.getName());
            }
            table.add("rows", rows);
            classes.add(entry.getKey().getSimpleName(), table);
        }
        JsonObject root = new JsonObject();
        root.addProperty("version", config.schemaVersion);
        root.add("classes", classes);
        File temp = new File(config.file.getPath() + ".tmp");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
            new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(root, out);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + config.file, e);
        }
        if (!temp.renameTo(config.file)) {
            throw new IllegalStateException("Could not write " + config.file);
        }
    }

    private static JsonElement toJson(Object value, Map<Object, Integer> ids) {
        if (value instanceof RealmList) {
            JsonArray items = new JsonArray();
            for (Object item : (RealmList<?>) value) {
                items.add(toJson(item, ids));
            }
            return items;
        }
        if (value instanceof RealmObject) {
            Integer id = ids.get(value);
            return id == null ? JsonNull.INSTANCE : new JsonPrimitive(id);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        // Any other value, such as a Date or byte[], is saved as its toString text. fromJson then
        // reads it back as a String, so loading fails in write with IllegalArgumentException.
        // Realm stores such fields natively.
        return value == null ? JsonNull.INSTANCE : new JsonPrimitive(value.toString());
    }

    private static Object fromJson(JsonElement value, String type) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        switch (type) {
            case "long": case "Long": return value.getAsLong();
            case "int": case "Integer": return value.getAsInt();
            case "short": case "Short": return value.getAsShort();
            case "byte": case "Byte": return value.getAsByte();
            case "double": case "Double": return value.getAsDouble();
            case "float": case "Float": return value.getAsFloat();
            case "boolean": case "Boolean": return value.getAsBoolean();
            default: return value.getAsString();
        }
    }

    /**
     * Reads the file into records, runs the migration when the file's schema version is older than
     * the configuration's, checks each class against its model and makes the model objects.
     */
    private void load() {
        if (!config.file.exists()) {
            return;
        }
        JsonObject root;
        try (Reader in = new InputStreamReader(new FileInputStream(config.file), StandardCharsets.UTF_8)) {
            root = new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + config.file, e);
        }
        long version = root.get("version").getAsLong();
        if (version > config.schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + config.schemaVersion
                    + " is less than last set version " + version + ".");
        }
        RealmSchema schema = new RealmSchema();
        Map<String, String> classNames = new HashMap<>();
        Map<Integer, DynamicRealmObject> records = new HashMap<>();
        Map<DynamicRealmObject, JsonObject> sources = new IdentityHashMap<>();
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("classes").entrySet()) {
            JsonObject json = entry.getValue().getAsJsonObject();
            RealmObjectSchema table = schema.create(entry.getKey());
            if (json.has("class")) {
                classNames.put(entry.getKey(), json.get("class").getAsString());
            }
            if (json.has("primaryKey")) {
                table.primaryKey = json.get("primaryKey").getAsString();
            }
            for (Map.Entry<String, JsonElement> field : json.getAsJsonObject("fields").entrySet()) {
                table.fields.put(field.getKey(), field.getValue().getAsString());
            }
            for (JsonElement element : json.getAsJsonArray("rows")) {
                JsonObject row = element.getAsJsonObject();
                DynamicRealmObject record = new DynamicRealmObject(table);
                for (Map.Entry<String, String> field : table.fields.entrySet()) {
                    if (!field.getValue().contains(":")) {
                        record.values.put(field.getKey(), fromJson(row.get(field.getKey()), field.getValue()));
                    }
                }
                records.put(row.get("@").getAsInt(), record);
                sources.put(record, row);
                table.rows.add(record);
            }
        }
        for (Map.Entry<DynamicRealmObject, JsonObject> entry : sources.entrySet()) {
            for (Map.Entry<String, String> field : entry.getKey().table.fields.entrySet()) {
                JsonElement value = entry.getValue().get(field.getKey());
                if (field.getValue().startsWith("list:")) {
                    List<Object> list = new ArrayList<>();
                    for (JsonElement item : value.getAsJsonArray()) {
                        list.add(records.get(item.getAsInt()));
                    }
                    entry.getKey().values.put(field.getKey(), list);
                } else if (field.getValue().startsWith("object:")) {
                    entry.getKey().values.put(field.getKey(), value.isJsonNull() ? null : records.get(value.getAsInt()));
                }
            }
        }
        if (version < config.schemaVersion) {
            if (config.migration == null) {
                // Both here and when a class's fields differ from its model, this throws
                // IllegalStateException. Realm throws RealmMigrationNeededException in those
                // cases, so code catching that type does not catch these.
                throw new IllegalStateException("Migration is required, but no RealmMigration is set for " + config.file);
            }
            config.migration.migrate(new DynamicRealm(schema), version, config.schemaVersion);
        }
        build(schema, classNames);
        if (version < config.schemaVersion) {
            save();
        }
    }

    /** Makes the model objects from the records, once each class matches its model. */
    @SuppressWarnings("unchecked")
    private void build(RealmSchema schema, Map<String, String> classNames) {
        String modelPackage = null;
        for (String name : classNames.values()) {
            modelPackage = name.substring(0, name.lastIndexOf('.') + 1);
        }
        Map<DynamicRealmObject, RealmObject> made = new IdentityHashMap<>();
        Map<RealmObjectSchema, Class<?>> models = new LinkedHashMap<>();
        for (RealmObjectSchema table : schema.tables.values()) {
            String name = classNames.containsKey(table.className) ? classNames.get(table.className) : modelPackage + table.className;
            Class<?> model;
            try {
                model = Class.forName(name);
            } catch (ClassNotFoundException e) {
                // A class in the file with no model class is dropped here. Its records never
                // become objects, links to them become null, and the next save leaves the class
                // out of the file. Realm leaves such tables in place.
                continue;
            }
            Map<String, String> expected = new LinkedHashMap<>();
            for (Field field : meta(model).fields) {
                expected.put(field.getName(), typeOf(field));
            }
            // Map equality ignores field order, so only names and type strings must match. For
            // example, "int" against "Integer" still counts as a mismatch.
            if (!expected.equals(table.fields)) {
                throw new IllegalStateException("Migration is required due to the following errors: class '"
                        + table.className + "' has fields " + table.fields + " but the model has " + expected);
            }
            models.put(table, model);
            for (DynamicRealmObject record : table.rows) {
                made.put(record, (RealmObject) newInstance(model));
            }
        }
        for (Map.Entry<RealmObjectSchema, Class<?>> entry : models.entrySet()) {
            for (DynamicRealmObject record : entry.getKey().rows) {
                RealmObject object = made.get(record);
                for (Field field : meta(entry.getValue()).fields) {
                    Object value = record.values.get(field.getName());
                    if (value instanceof List) {
                        RealmList<Object> list = new RealmList<>();
                        list.store = this;
                        for (Object item : (List<Object>) value) {
                            list.addRaw(made.get(item));
                        }
                        value = list;
                    } else if (value instanceof DynamicRealmObject) {
                        value = made.get(value);
                    }
                    write(field, object, value);
                }
            }
        }
        for (Map.Entry<RealmObjectSchema, Class<?>> entry : models.entrySet()) {
            rows(entry.getValue());
            for (DynamicRealmObject record : entry.getKey().rows) {
                adopt(made.get(record));
            }
        }
    }
}
