// Stand-in for the storage engine behind Realm's io.realm.Realm: one in-memory table per model class for each Realm path.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the objects of one Realm path, per class in insertion order. The stored instances are the
 * managed objects that queries hand out. Every change bumps a version, which live results use to
 * know when to evaluate their query again; field changes made on managed objects are picked up at
 * the next commit.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private final Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    /** Open write transactions per thread. */
    private final Map<Thread, Integer> writers = new HashMap<>();
    private long version;

    private RealmStore() {
    }

    static synchronized RealmStore forPath(String path) {
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore();
            STORES.put(path, store);
        }
        return store;
    }

    synchronized long version() {
        return version;
    }

    // Transactions

    synchronized void beginWrite() {
        Thread thread = Thread.currentThread();
        Integer open = writers.get(thread);
        writers.put(thread, open == null ? 1 : open + 1);
    }

    synchronized void endWrite() {
        Thread thread = Thread.currentThread();
        Integer open = writers.get(thread);
        if (open == null || open <= 1) {
            writers.remove(thread);
        } else {
            writers.put(thread, open - 1);
        }
        version++;
    }

    /**
     * Any thread that has a write open passes this check, whichever Realm instance opened it, and
     * nothing binds an instance to the thread that created it, unlike Realm, which throws an
     * IllegalStateException when an instance is used from another thread.
     */
    synchronized void checkInTransaction() {
        if (!writers.containsKey(Thread.currentThread())) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // Rows

    synchronized <E extends RealmModel> List<E> rows(Class<E> clazz) {
        List<E> copy = new ArrayList<>();
        List<RealmModel> table = tables.get(clazz);
        if (table != null) {
            for (RealmModel row : table) {
                copy.add(clazz.cast(row));
            }
        }
        return copy;
    }

    synchronized boolean contains(RealmModel object) {
        List<RealmModel> table = tables.get(object.getClass());
        if (table != null) {
            for (RealmModel row : table) {
                if (row == object) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Returns the stored object of the class whose primary key equals the value, or null. */
    synchronized RealmModel findByPrimaryKey(Class<?> clazz, Object value) {
        Field key = primaryKey(clazz);
        List<RealmModel> table = tables.get(clazz);
        if (key != null && table != null) {
            for (RealmModel row : table) {
                if (valuesEqual(read(key, row), value)) {
                    return row;
                }
            }
        }
        return null;
    }

    synchronized void add(RealmModel object) {
        List<RealmModel> table = tables.get(object.getClass());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(object.getClass(), table);
        }
        table.add(object);
        if (object instanceof RealmObject) {
            ((RealmObject) object).store = this;
        }
        version++;
    }

    synchronized void remove(RealmModel object) {
        List<RealmModel> table = tables.get(object.getClass());
        if (table != null) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    version++;
                    break;
                }
            }
        }
        // A deleted object only loses its store reference and keeps its field values, which can
        // still be read, unlike Realm, where reading a field of a deleted managed object throws an
        // IllegalStateException.
        if (object instanceof RealmObject) {
            ((RealmObject) object).store = null;
        }
    }

    // Reflection over model classes

    /** The persisted fields of a model class: every non-static, non-transient field below RealmObject. */
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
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
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class '" + clazz.getName() + "' needs a constructor without arguments.", e);
        }
    }

    /** Copies every persisted field value from one object to another of the same class. */
    static void copyFields(Object from, Object to) {
        for (Field field : fields(from.getClass())) {
            write(field, to, read(field, from));
        }
    }

    static <E> E copyOf(E object) {
        @SuppressWarnings("unchecked")
        E copy = (E) newInstance(object.getClass());
        copyFields(object, copy);
        return copy;
    }

    /** Equality as a query sees it: integral numbers compare by value whatever their boxed type. */
    static boolean valuesEqual(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return ((Number) a).longValue() == ((Number) b).longValue();
            }
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    static boolean isIntegral(Object value) {
        return value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte;
    }

    /** Orders as a sort does: nulls first, then by natural order (false before true). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        throw new IllegalArgumentException("Values of type " + a.getClass().getSimpleName() + " cannot be sorted.");
    }
}
