/*
 * Carries one course notification: the constructor takes twelve strings in a fixed order and
 * stores them, and five getters expose the title, description, topic, update time and teacher's
 * comment.
 */
package com.tordavia.connect.Model;

/**
 * One notification of CourseScreen, as CourseAdapter shows it.
 */
public class CourseModel {
    String id, title, description, topic_id, task_id, student_id, teacher_id, updated_at, created_at, is_read;
    String practise_sorting, teacher_feedback_comment;

    /**
     * Every parameter is a String, so a caller that swaps two arguments still compiles; callers
     * must pass them in exactly this order.
     */
    public CourseModel(String id, String title, String description, String topic_id, String task_id,
                       String student_id, String teacher_id, String updated_at, String created_at,
                       String is_read, String practise_sorting, String teacher_feedback_comment) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.topic_id = topic_id;
        this.task_id = task_id;
        this.student_id = student_id;
        this.teacher_id = teacher_id;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.is_read = is_read;
        this.practise_sorting = practise_sorting;
        this.teacher_feedback_comment = teacher_feedback_comment;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * The stored value is returned as it is, null included, so callers decide how a missing
     * comment is shown, for instance by hiding its view.
     */
    public String getTeacher_feedback_comment() {
        return teacher_feedback_comment;
    }
}
