/*
 * Pins the text that NumberFormatter and ValueFormatter produce for sample values. Prices are cut
 * off rather than rounded: 1234.5678 gives 1234.56, and 0.123456789 keeps eight decimals as
 * 0.12345678. Fiat amounts group thousands with a space. ValueFormatter is checked for compact
 * numbers, affixes, relative times and HTML unescaping.
 */
package com.calneren.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringEscapeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormatterTest {

    @Test
    public void numberFormatterRoundsDownAndWidensSmallValues() {
        assertEquals("1234.56", NumberFormatter.formatPrice(1234.5678));
        assertEquals("0.12345678", NumberFormatter.formatPrice(0.123456789));
        assertEquals("1 234.56", NumberFormatter.formatFiatAmount(1234.567));
        // 0.005 keeps three decimals instead of collapsing to two, so small amounts widen their
        // precision.
        assertEquals("0.005", NumberFormatter.formatFiatAmount(0.005));
        assertEquals("0.5", NumberFormatter.formatByPrecision(0.5, false));
        // Converting an amount for bitcoin gives eight fixed decimals.
        assertEquals("0.50000000", NumberFormatter.convertAndFormat("bitcoin", false, 0.5, false));
    }

    @Test
    public void valueFormatterShortensTimesAndUnescapesServerText() {
        // 1234567 compacts to 1.23 Mil, cut to two decimals, and the sign is kept for negatives.
        assertEquals("1.23 Mil", ValueFormatter.formatCompactNumber(RuntimeEnvironment.getApplication(), 1234567));
        assertEquals("-1.23 Mil", ValueFormatter.formatCompactNumber(RuntimeEnvironment.getApplication(), -1234567));
        assertEquals("$0.005", ValueFormatter.formatDecimalWithAffixes("$", 0.005, ""));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The time is given as UTC text; 150 minutes is 2.5 hours and reads as 2 hours ago, so
        // partial hours are dropped.
        assertEquals("2 hours ago", ValueFormatter.formatRelativeTime(utc.format(new Date(System.currentTimeMillis() - 150 * 60 * 1000))));
        // what the screens send escaped comes back readable
        String typed = "Tom & Jerry say \"caf\u00e9\" <3";
        // escapeHtml4 turns the ampersand, quotes, accented letter and less-than sign into
        // entities, and unescapeString must restore the exact typed text.
        assertEquals(typed, ValueFormatter.unescapeString(StringEscapeUtils.escapeHtml4(typed)));
    }
}
