/*
 * Checks, under Robolectric with a plain Application, that a request built through GlideApp.with
 * puts its placeholder drawable into the target ImageView. The requested file URL names no
 * existing image, so the view still holds the placeholder when the assertion runs.
 */
package com.calneren.imageloading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;

import com.calneren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlideAppTest {

    @Test
    public void withLoadsThroughTheAppsRequestsShowingThePlaceholder() {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        GlideApp.with(app).load("file:///none.png").placeholderId(R.drawable.transparent).sizeOverride(8, 8).into(view);
        assertEquals(R.drawable.transparent, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
