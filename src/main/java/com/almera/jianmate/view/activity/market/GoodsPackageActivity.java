/*
 * Loads a goods package from the API and shows it in one of two fragments. The static builders
 * place the pack id, scene code and optional preset id, category, distributor id or free-choice
 * flag in the intent. initData reads the pack id, and reload reads the other extras. The flag
 * picks the request, and on success the response's package info is turned into JSON and placed in
 * the container as a new fragment. Back presses go to whichever of the two fragments is attached,
 * and the activity finishes only when neither is.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.GoodsHomePackageFree;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.fragment.market.GoodsPackageFree2Fragment;
import com.almera.jianmate.view.fragment.market.GoodsPackageOptionalFragment;

public class GoodsPackageActivity extends BaseLoadingActivity {

    /**
     * This is read once in initData and sent with every request that reload makes.
     */
    private String packId;
    /**
     * This is read again on each reload and passed to whichever fragment is built. It is null
     * unless the intent came from the distributor builders.
     */
    private String distributorId;
    /**
     * Only the success callback of the matching request sets this field or the next one.
     * onBackPressed uses them to decide who handles Back.
     */
    private GoodsPackageOptionalFragment optionalFragment;
    private GoodsPackageFree2Fragment free2Fragment;

    /**
     * With no free-choice flag, reload takes the package info request and shows the optional
     * fragment.
     */
    public static Intent buildPackageIntent(Context context, String packId, String scene_code) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, GoodsPackageActivity.class);
        intentBuilder.withString("extra_sc", scene_code);
        intentBuilder.withString("pack_id", packId);
        return intentBuilder.build();
    }

    /**
     * The preset id is sent as the second request argument in both request paths.
     */
    public static Intent buildPresetPackageIntent(Context context, String packId, String presetPackId, String scene_code) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, GoodsPackageActivity.class);
        intentBuilder.withString("extra_sc", scene_code);
        intentBuilder.withString("pack_id", packId);
        intentBuilder.withString("preset_pack_id", presetPackId);
        return intentBuilder.build();
    }

    /**
     * Setting the flag sends reload down the free-package request, which ends in the free2
     * fragment.
     */
    public static Intent buildPackageFree2Intent(Context context, String packId, String scene_code) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, GoodsPackageActivity.class);
        intentBuilder.withString("extra_sc", scene_code);
        intentBuilder.withString("pack_id", packId);
        intentBuilder.withSerializable("is_from_package_free2", true);
        return intentBuilder.build();
    }

    /**
     * The category is also passed to the free2 fragment as its second argument.
     */
    public static Intent buildHomeCategoryFree2Intent(Context context, String packId, String home_package_category, String scene_code) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, GoodsPackageActivity.class);
        intentBuilder.withString("extra_sc", scene_code);
        intentBuilder.withString("pack_id", packId);
        intentBuilder.withString("home_package_category", home_package_category);
        intentBuilder.withSerializable("is_from_package_free2", true);
        return intentBuilder.build();
    }

    public static Intent buildDistributorPackageIntent(Context context, String packId, String distributorId, String scene_code) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, GoodsPackageActivity.class);
        intentBuilder.withString("extra_sc", scene_code);
        intentBuilder.withString("pack_id", packId);
        intentBuilder.withString("distributor_id", distributorId);
        return intentBuilder.build();
    }

    /**
     * A package opened on one of its categories (free-choice page).
     */
    public static Intent buildPackageCategoryIntent(Context context, String packId, String catId, String scene_code) {
        // Delegates to the home-category builder, so catId ends up under the
        // "home_package_category" key and the free-choice flag is set.
        return buildHomeCategoryFree2Intent(context, packId, catId, scene_code);
    }

    public static Intent buildDistributeIntent(Context context, String packId, String distributorId, String scene_code) {
        // This produces exactly the same extras as buildDistributorPackageIntent.
        return buildDistributorPackageIntent(context, packId, distributorId, scene_code);
    }

    @Override
    protected int getExtraLayoutId() {
        return -1;
    }

    @Override
    protected void onExtraLayoutReady() {

    }

    @Override
    protected void initContentViews() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods_package;
    }

    @Override
    protected void initData() {
        // packId must be set before reload runs, because both request paths read it.
        packId = getIntent().getStringExtra("pack_id");
        reload();
    }

    @Override
    protected void reload() {
        // This is final so that the anonymous subscriber can capture it. Only
        // buildHomeCategoryFree2Intent and buildPackageCategoryIntent set it, so it is null
        // otherwise.
        final String homePackageCategory = getIntent().getStringExtra("home_package_category");
        String presetPacketId = getIntent().getStringExtra("preset_pack_id");
        distributorId = getIntent().getStringExtra("distributor_id");
        // The flag defaults to false, so any intent built without it gets the package info request
        // and the optional fragment.
        if (getIntent().getBooleanExtra("is_from_package_free2", false)) {
            addSubscription(ApiClient.getInstance().getPackageFree(new ApiRequest<>(new ApiSubscriber<GoodsHomePackageFree>(this) {
                @Override
                public void onNext(GoodsHomePackageFree goodsHomePackageFree) {
                    // A null body or a body with no package info returns without calling
                    // showContent or showEmpty, so the screen stays in whatever state it was
                    // already in.
                    if (goodsHomePackageFree == null || goodsHomePackageFree.package_info == null) {
                        return;
                    }
                    showContent();
                    AppConstants.pushPage(goodsHomePackageFree.package_info.mall_id);
                    // The package info is passed to the fragment as a JSON string and not as the
                    // object itself.
                    String json = JsonUtil.toJson(goodsHomePackageFree.package_info);
                    free2Fragment = GoodsPackageFree2Fragment.newInstance(json, homePackageCategory, distributorId, goodsHomePackageFree.share_sc);
                    // Replace removes whatever is in the container, so a later reload swaps in a
                    // fresh fragment. Committing with state loss allowed lets a late response
                    // still show, but the change can be lost if the activity's state was already
                    // saved.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view, free2Fragment, "fragment").commitAllowingStateLoss();
                }

                @Override
                public void onError(Throwable t) {
                    // The empty state is shown before the inherited error handling runs.
                    showEmpty();
                    super.onError(t);
                }
            }), packId, presetPacketId, sceneCode));
        } else {
            addSubscription(ApiClient.getInstance().getPackageInfo(new ApiRequest<>(new ApiSubscriber<GoodsHomePackageInfo>(this) {
                @Override
                public void onNext(GoodsHomePackageInfo goodsHomePackageInfo) {
                    if (goodsHomePackageInfo == null || goodsHomePackageInfo.package_info == null) {
                        return;
                    }
                    showContent();
                    String json = JsonUtil.toJson(goodsHomePackageInfo.package_info);
                    AppConstants.pushPage(goodsHomePackageInfo.package_info.mall_id);
                    optionalFragment = GoodsPackageOptionalFragment.newInstance(json, distributorId, goodsHomePackageInfo.share_sc);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view, optionalFragment, "fragment").commitAllowingStateLoss();
                }

                @Override
                public void onError(Throwable t) {
                    showEmpty();
                    super.onError(t);
                }
            }), packId, presetPacketId, sceneCode));
        }
    }

    @Override
    public void onBackPressed() {
        // The optional fragment is checked first. isAdded skips a fragment object that exists but
        // is not attached, so Back then falls through to the next case.
        if (optionalFragment != null && optionalFragment.isAdded()) {
            // When a fragment handles Back, the activity does not finish here; leaving the screen
            // is up to the fragment.
            optionalFragment.handleBackPressed();
        } else if (free2Fragment != null && free2Fragment.isAdded()) {
            free2Fragment.handleBackPressed();
        } else {
            finish();
        }
    }
}
