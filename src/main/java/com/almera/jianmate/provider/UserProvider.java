/*
 * Content provider that hands the saved user info string and the cached area id to callers that
 * query its authority. query packs both into a Bundle and returns a cursor with no rows whose
 * extras hold that Bundle, so callers read them through getExtras. getType, insert, delete and
 * update all throw UnsupportedOperationException. onCreate does no setup, and each query reads the
 * currently stored values.
 */
package com.almera.jianmate.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.cache.AppCache;
import com.almera.jianmate.util.PrefUtil;

public class UserProvider extends ContentProvider {
    /**
     * Compared with the query Uri's authority. Any other authority makes query return null instead
     * of a cursor.
     */
    private static String authority = "com.almera.jianmate.UserProvider";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (!authority.equals(uri.getAuthority())) {
            return null;
        }

        // the data is handed over through the cursor's extras, the cursor itself has no rows
        Bundle bundle = new Bundle();
        // When getContext returns null the bundle stays empty, so readers get null for both keys.
        if (getContext() != null) {
            bundle.putString("user", PrefUtil.getString(getContext(), AppConstants.USER_INFO, ""));
            // The value is stored under the key "mallId" but comes from AppCache.getAreaId.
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
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("No external call");
    }

    private static final class BundleCursor extends MatrixCursor {
        /**
         * Not final, because respond replaces it.
         */
        private Bundle extras;

        public BundleCursor(Bundle bundle) {
            // Has no columns and zero initial capacity, so the cursor has no rows and serves only
            // to carry its extras.
            super(new String[0], 0);
            extras = bundle;
        }

        @Override
        public Bundle getExtras() {
            return extras;
        }

        /**
         * Swaps in the caller's bundle and returns it. This replaces the user data for later
         * getExtras calls on this cursor.
         */
        @Override
        public Bundle respond(Bundle extras) {
            this.extras = extras;
            return this.extras;
        }
    }
}
