/*
 * Bottom-sheet dialog that lets the user share a Share item to two targets through ShareUtil, or
 * generate a poster through ApiClient. newInstance packs the item and two strings into the
 * arguments. onViewCreated finds the views; onActivityCreated then unpacks the arguments, sets
 * which buttons show, starts loading a thumbnail and wires the button handlers. The share buttons
 * check the imgReady flag that the thumbnail callback sets. The user-card poster flow sets
 * posterPic and posterReady before dismissing, and the dismiss listener installed in onResume
 * reads them to open a PosterFragment.
 */
package com.almera.jianmate.component.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.l;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.g.g;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.LoginActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.subscriber.ApiSubscriber;
import com.almera.jianmate.api.subscriber.ResponseObserver;
import com.almera.jianmate.fragment.PosterFragment;
import com.almera.jianmate.model.response.Poster;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ImageSaveUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.ShareUtil;
import com.almera.jianmate.util.ToastUtil;

public class ShareFragment extends BottomSheetDialogFragment {
    private TextView shareWechatButton;

    private TextView posterButton;
    private TextView shareTimelineButton;

    /**
     * Item being shared. It is filled from the arguments in loadShareData and gets its thumbnail
     * bitmap through setImgLogo before any share call can run.
     */
    private Share share;
    private String extraSc;
    private String adContent;
    /**
     * Becomes true once share holds a thumbnail bitmap; while it is false, both share buttons only
     * show a wait message instead of sharing.
     */
    private boolean imgReady;
    /**
     * Set only by the user-card poster response; the dismiss listener reads it to decide whether
     * to open PosterFragment.
     */
    private boolean posterReady;

    /**
     * Created in onActivityCreated and used only to post the delayed dismiss inside the dismiss
     * listener.
     */
    private Handler handler;
    /**
     * Poster image reference taken from the user-card poster response and passed to
     * PosterFragment.newInstance.
     */
    private String posterPic;

    /**
     * The keys written here ("share", "extra_sc", "adContent") must match the ones loadShareData
     * reads; note that content is stored under "adContent".
     */
    public static ShareFragment newInstance(Share share, String content, String extra_sc) {
        Bundle args = new Bundle();
        args.putParcelable("share", share);
        args.putString("extra_sc", extra_sc);
        args.putString("adContent", content);
        ShareFragment shareFragment = new ShareFragment();
        shareFragment.setArguments(args);
        return shareFragment;
    }

