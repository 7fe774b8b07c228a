/*
 * Realm-stored level record with a string primary key, a title, a course_id and a current_level
 * string. course_id is a plain String, not a Realm link, so the tie to a course rests on matching
 * ids.
 */
package com.tordavia.connect.Model.RealmModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class levels extends RealmObject {
    /**
     * Two objects cannot share an id; writing one with an existing id updates that row or fails,
     * depending on the Realm call used.
     */
    @PrimaryKey
    String id;


    String title,course_id,current_level;

    public levels(String id, String title,String course_id,String current_level) {
        this.id = id;
        this.title = title;
        this.course_id = course_id;
        this.current_level = current_level;
    }

    public levels() {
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

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCurrent_level() {
        return current_level;
    }

    public void setCurrent_level(String current_level) {
        this.current_level = current_level;
    }
}
