/*
 * Assigns FragmentAlerts' pager from the inflated view when constructed, and clears it in unbind.
 * unbind drops its target reference first, so a second call returns at once.
 */
package com.calneren.alerts;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class FragmentAlerts_ViewBinding implements Unbinder {
    private FragmentAlerts target;

    public FragmentAlerts_ViewBinding(FragmentAlerts target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_alerts_viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        FragmentAlerts target = this.target;
        if (target == null) return;
        this.target = null;

        target.viewPager = null;
    }
}
