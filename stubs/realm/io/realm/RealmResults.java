// Stand-in for Realm's io.realm.RealmResults: the live list of objects that a query matches in the in-memory store.
package io.realm;

import java.util.ArrayList;
import java.util.AbstractList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A read-only list that follows its Realm: whenever the store has changed (an object stored or
 * deleted, or a transaction committed) the query runs again on the next access. Iterators work on
 * a snapshot taken when they are created, so changes made while iterating do not shift them.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<RealmQuery.Condition> conditions;
    private final Comparator<Object> order;
    private List<E> rows;
    private long version = -1;

    RealmResults(Realm realm, Class<E> clazz, List<RealmQuery.Condition> conditions, Comparator<Object> order) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = conditions;
        this.order = order;
    }

    private List<E> rows() {
        long current = realm.store.version();
        if (rows == null || current != version) {
            rows = RealmQuery.evaluate(realm, clazz, conditions, order);
            version = current;
        } else {
            realm.checkOpen();
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    @Override
    public ListIterator<E> listIterator(int location) {
        return new ArrayList<>(rows()).listIterator(location);
    }

    /**
     * Returns new results over the same query, sorted on the given field.
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        realm.checkOpen();
        return new RealmResults<>(realm, clazz, conditions, RealmQuery.order(clazz, new String[]{fieldName}, new Sort[]{sortOrder}));
    }

    /**
     * Deletes every object in these results from the Realm; must run inside a write transaction.
     *
     * @return true when at least one object was deleted.
     */
    public boolean deleteAllFromRealm() {
        realm.checkOpen();
        realm.store.checkInTransaction();
        List<E> current = new ArrayList<>(rows());
        for (E row : current) {
            realm.store.remove(row);
        }
        return !current.isEmpty();
    }
}
