/*
 * Lets a user edit a coin's website, Twitter, Reddit and BitcoinTalk links. onCreate reads the
 * coin's sid from the launching intent, shows it, and fetches the coin through ApiClient on an IO
 * thread, filling the four fields on the main thread. The push button builds a new CoinNew from
 * the sid and the current field text and sends it with updateCoin. It then shows the server's
 * message, or "Error", as a toast.
 */
package com.calneren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.realm.CoinNew;
import com.calneren.retrofit.ApiClient;

public class ActivityEditCoin extends AppCompatActivity {

    @BindView(R.id.activity_edit_coin_sid_tv)
    TextView sidTV;

    @BindView(R.id.activity_edit_coin_website)
    EditText website;
    @BindView(R.id.activity_edit_coin_twitter)
    EditText twitter;
    @BindView(R.id.activity_edit_coin_reddit)
    EditText reddit;
    @BindView(R.id.activity_edit_coin_btcTalk)
    EditText btcTalk;

    /**
     * Set once in onCreate from the "sid" extra and reused as the key in clickPushButton; it is
     * null if the extra is absent.
     */
    String coinSid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_coin);

        ButterKnife.bind(this);

        Intent intent = getIntent();

        coinSid = intent.getStringExtra("sid");

        sidTV.setText(coinSid);

        // The request runs on Schedulers.io and results are observed on the main thread because
        // the callbacks write to views.
        ApiClient.getInstance(getApplicationContext()).getCoin(coinSid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        coinNew -> {
                            website.setText(coinNew.realmGet$websiteUrl());
                            twitter.setText(coinNew.realmGet$twitterUrl());
                            reddit.setText(coinNew.realmGet$redditUrl());
                            btcTalk.setText(coinNew.realmGet$bitcointalkUrl());
                        },
                        error -> {
                            // After a failed fetch the fields keep their layout defaults; only the
                            // stack trace is printed.
                            error.printStackTrace();
                        }
                );
    }

    @OnClick(R.id.activity_edit_coin_push_button)
    void clickPushButton() {

        // Only the sid and the four link fields are set, so every other CoinNew field is sent with
        // its default value.
        CoinNew coinNew = new CoinNew();

        coinNew.realmSet$sid(coinSid);
        coinNew.realmSet$websiteUrl(website.getText().toString());
        coinNew.realmSet$twitterUrl(twitter.getText().toString());
        coinNew.realmSet$redditUrl(reddit.getText().toString());
        coinNew.realmSet$bitcointalkUrl(btcTalk.getText().toString());

        ApiClient.getInstance(getApplicationContext()).updateCoin(this, coinNew)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        simpleResponse -> {
                            // this is the activity, since the lambda captures the enclosing
                            // instance.
                            Toast.makeText(this, simpleResponse.message, Toast.LENGTH_SHORT).show();
                        },
                        error -> {
                            error.printStackTrace();
                            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                        }
                );
    }
}
