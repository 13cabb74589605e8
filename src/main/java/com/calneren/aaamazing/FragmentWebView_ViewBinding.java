package com.calneren.aaamazing;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.calneren.R;

public class FragmentWebView_ViewBinding implements Unbinder {
  private FragmentWebView target;

  public FragmentWebView_ViewBinding(FragmentWebView target, View source) {
    this.target = target;

    target.mWebView = b.a(source, R.id.fragment_webview_webview, "field 'mWebView'", WebView.class);
  }
}
