// Stand-in for Realm's io.realm.RealmModel: the marker interface of classes stored in a Realm.
package io.realm;

/**
 * Marks a class whose instances can be stored in a {@link Realm}.
 */
public interface RealmModel {
}
