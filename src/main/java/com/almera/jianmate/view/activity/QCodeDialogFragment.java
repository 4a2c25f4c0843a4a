/*
 * Shows an image from a URL in a square, untitled dialog and saves the original file to the album
 * when the image is tapped. newInstance stores the URL and a share style in the arguments, and
 * onActivityCreated reads them once the view from onCreateView has been bound. When the fragment
 * detaches while holding the first share style, it posts an event on the default EventBus.
 */
package com.almera.jianmate.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.model.enums.ShareStyle;
import com.almera.jianmate.model.eventbus.OnShareStyleOneFragmentDismissEB;
import com.almera.jianmate.model.glidemodule.GlideApp;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.ImageUtils;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.fragment.BaseDialogFragment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class QCodeDialogFragment extends BaseDialogFragment {

    @BindView(R.id.qc_img)
    SmartImageView mQcImg;
    /**
     * Share style from the arguments; onDetach compares it with the first style.
     */
    private String shareStyle;

    /**
     * Both values go into the fragment arguments and are read back in onActivityCreated.
     */
    public static QCodeDialogFragment newInstance(String imgUrl, String shareStyle) {
        Bundle args = new Bundle();
        args.putString("imgUrl", imgUrl);
        args.putString("share_style", shareStyle);
        QCodeDialogFragment fragment = new QCodeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 下载图片方法
     */
    private void downloadQrCode(final String imageUrl) {
        // Loads through the application context and starts with submit(), without a view target.
        // DATA caching keeps the original downloaded bytes, which asFile hands back as a file.
        GlideApp.with(MyApplication.getInstance())
                .asFile()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .load(imageUrl)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide; nothing is shown to
                        // the user.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        // Copies the downloaded file into the album. Returning true marks the
                        // result as handled, so the target is not notified.
                        ImageUtils.copyFileToAlbum(resource);
                        return true;
                    }
                }).submit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final String imgUrl = getArguments().getString("imgUrl");
        shareStyle = getArguments().getString("share_style");
        mQcImg.setImageUrl(imgUrl);
        mQcImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadQrCode(imgUrl);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested before the layout is inflated, because window features
        // must be set before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_dialog_qc, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The event fires only for the first share style. A null style matches nothing, because
        // the comparison is made on the enum's value.
        if (ShareStyle.SHARE_STYLE_ONE.getStyle().equals(shareStyle)) {
            EventBus.getDefault().post(new OnShareStyleOneFragmentDismissEB(true));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The square's side is the screen width minus 80 dp converted by DimenUtils. With a width
        // of 1080 and an offset of 240, for example, the dialog is 840 by 840.
        int width = DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(80);
        getDialog().getWindow().setLayout(width, width);
    }

}
