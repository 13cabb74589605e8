/*
 * Keeps app settings and the login session in one private SharedPreferences file named by
 * prefsName. Each getter opens that file and returns the stored value or a hard-coded default.
 * Each setter writes one key and commits synchronously. The static string fields are the keys;
 * they are public and not final, so assigning one changes which entry every accessor uses.
 */
package com.calneren.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.calneren.R;
import com.calneren.exchange.ExchangeHelper;
import com.calneren.network.HttpClient;
import com.calneren.views.TimelineView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PrefsStore {
	/**
	 * Every accessor opens the file with this name, so changing it leaves all earlier saved values
	 * behind.
	 */
	static public String prefsName = "CalneRenPreferences";
	/**
	 * These values are the on-disk key names; changing one makes previously saved data under the
	 * old name unreachable.
	 */
	static public String 
		serverUrl = "server_url",
		username = "username",
		userId = "user_id",
		email = "email", 
		sessionToken = "sessiontoken",
		premiumUser = "premium_user",
		platinumUser = "platinum_user",
		userRank = "user_rank",
		slideOutChatEnabled = "slide_out_chat_enabled",
		theme = "theme",
		priceForce8Digits = "price_force_8_digits",
		portfolioHash = "portfolio_hash",
		portfolioLastSyncTime = "portfolio_last_sync_time",
		refreshGlideCacheKey = "refresh_glide_cache_key",
		agreeToTerms = "agree_to_terms_and_conditions",
		navigationPriceSyncInterval = "navigation_price_sync_interval",
		chatroomLoadThumbnailOnly = "chatroom_load_thumbnail_only",
		coinlistExchangeSet = "coinlist_exchange_set",
		coinlistBaseCurrencySymbol = "coinlist_basecurrency_symbol",
		coinlistBaseCurrencyIsFiat = "coinlist_basecurrency_is_fiat",
		coinlistSort = "coinlist_sort",
		coinlistSortOrderAscending = "coinlist_sort_order_ascending",
		coinlistShowHeader = "coinlist_settings_show_header",
		coinlistHeaderCollapseOnScroll = "coinlist_settings_header_collapse_on_scroll",
		wallFeedSet = "wall_feed_set",
		moderateForumsOn = "moderate_forums_is_on",
		liveMiniCharts = "settings_live_mini_charts",
		poloniexLiveFeed = "settings_poloniex_live_feed",
		notificationSounds = "settings_notification_sounds",
		landingPage = "settings_landing_page",
		coinTwoView = "fragment_coin_two_view",
		coinlistChartTimePeriod = "coinlist_chart_time_period",
		showPriceSource = "coin_view_appearance_show_price_source",
		showSecondaryPrice = "coin_view_appearance_show_secondary_price",
		showMarketCap = "coin_view_appearance_show_market_cap",
		showVolume = "coin_view_appearance_show_volume",
		showVolumeMcap = "coin_view_appearance_show_volume_mcap",
		showChange = "coin_view_appearance_show_change";
	
    // chatroom load thumbnail only

	static public boolean getChatroomLoadThumbnailOnly(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Defaults to false when the key was never written.
		return sp.getBoolean(chatroomLoadThumbnailOnly, false);
	}
	
	static public void setChatroomLoadThumbnailOnly(Context context, boolean chatroomLoadThumbnailOnly) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PrefsStore.chatroomLoadThumbnailOnly, chatroomLoadThumbnailOnly);
		// commit() writes to disk synchronously on the calling thread, so a read right after this
		// call sees the new value.
		editor.commit();
	}
	
	// Coinlist - Chart time period
	
	static public int getCoinlistChartTimePeriod(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// When nothing is stored, TimelineView.MODE_PRICE is returned.
		return sp.getInt(coinlistChartTimePeriod, TimelineView.MODE_PRICE);
	}

	static public void setCoinlistChartTimePeriod(Context context, int timePeriod) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(coinlistChartTimePeriod, timePeriod);
		editor.commit();
	}
	
	// Server URL
	
	static public String getServerUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// The default, used when no URL has been saved, comes from HttpClient.localUrl applied to
		// a built-in address.
		return sp.getString(serverUrl, HttpClient.localUrl("http://www.coinserver.example"));
	}
	
	static public void setServerUrl(Context context, String serverUrl) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(PrefsStore.serverUrl, serverUrl);
		editor.commit();
	}
	
	// Coinlist - Exchange Set
	
	static public Set<String> getCoinlistExchangeSet(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Set<String> result = sp.getStringSet(coinlistExchangeSet, new HashSet<String>());
		// A copy is returned because the set handed out by getStringSet must not be modified;
		// callers may change this copy freely.
		return new HashSet<String>(result);
	}

	static public void setCoinlistExchangeSet(Context context, Set<String> coinlistExchangeSet) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// An empty set is stored as such and read back empty, not as the default.
		editor.putStringSet(PrefsStore.coinlistExchangeSet, coinlistExchangeSet);
		editor.commit();
	}
	
	// Slide Out Chat Enabled
	
	static public boolean getSlideOutChatEnabled(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp.getBoolean(slideOutChatEnabled, false);
	}

	static public void setSlideOutChatEnabled(Context context, boolean slideOutChatEnabled) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PrefsStore.slideOutChatEnabled, slideOutChatEnabled);
		editor.commit();
	}

	// Price: Force 8 decimal places
	
	static public boolean getPriceForce8Digits(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp.getBoolean(priceForce8Digits, false);
	}

	static public void setPriceForce8Digits(Context context, boolean priceForce8Digits) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PrefsStore.priceForce8Digits, priceForce8Digits);
		editor.commit();
	}
	
	// Theme Selection
	
	static public int getTheme(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// The stored int is a style resource id; only NightTheme, DayTheme or BlackTheme pass
		// through, and any other value, including an id no longer matching these, falls back to
		// NightTheme.
		int intTheme = sp.getInt(theme, R.style.NightTheme);
		if (intTheme == R.style.NightTheme) { return R.style.NightTheme; }
		if (intTheme == R.style.DayTheme) { return R.style.DayTheme; }
		if (intTheme == R.style.BlackTheme) { return R.style.BlackTheme; }
		return R.style.NightTheme;
	}

	static public void setTheme(Context context, int theme) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(PrefsStore.theme, theme);
		editor.commit();
	}
	
	// Navigation Price Sync Interval
	
	static public int getNavigationPriceSyncInterval(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// The stored value is used as a position in ExchangeHelper.intervalSeconds: the default is
		// its last index, e.g. 4 for a five-entry list.
		return sp.getInt(navigationPriceSyncInterval, ExchangeHelper.intervalSeconds.size() - 1);
	}
	
	static public void setNavigationPriceSyncInterval(Context context, int navigationPriceSyncInterval) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(PrefsStore.navigationPriceSyncInterval, navigationPriceSyncInterval);
		editor.commit();
	}
	
	// Glide cache key
	
	static public boolean checkAndSetGlideCacheKey(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Returns true when the given key matches the stored one. Otherwise it stores the new key
		// and returns false, so the first call with a new key returns false and later calls with
		// that key return true.
		if (sp.getString(refreshGlideCacheKey, "").equals(key)) {
			return true;
		} else {
			Editor editor = sp.edit();
			editor.putString(refreshGlideCacheKey, key);
			editor.commit();
			return false;
		}
	}
	
	static public String getUsername(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Username, email and session token default to an empty string when no session is saved.
		return sp.getString(username, "");
	}
	
	static public String getEmail(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp.getString(email, "");
	}
	
	static public String getSessionToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp.getString(sessionToken, "");
	}
	
	static public void setPremiumUser(Context context, boolean premiumUser) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PrefsStore.premiumUser, premiumUser);
		editor.commit();
	}

	static public boolean getAgreeToTerms(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp.getBoolean(agreeToTerms, false);
	}

	static public void setAgreeToTerms(Context context, boolean agreeToTerms) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PrefsStore.agreeToTerms, agreeToTerms);
		editor.commit();
	}
	
	
	static public int getUserRank(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Rank and user id default to 0 when no session is saved.
		return sp.getInt(userRank, 0);
	}
	
	static public int getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp.getInt(userId, 0);
	}
	
	static public boolean getPremiumUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp.getBoolean(premiumUser, false);
	}
	
	static public boolean getPlatinumUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp.getBoolean(platinumUser, false);
	}
	
	static public boolean hasStoredCredentials(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Only the presence of both keys is tested, not their contents, so a stored empty username
		// still counts as credentials.
		if (sp.contains(username) && sp.contains(sessionToken)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Argument order is username, user id, email, session token, premium flag, platinum flag,
	 * rank; all seven are written in one commit.
	 */
	static public void saveUserSession(Context context, String un, int u, String e, String st, boolean pu, boolean platinu,int ur) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(PrefsStore.username, un);
		editor.putInt(userId, u);
		editor.putString(PrefsStore.email, e);
		editor.putString(PrefsStore.sessionToken, st);
		editor.putBoolean(premiumUser, pu);
		editor.putBoolean(platinumUser, platinu);
		editor.putInt(userRank, ur);
		editor.commit();
	}
	
	/**
	 * The email key is not removed, so getEmail still returns the last address after this call,
	 * while hasStoredCredentials turns false.
	 */
	static public void clearUserSession(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove(PrefsStore.username);
		editor.remove(PrefsStore.userId);
		editor.remove(PrefsStore.sessionToken);
		editor.remove(PrefsStore.userRank);
		editor.remove(PrefsStore.premiumUser);
		editor.remove(PrefsStore.platinumUser);
		editor.commit();
	}
	
	// Coinlist show header
	static public boolean getCoinlistShowHeader(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Header display and collapse-on-scroll both default to true.
		return sp.getBoolean(coinlistShowHeader, true);
	}

	static public void setCoinlistShowHeader(Context context, boolean coinlistShowHeader) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PrefsStore.coinlistShowHeader, coinlistShowHeader);
		editor.commit();
	}

	// Coinlist header collapse on scrolldown
	static public boolean getCoinlistHeaderCollapseOnScroll(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp.getBoolean(coinlistHeaderCollapseOnScroll, true);
	}

	static public void setCoinlistHeaderCollapseOnScroll(Context context, boolean coinlistHeaderCollapseOnScroll) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PrefsStore.coinlistHeaderCollapseOnScroll, coinlistHeaderCollapseOnScroll);
		editor.commit();
	}
	
	// Wall feed set
	static public Set<String> getWallFeedSet(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// When nothing is stored, the default is the set {"news", "user"}. Unlike
		// getCoinlistExchangeSet, the framework's set is returned directly, not copied.
		return sp.getStringSet(wallFeedSet, new HashSet<String>(Arrays.asList(new String[] { "news", "user" })));
	}
	
	// Live Mini Charts
	
	static public boolean getLiveMiniCharts(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp.getBoolean(liveMiniCharts, true);
	}

	static public void setLiveMiniCharts(Context context, boolean liveMiniCharts) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PrefsStore.liveMiniCharts, liveMiniCharts);
		editor.commit();
	}
	
	// Notification Sounds
	
	static public boolean getNotificationSounds(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp.getBoolean(notificationSounds, true);
	}

	static public void setNotificationSounds(Context context, boolean notificationSounds) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PrefsStore.notificationSounds, notificationSounds);
		editor.commit();
	}
	
	// Landing Page
	
	static public String getLandingPage(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// The landing page is stored as display text; "Coin list" is the default.
		return sp.getString(landingPage, "Coin list");
	}
	
	static public void setLandingPage(Context context, String page) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(PrefsStore.landingPage, page);
		editor.commit();
	}
	
	// Coin Two View
	
	static public void setCoinTwoView(Context context, boolean ctv) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PrefsStore.coinTwoView, ctv);
		editor.commit();
	}
	
	// base currency symbol
	
	static public String getBaseCurrencySymbol(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// "bitcoin" is the default base, the value NumberFormatter treats as needing no
		// conversion.
		return sp.getString(coinlistBaseCurrencySymbol, "bitcoin");
	}

	static public void setBaseCurrencySymbol(Context context, String baseCurrencySymbol) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(PrefsStore.coinlistBaseCurrencySymbol, baseCurrencySymbol);
		editor.commit();
	}
	
	// base currency is fiat
	
	static public boolean getBaseCurrencyIsFiat(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Defaults to false, matching the "bitcoin" default base.
		return sp.getBoolean(coinlistBaseCurrencyIsFiat, false);
	}

	static public void setBaseCurrencyIsFiat(Context context, boolean fiat) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PrefsStore.coinlistBaseCurrencyIsFiat, fiat);
		editor.commit();
	}

	// moderate forums on
	
	static public boolean getModerateForumsOn(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Forum moderation defaults to on.
		return sp.getBoolean(moderateForumsOn, true);
	}
	
	static public void setModerateForumsOn(Context context, boolean moderate) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PrefsStore.moderateForumsOn, moderate);
		editor.commit();
	}
}
