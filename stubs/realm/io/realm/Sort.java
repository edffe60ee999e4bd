// Stand-in for Realm's io.realm.Sort: the sort direction of a query or result.
package io.realm;

/**
 * Has no getValue(), unlike Realm's Sort, where it gives true for ASCENDING.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
