package com.tordavia.connect.ApiHelper;

public class WebURL {

    /**
     * The server's origin, read once from the system property portal.origin, so that a run or a
     * test can point the app at another server.
     */
    public static final String ORIGIN = System.getProperty("portal.origin", "https://portal.example");
    /**
     * Built on ORIGIN, not on MAIN_API.
     */
    public static final String NEWS_URL = ORIGIN + "/api/news";
    /**
     * Ends with a slash, so the paths appended below must not start with one.
     */
    public static final String MAIN_API = ORIGIN + "/api/";
    public static final String STUDENT_LOGIN_API =MAIN_API+ "student_login";
    public static final String UPDATE_STUDENT_API =MAIN_API+ "updatestudent";
    public static final String COURSE_URL =MAIN_API+ "course_topic_list";
    public static final String LOGOUT =MAIN_API+ "logout";
    public static final String GET_APP_VERSION =MAIN_API+ "app_version";
    public static final String STUDENT_FORGET_PASSWORD =MAIN_API+ "forgot_password";
    /**
     * A separate site, not under MAIN_API.
     */
    public static final String PRIVACY_POLICY =	"https://website.example/privacy-policy";
    public static final String TERM_OF_USE ="https://website.example/terms-of-use";
    public static final String STUDENT_DETAILS =MAIN_API+ "student_details";
    public static final String NOTIFICATION_COURSE_URL =MAIN_API+ "notification_list";
    public static final String GET_ALL_NOTIFICATION =MAIN_API+ "get_all_notifications";
    public static final String GET_TEACHER_FEEDBACK =MAIN_API+ "get_teacher_feedback";
    public static final String ACADEMY_NEWS_STATIC_URL =MAIN_API+ "academynews_list";

}
