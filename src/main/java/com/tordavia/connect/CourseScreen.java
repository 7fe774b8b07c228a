/*
 * Loads the signed-in student's notifications from the server when the view is created and on each
 * pull-to-refresh. It turns every result entry into a CourseModel, whose description may gain a
 * topic, task and practise heading, and shows them through a CourseAdapter or, when there are
 * none, a no-record view. Whichever of the response or error handler runs clears the progress
 * dialog and the refresh spinner. Search text from setAction with position 2, or from filterdata,
 * narrows the adapter's rows. The Realm instance opened with the view is closed with it.
 */
package com.tordavia.connect;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tordavia.connect.Adpater.CourseAdapter;
import com.tordavia.connect.ApiHelper.StudentSessionManager;
import com.tordavia.connect.ApiHelper.WebURL;
import com.tordavia.connect.Interface.VisibleBottonToUpButtton;
import com.tordavia.connect.Model.CourseModel;
import com.tordavia.connect.Model.RealmModel.course;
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

public class CourseScreen extends Fragment implements VisibleBottonToUpButtton {
    private boolean isViewShown = false;

    RecyclerView rcycourse;
    RelativeLayout no_record_found;

    StudentSessionManager studentSessionManager;
    ArrayList<CourseModel> listData;
    ProgressDialog dialog;
    CourseAdapter courseAdapter;
    LinearLayoutManager linearLayoutManager;

    SwipeRefreshLayout swipreferce;

    private Realm realm;
    Connection_Detector connection_detector;

    RealmResults<course> listCourseRealm;
    RealmResults<topics> listTopicRealm;
    RealmResults<tasks> listTasksRealm;
    RealmResults<task_assessments> listTaskAssessmentsRealm;
    RealmResults<topic_assessments> listTopicAssessmentsRealm;

    String id, title, description, topic_id, task_id, student_id, updated_at, created_at, is_read, teacher_id;
    String practise_sortings, teacher_feedback_comment;