    /**
     * This runs after onViewCreated, so the buttons that loadShareData and bindClickListeners
     * touch have already been found; running these calls earlier would reach null views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadShareData();
        handler = new Handler();
        bindClickListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates with no parent, so no layout params from a container are applied to the root view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_share, null);
    }

    /**
     * A new dismiss listener is set on every resume and replaces any earlier one on the same
     * dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Once a poster has been generated, show it after this sheet closes
                if (posterReady) {
                    PosterFragment posterFragment = PosterFragment.newInstance(posterPic);
                    posterFragment.show(getActivity().getSupportFragmentManager(), "PosterFragment");
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 50L);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shareWechatButton = (TextView) view.findViewById(R.id.share_button_wechat);
        posterButton = (TextView) view.findViewById(R.id.share_button_poster);
        shareTimelineButton = (TextView) view.findViewById(R.id.share_button_timeline);
        view.findViewById(R.id.share_fragment_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets button visibility, so it needs the views from onViewCreated. Example: with adType "P"
     * and no user card, the poster button shows. With a user card, the timeline button is hidden
     * and the poster button is retitled and shown whatever adType is.
     */
    private void loadShareData() {
        Bundle args = getArguments();
        if (args != null) {
            share = (Share) args.getParcelable("share");
            extraSc = args.getString("extra_sc");
            adContent = args.getString("adContent");
        }
        // If the arguments are absent or hold no share, nothing is shown or loaded and imgReady
        // stays false, so the share buttons only show the wait message.
        if (share != null) {
            if ("P".equals(share.getAdType())) {
                posterButton.setVisibility(View.VISIBLE);
            } else {
                posterButton.setVisibility(View.GONE);
            }
            if (share != null && share.isShareUserCard()) {
                shareTimelineButton.setVisibility(View.GONE);
                posterButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share_poster, 0, 0);
                posterButton.setText("生成名片海报");
                posterButton.setVisibility(View.VISIBLE);
            }
            // Preload the share thumbnail; sharing is only allowed once it is ready
            if (CheckUtil.isNotEmpty(share.getWxa_img())) {
                // wxa_img takes priority over img. The bitmap arrives in the callback, and a null
                // bitmap leaves imgReady false.
                com.bumptech.glide.c_2<String> urlThumbnail = l.b(MyApplication.getInstance())
                        .a(share.getWxa_img())
                        .h();
                urlThumbnail.a_11(DiskCacheStrategy.NONE);
                urlThumbnail.a_10(true);
                urlThumbnail.a(new g<Bitmap>() {
                    @Override
                    public void a(Bitmap resource, com.bumptech.glide.request.f.c_2<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            imgReady = true;
                            share.setImgLogo(resource);
                        }
                    }
                });
            } else if (CheckUtil.isNotEmpty(share.getImg())) {
                com.bumptech.glide.c_2<String> urlThumbnail = l.b(MyApplication.getInstance())
                        .a(share.getImg())
                        .h();
                urlThumbnail.a_11(DiskCacheStrategy.NONE);
                urlThumbnail.a_10(true);
                urlThumbnail.a(new g<Bitmap>() {
                    @Override
                    public void a(Bitmap resource, com.bumptech.glide.request.f.c_2<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            imgReady = true;
                            share.setImgLogo(resource);
                        }
                    }
                });
            } else {
                // With no remote image, sharing is ready at once with a bundled bitmap: the share
                // default when wxa_url is set, otherwise the press default.
                imgReady = true;
                if (CheckUtil.isNotEmpty(share.getWxa_url())) {
                    share.setImgLogo(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.drawable.ic_share_default_img));
                } else {
                    share.setImgLogo(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.drawable.ic_press_default_img));
                }
            }
        }
    }

    private void bindClickListeners() {
        shareWechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgReady) {
                    // The third argument is 0 for this button and 1 for the timeline button; the
                    // other values are passed through as received.
                    ShareUtil.share(getContext(), share, 0, extraSc, adContent, 0);
                    dismiss();
                } else {
                    ToastUtil.show("分享图片下载中...");
                }
            }
        });

        shareTimelineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgReady) {
                    ShareUtil.share(getContext(), share, 1, extraSc, adContent, 0);
                    dismiss();
                } else {
                    ToastUtil.show("分享图片下载中...");
                }
            }
        });

        posterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to LoginActivity and no poster request is made.
                if (IntentUtil.isLoggedIn()) {
                    ToastUtil.show("海报生成中");
                    if (share.isShareUserCard()) {
                        // User-card poster: the response pic is stored and posterReady is set
                        // before dismiss, so the listener from onResume opens PosterFragment with
                        // posterPic.
                        ApiClient.getInstance().getUserCardPoster(new ApiSubscriber<>(new ResponseObserver<Poster>() {
                            @Override
                            public void onNext(Poster result) {
                                posterPic = result.pic;
                                posterReady = true;
                                dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.show("海报生成失败");
                            }
                        }));
                    } else {
                        // Other posters send the app token and the share's wechat_content. The
                        // returned pic is loaded as a bitmap, saved through ImageSaveUtil, and the
                        // saved path is shown before the sheet closes. posterReady stays false, so
                        // no PosterFragment opens.
                        ApiClient.getInstance().getSharePoster(new ApiSubscriber<>(new ResponseObserver<Poster>() {
                            @Override
                            public void onNext(Poster result) {
                                com.bumptech.glide.c_2<String> urlThumbnail = l.b(MyApplication.getInstance())
                                        .a(result.pic)
                                        .h();
                                urlThumbnail.a(new g<Bitmap>() {
                                    @Override
                                    public void a(Bitmap resource, com.bumptech.glide.request.f.c_2<? super Bitmap> glideAnimation) {
                                        // A null bitmap saves nothing and leaves the sheet open.
                                        if (resource != null) {
                                            String path = ImageSaveUtil.saveBitmap(MyApplication.getInstance(), resource);
                                            ToastUtil.show("保存至" + path);
                                            dismiss();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.show("海报生成失败");
                            }
                        }), MyApplication.getInstance().getToken(), share.getWechat_content());
                    }
                } else {
                    startActivity(LoginActivity.createIntent(getActivity(), true));
                }
            }
        });
    }
}
