// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Conditions on field names, or link paths such as "coinNew.sid". Conditions are joined by AND;
 * or() starts a new branch, so a.b.or().c matches (a AND b) OR c.
 */
public class RealmQuery<E> {
    interface Condition {
        boolean test(Object row);
    }

    final Store.Source<E> source;
    private final Store store;
    private final List<List<Condition>> branches = new ArrayList<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(Store store, Store.Source<E> source) {
        this.store = store;
        this.source = source;
        branches.add(new ArrayList<Condition>());
    }

    private RealmQuery<E> add(Condition condition) {
        branches.get(branches.size() - 1).add(condition);
        return this;
    }

    private RealmQuery<E> same(final String field, final Object value) {
        // Field names are resolved only when a row is tested, so a misspelt field on an empty
        // table gives no error. Realm throws IllegalArgumentException as soon as the condition is
        // added.
        return add(row -> Store.same(Store.path(row, field), value));
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return same(field, value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return same(field, value);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return same(field, value);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return same(field, value);
    }

    public RealmQuery<E> greaterThan(final String field, final double value) {
        return add(row -> {
            Object found = Store.path(row, field);
            return found != null && ((Number) found).doubleValue() > value;
        });
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(final String field, final String value, final Case casing) {
        return add(row -> {
            Object found = Store.path(row, field);
            if (found == null) {
                return false;
            }
            // Case.INSENSITIVE lowercases with Java's default locale, so it covers every script.
            // Realm's insensitive matching works only for Latin-1 characters.
            return casing == Case.SENSITIVE ? ((String) found).contains(value)
                    : ((String) found).toLowerCase().contains(value.toLowerCase());
        });
    }

    public RealmQuery<E> isNotNull(final String field) {
        return add(row -> Store.path(row, field) != null);
    }

    public RealmQuery<E> isNotEmpty(final String field) {
        return add(row -> {
            Object found = Store.path(row, field);
            // A non-empty byte[] gives false here, and so does a field of any other type. Realm
            // matches non-empty byte arrays and throws IllegalArgumentException for types other
            // than String, byte[] and RealmList.
            return found instanceof String ? !((String) found).isEmpty()
                    : found instanceof Collection && !((Collection<?>) found).isEmpty();
        });
    }

    public RealmQuery<E> or() {
        branches.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> sort(String field, Sort order) {
        sortFields.add(field);
        sortOrders.add(order);
        return this;
    }

    boolean matches(Object row) {
        for (List<Condition> branch : branches) {
            boolean all = true;
            for (Condition condition : branch) {
                if (!condition.test(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> found = new ArrayList<>();
        // Read from a copy: another thread's transaction may add rows meanwhile.
        for (Object row : source.rows().toArray()) {
            if (matches(row)) {
                found.add((E) row);
            }
        }
        if (!sortFields.isEmpty()) {
            found.sort(new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    for (int i = 0; i < sortFields.size(); i++) {
                        int c = Store.compare(Store.path(a, sortFields.get(i)), Store.path(b, sortFields.get(i)));
                        if (c != 0) {
                            return sortOrders.get(i) == Sort.ASCENDING ? c : -c;
                        }
                    }
                    return 0;
                }
            });
        }
        return found;
    }

    long version() {
        return source.version();
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, this);
    }

    /** The first match, or null when none. */
    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    /** The largest value of the field, or null when nothing matches. */
    public Number max(String field) {
        return Store.max(evaluate(), field);
    }

    public long count() {
        return evaluate().size();
    }
}
