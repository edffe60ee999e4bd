// Stand-in for Realm's io.realm.exceptions.RealmPrimaryKeyConstraintException: thrown when a primary key value is already stored.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RealmException {

    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}
