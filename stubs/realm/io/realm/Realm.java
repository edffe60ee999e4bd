// Stand-in for Realm's io.realm.Realm: an in-memory store per configuration path; Realm's native library cannot run under Robolectric.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * One opened Realm. Every instance opened with the same configuration path works on the same
 * in-memory store, from any thread. Writes (storing, creating and deleting objects) must happen
 * between {@link #beginTransaction()} and {@link #commitTransaction()}; objects handed out by
 * queries are the stored objects themselves, so setting their fields inside a transaction changes
 * what is stored. Data lasts as long as the process.
 */
public class Realm implements Closeable {

    static volatile Context applicationContext;

    final RealmStore store;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /**
     * Must run before any configuration is built; configurations keep their store under the
     * context's files directory.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context application = context.getApplicationContext();
        applicationContext = application != null ? application : context;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Every call returns a new instance, unlike Realm, which returns the thread's cached
        // instance and counts the opens.
        return new Realm(RealmStore.forPath(configuration.getPath()));
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Closing a Realm that is still inside a transaction ends that transaction; what was already
     * written stays stored.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            inTransaction = false;
            store.endWrite();
        }
        closed = true;
    }

    /**
     * Only checks for closing; Realm also throws when an instance is used from a thread other than
     * the one that opened it.
     */
    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.beginWrite();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        store.endWrite();
    }

    private void checkWrite() {
        checkOpen();
        store.checkInTransaction();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Creates and stores an object of the class with the given primary key value.
     *
     * @throws RealmPrimaryKeyConstraintException when an object with that key is already stored.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkWrite();
        Field key = RealmStore.primaryKey(clazz);
        if (key == null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' does not have a primary key defined");
        }
        Object value = toFieldType(key, primaryKeyValue);
        if (store.findByPrimaryKey(clazz, value) != null) {
            throw new RealmPrimaryKeyConstraintException("Value already exists: " + value);
        }
        E object = RealmStore.newInstance(clazz);
        RealmStore.write(key, object, value);
        store.add(object);
        return object;
    }

    /**
     * Stores a copy of the object; later changes to the object passed in are not stored.
     *
     * @throws RealmPrimaryKeyConstraintException when an object with the same primary key is
     *                                            already stored.
     */
    public void insert(RealmModel object) {
        checkWrite();
        checkNotNull(object);
        Field key = RealmStore.primaryKey(object.getClass());
        if (key != null && store.findByPrimaryKey(object.getClass(), RealmStore.read(key, object)) != null) {
            throw new RealmPrimaryKeyConstraintException("Value already exists: " + RealmStore.read(key, object));
        }
        store.add(RealmStore.copyOf(object));
    }

    /**
     * Like {@link #copyToRealmOrUpdate(RealmModel)} without returning the stored object; a class
     * without a primary key always gets a new object.
     */
    public void insertOrUpdate(RealmModel object) {
        checkWrite();
        checkNotNull(object);
        if (RealmStore.primaryKey(object.getClass()) == null) {
            store.add(RealmStore.copyOf(object));
        } else {
            storeOrUpdate(object);
        }
    }

    /**
     * Stores the object, or when one with the same primary key is already stored, copies the
     * field values onto that one. Returns the stored object.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        checkNotNull(object);
        if (RealmStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return storeOrUpdate(object);
    }

    private <E extends RealmModel> E storeOrUpdate(E object) {
        if (store.contains(object)) {
            return object;
        }
        Field key = RealmStore.primaryKey(object.getClass());
        @SuppressWarnings("unchecked")
        E existing = (E) store.findByPrimaryKey(object.getClass(), RealmStore.read(key, object));
        if (existing != null) {
            RealmStore.copyFields(object, existing);
            return existing;
        }
        E copy = RealmStore.copyOf(object);
        store.add(copy);
        return copy;
    }

    /**
     * Returns unmanaged copies of stored objects, which stay usable after this Realm is closed and
     * whose changes are not stored.
     *
     * @throws IllegalArgumentException when an element is not an object stored in this Realm.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        if (realmObjects == null) {
            return new ArrayList<>(0);
        }
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
            }
            if (!store.contains(object)) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            copies.add(RealmStore.copyOf(object));
        }
        return copies;
    }

    private static void checkNotNull(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    /** Converts a primary key value given as a number or a string to the type of the key field. */
    private static Object toFieldType(Field key, Object value) {
        Class<?> type = key.getType();
        if (value == null) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException("Primary key field '" + key.getName() + "' cannot be null.");
            }
            return null;
        }
        if (type == String.class) {
            if (!(value instanceof String)) {
                throw new IllegalArgumentException("Primary key field '" + key.getName() + "' needs a String, not " + value);
            }
            return value;
        }
        long number;
        if (value instanceof Number && RealmStore.isIntegral(value)) {
            number = ((Number) value).longValue();
        } else if (value instanceof String) {
            try {
                number = Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Primary key field '" + key.getName() + "' needs a number, not " + value);
            }
        } else {
            throw new IllegalArgumentException("Primary key field '" + key.getName() + "' cannot hold " + value);
        }
        if (type == int.class || type == Integer.class) {
            return (int) number;
        }
        if (type == short.class || type == Short.class) {
            return (short) number;
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) number;
        }
        return number;
    }
}
