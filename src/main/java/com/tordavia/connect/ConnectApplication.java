package com.tordavia.connect;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import io.realm.Realm;

/**
 * Initialises Realm once for the process, before any screen calls Realm.getDefaultInstance(), and
 * holds the one request queue that every screen sends through.
 */
public class ConnectApplication extends Application {
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }

    /**
     * The app's request queue, started on first use; its dispatcher threads serve every request.
     */
    public static RequestQueue requestQueue(Context context) {
        ConnectApplication application = (ConnectApplication) context.getApplicationContext();
        if (application.requestQueue == null) {
            application.requestQueue = Volley.newRequestQueue(application);
        }
        return application.requestQueue;
    }
}
