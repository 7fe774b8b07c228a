package com.tordavia.connect.Model.RealmModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A topic of the course tree; Realm takes the table name from this class name.
 */
public class topics extends RealmObject {
    @PrimaryKey
    String id;

    String title;

    /**
     * Required by Realm.
     */
    public topics() {
    }

    public String getTitle() {
        return title;
    }
}
