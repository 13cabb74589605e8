package com.calneren;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.calneren.realm.Migration;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        AppEventsLogger.a(this);
        Realm.init(this);

        RealmConfiguration config = new RealmConfiguration.Builder()
                .a("default.realm")
                .schemaVersion(4L)
                .migration(new Migration())
                .a();
        Realm.d(config);
        Realm.e(config);
    }
}
