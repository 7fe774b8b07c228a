/*
 * Realm-stored course record keyed by its string id, with a title; the empty constructor is the
 * one Realm needs to create instances.
 */
package com.tordavia.connect.Model.RealmModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class course extends RealmObject {
    @PrimaryKey
    String id;


    String title;
    public course(String id, String title) {
        this.id = id;
        this.title = title;
    }
    public course() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
