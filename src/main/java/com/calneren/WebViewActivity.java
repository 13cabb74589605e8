/*
 * Shows the web page named by the intent's "url" extra in a WebView with JavaScript enabled,
 * fitted to the screen width. For users who are not premium, a banner ad is added to its container
 * and later destroyed in onDestroy. The More button opens a popup menu that can copy the current
 * URL or close the screen. The back key moves through the page history before it leaves the
 * activity.
 */
package com.calneren;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.calneren.util.PrefsStore;

public class WebViewActivity extends AppCompatActivity {
    WebView webView;
    @BindView(R.id.activity_webview_more)
    LinearLayout moreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.activity_webview_webview);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing the link to a browser app.
        webView.setWebViewClient(new WebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);

        // Together with the wide viewport, this lays the page out at its own viewport width and
        // zooms out until it fits the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(url);

        // adView is created only on this branch; for premium users it stays null, which onDestroy
        // checks.
        if (!PrefsStore.getPremiumUser(getApplicationContext())) {
            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            // Add the ad view to your activity layout
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.facebook_banner);
            adContainer.addView(adView);
            adView.loadAd();
        }
    }

    @OnClick(R.id.activity_webview_more)
    void clickMoreButton() {
        // The theme wrapper applies the PopupMenu style to the menu it inflates.
        Context wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);

        PopupMenu popup = new PopupMenu(wrapper, moreButton);
        popup.inflate(R.menu.menu_webview);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_webview_copy_url:
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Copies the WebView's current URL, which can differ from the intent's URL
                        // after the user follows links.
                        ClipData clip = ClipData.newPlainText("url", webView.getUrl());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(WebViewActivity.this, webView.getUrl(), Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.menu_webview_exit:
                        finish();
                        break;
                }
                // Returns true for any item, so every click counts as handled.
                return true;
            }
        });
        popup.show();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and leaves the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private AdView adView;

    @Override
    protected void onDestroy() {
        // The check covers premium users, for whom no ad view was created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
