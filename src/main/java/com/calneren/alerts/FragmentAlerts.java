/*
 * Hosts two alert screens in a swipeable pager. onCreateView inflates the layout, binds the pager
 * field through ButterKnife, and attaches a pager adapter built on the child fragment manager. The
 * adapter reports two pages, creates the price alerts fragment for position 0 and the exchange
 * listing alerts fragment for position 1, and labels them from a titles array in the same order.
 */
package com.calneren.alerts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.alerts.exchangelisting.ExchangeListingAlertFragment;
import com.calneren.alerts.price.PriceAlertsFragment;

public class FragmentAlerts extends Fragment {

    AlertsPagerAdapter pagerAdapter;

    @BindView(R.id.fragment_alerts_viewpager) ViewPager viewPager;


    public FragmentAlerts() { /* REQUIRED EMPTY CONSTRUCTOR */ }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alerts, container, false);
        // viewPager is only assigned by this bind call, so binding has to come before the adapter
        // is set.
        ButterKnife.bind(this, view);

        // The pages are fragments nested inside this one, so they are managed by the child
        // fragment manager.
        pagerAdapter = new AlertsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        return view;
    }




    public static class AlertsPagerAdapter extends FragmentPagerAdapter {

        /**
         * This count must match the length of titles and the cases in getItem, because
         * getPageTitle indexes titles directly by position.
         */
        int pageCount = 2;
        private String[] titles = { "Price Alerts", "Exchange Listing Alerts" };

        public AlertsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frag = null;
            switch(position){
                case 0:
                    frag = new PriceAlertsFragment();
                    break;
                case 1:
                    frag = new ExchangeListingAlertFragment();
                    break;
                default:
                    break;
            }
            return frag;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
