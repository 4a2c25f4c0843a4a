/*
 * Gives other processes read-only access to the stored user info and area id through a
 * ContentProvider. query answers only URIs whose authority equals USER_AUTHORIRY. It reads the
 * user string from SpUtil and the area id from a new AppCache. It returns them not as rows but in
 * the extras Bundle of an empty cursor, under the keys "user" and "mallId", so callers read them
 * with Cursor.getExtras(). getType, insert, delete and update all throw
 * UnsupportedOperationException.
 */
package com.almera.jianmate.model.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.model.cache.AppCache;
import com.almera.jianmate.util.SpUtil;

public class UserProvider extends ContentProvider {

    public static String USER_AUTHORIRY = "com.almera.jianmate.UserProvider";

    /**
     * A cursor with no columns and no rows whose only payload is a Bundle. respond replaces that
     * Bundle with the caller's and returns it, so later getExtras calls see the new one.
     */
    private static final class BundleCursor extends MatrixCursor {
        private Bundle mBundle;

        public BundleCursor(Bundle extras) {
            super(new String[0], 0);
            mBundle = extras;
        }

        @Override
        public Bundle getExtras() {
            return mBundle;
        }

        @Override
        public Bundle respond(Bundle extras) {
            mBundle = extras;
            return mBundle;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Any other authority yields null rather than an empty cursor.
        if (!USER_AUTHORIRY.equals(uri.getAuthority())) {
            return null;
        }

        // A new Bundle is built for each query, so a respond call on one returned cursor does not
        // change another.
        Bundle bundle = new Bundle();

        // Without a context the Bundle stays empty, so both keys are absent and getString on them
        // yields null.
        if (getContext() != null) {
            // An empty string is stored when no user info is saved.
            bundle.putString("user", SpUtil.getString(getContext(), AppConstants.USER_INFO_KEY, ""));
            bundle.putString("mallId", new AppCache(getContext()).getAreaId());
        }

        return new BundleCursor(bundle);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException("No external call");
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException("No external call");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("No external call");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("No external call");
    }

}
