/*
 * Binds PortfolioFragment's viewPager field to the fragment_portfolio_viewpager view and clears it
 * on unbind. Because target is nulled first, a second unbind call throws.
 */
package com.calneren.portfolio;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class PortfolioFragment_ViewBinding implements Unbinder {
  private PortfolioFragment target;

  public PortfolioFragment_ViewBinding(PortfolioFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_portfolio_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PortfolioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
