/*
 * Runs the app's share and edit screens against the test server: a shared link becomes a new post
 * or a new ICO, a signed-out share is sent to sign-in, a moderator's coin edit is read back, and a
 * shared image is sent to a channel. Each test builds the incoming intent, launches the screen
 * through AppRun, fills or clicks its views, and waits until the screen finishes or the server's
 * answer appears. Signing in first is needed for every case except the signed-out one.
 */
package com.calneren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostingTest {

    @After
    public void end() {
        AppRun.end();
    }

    static Intent share(Class<?> screen, String type) {
        // Builds an ACTION_SEND intent with the given MIME type, as another app sharing to this
        // screen would.
        return new Intent(AppRun.app(), screen).setAction(Intent.ACTION_SEND).setType(type);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSharedLinkBecomesANewPost() {
        AppRun.signIn();
        Intent intent = share(ActivityNewPost.class, "text/plain").putExtra(Intent.EXTRA_TEXT, "https://news.example.org/a");
        ActivityNewPost post = AppRun.launch(ActivityNewPost.class, intent);
        // A shared text URL selects the link type and copies the URL into the link field.
        assertTrue(((RadioButton) post.findViewById(R.id.activity_new_post_link_radiobutton)).isChecked());
        assertEquals("https://news.example.org/a", text(post, R.id.activity_new_post_edittext_url_link));
        ((EditText) post.findViewById(R.id.activity_new_post_edittext_title_link)).setText("A link");
        AppRun.click(post, R.id.activity_new_post_post_button);
        // Posting is asynchronous, so the test waits until the screen finishes and then expects
        // RESULT_OK.
        AppRun.waitFor(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
    }

    @Test
    public void aShareWhileSignedOutOpensSignIn() {
        // No sign-in here, so only the server address is set up before the share arrives.
        AppRun.pointAtServer();
        Intent intent = share(ActivityNewICO.class, "text/plain").putExtra(Intent.EXTRA_TEXT, "https://ico.example.org");
        ActivityNewICO ico = AppRun.launch(ActivityNewICO.class, intent);
        // Signed out, the ICO screen finishes as soon as it is created and starts ActivitySignIn.
        assertTrue(ico.isFinishing());
        AppRun.next(ActivitySignIn.class);
    }

    @Test
    public void aSharedLinkBecomesANewIco() {
        AppRun.signIn();
        Intent intent = share(ActivityNewICO.class, "text/plain").putExtra(Intent.EXTRA_TEXT, "https://ico.example.org");
        ActivityNewICO ico = AppRun.launch(ActivityNewICO.class, intent);
        assertEquals("https://ico.example.org", text(ico, R.id.activity_new_ico_url_et));
        ((EditText) ico.findViewById(R.id.activity_new_ico_title_et)).setText("Shared Chain");
        ((EditText) ico.findViewById(R.id.activity_new_ico_hardcap_et)).setText("1000");
        AppRun.click(ico, R.id.activity_new_ico_post_button);
        AppRun.waitFor(ico::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ico).getResultCode());
    }

    @Test
    public void editedCoinLinksReachTheServer() {
        AppRun.pointAtServer();
        // The edit is made as the moderator user rather than the default user.
        AppRun.signIn("moderator@coinforum.example", "moderator");
        Intent intent = new Intent(AppRun.app(), ActivityEditCoin.class).putExtra("sid", "ethereum");
        ActivityEditCoin edit = AppRun.launch(ActivityEditCoin.class, intent);
        assertEquals("ethereum", text(edit, R.id.activity_edit_coin_sid_tv));
        ((EditText) edit.findViewById(R.id.activity_edit_coin_website)).setText("https://ethereum.example.org");
        AppRun.click(edit, R.id.activity_edit_coin_push_button);
        // Any toast counts as the answer to the push; its text is not checked.
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        // A second screen with the same intent reloads the coin from the server, so the new
        // website appearing there shows the edit was stored.
        ActivityEditCoin again = AppRun.launch(ActivityEditCoin.class, intent);
        AppRun.waitFor(() -> text(again, R.id.activity_edit_coin_website).equals("https://ethereum.example.org"));
    }

    @Test
    public void aSharedImageIsUploadedToThePickedChannel() throws Exception {
        AppRun.signIn();
        File png = new File(AppRun.app().getCacheDir(), "shared.png");
        // Copies a PNG from the source tree, a path relative to the working directory, into the
        // cache so it can be shared as a file Uri.
        Files.copy(Paths.get("src/main/res/drawable/loaded_rotated_sphere.png"), png.toPath());
        Intent intent = share(ActivityUploadImage.class, "image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png));
        ActivityUploadImage upload = AppRun.launch(ActivityUploadImage.class, intent);
        RecyclerView channels = (RecyclerView) upload.findViewById(R.id.activity_upload_image_recyclerview);
        AppRun.waitFor(() -> channels.getAdapter().getItemCount() > 0);
        // The list is measured and laid out at 480 by 800 because rows only get view holders once
        // laid out; without this the lookup below would find none.
        channels.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, 480, 800);
        AppRun.click(channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.inflate_upload_image_channel_send_button));
        // Success is judged by the adapter recording exactly one sent channel id.
        AppRun.waitFor(() -> upload.adapter.sentIds.size() == 1);
    }
}
