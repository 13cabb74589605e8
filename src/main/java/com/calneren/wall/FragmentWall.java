/*
 * Shows a paged feed of wall posts for either the general category or one coin, with an optional
 * banner ad and optional native ads mixed into the list. onCreateView reads the coin id argument,
 * then either builds the list at once or waits for the native ads manager to report success or
 * failure before building it. setupRecycler creates the adapter and the endless scroll listener,
 * then calls resetWall, which clears the list, sets the category label and starts loadPosts; later
 * pages, pull-to-refresh and a returned new post all feed back into loadPosts. Feed filters and
 * the spam moderation flag live in PrefsStore preferences and are read fresh each time they are
 * used. The Realm instance opened with the view is closed in onDestroy.
 */
package com.calneren.wall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.calneren.ActivityNewPost;
import com.calneren.R;
import com.calneren.chatroom.EndlessScrollListener;
import com.calneren.dialogs.GeneralCategoryDialog;
import com.calneren.imageloading.GlideApp;
import com.calneren.listeners.IndexListener;
import com.calneren.listeners.StringListener;
import com.calneren.fragments.FragmentForumThread;
import com.calneren.realm.CoinNew;
import com.calneren.realm.WallPost;
import com.calneren.retrofit.ApiClient;
import com.calneren.util.LinkOpener;
import com.calneren.util.PrefsStore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements the native ads listener so that, for users who are neither premium nor platinum,
 * setupRecycler runs only once ads have loaded or failed.
 */
public class FragmentWall extends Fragment implements NativeAdsManager.Listener {

    @BindView(R.id.fragment_wall_loading_progress_bar)
    ProgressBar loadingProgressBar;

    @BindView(R.id.fragment_news_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragment_wall_mod_button_iv)
    ImageView moderateIV;
    @BindView(R.id.fragment_wall_more_button)
    LinearLayout moreButton;
    @BindView(R.id.fragment_wall_category_tv)
    TextView categoryTV;

    @BindView(R.id.fragment_wall_banner_ad_container_ll)
    LinearLayout bannerAdContainer;
    @BindView(R.id.fragment_wall_item_banner_ad_sponsored_ll)
    LinearLayout bannerAdSponsoredLL;
    @BindView(R.id.fragment_wall_banner_default_ll)
    LinearLayout bannerAdDefaultLL;
    @BindView(R.id.fragment_wall_banner_ad_iv)
    ImageView bannerAdIV;

