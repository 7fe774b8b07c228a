/*
 * Hosts a three-page tab screen whose pages are fragments in a swipe pager, with a row of icons, a
 * collapsible search box, and two buttons that fetch the signed-in user's details from a web
 * service. Pager swipes, icon clicks, onResume and onNewIntent all end at the same page index, and
 * each page change recolors the icons and resets that page's filter. Text typed in the search box
 * goes to the filterdata method of whichever fragment is showing. Profile and contact taps share
 * one request, and the response either opens ProfileScreen with the details as extras or shows a
 * dialog of phone numbers and email links. The stored login_user_type decides both the third page
 * and how the response is read.
 */
package com.tordavia.connect;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tordavia.connect.Adpater.CustomViewPager;
import com.tordavia.connect.Adpater.SummerCampViewPagerAdapter;
import com.tordavia.connect.ApiHelper.StudentSessionManager;
import com.tordavia.connect.ApiHelper.WebURL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the profile, contact and three tab icons, so onClick switches
 * on the view id; the search icon has its own anonymous listener instead.
 */
public class ViewPagerScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tab state is shown by these icons and the labels below: the selected page uses the colored
     * drawable and colorTextBlue, and the other two use the plain drawables and colorDefaultText.
     */
    ImageView profileee,contactus,ieukicon,academyicon,courseicon,iconimg,search;
    RelativeLayout no_record_found;
    /**
     * numberone, numbertwo and the two dialogemial views are rebound to a new contact dialog each
     * time one is built, and that dialog's click listeners read them through these fields.
     */
    TextView txtacademy,txtcourse,txtieuk,numberone,numbertwo,dialogemialone,dialogemialtwo;

    Connection_Detector connection_detector;
    StudentSessionManager sessionManager;
    ConstraintLayout iconslayout;
    /**
     * Set from a student response and reused by the contact dialog; until the first student
     * response arrives they are null.
     */
    String franchise_email,franchise_phone,franchise_mobile;
    EditText search_txt;

    Dialog dialog;
    /**
     * Holds the last tab name read from an intent; it starts empty and becomes null when the
     * intent has extras but no "Screen" key.
     */
    String Screen = "";

    CustomViewPager viewPager;
    SummerCampViewPagerAdapter adapter;
    FragmentManager fragmentManager;
    /**
     * Only one of fragCourse and fragTeacherNotification is created, chosen by login_user_type in
     * add; every later use re-reads that value to pick the non-null one, so it must not change
     * while this activity lives.
     */
    IEUKScreen fragIEUK;
    private ProgressDialog              progressDialog;
    TeacherNotification fragTeacherNotification;
    AcademyScreen fragAcademy;
    CourseScreen fragCourse;
    MotionLayout motionLayout;

    /**
     * Student profile values copied out of the last response so they can be passed on as intent
     * extras.
     */
    String id,franchisecode,title,firstname,lastname,gender,age,phone,address,city,country,
            subscription_id,subscription_level,subscription_course,subscription_activation_date,student_image,email;
    /**
     * Kept as strings, not booleans, and passed to ProfileScreen as received; the teacher path
     * falls back to "true" when a key is absent.
     */
    String ieuk_notification, course_notification, academy_notification;

    /**
     * Registered as a field initializer so it exists before the activity starts, which
     * registerForActivityResult requires; the callback ignores the answer, so a refusal changes
     * nothing on this screen.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {});

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summer_camp);
        MyContextWrapper.wrap(this);

        // One progress dialog is reused for every details request; responseStudentDetails and the
        // error listener both dismiss it.
        progressDialog = new ProgressDialog(this);
        // A tap outside does not close it, so it stays up until the response or the error arrives.
        progressDialog.setCanceledOnTouchOutside(false);

        connection_detector = new Connection_Detector(this);
        sessionManager = new StudentSessionManager(this);
        fragmentManager = getSupportFragmentManager();

        profileee = findViewById(R.id.profileee);
        contactus = findViewById(R.id.contactus);
        iconslayout = findViewById(R.id.iconslayout);

        no_record_found = findViewById(R.id.no_record_found);
        iconimg = findViewById(R.id.iconimg);

        txtacademy = findViewById(R.id.txtacademy);
        txtcourse = findViewById(R.id.txtcourse);
        txtieuk = findViewById(R.id.txtieuk);
        ieukicon = findViewById(R.id.ieukicon);
        academyicon = findViewById(R.id.academyicon);
        courseicon = findViewById(R.id.courseicon);
        search = findViewById(R.id.search);
        search_txt = findViewById(R.id.search_txt);

        motionLayout = findViewById(R.id.motion_layout);
        // Runs on every creation, so a recreated activity asks again while the permission is still
        // missing.
        askNotificationPermission();

        profileee.setOnClickListener(this);
        contactus.setOnClickListener(this);
        ieukicon.setOnClickListener(this);
        academyicon.setOnClickListener(this);
        courseicon.setOnClickListener(this);

        viewPager = findViewById(R.id.viewpager);
        // The page listener is added only after this, so attaching the adapter fires no
        // onPageSelected and none of its icon or filter resets run for the first page.
        add(getSupportFragmentManager(), viewPager);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // search_txt being GONE is taken to mean the bar is closed, which decides the
                // direction of the animation.
                if(search_txt.getVisibility() == View.GONE){
                    search.setImageResource(R.drawable.close_new);
                    // Opening animates from the start state to the end state in 500 ms and puts
                    // focus on the box.
                    motionLayout.setTransition(R.id.start,R.id.end);
                    motionLayout.setTransitionDuration(500);
                    motionLayout.transitionToEnd();
                    search_txt.requestFocus();
                }else{
                    search.setImageResource(R.drawable.search);
                    // Closing reverses the transition, so its end state is R.id.start and the
                    // transitionToEnd call below animates back to the closed layout.
                    motionLayout.setTransition(R.id.end,R.id.start);
                    motionLayout.setTransitionDuration(500);
                    // The keyboard is hidden through the box's window token before the bar
                    // collapses.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search_txt.getWindowToken(), 0);
                    motionLayout.transitionToEnd();

                }
                // Clearing runs afterTextChanged, which passes an empty filter to the current
                // page, so opening or closing the search leaves no page filtered.
                search_txt.getText().clear();
            }
        });

        // When an icon click calls setCurrentItem, this listener runs first and onClick then sets
        // the same icon state; it does not run if the page is already current.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clearing here sends an empty filter to the newly current page, and the explicit
                // filterdata("") below resets that page even when the box was already empty.
                search_txt.getText().clear();

                // Position 0 is fragIEUK, 1 is fragAcademy and 2 is the role-specific page,
                // matching the order in which add registers them.
                if (position == 0) {
                    ieukicon.setImageResource(R.drawable.ieukicon);
                    courseicon.setImageResource(R.drawable.nocolorbook);
                    academyicon.setImageResource(R.drawable.nocolorclg);

                    // LayoutParams heights are in pixels, so 120 is not scaled by screen density.
                    ieukicon.getLayoutParams().height = 120;

                    txtieuk.setTextColor(getResources().getColor(R.color.colorTextBlue));
                    txtcourse.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    txtacademy.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    fragIEUK.filterdata("");
                }
                else if (position == 1){
                    academyicon.setImageResource(R.drawable.colorcollege);
                    ieukicon.setImageResource(R.drawable.nocolorieukicon);
                    courseicon.setImageResource(R.drawable.nocolorbook);

                    academyicon.getLayoutParams().height = 120;

                    txtacademy.setTextColor(getResources().getColor(R.color.colorTextBlue));
                    txtieuk.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    txtcourse.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    fragAcademy.filterdata("");
                }
                else if (position == 2){
                    courseicon.setImageResource(R.drawable.colorbook);
                    ieukicon.setImageResource(R.drawable.nocolorieukicon);
                    academyicon.setImageResource(R.drawable.nocolorclg);

                    courseicon.getLayoutParams().height = 120;

                    txtcourse.setTextColor(getResources().getColor(R.color.colorTextBlue));
                    txtieuk.setTextColor(getResources().getColor(R.color.colorDefaultText));
                    txtacademy.setTextColor(getResources().getColor(R.color.colorDefaultText));

                    // Uses the same login_user_type test as add to reach the third-page fragment
                    // that exists, since the other field is null.
                    if (sessionManager.getData("login_user_type").equalsIgnoreCase("student")) {
                        fragCourse.filterdata("");
                    } else {
                        fragTeacherNotification.filterdata("");
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOffscreenPageLimit(0);


        // Only afterTextChanged does work; it hands the full current text to the page showing at
        // that moment on every edit.
        search_txt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Read at the moment of each edit, so text cleared by onPageSelected is already
                // applied to the new page.
                int position = viewPager.getCurrentItem();

                // Any position outside 0 to 2 falls through the switch with no effect.
                switch (position) {

                    case 0:
                        fragIEUK.filterdata(s.toString());
                        break;
                    case 1:
                        fragAcademy.filterdata(s.toString());
                        break;
                    case 2:
                        if (sessionManager.getData("login_user_type").equalsIgnoreCase("student")) {
                            fragCourse.filterdata(s.toString());
                        } else {
                            fragTeacherNotification.filterdata(s.toString());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds the adapter with two fixed pages and a third chosen by role, then attaches it; the
     * fragments are also kept in fields so the activity can call filterdata on them directly.
     */
    private void add(FragmentManager supportFragmentManager, ViewPager viewPager) {

        adapter = new SummerCampViewPagerAdapter(supportFragmentManager);

        fragIEUK = new IEUKScreen();
        fragAcademy = new AcademyScreen();
        adapter.add(fragIEUK, "One");
        adapter.add(fragAcademy, "Two");

        // Compared case-insensitively; any value other than student gets TeacherNotification as
        // the third page.
        if (sessionManager.getData("login_user_type").equalsIgnoreCase("student"))
        {
            fragCourse = new CourseScreen();
            adapter.add(fragCourse, "Three");
        }
        else
        {
            fragTeacherNotification = new TeacherNotification();
            adapter.add(fragTeacherNotification, "Three");
        }

        // A limit of 1 keeps the page on each side of the current one created, so with three
        // pages, standing on the middle one keeps all three alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
    }

    /**
     * Asks for POST_NOTIFICATIONS only on API 33 and later, where it is a runtime permission;
     * older versions show notifications without this request.
     */
    private void askNotificationPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            {
                // The request is skipped when the system says a rationale should be shown, which
                // happens after an earlier denial; no rationale UI exists here, so the prompt is
                // not repeated from this method.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS))
                {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.profileee :
                // Profile checks connectivity before sending; contact goes straight to the
                // request, and a failure there is reported by the error listener.
                if (!connection_detector.isConnection()) {
                    Toast.makeText(ViewPagerScreen.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.setMessage("Loading....");
                    progressDialog.show();
                    callingApi("profile");
                }
            break;

            case R.id.contactus :
                progressDialog.setMessage("Loading....");
                progressDialog.show();
                callingApi("contact");
            break;

            case R.id.ieukicon :
                // Each icon case moves the pager first and then sets the selected look itself,
                // because onPageSelected does not run when that page is already showing.
                viewPager.setCurrentItem(0);

                ieukicon.setImageResource(R.drawable.ieukicon);
                courseicon.setImageResource(R.drawable.nocolorbook);
                academyicon.setImageResource(R.drawable.nocolorclg);

                ieukicon.getLayoutParams().height = 120;

                txtieuk.setTextColor(getResources().getColor(R.color.colorTextBlue));
                txtcourse.setTextColor(getResources().getColor(R.color.colorDefaultText));
                txtacademy.setTextColor(getResources().getColor(R.color.colorDefaultText));
            break;

            case R.id.courseicon :
                viewPager.setCurrentItem(2);

                courseicon.setImageResource(R.drawable.colorbook);
                ieukicon.setImageResource(R.drawable.nocolorieukicon);
                academyicon.setImageResource(R.drawable.nocolorclg);

                courseicon.getLayoutParams().height = 120;

                txtcourse.setTextColor(getResources().getColor(R.color.colorTextBlue));
                txtieuk.setTextColor(getResources().getColor(R.color.colorDefaultText));
                txtacademy.setTextColor(getResources().getColor(R.color.colorDefaultText));
            break;

            case R.id.academyicon :
                viewPager.setCurrentItem(1);

                academyicon.setImageResource(R.drawable.colorcollege);
                ieukicon.setImageResource(R.drawable.nocolorieukicon);
                courseicon.setImageResource(R.drawable.nocolorbook);

                academyicon.getLayoutParams().height = 120;

                txtacademy.setTextColor(getResources().getColor(R.color.colorTextBlue));
                txtieuk.setTextColor(getResources().getColor(R.color.colorDefaultText));
                txtcourse.setTextColor(getResources().getColor(R.color.colorDefaultText));
            break;
        }
    }

    /**
     * Sends one GET for the user's details, built the same way for both buttons; from only travels
     * to the response handler to pick what is shown. Volley delivers both listeners on the main
     * thread, so they can update views directly.
     */
    private void callingApi(String from) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, WebURL.STUDENT_DETAILS + "?student_id=" + sessionManager.getData("id") + "&user_type=" + sessionManager.getData("login_user_type") + "&token_app_type=connect&token=" + sessionManager.getData("token_connect"),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        responseStudentDetails(response,  from);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the progress dialog is closed here, because
                        // responseStudentDetails never runs.
                        progressDialog.dismiss();
                        Toast.makeText(ViewPagerScreen.this, "Please try again", Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }
                });

        RequestQueue requestQueue = ConnectApplication.requestQueue(ViewPagerScreen.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the response in a fixed order: session expiry first, then the success flag, then the
     * result object, and only then the user type and from.
     */
    private void responseStudentDetails(String response, String from) {

        try {
            JSONObject mainObject = new JSONObject(response);

            // optString gives an empty string for a missing key, and Boolean.valueOf is true only
            // for "true" in any case; for example "TRUE" gives true, while "1" or a missing key
            // gives false.
            Boolean status = Boolean.valueOf(mainObject.optString("success"));

            // Expiry is checked whatever success says, so an expired session logs out and shows
            // the server message even when success is false.
            if(sessionManager.checkSessionExpire(mainObject)){
                sessionManager.logout("no");

                Toast.makeText(this, mainObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
            else{

                if (status) {

                    // getJSONObject throws if result is missing or not an object, which lands in
                    // the catch and shows "Please try again".
                    JSONObject result = mainObject.getJSONObject("result");

                    // An empty result object shows nothing, and the progress dialog is still
                    // dismissed at the end.
                    if(result.length()>0){

                        if (sessionManager.getData("login_user_type").equalsIgnoreCase("student"))
                        {
                            // getString throws JSONException for any missing key, so one absent
                            // field stops the whole student branch, and the fields already
                            // assigned keep their new values.
                            id = result.getString("id");
                            franchisecode = result.getString("franchisecode");
                            franchise_email = result.getString("franchise_email");
                            franchise_phone = result.getString("franchise_phone");
                            franchise_mobile = result.getString("franchise_mobile");
                            title = result.getString("title");
                            firstname = result.getString("firstname");
                            lastname = result.getString("lastname");
                            gender = result.getString("gender");
                            age = result.getString("age");
                            email = result.getString("email");
                            phone = result.getString("phone");
                            address = result.getString("address");
                            city = result.getString("city");
                            country = result.getString("country");
                            subscription_id = result.getString("subscription_id");
                            subscription_level = result.getString("subscription_level");
                            subscription_course = result.getString("subscription_course");
                            subscription_activation_date = result.getString("subscription_activation_date");
                            student_image = result.getString("student_image");
                            ieuk_notification = result.getString("ieuk_notification");
                            course_notification = result.getString("course_notification");
                            academy_notification = result.getString("academy_notification");

                            // Compared case-insensitively; any other value, and onClick only
                            // passes contact, builds the contact dialog.
                            if (from.equalsIgnoreCase("profile"))
                            {
                                Intent intent = new Intent(ViewPagerScreen.this, ProfileScreen.class);
                                intent.putExtra("id", id);
                                intent.putExtra("franchisecode", franchisecode);
                                intent.putExtra("franchise_email", franchise_email);
                                intent.putExtra("franchise_phone", franchise_phone);
                                intent.putExtra("franchise_mobile", franchise_mobile);
                                intent.putExtra("title", title);
                                intent.putExtra("firstname", firstname);
                                intent.putExtra("lastname", lastname);
                                intent.putExtra("gender", gender);
                                intent.putExtra("age", age);
                                intent.putExtra("email", email);
                                intent.putExtra("phone", phone);
                                intent.putExtra("address", address);
                                intent.putExtra("city", city);
                                intent.putExtra("country", country);
                                intent.putExtra("subscription_id", subscription_id);
                                intent.putExtra("subscription_level", subscription_level);
                                intent.putExtra("subscription_course", subscription_course);
                                intent.putExtra("subscription_activation_date", subscription_activation_date);
                                intent.putExtra("student_image", student_image);
                                intent.putExtra("ieuk_notification", ieuk_notification);
                                intent.putExtra("course_notification", course_notification);
                                intent.putExtra("academy_notification", academy_notification);
                                startActivity(intent);
                            }
                            else
                            {
                                // The listeners below read dialog and its views through fields,
                                // which always point at the dialog built most recently.
                                dialog = new Dialog(ViewPagerScreen.this);
                                dialog.setContentView(R.layout.row_alert_dialog);
                                numberone = dialog.findViewById(R.id.numberone);
                                numbertwo = dialog.findViewById(R.id.numbertwo);
                                dialogemialone = dialog.findViewById(R.id.emilone);
                                dialogemialtwo = dialog.findViewById(R.id.emailtwo);

                                // Each number shows "Not Available" when it is empty.
                                // dialogemialtwo keeps whatever text the layout gives it.
                                if (!franchise_phone.equals(""))
                                {
                                    numberone.setText(franchise_phone);
                                }
                                else
                                {
                                    numberone.setText("Not Available");
                                }
                                if (!franchise_mobile.equals(""))
                                {
                                    numbertwo.setText(franchise_mobile);
                                }
                                else
                                {
                                    numbertwo.setText("Not Available");
                                }
                                dialogemialone.setText(franchise_email);

                                // Replacing the window background with transparent removes the
                                // default dialog backdrop, so only the layout's own views are
                                // drawn.
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                // Starting from a copy of the window's current attributes keeps
                                // its other settings when width and gravity are replaced below.
                                layoutParams.copyFrom(dialog.getWindow().getAttributes());

                                numberone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String number = numberone.getText().toString();

                                        // The placeholder text also serves as the no-number
                                        // marker, so a tap on it does nothing and the dialog stays
                                        // open.
                                        if (!number.equals("Not Available")){
                                            // ACTION_DIAL only opens the dialer with the number
                                            // filled in, so no call permission is needed and
                                            // nothing is dialed automatically.
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse("tel:" + number));
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }
                                });

                                numbertwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String number = numbertwo.getText().toString();

                                        if (!number.equals("Not Available")) {
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse("tel:" + number));
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }
                                });

                                dialogemialone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // EXTRA_EMAIL takes an array of addresses, hence the
                                        // one-element array; the mailto: data with no address
                                        // limits the handlers to mail apps.
                                        String mailid[] = {dialogemialone.getText().toString()};
                                        Intent sendmail = new Intent(Intent.ACTION_SENDTO);
                                        sendmail.setData(Uri.parse("mailto:"));
                                        sendmail.putExtra(Intent.EXTRA_EMAIL, mailid);
                                        startActivity(sendmail);
                                        dialog.dismiss();
                                    }
                                });

                                dialogemialtwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String mailid[] = {dialogemialtwo.getText().toString()};
                                        Intent sendmail = new Intent(Intent.ACTION_SENDTO);
                                        sendmail.setData(Uri.parse("mailto:"));
                                        sendmail.putExtra(Intent.EXTRA_EMAIL, mailid);
                                        startActivity(sendmail);
                                        dialog.dismiss();
                                    }
                                });

                                Point size = new Point();
                                getWindowManager().getDefaultDisplay().getSize(size);
                                // Multiplying before dividing keeps the integer precision; for
                                // example 1080 px gives 1080 * 80 / 100 = 864 px. Height is not
                                // set, so the dialog keeps the height from its copied attributes.
                                layoutParams.width = size.x * 80 /100;
                                layoutParams.gravity = Gravity.CENTER;

                                // Attributes are applied before show, so the dialog opens at the
                                // chosen width and centered.
                                dialog.getWindow().setAttributes(layoutParams);
                                dialog.show();
                            }
                        }
                        else
                        {
                            // Teacher responses use different keys: the id comes from _id and the
                            // personal fields carry a teacher_ prefix.
                            if (from.equalsIgnoreCase("profile"))
                            {
                                // Unlike the student branch, where every key is required, a
                                // missing notification key here defaults to the string "true"
                                // instead of throwing.
                                ieuk_notification = result.has("ieuk_notification") ? result.getString("ieuk_notification") : "true";
                                course_notification = result.has("course_notification") ? result.getString("course_notification") : "true";
                                academy_notification = result.has("academy_notification") ? result.getString("academy_notification") : "true";

                                Intent intent = new Intent(ViewPagerScreen.this, ProfileScreen.class);
                                // These keys go through getString and so are required; phone and
                                // address are optional and default to an empty string.
                                intent.putExtra("id", result.getString("_id"));
                                intent.putExtra("teacher_name", result.getString("teacher_name"));
                                intent.putExtra("teacher_email", result.getString("teacher_email"));
                                intent.putExtra("teacher_gender", result.getString("teacher_gender"));
                                intent.putExtra("teacher_type", result.getString("teacher_type"));
                                intent.putExtra("teacher_photo", result.getString("teacher_photo"));
                                intent.putExtra("phone", result.has("phone") ? result.getString("phone") : "");
                                intent.putExtra("address", result.has("address") ? result.getString("address") : "");
                                intent.putExtra("ieuk_notification", ieuk_notification);
                                intent.putExtra("course_notification", course_notification);
                                intent.putExtra("academy_notification", academy_notification);
                                startActivity(intent);
                            }
                            else
                            {
                                // Same dialog as the student path; for a teacher the franchise
                                // fields are normally still null, and the checks below turn that
                                // into Not Available.
                                dialog = new Dialog(ViewPagerScreen.this);
                                dialog.setContentView(R.layout.row_alert_dialog);
                                numberone = dialog.findViewById(R.id.numberone);
                                numbertwo = dialog.findViewById(R.id.numbertwo);
                                dialogemialone = dialog.findViewById(R.id.emilone);
                                dialogemialtwo = dialog.findViewById(R.id.emailtwo);

                                // franchise details are only loaded for students
                                if (franchise_phone != null && !franchise_phone.equals(""))
                                {
                                    numberone.setText(franchise_phone);
                                }
                                else
                                {
                                    numberone.setText("Not Available");
                                }
                                if (franchise_mobile != null && !franchise_mobile.equals(""))
                                {
                                    numbertwo.setText(franchise_mobile);
                                }
                                else
                                {
                                    numbertwo.setText("Not Available");
                                }
                                // TextView shows null text as empty, so this link is blank when no
                                // franchise email has been loaded.
                                dialogemialone.setText(franchise_email);

                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                layoutParams.copyFrom(dialog.getWindow().getAttributes());

                                numberone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String number = numberone.getText().toString();

                                        if (!number.equals("Not Available")) {
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse("tel:" + number));
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }
                                });

                                numbertwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String number = numbertwo.getText().toString();

                                        if (!number.equals("Not Available")) {
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse("tel:" + number));
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }
                                });

                                dialogemialone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String mailid[] = {dialogemialone.getText().toString()};
                                        Intent sendmail = new Intent(Intent.ACTION_SENDTO);
                                        sendmail.setData(Uri.parse("mailto:"));
                                        sendmail.putExtra(Intent.EXTRA_EMAIL, mailid);
                                        startActivity(sendmail);
                                        dialog.dismiss();
                                    }
                                });

                                dialogemialtwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String mailid[] = {dialogemialtwo.getText().toString()};
                                        Intent sendmail = new Intent(Intent.ACTION_SENDTO);
                                        sendmail.setData(Uri.parse("mailto:"));
                                        sendmail.putExtra(Intent.EXTRA_EMAIL, mailid);
                                        startActivity(sendmail);
                                        dialog.dismiss();
                                    }
                                });

                                Point size = new Point();
                                getWindowManager().getDefaultDisplay().getSize(size);
                                // Same 80 percent width as the student dialog, computed in integer
                                // pixels.
                                layoutParams.width = size.x * 80 /100;
                                layoutParams.gravity = Gravity.CENTER;

                                dialog.getWindow().setAttributes(layoutParams);
                                dialog.show();
                            }
                        }
                    }
                } else {
                    // When success is false and the session has not expired, the server message is
                    // shown; if message is missing, getString throws and the catch shows "Please
                    // try again" instead.
                    Toast.makeText(ViewPagerScreen.this, mainObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

        }catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ViewPagerScreen.this, "Please try again", Toast.LENGTH_SHORT).show();
        }
        // Reached after both the normal path and a caught JSONException, so the spinner that
        // onClick showed is closed once a response has been handled.
        progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // The "Screen" extra selects its tab once and is then removed, so returning from
        // ProfileScreen or a dial or mail app keeps the tab the user chose.
        if (getIntent().getExtras() != null) {
            // Bundle.getString returns null when the key is absent, which the null check below
            // skips.
            Screen = getIntent().getExtras().getString("Screen");
            if (Screen != null) {
                // Matching is case-insensitive, so "Academy" and "academy" both select page 1; any
                // other name is ignored.
                switch (Screen.toLowerCase()) {
                    case "ieuk":
                        // performClick goes through onClick, so the pager and the icon look change
                        // exactly as they would on a real tap.
                        ieukicon.performClick();
                        break;

                    case "academy":
                        academyicon.performClick();
                        break;

                    case "course":
                        courseicon.performClick();
                        break;

                    default:
                        break;
                }
            }
            // Removed whether the value matched a tab, matched nothing or was null.
            getIntent().removeExtra("Screen");
        }

        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes this the intent that onResume, which runs next, reads its "Screen" from.
        super.onNewIntent(intent);
        setIntent(intent);

        // The tab is selected here and again in onResume from the same extra; both land on the
        // same page, and onResume then removes the extra.
        if (intent.getExtras() != null) {
            Screen = intent.getExtras().getString("Screen");
            if (Screen != null) {
                switch (Screen.toLowerCase()) {
                    case "ieuk":
                        ieukicon.performClick();
                        break;

                    case "academy":
                        academyicon.performClick();
                        break;

                    case "course":
                        courseicon.performClick();
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
