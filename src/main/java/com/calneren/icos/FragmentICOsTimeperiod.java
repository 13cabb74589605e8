/*
 * Shows one section's ICO posts in a RecyclerView that loads page by page. setupList builds an
 * ICOAdapter, routes its row and comment clicks to openPost, and wires swipe-refresh to reloadList
 * and an EndlessScrollListener to loadNextPage. reloadList cancels any request in flight, clears
 * the adapter and fetches again from offset 0. Each page is requested on an IO thread using the
 * current post count as offset, together with the section, sort key and direction, and results are
 * appended on the main thread. Changing sort, toggling order or returning successfully from the
 * new-post screen all update state and then reload.
 */
package com.calneren.icos;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.calneren.ActivityNewICO;
import com.calneren.R;
import com.calneren.chatroom.EndlessScrollListener;
import com.calneren.util.PrefsStore;
import com.calneren.datastructures.ICOPost;
import com.calneren.listeners.IndexListener;
import com.calneren.fragments.FragmentForumThread;
import com.calneren.retrofit.ApiClient;

import io.realm.Realm;

import java.util.ArrayList;

public class FragmentICOsTimeperiod extends Fragment implements NativeAdsManager.Listener {

    /**
     * These values travel in the "section" argument and are passed to both ICOAdapter and the page
     * fetch.
     */
    public static int SECTION_FINISHED = 0;
    public static int SECTION_CURRENT = 1;
    public static int SECTION_UPCOMING = 2;

    @BindView(R.id.fragment_news_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_icos_post_new_ico_button)
    LinearLayout postNewICOButton;
    @BindView(R.id.fragment_icos_loading_progress_bar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.fragment_icos_toolbar_sort)
    LinearLayout sortButton;
    @BindView(R.id.fragment_icos_toolbar_sort_order)
    LinearLayout sortOrderArrowButton;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    EndlessScrollListener scrollListener;
    ICOAdapter icoAdapter;
    /**
     * Stays 0, the finished section, when no "section" argument is supplied.
     */
    private int section = 0;
    private String sortKey = "vote_count";
    private boolean sortReversed = false;

    private Realm realm;
    private NativeAdsManager adsManager;
    /**
     * Holds the latest page subscription so reloadList can dispose it; a late response from an old
     * query would otherwise append stale posts to the cleared list.
     */
    private io.reactivex.disposables.Disposable pageRequest;

    public FragmentICOsTimeperiod() {}

