/*
 * Provides the form for posting a new ICO or editing an existing one. onCreate applies the theme,
 * binds views and hides the "no longer allowed" notice. A shared ACTION_SEND intent sends users
 * without stored credentials to ActivitySignIn, and shared plain text fills the URL field. With
 * the "edit_mode" extra it loads the post given by "id" and fills the form; for users ranked below
 * 100 it replaces the post button with the notice once the post is old enough. The four date
 * buttons keep their chosen values as their own text, and submitIco reads every field back,
 * escapes the title and description, and calls editIco or postIco.
 */
package com.calneren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import io.reactivex.disposables.Disposable;

import com.calneren.dialogs.DialogDateTimePicker;
import com.calneren.dialogs.DialogForumRules;
import com.calneren.listeners.StringListener;
import com.calneren.retrofit.ApiClient;
import com.calneren.util.NumberFormatter;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;

public class ActivityNewICO extends AppCompatActivity {

    /**
     * Read from the "edit_mode" extra in onCreate; in submitIco it decides whether editIco or
     * postIco is called.
     */
    boolean editMode;
    /**
     * Set only in edit mode, from the "id" extra, and -1 when that extra is missing.
     */
    long icoId;

    /**
     * Kept so onDestroy can dispose the edit-mode fetch and its callback does not write to the
     * views of a destroyed activity.
     */
    private Disposable fetchDisposable;

    @BindView(R.id.activity_new_ico_id_tv)
    TextView idTV;

    @BindView(R.id.activity_new_post_title_tv)
    TextView titleTV;
    @BindView(R.id.activity_new_post_edit_mode_no_longer_allowed_ll)
    LinearLayout editModeNoLongerAllowedLL;
    @BindView(R.id.activity_new_ico_title_et)
    EditText titleET;
    @BindView(R.id.activity_new_ico_description_et)
    EditText descriptionET;
    @BindView(R.id.activity_new_ico_url_et)
    EditText urlET;

    @BindView(R.id.activity_new_ico_hardcap_et)
    EditText hardcapET;
    @BindView(R.id.activity_new_ico_softcap_et)
    EditText softcapET;
    @BindView(R.id.activity_new_ico_telegram_et)
    EditText telegramET;

    @BindView(R.id.activity_new_ico_whitelist_starts_button)
    Button whitelistStartButton;
    @BindView(R.id.activity_new_ico_whitelist_ends_button)
    Button whitelistEndButton;
    @BindView(R.id.activity_new_ico_ico_starts_button)
    Button icoStartsButton;
    @BindView(R.id.activity_new_ico_ico_ends_button)
    Button icoEndsButton;

    @BindView(R.id.activity_new_ico_post_button)
    Button postButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTheme(PrefsStore.getTheme(getApplicationContext()));

        setContentView(R.layout.activity_new_ico);

        ButterKnife.bind(this);

        // The notice starts hidden and is shown only by the age check in the edit-mode fetch.
        editModeNoLongerAllowedLL.setVisibility(View.GONE);

        Intent intent = getIntent();

        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {

            if(PrefsStore.hasStoredCredentials(getApplicationContext())) {
                // no action
            }
            else {
                // Without stored credentials the shared content is dropped and sign-in opens
                // instead; finish() does not return from onCreate, so the rest of this method
                // still runs.
                Intent signInIntent = new Intent(getApplicationContext(), ActivitySignIn.class);
                startActivity(signInIntent);
                finish();
            }
        }

        // Defaults to false, so a plain launch or a share intent creates a new post.
        editMode = intent.getBooleanExtra("edit_mode", false);

