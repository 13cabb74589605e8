/*
 * Robolectric tests that drive account flows through the real screens: sign-in from the drawer,
 * sign-up up to the check-mail screen, settings opened from the splash screen, and a password
 * change from the profile. Each step acts on views and then waits on a condition through AppRun
 * before asserting stored preferences, visibility or toast text. The sign-in and password tests
 * use the seed user "satoshi" with password "satoshi". The password test sets that password back
 * at the end, so the other tests can still sign in with it.
 */
package com.calneren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.calneren.dialogs.DialogChangePassword;
import com.calneren.retrofit.ApiClient;
import com.calneren.splash.SplashScreen;
import com.calneren.util.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs after every test, even a failing one, so AppRun.end is never skipped.
     */
    @After
    public void end() {
        AppRun.end();
    }

    /**
     * Sets the text directly on the field. The overload below does the same for fields inside a
     * view such as a dialog.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    @Test
    public void signingInFromTheDrawerStoresTheSessionAndReturnsToTheApp() {
        ActivityRealm main = AppRun.start();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_login_signup, 0);
        ActivitySignIn signIn = AppRun.next(ActivitySignIn.class);
        type(signIn, R.id.activity_sign_in_email, "satoshi@coinforum.example");
        type(signIn, R.id.activity_sign_in_password, "satoshi");
        AppRun.click(signIn, R.id.activity_sign_in_button);
        // The session is read only once the sign-in screen is finishing.
        AppRun.waitFor(signIn::isFinishing);
        assertEquals("satoshi", PrefsStore.getUsername(signIn));
        assertTrue(PrefsStore.hasStoredCredentials(signIn));
        AppRun.next(ActivityRealm.class);
    }

    @Test
    public void signingUpShowsTheCheckMailScreen() {
        ActivityRealm main = AppRun.start();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_login_signup, 0);
        AppRun.click(AppRun.next(ActivitySignIn.class), R.id.activity_sign_in_sign_up_tv);
        ActivitySignUp signUp = AppRun.next(ActivitySignUp.class);
        // Separate nanoTime calls give a fresh user name and email on every run.
        type(signUp, R.id.activity_sign_up_username, "hal" + System.nanoTime());
        type(signUp, R.id.activity_sign_up_email, "hal" + System.nanoTime() + "@example.org");
        AppRun.click(signUp, R.id.activity_sign_up_create_button);
        View checkMail = signUp.findViewById(R.id.activity_sign_up_check_mail_screen);
        AppRun.waitFor(() -> checkMail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, signUp.findViewById(R.id.activity_sign_up_main_screen).getVisibility());
        AppRun.click(signUp, R.id.activity_sign_up_finish_button);
        AppRun.next(ActivityRealm.class);
    }

    @Test
    public void settingsFromTheSplashAreStoredAndBackRestartsTheApp() {
        AppRun.pointAtServer();
        SplashScreen splash = AppRun.splash();
        AppRun.click(splash, R.id.splash_screen_settings_button);
        assertTrue(splash.isFinishing());
        ActivitySettings settings = AppRun.next(ActivitySettings.class);
        ((Spinner) settings.findViewById(R.id.activity_settings_landing_page_spinner)).setSelection(2);
        ((CheckBox) settings.findViewById(R.id.activity_settings_slide_out_chat_checkbox)).performClick();
        ((CheckBox) settings.findViewById(R.id.activity_settings_force_8_digits_checkbox)).performClick();
        ((CheckBox) settings.findViewById(R.id.activity_settings_notification_sounds_checkbox)).performClick();
        // Spinner position 2 is expected to be stored as "Forums". Each checkbox is clicked once;
        // the sounds box is expected to end unchecked and the other two checked.
        type(settings, R.id.activity_settings_server_url_et, AppRun.url());
        settings.onBackPressed();
        AppRun.controller.pause();
        AppRun.waitFor(() -> true);

        assertEquals("Forums", PrefsStore.getLandingPage(settings));
        assertTrue(PrefsStore.getSlideOutChatEnabled(settings));
        assertTrue(PrefsStore.getPriceForce8Digits(settings));
        assertFalse(PrefsStore.getNotificationSounds(settings));
        assertEquals(AppRun.url(), PrefsStore.getServerUrl(settings));
        AppRun.next(SplashScreen.class);
    }

    @Test
    public void theProfileChangesThePasswordOnTheServer() {
        AppRun.signIn();
        ActivityRealm main = AppRun.start();
        ActivityRealmTest.select(main, R.id.nav_profile);
        View button = main.findViewById(R.id.fragment_profile_change_password_button);
        // The button is expected to be visible only because AppRun.signIn ran before the app
        // started.
        assertEquals(View.VISIBLE, button.getVisibility());
        // new password, current password, answer; the last change puts the shared seed user back
        String[][] attempts = {{"nakamoto", "satoshi", "Password changed"}, {"satoshi", "satoshi", "Wrong password"},
                {"satoshi", "nakamoto", "Password changed"}};
        // The first attempt changes the password to "nakamoto". The second gives the old password
        // as current, so it must fail. The third puts "satoshi" back.
        for (String[] attempt : attempts) {
            AppRun.click(button);
            // Only a dialog that is still added is taken; one dismissed in an earlier attempt is
            // skipped.
            DialogChangePassword dialog = (DialogChangePassword) main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof DialogChangePassword && f.isAdded()).findFirst().get();
            View view = dialog.getView();
            type(view, R.id.dialog_change_password_new_password_et, attempt[0]);
            type(view, R.id.dialog_change_password_new_password_confirm_et, attempt[0]);
            type(view, R.id.dialog_change_password_current_password_et, attempt[1]);
            AppRun.click(view.findViewById(R.id.dialog_change_password_update_button));
            // The toast is reset after each attempt. Without that, the third attempt could match
            // the first attempt's "Password changed" before the server answers.
            AppRun.waitFor(() -> attempt[2].equals(ShadowToast.getTextOfLatestToast()));
            // The dialog should close by itself only on success; a failed attempt is dismissed by
            // hand, so the next click opens a new one.
            assertEquals(attempt[2].equals("Password changed"), !dialog.isAdded());
            if (dialog.isAdded()) dialog.dismiss();
            ShadowToast.reset();
            if (attempt[0].equals("nakamoto")) {
                assertTrue(signsIn("nakamoto"));
                assertFalse(signsIn("satoshi"));
            }
        }
    }

    private static boolean signsIn(String password) {
        // Signs in against the server directly. blockingFirst waits for the first reply, and its
        // status tells whether the password was accepted.
        return ApiClient.getInstance(AppRun.app()).signInApp("satoshi@coinforum.example", password, null).blockingFirst().status;
    }
}
