/*
 * Realm-stored record placing one item within a course, level and topic by their string ids, with
 * a practise count and a sorting number; its fields match those of tasks.
 */
package com.tordavia.connect.Model.RealmModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class task_assessments extends RealmObject {
    @PrimaryKey
    String id;
    String title;

    String course_id;
    String level_id;
    String topic_id;
    /**
     * total_practise and sorting are primitive ints, so an unmanaged object made with the empty
     * constructor reads 0 for both until set, while the String fields read null.
     */
    int total_practise;
    /**
     * The class does no ordering itself; any order by this number comes from a query or sort on
     * this field.
     */
    int sorting;
    public task_assessments(String id, String title, String course_id, String level_id, String topic_id, int total_practise, int sorting) {
        this.id = id;
        this.title = title;
        this.course_id = course_id;
        this.level_id = level_id;
        this.topic_id = topic_id;
        this.total_practise = total_practise;
        this.sorting = sorting;
    }
    public task_assessments() {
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

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public int getTotal_practise() {
        return total_practise;
    }

    public void setTotal_practise(int total_practise) {
        this.total_practise = total_practise;
    }

    public int getSorting() {
        return sorting;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }
}
