/*
 * Checks helper rules under Robolectric with a plain Application, so neither the app's start-up
 * nor a backend runs. The rules covered are empty and format checks, price text, decimal money
 * arithmetic with zero for bad input, dates read as seconds or as text, and values kept in
 * preferences or as encoded text. Each test calls the utilities directly and compares their
 * results with fixed values.
 */
package com.almera.jianmate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.almera.jianmate.model.response.market.ProductSku;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules screens rest on: what counts as empty, how prices and dates are shown, money sums,
 * settings kept across reads, and the keyword lists AppCache stores as text. These rules need no
 * app start, so a plain Application runs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilRulesTest {

    @Test
    public void emptyChecksTreatNullAndNothingAlike() {
        assertTrue(CheckUtil.isEmpty((String) null));
        assertTrue(CheckUtil.isEmpty(""));
        // A single space is not empty but is blank, so isEmpty and isBlank differ exactly on
        // whitespace-only text.
        assertFalse(CheckUtil.isEmpty(" "));
        assertTrue(CheckUtil.isBlank(" "));
        assertTrue(CheckUtil.isEmpty((List<String>) null));
        assertTrue(CheckUtil.isEmpty(new ArrayList<String>()));
        assertTrue(CheckUtil.isNotEmpty(Collections.singletonList("a")));
        assertTrue(CheckUtil.isEmpty(new HashMap<String, String>()));
        assertTrue(CheckUtil.emptyIfNull((List<String>) null).isEmpty());

        assertTrue(CheckUtil.isPhoneNumber("13800000000"));
        // Eleven digits starting with 13 pass, while ten digits starting with 2 are rejected.
        assertFalse(CheckUtil.isPhoneNumber("2380000000"));
        assertTrue(CheckUtil.isNumeric("12.5"));
        assertFalse(CheckUtil.isNumeric("12px"));
        // a Chinese character counts one, two other characters count one
        assertEquals(3, (int) CheckUtil.countLengths("简玛a").get(10));

        List<String> ids = new ArrayList<>(Arrays.asList("3", "1", "3", "2", "1"));
        // removeDuplicates edits the list in place and keeps each value at its first position:
        // 3,1,3,2,1 becomes 3,1,2.
        CheckUtil.removeDuplicates(ids);
        assertEquals(Arrays.asList("3", "1", "2"), ids);
    }

    @Test
    public void pricesAreShownAsScreensShowThem() {
        // formatPrice pads to two decimals and turns null into empty text. formatPriceText drops
        // trailing zeros instead: 12.50 becomes 12.5 and 8.00 becomes 8.
        assertEquals("12.50", ActivityUtil.formatPrice("12.5"));
        assertEquals("", ActivityUtil.formatPrice(null));
        assertEquals("12.5", JsonUtil.formatPriceText("12.50"));
        assertEquals("8", JsonUtil.formatPriceText("8.00"));
        assertEquals("12.50", JsonUtil.formatPrice(12.5));
        assertEquals("10.5", NumberUtils.stripTrailingZero("10.50"));

        ProductSku sku = new ProductSku();
        sku.price = "99";
        // getPrice shows the raw price field with two decimals, so 99 reads as 99.00.
        assertEquals("99.00", sku.getPrice());
    }

    @Test
    public void moneyIsSummedInDecimalAndBadTextCountsZero() {
        // Delta 0 demands exact results, which plain doubles would miss: 0.1 + 0.2 as doubles
        // gives 0.30000000000000004.
        assertEquals(0.3, JsonUtil.add(0.1, 0.2), 0);
        assertEquals(7.5, JsonUtil.subtract("10", "2.5"), 0);
        // An empty second argument leaves the price unchanged, so 199 stays 199.
        assertEquals(199.0, JsonUtil.calcPrice("199", ""), 0);
        assertEquals(0.3, JsonUtil.parsePercent("30%"), 0);
        // toInt truncates 12.8 to 12 and gives 0 for text that is not a number; parseDouble gives
        // 0 for null.
        assertEquals(12, JsonUtil.toInt("12.8"));
        assertEquals(0, JsonUtil.toInt("abc"));
        assertEquals(0, JsonUtil.parseDouble(null), 0);
        // divide rounds to the given scale, so 1/3 gives 0.33, and a zero divisor gives 0 instead
        // of throwing.
        assertEquals(0.33, JsonUtil.divide(1, 3, 2), 0);
        assertEquals(0, JsonUtil.divide(1, 0, 2), 0);
    }

    @Test
    public void datesReadSecondsAndTextAndCompareWithNow() {
        Calendar day = Calendar.getInstance();
        // clear() zeroes the milliseconds and every other unset field. The built time is therefore
        // whole seconds, and the round trips below compare exactly.
        day.clear();
        day.set(2026, Calendar.DECEMBER, 1, 10, 0, 0);
        long seconds = day.getTimeInMillis() / 1000;

        assertEquals("2026.12.01", DateUtil.format(seconds * 1000, DateUtil.DATE_FORMAT));
        // parse reads a digit string as seconds and returns milliseconds, and it also reads the
        // dash-and-colon text form.
        assertEquals(day.getTimeInMillis(), DateUtil.parse(String.valueOf(seconds)));
        assertEquals(day.getTimeInMillis(), DateUtil.parse("2026-12-01 10:00:00"));
        assertEquals("2026-12-01", DateUtil.formatDate(String.valueOf(seconds)));

        // isExpired compares with the current time, and text it cannot read counts as not expired.
        assertTrue(DateUtil.isExpired("2000-01-01"));
        assertFalse(DateUtil.isExpired("2999-01-01 00:00"));
        assertFalse(DateUtil.isExpired("soon"));
        // The YEAR field of the result follows the input length: it reaches 3 for three days plus
        // five seconds, but stays below 3 for exactly two days.
        assertTrue(DateUtil.toCalendar(3 * 24 * 3600 * 1000L + 5000).get(Calendar.YEAR) >= 3);
        assertTrue(DateUtil.toCalendar(2 * 24 * 3600 * 1000L).get(Calendar.YEAR) < 3);
    }

    @Test
    public void settingsAndKeywordListsComeBackAsStored() {
        // Values written by putString and by put come back through the typed getters.
        SpUtil.putString("user_info", "{\"user_id\":\"1001\"}");
        SpUtil.put("key_warm_prompt_permit", true);
        assertEquals("{\"user_id\":\"1001\"}", SpUtil.getString("user_info", ""));
        assertTrue(SpUtil.getBoolean("key_warm_prompt_permit", false));
        // After putting null under a key, getString returns empty text for it.
        SpUtil.put("user_info", null);
        assertEquals("", SpUtil.getString("user_info", ""));

        List<String> keywords = new ArrayList<>(Arrays.asList("沙发", "瓷砖"));
        // A list encoded by objectToString decodes back to an equal list, while empty text decodes
        // to null.
        assertEquals(keywords, Base64Util.stringToObject(Base64Util.objectToString(keywords)));
        assertNull(Base64Util.stringToObject(""));
    }
}
