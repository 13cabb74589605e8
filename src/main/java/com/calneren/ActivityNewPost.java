/*
 * Builds and submits a forum post as an article, a link or a poll, either as a new post or as an
 * edit of an existing one. onCreate binds the views, seeds a two-row poll list and then applies
 * the launching intent: a preselected coin ("sid"), edit mode (which fetches the post and fills
 * the matching form), or shared plain text (which goes into the link URL). The radio buttons
 * decide which input box, poll option list and coin picker are visible, through
 * updateBoxVisibility, pollOptionRadioButtonClicked and radioButtonClicked. The post button runs
 * postArticleClicked's validation, then submitPost builds the fields and calls either the edit or
 * the create endpoint, finishing with RESULT_OK when the server reports success.
 */
package com.calneren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.adapters.PollCreatePollAdapter;
import com.calneren.dialogs.DialogForumRules;
import com.calneren.dialogs.DialogSelectCoin;
import com.calneren.listeners.StringListener;
import com.calneren.network.HttpClient;
import com.calneren.realm.PollItem;
import com.calneren.imageloading.GlideApp;
import com.calneren.retrofit.ApiClient;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;

public class ActivityNewPost extends AppCompatActivity {
    @BindView(R.id.activity_new_post_title_tv)
    TextView titleTV;
    @BindView(R.id.activity_new_post_edit_mode_no_longer_allowed_ll)
    LinearLayout editModeNoLongerAllowedLL;

    @BindView(R.id.activity_new_post_general_radiobutton)
    RadioButton radioButtonGeneralSection;
    @BindView(R.id.activity_new_post_coin_radiobutton)
    RadioButton radioButtonCoinSelection;
    @BindView(R.id.activity_new_post_select_coin_button)
    LinearLayout selectCoinCategoryButton;
    @BindView(R.id.activity_new_post_coin_icon)
    ImageView selectCategoryCoinIcon;
    @BindView(R.id.activity_new_post_coin_name)
    TextView selectCategoryCoinName;

    @BindView(R.id.activity_new_post_edittext_title_article)
    EditText editTextTitleArticle;
    @BindView(R.id.activity_new_post_edittext_content_article)
    EditText editTextContentArticle;
    @BindView(R.id.activity_new_post_edittext_title_link)
    EditText editTextTitleLink;
    @BindView(R.id.activity_new_post_edittext_url_link)
    EditText editTextUrlLink;
    @BindView(R.id.activity_new_post_edittext_title_poll)
    EditText editTextTitlePoll;

    @BindView(R.id.activity_new_post_article_radiobutton)
    RadioButton radioButtonArticle;
    @BindView(R.id.activity_new_post_link_radiobutton)
    RadioButton radioButtonLink;
    @BindView(R.id.activity_new_post_poll_radiobutton)
    RadioButton radioButtonPoll;
    @BindView(R.id.activity_new_post_poll_custom_options_radiobutton)
    RadioButton radioButtonPollCustomOptions;
    @BindView(R.id.activity_new_post_poll_coinlist_radiobutton)
    RadioButton radioButtonPollOptionCoinlist;

    @BindView(R.id.activity_new_post_article_box)
    LinearLayout articleBox;
    @BindView(R.id.activity_new_post_link_box)
    LinearLayout linkBox;
    @BindView(R.id.activity_new_post_poll_box)
    LinearLayout pollBox;
    @BindView(R.id.activity_new_post_poll_custom_options_ll)
    LinearLayout customPollOptionsLayout;

    @BindView(R.id.activity_new_post_post_button)
    Button postButton;

    /**
     * Its items list is the one store of poll options: validation counts it, submitPost serialises
     * it and edit-mode loading replaces its contents.
     */
    PollCreatePollAdapter pollAdapter;

    /**
     * Set from the "sid" extra or the coin dialog, and overwritten with "" on submit when the
     * general section is checked, so an earlier pick is not sent with a general post.
     */
    String coinSymbol;

    /**
     * Read only in edit mode; it is -1 when the intent has no "id" extra.
     */
    long postId;
    /**
     * Chooses between the edit and create endpoints in submitPost and turns on the post fetch in
     * onCreate.
     */
    boolean editMode;
    /**
     * Kept so onDestroy can dispose the edit-mode fetch, which stops its callbacks from running
     * against a destroyed activity.
     */
    io.reactivex.disposables.Disposable fetchPostDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses the stored theme.
        setTheme(PrefsStore.getTheme(getApplicationContext()));

