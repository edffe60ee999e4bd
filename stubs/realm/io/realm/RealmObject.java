// Stand-in for Realm's io.realm.RealmObject: base class of stored models, bound to the in-memory store that holds it.
package io.realm;

/**
 * Base class for stored models. An instance returned by a query is the stored object itself
 * (managed); one built with {@code new} stays unmanaged until a copy of it is stored.
 */
public abstract class RealmObject implements RealmModel {

    /** The store holding this instance, or null while it is unmanaged or once deleted. */
    transient RealmStore store;

    /**
     * Removes this object from its Realm; must run inside a write transaction.
     *
     * @throws IllegalArgumentException if the object was never stored or is already deleted.
     */
    public final void deleteFromRealm() {
        RealmStore owner = store;
        if (owner == null) {
            throw new IllegalArgumentException("This object was not added to a Realm.");
        }
        owner.checkInTransaction();
        owner.remove(this);
    }
}
