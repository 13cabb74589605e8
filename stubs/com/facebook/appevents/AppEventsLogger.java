// Stand-in for Facebook's AppEventsLogger (app analytics): logs nothing; activating the app sets up FacebookSdk's context.
package com.facebook.appevents;

import android.app.Application;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        FacebookSdk.setApplicationContext(application);
    }
}
