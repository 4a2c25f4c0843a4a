/*
 * Shows a poster image in a dialog and lets the user save it to the photo album. newInstance
 * stores the image URL under "posterUrl", and onActivityCreated reads it back, starts a Glide
 * bitmap load and wires the save button. That step depends on onCreateView having already bound
 * the views through ButterKnife. The loaded bitmap is kept in posterBitmap, which the load
 * callback fills, the save click reads and the dismiss handler clears. The dismiss listener is
 * installed in onResume and uses the handler and activity set up earlier in the lifecycle.
 */
package com.almera.jianmate.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.almera.jianmate.R;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.ImageUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.component.SmartImageView;

/**
 * 海报
 */
public class PosterFragment extends DialogFragment {

    /**
     * Returned by ButterKnife.bind in onCreateView; unbinding it in onDestroyView sets mPosterImg
     * and mPosterSave back to null.
     */
    private Unbinder unbinder;
    /**
     * Stays null until Glide delivers the image, so a save click before then passes null to
     * saveBitmapToAlbum.
     */
    private Bitmap posterBitmap;
    /**
     * Set in onAttach by casting the context, so a host that is not an Activity throws
     * ClassCastException there.
     */
    private Activity activity;
    /**
     * Created in onActivityCreated, so the delayed finish posted on dismiss needs that callback to
     * have run first.
     */
    private Handler handler;
    @BindView(R.id.poster_img)
    SmartImageView mPosterImg;
    @BindView(R.id.poster_save)
    TextView mPosterSave;

    /**
     * The "posterUrl" key must match the one read in onActivityCreated; creating the fragment
     * without this factory leaves getArguments() null.
     */
    public static PosterFragment newInstance(String posterUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("posterUrl", posterUrl);
        PosterFragment fragment = new PosterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler();
        String posterUrl = getArguments().getString("posterUrl");
        // Glide.with(this) ties the request to this fragment's lifecycle, so the load is dropped
        // when the fragment is destroyed.
        Glide.with(this)
                .asBitmap()
                .load(posterUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The dialog's views are unbound once it is closed.
                        if (mPosterImg == null) {
                            return;
                        }
                        posterBitmap = resource;
                        // The cast assumes the image's parent in dialog_poster is a LinearLayout.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPosterImg.getLayoutParams();
                        // Display height is capped at 462dp
                        int height = DimenUtils.pxToDp(posterBitmap.getHeight());
                        // Height in px is converted to dp, clamped and converted back; for
                        // example, if pxToDp yields 600, the height becomes dpIntToPx(462), while
                        // 300 keeps dpIntToPx(300).
                        params.height = DimenUtils.dpIntToPx(height > 462 ? 462 : height);
                        mPosterImg.setImageBitmap(posterBitmap);
                        mPosterImg.setLayoutParams(params);
                    }

                    // A cleared or failed load does nothing, leaving posterBitmap as it was and
                    // the image empty.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {}

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {}
                });

        mPosterSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = ImageUtils.saveBitmapToAlbum(getActivity(), posterBitmap);
                // The toast and the dismiss happen only when a non-empty path comes back;
                // otherwise the dialog stays open with no message.
                if (CheckUtil.isNotEmpty(path)) {
                    ToastUtil.show("保存至" + path);
                    // Dismissing fires the listener installed in onResume.
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removing the title must happen before the dialog gets its content, which is why it is
        // done here and not after the view exists.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_poster, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why onResourceReady checks mPosterImg before touching
        // it.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Installed on every resume; each call replaces the previous listener on the same dialog.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog also finishes the host activity, slightly delayed
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        posterBitmap = null;
                    }
                }, 50);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent window background means only the layout's own drawing is visible around
        // the poster.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
