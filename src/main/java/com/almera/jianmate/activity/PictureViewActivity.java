/*
 * Shows one or more images full-screen in a swipeable pager, with a page indicator, tap-to-close,
 * and a long-press menu to save or share the image. A caller builds the Intent with one of the two
 * factory methods. onCreate looks up the views, then setupPager reads the extras, settles on a
 * single URL or a list, and installs the adapter. Each page loads its bitmap through Glide and
 * attaches its tap and long-press listeners only once that bitmap is ready, so the dialogs act on
 * the loaded image. The progress bar is shared by every page.
 */
package com.almera.jianmate.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.component.HackViewPager;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.util.BitmapSaver;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.LogUtil;
import com.almera.jianmate.util.ShareUtil;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureViewActivity extends BaseActivity {

    /**
     * Shared across pages: each createPhotoView shows it and each load result hides it. When
     * neighbouring pages load at once, the first one to finish hides it.
     */
    private ProgressBar progressBar;
    private HackViewPager viewPager;
    private TextView indicator;
    /**
     * Set in setupPager to either a one-element list or the "image_urls" extra; getCount and
     * updateIndicator read it.
     */
    private List<String> imageUrls;

    /**
     * This flag is static and is not read from the intent. Whichever factory method ran last sets
     * it. A long press reads the "image_url" extra instead to choose between the save-only dialog
     * and the share dialog.
     */
    private static boolean isSingleImage;


    /**
     * Puts only the "image_url" extra; setupPager gives this extra priority over any list.
     */
    public static Intent newSingleImageIntent(Context context, String imageUrl) {
        isSingleImage = true;
        return new IntentBuilder.Builder().setClass(context, PictureViewActivity.class)
                .putExtra("image_url", imageUrl).build();
    }

    /**
     * imagePosition selects the first page shown; it is not checked against the list size here.
     */
    public static Intent newImageListIntent(Context context, ArrayList<String> imageUrls, int imagePosition) {
        isSingleImage = false;
        return new IntentBuilder.Builder().setClass(context, PictureViewActivity.class)
                .putExtra("image_urls", imageUrls)
                .putExtra("image_position", imagePosition)
                .build();
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_picture_view);
        // Must run before setupPager, which uses the pager and indicator found here.
        showLoading();
        setupPager();
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume() runs, so the value is already false during the base
        // class's onResume.
        permissionCheckEnabled = false;
        super.onResume();
    }

    private void updateIndicator(int position) {
        // Positions are zero-based; for example, position 0 in a list of 3 shows "1/3".
        indicator.setText(String.valueOf((position + 1) + "/" + imageUrls.size()));
    }

    /**
     * One PhotoView per page. The view itself is the page key returned from instantiateItem, which
     * is why isViewFromObject compares identity and destroyItem removes the object directly.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        public View createPhotoView(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            progressBar.setVisibility(View.VISIBLE);
            String imageUrl = imageUrls.get(position);
            // The load finishes asynchronously. Until onResourceReady runs, the page has no tap or
            // long-press listener.
            Glide.with(PictureViewActivity.this).load(imageUrl).j().a().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                    photoView.setImageBitmap(bitmap);
                    progressBar.setVisibility(View.GONE);
                    photoView.setOnViewTapListener(new OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            finish();
                            LogUtil.log("1");
                        }
                    });

                    photoView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (CheckUtil.isNotEmpty((CharSequence) getIntent().getStringExtra("image_url"))) {
                                showSaveDialog(bitmap);
                            } else {
                                showSaveShareDialog(bitmap);
                            }
                            // Returning true consumes the long press so no other click handling
                            // follows.
                            return true;
                        }
                    });
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // On failure the page stays empty with no listeners attached, so tapping it
                    // does not close the activity.
                    super.onLoadFailed(e, errorDrawable);
                    progressBar.setVisibility(View.GONE);
                    ToastUtil.show("加载失败");
                }
            });
            // Added at full size; the same view is returned so the pager can match it in
            // destroyItem.
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Item index 0 or 1 is passed unchanged as the mold argument to ShareUtil.share; index 2 saves
     * to the gallery.
     */
    private void showSaveShareDialog(final Bitmap bitmap) {
        String[] strings = new String[]{"分享图片给微信好友", "分享图片到微信朋友圈", "保存图片到相册"};
        new AlertDialog.Builder(this).setItems(strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        shareImage(bitmap, 0);
                        break;
                    case 1:
                        shareImage(bitmap, 1);
                        break;
                    case 2:
                        // A null bitmap short-circuits before save is called; a false result from
                        // save produces the same failure toast.
                        if (bitmap == null || !BitmapSaver.save(PictureViewActivity.this, bitmap)) {
                            ToastUtil.show("保存失败");
                        } else {
                            ToastUtil.show("保存图片到:" + AppConfig.BASE_PATH + "GoodsDetailImages/" + System.currentTimeMillis() + ".jpg");
                        }
                        break;
                }
            }
        }).c();
    }

    private void shareImage(Bitmap bitmap, int mold) {
        // With a null bitmap nothing happens and no message is shown.
        if (bitmap != null) {
            Share share = new Share();
            share.setImgLogo(bitmap);
            ShareUtil.share(this, share, mold, extraSc, "", 1);
        }
    }

    private void showSaveDialog(final Bitmap bitmap) {
        String[] strings = new String[]{"保存图片到相册"};
        // The list has a single item, so which is not inspected.
        new AlertDialog.Builder(this).setItems(strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (bitmap == null || !BitmapSaver.save(PictureViewActivity.this, bitmap)) {
                    ToastUtil.show("保存失败");
                } else {
                    ToastUtil.show("保存图片到:" + AppConfig.BASE_PATH + "GoodsDetailImages/" + System.currentTimeMillis() + ".jpg");
                }
            }
        }).c();
    }

    /**
     * Only looks up the pager, progress bar and indicator; nothing is shown or loaded here.
     */
    private void showLoading() {
        viewPager = (HackViewPager) findViewById(R.id.picture_view_pager);
        progressBar = (ProgressBar) findViewById(R.id.picture_progress);
        indicator = (TextView) findViewById(R.id.picture_indicator);
    }

    private void setupPager() {
        String imageUrl = getIntent().getStringExtra("image_url");
        int imagePosition = getIntent().getIntExtra("image_position", 0);
        // A non-empty "image_url" wins, and any "image_urls" list in the same intent is ignored.
        if (CheckUtil.isNotEmpty((CharSequence) imageUrl)) {
            imageUrls = new ArrayList<>(1);
            imageUrls.add(imageUrl);
        } else {
            imageUrls = getIntent().getStringArrayListExtra("image_urls");
        }
        // A missing or empty list closes the activity. The return keeps the adapter from being set
        // up with zero pages.
        if (imageUrls == null || imageUrls.size() <= 0) {
            finish();
            return;
        }
        // The indicator is hidden when there is only one image.
        if (imageUrls.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new PictureViewActivity.ImagePagerAdapter());
        viewPager.setCurrentItem(imagePosition);
        // The page-change listener is only added below, so the first page's indicator text is set
        // here directly.
        updateIndicator(imagePosition);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float v) {
                // Pages fade with their offset from centre: v = 0 gives alpha 1, v = 0.5 gives
                // 0.5, and v = -1 gives 0.
                view.setAlpha(Math.abs(Math.abs(v) - 1));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the indicator in step with swipes.
                updateIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