    /**
     * Stays null until setupRecycler runs, which for ad-supported users waits for an ad callback;
     * this is why onActivityResult and onModerateFABClicked check it for null.
     */
    WallPostArrayAdapter adapter;
    /**
     * An empty string means the general category; otherwise it is matched against the sid of a
     * CoinNew, passed to fetchWall, and forwarded to a new post.
     */
    String coinId = "";
    /**
     * Created in setupRecycler and used by loadPosts, so loadPosts must not run before
     * setupRecycler.
     */
    EndlessScrollListener scrollListener;
    private Realm realm;
    private NativeAdsManager adView;
    private Disposable bannerAdDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_wall, container, false);
        ButterKnife.bind(this, rootView);
        // onCreateView can run again for the same fragment after onDestroyView, so an instance
        // opened earlier is reused; it is closed only in onDestroy.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        Bundle  passedInArgs = getArguments();
        if (passedInArgs != null) {
            if (passedInArgs.containsKey("sid")) {
                this.coinId = passedInArgs.getString("sid");
            }
        }

        // Ad-supported users get a manager asking for 5 native ads, and its callbacks build the
        // list; premium or platinum users get the list immediately, with no ads manager.
        if (!PrefsStore.getPremiumUser(getContext()) && !PrefsStore.getPlatinumUser(getContext())) {
            adView = new NativeAdsManager(getContext(), "YOUR_PLACEMENT_ID", 5);
            adView.loadAds();
            adView.setListener(this);
        } else {
            setupRecycler(false);
        }

        // The icon reflects the stored moderation flag: troll_off while spam posts are hidden,
        // troll_happy while all posts are shown.
        if (PrefsStore.getModerateForumsOn(getContext())) {
            moderateIV.setImageResource(R.mipmap.troll_off);
        } else {
            moderateIV.setImageResource(R.mipmap.troll_happy);
        }


        // Until a banner arrives, taps on the banner container do nothing.
        bannerAdContainer.setOnClickListener((View view) -> {

        });

        // All banner parts start hidden; premium and platinum users make no banner request, so for
        // them the banner stays hidden.
        bannerAdSponsoredLL.setVisibility(View.GONE);
        bannerAdIV.setVisibility(View.GONE);
        bannerAdDefaultLL.setVisibility(View.GONE);

        if (!PrefsStore.getPlatinumUser(getContext()) && !PrefsStore.getPremiumUser(getContext())) {
            // The request runs on the io scheduler and its result is applied on the main thread;
            // the disposable is kept so onDestroyView can cancel it before the views are unbound.
            bannerAdDisposable = ApiClient.getInstance(getContext()).getForumAd(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(item -> {
                if (item.show_sponsored_ll) {
                    bannerAdSponsoredLL.setVisibility(View.VISIBLE);
                } else {
                    bannerAdSponsoredLL.setVisibility(View.GONE);
                }

                // The default layout and the banner image are shown one at a time: showing one
                // hides the other.
                if (item.show_default_ll) {
                    bannerAdDefaultLL.setVisibility(View.VISIBLE);
                    bannerAdIV.setVisibility(View.GONE);
                } else {
                    bannerAdDefaultLL.setVisibility(View.GONE);
                    bannerAdIV.setVisibility(View.VISIBLE);
                }
                bannerAdContainer.setOnClickListener((View view) -> {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link_url)));
                });
                GlideApp.with(getContext())
                        .load(item.banner_url)
                        .placeholder(new ColorDrawable(Color.TRANSPARENT))
                        .into(bannerAdIV);
            }, throwable -> {
                // On failure the default layout is shown and the image stays hidden, as set above.
                bannerAdDefaultLL.setVisibility(View.VISIBLE);
                throwable.printStackTrace();
            });
        }


        return rootView;
    }

    @Override
    public void onAdsLoaded() {
        // Ads are ready, so the list is built with ad slots.
        setupRecycler(true);
    }

    @Override
    public void onAdError(AdError adError) {
        System.out.println("AD EDDOR " + adError.getErrorMessage());
        // The list is still built after an ad error, just without ads.
        setupRecycler(false);
    }

    /**
     * Clears the posts so the next load starts from offset 0, then labels the category: an empty
     * coinId shows "General", otherwise the name of the CoinNew whose sid equals coinId.
     */
    private void resetWall() {
        adapter.clearAll();

        if ("".equals(coinId)) {
            categoryTV.setText("General");
        } else {
            String coinName = realm.where(CoinNew.class).equalTo("sid", coinId).findFirst().name;
            categoryTV.setText(coinName);
        }
        loadPosts();
    }

    private void setupRecycler(boolean withAds) {
        // adView is null for premium and platinum users, who always reach here with withAds false.
        adapter = new WallPostArrayAdapter(getContext(), new ArrayList<>(), adView, withAds);
        adapter.setItemClickListener(new IndexListener(){
            @Override
            public void onIndexSelected(int index) {
                // A post with a non-empty url opens that link; any other post opens its discussion
                // thread.
                WallPost selectedPost = adapter.posts.get(index);
                if (selectedPost.realmGet$url() != null && !selectedPost.realmGet$url().isEmpty()) {
                    LinkOpener.open(FragmentWall.this.getActivity(), selectedPost.realmGet$url());
                } else {
                    openPostThread(index);
                }
            }
        });

        // The comment action always opens the thread, even for posts that carry a link.
        adapter.setCommentListener(new IndexListener() {
            @Override
            public void onIndexSelected(int index) {
                openPostThread(index);
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes loadPosts fetch from offset 0; the swipe spinner stops
                // right away because the progress bar shows the load instead.
                adapter.clearAll();
                loadPosts();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        scrollListener = new EndlessScrollListener(llm) {
            @Override
            public void onLoadMore(boolean shouldLoadMore, RecyclerView view) {
                // When the listener reports there is nothing more to load, its state is reset
                // instead of fetching.
                if (shouldLoadMore) {
                    loadPosts();
                } else {
                    resetState();
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);

        resetWall();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);
        // 3 is the request code used in createNewArticleActivity; a successful new post reloads
        // the list from the start so the post appears.
        if (requestCode == 3) {
            if(resultCode == Activity.RESULT_OK && adapter != null){
                adapter.clearAll();
                loadPosts();
            }
        }
    }

    private void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * The offset is the number of posts already held: with 20 posts loaded the request starts at
     * 20, and after clearAll it starts at 0. The scroll listener is marked loading before the
     * request and reset on both success and error so paging can continue.
     */
    private void loadPosts() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        scrollListener.markLoading();


        // Read on every call, so a filter toggled in the more menu takes effect on the next load.
        Set<String> feeds = PrefsStore.getWallFeedSet(getContext());
        boolean includeNewsFeed = feeds.contains("news");
        boolean includeUserFeed = feeds.contains("user");
        ApiClient.getInstance(getContext()).fetchWall(getContext(), this.coinId, adapter.posts.size(), includeNewsFeed, includeUserFeed).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(items -> {
            hideLoading();
            // Results are appended, so each page extends the list rather than replacing it.
            adapter.posts.addAll(items);
            adapter.notifyDataSetChanged();
            scrollListener.resetState();
        }, throwable -> {
            hideLoading();
            scrollListener.resetState();
            throwable.printStackTrace();
        });
    }

    @OnClick(R.id.fragment_wall_select_category_button)
    void onSelectCategoryClicked() {
        FragmentManager fm = getFragmentManager();
        GeneralCategoryDialog d = new GeneralCategoryDialog();
        d.setStringListener(new StringListener() {
            @Override
            public void onStringSelected(String str) {
                coinId = str;
                resetWall();
            }
        });
        d.show(fm, "Select Coin");
    }

    @OnClick(R.id.fragment_wall_mod_button)
    void onModerateFABClicked() {
        // Flips the stored flag, then reads it back to choose the icon and message.
        PrefsStore.setModerateForumsOn(getContext(), !PrefsStore.getModerateForumsOn(getContext()));
        if (PrefsStore.getModerateForumsOn(getContext())) {
            moderateIV.setImageResource(R.mipmap.troll_off);
            Toast.makeText(getContext(), "Spam posts hidden", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Showing all posts", Toast.LENGTH_SHORT).show();
            moderateIV.setImageResource(R.mipmap.troll_happy);
        }

        if (adapter != null) {
            // Asks every row to rebind with the new flag without fetching posts again.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    @OnClick(R.id.fragment_wall_more_button)
    void onMoreButtonClicked() {
        // The popup is anchored to the more button, and its check marks start from the stored feed
        // set.
        PopupMenu popup = new PopupMenu(getContext(), moreButton);
        popup.getMenuInflater().inflate(R.menu.menu_wall_more, popup.getMenu());
        Set<String> feeds = PrefsStore.getWallFeedSet(getContext());
        if (feeds.contains("news")) {
            popup.getMenu().findItem(R.id.menu_wall_more_news_feed).setChecked(true);
        }
        if (feeds.contains("user")) {
            popup.getMenu().findItem(R.id.menu_wall_more_user_feed).setChecked(true);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_wall_more_news_feed:
                        toggleFeedFilter("news");
                        break;
                    case R.id.menu_wall_more_user_feed:
                        toggleFeedFilter("user");
                        break;
                    default:
                        break;
                }
                // Toggles the check mark to match the preference that was just flipped.
                item.setChecked(!item.isChecked());
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

                item.setActionView(new View(getContext()));
                MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem menuItem) {
                        return false;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                        return false;
                    }
                });
                return false;
            }
        });
        popup.show();
    }

    /**
     * Removes the key if it is present, adds it if it is missing, and writes a copy of the set back
     * synchronously with commit (SharedPreferences does not store changes made to the set it returned).
     */
    private void toggleFeedFilter(String key) {
        // The set is copied before editing; for example {news, user} with key user becomes {news},
        // and {news} with key user becomes {news, user}.
        Set<String> feeds = new HashSet<>(PrefsStore.getWallFeedSet(getContext()));
        SharedPreferences prefs = getContext().getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        if (feeds.contains(key)) {
            feeds.remove(key);
        } else {
            feeds.add(key);
        }

        edit.putStringSet(PrefsStore.wallFeedSet, feeds);
        edit.commit();
    }

    @OnClick(R.id.fragment_news_new_article_fab)
    void createNewArticleActivity() {
        // Only signed-in users may post; the current coinId goes along as "sid", and request code
        // 3 brings the result back to onActivityResult.
        if (PrefsStore.hasStoredCredentials(getContext())) {
            Intent intent = new Intent(getContext(), ActivityNewPost.class);
            if (coinId != null) {
                intent.putExtra("sid", coinId);
            }
            startActivityForResult(intent, 3);
        } else {
            Toast.makeText(getContext(), "Please sign in to post", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the thread for the post at index by adding a forum thread fragment over content_frame
     * with the post's id under "id"; adding it to the back stack lets Back return to this wall.
     * The host activity must be an AppCompatActivity for the cast to work.
     */
    private void openPostThread(int index) {
        WallPost selectedPost = adapter.posts.get(index);


        FragmentManager fragmentManager = ((AppCompatActivity)getContext()).getSupportFragmentManager();
        Fragment forumThreadFragment = new FragmentForumThread();
        Bundle bundle = new Bundle();
        bundle.putLong("id", selectedPost.realmGet$id());
        forumThreadFragment.setArguments(bundle);
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.zoom_in_and_fade_in, R.anim.zoom_out_and_fade)
                .add(R.id.content_frame, forumThreadFragment)
                .addToBackStack((String) null)
                .commit();
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending banner request before the views are released, so its callback cannot
        // touch views that are gone.
        if (bannerAdDisposable != null) {
            bannerAdDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Closes the Realm opened in onCreateView; resetWall must not run after this, because it
        // queries Realm.
        realm.close();
    }

}
