package com.almera.jianmate.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.model.response.market.MarketBlockItem;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

/**
 * JSON through Gson, lenient number parsing, and exact money arithmetic.
 * <p>
 * Parsing never throws: null, empty or malformed text gives 0. Money sums are done in decimal
 * (BigDecimal), so add(0.1, 0.2) is 0.3 and not 0.30000000000000004; a text operand is parsed
 * the same lenient way.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    // ---- JSON

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** The JSON of the object written as the given type (its declared fields only). */
    public static String toJson(Object object, Type type) {
        return GSON.toJson(object, type);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    public static String toJsonList(List<?> list) {
        return toJson(list);
    }

    public static String listToJson(List<?> list) {
        return toJson(list);
    }

    public static String toJsonPackage(GoodsHomePackageInfo.PackageInfo packageInfo) {
        return toJson(packageInfo);
    }

    public static String toJsonObject(Object object) {
        return toJson(object);
    }

    /** The JSON of an item, passed to a goods detail page as its extra. */
    public static String toExtra(Object item) {
        return toJson(item);
    }

    /** Null for null or malformed JSON. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtils.error("fromJson: " + e);
            return null;
        }
    }

    /** Null for null or malformed JSON. */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtils.error("fromJson: " + e);
            return null;
        }
    }

    public static <T> T fromJsonList(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T fromJsonType(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T fromJsonByType(String json, Type type) {
        return fromJson(json, type);
    }

    /** The member as text, "" when it is missing or JSON null. */
    public static String getAsString(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /** The member as text, "" when it is missing or JSON null. */
    public static String optString(JSONObject object, String key) {
        return object == null || object.isNull(key) ? "" : object.optString(key, "");
    }

    public static int optInt(JSONObject object, String key, int fallback) {
        return object == null ? fallback : object.optInt(key, fallback);
    }

    public static boolean optBoolean(JSONObject object, String key, boolean fallback) {
        return object == null ? fallback : object.optBoolean(key, fallback);
    }

    public static int getInt(JSONObject object, String key, int fallback) {
        return optInt(object, key, fallback);
    }

    // ---- parsing

    public static double parseDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double toDouble(String text) {
        return parseDouble(text);
    }

    public static double toNumber(String text) {
        return parseDouble(text);
    }

    /** Whole numbers as they are; "12.8" gives 12. */
    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return (int) parseDouble(text);
        }
    }

    public static int parseInt(String text) {
        return toInt(text);
    }

    public static int stringToInt(String text) {
        return toInt(text);
    }

    public static int parseQuantity(String text) {
        return toInt(text);
    }

    public static long parseLong(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return (long) parseDouble(text);
        }
    }

    /** A percentage as a fraction: "30" and "30%" give 0.3. */
    public static double parsePercent(String text) {
        String value = text == null ? "" : text.trim();
        if (value.endsWith("%")) {
            value = value.substring(0, value.length() - 1);
        }
        return divide(parseDouble(value), 100, 4);
    }

    /** A colour such as "#ff3d33" or the server's bare "ff3d33"; the fallback for an empty or unknown one. */
    public static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            String hex = color.trim();
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    // ---- money

    private static BigDecimal decimal(double value) {
        return BigDecimal.valueOf(value);
    }

    public static double add(double a, double b) {
        return decimal(a).add(decimal(b)).doubleValue();
    }

    public static double add(String a, String b) {
        return add(parseDouble(a), parseDouble(b));
    }

    public static double add(String a, double b) {
        return add(parseDouble(a), b);
    }

    public static double subtract(double a, double b) {
        return decimal(a).subtract(decimal(b)).doubleValue();
    }

    public static double subtract(String a, String b) {
        return subtract(parseDouble(a), parseDouble(b));
    }

    public static double subtract(String a, double b) {
        return subtract(parseDouble(a), b);
    }

    public static double subtractStrings(String a, String b) {
        return subtract(a, b);
    }

    public static double subtractText(String a, String b) {
        return subtract(a, b);
    }

    /** a - b, a null operand counting as 0. */
    public static Double minus(Double a, Double b) {
        return subtract(a == null ? 0 : a, b == null ? 0 : b);
    }

    public static double multiply(double a, double b) {
        return decimal(a).multiply(decimal(b)).doubleValue();
    }

    public static double multiply(String a, String b) {
        return multiply(parseDouble(a), parseDouble(b));
    }

    public static double multiply(String a, double b) {
        return multiply(parseDouble(a), b);
    }

    /** a / b rounded half up to scale decimals; 0 when b is 0. */
    public static double divide(double a, double b, int scale) {
        if (b == 0) {
            return 0;
        }
        return decimal(a).divide(decimal(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** The price less the coin deduction; an empty deduction takes nothing off. */
    public static double calcPrice(String price, String deduction) {
        return subtract(price, deduction);
    }

    // ---- text

    /** Two decimals: 12.5 gives "12.50". */
    public static String formatPrice(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String formatDouble(double value) {
        return formatPrice(value);
    }

    public static String formatMoney(double value) {
        return formatPrice(value);
    }

    /** One decimal, for amounts shown in ten thousands: 123.4567 gives "123.5". */
    public static String formatDecimal(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * A price text with at most two decimals and no trailing zeros: "12.50" gives "12.5", "8.00"
     * gives "8". Text that is no number is returned as it is ("" for null).
     */
    public static String formatPriceText(String price) {
        if (price == null) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
            return value.signum() == 0 ? "0" : value.toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    public static String formatAmount(String amount) {
        return formatPriceText(amount);
    }

    /**
     * The ids of the items joined by the separator: coins and red packets by their id, packages
     * by their package id, anything else as its text.
     */
    public static String join(List<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(idOf(item));
            }
        }
        return sb.toString();
    }

    private static String idOf(Object item) {
        if (item instanceof AlmeraBiList.AlmeraBi) {
            return ((AlmeraBiList.AlmeraBi) item).jmtcoin_id;
        }
        if (item instanceof Wrapper && ((Wrapper<?>) item).getWrapper() instanceof GoodsHomePackageInfo.PackageInfo) {
            return ((GoodsHomePackageInfo.PackageInfo) ((Wrapper<?>) item).getWrapper()).package_id;
        }
        if (item instanceof com.almera.jianmate.model.Wrapper
                && ((com.almera.jianmate.model.Wrapper<?>) item).getWrapper() instanceof GoodsHomePackageInfo.PackageInfo) {
            return ((GoodsHomePackageInfo.PackageInfo) ((com.almera.jianmate.model.Wrapper<?>) item).getWrapper()).package_id;
        }
        return String.valueOf(item);
    }

    /**
     * Ids of the chosen coins or red packets (useJmtCash) for the pay request. Both kinds carry
     * their id in jmtcoin_id.
     */
    public static String joinIds(List<AlmeraBiList.AlmeraBi> items, boolean useJmtCash, String separator) {
        return join(items, separator);
    }

    // ---- views

    /** A banner with the picture, size, target and lighting of a grid item. */
    public static Banner convertToBanner(MarketBlockItem.MarketBlockGridItem item) {
        Banner banner = new Banner();
        if (item != null) {
            banner.pic = item.pic;
            banner.content = item.content;
            banner.content_type = item.content_type;
            banner.display_type = item.display_type;
            banner.sc = item.sc;
            banner.lighting = item.lighting;
            banner.left = item.left;
            banner.right = item.right;
            banner.setPic_width(item.pic_width);
            banner.setPic_height(item.pic_height);
        }
        return banner;
    }

    public static Banner toBanner(MarketBlockItem.MarketBlockGridItem item) {
        return convertToBanner(item);
    }

    /** The drawable drawn into a new bitmap of its size (1x1 when it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }
}
