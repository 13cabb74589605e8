package com.calneren.aaamazing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.calneren.R;
import com.calneren.views.VerticalProgressBar;

public class HorizontalCoinlistAdapter$SimpleCoinViewHolder_ViewBinding implements Unbinder {
  private HorizontalCoinlistAdapter.SimpleCoinViewHolder target;

  public HorizontalCoinlistAdapter$SimpleCoinViewHolder_ViewBinding(HorizontalCoinlistAdapter.SimpleCoinViewHolder target,
      View source) {
    this.target = target;

    target.symbol = b.a(source, R.id.inflate_coinlist_symbol, "field 'symbol'", TextView.class);
    target.icon = b.a(source, R.id.inflate_coinlist_icon, "field 'icon'", ImageView.class);
    target.progressbar = b.a(source, R.id.inflate_coinlist_progressbar, "field 'progressbar'", VerticalProgressBar.class);
  }
}
