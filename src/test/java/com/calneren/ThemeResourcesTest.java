/*
 * Checks that the Day, Night and Black styles each resolve the app's custom colour attributes,
 * that each theme keeps its profit and loss colours apart, that the day and night main text
 * colours differ, and that the buy/sell string array has two entries.
 */
package com.calneren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeResourcesTest {

    /**
     * Wraps the application context in the given style and resolves attr with resolveRefs true, so
     * references are followed to a final value; the assertTrue fails the test when the theme lacks
     * the attribute, and the returned data int is what the comparisons use.
     */
    private static int color(int theme, int attr) {
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
        TypedValue value = new TypedValue();
        assertTrue(themed.getTheme().resolveAttribute(attr, value, true));
        return value.data;
    }

    @Test
    public void eachThemeResolvesTheCustomAttributes() {
        int[] themes = {R.style.DayTheme, R.style.NightTheme, R.style.BlackTheme};
        int[] attrs = {R.attr.attr_TextColorMain, R.attr.attr_TextColorMainSubtle, R.attr.chartColor,
                R.attr.colorGreenProfit, R.attr.colorRedLoss, R.attr.colorVolumeCandle, R.attr.lightIconTint};
        for (int theme : themes) {
            for (int attr : attrs) {
                // The result is dropped; the call only runs the resolution assertion inside color.
                color(theme, attr);
            }
            assertNotEquals(color(theme, R.attr.colorGreenProfit), color(theme, R.attr.colorRedLoss));
        }
        assertNotEquals(color(R.style.DayTheme, R.attr.attr_TextColorMain),
                color(R.style.NightTheme, R.attr.attr_TextColorMain));
        assertEquals(2, RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.buy_sell_array).length);
    }
}
