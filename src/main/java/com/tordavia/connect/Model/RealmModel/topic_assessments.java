/*
 * Realm-stored record with a string primary key, a title, course and level ids and a sorting
 * number; unlike tasks and task_assessments it has no topic_id and no practise count.
 */
package com.tordavia.connect.Model.RealmModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class topic_assessments extends RealmObject {
    @PrimaryKey
    String id;
    String title;
    /**
     * course_id and level_id hold ids as plain strings, not Realm links, so deleting a course or
     * level object leaves these values unchanged.
     */
    String course_id;
    String level_id;
    int sorting;
    public topic_assessments(String id, String title, String course_id, String level_id,int sorting) {
        this.id = id;
        this.title = title;
        this.course_id = course_id;
        this.level_id = level_id;
        this.sorting = sorting;
    }

    public topic_assessments() {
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

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public int getSorting() {
        return sorting;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }
}
