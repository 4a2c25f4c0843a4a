package com.almera.jianmate.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.almera.jianmate.model.response.market.FilterProp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Null and empty checks for text, lists, maps and arrays, plus the small helpers screens share
 * (phone call, clipboard, toasts, photo orientation). Null counts as empty everywhere.
 */
public class CheckUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern NUMBER = Pattern.compile("^[-+]?\\d+(\\.\\d+)?$");

    /** Key of {@link #countLengths}: the text's length in Chinese characters. */
    private static final int KEY_CHINESE_LENGTH = 10;

    // ---- text

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean hasText(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isValid(String text) {
        return !isEmpty(text);
    }

    /** True when the text holds something other than white space. */
    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static boolean isBlank(String text) {
        return !isNotBlank(text);
    }

    /** True for a plain decimal number such as "12", "-3" or "0.5". */
    public static boolean isNumeric(String text) {
        return text != null && NUMBER.matcher(text.trim()).matches();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * Length of the text for input limits, under key 10: in Chinese characters, where each
     * Chinese character counts 1 and every two other characters count 1 (rounded up), so
     * "ab" is 1 and "简玛a" is 3.
     */
    public static Map<Integer, Integer> countLengths(String text) {
        int chinese = 0;
        int other = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                    chinese++;
                } else {
                    other++;
                }
            }
        }
        Map<Integer, Integer> lengths = new HashMap<>();
        lengths.put(KEY_CHINESE_LENGTH, chinese + (other + 1) / 2);
        return lengths;
    }

    // ---- collections

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmptyList(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean hasItems(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean hasContent(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isEmptyList(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmptyArray(Object[] array) {
        return !isEmpty(array);
    }

    public static <T> List<T> emptyIfNull(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    public static <T> List<T> orEmpty(List<T> list) {
        return emptyIfNull(list);
    }

    public static <T> List<T> nullToEmpty(List<T> list) {
        return emptyIfNull(list);
    }

    /**
     * Drops repeated items (equal by equals) from the list itself, keeping the first of each in
     * order, and returns the same list. A null list gives null.
     */
    public static <T> List<T> removeDuplicates(List<T> list) {
        if (list != null && list.size() > 1) {
            LinkedHashSet<T> kept = new LinkedHashSet<>(list);
            list.clear();
            list.addAll(kept);
        }
        return list;
    }

    /** A new list of the items without repeats, first occurrence first; empty for null. */
    public static <T> List<T> distinct(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<>(new LinkedHashSet<>(list));
    }

    /** The chosen brands without repeats (the list itself, see {@link #removeDuplicates}). */
    public static List<FilterProp.ValsBrand> checkBrands(List<FilterProp.ValsBrand> brands) {
        return removeDuplicates(brands);
    }

    public static List<FilterProp.CategoryOther> checkCategoryOthers(List<FilterProp.CategoryOther> others) {
        return removeDuplicates(others);
    }

    public static List<FilterProp.CategoryValues> checkCategoryValues(List<FilterProp.CategoryValues> values) {
        return removeDuplicates(values);
    }

    // ---- system

    /** Android 6.0 and later ask for dangerous permissions at run time. */
    public static boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean needRuntimePermission() {
        return needsRuntimePermission();
    }

    public static boolean needsPermissionCheck() {
        return needsRuntimePermission();
    }

    public static boolean needRequestPermission() {
        return needsRuntimePermission();
    }

    public static boolean needsCallPermission() {
        return needsRuntimePermission();
    }

    public static boolean isRuntimePermissionRequired() {
        return needsRuntimePermission();
    }

    public static boolean isAtLeastM() {
        return needsRuntimePermission();
    }

    /**
     * Calls the number straight away (the callers hold the call permission); without it the
     * dialer opens with the number filled in. An empty number does nothing.
     */
    public static void callPhone(Context context, String phone) {
        if (context == null || isEmpty(phone)) {
            return;
        }
        Uri uri = Uri.parse("tel:" + phone.trim());
        Intent call = new Intent(Intent.ACTION_CALL, uri);
        if (!(context instanceof Activity)) {
            call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(call);
        } catch (SecurityException e) {
            Intent dial = new Intent(Intent.ACTION_DIAL, uri);
            dial.setFlags(call.getFlags());
            context.startActivity(dial);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void copyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager) AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text == null ? "" : text));
        }
    }

    public static void copyText(String text) {
        copyToClipboard(text);
    }

    public static void showToast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showTip(Activity activity, String message) {
        showToast(activity, message);
    }

    public static void showMessage(Activity activity, String message) {
        showToast(activity, message);
    }

    // ---- photos

    /**
     * Turns a photo upright by the EXIF orientation of the file it came from. Returns the bitmap
     * unchanged when the file has no orientation or cannot be read.
     */
    public static Bitmap correctOrientation(Bitmap bitmap, String path) {
        if (bitmap == null || isEmpty(path)) {
            return bitmap;
        }
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
            }
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, String path) {
        return correctOrientation(bitmap, path);
    }

    public static Bitmap adjustBitmap(Bitmap bitmap, String path) {
        return correctOrientation(bitmap, path);
    }

    public static Bitmap fixRotation(Bitmap bitmap, String path) {
        return correctOrientation(bitmap, path);
    }

    public static Bitmap fixOrientation(Bitmap bitmap, String path) {
        return correctOrientation(bitmap, path);
    }
}
