/*
 * Launch screen that picks the first real screen from local data and login state. onCreate opens
 * the default Realm, queries all rows of seven course-related model classes and posts a runnable
 * that runs three seconds later. If all seven tables are empty, the user goes to login, or the
 * activity closes when there is no connection. If any table holds rows, a logged-in session goes
 * to ViewPagerScreen and any other session goes to login. onDestroy cancels the pending runnable
 * and closes the Realm.
 */
package com.tordavia.connect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tordavia.connect.ApiHelper.StudentSessionManager;
import com.tordavia.connect.ApiHelper.WebURL;
import com.tordavia.connect.Model.CourseModel;
import com.tordavia.connect.Model.RealmModel.course;
import com.tordavia.connect.Model.RealmModel.levels;
import com.tordavia.connect.Model.RealmModel.skills;
import com.tordavia.connect.Model.RealmModel.task_assessments;
import com.tordavia.connect.Model.RealmModel.tasks;
import com.tordavia.connect.Model.RealmModel.topic_assessments;
import com.tordavia.connect.Model.RealmModel.topics;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SplashScreen extends AppCompatActivity
{

    /**
     * Opened in onCreate and closed in onDestroy; the query results declared below belong to this
     * instance.
     */
    Realm realm;
    /**
     * Read for the login flag when routing in the delayed runnable.
     */
    StudentSessionManager getSessionManager;
    StudentSessionManager sessionManager;

    ArrayList<CourseModel> listCourseData;
    ConstraintLayout constraintLayout;

    Handler handler;
    Connection_Detector connection_detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        MyContextWrapper.wrap(this);
        getSessionManager=new StudentSessionManager(this);
        connection_detector = new Connection_Detector(this);
        realm = Realm.getDefaultInstance();
        sessionManager = new StudentSessionManager(SplashScreen.this);
        constraintLayout = findViewById(R.id.constraint);

        // Results are queried here but only tested for emptiness inside the delayed runnable.
        checkcourseData = realm.where(course.class).findAll();
        Timber.e("checkCousrseDaatatatata" + checkcourseData);
        checklevelData = realm.where(levels.class).findAll();
        checkskillData = realm.where(skills.class).findAll();
        checktaskAssessData = realm.where(task_assessments.class).findAll();
        checkTasksData = realm.where(tasks.class).findAll();
        checktopicAsseData = realm.where(topic_assessments.class).findAll();
        checktopicsData = realm.where(topics.class).findAll();

        // A Handler built with no arguments binds to the looper of the thread that creates it,
        // here the main thread, so the runnable can start activities directly.
        handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                // Only a first run with every table empty reaches this branch; a single row in any
                // of the seven tables takes the else branch.
                if (checkcourseData.isEmpty() && checklevelData.isEmpty() &&
                        checkskillData.isEmpty() && checktaskAssessData.isEmpty()
                        && checkTasksData.isEmpty() &&
                        checktopicAsseData.isEmpty() && checktopicsData.isEmpty()) {

                    // Without a connection the first run can't download anything, so it ends here.
                    if (!connection_detector.isConnection()) {

                        Toast.makeText(SplashScreen.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }

                    Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishing takes the splash off the back stack, so pressing back on the next
                    // screen doesn't return here.
                    finish();
                } else {

                    Toast.makeText(SplashScreen.this, "Data are Their", Toast.LENGTH_SHORT).show();
                    // The login flag is consulted only when local data exists; it chooses between
                    // the main pager and login.
                    if (getSessionManager.getLoginStatus()) {
                        Intent intent = new Intent(SplashScreen.this, ViewPagerScreen.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }, 3000);
    }

    /**
     * Results of the seven Realm queries, assigned in onCreate and read in the runnable; the
     * declaration after onCreate doesn't affect access inside the class.
     */
    RealmResults<course> checkcourseData;
    RealmResults<levels> checklevelData;
    RealmResults<skills> checkskillData;
    RealmResults<task_assessments> checktaskAssessData;
    RealmResults<tasks> checkTasksData;
    RealmResults<topic_assessments> checktopicAsseData;
    RealmResults<topics> checktopicsData;


    /**
     * Fetches the full course tree. Volley delivers both callbacks on the main thread.
     */
    private void callingApi() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, WebURL.COURSE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                responseCourseData(response);
                Log.e("responseSplash", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(SplashScreen.this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        });
        ConnectApplication.requestQueue(this).add(stringRequest);

    }


    private void responseCourseData(String response) {

        try {

            Timber.d("Check CourseApi" + response);

            listCourseData = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            String success = jsonObject.optString("success");

            if (success.equals("true")) {
                JSONObject result = jsonObject.getJSONObject("result");
                if (result.length() > 0) {
                    final JSONArray coursedata = result.getJSONArray("course");
                    Timber.e("ccouseArrayList" + coursedata);
                    final JSONArray levelsdata = result.getJSONArray("levels");
                    final JSONArray topicsdata = result.getJSONArray("topics");
                    Timber.e("topicsdata" + topicsdata);
                    final JSONArray topic_assessmentsdata = result.getJSONArray("topic_assessments");
                    final JSONArray tasksdata = result.getJSONArray("tasks");
                    final JSONArray task_assessmentsdata = result.getJSONArray("task_assessments");
                    final JSONArray skillsdata = result.getJSONArray("skills");

                    Timber.d("ccouseArrayList" + skillsdata);

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(final Realm realm) {

                            realm.createAllFromJson(course.class, coursedata);
                            Timber.d("Array" + String.valueOf(coursedata));
                            realm.createAllFromJson(levels.class, levelsdata);
                            realm.createAllFromJson(topics.class, topicsdata);
                            realm.createAllFromJson(topic_assessments.class, topic_assessmentsdata);
                            realm.createAllFromJson(tasks.class, tasksdata);
                            realm.createAllFromJson(task_assessments.class, task_assessmentsdata);
                            realm.createAllFromJson(skills.class, skillsdata);
                        }
                    });
                }
            } else {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left within the three seconds starts no screen.
        handler.removeCallbacksAndMessages(null);
        // Each getDefaultInstance must be matched by a close; after this the query results above
        // can no longer be read.
        realm.close();
    }
}
