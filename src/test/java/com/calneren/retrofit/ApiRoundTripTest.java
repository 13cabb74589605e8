/*
 * Exercises the app's ApiClient and the exchange clients against a StubServer that is created for
 * each test on a port the system picks. startServer gives the stored server URL and the HttpClient
 * host property the same base URL. stopServer puts the property back as it was, so nothing leaks
 * into other test classes. Most tests call signIn first and then chain calls, so that what one
 * call writes is checked by the next call's read. Every call blocks on its first emission, so each
 * assertion runs only after the server has answered.
 */
package com.calneren.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.calneren.datastructures.ChatroomPost;
import com.calneren.datastructures.CommentDataStruct;
import com.calneren.datastructures.ICOPost;
import com.calneren.network.HttpClient;
import com.calneren.realm.Alert;
import com.calneren.realm.Candle;
import com.calneren.realm.CoinNew;
import com.calneren.realm.OrderBook;
import com.calneren.realm.WallPost;
import com.calneren.retrofit.api.BinanceClient;
import com.calneren.retrofit.api.BittrexClient;
import com.calneren.retrofit.api.HitbtcClient;
import com.calneren.retrofit.api.KucoinClient;
import com.calneren.retrofit.api.RetrofitClient;
import com.calneren.retrofit.response.SignInResponse;
import com.calneren.util.PrefsStore;

