/*
 * Connects FragmentWall's view fields and click handlers to the views of an inflated layout, and
 * detaches them again on unbind. The constructor looks up each required view by id, casting it
 * where the field type needs it, and attaches debouncing click listeners that call the fragment's
 * handler methods. The four clickable views are kept in fields so unbind can remove their
 * listeners. unbind may run only once: it clears the fragment's view fields and the listeners, and
 * a second call throws IllegalStateException.
 */
package com.calneren.wall;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class FragmentWall_ViewBinding implements Unbinder {
  private FragmentWall target;

  private View moreButtonView;

  private View selectCategoryView;

  private View moderateButtonView;

  private View newArticleView;

  /**
   * Each required lookup throws if the id is missing from source, and the quoted text names the
   * field or method in that error.
   */
  public FragmentWall_ViewBinding(final FragmentWall target, View source) {
    this.target = target;

    View view;
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_wall_loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_news_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.moderateIV = Utils.findRequiredViewAsType(source, R.id.fragment_wall_mod_button_iv, "field 'moderateIV'", ImageView.class);
    // The more button is both a field and a click target, so it is found once as a plain view and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.fragment_wall_more_button, "field 'moreButton' and method 'onMoreButtonClicked'");
    target.moreButton = Utils.castView(view, R.id.fragment_wall_more_button, "field 'moreButton'", LinearLayout.class);
    moreButtonView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreButtonClicked();
      }
    });
    target.categoryTV = Utils.findRequiredViewAsType(source, R.id.fragment_wall_category_tv, "field 'categoryTV'", TextView.class);
    target.bannerAdContainer = Utils.findRequiredViewAsType(source, R.id.fragment_wall_banner_ad_container_ll, "field 'bannerAdContainer'", LinearLayout.class);
    target.bannerAdSponsoredLL = Utils.findRequiredViewAsType(source, R.id.fragment_wall_item_banner_ad_sponsored_ll, "field 'bannerAdSponsoredLL'", LinearLayout.class);
    target.bannerAdDefaultLL = Utils.findRequiredViewAsType(source, R.id.fragment_wall_banner_default_ll, "field 'bannerAdDefaultLL'", LinearLayout.class);
    target.bannerAdIV = Utils.findRequiredViewAsType(source, R.id.fragment_wall_banner_ad_iv, "field 'bannerAdIV'", ImageView.class);
    // The category, moderation and new-post buttons have no field in the fragment, only click
    // handlers.
    view = Utils.findRequiredView(source, R.id.fragment_wall_select_category_button, "method 'onSelectCategoryClicked'");
    selectCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectCategoryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_wall_mod_button, "method 'onModerateFABClicked'");
    moderateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModerateFABClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_news_new_article_fab, "method 'createNewArticleActivity'");
    newArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createNewArticleActivity();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentWall target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingProgressBar = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.moderateIV = null;
    target.moreButton = null;
    target.categoryTV = null;
    target.bannerAdContainer = null;
    target.bannerAdSponsoredLL = null;
    target.bannerAdDefaultLL = null;
    target.bannerAdIV = null;

    // Removing the listeners drops the views' references to the fragment through the click
    // handlers.
    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
    selectCategoryView.setOnClickListener(null);
    selectCategoryView = null;
    moderateButtonView.setOnClickListener(null);
    moderateButtonView = null;
    newArticleView.setOnClickListener(null);
    newArticleView = null;
  }
}
