/*
 * Shows three tabs of ICO listings in a ViewPager linked to a TabLayout. onCreateView inflates the
 * layout, binds the two views, builds a SectionsPagerAdapter on the child fragment manager, and
 * opens on the middle tab. The adapter maps positions 0 to 2 to FragmentICOsTimeperiod pages
 * created with the finished, current and upcoming section constants. Each tab's title is the
 * string at the same position in its titles array.
 */
package com.calneren.icos;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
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

public class FragmentICOs extends Fragment {
    @BindView(R.id.fragment_icos_viewpager)
    ViewPager viewPager;
    @BindView(R.id.fragment_icos_tab_layout)
    TabLayout tabLayout;
    SectionsPagerAdapter pagerAdapter;

    public FragmentICOs() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_icos, container, false);
        // viewPager and tabLayout stay null until this bind, so it must run before either is used
        // below.
        ButterKnife.bind(this, rootView);
        // Create the adapter that will return a fragment for each of the primary sections
        // of the activity.
        pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());


        // Set up the ViewPager with the sections adapter.
        viewPager.setAdapter(pagerAdapter);
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs never
        // recreates a page or makes it fetch its list again.
        viewPager.setOffscreenPageLimit(3);

        // Tabs are built from the adapter's getPageTitle, so this must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        // Position 1 is the "Current ICOs" page.
        viewPager.setCurrentItem(1);

        return rootView;
    }

    /**
     * Being static, the adapter holds no reference to the enclosing fragment.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must agree with the length of titles and the cases in getItem; a larger count would ask
         * for positions those cannot serve.
         */
        int pageCount = 3;
        private String[] titles = {
                "Finished ICOs", "Current ICOs", "Upcoming ICOs"
        };
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0, 1 or 2 leaves this null and returns it.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = FragmentICOsTimeperiod.newInstance(FragmentICOsTimeperiod.SECTION_FINISHED);
                    break;
                case 1:
                    fragment = FragmentICOsTimeperiod.newInstance(FragmentICOsTimeperiod.SECTION_CURRENT);
                    break;
                case 2:
                    fragment = FragmentICOsTimeperiod.newInstance(FragmentICOsTimeperiod.SECTION_UPCOMING);
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No bounds check: a position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    }
}
