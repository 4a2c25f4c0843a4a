/*
 * Bottom-sheet share menu offering WeChat friend, WeChat moments and a poster option.
 * onActivityCreated runs after onViewCreated has found the buttons. It reads the Share, the source
 * code and the ad text from the arguments, adjusts which buttons show, starts preparing the logo
 * bitmap on share, and only then binds the click listeners. Friend and moments go through
 * WeChatShareUtil with scene values 0 and 1. For logged-in users, the poster option either fetches
 * a name-card poster URL that PosterFragment opens once the sheet closes, or fetches a poster
 * image and saves it to the album.
 */
package com.almera.jianmate.view.component.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.response.Poster;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ImageUtils;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.WeChatShareUtil;
import com.almera.jianmate.view.activity.LoginActivity;
import com.almera.jianmate.view.fragment.PosterFragment;

/**
 * Share sheet offering WeChat friend, moments and poster. The share image loads asynchronously,
 * and ready marks that share.setImgLogo has been called. A friend or moments tap before that shows
 * a progress dialog and records the target in pendingTarget. Each load callback below replays that
 * target.
 */
public class ShareFragment extends BottomSheetDialogFragment {

    /**
     * Read from the arguments in readArguments; the logo bitmap is attached to this same object,
     * so later shares carry it.
     */
    private Share share;
    private Handler handler;
    private String shareSource;

    /**
     * Holds "mFriend" or "mMoments" from a tap made before ready. A later tap overwrites an
     * earlier one, and replayPendingTarget resets it to null.
     */
    private String pendingTarget;

    private TextView friendButton;
    private TextView momentsButton;
    private TextView posterButton;

    private ProgressDialog progressDialog;
    private boolean ready;
    /**
     * Set only when the user-card poster request succeeds; both dismiss paths check it to decide
     * whether to open PosterFragment.
     */
    private boolean posterReady;
    private String adContent;
    /**
     * Stays empty unless the arguments carry a Share; it is sent with the non-card poster request.
     */
    private String shareCode = "";
    /**
     * Poster URL from the user-card request, handed to PosterFragment on dismiss.
     */
    private String posterUrl;

