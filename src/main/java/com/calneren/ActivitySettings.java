/*
 * Fills each setting from PrefsStore in onCreate and writes it back to PrefsStore as it changes.
 * The server URL is the exception: it is saved in onPause. LANDING_PAGES serves as both the
 * spinner labels and the stored landing-page values. Back starts the splash screen again when this
 * screen is the task root.
 */
package com.calneren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.calneren.splash.SplashScreen;
import com.calneren.util.PrefsStore;

import java.util.Arrays;

/**
 * The settings no other screen writes: landing page, slide-out chat, forced 8 digits,
 * notification sounds and the server URL. Opened from the splash screen, which has finished, Back
 * starts the app again.
 */
public class ActivitySettings extends AppCompatActivity {

    /**
     * These strings are what PrefsStore stores for the landing page, and their order sets the
     * spinner positions. Renaming an entry orphans the stored values that used the old name.
     */
    static final String[] LANDING_PAGES = {"Coin list", "Portfolio", "Forums", "Chatroom"};

    EditText serverUrlET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(PrefsStore.getTheme(getApplicationContext()));
        setContentView(R.layout.activity_settings);

        Spinner landingPage = (Spinner) findViewById(R.id.activity_settings_landing_page_spinner);
        landingPage.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, LANDING_PAGES));
        // indexOf gives -1 for a missing or unknown stored value, and Math.max turns that into
        // position 0, "Coin list". A stored "Forums" selects position 2.
        landingPage.setSelection(Math.max(0, Arrays.asList(LANDING_PAGES).indexOf(PrefsStore.getLandingPage(this))));
        // Android also reports the spinner's first selection to this listener, so an unknown
        // stored value gets written back as "Coin list".
        landingPage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PrefsStore.setLandingPage(getApplicationContext(), LANDING_PAGES[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        CheckBox slideOutChat = (CheckBox) findViewById(R.id.activity_settings_slide_out_chat_checkbox);
        slideOutChat.setChecked(PrefsStore.getSlideOutChatEnabled(this));
        // Each listener is attached after setChecked, so filling in the stored value does not
        // write it straight back.
        slideOutChat.setOnCheckedChangeListener((b, checked) -> PrefsStore.setSlideOutChatEnabled(getApplicationContext(), checked));

        CheckBox force8Digits = (CheckBox) findViewById(R.id.activity_settings_force_8_digits_checkbox);
        force8Digits.setChecked(PrefsStore.getPriceForce8Digits(this));
        force8Digits.setOnCheckedChangeListener((b, checked) -> PrefsStore.setPriceForce8Digits(getApplicationContext(), checked));

        CheckBox notificationSounds = (CheckBox) findViewById(R.id.activity_settings_notification_sounds_checkbox);
        notificationSounds.setChecked(PrefsStore.getNotificationSounds(this));
        notificationSounds.setOnCheckedChangeListener((b, checked) -> PrefsStore.setNotificationSounds(getApplicationContext(), checked));

        serverUrlET = (EditText) findViewById(R.id.activity_settings_server_url_et);
        serverUrlET.setText(PrefsStore.getServerUrl(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The URL is saved as typed, with no trimming or checks. It is saved every time the screen
        // pauses, including when another screen covers it.
        PrefsStore.setServerUrl(getApplicationContext(), serverUrlET.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // Nothing lies below when the splash screen opened this one.
        if (isTaskRoot()) {
            // The splash screen is started before super.onBackPressed finishes this activity.
            startActivity(new Intent(getApplicationContext(), SplashScreen.class));
        }
        super.onBackPressed();
    }
}
