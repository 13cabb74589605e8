package com.calneren;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app from its launcher (MyApplication, then SplashScreen) against the server
 * stand-in and prints the screen that opened. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ActivityRealm main = AppRun.start();
        Fragment landing = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        System.out.println("Server stand-in on " + AppRun.url() + "; opened " + main.getClass().getSimpleName()
                + " showing " + landing.getClass().getSimpleName());
    }
}
