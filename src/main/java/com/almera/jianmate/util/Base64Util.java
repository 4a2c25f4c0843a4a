package com.almera.jianmate.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base64 text for uploads and for objects kept in preferences (AppCache stores its keyword lists
 * this way). Base64 without line breaks.
 */
public class Base64Util {

    public static String encodeBASE64(byte[] bytes) {
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** The object, which must be Serializable (a list of strings, say), as Base64 text; "" for null. */
    public static String objectToString(Object object) {
        if (object == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            LogUtils.logThrowable(e);
            return "";
        }
        return encodeBASE64(bytes.toByteArray());
    }

    /** The object read back from {@link #objectToString} text; null for empty or unreadable text. */
    public static Object stringToObject(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            LogUtils.error("stringToObject: " + e);
            return null;
        }
    }
}
