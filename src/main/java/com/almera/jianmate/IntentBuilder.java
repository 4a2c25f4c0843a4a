/*
 * Builds an Android Intent by chaining calls that each change one Intent held by the builder and
 * return the builder; build hands back that Intent. The outer class and the nested Builder keep
 * separate Intents and differ only in method names. In the nested Builder, every alias (with,
 * from, to, setTarget, put, putString, putSerializable) routes to setClass or to a typed putExtra
 * overload.
 */
package com.almera.jianmate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class IntentBuilder {
    /**
     * Created once per builder and returned as-is by build, so calls made on the builder after
     * build still change the Intent already handed out.
     */
    private final Intent intent;

    public IntentBuilder() {
        intent = new Intent();
    }

    /**
     * Copies the bundle's entries into the Intent's extras; a key already present takes the
     * bundle's value.
     */
    public IntentBuilder withExtras(Bundle bundle) {
        intent.putExtras(bundle);
        return this;
    }

    public IntentBuilder withInt(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder withParcelable(String key, Parcelable parcelable) {
        intent.putExtra(key, parcelable);
        return this;
    }

    public IntentBuilder withSerializable(String key, Serializable serializable) {
        intent.putExtra(key, serializable);
        return this;
    }

    public IntentBuilder withString(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    /**
     * Uses the dedicated string-list setter, so the receiver reads the value back with
     * getStringArrayListExtra.
     */
    public IntentBuilder withStringList(String key, ArrayList<String> value) {
        intent.putStringArrayListExtra(key, value);
        return this;
    }

    /**
     * Sets an explicit component built from the context's package and the given class.
     */
    public IntentBuilder setTarget(Context context, Class<?> targetClass) {
        intent.setClass(context, targetClass);
        return this;
    }

    /**
     * setFlags replaces any flags set earlier rather than adding to them, so pass the full
     * combination in one call, for example new-task and clear-top OR'ed together.
     */
    public IntentBuilder withFlags(int flags) {
        intent.setFlags(flags);
        return this;
    }

    public Intent build() {
        return intent;
    }

    /**
     * The same job under the names the older screens use: one of setClass / with / from / to /
     * setTarget names the target, put* calls add extras, build returns the Intent.
     */
    public static class Builder {
        private final Intent intent = new Intent();

        /**
         * The only real target setter: with, from, to and setTarget all delegate here, so
         * whichever of them is called last sets the target.
         */
        public Builder setClass(Context context, Class<?> targetClass) {
            intent.setClass(context, targetClass);
            return this;
        }

        public Builder with(Context context, Class<?> targetClass) {
            return setClass(context, targetClass);
        }

        public Builder from(Context context, Class<?> targetClass) {
            return setClass(context, targetClass);
        }

        public Builder to(Context context, Class<?> targetClass) {
            return setClass(context, targetClass);
        }

        public Builder setTarget(Context context, Class<?> targetClass) {
            return setClass(context, targetClass);
        }

        /**
         * Java picks the overload by the static type of value, so a String comes here and other
         * objects go to the Serializable or Parcelable overload. An argument whose type implements
         * both of those interfaces is ambiguous and will not compile.
         */
        public Builder putExtra(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, long value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, float value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, double value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, Serializable value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, Parcelable value) {
            intent.putExtra(key, value);
            return this;
        }

        /**
         * The put overloads only forward to the matching putExtra, so both spellings write the
         * same key in the same way.
         */
        public Builder put(String key, String value) {
            return putExtra(key, value);
        }

        public Builder put(String key, boolean value) {
            return putExtra(key, value);
        }

        public Builder put(String key, int value) {
            return putExtra(key, value);
        }

        public Builder put(String key, long value) {
            return putExtra(key, value);
        }

        public Builder put(String key, float value) {
            return putExtra(key, value);
        }

        public Builder put(String key, double value) {
            return putExtra(key, value);
        }

        public Builder put(String key, Serializable value) {
            return putExtra(key, value);
        }

        public Builder put(String key, Parcelable value) {
            return putExtra(key, value);
        }

        public Builder putString(String key, String value) {
            return putExtra(key, value);
        }

        public Builder putSerializable(String key, Serializable value) {
            return putExtra(key, value);
        }

        /**
         * Entries with a key already set by put or putExtra are overwritten by the bundle's
         * values.
         */
        public Builder putExtras(Bundle extras) {
            intent.putExtras(extras);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
