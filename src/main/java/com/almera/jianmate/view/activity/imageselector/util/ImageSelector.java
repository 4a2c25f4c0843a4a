/*
 * Builder carries three options (camera, single choice and limit) to ImageSelectorActivity as
 * intent extras, and start launches it.
 */
package com.almera.jianmate.view.activity.imageselector.util;

import android.app.Activity;
import android.content.Intent;

import com.almera.jianmate.view.activity.imageselector.ImageSelectorActivity;

/**
 * Starts the picture picker. The picked pictures come back to the starting activity's
 * onActivityResult under the request code, as local file paths in the "select_result" string list.
 */
public class ImageSelector {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean showCamera;
        private boolean single;
        /**
         * Defaults are no camera, several pictures, and at most 9.
         */
        private int limit = 9;

        public Builder showCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder singleSelect(boolean single) {
            this.single = single;
            return this;
        }

        public Builder multiSelect(boolean multi) {
            // singleSelect and multiSelect set the same flag, so the later call wins.
            this.single = !multi;
            return this;
        }

        public Builder limit(int limit) {
            // The value is not checked here; 0 or less makes the picker return an empty list.
            this.limit = limit;
            return this;
        }

        /**
         * Each call starts a picker with the options as they are at that moment, so one builder
         * can start several picks.
         */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(ImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
            intent.putExtra(ImageSelectorActivity.EXTRA_SINGLE, single);
            intent.putExtra(ImageSelectorActivity.EXTRA_LIMIT, limit);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
