/*
 * String constants used as JSON field names and, as StudentSessionManager.getStudentId shows, as
 * preference keys. A few entries hold values rather than key names. The class has only public
 * static final Strings and holds no state.
 */
package com.tordavia.connect.ApiHelper;

public class JsonFields {
    /**
     * Holds a value rather than a key name: unlike most entries here, its text differs from its
     * constant name.
     */
    public static final String student_type_value = "ieuk";
    public static final String success = "success";
    public static final String message = "message";
    public static final String task_assessments = "task_assessments";
    public static final String topic_assessments = "topic_assessments";
    public static final String task_id = "task_id";
    public static final String practise_sorting = "practise_sorting";
    public static final String is_read = "is_read";
    public static final String course_notification = "course_notification";
    public static final String topic_id = "topic_id";
    public static final String course_type = "course_type";
    public static final String ieuk_notification = "ieuk_notification";
    public static final String task = "task";
    public static final String result = "result";
    public static final String practise_id = "practise_id";
    public static final String topic = "topic";
    public static final String course = "course";
    public static final String academy_notification = "academy_notification";
    /**
     * The plural keys tasks, topics, skills and levels are separate strings from the singular task
     * and topic above, so swapping one for the other reads a different field.
     */
    public static final String tasks = "tasks";
    public static final String topics = "topics";
    public static final String skills = "skills";
    public static final String levels = "levels";
    /**
     * These two also hold values, not key names, and their strings differ from their constant
     * names.
     */
    public static final String login_type_teacher = "teacher";
    public static final String login_type_student = "student";
    public static final String lastname = "lastname";
    /**
     * id and _id are separate keys; getStudentId in StudentSessionManager reads the stored student
     * id under id, not _id.
     */
    public static final String id = "id";
    public static final String firstname = "firstname";
    public static final String student_image = "student_image";
    /**
     * StudentSessionManager.TOKEN holds the same text as this constant, so both name the same
     * preference entry; token_connect and token_login below are different keys.
     */
    public static final String token = "token";
    public static final String teacher_student_id = "teacher_student_id";
    public static final String student_type = "student_type";
    public static final String login_user = "login_user";
    public static final String active = "active";
    public static final String _id = "_id";
    public static final String user_type = "user_type";
    /**
     * The emmergency spelling is part of the key strings themselves, so changing it here would
     * change the field names read and written.
     */
    public static final String emmergency_contact_name1 = "emmergency_contact_name1";
    public static final String emmergency_contact_email1 = "emmergency_contact_email1";
    public static final String emmergency_contact_relationshipstatus1 = "emmergency_contact_relationshipstatus1";
    public static final String emmergency_mobile1 = "emmergency_mobile1";
    public static final String emmergency_contact_name2 = "emmergency_contact_name2";
    public static final String emmergency_contact_email2 = "emmergency_contact_email2";
    public static final String emmergency_mobile2 = "emmergency_mobile2";
    public static final String emmergency_contact_relationshipstatus2 = "emmergency_contact_relationshipstatus2";
    public static final String franchisecode = "franchisecode";
    public static final String franchise_mobile = "franchise_mobile";
    public static final String franchise_phone = "franchise_phone";
    public static final String franchise_email = "franchise_email";
    public static final String prefix = "prefix";
    public static final String subscription_id = "subscription_id";
    public static final String student_id = "student_id";
    public static final String date = "date";
    public static final String age = "age";
    public static final String phone = "phone";
    /**
     * The constant name and its text differ: upstudentid holds "studentid", a key distinct from
     * student_id above.
     */
    public static final String upstudentid = "studentid";
    public static final String image = "image";
    public static final String temp_code = "temp_code";
    public static final String address = "address";
    public static final String country = "country";
    public static final String updated_at = "updated_at";
    public static final String created_at = "created_at";
    public static final String email = "email";
    public static final String gender = "gender";
    public static final String city = "city";
    public static final String about_content = "about_content";
    public static final String area_of_interest = "area_of_interest";
    public static final String class_age_group = "class_age_group";
    public static final String average_class_size = "average_class_size";
    public static final String device_token = "device_token";
    public static final String teacher_id = "teacher_id";
    public static final String teacher_name = "teacher_name";
    public static final String teacher_email = "teacher_email";
    public static final String teacher_photo = "teacher_photo";
    public static final String teacher_gender = "teacher_gender";
    public static final String teacher_type = "teacher_type";
    public static final String teacher_feedback = "teacher_feedback";
    public static final String login_user_type = "login_user_type";
    public static final String title = "title";
    public static final String sorting = "sorting";
    public static final String practise = "practise";
    /**
     * Another value rather than a key name, like student_type_value.
     */
    public static final String token_app_type_value = "connect";
    public static final String app_device_token = "app_device_token";
    public static final String subscription_level = "subscription_level";
    public static final String subscription_course = "subscription_course";
    public static final String subscription_activation_date = "subscription_activation_date";
    public static final String token_connect = "token_connect";
    public static final String token_login = "token_login";
    public static final String description = "description";
    public static final String countries = "countries";
    public static final String device_type = "device_type";
    public static final String token_app_type = "token_app_type";
    public static final String english_level = "english_level";
    public static final String brochures = "brochures";
    public static final String password = "password";


}
