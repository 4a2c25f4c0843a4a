/*
 * Static facade over Glide: every method forwards its arguments to the Glide static method of the
 * same name and returns the result. The with overloads also cast the returned RequestManager to
 * GlideRequests. That cast works only when Glide's request-manager factory produces GlideRequests,
 * and otherwise it throws ClassCastException. The init and tearDown methods replace or clear
 * Glide's single global instance, so they affect every later call made through this class.
 */
package com.almera.jianmate.model.glidemodule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points that delegate to {@link Glide} and return the
 * {@link com.almera.jianmate.model.glidemodule.GlideRequests} class.
 */
public final class GlideApp {
  /**
   * The class holds only static methods and cannot be instantiated.
   */
  private GlideApp() { }

  /**
   * @see Glide#get(Context)
   */
  @NonNull
  public static Glide get(@NonNull Context context) {
    // Glide.get builds the global instance on its first call and returns that same instance on
    // every later call.
    return Glide.get(context);
  }

  /**
   * @see Glide#init(Glide)
   */
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  @Deprecated
  public static void init(Glide glide) {
    Glide.init(glide);
  }

  /**
   * @see Glide#init(Context, GlideBuilder)
   */
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void init(@NonNull Context context, @NonNull GlideBuilder options) {
    Glide.init(context, options);
  }

  /**
   * @see Glide#tearDown()
   */
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void tearDown() {
    // Clears the global instance, so a later get or with call builds a new one.
    Glide.tearDown();
  }

  /**
   * @see Glide#getPhotoCacheDir(Context)
   */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    // May return null when no cache directory can be obtained, as the @Nullable mark warns.
    return Glide.getPhotoCacheDir(context);
  }

  /**
   * @see Glide#getPhotoCacheDir(Context, String)
   */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
    // cacheName names a subdirectory inside the app's cache directory.
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  /**
   * @see Glide#with(Context)
   */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    // With an application context, requests follow the application's lifetime rather than that of
    // a single screen.
    return (GlideRequests) Glide.with(context);
  }

  /**
   * @see Glide#with(Activity)
   */
  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /**
   * @see Glide#with(FragmentActivity)
   */
  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /**
   * @see Glide#with(android.app.Fragment)
   */
  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull android.app.Fragment fragment) {
    // This overload takes the framework Fragment, while androidx Fragment arguments resolve to the
    // overload below.
    return (GlideRequests) Glide.with(fragment);
  }

  /**
   * @see Glide#with(Fragment)
   */
  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  /**
   * @see Glide#with(View)
   */
  @NonNull
  public static GlideRequests with(@NonNull View view) {
    // Glide looks up the Fragment or Activity that holds the View and scopes the request to it.
    return (GlideRequests) Glide.with(view);
  }
}
