/*
 * Connects WebViewActivity's More button, a single view that is both a field and a click target.
 * The constructor looks the view up once, casts it to LinearLayout for the moreButton field, and
 * attaches a debouncing listener that calls clickMoreButton. It keeps the view so that unbind can
 * detach the listener. unbind clears the field and the listener, and it throws if called twice.
 */
package com.calneren;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View moreButtonView;

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_webview_more, "field 'moreButton' and method 'clickMoreButton'");
    // castView throws if the view found is not a LinearLayout.
    target.moreButton = Utils.castView(view, R.id.activity_webview_more, "field 'moreButton'", LinearLayout.class);
    moreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMoreButton();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreButton = null;

    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
  }
}
