/*
 * Checks how the Binance and Coinmarketcap ticker clients map JSON into CoinNew. Each test first
 * starts TestServer and then registers a canned body under the path the client requests. It then
 * reads through the client's singleton and blocks on the first emission.
 */
package com.calneren.retrofit;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calneren.network.TestServer;
import com.calneren.realm.CoinNew;
import com.calneren.retrofit.api.BinanceClient;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceSyncTest {

    @Test
    public void binanceTickerGivesBtcPricedCoinsAndBitcoinInUsd() throws Exception {
        TestServer.start();
        // The ETHBTC pair gives ETH a BTC price, and the BTCUSDT pair gives bitcoin its USD price.
        TestServer.bodies.put("/api/v1/ticker/allPrices",
                "[{\"symbol\":\"ETHBTC\",\"price\":\"0.031\"},{\"symbol\":\"BTCUSDT\",\"price\":\"9100.5\"}]");

        List<CoinNew> coins = BinanceClient.getInstance().getCoins().blockingFirst();

        // The output is expected to keep the ticker's order, with ETH first and BTC second.
        assertEquals("ETH", coins.get(0).symbol);
        assertEquals(0.031, coins.get(0).price_btc, 0);
        // the merge matches this entry on bitcoin's binance code "BTC"
        assertEquals("BTC", coins.get(1).symbol);
        assertEquals(9100.5, coins.get(1).price_usd, 0);
    }

    @Test
    public void coinmarketcapTickersKeepTheirSidAndPrices() throws Exception {
        TestServer.start();
        // Prices arrive as strings and several fields are null, so the parse must accept both.
        TestServer.bodies.put("/v1/ticker/", "[{\"id\":\"ethereum\",\"rank\":2,\"symbol\":\"ETH\",\"name\":\"Ethereum\","
                + "\"price_btc\":\"0.03\",\"price_usd\":\"280.1\",\"24h_volume_usd\":null,\"market_cap_usd\":\"2.8e10\","
                + "\"percent_change_24h\":\"-1.5\",\"available_supply\":null,\"total_supply\":null,\"last_updated\":\"1500000000\"}]");

        CoinNew eth = CoinmarketcapClient.getInstance().getTickers().blockingFirst().get(0);

        assertEquals("ethereum", eth.sid);
        assertEquals(2, eth.rank);
        assertEquals(0.03, eth.price_btc, 0);
        assertEquals(-1.5, eth.change24Hr, 0);
        // The string last_updated must come out as the long 1500000000.
        assertEquals(1500000000L, eth.lastUpdated);
    }
}
