/*
 * Prefills the email from PrefsStore and sends the email, password and Firebase instance token on
 * an io thread, handling the reply on the main thread. On a true status it saves the returned
 * session fields through PrefsStore, opens ActivityRealm and finishes. A false status shows the
 * server's message, and a request error shows a generic toast. The sign-up link opens
 * ActivitySignUp and finishes this screen too.
 */
package com.calneren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import com.calneren.retrofit.ApiClient;
import com.calneren.util.PrefsStore;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Signs in with email and password, stores the session and returns to the main screen. Links to
 * sign-up.
 */
public class ActivitySignIn extends AppCompatActivity {

    EditText emailET;
    EditText passwordET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(PrefsStore.getTheme(getApplicationContext()));
        setContentView(R.layout.activity_sign_in);

        emailET = (EditText) findViewById(R.id.activity_sign_in_email);
        passwordET = (EditText) findViewById(R.id.activity_sign_in_password);
        emailET.setText(PrefsStore.getEmail(getApplicationContext()));

        findViewById(R.id.activity_sign_in_button).setOnClickListener(v -> signIn());
        findViewById(R.id.activity_sign_in_sign_up_tv).setOnClickListener(v -> {
            // Finishing here means Back from sign-up does not return to this screen.
            startActivity(new Intent(getApplicationContext(), ActivitySignUp.class));
            finish();
        });
    }

    private void signIn() {
        // The email and password are sent exactly as typed, without trimming.
        ApiClient.getInstance(getApplicationContext()).signInApp(emailET.getText().toString(),
                passwordET.getText().toString(), FirebaseInstanceId.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.status) {
                        // The session is stored before ActivityRealm starts, so the new screen can
                        // read it.
                        PrefsStore.saveUserSession(getApplicationContext(), response.username, response.user_id,
                                response.email, response.sessiontoken, response.premium, response.platinum,
                                response.rank);
                        startActivity(new Intent(getApplicationContext(), ActivityRealm.class));
                        // Finishing keeps this screen out of the back stack after a successful
                        // sign-in.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Sign in failed", Toast.LENGTH_SHORT).show();
                });
    }
}