        setContentView(R.layout.activity_new_post);
        // Every @BindView field is null until this call, and it also wires the @OnClick handlers,
        // so it must come before any view access below.
        ButterKnife.bind(this);

        // Shows the box that matches whichever format radio the layout starts with checked.
        updateBoxVisibility();
        setupPollList();
        editModeNoLongerAllowedLL.setVisibility(View.GONE);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Shared content from another app needs a signed-in user; without stored credentials the
        // sign-in screen is started and this one finished.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (!PrefsStore.hasStoredCredentials(getApplicationContext())) {
                startActivity(new Intent(getApplicationContext(), ActivitySignIn.class));
                finish();
            }
        }

        coinSymbol = intent.getStringExtra("sid");
        if (!TextUtils.isEmpty(coinSymbol)) {
            showSelectedCoin();
        }

        // The title, button label and post id change only when edit mode is requested.
        editMode = intent.getBooleanExtra("edit_mode",false);
        if(editMode) {
            titleTV.setText("Edit post");
            postButton.setText("Update");
            postId = intent.getLongExtra("id", -1);
            // The form is filled only when this fetch delivers. On error the trace is printed, a
            // message is shown and the screen closes.
            fetchPostDisposable = ApiClient.getInstance(getApplicationContext()).fetchWallPost(getApplicationContext(), postId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(wallPost -> {
                        // Below rank 100, posts past the edit window can no longer be updated
                        if(PrefsStore.getUserRank(getApplicationContext()) < 100) {
                            // The server date is read as UTC in the form "yyyy-MM-dd HH:mm:ss",
                            // and the age is measured against the current UTC time.
                            DateTime postTime = DateTime.parse(wallPost.date, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.UTC));
                            DateTime now = new DateTime(DateTimeZone.UTC);
                            Duration difference = new Duration(postTime, now);
                            // getStandardHours drops the remainder, so a post 1h59m old gives 1
                            // and stays editable, while at 2h00m it gives 2, the notice is shown
                            // and the post button is hidden. The form is still filled either way.
                            if(difference.getStandardHours() > 1) {
                                editModeNoLongerAllowedLL.setVisibility(View.VISIBLE);
                                postButton.setVisibility(View.GONE);
                            }
                        }
                        // Format 3 is a poll, the same value submitPost sends; any other format
                        // with a non-empty url loads as a link, and everything else as an article.
                        if(wallPost.format == 3) {
                            editTextTitlePoll.setText(ValueFormatter.unescapeString(wallPost.title));
                            try {
                                pollAdapter.items.clear();
                                // For custom-option polls maintext is a JSON array of strings, for
                                // example ["Yes","No"], and each element becomes one row.
                                JSONArray array = new JSONArray(wallPost.maintext);
                                for(int i = 0; i < array.length(); i++) {
                                    PollItem item = new PollItem();
                                    item.poll_option = array.getString(i);
                                    pollAdapter.items.add(item);
                                }
                                // The whole list was replaced, so the adapter is told every row
                                // changed rather than one insert.
                                pollAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                // Polls without a JSON option list use the coin list
                                if(wallPost.maintext.equals("#coinlist")) {
                                    radioButtonPollOptionCoinlist.setChecked(true);
                                }
                            }
                            // setChecked does not fire the click handlers, so the box and
                            // option-list visibility are updated by explicit calls here and in the
                            // other branches.
                            radioButtonPoll.setChecked(true);
                            updateBoxVisibility();
                            pollOptionRadioButtonClicked();
                        } else if (wallPost.url != null && !wallPost.url.isEmpty()) {
                            editTextTitleLink.setText(ValueFormatter.unescapeString(wallPost.title));
                            editTextUrlLink.setText(wallPost.url);
                            radioButtonLink.setChecked(true);
                            updateBoxVisibility();
                        } else {
                            editTextTitleArticle.setText(ValueFormatter.unescapeString(wallPost.title));
                            editTextContentArticle.setText(ValueFormatter.unescapeString(wallPost.maintext));
                            radioButtonArticle.setChecked(true);
                            updateBoxVisibility();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Could not load post", Toast.LENGTH_SHORT).show();
                        finish();
                    });
        }

        // Shared plain text goes into the link URL field without a check; Patterns.WEB_URL is only
        // applied when the user posts.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                editTextUrlLink.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
                radioButtonLink.setChecked(true);
                updateBoxVisibility();
            }
        }

        // Matches the coin picker's visibility to the section radio now checked, including the
        // coin radio that showSelectedCoin may have checked above.
        radioButtonClicked();
    }

    @Override
    protected void onDestroy() {
        // The field is null when the screen was not opened in edit mode.
        if (fetchPostDisposable != null) {
            fetchPostDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * If none of the three format radios is checked, no box changes visibility.
     */
    private void updateBoxVisibility() {
        if (radioButtonArticle.isChecked()) {
            articleBox.setVisibility(View.VISIBLE);
            linkBox.setVisibility(View.GONE);
            pollBox.setVisibility(View.GONE);
        } else if (radioButtonLink.isChecked()) {
            articleBox.setVisibility(View.GONE);
            linkBox.setVisibility(View.VISIBLE);
            pollBox.setVisibility(View.GONE);
        } else if (radioButtonPoll.isChecked()) {
            articleBox.setVisibility(View.GONE);
            linkBox.setVisibility(View.GONE);
            pollBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Two empty rows to start, matching the minimum of two options that postArticleClicked
     * enforces for custom polls.
     */
    private void setupPollList() {
        // Made without a Realm, so it is an unmanaged list held only in memory.
        RealmList<PollItem> pollItems = new RealmList<PollItem>();
        pollItems.add(new PollItem());
        pollItems.add(new PollItem());

        pollAdapter = new PollCreatePollAdapter(this, pollItems);
        RecyclerView pollRecyclerView = (RecyclerView) findViewById(R.id.activity_new_post_poll_recycler_view);
        pollRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // A change duration of zero removes the change animation when a row is updated.
        pollRecyclerView.getItemAnimator().setChangeDuration(0L);
        pollRecyclerView.setAdapter(pollAdapter);
    }

    /**
     * Shared by all three format radios; the clicked view is not used, because the checked state
     * alone picks the box.
     */
    @OnClick({R.id.activity_new_post_article_radiobutton, R.id.activity_new_post_link_radiobutton, R.id.activity_new_post_poll_radiobutton})
    public void onClick(View view) {
        updateBoxVisibility();
    }

    @OnClick(R.id.activity_new_post_rules_button)
    void onRulesClicked() {
        FragmentManager fm = getSupportFragmentManager();
        DialogForumRules rules = new DialogForumRules();
        rules.show(fm, "Rules");
    }

    /**
     * Also run once at the end of onCreate, so the picker's visibility matches the starting
     * section.
     */
    @OnClick({R.id.activity_new_post_general_radiobutton, R.id.activity_new_post_coin_radiobutton})
    void radioButtonClicked() {
        if (radioButtonGeneralSection.isChecked()) {
            selectCoinCategoryButton.setVisibility(View.GONE);
        } else {
            selectCoinCategoryButton.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.activity_new_post_select_coin_button)
    void selectCoinClick() {
        FragmentManager fm = getSupportFragmentManager();
        DialogSelectCoin selectCoinDialog = new DialogSelectCoin();
        // A chosen coin replaces coinSymbol and is shown at once; showSelectedCoin also checks the
        // coin radio.
        selectCoinDialog.setCoinSelectedListener(new StringListener() {
            @Override
            public void onStringSelected(String string) {
                coinSymbol = string;
                showSelectedCoin();
            }
        });
        selectCoinDialog.show(fm, "Select Coin");
    }

    @OnClick(R.id.activity_new_post_poll_add_row_button)
    void addPollRowClicked() {
        pollAdapter.items.add(new PollItem());
        // The new row's position is the last index, for example index 2 after two rows.
        pollAdapter.notifyItemInserted(pollAdapter.items.size() - 1);
    }

    /**
     * Also run from edit-mode loading after the poll radio is checked programmatically.
     */
    @OnClick({R.id.activity_new_post_poll_coinlist_radiobutton, R.id.activity_new_post_poll_custom_options_radiobutton})
    void pollOptionRadioButtonClicked() {
        if (radioButtonPollCustomOptions.isChecked()) {
            customPollOptionsLayout.setVisibility(View.VISIBLE);
        } else {
            customPollOptionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order, first for the checked format and then for the coin section; the first
     * failure shows a toast and returns without submitting. Titles are checked only by length, so
     * a title of spaces passes.
     */
    @OnClick(R.id.activity_new_post_post_button)
    void postArticleClicked() {
        if (radioButtonArticle.isChecked()) {
            if (editTextTitleArticle.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Title required", Toast.LENGTH_SHORT).show();
                return;
            }
            if (editTextContentArticle.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Content required", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (radioButtonLink.isChecked()) {
            if (editTextTitleLink.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Title required", Toast.LENGTH_SHORT).show();
                return;
            }
            Pattern linkchecker = Patterns.WEB_URL;
            // matches() needs the whole text to be a web URL, so text around a link fails.
            if (!linkchecker.matcher(editTextUrlLink.getText().toString()).matches()) {
                Toast.makeText(getApplicationContext(), "URL malformed", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (radioButtonPoll.isChecked()) {
            if (editTextTitlePoll.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Title required", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only options that pass isNotBlank count toward the minimum. Coin-list polls skip the count
            // entirely.
            if (radioButtonPollCustomOptions.isChecked()) {
                int count = 0;
                for (PollItem item : pollAdapter.items) {
                    if (StringUtils.isNotBlank(item.poll_option)) {
                        count++;
                    }
                }
                if (count < 2) {
                    Toast.makeText(getApplicationContext(), "Minimum of 2 options required for a poll", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        if (radioButtonCoinSelection.isChecked()) {
            if (TextUtils.isEmpty(coinSymbol)) {
                Toast.makeText(getApplicationContext(), "Select a coin", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // A general post is sent with an empty coin symbol whatever coin was picked before.
        if (radioButtonGeneralSection.isChecked()) {
            coinSymbol = "";
        }
        submitPost();
    }

    @OnClick(R.id.activity_new_post_cancel)
    void cancelButtonClicked() {
        finish();
    }

    /**
     * Checks the coin radio and shows the symbol's icon and name, with the generic coin image as
     * placeholder until the icon loads.
     */
    private void showSelectedCoin() {
        radioButtonCoinSelection.setChecked(true);
        GlideApp.with(getApplicationContext())
                .load(HttpClient.localUrl("https://www.coinboard.example/img/coins/" + coinSymbol + ".png"))
                .placeholderId(R.mipmap.ic_coin_any)
                .into(selectCategoryCoinIcon);
        selectCategoryCoinName.setText(coinSymbol);
    }

    /**
     * Fields that do not apply to the format are sent as "". Articles and links both use format 0,
     * and the url is sent only for links and is not escaped. Polls use format 3.
     */
    private void submitPost() {
        // Articles and links keep 0; only the poll branch at the end sets 3.
        int format = 0;
        String title = "";
        String maintext = "";
        String url = "";
        if (radioButtonArticle.isChecked()) {
            title = StringEscapeUtils.escapeHtml4(editTextTitleArticle.getText().toString());
            maintext = StringEscapeUtils.escapeHtml4(editTextContentArticle.getText().toString());
        } else if (radioButtonLink.isChecked()) {
            title = StringEscapeUtils.escapeHtml4(editTextTitleLink.getText().toString());
            url = editTextUrlLink.getText().toString();
        } else if (radioButtonPoll.isChecked()) {
            title = StringEscapeUtils.escapeHtml4(editTextTitlePoll.getText().toString());

            ArrayList<String> pollOptions = new ArrayList<>();
            if (radioButtonPollCustomOptions.isChecked()) {
                // Uses the same isNotBlank filter as validation, so the JSON holds exactly the counted
                // options. For example, "Yes", "", "No" becomes ["Yes","No"].
                for (PollItem item : pollAdapter.items) {
                    if (StringUtils.isNotBlank(item.poll_option)) {
                        pollOptions.add(item.poll_option);
                    }
                }
                // An empty list here would give "[]", but validation has already required at least
                // two entries.
                maintext = new JSONArray(pollOptions).toString();
            } else {
                maintext = "#coinlist";
            }
        }
        if (radioButtonPoll.isChecked()) format = 3;
        // Edit path: the post id is sent along with the fields. On success the result is RESULT_OK
        // and the screen closes; when the server refuses, its message is shown and the form stays
        // open for another try. Errors are only printed.
        if(editMode) {
            ApiClient.getInstance(getApplicationContext()).editWallPost(getApplicationContext(), postId, coinSymbol, format, title, maintext, url)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.status) {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_SHORT).show();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        } else {
            // Create path, with the same success and refusal handling as edits.
            ApiClient.getInstance(getApplicationContext()).postItem(getApplicationContext(), coinSymbol, format, title, maintext, url)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // An exception while handling the response shows a generic toast instead
                        // of reaching the error callback.
                        try {
                            if (response.status) {
                                setResult(RESULT_OK, new Intent());
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_SHORT).show();
                            }
                        } catch(Exception e) {
                            Toast.makeText(getApplicationContext(), "Response error :(", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }

}
