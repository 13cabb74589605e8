/*
 * Assigns FragmentICOs's viewPager and tabLayout from the inflated layout by id and type, and sets
 * both back to null in unbind. Calling unbind a second time throws IllegalStateException.
 */
package com.calneren.icos;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class FragmentICOs_ViewBinding implements Unbinder {
    private FragmentICOs target;

    public FragmentICOs_ViewBinding(FragmentICOs target, View source) {
        this.target = target;

        // Throws if either id is missing from the layout or the view found has the wrong type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_icos_viewpager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_icos_tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        FragmentICOs target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
    }
}