        if(editMode) {
            // The screen title and button text change before the post arrives.
            titleTV.setText("Edit ICO");
            postButton.setText("Update");

            icoId = intent.getLongExtra("id", -1);

            fetchDisposable = ApiClient.getInstance(getApplicationContext()).fetchIcoPost(getApplicationContext(), icoId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            post -> {
                                // Only users ranked below 100 get the edit time limit; higher
                                // ranks can always update.
                                if(PrefsStore.getUserRank(getApplicationContext()) < 100) {

                                    // date_posted must match "yyyy-MM-dd HH:mm:ss" and is read as
                                    // UTC; a string that does not match makes parse throw, and the
                                    // fields below are then not filled.
                                    DateTime dtUntil = DateTime.parse(post.date_posted,
                                            DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.UTC));

                                    DateTime now = new DateTime(DateTimeZone.UTC);

                                    // getStandardHours truncates, so the lock starts at two full
                                    // hours: posted at 10:00 UTC and checked at 11:59 gives 1 and
                                    // stays editable, while at 12:00 it gives 2 and the form
                                    // locks.
                                    Duration duration = new Duration(dtUntil, now);

                                    if (duration.getStandardHours() > 1) {
                                        editModeNoLongerAllowedLL.setVisibility(View.VISIBLE);
                                        // The fields are still filled below, but without the post
                                        // button the changes cannot be submitted.
                                        postButton.setVisibility(View.GONE);
                                    }
                                }

                                // Concatenating with "" turns the numeric id into a String for
                                // setText.
                                idTV.setText("" + post.id);

                                // submitIco HTML-escapes the title and description before sending,
                                // so they are unescaped here for editing.
                                titleET.setText(ValueFormatter.unescapeString(post.title));
                                descriptionET.setText(ValueFormatter.unescapeString(post.description));
                                urlET.setText(ValueFormatter.unescapeString(post.url));

                                // Numbers are shown through formatPrice and read back on submit
                                // with parseDoubleOrZero.
                                hardcapET.setText(NumberFormatter.formatPrice(post.hardcap));

                                softcapET.setText(NumberFormatter.formatPrice(post.softcap));

                                telegramET.setText(NumberFormatter.formatPrice(post.telegram_user_count));

                                // The date strings go straight into the button labels, which
                                // submitIco later reads as the values to send.
                                whitelistStartButton.setText(post.whitelist_start);
                                whitelistEndButton.setText(post.whitelist_end);

                                icoStartsButton.setText(post.ico_start);
                                icoEndsButton.setText(post.ico_end);
                            },
                            error -> {
                                error.printStackTrace();
                            }
                    );
        }

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            // Only text/plain shares are used, and their text fills the URL field.
            if ("text/plain".equals(type)) {

                String sharedString = intent.getStringExtra(Intent.EXTRA_TEXT);

                urlET.setText(sharedString);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Null unless edit mode started the fetch.
        if (fetchDisposable != null) {
            fetchDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.activity_new_post_rules_button)
    void onRulesClicked() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        DialogForumRules dialogForumRules = new DialogForumRules();

        dialogForumRules.show(fragmentManager, "Rules");
    }

    @OnClick(R.id.activity_new_ico_post_button)
    void postArticleClicked() {

        submitIco();
    }

    /**
     * One handler serves all four date buttons; the clicked view decides which button receives the
     * chosen string.
     */
    @OnClick({R.id.activity_new_ico_whitelist_starts_button, R.id.activity_new_ico_whitelist_ends_button, R.id.activity_new_ico_ico_starts_button, R.id.activity_new_ico_ico_ends_button})
    void onWhitelistStartsClicked(View view) {

        final Button button = (Button) view;

        FragmentManager fragmentManager = getSupportFragmentManager();

        DialogDateTimePicker dialogDateTimePicker = new DialogDateTimePicker();

        // The picker starts from the button's current text, so reopening it shows the last chosen
        // value.
        dialogDateTimePicker.defaultValue = button.getText().toString();

        dialogDateTimePicker.setDateSelectedListener(
                new StringListener() {
                    @Override
                    public void onStringSelected(String string) {

                        // The chosen string becomes the button text, which is where submitIco
                        // reads it from.
                        button.setText(string);
                    }
                }
        );

        dialogDateTimePicker.show(fragmentManager, null);
    }

    @OnClick(R.id.activity_new_ico_cancel_button)
    void cancelButtonClicked() {
        finish();
    }

    /**
     * Returns 0.0 for anything Double.parseDouble rejects, including empty text and null; for
     * example "" gives 0.0 and "2500.5" gives 2500.5.
     */
    private double parseDoubleOrZero(String amount) {
        double ret;

        try {
            ret = Double.parseDouble(amount);
        }
        catch(Exception ex) {
            ret = 0.0;
        }

        return ret;
    }

    private void submitIco() {

        // escapeHtml4 encodes markup, so a title "<b>X</b>" is sent as "&lt;b&gt;X&lt;/b&gt;"; the
        // URL below is sent as typed.
        String title = org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(titleET.getText().toString());

        String description = org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(descriptionET.getText().toString());

        String url = urlET.getText().toString();

        // Blank or non-numeric cap fields are sent as 0.0 rather than blocking submission.
        Double hardcap = parseDoubleOrZero(hardcapET.getText().toString());
        Double softcap = parseDoubleOrZero(softcapET.getText().toString());

        Double telegram = parseDoubleOrZero(telegramET.getText().toString());


        // The four date values are whatever text the buttons show at this moment.
        String whitelistStart = whitelistStartButton.getText().toString();
        String whitelistEnd = whitelistEndButton.getText().toString();

        String icoStart = icoStartsButton.getText().toString();
        String icoEnd = icoEndsButton.getText().toString();

        if(editMode) {

            // Edit mode sends icoId so the server updates that post; the else branch calls postIco
            // with the same fields and no id.
            ApiClient.getInstance(getApplicationContext())
                    .editIco(getApplicationContext(), icoId, title, description,
                            url, hardcap, softcap, telegram,
                            whitelistStart, whitelistEnd,
                            icoStart, icoEnd)

                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            simpleResponse -> {
                                // On success the caller receives RESULT_OK and the form closes; on
                                // a false status the server's message is shown and the form stays
                                // open for correction.
                                if(simpleResponse.status) {
                                    setResult(RESULT_OK, new Intent());
                                    finish();
                                }
                                else {
                                    Toast.makeText(getApplicationContext(), simpleResponse.message, Toast.LENGTH_SHORT).show();
                                }
                            },
                            error -> {
                                // Network errors are logged and reported to the user.
                                error.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Network error :(", Toast.LENGTH_SHORT).show();
                            }
                    );
        }
        else {

            ApiClient.getInstance(getApplicationContext()).postIco(
                    getApplicationContext(),
                    title, description, url,
                    hardcap, softcap, telegram,
                    whitelistStart, whitelistEnd,
                    icoStart, icoEnd)

                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            simpleResponse -> {

                                // Any exception while handling the response is caught here and
                                // shown as a response error instead of reaching the error
                                // callback.
                                try {
                                    if(simpleResponse.status) {
                                        setResult(RESULT_OK, new Intent());
                                        finish();
                                    }
                                    else {
                                        Toast.makeText(getApplicationContext(), simpleResponse.message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch(Exception ex) {
                                    Toast.makeText(getApplicationContext(), "Response error :(", Toast.LENGTH_SHORT).show();
                                    ex.printStackTrace();
                                }
                            },
                            error -> {
                                error.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Network error :(", Toast.LENGTH_SHORT).show();
                            }
                    );
        }
    }
}
