/*
 * Shows a pull-to-refresh list of news items fetched by GET from WebURL.NEWS_URL, keyed by the
 * student id, user type and connect token that StudentSessionManager holds, and narrows that list
 * by a search text. onCreateView wires the views and, when online, starts listData(). The Volley
 * callback hands the body to responseNewsData, which parses each result into an IEUKModel, keeps
 * the items in listData and attaches a new IEUKAdapter. filter, reached through setAction or
 * filterdata, reads that same listData and pushes a subset into the adapter, so a search has
 * effect only after a load has built both.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tordavia.connect.Adpater.IEUKAdapter;
import com.tordavia.connect.ApiHelper.StudentSessionManager;
import com.tordavia.connect.ApiHelper.WebURL;
import com.tordavia.connect.Interface.VisibleBottonToUpButtton;
import com.tordavia.connect.Model.IEUKModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class IEUKScreen extends Fragment implements VisibleBottonToUpButtton {
    RecyclerView rcyieuk;
    LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout swiperefer;
    Connection_Detector connection_detector;
    private ProgressDialog dialog;
    IEUKAdapter ieukAdapter;
    StudentSessionManager studentSessionManager;
    private boolean isViewShown = false;
    ImageView imgBottomToUp;

    /**
     * Items from the latest parse; each load assigns a new list, and filter uses it as the
     * unfiltered source.
     */
    ArrayList<IEUKModel> listData;
    RelativeLayout no_record_found;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before listData() runs further down, because the request URL is built from the
        // id, user type and token this manager returns.
        studentSessionManager = new StudentSessionManager(getActivity());
        View view = inflater.inflate(R.layout.fragment_ieukscreen, container, false);
        connection_detector = new Connection_Detector(getActivity());
        rcyieuk = view.findViewById(R.id.rcylieuk);
        swiperefer = view.findViewById(R.id.swiperefer);
        no_record_found = view.findViewById(R.id.no_record_found);
        imgBottomToUp = view.findViewById(R.id.imgBottomToUp);
        // Stays hidden until a response reports no items or a failure.
        no_record_found.setVisibility(View.GONE);

        // One dialog per view; every listData() call shows it and both response callbacks dismiss
        // it. A tap outside does not close it.
        dialog = new ProgressDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);

        // Pull-to-refresh is wired offline too, so a swipe loads the list once a connection is
        // back.
        if (!connection_detector.isConnection()) {
            Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            swiperefer.setRefreshing(false);

        } else {
            dialog.setMessage("Loading....");
            listData();
        }
        // Each swipe sends a fresh request; both callbacks clear the spinner again with
        // setRefreshing(false).
        swiperefer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listData();
            }
        });

        // Show the scroll-to-top button once the list has scrolled past the first item
        rcyieuk.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reads the layout manager that the latest successful responseNewsData assigned.
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstVisiblePosition > 0) {
                    imgBottomToUp.setVisibility(View.VISIBLE);
                } else {
                    imgBottomToUp.setVisibility(View.GONE);
                }
            }
        });

        imgBottomToUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll listener above hides the button again once position 0 is the first
                // visible item.
                rcyieuk.smoothScrollToPosition(0);
            }
        });

        return view;
    }

    /**
     * Keeps an item when its title or description contains the text, ignoring case. For example,
     * "visa" matches a title "Student Visa Update". An empty text is contained in every string, so
     * clearing the search gives back the full list.
     */
    private void filter(String text) {
        ArrayList<IEUKModel> filteredList = new ArrayList<>();

        // Before the first load that builds ieukAdapter, even one that failed partway, the search
        // does nothing.
        if (ieukAdapter != null && listData != null && listData.size() > 0) {
            for (IEUKModel item : listData) {
                if (item.getTitle().toLowerCase().contains(text.toLowerCase()) ||
                        item.getDescription().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(item);
                }
            }
            // filterList receives a new list on each call and listData is left whole, so a later,
            // wider search can bring items back.
            ieukAdapter.filterList(filteredList);
        }
    }

    /**
     * Sends the news request on the shared queue. The dialog shown here is closed in both
     * callbacks, and the parsing happens in responseNewsData.
     */
    private void listData() {
        dialog.show();
        // The query reads
        // ?student_id=<id>&user_type=<login_user_type>&token_app_type=connect&token=<token_connect>,
        // with all three values written to the session by LoginActivity after a successful login.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, WebURL.NEWS_URL + "?student_id=" + studentSessionManager.getData("id") + "&user_type=" + studentSessionManager.getData("login_user_type") + "&token_app_type=connect" + "&token=" + studentSessionManager.getData("token_connect"), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog and the spinner are cleared before the getActivity check, so they
                // stop even when the response is then dropped.
                dialog.dismiss();
                swiperefer.setRefreshing(false);
                // The screen was left before the answer came.
                if (getActivity() == null) return;
                responseNewsData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                dialog.dismiss();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                swiperefer.setRefreshing(false);
            }
        });
        // The request runs asynchronously and Volley delivers both callbacks on the main thread,
        // where the views are touched.
        RequestQueue requestQueue = ConnectApplication.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Handles three outcomes. An expired session logs out and shows the server message. success
     * "true" with items fills the list. Any other success value shows the no-record view and the
     * server message.
     */
    private void responseNewsData(String response) {
        Timber.e("TOSTRING" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String success = jsonObject.optString("success");
            // The expiry check comes before success, so an expired session never reaches the list
            // code, and the current list stays on screen.
            if(studentSessionManager.checkSessionExpire(jsonObject)){
                studentSessionManager.logout("no");
                String message = jsonObject.getString("message");
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }else {
                if (success.equals("true")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    // A successful but empty result, like a failed one, shows the no-record view.
                    if (jsonArray.length() > 0) {
                        no_record_found.setVisibility(View.GONE);
                        rcyieuk.setVisibility(View.VISIBLE);
                        // A new list per load keeps the items of a refresh from being appended to
                        // those of the previous one.
                        listData = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            String title;
                            String description;
                            String activestatus;
                            String date;
                            String countries;
                            String update;
                            String create;
                            String image;
                            JSONArray brochures;
                            JSONObject item = jsonArray.optJSONObject(i);
                            // getString throws for a missing key, which jumps to the catch below.
                            // Items added before the bad one stay in listData.
                            title = item.getString("title");
                            description = item.getString("description");
                            activestatus = item.getString("active");
                            date = item.getString("date");
                            countries = item.getString("countries");
                            update = item.getString("updated_at");
                            Timber.d("update" + update);
                            create = item.getString("created_at");
                            Timber.d("create" + create);
                            // image is optional and becomes null when the key is absent.
                            if (item.has("image")) {
                                image = item.getString("image");
                            } else {
                                image = null;
                            }
                            brochures = item.optJSONArray("brochures");
                            // A missing key, a non-array value and an empty array all end up as a
                            // new empty array, so IEUKModel is never given a null brochures value.
                            if (brochures == null || brochures.length() <= 0) {
                                brochures = new JSONArray();
                            }

                            listData.add(new IEUKModel(title, description, activestatus, date, countries, image, update, create, brochures));

                        }
                        // A new manager and adapter are made on every load, which also drops any
                        // filter that was in effect and shows the full list.
                        linearLayoutManager = new LinearLayoutManager(getActivity());
                        rcyieuk.setLayoutManager(linearLayoutManager);
                        ieukAdapter = new IEUKAdapter(getActivity(), listData);
                        rcyieuk.setAdapter(ieukAdapter);
                    } else {
                        no_record_found.setVisibility(View.VISIBLE);
                        rcyieuk.setVisibility(View.GONE);
                    }

                } else {
                    no_record_found.setVisibility(View.VISIBLE);
                    rcyieuk.setVisibility(View.GONE);
                    String message = jsonObject.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    swiperefer.setRefreshing(false);
                }
            }

        } catch (JSONException e) {
            // A malformed body or a missing field ends here with a toast. The views keep whatever
            // visibility they had before.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setAction(String value, int type) {
        // Only type 0 runs a search; any other type is ignored here.
        if(type==0) {
            filter(value);
        }
    }

    /**
     * Public entry to the same case-insensitive search.
     */
    public void filterdata(String text) {
        filter(text);

    }
}
