package com.almera.jianmate.component.dialog;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.view.component.dialog.ShareFragment;

/**
 * The older share entry: show() and setShareData(url, sc, share), in either order, open the
 * app's share sheet (ShareFragment) once both have been called.
 */
public class ShareDialog {

    private final Activity activity;
    private boolean showing;
    private Share share;
    private String sc;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        showing = true;
        open();
    }

    public void setShareData(String url, String sc, Share share) {
        this.share = share;
        this.sc = sc;
        open();
    }

    private void open() {
        if (showing && share != null && activity instanceof FragmentActivity) {
            ShareFragment.newInstance(share, share.getContent(), sc).show(((FragmentActivity) activity).getSupportFragmentManager(), "ShareFragment");
        }
    }
}
