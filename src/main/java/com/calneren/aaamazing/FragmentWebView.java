/*
 * Shows one web page in a WebView that keeps navigation inside the fragment. The first page comes
 * from the "url" argument, and later calls to loadUrl switch pages in the same view.
 */
package com.calneren.aaamazing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;

public class FragmentWebView extends Fragment {
    @BindView(R.id.fragment_webview_webview) WebView mWebView;

    public FragmentWebView() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        // The arguments Bundle must be set before the view is created; a Bundle without a "url"
        // entry yields null here.
        String url = getArguments().getString("url");

        ButterKnife.bind(this, rootView);

        // Without a WebViewClient, link navigation would be handed to an outside browser; the
        // plain client keeps every page load in this view.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Together with the wide viewport setting, pages lay out at their own width and start
        // zoomed out to fit the screen.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        loadUrl(url);

        return rootView;
    }

    /**
     * Valid only after onCreateView has bound mWebView.
     */
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }
}
