package com.almera.jianmate.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a banner's content of type "CP" outside the app: the content is a link (another app's
 * scheme or a web address) handed to whichever app handles it. Content no app handles is ignored.
 */
public class ContentOpener {
    private final Context context;
    private final String content;

    public ContentOpener(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    public void open() {
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.trim()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.error("no app opens " + content);
        }
    }
}
