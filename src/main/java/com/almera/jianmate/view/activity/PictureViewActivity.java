/*
 * Displays one or more remote images full screen in a swipeable pager, with a page counter when
 * there is more than one. The launching intent carries either a single URL or a URL list plus a
 * start position. initData turns either into imageUrls and wires up the adapter, counter and fade
 * transition, relying on initView having already found the views. Each page loads its image as a
 * bitmap, and only after it loads does a tap close the screen and a long press offer saving or
 * sharing. Whether the long-press dialog offers sharing depends on whether the intent holds the
 * single-image extra.
 */
package com.almera.jianmate.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ImageUtils;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.WeChatShareUtil;
import com.almera.jianmate.view.component.HackViewPager;

import java.util.ArrayList;
import java.util.List;

public class PictureViewActivity extends BaseActivity {
    private HackViewPager viewPager;
    /**
     * Static and set by whichever intent factory ran last, not carried in the intent. The choice
     * between the save-only dialog and the share dialog is taken from the intent instead.
     */
    private static boolean isSingleImage = false;
    private ProgressBar loadingBar;
    private TextView pageIndicator;
    /**
     * URLs for the pages, read by both the counter and the adapter. initData either appends the
     * single URL or replaces the list with the intent's list, and onDestroy clears it and sets it
     * to null.
     */
    private List<String> imageUrls = new ArrayList<>(8);

    /**
     * Single-image launch; the image_url extra also limits the long-press dialog to saving.
     */
    public static Intent getSingleImageIntent(Context context, String imageUrl) {
        isSingleImage = true;
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, PictureViewActivity.class);
        builder.withString("image_url", imageUrl);
        return builder.build();
    }

    /**
     * Multi-image launch; position is the index of the first page shown, and initData falls back
     * to 0 if it is absent.
     */
    public static Intent getMultiImageIntent(Context context, ArrayList<String> urls, int position) {
        isSingleImage = false;
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, PictureViewActivity.class);
        builder.withStringList("image_urls", urls);
        builder.withInt("image_position", position);
        return builder.build();
    }

    /**
     * Reports failure both for a missing bitmap and when the album write returns no path;
     * otherwise it shows where the file was written.
     */
    private void saveBitmap(Bitmap bmp) {
        if (bmp == null) {
            ToastUtil.show("保存失败");
            return;
        }
        String url = ImageUtils.saveBitmapToAlbum(this, bmp);
        if (url == null) {
            ToastUtil.show("保存失败");
            return;
        }
        ToastUtil.show("保存图片到:" + url);
    }

    private void updatePageIndicator(int position) {
        // The counter is 1-based, so position 2 of 5 images shows "3/5".
        pageIndicator.setText(String.valueOf(position + 1 + "/" + imageUrls.size()));
    }

    /**
     * With no bitmap nothing is shared. Otherwise the bitmap becomes the Share's image, and
     * shareType carries the choice made in the dialog.
     */
    private void shareBitmap(Bitmap bmp, int shareType) {
        if (bmp == null) {
            return;
        }
        Share share = new Share();
        share.setImgLogo(bmp);
        WeChatShareUtil.shareToWeChat(this, share, shareType, sceneCode, "", 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate so the window is configured before the
        // base class's onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    private void showSaveDialog(final Bitmap bmp) {
        String[] items = {"保存图片到相册"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveBitmap(bmp);
            }
        }).show();
    }

    private void showShareDialog(final Bitmap bmp) {
        String[] items = {"分享图片给微信好友", "分享图片到微信朋友圈", "保存图片到相册"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rows 0 and 1 map to share types 0 and 1; row 2 saves to the album.
                switch (which) {
                    case 0:
                        shareBitmap(bmp, 0);
                        break;
                    case 1:
                        shareBitmap(bmp, 1);
                        break;
                    case 2:
                        saveBitmap(bmp);
                        break;
                }
            }
        }).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_view;
    }


    @Override
    protected void reload() {

    }

    @Override
    protected void initData() {
        // A non-empty single URL takes priority over the list; image_urls is read only when it is
        // absent.
        String imageUrl = getIntent().getStringExtra("image_url");
        final int position = getIntent().getIntExtra("image_position", 0);
        if (CheckUtil.isNotEmpty(imageUrl)) {
            imageUrls.add(imageUrl);
        } else {
            imageUrls = getIntent().getStringArrayListExtra("image_urls");
        }
        // If there is nothing to show, because the list extra is absent or empty, the screen
        // closes straight away.
        if (imageUrls == null || imageUrls.size() <= 0) {
            finish();
            return;
        }
        // The counter is visible only when there is more than one image.
        if (imageUrls.size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        // The counter is set by hand here because the page-change listener is registered
        // afterwards and does not see this initial selection.
        viewPager.setCurrentItem(position);
        updatePageIndicator(position);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Alpha is | |position| − 1 |: the centred page (0) is fully opaque, a page
                // halfway off (±0.5) is at 0.5, and a page at ±1 is transparent.
                float alpha = Math.abs(Math.abs(position) - 1);
                page.setAlpha(alpha);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePageIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initView() {
        // Views are found by ID here without binding; initData depends on all three being set.
        viewPager = (HackViewPager) (findViewById(R.id.hack_view_pager));
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        pageIndicator = (TextView) findViewById(R.id.page_indicator);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view references and empties the URL list once the activity is destroyed.
        viewPager = null;
        loadingBar = null;
        pageIndicator = null;
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates one PhotoView per page on demand and removes it when the pager discards it; the page
     * view itself serves as the key object.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(container.getContext());

            // One progress bar serves every page. It is shown when any page starts loading and
            // hidden when that page's load succeeds or fails.
            loadingBar.setVisibility(View.VISIBLE);

            RequestOptions options = new RequestOptions().centerCrop();
            // Falls back to an empty string when the list is missing or empty, instead of indexing
            // into it.
            String photoUrl = imageUrls != null && !imageUrls.isEmpty() ? imageUrls.get(position) : "";
            Glide.with(PictureViewActivity.this).asBitmap().load(photoUrl).apply(options).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    photoView.setImageBitmap(bitmap);
                    loadingBar.setVisibility(View.GONE);

                    // 设置点击事件
                    photoView.setOnViewTapListener(new OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            finish();
                            LogUtils.error("1");
                        }
                    });
                    // 设置长按事件
                    photoView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Launches with image_url get the save-only dialog; list launches get
                            // both share options and save.
                            if (getIntent().hasExtra("image_url")) {
                                showSaveDialog(bitmap);
                            } else {
                                showShareDialog(bitmap);
                            }
                            // Returning true consumes the long press.
                            return true;
                        }
                    });
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    loadingBar.setVisibility(View.GONE);
                    ToastUtil.show("加载失败");
                }
            });

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public int getCount() {
            // Zero pages when the list is missing or empty.
            return imageUrls != null && !imageUrls.isEmpty() ? imageUrls.size() : 0;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The identity check works because instantiateItem returns the very view it added.
            return view == object;
        }
    }
}
