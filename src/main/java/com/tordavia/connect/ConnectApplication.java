package com.tordavia.connect;

import android.app.Application;

import io.realm.Realm;

/**
 * Initialises Realm once for the process, before any screen calls Realm.getDefaultInstance().
 */
public class ConnectApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
