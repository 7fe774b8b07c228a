/*
 * Fragment that lists feedback for the logged-in teacher. When a connection exists, onCreateView
 * calls listDatas. That method posts the teacher id and tokens from the session and passes the
 * answer to responseFeedbackRequest, and a swipe repeats the call. On each success the parser
 * rebuilds listData and a fresh adapter and switches between the list and a no-record view. It
 * logs the user out when the server reports an expired session. Search text arrives through
 * setAction or filterdata, and filter applies it to listData.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tordavia.connect.Adpater.TeacherNotificationAdapter;
import com.tordavia.connect.ApiHelper.StudentSessionManager;
import com.tordavia.connect.ApiHelper.WebURL;
import com.tordavia.connect.Interface.VisibleBottonToUpButtton;
import com.tordavia.connect.Model.AcademyModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TeacherNotification extends Fragment implements VisibleBottonToUpButtton
{
    AcademyModel academyModel;
    /**
     * Replaced with a new list at the start of every parse; filter searches this list.
     */
    ArrayList<AcademyModel> listData;
    RecyclerView rcyacadamy;
    TeacherNotificationAdapter teacherNotificationAdapter;
    SwipeRefreshLayout swipreferce;
    Connection_Detector connection_detector;
    private boolean isViewShown = false;
    private ProgressDialog dialog;
    private Realm realm;
    RelativeLayout no_record_found;
    /**
     * Assigned only when a non-empty result is parsed; the scroll listener reads it.
     */
    LinearLayoutManager linearLayoutManager;
    StudentSessionManager studentSessionManager;
    ImageView imgBottomToUp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        final View view = inflater.inflate(R.layout.fragment_academy_screen, container, false);
         connection_detector=new Connection_Detector(getActivity());
         rcyacadamy = view.findViewById(R.id.rcyacadamy);
          swipreferce = view.findViewById(R.id.swipreferce);
       imgBottomToUp = view.findViewById(R.id.imgBottomToUp);
       no_record_found=view.findViewById(R.id.no_record_found);
        no_record_found.setVisibility(View.GONE);
        studentSessionManager=new StudentSessionManager(getActivity());
        // One dialog is shared by every load: each request shows it and both callbacks dismiss it.
        dialog = new ProgressDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("Loading....");

        // Without a connection, no request is made. The refresh listener is attached either way,
        // so a swipe loads the list once a connection is back.
        if (!connection_detector.isConnection())
        {
            Toast.makeText(getActivity(), "Check Internet Conncetion", Toast.LENGTH_SHORT).show();
            swipreferce.setRefreshing(false);
        }
        else
            {
            dialog.show();
            listDatas();
        }
        // Each swipe sends a new request without checking the connection; the error callback then
        // stops the spinner.
        swipreferce.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                listDatas();
            }
        });

        rcyacadamy.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // A first visible position above 0 means the top row has scrolled off screen, so
                // the back-to-top button is shown.
                if (linearLayoutManager.findFirstVisibleItemPosition()>0)
                {
                    imgBottomToUp.setVisibility(View.VISIBLE);
                }
                else
                    {
                    imgBottomToUp.setVisibility(View.GONE);
                }
            }

        });

        imgBottomToUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling back to position 0 makes the scroll listener take its hide branch
                // again.
                rcyacadamy.smoothScrollToPosition(0);
            }
        });

      return view;
    }

    private void filter(String text)
    {
        ArrayList<AcademyModel> filterName = new ArrayList<>();
        // A null or empty list, or one from a parse that failed before any adapter was built,
        // leaves the display untouched. Matching is case-insensitive against title or
        // description, and empty text matches every item.
        if (teacherNotificationAdapter != null && listData != null && listData.size() > 0)
        {
            for (AcademyModel data : listData) {
                // Example: the text "Exam" matches an item titled "exam week", since both sides
                // are lowercased before contains is checked.
                if (data.getTitle().toLowerCase().contains(text.toLowerCase()) || data.getDescription().toLowerCase().contains(text.toLowerCase()))
                {
                    filterName.add(data);
                }
            }
            // The adapter gets only the matches while listData keeps every item, so each new query
            // filters from the full list.
            teacherNotificationAdapter.filterList(filterName);
        }
    }

    private void listDatas() {

        dialog.setMessage("Loading......");
        dialog.show();

        // POST makes Volley send the map from getParams below as a form body.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, WebURL.GET_TEACHER_FEEDBACK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                // Both spinners are stopped before the detach check, so they end even when no
                // screen remains to show results.
                dialog.dismiss();
                swipreferce.setRefreshing(false);
                // The screen was left before the answer came.
                if (getActivity() == null) return;
                responseFeedbackRequest(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                swipreferce.setRefreshing(false);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                error.printStackTrace();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                // The teacher id and the connect token come from the saved session; "connect"
                // marks the app type.
                param.put("teacher_id", studentSessionManager.getData("id"));
                param.put("token", studentSessionManager.getData("token_connect"));
                param.put("token_app_type", "connect");
                return param;
            }
        };
        ConnectApplication.requestQueue(getActivity()).add(stringRequest);
    }


    private void responseFeedbackRequest(String response)  {

        listData = new ArrayList<>();

        try {
            JSONObject jsonObject=new JSONObject(response);
            Timber.d("academynews api"+response);

            String success=jsonObject.optString("success");

            // The session check runs before success is read, so an expired session logs out
            // whatever the success value is.
            if (studentSessionManager.checkSessionExpire(jsonObject))
            {
                String message = jsonObject.getString("message");
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                // Shows the server message, then ends the local session.
                studentSessionManager.logout("no");
            }
            else
                {
                if (success.equals("true"))
                {

                    JSONArray jsonArray =jsonObject.getJSONArray("result");
                    // A success with an empty array shows the no-record view instead of the list.
                    if (jsonArray.length()>0)
                    {
                        no_record_found.setVisibility(View.GONE);
                        rcyacadamy.setVisibility(View.VISIBLE);

                        // An item without title, description or date throws and jumps to the
                        // catch; items read before it are not shown, because the adapter is set
                        // only after the loop.
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String title=object.getString("title");
                            String description=object.getString("description");
                            String date=object.getString("date");
                            String image="";
                            // Image is optional and defaults to an empty string; the date fills
                            // both the date field and the created-time field.
                            if (object.has("image"))
                            {
                                image = object.getString("image");
                            }
                            String created_at=object.getString("date");

                            listData.add(new AcademyModel(title,description,"true",date,image,created_at,
                                    "",R.drawable.borderclg));
                        }

                        // A new layout manager and adapter are built on each successful load,
                        // replacing the previous ones and any filtered state.
                        linearLayoutManager=new LinearLayoutManager(getActivity());
                        rcyacadamy.setLayoutManager(linearLayoutManager);
                        teacherNotificationAdapter = new TeacherNotificationAdapter(getActivity(), listData);
                        rcyacadamy.setAdapter(teacherNotificationAdapter);
                    }
                    else
                    {
                        no_record_found.setVisibility(View.VISIBLE);
                        rcyacadamy.setVisibility(View.GONE);
                    }
                }
                else
                    {
                    // A false success shows the no-record view with the server message; a missing
                    // message key throws into the catch.
                    no_record_found.setVisibility(View.VISIBLE);
                    rcyacadamy.setVisibility(View.GONE);
                    String msg=jsonObject.getString("message");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            // Parse failures end with a generic toast and leave the previously attached adapter in
            // place.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Public entry for search text; it has the same effect as setAction at position 3.
     */
    public void filterdata(String text) {
        filter(text);
    }

    @Override
    public void setAction(String text, int pos) {
        // Only position 3 is acted on; any other position is ignored.
        if (pos==3)
        {
            filter(text);
        }
    }
}
