/*
 * Opens a package screen in one of three modes chosen from intent extras, and shows one fragment
 * for it in home_package_content. A non-empty sales_id skips the network and shows
 * HomePackageFree2TempFragment at once. Otherwise onRefresh2 loads either the free package or the
 * package info, depending on the is_from_package_free2 flag, and picks the fragment from the
 * response. Successful loads also set the mall id in AppConfig. Back presses go to whichever of
 * the four fragments is added, and the activity finishes only when none is.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.activity.BaseLoadingActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.fragment.market.HomePackageDetailFragment;
import com.almera.jianmate.fragment.market.HomePackageFree2Fragment;
import com.almera.jianmate.fragment.market.HomePackageFree2TempFragment;
import com.almera.jianmate.fragment.market.HomePackageFreeDetailFragment;
import com.almera.jianmate.model.market.HomePackageFree;
import com.almera.jianmate.model.market.HomePackageInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;

public class HomePackageActivity extends BaseLoadingActivity {

    private HomePackageDetailFragment detailFragment;
    private HomePackageFree2Fragment free2Fragment;

    private String packId;

    private String salesId;

    private String homePackageCategory;

    private HomePackageFreeDetailFragment freeDetailFragment;

    private HomePackageFree2TempFragment free2TempFragment;

    private int page = 1;

    private int totalPage = Integer.MAX_VALUE;

    /**
     * Neither this nor newPresetIntent sets is_from_package_free2, so both lead to the
     * getPackageInfo branch of onRefresh2.
     */
    public static Intent newFreeIntent(Context context, String packId, String extraSc) {
        return new IntentBuilder.Builder().with(context, HomePackageActivity.class)
                .put("extra_sc", extraSc).put("pack_id", packId).build();
    }

    /**
     * The preset id is sent as the second id in whichever request onRefresh2 makes. Intents from
     * the other factories leave it null.
     */
    public static Intent newPresetIntent(Context context, String packId, String presetPackId, String extraSc) {
        return new IntentBuilder.Builder().with(context, HomePackageActivity.class)
                .put("extra_sc", extraSc).put("pack_id", packId).put("preset_pack_id", presetPackId).build();
    }

    /**
     * This uses replace with the shared tag "fragment", like the loading branches do, so the new
     * fragment takes the place of whatever the container held.
     */
    private void showFree2TempFragment() {
        free2TempFragment = HomePackageFree2TempFragment.newInstance(salesId, homePackageCategory, 1);
        getSupportFragmentManager().beginTransaction().replace(R.id.home_package_content, free2TempFragment, "fragment").commitAllowingStateLoss();
    }

    /**
     * Setting is_from_package_free2 sends onRefresh2 to getPackageFree and
     * HomePackageFree2Fragment.
     */
    public static Intent newFreePackageIntent(Context context, String packId, String extraSc) {
        return new IntentBuilder.Builder().with(context, HomePackageActivity.class)
                .put("extra_sc", extraSc)
                .put("pack_id", packId)
                .put("is_from_package_free2", true).build();
    }

    /**
     * Same as newFreePackageIntent, plus a category that onRefresh2 passes into
     * HomePackageFree2Fragment.
     */
    public static Intent newFreeCategoryIntent(Context context, String packId, String homePackageCategory, String extraSc) {
        return new IntentBuilder.Builder().with(context, HomePackageActivity.class)
                .put("extra_sc", extraSc)
                .put("pack_id", packId)
                .put("home_package_category", homePackageCategory)
                .put("is_from_package_free2", true).build();
    }


    /**
     * A sales id makes initData show the temp fragment directly, with no request. pack_id stays
     * unset.
     */
    public static Intent newSalesIntent(Context context, String salesId, String extraSc) {
        return new IntentBuilder.Builder().with(context, HomePackageActivity.class)
                .put("extra_sc", extraSc).put("sales_id", salesId).build();
    }

    public static Intent newSalesCategoryIntent(Context context, String salesId, String homePackageCategory, String extraSc) {
        return new IntentBuilder.Builder().with(context, HomePackageActivity.class)
                .put("extra_sc", extraSc)
                .put("sales_id", salesId)
                .put("home_package_category", homePackageCategory).build();
    }

    @Override
    protected void onRefresh2() {
        // The category and preset id are read from the intent on each refresh, so a retry after an
        // error sends the same values.
        final String category = getIntent().getStringExtra("home_package_category");
        String presetId = getIntent().getStringExtra("preset_pack_id");

        boolean isFromHomeFree2 = getIntent().getBooleanExtra("is_from_package_free2", false);
        if (isFromHomeFree2) {
            addSubscription(ApiClient.getInstance().getPackageFree(new ApiRequest(new ApiCallback<HomePackageFree>(this) {
                @Override
                public void onSuccess(HomePackageFree free) {
                    // Only a response that carries package_info switches to content. That info is
                    // serialized to JSON and handed to the fragment together with the category.
                    if (free != null && free.package_info != null) {
                        showContent();
                        AppConfig.setMallId(free.package_info.mall_id);
                        String info = JsonUtil.toJson(free.package_info);
                        free2Fragment = HomePackageFree2Fragment.newInstance(info, category);
                        getSupportFragmentManager().beginTransaction().replace(R.id.home_package_content, free2Fragment, "fragment").commitAllowingStateLoss();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The error state is shown before the default callback handling runs.
                    showError();
                    super.onError(e);
                }
            }), packId, presetId, extraSc));
        } else {
            addSubscription(ApiClient.getInstance().getPackageInfo(new ApiRequest(new ApiCallback<HomePackageInfo>(this) {
                @Override
                public void onSuccess(HomePackageInfo info) {
                    if (info != null && info.package_info != null) {
                        showContent();
                        String infoStr = JsonUtil.toJson(info.package_info);
                        AppConfig.setMallId(info.package_info.mall_id);
                        // isFree on the package chooses between the free-detail fragment and the
                        // regular detail fragment. Both receive the same JSON.
                        if (info.package_info.isFree()) {
                            freeDetailFragment = HomePackageFreeDetailFragment.newInstance(infoStr);
                            getSupportFragmentManager().beginTransaction().replace(R.id.home_package_content, freeDetailFragment, "fragment").commitAllowingStateLoss();
                        } else {
                            detailFragment = HomePackageDetailFragment.newInstance(infoStr);
                            getSupportFragmentManager().beginTransaction().replace(R.id.home_package_content, detailFragment, "fragment").commitAllowingStateLoss();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showError();
                    super.onError(e);
                }
            }), packId, presetId, extraSc));
        }
    }

    @Override
    protected void initData() {
        packId = getIntent().getStringExtra("pack_id");
        salesId = getIntent().getStringExtra("sales_id");
        // With a sales id the content is shown immediately. The category is read only in this
        // branch, because only the temp fragment takes it here.
        if (CheckUtil.isNotEmpty((CharSequence) salesId)) {
            showContent();
            homePackageCategory = getIntent().getStringExtra("home_package_category");
            showFree2TempFragment();
        } else {
            onRefresh2();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_home_package;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected int getToolbarLayoutId() {
        return -1;
    }

    @Override
    public void onBackPressed() {
        // The checks run in a fixed order, and only the first added fragment gets handleBack.
        if (freeDetailFragment != null && freeDetailFragment.isAdded()) {
            freeDetailFragment.handleBack();
        } else if (detailFragment != null && detailFragment.isAdded()) {
            detailFragment.handleBack();
        } else if (free2Fragment != null && free2Fragment.isAdded()) {
            free2Fragment.handleBack();
        } else if (free2TempFragment != null && free2TempFragment.isAdded()) {
            free2TempFragment.handleBack();
        } else {
            finish();
        }
    }
}
