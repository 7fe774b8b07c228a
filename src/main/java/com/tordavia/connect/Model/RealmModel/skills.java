/*
 * Realm-stored skill record holding only a string primary key and a title; Realm builds instances
 * through the no-argument constructor.
 */
package com.tordavia.connect.Model.RealmModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class skills extends RealmObject {
    @PrimaryKey
    String id;

    String title;

    public skills(String id, String title) {
        this.id = id;
        this.title = title;
    }
    public skills() {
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
