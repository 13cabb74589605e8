// Stand-in for Crashlytics (crash reporting kit): plain, reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
