/*
 * Connects FragmentCoinTwoView to its inflated layout. The constructor finds each view by resource
 * id in the given source view, casts it to the declared widget type and stores it in the matching
 * fragment field. It also installs click and long-click listeners that forward to the fragment's
 * handler methods. The seven clickable views are also kept in this object's own fields so that
 * unbind can detach their listeners later. Construction comes first; unbind then nulls every
 * fragment field and clears those listeners, and it may run only once because a second call
 * throws.
 */
package com.calneren.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;
import com.calneren.views.TimelineViewWidget;
import com.calneren.views.ViewOrderBook;
import com.calneren.widgets.OrderBookWidget;

public class FragmentCoinTwoView_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled and whose handlers are called; unbind sets it to null,
   * which is how a repeated unbind is detected.
   */
  private FragmentCoinTwoView target;

  /**
   * Clickable views are held here, apart from the fragment's fields, because the Google and
   * CoinMarketCap buttons have no fragment field at all and unbind needs every one of them to
   * remove its listener.
   */
  private View viewWebsiteButton;

  private View viewBitcoinTalkButton;

  private View viewRedditButton;

  private View viewTwitterButton;

  private View viewToggleLiveChart;

  private View viewGoogleButton;

  private View viewCoinMarketCapButton;

  /**
   * source is the root of the layout. Every lookup below is required, so a missing id or a view of
   * another type makes Utils throw with the quoted field and method names in its message, rather
   * than leaving a null field.
   */
  public FragmentCoinTwoView_ViewBinding(final FragmentCoinTwoView target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field and a listener.
    View view;
    target.lastUpdated = Utils.findRequiredViewAsType(source, R.id.fragment_coin_last_updated, "field 'lastUpdated'", TextView.class);
    target.priceSource = Utils.findRequiredViewAsType(source, R.id.fragment_coin_two_view_price_source, "field 'priceSource'", TextView.class);
    target.availableSupply = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_available_supply, "field 'availableSupply'", TextView.class);
    target.totalSupply = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_total_supply, "field 'totalSupply'", TextView.class);
    target.orderBook = Utils.findRequiredViewAsType(source, R.id.fragment_coin_orderbook, "field 'orderBook'", ViewOrderBook.class);
    target.orderbookProgressbar = Utils.findRequiredViewAsType(source, R.id.fragment_coin_two_view_orderbook_progressbar, "field 'orderbookProgressbar'", ProgressBar.class);
    target.timeline = Utils.findRequiredViewAsType(source, R.id.fragment_coin_two_view_timeline, "field 'timeline'", TimelineViewWidget.class);
    target.coinAge = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_age, "field 'coinAge'", TextView.class);
    target.percentChange = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_percentchange, "field 'percentChange'", TextView.class);
    target.marketCap = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_marketcap, "field 'marketCap'", TextView.class);
    target.volumeUSD = Utils.findRequiredViewAsType(source, R.id.inflate_coinlist_volumeUSD, "field 'volumeUSD'", TextView.class);
    target.orderBookBuysTV = Utils.findRequiredViewAsType(source, R.id.fragment_coin_order_book_buys_tv, "field 'orderBookBuysTV'", TextView.class);
    target.orderBookSellsTV = Utils.findRequiredViewAsType(source, R.id.fragment_coin_order_book_sells_tv, "field 'orderBookSellsTV'", TextView.class);
    target.orderBookSourceTV = Utils.findRequiredViewAsType(source, R.id.fragment_coin_order_book_source_tv, "field 'orderBookSourceTV'", TextView.class);
    target.chartLow = Utils.findRequiredViewAsType(source, R.id.fragment_coin_two_view_chart_low, "field 'chartLow'", TextView.class);
    target.chartHigh = Utils.findRequiredViewAsType(source, R.id.fragment_coin_two_view_chart_high, "field 'chartHigh'", TextView.class);
    target.chartLowPercentage = Utils.findRequiredViewAsType(source, R.id.fragment_coin_two_view_chart_low_percentage, "field 'chartLowPercentage'", TextView.class);
    target.chartHighPercentage = Utils.findRequiredViewAsType(source, R.id.fragment_coin_two_view_chart_high_percentage, "field 'chartHighPercentage'", TextView.class);
    // The lookup is split into findRequiredView and castView because the untyped View is also
    // needed for the listener and for viewWebsiteButton.
    view = Utils.findRequiredView(source, R.id.fragment_coin_website_button, "field 'websiteButton' and method 'onClickWebsiteButton'");
    target.websiteButton = Utils.castView(view, R.id.fragment_coin_website_button, "field 'websiteButton'", LinearLayout.class);
    viewWebsiteButton = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWebsiteButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_coin_bitcointalk_button, "field 'bitcoinTalkButton' and method 'onClickBitcoinTalkButton'");
    target.bitcoinTalkButton = Utils.castView(view, R.id.fragment_coin_bitcointalk_button, "field 'bitcoinTalkButton'", LinearLayout.class);
    viewBitcoinTalkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBitcoinTalkButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_coin_reddit_button, "field 'redditButton' and method 'onClickRedditButton'");
    target.redditButton = Utils.castView(view, R.id.fragment_coin_reddit_button, "field 'redditButton'", LinearLayout.class);
    viewRedditButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRedditButton();
      }
    });
    // The description names both handlers because this one view carries a click listener and a
    // long-click listener.
    view = Utils.findRequiredView(source, R.id.fragment_coin_twitter_button, "field 'twitterButton', method 'onClickTwitterButton', and method 'onLongClickTwitterButton'");
    target.twitterButton = Utils.castView(view, R.id.fragment_coin_twitter_button, "field 'twitterButton'", LinearLayout.class);
    viewTwitterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTwitterButton();
      }
    });
    // The long-click result comes from the fragment. Returning true marks the press as consumed,
    // so Android does not also fire the ordinary click when the finger lifts.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClickTwitterButton();
      }
    });
    target.twitterIV = Utils.findRequiredViewAsType(source, R.id.fragment_coin_twitter_imageview, "field 'twitterIV'", ImageView.class);
    target.infoViewpager = Utils.findRequiredViewAsType(source, R.id.fragment_coin_two_view_info_viewpager, "field 'infoViewpager'", LinearLayout.class);
    target.orderbookViewpager = Utils.findRequiredViewAsType(source, R.id.fragment_coin_two_view_orderbook_viewpager, "field 'orderbookViewpager'", LinearLayout.class);
    target.orderBookWidget = Utils.findRequiredViewAsType(source, R.id.fragment_coin_two_view_orderbook_widget, "field 'orderBookWidget'", OrderBookWidget.class);
    target.lowerViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_coin_two_view_viewpager, "field 'lowerViewPager'", ViewPager.class);
    target.lowerViewPagerTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_coin_two_view_tab_layout, "field 'lowerViewPagerTabLayout'", TabLayout.class);
    target.exchangeSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_coin_exchange_spinner, "field 'exchangeSpinner'", Spinner.class);
    target.chartSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_coin_chart_spinner, "field 'chartSpinner'", Spinner.class);
    // A ToggleButton flips its checked state before its click listener runs, so onClickToggleLive
    // sees the new state.
    view = Utils.findRequiredView(source, R.id.fragment_coin_two_toggle_live_chart, "field 'toggleLiveChartButton' and method 'onClickToggleLive'");
    target.toggleLiveChartButton = Utils.castView(view, R.id.fragment_coin_two_toggle_live_chart, "field 'toggleLiveChartButton'", ToggleButton.class);
    viewToggleLiveChart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToggleLive();
      }
    });
    // Only a handler is bound here, with no fragment field, so afterwards the view is reachable
    // only through viewGoogleButton.
    view = Utils.findRequiredView(source, R.id.fragment_coin_google_button, "method 'onClickGoogleButton'");
    viewGoogleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoogleButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_coin_coinmarketcap_button, "method 'onClickCoinMarketCapButton'");
    viewCoinMarketCapButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCoinMarketCapButton();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and clearing this.target before anything else makes a second unbind reach
    // the null check and throw.
    FragmentCoinTwoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding on to the destroyed view hierarchy;
    // fragment code that reads these fields after unbind sees null.
    target.lastUpdated = null;
    target.priceSource = null;
    target.availableSupply = null;
    target.totalSupply = null;
    target.orderBook = null;
    target.orderbookProgressbar = null;
    target.timeline = null;
    target.coinAge = null;
    target.percentChange = null;
    target.marketCap = null;
    target.volumeUSD = null;
    target.orderBookBuysTV = null;
    target.orderBookSellsTV = null;
    target.orderBookSourceTV = null;
    target.chartLow = null;
    target.chartHigh = null;
    target.chartLowPercentage = null;
    target.chartHighPercentage = null;
    target.websiteButton = null;
    target.bitcoinTalkButton = null;
    target.redditButton = null;
    target.twitterButton = null;
    target.twitterIV = null;
    target.infoViewpager = null;
    target.orderbookViewpager = null;
    target.orderBookWidget = null;
    target.lowerViewPager = null;
    target.lowerViewPagerTabLayout = null;
    target.exchangeSpinner = null;
    target.chartSpinner = null;
    target.toggleLiveChartButton = null;

    // Each anonymous listener captures target, so a view still referenced elsewhere would keep the
    // fragment reachable; the Twitter view needs both of its listeners cleared.
    viewWebsiteButton.setOnClickListener(null);
    viewWebsiteButton = null;
    viewBitcoinTalkButton.setOnClickListener(null);
    viewBitcoinTalkButton = null;
    viewRedditButton.setOnClickListener(null);
    viewRedditButton = null;
    viewTwitterButton.setOnClickListener(null);
    viewTwitterButton.setOnLongClickListener(null);
    viewTwitterButton = null;
    viewToggleLiveChart.setOnClickListener(null);
    viewToggleLiveChart = null;
    viewGoogleButton.setOnClickListener(null);
    viewGoogleButton = null;
    viewCoinMarketCapButton.setOnClickListener(null);
    viewCoinMarketCapButton = null;
  }
}
