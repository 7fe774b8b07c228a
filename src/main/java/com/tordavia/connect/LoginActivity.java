/*
 * Signs a student in and prepares the app around that login. onCreate checks seven Realm tables of
 * course content and, if every one is empty and the device is online, downloads them in one GET
 * and stores them in one transaction. Each onResume asks the server for the current app version.
 * An older install gets an update dialog, a stored login goes straight to ViewPagerScreen, and
 * otherwise the FCM token is fetched into Token. The login button validates both fields, POSTs
 * them with that token, and on success writes the student profile into StudentSessionManager
 * before opening ViewPagerScreen.
 */
package com.tordavia.connect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tordavia.connect.ApiHelper.Global_functions;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog dialog;
    EditText edtemail, edtpass;
    /**
     * Set asynchronously by the FCM callback in getCurrentVersion and read when sendLoginRequest
     * builds its body.
     */
    String Token;
    ConstraintLayout colone;
    Button btnLogin;
    Animation animation, cloneanimation;
    ImageView imageView;
    TextView txtforget;
    ArrayList<CourseModel> listCourseData;
    Connection_Detector detector;
    StudentSessionManager sessionManager;
    /**
     * Value of the Screen extra, which MyFirebaseMessagingService sets to a notification's type.
     * It is forwarded to ViewPagerScreen only on the stored-login path. It stays "" without
     * extras, and getString gives null when extras exist but lack this key.
     */
    String Screen = "";
    /**
     * These seven results are used only to test whether the local course tables are empty.
     */
    RealmResults<course> checkcourseData;
    RealmResults<levels> checklevelData;
    RealmResults<topics>checktopicsData;
    RealmResults<topic_assessments>checktopicAsseData;
    RealmResults<tasks>checkTasksData;
    RealmResults<task_assessments> checktaskAssessData;
    RealmResults<skills>checkskillData;

    /**
     * Default instance opened in onCreate, then used by the emptiness queries and by the
     * course-download transaction.
     */
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        MyContextWrapper.wrap(LoginActivity.this);

        realm = Realm.getDefaultInstance();
        if (getIntent().getExtras() != null) {
            Screen = getIntent().getExtras().getString("Screen");
        }

        detector = new Connection_Detector(this);
        sessionManager = new StudentSessionManager(LoginActivity.this);

        txtforget = findViewById(R.id.txtforget);
        colone = findViewById(R.id.colone);
        imageView = findViewById(R.id.imageView);
        edtemail = findViewById(R.id.editemail);
        edtpass = findViewById(R.id.editpass);
        btnLogin = findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(this);
        txtforget.setOnClickListener(this);


        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        imageView.setAnimation(animation);
        cloneanimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_with_zoom_in);
        colone.startAnimation(cloneanimation);

        // Each findAll returns every stored row of one table.
        checkcourseData = realm.where(course.class).findAll();
        Timber.e("checkCousrseDaatatatata"+checkcourseData);
        checklevelData = realm.where(levels.class).findAll();
        checkskillData = realm.where(skills.class).findAll();
        checktaskAssessData = realm.where(task_assessments.class).findAll();
        checkTasksData = realm.where(tasks.class).findAll();
        checktopicAsseData = realm.where(topic_assessments.class).findAll();
        checktopicsData = realm.where(topics.class).findAll();

        // Download the course content only when the local database is empty
        if (checkcourseData.isEmpty() && checklevelData.isEmpty() && checkskillData.isEmpty()&& checktaskAssessData.isEmpty() && checkTasksData.isEmpty() && checktopicAsseData.isEmpty()&& checktopicsData.isEmpty()) {
            // Offline with an empty database shows a toast only. onCreate is the sole caller of
            // callingApi, so the download is next tried on a later onCreate.
            if (!detector.isConnection()) {
                Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            } else {
                callingApi();
            }
        }
    }

    /**
     * Fetches all course content with a plain GET and no parameters. No progress dialog is shown
     * for it, and a failure only shows a toast.
     */
    private void callingApi() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, WebURL.COURSE_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                responseCourseData(response);
                Log.e("CourseLoginSide", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(LoginActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        });
        RequestQueue requestQueue = ConnectApplication.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects {"success":"true","result":{...}} where result holds seven arrays named course,
     * levels, topics, topic_assessments, tasks, task_assessments and skills. Nothing is written
     * unless success is "true" and result has at least one key.
     */
    private void responseCourseData(String response) {
        try {
            Timber.d("Check CourseApi"+response);
            listCourseData = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            String success = jsonObject.optString("success");
            if (success.equals("true")) {
                JSONObject result = jsonObject.getJSONObject("result");
                if (result.length() > 0) {
                    // All seven arrays are read before the transaction, so one missing key throws
                    // JSONException into the catch before anything is stored.
                    JSONArray coursedata = result.getJSONArray("course");
                    Timber.e("ccouseArrayList"+coursedata);
                    JSONArray levelsdata = result.getJSONArray("levels");
                    JSONArray topicsdata = result.getJSONArray("topics");
                    Timber.e("topicsdata"+topicsdata);
                    JSONArray topic_assessmentsdata = result.getJSONArray("topic_assessments");
                    JSONArray tasksdata = result.getJSONArray("tasks");
                    JSONArray task_assessmentsdata = result.getJSONArray("task_assessments");
                    JSONArray skillsdata = result.getJSONArray("skills");
                    Timber.d("ccouseArrayList"+skillsdata);
                    //realm database
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            realm.createAllFromJson(course.class, coursedata);
                            Timber.d("Array"+String.valueOf(coursedata));
                            realm.createAllFromJson(levels.class, levelsdata);
                            realm.createAllFromJson(topics.class, topicsdata);
                            realm.createAllFromJson(topic_assessments.class, topic_assessmentsdata);
                            realm.createAllFromJson(tasks.class, tasksdata);
                            realm.createAllFromJson(task_assessments.class, task_assessmentsdata);
                            realm.createAllFromJson(skills.class, skillsdata);

                        }
                    });

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(LoginActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {

        // Both the login button and the forgot-password text share this listener, so the view id
        // chooses the action.
        int id = view.getId();
        if (id == R.id.txtforget) {
            Intent intent = new Intent(this, ForgetPassword.class);
            startActivity(intent);

        } else if (id == R.id.btnLogin) {

            // && stops at the first failure. With a blank id only "Enter Id" is shown, and the
            // password error appears on a later tap once the id is filled.
            if (emailCheck() && passwordCheck()){
                if (!detector.isConnection()) {
                    Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    sendLoginRequest();
                }
            }
        }
    }

    /**
     * Sends the login as a form POST. The dialog stays up until the response or error handler
     * dismisses it.
     */
    private void sendLoginRequest() {
        dialog.setMessage("Loading......");
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebURL.STUDENT_LOGIN_API, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                responseLoginRequest(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(LoginActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("id",edtemail.getText().toString());
                param.put("password",edtpass.getText().toString());
                param.put("device_type","Android");
                param.put("student_type","ieuk");
                // Token holds whatever the FCM callback in getCurrentVersion has stored by now. It
                // is null if that callback has not succeeded yet, and then sent empty.
                param.put("device_token",Token == null ? "" : Token);
                System.out.println("Token"+Token);
                param.put("token_login","true");
                param.put("token_app_type","connect");
                return param;
            }
        };

        RequestQueue requestQueue = ConnectApplication.requestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * A success of "true" stores the session and moves on. Any other value shows the server
     * message. A body without a success key changes nothing here.
     */
    private void responseLoginRequest(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("success")) {
                if (jsonObject.optString("success").equals("true")) {

                    JSONObject result = jsonObject.optJSONObject("result");
                    // IEUKScreen sends this value as user_type in its news request.
                    sessionManager.setData("login_user_type", "student");

                    // optString gives "" for an absent field, so missing profile values are stored
                    // as empty strings instead of failing the login.
                    String student_id = result.optString("student_id");
                    String prefix = result.optString("prefix");
                    String firstname = result.optString("firstname");
                    String lastname = result.optString("lastname");
                    String gender = result.optString("gender");
                    String age = result.optString("age");
                    String email = result.optString("email");
                    String phone = result.optString("phone");
                    String address = result.optString("address");
                    String city = result.optString("city");
                    String country = result.optString("country");
                    String franchisecode = result.optString("franchisecode");
                    String temp_code = result.optString("temp_code");
                    String token_connect = result.optString("token_connect");

                    // With this flag set, the next getCurrentVersion skips the form and opens
                    // ViewPagerScreen directly.
                    sessionManager.setLoginStatus(true);
                    // The same id goes under both "id" and "student_id". IEUKScreen reads "id" and
                    // "token_connect" to build its request.
                    sessionManager.setData("id", student_id);
                    sessionManager.setData("student_id", student_id);
                    sessionManager.setData("prefix", prefix);
                    sessionManager.setData("firstname", firstname);
                    sessionManager.setData("lastname", lastname);
                    sessionManager.setData("gender", gender);
                    sessionManager.setData("age", age);
                    sessionManager.setData("email",email);
                    sessionManager.setData("phone", phone);
                    sessionManager.setData("address", address);
                    sessionManager.setData("city", city);
                    sessionManager.setData("country", country);
                    sessionManager.setData("franchisecode", franchisecode);
                    sessionManager.setData("temp_code", temp_code);
                    sessionManager.setData("token_connect", token_connect);
                    // No Screen extra is passed on this path, unlike the stored-login path in
                    // getCurrentVersion.
                    Intent i = new Intent(LoginActivity.this, ViewPagerScreen.class);
                    sessionManager.getData("id");
                    Timber.d("hghfggfmhfh"+sessionManager.getData("id"));
                    startActivity(i);
                    dialog.dismiss();
                    // Finishing removes the login screen from the back stack, so Back from
                    // ViewPagerScreen does not return here.
                    finish();

                } else {
                    // getString throws when the failure response has no message key. The catch
                    // below then closes the dialog without a toast.
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    dialog.dismiss();

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * The id counts as present only when it is non-blank after trimming, so "   " fails and the
     * field shows its error.
     */
    private boolean emailCheck() {
        boolean chk = false;
        if (edtemail.getText().toString().trim().length() > 0) {
            chk = true;
        } else {
            edtemail.setError("Enter Id");
        }

        return chk;
    }

    /**
     * Same rule as emailCheck, applied to the password field.
     */
    private boolean passwordCheck() {
        boolean chk = false;
        if (edtpass.getText().toString().trim().length() > 0) {
            chk = true;
        } else {
            edtpass.setError("Enter Password");

        }

        return chk;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.isClosed();
    }

    @Override
    protected void onResume() {
        // onResume runs on first display and on every return to the front, such as coming back
        // from ForgetPassword. The version check and the redirect therefore repeat each time.
        super.onResume();
        if (!detector.isConnection()) {
            Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
        }
        else{
            getCurrentVersion();
        }
    }

    /**
     * Fetches the server's app version and then chooses one of three paths: update prompt, direct
     * entry for a stored login, or preparing the FCM token for a fresh login.
     */
    private void getCurrentVersion() {
        dialog.setMessage("Loading......");
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, WebURL.GET_APP_VERSION+"?app_type=connect", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // Android's getBoolean accepts JSON true or the string "true". A missing key
                    // or any other value throws JSONException, which is only logged below.
                    boolean checkSeuccess = jsonObject.getBoolean("success");
                    if (checkSeuccess) {
                        String versioncode = jsonObject.getString("version");
                        try {
                            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            // Holds the installed versionName string, which is compared with the
                            // server's version string.
                            String versionCode = pinfo.versionName;
                            // Installed version older than the server's: ask the user to update
                            if (Global_functions.compareVersionNames(versionCode, versioncode) == -1) {
                                // In this case neither the redirect nor the token fetch runs.
                                detector.updateAppDialog(getPackageName());
                            } else {
                                if (sessionManager.getLoginStatus()){
                                    Timber.d("DataInSessionDataInSesssion");
                                    Intent intent = new Intent(LoginActivity.this, ViewPagerScreen.class);
                                    // Forwards the notification type received in onCreate, so a
                                    // tap on a notification can lead to the matching screen.
                                    intent.putExtra("Screen", Screen);
                                    startActivity(intent);
                                    finish();
                                }
                                else {
                                    try {
                                        // getToken completes later, so a login sent before this
                                        // listener fires carries an empty device_token.
                                        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                                            @Override
                                            public void onComplete(Task<String> task) {
                                                // A failed task leaves Token as it was.
                                                if (!task.isSuccessful()) {
                                                    return;
                                                }
                                                Token = task.getResult();
                                            }
                                        });
                                    } catch (Exception e) {
                                        // Any exception from starting the token fetch is reported
                                        // to Crashlytics, and Token stays unset.
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // When success is false the server message is shown and the user stays on
                        // the login form.
                        Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error closes the dialog. The version check is next tried on
                // a later onResume.
                dialog.dismiss();
                Toast.makeText(LoginActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        });
        RequestQueue requestqueue = ConnectApplication.requestQueue(this);
        requestqueue.add(stringRequest);
    }
}
