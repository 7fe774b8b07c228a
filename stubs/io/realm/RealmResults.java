/*
 * Stand-in for Realm's results (see Realm.java in this folder): a live view of a table, so it
 * sees the writes made after the query.
 */
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    @Override
    public E get(int index) {
        return clazz.cast(realm.table(clazz).get(index));
    }

    @Override
    public int size() {
        return realm.table(clazz).size();
    }
}