    /**
     * Packs the Share as a Parcelable under "share", sc under "extra_sc" and adContent under
     * "adContent"; readArguments reads these same keys.
     */
    public static ShareFragment newInstance(Share share, String adContent, String sc) {
        Bundle args = new Bundle();
        args.putParcelable("share", share);
        args.putString("extra_sc", sc);
        args.putString("adContent", adContent);
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass builds the BottomSheetDialog. design_bottom_sheet is the container that
        // the material library wraps content in, and its background is cleared so that the
        // layout's own background is what shows.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setContentView(View.inflate(getContext(), R.layout.fragment_share, null));
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view inflated here is the one whose buttons onViewCreated looks up; DialogFragment
        // installs the returned view as the dialog's content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_share, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        friendButton = (TextView) view.findViewById(R.id.tv_share_to_friend);
        posterButton = (TextView) view.findViewById(R.id.tv_share_to_poster);
        momentsButton = (TextView) view.findViewById(R.id.tv_share_to_moments);
        View cancelButton = view.findViewById(R.id.tv_share_cancel);
        // Cancel closes the sheet without sending anything.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareFragment.this.dismiss();
            }
        });
    }

    /**
     * Runs from onActivityCreated, after onViewCreated, because it changes the visibility of
     * buttons found there. When there are no arguments or no Share, nothing is loaded and ready
     * stays false.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            share = args.getParcelable("share");
            shareSource = args.getString("extra_sc");
            adContent = args.getString("adContent");
            if (share != null) {
                shareCode = share.getCode();
            }
        }
        if (share != null) {
            // Button rules apply in order, so the user-card check wins. Code "QPP" hides moments.
            // adType "P" shows the poster button and anything else hides it. A user card then
            // hides moments and shows the poster button, relabelled with the name-card drawable.
            // Example: adType "X" with isShareUserCard true ends with moments gone and the poster
            // button visible.
            if ("QPP".equals(share.getCode())) {
                momentsButton.setVisibility(View.GONE);
            }
            if ("P".equals(share.getAdType())) {
                posterButton.setVisibility(View.VISIBLE);
            } else {
                posterButton.setVisibility(View.GONE);
            }
            if (share != null && share.isShareUserCard()) {
                momentsButton.setVisibility(View.GONE);
                posterButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_share_namecard, 0, 0);
                posterButton.setText("生成名片海报");
                posterButton.setVisibility(View.VISIBLE);
            }
            // Image sources are tried in order: wxa_img first, else img, else a bundled bitmap
            // with no network load. Loads use the application context, so Glide ties them to the
            // application's lifecycle rather than this fragment's, and their callbacks can arrive
            // after the sheet is gone.
            if (CheckUtil.isNotEmpty(share.getWxa_img())) {
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                Glide.with(MyApplication.getInstance()).asBitmap().apply(options).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).load(share.getWxa_img()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable errorDrawable) {
                        LogUtils.info("getWxa_img onLoadCleared");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Log.d("getWxa_img onLoa", "onLoadFailed");
                        // Closes the wait dialog that an early friend or moments tap may have
                        // opened; progressDialog is null if no such tap happened.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ready = true;
                        // The logo falls back to no_save_b, and a recorded friend or moments tap
                        // is sent and then cleared.
                        share.setImgLogo(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.no_save_b));
                        replayPendingTarget();
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ready = true;
                        // This path sets the logo, then sends a recorded target and clears it.
                        share.setImgLogo(bitmap);
                        replayPendingTarget();
                        Log.d("getWxa_img onLoa", "onResourceReady");
                    }
                });
            } else {
                if (CheckUtil.isNotEmpty(share.getImg())) {
                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                    Glide.with(MyApplication.getInstance()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).load(share.getImg()).apply(options).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable errorDrawable) {
                            LogUtils.info("getWxa_img onLoadFailed");
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ready = true;
                            share.setImgLogo(bitmap);
                            replayPendingTarget();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ready = true;
                            // Falls back to no_save_b, then sends a recorded target and clears it.
                            share.setImgLogo(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.no_save_b));
                            replayPendingTarget();
                        }
                    });
                } else {
                    // With no image URL at all, ready is set at once, so taps share immediately.
                    // icon_def_banner is used when a wxa_url exists, otherwise no_save_b.
                    ready = true;
                    if (CheckUtil.isNotEmpty(share.getWxa_url())) {
                        share.setImgLogo(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.icon_def_banner));
                    } else {
                        share.setImgLogo(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.no_save_b));
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.readArguments();
        // handler must exist before onResume installs the dismiss listener that posts to it;
        // onActivityCreated runs first.
        handler = new Handler();
        this.bindClickListeners();
    }

    private void bindClickListeners() {
        friendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ready, the share goes out at once with scene 0. Otherwise the lazily
                // created progress dialog is shown and the tap is parked in pendingTarget for the
                // load callback.
                if (ready) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    WeChatShareUtil.shareToWeChat(getContext(), share, 0, shareSource, adContent, 0);
                    dismiss();
                } else {
                    getProgressDialog();
                    progressDialog.show();
                    pendingTarget = "mFriend";
                }
            }
        });

        momentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the friend button, this closes any open progress dialog before ready is
                // checked; when not ready, the dialog is shown again right after. Example: tapping
                // friend and then moments before the image arrives leaves pendingTarget as
                // "mMoments", so only one moments share is sent.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (ready) {
                    WeChatShareUtil.shareToWeChat(getContext(), share, 1, shareSource, adContent, 0);
                    dismiss();
                } else {
                    getProgressDialog();
                    progressDialog.show();
                    pendingTarget = "mMoments";
                }
            }
        });

        posterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the relogin screen, and the sheet stays open.
                if (AppHelper.isLoggedIn()) {
                    ToastUtil.showToast("海报生成中");
                    // For user cards, the poster URL is stored and posterReady set before dismiss.
                    // onDismiss then opens PosterFragment with that URL.
                    if (share.isShareUserCard()) {
                        // On success the URL is stored and posterReady set before dismiss(),
                        // because the dismiss handling reads both to open PosterFragment. On error
                        // only a toast shows and the sheet stays open.
                        ApiClient.getInstance().getPoster(new ApiRequest<>(new ApiCallback<Poster>() {
                            @Override
                            public void onNext(Poster poster) {
                                posterUrl = poster.pic;
                                posterReady = true;
                                dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToast("海报生成失败");
                            }
                        }), shareSource);
                    } else {
                        // Non-card posters are not shown but downloaded and saved to the album.
                        // The sheet closes only after the save, and a failure at either step just
                        // shows a toast. The request carries the app's current page tag, the
                        // share's WeChat content, shareCode and shareSource.
                        ApiClient.getInstance().getPosterByArgs(new ApiRequest<>(new ApiCallback<Poster>() {
                            @Override
                            public void onNext(Poster poster) {
                                Glide.with(MyApplication.getInstance()).asBitmap().load(poster.pic).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // saveBitmapToAlbum returns the path that the toast then
                                        // reports.
                                        String savePath = ImageUtils.saveBitmapToAlbum(MyApplication.getInstance(), resource);
                                        ToastUtil.showToast("保存至" + savePath);
                                        dismiss();
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        ToastUtil.showToast("海报生成失败");
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToast("海报生成失败");
                            }
                        }), MyApplication.getInstance().getPageTag(), share.getWechat_content(), shareCode, shareSource);
                    }
                } else {
                    startActivity(LoginActivity.getReloginIntent(ShareFragment.this.getActivity(), true));
                }
            }
        });
    }

    /**
     * Every image-load callback calls this after the logo is set. The target is cleared even when
     * it matches neither value, so one early tap yields at most one share.
     */
    private void replayPendingTarget() {
        if (pendingTarget != null) {
            if ("mFriend".equals(pendingTarget)) {
                WeChatShareUtil.shareToWeChat(getContext(), share, 0, shareSource, adContent, 0);
                dismiss();
            } else if ("mMoments".equals(pendingTarget)) {
                WeChatShareUtil.shareToWeChat(getContext(), share, 1, shareSource, adContent, 0);
                dismiss();
            }
            pendingTarget = null;
        }
    }

    /**
     * Creates the dialog once and reuses it; callers call this and then use the progressDialog
     * field.
     */
    public ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("请稍候...");
        }
        return progressDialog;
    }

    /**
     * DialogFragment.dismiss() clears the dialog's dismiss listener set below and calls this instead:
     * after a successful user-card request it opens the poster.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first. PosterFragment is shown on the activity's fragment manager because
        // this fragment is going away.
        super.onDismiss(dialog);
        if (posterReady) {
            PosterFragment.newInstance(posterUrl).show(getActivity().getSupportFragmentManager(), "PosterFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is set on every resume, replacing the one DialogFragment installed. When
        // the dialog closes by itself, for example by back or a swipe down, this listener either
        // opens the poster or calls the fragment's dismiss() 50 ms later so that the fragment is
        // removed too.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (posterReady) {
                    PosterFragment.newInstance(posterUrl).show(getActivity().getSupportFragmentManager(), "PosterFragment");
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShareFragment.this.dismiss();
                        }
                    }, 50);
                }
            }
        });
    }

}