    /**
     * The section goes into the arguments Bundle, which the FragmentManager restores when it
     * recreates the fragment.
     */
    public static FragmentICOsTimeperiod newInstance(int sectionNumber) {
        FragmentICOsTimeperiod fragment = new FragmentICOsTimeperiod();
        Bundle args = new Bundle();
        args.putInt("section", sectionNumber);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_icos_timeperiod, container, false);
        ButterKnife.bind(this, rootView);
        // Missing arguments or a missing key leave section at its default of 0.
        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("section")) {
                section = args.getInt("section");
            }
        }

        // The Realm opened here is closed in onDestroy() below.
        realm = Realm.getDefaultInstance();

        // Ranks below 1000 hide the post button: a rank of 999 hides it, while 1000 keeps it
        // visible.
        if (PrefsStore.getUserRank(getContext()) < 1000) {
            postNewICOButton.setVisibility(View.GONE);
        }

        // The list is built once here with reset false; onAdsLoaded builds it again with reset
        // true.
        setupList(false);
        return rootView;
    }

    @Override
    public void onAdsLoaded() {
        // Replaces the adapter and scroll listener, then loads again from offset 0.
        setupList(true);
    }

    @Override
    public void onAdError(AdError adError) {
        System.out.println("AD EDDOR " + adError.getErrorMessage());
        // ad error, do some error handling
        setupList(false);
    }


    private void setupList(boolean reset) {
        // Starting from an empty list makes the first request's offset 0.
        icoAdapter = new ICOAdapter(getContext(), new ArrayList<>(), adsManager, reset, section);
        icoAdapter.setClickListener(new IndexListener() {
            @Override
            public void onIndexSelected(int index) {
                openPost(index);
            }
        });

        icoAdapter.setCommentListener(new IndexListener() {
            @Override
            public void onIndexSelected(int index) {
                openPost(index);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(icoAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });

        // When onLoadMore reports false, the listener only resets its loading state and fetches
        // nothing.
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(boolean loadmore, RecyclerView view) {
                if (loadmore) {
                    loadNextPage();
                } else {
                    resetState();
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        // Makes the first page request for the new adapter.
        reloadList();
    }

    private void reloadList() {
        if (pageRequest != null) {
            pageRequest.dispose();
        }
        icoAdapter.clear();
        // Re-enables paging, because the previous query may have reached its end and switched
        // loading off.
        scrollListener.loadingDisabled = false;
        loadNextPage();
        // The swipe spinner is cleared at once; from here the progress bar shown by loadNextPage
        // marks the fetch.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 is the request code used when starting ActivityNewICO
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Reloads from offset 0 so the new post shows up.
            reloadList();
        }
    }

    private void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    private void loadNextPage() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // Marked as loading before the request so further scrolling does not start a duplicate
        // fetch.
        scrollListener.markLoading();
        // The offset is the number of posts already held: with 40 posts loaded, the next request
        // asks from offset 40.
        pageRequest = ApiClient.getInstance(getContext())
                .fetchIcoPage(getContext(), icoAdapter.posts.size(), section, sortKey, sortReversed)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(icoPosts -> {
                    hideLoading();
                    icoAdapter.posts.addAll(icoPosts);
                    icoAdapter.notifyDataSetChanged();
                    // Lets the scroll listener trigger the next page.
                    scrollListener.resetState();
                    // An empty page marks the end of the list, and no more loads happen until
                    // reloadList re-enables them.
                    if (icoPosts.size() == 0) {
                        scrollListener.loadingDisabled = true;
                    }
                }, error -> {
                    hideLoading();
                    // The state is reset on error as well, so a later scroll can try the same
                    // offset again.
                    scrollListener.resetState();
                    error.printStackTrace();
                });
    }

    @OnClick(R.id.fragment_icos_post_new_ico_button)
    void createNewICOActivity() {
        // Without stored credentials the new-post screen is not opened; a toast is shown instead.
        if (PrefsStore.hasStoredCredentials(getContext())) {
            Intent intent = new Intent(getContext(), ActivityNewICO.class);
            // Request code 3 is the one onActivityResult checks for.
            startActivityForResult(intent, 3);
        } else {
            Toast.makeText(getContext(), "Please sign in to post", Toast.LENGTH_SHORT).show();
        }
    }


    private void openPost(int index) {
        ICOPost icoPost = icoAdapter.posts.get(index);
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException.
        FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();

        Fragment fragment = new FragmentForumThread();
        Bundle args = new Bundle();
        args.putLong("id", icoPost.id);
        args.putInt("section", FragmentForumThread.SECTION_ICO);
        fragment.setArguments(args);
        // The thread is added over content_frame rather than replacing it and is put on the back
        // stack, so Back removes it and reveals this list.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.zoom_in_and_fade_in, R.anim.zoom_out_and_fade)
                .add(R.id.content_frame, fragment)
                .addToBackStack((String) null)
                .commit();
    }

    @OnClick(R.id.fragment_icos_toolbar_sort)
    void clickSortButton() {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(contextThemeWrapper, sortButton);
        popup.inflate(R.menu.menu_sort_icos);
        // Checks the menu item that matches the current sort key before the popup is shown.
        if (sortKey == "ico_start") {
            popup.getMenu().findItem(R.id.menu_sort_icos_ico_start_date).setChecked(true);
        } else if (sortKey == "hardcap") {
            popup.getMenu().findItem(R.id.menu_sort_icos_hardcap).setChecked(true);
        } else if (sortKey == "vote_count") {
            popup.getMenu().findItem(R.id.menu_sort_icos_votes).setChecked(true);
        } else if (sortKey == "hype") {
            popup.getMenu().findItem(R.id.menu_sort_icos_hype).setChecked(true);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Each choice stores its key and reloads; an unmatched id changes nothing, yet the
                // click is still reported as handled.
                switch (menuItem.getItemId()) {
                    case R.id.menu_sort_icos_votes:
                        sortKey = "vote_count";
                        reloadList();
                        break;
                    case R.id.menu_sort_icos_hardcap:
                        sortKey = "hardcap";
                        reloadList();
                        break;
                    case R.id.menu_sort_icos_hype:
                        sortKey = "hype";
                        reloadList();
                        break;
                    case R.id.menu_sort_icos_ico_start_date:
                        sortKey = "ico_start";
                        reloadList();
                        break;
                }
                return true;
            }
        });

        popup.show();
    }

    @OnClick(R.id.fragment_icos_toolbar_sort_order)
    void toggleSortOrder() {
        // The arrow rotates about the X axis from its current angle, so toggling during an
        // animation continues from wherever the arrow stands.
        ObjectAnimator anim;
        if (sortReversed) {
            anim = ObjectAnimator.ofFloat(sortOrderArrowButton, "rotationX",
                    sortOrderArrowButton.getRotationX(), 0f);
        } else {
            anim = ObjectAnimator.ofFloat(sortOrderArrowButton, "rotationX",
                    sortOrderArrowButton.getRotationX(), 180f);
        }
        // Flipped before reloadList so the new request already uses the new direction.
        sortReversed = !sortReversed;
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
        reloadList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the Realm instance opened in onCreateView.
        realm.close();
    }
}
