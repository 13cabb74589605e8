/*
 * Process-wide setup that runs when the app starts. It starts crash reporting and Facebook app
 * events, then initialises Realm. The default Realm file is set to default.realm at schema version
 * 4, with Migration upgrading older files, and the file is compacted once.
 */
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
        AppEventsLogger.activateApp(this);
        // Realm.init has to run before any RealmConfiguration is built.
        Realm.init(this);

        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("default.realm")
                .schemaVersion(4L)
                .migration(new Migration())
                .build();
        Realm.setDefaultConfiguration(config);
        Realm.compactRealm(config);
    }
}
