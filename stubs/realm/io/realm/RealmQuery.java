// Stand-in for Realm's io.realm.RealmQuery: filters the objects of one class in the in-memory store by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collects conditions (all of which must hold) on fields of one model class, read through
 * reflection. Each condition method adds to this query and returns it, as Realm's builder does.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * A query is valid while the Realm it came from is open.
     */
    public boolean isValid() {
        return !realm.isClosed();
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addCondition(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addCondition(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return addCondition(fieldName, value, false);
    }

    public long count() {
        return evaluate(realm, clazz, conditions, null).size();
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, clazz, new ArrayList<>(conditions), null);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAllSorted(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    /**
     * Sorts on the first field, then on the next for ties, and so on; objects equal on every
     * field keep their stored order.
     */
    public RealmResults<E> findAllSorted(String[] fieldNames, Sort[] sortOrders) {
        realm.checkOpen();
        return new RealmResults<>(realm, clazz, new ArrayList<>(conditions), order(clazz, fieldNames, sortOrders));
    }

    /**
     * Returns the first matching object in stored order, or null when none matches.
     */
    public E findFirst() {
        List<E> rows = evaluate(realm, clazz, conditions, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value, boolean equal) {
        realm.checkOpen();
        // Only a field declared in the class itself is found, so a linked path such as
        // "owner.name" throws here, whereas Realm follows the link.
        Field field = RealmStore.field(clazz, fieldName);
        // A null value is accepted for any field and matches nothing on a primitive one, unlike
        // Realm, which throws IllegalArgumentException for a field that cannot hold null.
        if (value != null && !sameKind(field.getType(), value)) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + field.getType().getSimpleName() + ", got " + value.getClass().getSimpleName() + ".");
        }
        conditions.add(new Condition(field, value, equal));
        return this;
    }

    private static boolean sameKind(Class<?> type, Object value) {
        if (value instanceof String) {
            return type == String.class;
        }
        if (value instanceof Boolean) {
            return type == boolean.class || type == Boolean.class;
        }
        if (RealmStore.isIntegral(value)) {
            return type == int.class || type == long.class || type == short.class || type == byte.class
                    || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class;
        }
        return type.isInstance(value);
    }

    /** Runs the conditions over the current rows of the class, then sorts when an order is given. */
    static <E extends RealmModel> List<E> evaluate(Realm realm, Class<E> clazz, List<Condition> conditions, Comparator<Object> order) {
        realm.checkOpen();
        List<E> matches = new ArrayList<>();
        for (E row : realm.store.rows(clazz)) {
            boolean match = true;
            for (Condition condition : conditions) {
                if (!condition.test(row)) {
                    match = false;
                    break;
                }
            }
            if (match) {
                matches.add(row);
            }
        }
        if (order != null) {
            Collections.sort(matches, order);
        }
        return matches;
    }

    static Comparator<Object> order(Class<?> clazz, String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames == null || sortOrders == null || fieldNames.length == 0 || fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders must match and be at least one.");
        }
        final Field[] fields = new Field[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
            fields[i] = RealmStore.field(clazz, fieldNames[i]);
        }
        final Sort[] orders = sortOrders.clone();
        return new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                for (int i = 0; i < fields.length; i++) {
                    int result = RealmStore.compareValues(RealmStore.read(fields[i], a), RealmStore.read(fields[i], b));
                    if (result != 0) {
                        return orders[i] == Sort.DESCENDING ? -result : result;
                    }
                }
                return 0;
            }
        };
    }

    /** One field compared with one value, for equality or inequality. */
    static final class Condition {

        private final Field field;
        private final Object value;
        private final boolean equal;

        Condition(Field field, Object value, boolean equal) {
            this.field = field;
            this.value = value;
            this.equal = equal;
        }

        boolean test(Object row) {
            return RealmStore.valuesEqual(RealmStore.read(field, row), value) == equal;
        }
    }
}
