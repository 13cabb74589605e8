/*
 * Sign-up screen that sends the typed username and email to the API's signUp call and, when the
 * server accepts them, swaps the form panel for a check-mail panel. The network call runs on an
 * I/O thread and its result comes back on the main thread, because the callbacks change views and
 * show toasts. The sign-in link and the finish button each start another activity and close this
 * one. Each request subscription is kept in a composite container that is cleared in onDestroy.
 */
package com.calneren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.retrofit.ApiClient;
import com.calneren.util.PrefsStore;

public class ActivitySignUp extends AppCompatActivity {
    @BindView(R.id.activity_sign_up_username)
    EditText usernameET;
    @BindView(R.id.activity_sign_up_email)
    EditText emailET;
    @BindView(R.id.activity_sign_up_main_screen)
    LinearLayout mainScreen;
    @BindView(R.id.activity_sign_up_check_mail_screen)
    LinearLayout checkMailScreen;
    /**
     * Holds every sign-up subscription so onDestroy can dispose them together; a reply that
     * arrives after that is dropped instead of touching views of a finished activity.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables =
            new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView so the inflated layout takes its
        // attributes.
        int theme = PrefsStore.getTheme(getApplicationContext());
        setTheme(theme);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
    }
    @Override
    protected void onDestroy() {
        // Clearing disposes each pending request, which stops its callbacks from running.
        disposables.clear();
        super.onDestroy();
    }
    @OnClick(R.id.activity_sign_up_sign_in_tv)
    public void onSignInClicked() {
        startActivity(new Intent(getApplicationContext(), ActivitySignIn.class));
        // Finishing removes the sign-up screen from the back stack, so pressing back from sign-in
        // does not return here.
        finish();
    }
    @OnClick(R.id.activity_sign_up_finish_button)
    public void onFinishClicked() {
        startActivity(new Intent(getApplicationContext(), ActivityRealm.class));
        finish();
    }
    @OnClick(R.id.activity_sign_up_create_button)
    public void onSignUpClicked() {
        disposables.add(ApiClient.getInstance(getApplicationContext()).signUp(usernameET.getText().toString(),
                emailET.getText().toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A true status keeps nothing of the form on screen and shows the check-mail
                    // panel, whose finish button leads on; a false status keeps the form and shows
                    // the server's own message.
                    if (response.status) {
                        mainScreen.setVisibility(View.GONE);
                        checkMailScreen.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    //Tell the user the request failed; the form stays
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Sign up failed", Toast.LENGTH_SHORT).show();
                }));
    }
}
