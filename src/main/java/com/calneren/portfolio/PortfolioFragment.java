/*
 * Shows the saved portfolios as swipeable pages, or hands the screen over to the overview fragment
 * when the Realm holds no Portfolio rows. onCreateView opens a Realm instance that the fragment
 * keeps for as long as its view exists and closes in onDestroyView. The pager adapter and the
 * page-change listener both query through that instance. Selecting a page writes that page's
 * portfolio id back as the active portfolio through RealmHelper. On creation the pager opens on
 * the page of the portfolio already marked active.
 */
package com.calneren.portfolio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.realm.Portfolio;
import com.calneren.realm.RealmHelper;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class PortfolioFragment extends Fragment {

    PortfolioPagerAdapter pagerAdapter;
    @BindView(R.id.fragment_portfolio_viewpager)
    ViewPager viewPager;
    private Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Asks the host activity to rebuild its options menu each time this view is created.
        android.support.v4.app.ActivityCompat.invalidateOptionsMenu(getActivity());

        View view = inflater.inflate(R.layout.fragment_portfolio, container, false);
        // Fills viewPager from the inflated layout, so it must run before the pager is touched
        // below.
        ButterKnife.bind(this, view);

        // Kept in a field because the adapter and the page listener still use it after this method
        // returns.
        realm = Realm.getDefaultInstance();

        if (realm.where(Portfolio.class).sort("id", Sort.ASCENDING).findAll().size() == 0){
            // no portfolios yet: open the overview instead of the pager
            FragmentManager fm = ((AppCompatActivity)getContext()).getSupportFragmentManager();

            PortfolioOverviewFragment newFragment = new PortfolioOverviewFragment();
            // Replaces whatever sits in the activity's content_frame, this fragment included,
            // using forward and backward page animations. Commit is only scheduled, so the view
            // below is still returned.
            fm.beginTransaction().setCustomAnimations(
                    R.anim.page_forward_and_in, R.anim.page_forward_and_out,
                    R.anim.page_backward_and_in, R.anim.page_backward_and_out
            ).replace(R.id.content_frame, newFragment).commit();

        } else {

            // The child fragment manager makes the page fragments belong to this fragment rather
            // than to the activity.
            pagerAdapter = new PortfolioPagerAdapter(getChildFragmentManager(), realm);

            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Positions index the adapter's results sorted by ascending id, so page 0 is
                    // the portfolio with the smallest id.
                    long portfolio_id = pagerAdapter.portfolios.get(position).realmGet$id();
                    RealmHelper.setActivePortfolio(realm, portfolio_id);
                }

                @Override
                public void onPageScrollStateChanged(int state) {}

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            });

            try {
                // Opens the pager at the active portfolio's page. Any exception from the lookup is
                // only logged, and the pager then stays on its first page.
                int pos = pagerAdapter.portfolios.indexOf(RealmHelper.getActivePortfolio(realm));
                viewPager.setCurrentItem(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return view;
    }

    public PortfolioItemFragment getCurrentFragment(){
        // instantiateItem returns the fragment the child manager already holds for that position,
        // or creates one, so this yields the page on screen. pagerAdapter is set only when
        // portfolios exist.
        return (PortfolioItemFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the getDefaultInstance call in onCreateView.
        realm.close();
    }





    /**
     * Builds one PortfolioItemFragment per portfolio, in ascending id order, from a result list
     * queried once at construction.
     */
    public static class PortfolioPagerAdapter extends FragmentPagerAdapter{

        /**
         * Static, so it is shared by every adapter instance. It is set from the result size at
         * construction, and getCount reports that value.
         */
        private static int pageCount;

        public RealmResults<Portfolio> portfolios;

        public PortfolioPagerAdapter(FragmentManager fm, Realm realm) {
            super(fm);
            portfolios = realm.where(Portfolio.class).sort("id", Sort.ASCENDING).findAll();
            pageCount = portfolios.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The first argument is always 0. The second is the id of the portfolio the page
            // shows.
            return PortfolioItemFragment.newInstance(0, portfolios.get(position).realmGet$id());
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are zero-based: position 2 gives "Page 2".
            return "Page " + position;
        }

    }

}