import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/** The app's own clients against the server stand-in: what one call writes, the next one reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRoundTripTest {
    private StubServer server;
    private Context context;
    /**
     * Value of the host property before this test, or null when it was unset; stopServer restores
     * it from here.
     */
    private String previousHost;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which port() then reports for building the base
        // URL.
        server = new StubServer(0).start();
        String base = "http://127.0.0.1:" + server.port();
        context = RuntimeEnvironment.getApplication();
        // The same base goes to the stored server URL and to the HttpClient host property, and the
        // startup test expects getServerUrl to echo it back.
        PrefsStore.setServerUrl(context, base);
        previousHost = System.getProperty(HttpClient.LOCAL_HOST_PROPERTY);
        System.setProperty(HttpClient.LOCAL_HOST_PROPERTY, base);
    }

    @After
    public void stopServer() {
        server.stop();
        // clearProperty is needed when there was no earlier value, because System.setProperty
        // throws on a null value.
        if (previousHost == null) System.clearProperty(HttpClient.LOCAL_HOST_PROPERTY);
        else System.setProperty(HttpClient.LOCAL_HOST_PROPERTY, previousHost);
    }

    /**
     * Signs in with a fixed account and saves the response's name, id, email, session token, paid
     * flags and rank to PrefsStore, then hands back the same singleton client.
     */
    private ApiClient signIn() {
        SignInResponse r = ApiClient.getInstance(context).signInApp("satoshi@coinforum.example", "satoshi", "").blockingFirst();
        PrefsStore.saveUserSession(context, r.username, r.user_id, r.email, r.sessiontoken, r.premium, r.platinum, r.rank);
        return ApiClient.getInstance(context);
    }

    @Test
    public void startupReadsCoinsFiatsAndTheStoredSession() {
        ApiClient api = signIn();
        List<CoinNew> coins = api.getAllCoins().blockingFirst();
        // The get() throws if no coin has the sid bitcoin, so the test fails here before any
        // assertion.
        CoinNew bitcoin = coins.stream().filter(c -> c.sid.equals("bitcoin")).findFirst().get();
        assertTrue(coins.size() >= 500);
        assertEquals("BTC", bitcoin.binance);
        assertTrue(api.getFiatRates().blockingFirst().stream().anyMatch(f -> f.symbol.equals("USD")));

        // The splash sign-in works from the session that signIn stored, and the account is not yet
        // paid.
        SignInResponse splash = api.signInSplash(context).blockingFirst();
        assertTrue(splash.status);
        assertFalse(splash.premium || splash.platinum);
        // A change made on the server side must show on the next splash sign-in, so the paid flags
        // come fresh from each call.
        server.setPaid("satoshi", true, false);
        assertTrue(api.signInSplash(context).blockingFirst().premium);
        // A wrong password comes back as a response with status false rather than as an error.
        assertFalse(api.signInApp("satoshi@coinforum.example", "wrong", "").blockingFirst().status);
        assertEquals("http://127.0.0.1:" + server.port(), api.getServerUrl().blockingFirst().message);
    }

    @Test
    public void postIsListedAndVotesChangeItsCount() {
        ApiClient api = signIn();
        // postItem answers with the new post's id as a string in data, which later calls use to
        // find the post.
        long id = Long.parseLong(api.postItem(context, "bitcoin", 0, "To the moon", "Soon.", "").blockingFirst().data);
        List<WallPost> wall = api.fetchWall(context, "bitcoin", 0, false, true).blockingFirst();
        assertTrue(wall.stream().anyMatch(p -> p.id == id && p.title.equals("To the moon")));

        // A second identical upvote undoes the first, so the count goes 0, then 1, then 0; the
        // last argument is 0 for wall posts here and 1 in the ICO test.
        api.voteWallPost(context, id, 1, 0).blockingFirst();
        assertEquals(1, api.fetchWallPost(context, id).blockingFirst().vote_count);
        api.voteWallPost(context, id, 1, 0).blockingFirst();
        assertEquals(0, api.fetchWallPost(context, id).blockingFirst().vote_count);
    }

    @Test
    public void commentsComeParentsFirstAndDeletingOneTakesItsReplies() {
        ApiClient api = signIn();
        long wallId = Long.parseLong(api.postItem(context, "", 0, "Thread", "Text", "").blockingFirst().data);
        // Parent 0 makes a top-level comment, and the reply then passes that comment's id as its
        // parent.
        long top = Long.parseLong(api.postComment(context, wallId, 0, 0, "First").blockingFirst().data);
        api.postComment(context, wallId, top, 0, "Reply").blockingFirst();

        // Parents come first, so index 0 is the top comment with comment_count 1 and index 1 is
        // its reply.
        List<CommentDataStruct> comments = api.fetchComments(context, wallId, 0).blockingFirst();
        assertEquals(top, comments.get(0).id);
        assertEquals(top, comments.get(1).parent_id);
        assertEquals(1, comments.get(0).comment_count);
        // The list is empty afterwards, so deleting the parent also removed the reply.
        assertTrue(api.deleteComment(context, top).blockingFirst().status);
        assertTrue(api.fetchComments(context, wallId, 0).blockingFirst().isEmpty());
    }

    @Test
    public void alertAddedIsFetchedThenRemoved() {
        ApiClient api = signIn();
        // The alert and its coin are unmanaged objects filled through realmSet$ accessors, and the
        // coin carries only its sid.
        Alert alert = new Alert();
        CoinNew coin = new CoinNew();
        coin.realmSet$sid("ethereum");
        alert.realmSet$coin(coin);
        alert.realmSet$threshold(1.0E-5);
        alert.realmSet$greater(false);
        alert.realmSet$baseCurrencySid("USD");
        alert.realmSet$baseCurrencyIsFiat(true);
        long id = Long.parseLong(api.addAlert(context, alert).blockingFirst().data);

        // Index 0 is this alert because the server is new for each test and this user has no other
        // alerts.
        Alert fetched = api.fetchUserAlerts(context).blockingFirst().get(0);
        assertEquals(id, fetched.server_id);
        // A delta of 0 demands that 1.0E-5 survives the round trip exactly.
        assertEquals(1.0E-5, fetched.threshold, 0);
        assertFalse(fetched.greater);
        assertTrue(fetched.baseCurrencyIsFiat);
        api.removeAlert(context, id).blockingFirst();
        assertTrue(api.fetchUserAlerts(context).blockingFirst().isEmpty());
    }

    @Test
    public void chatRangesRunAscendingOnEitherSideOfAnId() {
        ApiClient api = signIn();
        List<ChatroomPost> posts = api.fetchChatroomPosts(0).blockingFirst();
        // The last element is taken as the newest id, because ranges come back ascending.
        long last = posts.get(posts.size() - 1).id;
        api.postChatroomMessage(context, "one", last, 0).blockingFirst();
        // Each post returns the messages newer than the given id, so the second call, still given
        // the old id, returns both one and two in order.
        List<ChatroomPost> newer = api.postChatroomMessage(context, "two", last, 0).blockingFirst();
        assertEquals("one,two", newer.stream().map(p -> p.message).collect(Collectors.joining(",")));

        long two = newer.get(1).id;
        // false asks for posts before two, and the last of those is one; true asks for posts after
        // two, which is the newest, so that range is empty.
        List<ChatroomPost> older = api.fetchChatroomRange(two, false, 0).blockingFirst();
        assertEquals("one", older.get(older.size() - 1).message);
        assertTrue(api.fetchChatroomRange(two, true, 0).blockingFirst().isEmpty());
        // Posting also advances the room's last_seen_id to the user's newest message.
        assertEquals(two, api.fetchChatrooms(context).blockingFirst().get(0).last_seen_id);
    }

    @Test
    public void icoIsListedInTheSectionItsDatesGive() {
        ApiClient api = signIn();
        // A start date in the past and an end date far in the future place the ICO in section 1 of
        // fetchIcoPage and keep it out of section 2.
        long id = Long.parseLong(api.postIco(context, "Now", "Selling", "", 1.0E7, 10, 5, "", "",
                "2000-01-01 00:00:00", "2999-01-01 00:00:00").blockingFirst().data);
        List<ICOPost> current = api.fetchIcoPage(context, 0, 1, "vote_count", false).blockingFirst();
        assertTrue(current.stream().anyMatch(i -> i.id == id));
        assertFalse(api.fetchIcoPage(context, 0, 2, "vote_count", false).blockingFirst().stream().anyMatch(i -> i.id == id));

        // A downvote in section 1 takes the ICO's count from 0 to -1.
        api.voteWallPost(context, id, -1, 1).blockingFirst();
        assertEquals(-1, api.fetchIcoPost(context, id).blockingFirst().vote_count);
    }

    @Test
    public void exchangeClientsReadOneMarket() {
        // The exchange clients are built directly and need no sign-in.
        CoinNew eth = new BinanceClient().getCoins().blockingFirst().stream()
                .filter(c -> "ETH".equals(c.symbol)).findFirst().get();
        List<Candle> candles = new BinanceClient().getCandles("ETHBTC", "1d").blockingFirst();
        // ETH's BTC price must equal the close of the last daily ETHBTC candle, to within 1e-12.
        assertEquals(eth.price_btc, candles.get(candles.size() - 1).mClose, 1e-12);

        OrderBook book = new RetrofitClient().getOrderBook("USDT_BTC").blockingFirst();
        // The best bid must sit below the best ask.
        assertTrue(book.buy.get(0).price < book.sell.get(0).price);
        assertFalse(new BittrexClient().getOrderBook("BTC-ETH").blockingFirst().result.buy.isEmpty());
        assertFalse(new HitbtcClient().getCandles("ETHBTC", 30, "D1").blockingFirst().isEmpty());
        assertFalse(new KucoinClient().getSymbols().blockingFirst().coins.isEmpty());
        assertTrue(new BittrexClient().getMarketSummaries().blockingFirst().result.size() > 1);
        assertTrue(new CoinmarketcapClient().getTickers().blockingFirst().size() >= 500);
        assertTrue(new CoinmarketcapClient().getGlobalInfo().blockingFirst().total_market_cap_usd > 0);
    }

    @Test
    public void candleTimesAreReadAsUtcWhateverTheDeviceZone() {
        // The device zone is saved and moved to Tokyo, which is ahead of UTC, so a parser that
        // used the default zone would shift candle times; finally restores it for the other tests.
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            // Integer division truncates epoch millis to a whole day, which is UTC midnight; for
            // example, 129600000 ms (1.5 days) / 86400000 = 1, and 1 × 86400000 = 86400000.
            long today = System.currentTimeMillis() / 86400000L * 86400000L;
            List<Candle> hitbtc = new HitbtcClient().getCandles("ETHBTC", 30, "D1").blockingFirst();
            assertEquals(today, hitbtc.get(hitbtc.size() - 1).mTime);
            List<Candle> bittrex = new BittrexClient().getChart("BTC-ETH", "day").blockingFirst().result;
            assertEquals(today, bittrex.get(bittrex.size() - 1).mTime);
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }
}