    /**
     * Maps a practise sorting to its letter at index sorting minus one, so 1 gives "A" and 18, the
     * last, gives "R".
     */
    public static String[] alphabets = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R"};
    VisibleBottonToUpButtton visibleBottonToUpButtton;
    ImageView imgBottomToUp;
    int sorting;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_course_screen, container, false);

        studentSessionManager = new StudentSessionManager(getActivity().getApplicationContext());
        connection_detector = new Connection_Detector(getActivity());
        rcycourse = rootView.findViewById(R.id.rcycourse);

        swipreferce = rootView.findViewById(R.id.swipreferce);
        no_record_found = rootView.findViewById(R.id.no_record_found);
        imgBottomToUp = rootView.findViewById(R.id.imgBottomToUp);
        no_record_found.setVisibility(View.GONE);

        dialog = new ProgressDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("Loading....");
        // Opened each time the view is created and closed in onDestroyView, so every open is
        // paired with one close.
        realm = Realm.getDefaultInstance();

        // Pull-to-refresh gets its listener offline too, so a swipe loads once a connection is back.
        if (connection_detector.isConnection()) {
            // Shown only for this first load; a swipe-triggered load relies on the refresh spinner
            // instead, and either handler of the request dismisses it.
            dialog.show();
            listDatas();
        } else {
            Toast.makeText(getActivity(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            swipreferce.setRefreshing(false);

        }
        swipreferce.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listDatas();
                // Runs as soon as the request is queued, so the spinner stops before the answer
                // arrives; the handlers clear it again when it does.
                swipreferce.setRefreshing(false);
            }
        });

        rcycourse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // linearLayoutManager is the one set when a response fills the list. The button
                // shows once the first visible row is past index 0, for example after scrolling
                // one row down, and hides again at the top.
                if (linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                    imgBottomToUp.setVisibility(View.VISIBLE);
                } else {
                    imgBottomToUp.setVisibility(View.GONE);
                }
            }
        });

        imgBottomToUp.setOnClickListener((view1) -> {
            // Scrolls to the first row; the scroll listener then hides the button once row 0 is
            // the first visible one.
            rcycourse.smoothScrollToPosition(0);
        });


        return rootView;
    }
    /**
     * Matches case-insensitive substrings of the title or the built description, so "topic 2"
     * finds headed entries. Empty text matches every entry. If the list is null or empty, or no
     * adapter was built yet, nothing is passed on and the adapter keeps its current rows.
     */
    private void filter(String text) {
        ArrayList<CourseModel> filteredList = new ArrayList<>();
        if (courseAdapter != null && listData != null && listData.size() > 0) {
            for (CourseModel c : listData) {
                if (c.getTitle().toLowerCase().contains(text.toLowerCase()) || c.getDescription().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(c);
                }
            }

            courseAdapter.filter(filteredList);
        }
    }

    /**
     * Fetches notifications with the student id and token from the session as query parameters,
     * through the app's one request queue.
     */
    private void listDatas() {
        String url;
        // Both values are read from the session at call time, so a refresh after the session
        // changes uses the new student id and token.
        url = WebURL.GET_ALL_NOTIFICATION + "?student_id=" +
                studentSessionManager.getData("student_id") + "&notification_type=notification&token_app_type=connect&token=" + studentSessionManager.getData("token_connect");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The screen was left before the answer came.
                        if (getActivity() == null) return;
                        responseNotificationRequest(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Cleared before the activity check because both are this fragment's own fields;
                // only the toast needs the activity.
                dialog.dismiss();
                swipreferce.setRefreshing(false);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        }) ;

        RequestQueue requestQueue = ConnectApplication.requestQueue(getActivity());
        requestQueue.add(stringRequest);

    }

    private void responseNotificationRequest(String response) {
        // A new list on every response, so filter only searches the latest answer; after a session
        // expiry or a failed answer it stays empty and filter changes nothing.
        listData = new ArrayList<CourseModel>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Boolean.valueOf is true only for the text "true" in any case; a missing "success"
            // gives the empty string from optString and so counts as a failure.
            Boolean success = Boolean.valueOf(jsonObject.optString("success"));
            Timber.d("ResponseCourse" + response);
            boolean session = studentSessionManager.checkSessionExpire(jsonObject);
            if (session) {
                // After logout the list views are left as they were; the dialog and spinner are
                // still cleared at the end of this method.
                studentSessionManager.logout("no");
                String msg = jsonObject.getString("message");
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

            } else {

                if (!success) {
                    no_record_found.setVisibility(View.VISIBLE);
                    rcycourse.setVisibility(View.GONE);
                    String msg = jsonObject.getString("message");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    swipreferce.setRefreshing(false);

                } else {

                    // getJSONArray throws when "result" is missing or not an array, which lands in
                    // the catch below with a retry toast.
                    JSONArray resultArray = jsonObject.getJSONArray("result");
                    // An empty result shows the no-record view instead of the list.
                    if (resultArray.length() > 0) {
                        no_record_found.setVisibility(View.GONE);
                        rcycourse.setVisibility(View.VISIBLE);
                    } else {
                        no_record_found.setVisibility(View.VISIBLE);
                        rcycourse.setVisibility(View.GONE);
                        dialog.dismiss();
                        swipreferce.setRefreshing(false);
                        return;
                    }

                    // Values go into instance fields that are not cleared between entries. An
                    // entry without "title" gets an empty one; an entry without "task_id" or
                    // "teacher_id" keeps the previous entry's value.
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject result = resultArray.getJSONObject(i);

                        // getString throws for a missing "_id", "description", "is_read",
                        // "student_id", "updated_at" or "created_at", which stops the whole loop,
                        // and no adapter is built for this answer.
                        id = result.getString("_id");
                        title = "";
                        if (result.has("title")){
                            title = result.getString("title");
                        }
                        description = result.getString("description");

                        is_read = result.getString("is_read");
                        // Unlike task_id and teacher_id, this is reset for every entry, to the
                        // empty string when "teacher_feedback" is absent.
                        teacher_feedback_comment=result.has("teacher_feedback")?result.getString("teacher_feedback"):"";
                        if (result.has("task_id")){
                            task_id = result.getString("task_id");
                        }

                        if (result.has("topic")) {
                            // The plain description is kept if any part of the heading can't be read
                            try {
                                String topicText = "Topic " + result.getJSONObject("topic").getString("sorting");
                                // Task
                                String taskText = "";
                                if (result.has("task"))
                                    taskText = "Task " + result.getJSONObject("task").getString("sorting");
                                //Practise
                                String practiseText = "";
                                if (result.has("practise"))
                                    practiseText = alphabets[result.getJSONObject("practise").getInt("sorting") - 1];
                                // For topic sorting 2, task sorting 1, practise sorting 3 and
                                // description "Good work" this gives "Topic 2 Task 1 - C Marks
                                // Good work"; with only a topic it gives "Topic 2  -  Marks Good
                                // work".
                                description = topicText + " " + taskText + " - " + practiseText + " Marks " + result.getString("description");
                            } catch (Exception e) {
                            }
                        }

                        if (result.has("practise_id"))
                            result.getString("practise_id");

                        student_id = result.getString("student_id");
                        if (result.has("teacher_id"))
                        teacher_id=result.getString("teacher_id");
                        updated_at = result.getString("updated_at");
                        created_at = result.getString("created_at");

                        listData.add(new CourseModel(id, title, description, topic_id, task_id,
                                student_id, teacher_id, updated_at, created_at, is_read,practise_sortings,teacher_feedback_comment));

                    }

                    linearLayoutManager = new LinearLayoutManager(getActivity());
                    rcycourse.setLayoutManager(linearLayoutManager);
                    // A fresh adapter replaces the old one on each successful answer, so any
                    // earlier search filter is dropped and the full list shows.
                    courseAdapter = new CourseAdapter(getActivity(), listData);
                    rcycourse.setAdapter(courseAdapter);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            swipreferce.setRefreshing(false);
        }
        // Also reached after the session-expired, failure and catch branches, so their dismissals
        // are repeated here.
        dialog.dismiss();
        swipreferce.setRefreshing(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with Realm.getDefaultInstance in onCreateView; a view created again opens a new
        // instance.
        realm.close();
    }

    /**
     * Lets the host screen pass search text; it follows filter's rules, so it changes nothing
     * before the first successful load.
     */
    public void filterdata(String SearchTxt) {
        filter(SearchTxt);
    }

    @Override
    public void setAction(String txt, int position) {
        // Only position 2 filters this list; any other position is ignored here.
        if (position == 2) {
            filter(txt);
        }

    }
}
