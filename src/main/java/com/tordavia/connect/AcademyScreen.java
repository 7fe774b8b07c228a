/*
 * Loads a list of academy news items from the server and shows it in a RecyclerView, with a
 * pull-to-refresh, a scroll-to-top button and a text filter. listDatas sends a Volley GET built
 * from session values, and its callbacks pass the body to responseAcademyRequest. That method
 * rebuilds listData, the layout manager and the adapter from the JSON, or shows the no-record
 * view. filter, reached through filterdata or setAction, later reads listData and the adapter that
 * the parse left behind, so filtering has no effect until a non-empty result has arrived.
 */
package com.tordavia.connect;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tordavia.connect.Adpater.AcademyAdapter;
import com.tordavia.connect.ApiHelper.StudentSessionManager;
import com.tordavia.connect.ApiHelper.WebURL;
import com.tordavia.connect.Interface.VisibleBottonToUpButtton;
import com.tordavia.connect.Model.AcademyModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AcademyScreen extends Fragment implements VisibleBottonToUpButtton {

    private boolean isViewShown = false;
    AcademyAdapter academyAdapter;
    StudentSessionManager studentSessionManager;
    Connection_Detector connection_detector;
    /**
     * Replaced with a new list at the start of every parse, so a refresh never appends to the
     * previous results.
     */
    ArrayList<AcademyModel> listData;
    /**
     * Created only when a non-empty result is parsed; the scroll listener reads it to find the
     * first visible row.
     */
    LinearLayoutManager linearLayoutManager;
    RecyclerView rcyacadamy;
    /**
     * Shown only for the first load when a connection exists; swipe refreshes rely on the swipe
     * spinner instead.
     */
    private ProgressDialog dialog;
    RelativeLayout no_record_found;
    AcademyModel academyModel;
    SwipeRefreshLayout swipreferce;
    ImageView imgBottomToUp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_academy_screen, container, false);

        connection_detector=new Connection_Detector(getActivity());
        rcyacadamy=view.findViewById(R.id.rcyacadamy);
        swipreferce=view.findViewById(R.id.swipreferce);
        imgBottomToUp=view.findViewById(R.id.imgBottomToUp);
        no_record_found=view.findViewById(R.id.no_record_found);
        // Hidden at start and made visible only by a parse that finds no records or a false
        // success flag.
        no_record_found.setVisibility(View.GONE);
        studentSessionManager=new StudentSessionManager(getActivity());
        dialog = new ProgressDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("Loading....");

        Log.d("AcademyScreen","calling academy screen");
        if (!connection_detector.isConnection()){
            Toast.makeText(getActivity(),"Check Internet Conncetion",Toast.LENGTH_SHORT).show();
            swipreferce.setRefreshing(false);
        }else {
            // The dialog is shown before the request so it covers the first load; both callbacks
            // dismiss it.
            dialog.show();
            listDatas();
        }
        // Attached offline too, so a swipe loads the list once a connection is back.
        swipreferce.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listDatas();
            }
        });
        rcyacadamy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any index above zero means the first row has left the top, so the button
                // appears; for example index 3 shows it and index 0 hides it.
                if (linearLayoutManager.findFirstVisibleItemPosition() > 0)
                    imgBottomToUp.setVisibility(View.VISIBLE);
                else
                    imgBottomToUp.setVisibility(View.GONE);
            }
        });
        imgBottomToUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rcyacadamy.smoothScrollToPosition(0);
            }
        });

        return view;
    }

    /**
     * Keeps items whose title or description contains the text, ignoring case; an empty text
     * matches every item because contains("") is true. listData itself is never trimmed, so a
     * later, broader query can bring back items that an earlier one hid.
     */
    private void filter(String text) {
        ArrayList<AcademyModel>filteredlist=new ArrayList<AcademyModel>();
        // A parse that fails partway leaves listData filled but no adapter built; like a null or
        // empty list, that leaves the display untouched.
        if (academyAdapter != null && listData !=null && listData.size() > 0){
            for (AcademyModel item : listData){
                if (item.getTitle().toLowerCase().contains(text.toLowerCase()) ||
                        item.getDescription()
                                .toLowerCase()
                                .contains(text.toLowerCase())){
                    filteredlist.add(item);
                }
            }

            academyAdapter.filterList(filteredlist);
        }
    }


    private void listDatas() {
        // The student id, user type and token are read from the session on each call, so a refresh
        // sends the values stored at that moment.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, WebURL.ACADEMY_NEWS_STATIC_URL+"?student_id="+studentSessionManager.getData("id")+"&user_type="+studentSessionManager.getData("login_user_type")+"&token_app_type=connect&token="+studentSessionManager.getData("token_connect"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Also reached after a swipe refresh, when the dialog was never shown; dismissing
                // a dialog that is not showing has no effect.
                dialog.dismiss();

                swipreferce.setRefreshing(false);
                // The screen was left before the answer came.
                if (getActivity() == null) return;
                responseAcademyRequest(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                error.printStackTrace();
                swipreferce.setRefreshing(false);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = ConnectApplication.requestQueue(getActivity());
        // Caching is off so each refresh fetches fresh data rather than a stored response.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    private void responseAcademyRequest(String response) {
        try {
            listData = new ArrayList<>();
            JSONObject jObj = new JSONObject(response);
            Timber.d("academynews api" + response);
            String success = jObj.optString("success");
            // The expiry check comes before the success flag, so an expired session logs out
            // whatever success says.
            if (studentSessionManager.checkSessionExpire(jObj)) {
                String message = jObj.getString("message");
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                studentSessionManager.logout("no");
            } else {
                // optString returns an empty string when "success" is absent, so a missing flag
                // takes the else branch; that branch then needs "message", and if it is missing
                // the catch shows the generic toast.
                if (success.equals("true")) {
                    JSONArray jsonArray = jObj.getJSONArray("result");

                    // With success true but an empty array, the no-record view replaces the list.
                    if (jsonArray.length() > 0) {
                        no_record_found.setVisibility(View.GONE);
                        rcyacadamy.setVisibility(View.VISIBLE);
                        // Every field read with getString is required; one missing key in any item
                        // throws, stops the loop and leaves only the earlier items in listData.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsn = jsonArray.getJSONObject(i);
                            String title = jsn.getString("title");
                            String description = jsn.getString("description");
                            String active = jsn.getString("active");
                            String date = jsn.getString("date");
                            // the image field is optional
                            String image = "";
                            if (jsn.has("image")) {
                                image = jsn.getString("image");
                            }


                            String updated_at = jsn.getString("updated_at");
                            String created_at = jsn.getString("created_at");
                            // Each item gets the same drawable resource alongside its text fields.
                            listData.add(new AcademyModel(title, description, active, date, image, updated_at, created_at, R.drawable.borderclg));

                        }
                        // A new layout manager and adapter are built on every successful parse
                        // instead of updating the old ones, and this is what the scroll listener
                        // and filter pick up afterwards.
                        linearLayoutManager = new LinearLayoutManager(getActivity());
                        rcyacadamy.setLayoutManager(linearLayoutManager);
                        academyAdapter = new AcademyAdapter(getActivity(), listData);
                        rcyacadamy.setAdapter(academyAdapter);
                    } else {
                        no_record_found.setVisibility(View.VISIBLE);
                        rcyacadamy.setVisibility(View.GONE);
                    }
                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                    rcyacadamy.setVisibility(View.GONE);
                    String message = jObj.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public entry point that applies the same filter without a type check.
     */
    public void filterdata(String newText) {
        filter(newText);
    }
    @Override
    public void setAction(String newText, int type) {
        if (type==1){
            filter(newText);
        }
    }
}
