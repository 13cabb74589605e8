/*
 * Looks up the WebView in a FragmentWebView layout by id and writes it into the fragment's
 * mWebView field. unbind drops its target first, so a second call throws instead of clearing
 * again.
 */
package com.calneren.aaamazing;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class FragmentWebView_ViewBinding implements Unbinder {
  private FragmentWebView target;

  public FragmentWebView_ViewBinding(FragmentWebView target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.fragment_webview_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    FragmentWebView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
