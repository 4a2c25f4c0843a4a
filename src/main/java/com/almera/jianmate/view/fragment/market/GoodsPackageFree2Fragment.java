/*
 * Runs a package page where the user picks products by room and category, sets quantities, and can
 * check out once a minimum number of products or categories is met. initData parses the package
 * JSON from the arguments, then initLists builds the room filter, the category tabs and the
 * product grid, and initBottomSheet builds the sheet of chosen goods. Quantities live on the
 * ProdBean objects in prodList. After each change, recalcSelection recounts, updates the pay
 * button and asks the server for a price; the answer is stored in priceInfo and drives the price
 * text. selectedRoom, initialRoom, selectedCategory and categoryIndex are shared by the filter
 * panel, the tabs and the grid, and buildCategoryWrappers rewrites the last two as a side effect.
 * On back, handleBackPressed closes the filter, or submits the selection and then finishes.
 */
package com.almera.jianmate.view.fragment.market;

import android.animation.Animator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.view.adapter.GoodsHomePackageCategoryAdapter;
import com.almera.jianmate.view.adapter.GoodsHomePackageFree2GoodsAdapter;
import com.almera.jianmate.view.adapter.GoodsHomePackageFree2SelectedGoodsAdapter;
import com.almera.jianmate.view.adapter.GoodsHomePackageRoomAdapter;
import com.almera.jianmate.view.adapter.GoodsHomePackageTabAdapter;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.activity.shopcar.GoodsPackageConfirmActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.model.eventbus.RefreshGoodsPackageEB;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.almera.jianmate.view.component.EmptyView;
import com.almera.jianmate.view.component.MaxHeightRecyclerView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.decoration.LineDecoration;
import com.almera.jianmate.view.component.dialog.ShareFragment;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.dto.PostHomePackageSku;
import com.almera.jianmate.model.response.market.GoodsHomePackageFree;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：特购包 自由选配
 */
public class GoodsPackageFree2Fragment extends BaseLoadingFragment {

    @BindView(R.id.package_free2_main_img)
    SmartImageView mPackageFree2MainImg;
    /**
     * setPayButton enables this button only when canCheckout is true, and refreshPayState attaches
     * the checkout click to it.
     */
    @BindView(R.id.package_free2_pay)
    TextView mPackageFree2Pay;
    /**
     * Shows either the package tag text (setTagPrice) or the computed price next to the
     * struck-through market price (refreshPrice).
     */
    @BindView(R.id.package_free2_total_price)
    SpanTextView mPackageFree2TotalPrice;
    /**
     * Badge showing selectedTotal, the sum of quantities; refreshPayState makes it INVISIBLE,
     * which keeps its space, while the counted minimum is at zero.
     */
    @BindView(R.id.package_free2_selected_num)
    TextView mPackageFree2SelectedNum;
    /**
     * Content of the bottom sheet; BottomSheetBehavior.from in initBottomSheet requires this view
     * to sit directly in a CoordinatorLayout.
     */
    @BindView(R.id.package_free2_selected_layout)
    RelativeLayout mPackageFree2SelectedLayout;
    /**
     * Overlay behind the sheet; onSlide darkens it as the sheet opens, and while it is darkened a
     * tap on it collapses the sheet.
     */
    @BindView(R.id.package_free2_hidden_layout)
    FrameLayout mPackageFree2HiddenLayout;
    /**
     * Room list inside the filter panel; it holds the real rooms plus the placeholder rooms added
     * in initLists.
     */
    @BindView(R.id.package_free2_room_recycler)
    RecyclerView mPackageFree2RoomRecycler;
    @BindView(R.id.package_free2_category_recycler)
    RecyclerView mPackageFree2CategoryRecycler;
    @BindView(R.id.package_free2_selected_goods_recycler)
    MaxHeightRecyclerView mPackageFree2SelectedGoodsRecycler;
    @BindView(R.id.package_free2_clear_selected)
    TextView mPackageFree2ClearSelected;
    /**
     * Two-column product grid for selectedCategory, filled through getProdsForCategory.
     */
    @BindView(R.id.package_free2_goods_recycler)
    RecyclerView mPackageFree2GoodsRecycler;
    @BindView(R.id.package_free2_goods_selected_divider)
    View mPackageFree2GoodsSelectedDivider;
    /**
     * Horizontal category tabs; toggleFilter hides them while the filter panel is open and shows
     * them again when it closes.
     */
    @BindView(R.id.package_free2_tab_recycler)
    RecyclerView mPackageFree2TabRecycler;
    @BindView(R.id.package_free2_category_title)
    TextView mPackageFree2CategoryTitle;
    @BindView(R.id.package_free2_category_switch)
    ImageView mPackageFree2CategorySwitch;
    /**
     * Shown only when the package has no room list.
     */
    @BindView(R.id.package_free2_empty)
    EmptyView mPackageFree2Empty;
    @BindView(R.id.package_free2_bottom_layout)
    FrameLayout mPackageFree2BottomLayout;
    /**
     * Dimmed frame of the filter panel; a tap on it closes the panel through toggleFilter.
     */
    @BindView(R.id.package_free2_filter_layout)
    FrameLayout mPackageFree2FilterLayout;
    /**
     * Panel body whose height toggleFilter animates between zero and the screen height minus
     * 220dp.
     */
    @BindView(R.id.package_free2_filter_content)
    LinearLayout mPackageFree2FilterContent;

    /**
     * Set in initTitleBar; initData, initRooms and syncRoomWithCategory write the package or room
     * name into it, so the title bar must be initialised before initData runs.
     */
    private TextView titleView;

    /**
     * Sum of all chosen quantities; it feeds the badge and picks the main button image.
     */
    private int selectedTotal;
    /**
     * Distinct category ids among the chosen products, capped at prodCount; refreshPayState
     * compares it with least_cat_num.
     */
    private int catCount;
    /**
     * Number of prodList entries with a quantity above zero; refreshPayState compares it with
     * least_prod_num.
     */
    private int prodCount;
    private GoodsHomePackageFree2GoodsAdapter goodsAdapter;
    private BottomSheetBehavior bottomSheet;
    /**
     * Room rows for the filter panel, padded to nine entries with placeholder rooms whose room_id
     * is "-1"; the selected flag marks the room whose categories the panel lists.
     */
    private List<Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean>> roomWrappers = new ArrayList<>();
    /**
     * Category whose products the grid shows; buildCategoryWrappers, selectCategory and the
     * category click all replace it.
     */
    private Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean> selectedCategory;
    /**
     * Room whose categories the panel lists; while the user browses rooms in the open panel it can
     * differ from initialRoom.
     */
    private Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean> selectedRoom;
    /**
     * Room that owns the active category; closing the panel restores selectedRoom to this room if
     * the user browsed another room without picking a category.
     */
    private Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean> initialRoom;
    private GoodsHomePackageFree2SelectedGoodsAdapter selectedAdapter;
    private GoodsHomePackageTabAdapter tabAdapter;
    private GoodsHomePackageCategoryAdapter categoryAdapter;
    private GoodsHomePackageRoomAdapter roomAdapter;
    /**
     * Previously tapped tab position; selectCategory compares it with the new position to choose
     * the scroll direction.
     */
    private int lastCategoryPos;
    /**
     * Index of selectedCategory within selectedRoom's categories; rebuilt lists use it to mark the
     * active category again.
     */
    private int categoryIndex;
    /**
     * toggleFilter flips this at the start of its animation, so it already holds the target state
     * while the animation is still running.
     */
    private boolean filterExpanded;
    /**
     * Category id from the arguments that picks the starting room and category; when it is empty,
     * the filter panel opens at start.
     */
    private String categoryId;
    private GoodsHomePackageFree.PackageInfoBean packageInfo;
    /**
     * Latest price from requestPrice; it is null until the first successful answer, and
     * goToCheckout does nothing while it is null.
     */
    private GoodsHomePackageInfo.PackageInfo priceInfo;
    /**
     * Counts successful price answers; handleBackPressed treats a value of one or less as nothing
     * to submit.
     */
    private int requestCount;
    /**
     * refreshPayState sets this before each setPayButton call, and setPayButton reads it to enable
     * the button.
     */
    private boolean canCheckout;
    /**
     * Master product list; getProdsForCategory hands these same objects to the grid, and addGoods
     * and clearAll change their quantity fields in place.
     */
    private List<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> prodList = new ArrayList<>();

    /**
     * 更新价格显示
     */
    private void refreshPrice() {
        // Takes the tag branch when there is no price yet, or when no minimum is met (a zero
        // minimum counts as not met here). Example: least_cat_num 2 and least_prod_num 0 with
        // catCount 2 and a price present skips this branch and shows the price; with catCount 1 it
        // shows the tag.
        if (priceInfo == null ||
                ((packageInfo.least_cat_num == 0 || catCount < packageInfo.least_cat_num) &&
                        (packageInfo.least_prod_num == 0 || prodCount < packageInfo.least_prod_num))) {
            // Inside the branch, a set minimum that is still short shows the tag text; the
            // category minimum is checked first.
            if (catCount < packageInfo.least_cat_num && packageInfo.least_cat_num != 0) {
                setTagPrice();
            } else if (prodCount < packageInfo.least_prod_num && packageInfo.least_prod_num != 0) {
                setTagPrice();
            } else {
                // Reached when every set minimum is met but no price has arrived yet, or when both
                // minimums are zero; the price text is then blank.
                mPackageFree2TotalPrice.setText("");
            }
        } else {
            // The color, size, typeface and gravity are set here because setTagPrice changes
            // typeface and gravity for the tag case.
            mPackageFree2TotalPrice.setTextColor(getResources().getColor(R.color.main_red_light));
            mPackageFree2TotalPrice.setText("¥");
            mPackageFree2TotalPrice.setTextSize(12);
            mPackageFree2TotalPrice.setTypeface(Typeface.DEFAULT_BOLD);
            mPackageFree2TotalPrice.setGravity(Gravity.CENTER_VERTICAL);
            // Appends the sale price in red at size 20 in bold, followed by a space, after the "¥"
            // set above.
            mPackageFree2TotalPrice.newSpanBuilder(ActivityUtil.formatPrice(priceInfo.price) + " ")
                    .foregroundColor(getResources().getColor(R.color.main_red_light))
                    .absoluteSizeSpan(20, true)
                    .style(1)
                    .appendToView();
            // Appends the market price with its own "¥", in grey at size 12 with a strikethrough,
            // so the old price is shown after the new one.
            mPackageFree2TotalPrice.newSpanBuilder("¥" + ActivityUtil.formatPrice(priceInfo.market_price))
                    .foregroundColor(getResources().getColor(R.color.color_AA))
                    .absoluteSizeSpan(12, true)
                    .strikethrough()
                    .style(1)
                    .appendToView();
        }
    }

    /**
     * 显示套餐标签文字
     */
    private void setTagPrice() {
        mPackageFree2TotalPrice.setTypeface(Typeface.DEFAULT);
        mPackageFree2TotalPrice.setTextColor(getResources().getColor(R.color.main_red_light));
        mPackageFree2TotalPrice.setGravity(Gravity.CENTER);
        // Long tags are split over two lines on screens up to 1080 px wide. The split point is
        // half the length rounded up to an even number. Example: an 11-character tag gives 5,
        // raised to 6, so the lines hold 6 and 5 characters; a 12-character tag splits 6 and 6.
        int length = packageInfo.tag.length();
        if (length > 8 && DimenUtils.getScreenWidth() <= 1080) {
            int number = length / 2;
            if (number % 2 != 0) {
                number += 1;
            }
            String one = packageInfo.tag.substring(0, number);
            String two = packageInfo.tag.substring(number, length);
            mPackageFree2TotalPrice.setText(one + "\n" + two);
        } else {
            mPackageFree2TotalPrice.setText(packageInfo.tag);
        }
    }

    private void goToCheckout() {
        // Only goods with a quantity above zero go to checkout, read from the sheet's list rather
        // than from prodList.
        List<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> ans = new ArrayList<>();
        for (GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean prodBean : selectedAdapter.getSelectedGoods()) {
            if (JsonUtil.parseQuantity(prodBean.quantity) > 0) {
                // Clears the tag on the shared ProdBean objects themselves, so the grid and the
                // sheet see the cleared tag too.
                prodBean.tag = "";
                ans.add(prodBean);
            }
        }
        // Without a price answer the tap does nothing; the price object is passed to the confirm
        // screen as JSON after it gets the package name.
        if (priceInfo != null) {
            priceInfo.name = packageInfo.name;
            startActivity(GoodsPackageConfirmActivity.getPackageIntent(getActivity(), packageInfo.package_id, packageInfo.mall_name, 0D, JsonUtil.toJson(priceInfo), JsonUtil.toJson(ans), sceneCode));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_package_free2;
    }

    @Override
    protected void bindViews(View view) {
        // unbinder is a field of the base fragment; binding uses the view that BaseLoadingFragment
        // passes to its hooks.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void initTitleBar(View view) {
        if (view != null) {
            titleView = (TextView) view.findViewById(R.id.title);
            // Placeholder title; initData replaces it with the package name, and initRooms or
            // syncRoomWithCategory later replace it with a room name.
            titleView.setText("特购包");
            ((ImageView) view.findViewById(R.id.toolbar_home_package_mall_service)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the service center and passes along this page's scene code.
                    startActivity(ServiceCenterActivity.buildIntent(getActivity(), "0", sceneCode));
                }
            });
            ((ImageView) view.findViewById(R.id.toolbar_home_package_more)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(v);
                }
            });
            ImageView back = (ImageView) view.findViewById(R.id.toolbar_back);
            back.setImageResource(R.drawable.ic_toolbar_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the press to the activity's own back handling.
                    getActivity().onBackPressed();
                }
            });
        }
    }

    public void showMoreMenu(View v) {
        // The menu appears only when the mall has a phone number, so without one the share entry
        // cannot be reached either.
        if (!CheckUtil.isEmpty(packageInfo.mall_phone)) {
            View view = LayoutInflater.from(v.getContext()).inflate(R.layout.layout_home_pacage_free_menu, null);
            // measure(0, 0) measures with an unspecified spec, so getMeasuredHeight gives the
            // menu's natural height for the popup, which is 125dp wide.
            view.measure(0, 0);
            final PopupWindow popupWindow = new PopupWindow(view, DimenUtils.dp2px(125), view.getMeasuredHeight(), false);
            view.findViewById(R.id.home_package_free_menu_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog lists the single mall number; picking it calls that number
                    // through CheckUtil.callPhone.
                    final String[] phoneStr = new String[]{packageInfo.mall_phone};
                    new AlertDialog.Builder(getActivity())
                            .setItems(phoneStr, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CheckUtil.callPhone(getActivity(), packageInfo.mall_phone);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    // The popup closes as soon as the dialog opens, so only the dialog stays on
                    // screen.
                    popupWindow.dismiss();
                }
            });
            view.findViewById(R.id.home_package_free_menu_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePackage();
                    popupWindow.dismiss();
                }
            });

            view.setAnimation(AnimUtil.createAnim(getActivity()));
            // A background, even a transparent one, together with setOutsideTouchable lets a tap
            // outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(false);
            // Returning false lets every touch pass on to the popup's normal handling.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            // The y offset of -30 px moves the popup up so it overlaps the bottom of the anchor.
            popupWindow.showAsDropDown(v, 0, -30);
        }
    }

    private void sharePackage() {
        if (packageInfo != null) {
            // Builds the share link from the host, the user id and the package id. Example: user
            // 12 and package 34 give host/package_buffet/12/34; with no user signed in, the id
            // part is empty (host/package_buffet//34).
            String api = getString(R.string.host_url) + "/package_buffet/" + (MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().user_id : "") + "/" + packageInfo.package_id;
            String share_title = packageInfo.share_title;
            String share_desc = packageInfo.share_desc;
            String share_pic = packageInfo.share_pic;

            Share share = new Share();
            share.setAdType("X");
            share.setContent(share_desc);
            share.setTitle(share_title);
            // The description is used both as the general text and as the WeChat text.
            share.setWechat_content(share_desc);
            share.setUrl(api);
            share.setImg(share_pic);
            ShareFragment.newInstance(share, api, sceneCode).show(getChildFragmentManager(), "ShareFragment");
        }

    }

    @Override
    protected void initData() {
        // Registers so that addGoods receives RefreshGoodsPackageEB events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The package comes from the JSON string that newInstance stored under
        // "home_package_string".
        packageInfo = (GoodsHomePackageFree.PackageInfoBean) JsonUtil.fromJson(getArguments().getString("home_package_string"), new TypeToken<GoodsHomePackageFree.PackageInfoBean>() {
        }.getType());
        categoryId = getArguments().getString("home_package_category");
        // If the JSON does not parse to a package, nothing is built, and the adapters and the
        // bottom sheet stay null.
        if (packageInfo != null) {
            showContent();
            titleView.setText(packageInfo.name);
            initLists();
            initBottomSheet();
        }
    }


    /**
     * 初始化列表，处理所有分类
     */
    private void initLists() {
        // Both indices start at 0, so when categoryId is not found the first room and its first
        // category become active.
        int matchedCategoryIndex = 0;
        int matchedRoomIndex = 0;
        List<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> prodBeanList = new ArrayList<>();
        // With no room list, only the empty view shows; no adapters are created in that case.
        if (packageInfo.room == null) {
            mPackageFree2Empty.setVisibility(View.VISIBLE);
            mPackageFree2Empty.setEmptyImgRes(R.drawable.goods_finish);
            mPackageFree2Empty.setEmptyTv("无可选商品");
        } else {
            mPackageFree2Empty.setVisibility(View.GONE);
            int roomSize = packageInfo.room.size();
            for (int i = 0; i < roomSize; i++) {
                //填充好所有列表需要的数据
                int catSize = packageInfo.room.get(i).category.size();
                for (int m = 0; m < catSize; m++) {
                    GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean catBean = packageInfo.room.get(i).category.get(m);
                    // Every match overwrites the indices, so when the id appears in several rooms,
                    // the last room that holds it wins.
                    if (catBean.cat_id.equals(categoryId)) {
                        matchedCategoryIndex = m;
                        matchedRoomIndex = i;
                    }
                    int prodSize = catBean.prod.size();
                    for (int n = 0; n < prodSize; n++) {
                        //将商品信息置入
                        catBean.prod.get(n).catIds.add(catBean.cat_id);
                        prodBeanList.add(catBean.prod.get(n));
                    }
                }
            }
            // The CheckUtil.distinct result becomes prodList, the list that the counts, the
            // filtering and the event handler work on.
            prodList = CheckUtil.distinct(prodBeanList);
            // Must run before buildCategoryWrappers, because that method reads selectedRoom, which
            // initRooms sets.
            initRooms(matchedRoomIndex);
            //房间不足9个时用占位房间补齐
            if (roomWrappers.size() < 9) {
                // Pads the filter list to nine rows. Example: 4 real rooms get 5 placeholder
                // rooms; with 9 or more real rooms nothing is added.
                int number = roomWrappers.size();
                for (int i = 0; i < (9 - number); i++) {
                    GoodsHomePackageFree.PackageInfoBean.RoomBean roomBean = new GoodsHomePackageFree.PackageInfoBean.RoomBean();
                    // The "-1" room id marks a placeholder; the room click handler ignores these
                    // rows.
                    roomBean.room_id = "-1";
                    roomWrappers.add(new Wrapper<>(false, roomBean));
                }
            }

            //初始化分类列表
            List<Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean>> categoryWrappers = buildCategoryWrappers(matchedCategoryIndex);

            //商品
            goodsAdapter = new GoodsHomePackageFree2GoodsAdapter(sceneCode, getProdsForCategory(selectedCategory.getWrapper().cat_id));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            // Puts 2.5dp on each side of every grid cell, so neighbouring cells end up 5dp apart.
            mPackageFree2GoodsRecycler.addItemDecoration(new LineDecoration(DimenUtils.dpToPx(2.5f), DimenUtils.dpToPx(2.5f), DimenUtils.dpToPx(2.5f), DimenUtils.dpToPx(2.5f)));
            mPackageFree2GoodsRecycler.setLayoutManager(gridLayoutManager);
            mPackageFree2GoodsRecycler.setAdapter(goodsAdapter);
            goodsAdapter.setListener(new GoodsHomePackageFree2GoodsAdapter.OnCountChangeListener() {
                @Override
                public void onCountChanged(GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean prod, String quantity) {
                    // Any quantity change in the grid recounts everything and asks for a new
                    // price.
                    recalcSelection();
                }

            });

            //分类下方标签
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mPackageFree2TabRecycler.setLayoutManager(manager);
            tabAdapter = new GoodsHomePackageTabAdapter();
            tabAdapter.setNewData(categoryWrappers);
            mPackageFree2TabRecycler.setAdapter(tabAdapter);
            // Scrolls the tab row so the starting category is in view.
            mPackageFree2TabRecycler.scrollToPosition(matchedCategoryIndex);
            final int fMatchedCategoryIndex = matchedCategoryIndex;
            tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Builds fresh wrappers with the starting category marked, which also resets
                    // selectedCategory and categoryIndex to it; selectCategory then clears that
                    // mark and selects the tapped tab.
                    selectCategory(tabAdapter, position, buildCategoryWrappers(fMatchedCategoryIndex));
                }
            });

            //标题
            mPackageFree2CategorySwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFilter();
                }
            });
            mPackageFree2FilterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFilter();
                }
            });
            roomAdapter = new GoodsHomePackageRoomAdapter();
            categoryAdapter = new GoodsHomePackageCategoryAdapter();

            //展开的筛选
            LinearLayoutManager liner = new LinearLayoutManager(getActivity());
            mPackageFree2RoomRecycler.setLayoutManager(liner);
            mPackageFree2RoomRecycler.setAdapter(roomAdapter);
            roomAdapter.setNewData(roomWrappers);
            // The starting room owns the active category, so it is also the room that closing the
            // panel falls back to.
            initialRoom = selectedRoom;
            roomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean> wrapper = roomWrappers.get(position);
                    // Placeholder rooms do nothing. A real room becomes the only selected row, and
                    // its categories replace the category list.
                    if (!"-1".equals(wrapper.getWrapper().room_id)) {
                        for (Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean> roomWrapper : roomWrappers) {
                            roomWrapper.setSelected(false);
                        }
                        wrapper.toggle();
                        roomAdapter.notifyDataSetChanged();
                        selectedRoom = wrapper;
                        // Returning to the room of the active category marks that category again;
                        // any other room lists its categories with none marked.
                        if (initialRoom.getWrapper().room_id.equals(selectedRoom.getWrapper().room_id)) {
                            categoryAdapter.setNewData(buildCategoryWrappers(categoryIndex));
                        } else {
                            // Passing -1 marks no row and leaves selectedCategory and
                            // categoryIndex unchanged, so the grid keeps its products while the
                            // user browses.
                            categoryAdapter.setNewData(buildCategoryWrappers(-1));
                        }

                    }
                }
            });
            LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getActivity());
            mPackageFree2CategoryRecycler.setLayoutManager(categoryLayoutManager);
            mPackageFree2CategoryRecycler.setAdapter(categoryAdapter);
            categoryAdapter.setNewData(categoryWrappers);
            categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Building with the tapped position sets selectedCategory and categoryIndex;
                    // the same list then feeds both the panel and the tabs.
                    List<Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean>> categoryWrapper = buildCategoryWrappers(position);
                    selectCategory(categoryAdapter, position, categoryWrapper);
                    mPackageFree2GoodsRecycler.scrollToPosition(0);
                    mPackageFree2TabRecycler.scrollToPosition(position);
                    tabAdapter.setNewData(categoryWrapper);
                    // The panel closes before syncRoomWithCategory runs, but the panel's room
                    // check happens only when the animation ends, by which time initialRoom and
                    // selectedRoom have been set to the category's room.
                    toggleFilter();
                    selectedCategory = categoryWrapper.get(position);
                    // Makes the room holding the picked category both selectedRoom and
                    // initialRoom, and shows that room's name as the title.
                    syncRoomWithCategory();
                }
            });
            // Without a starting category, the page opens with the filter panel expanded.
            if (CheckUtil.isEmpty(categoryId)) {
                toggleFilter();
            }
        }


    }


    /**
     * 根据选中的分类同步所在房间
     */
    private void syncRoomWithCategory() {
        // Scans every room, so if the category id appears in several rooms the last one is kept.
        for (GoodsHomePackageFree.PackageInfoBean.RoomBean roomBean : packageInfo.room) {
            for (GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean catBean : roomBean.category) {
                if (catBean.cat_id.equals(selectedCategory.getWrapper().cat_id)) {
                    selectedRoom = new Wrapper<>(true, roomBean);
                    titleView.setText(selectedRoom.getWrapper().name);
                    initialRoom = selectedRoom;
                }
            }
        }
    }

    /**
     * 根据商品分类筛选出商品列表
     *
     * @param catId 商品分类ID
     */
    private List<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> getProdsForCategory(String catId) {
        // First pass: keeps prodList entries whose catIds contain the id; an entry is added once
        // for each matching id it holds.
        List<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> prodBeen = new ArrayList<>();
        for (GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean temp : prodList) {

            for (String cat : temp.catIds) {
                if (cat.equals(catId)) {
                    prodBeen.add(temp);
                }
            }
        }
        // Second pass: reorders those entries to follow selectedCategory's own product order,
        // matched by sku_id. Every caller passes selectedCategory's id, so the two passes look at
        // the same category.
        List<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> ans = new ArrayList<>();
        for (GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean catBean : selectedCategory.getWrapper().prod) {
            for (GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean prodBean : prodBeen) {
                if (catBean.sku_id.equals(prodBean.sku_id)) {
                    ans.add(prodBean);
                }
            }
        }
        return ans;
    }


    /**
     * 设置筛选中房间列表
     *
     * @param selectedIndex 房间列表索引
     */
    private void initRooms(int selectedIndex) {
        // Marks only the room at selectedIndex and makes it selectedRoom; the caller then pads the
        // list with placeholder rooms.
        int roomSize = packageInfo.room.size();
        for (int i = 0; i < roomSize; i++) {
            GoodsHomePackageFree.PackageInfoBean.RoomBean roomBean = packageInfo.room.get(i);
            if (i == selectedIndex) {
                roomWrappers.add(new Wrapper<>(true, roomBean));
                selectedRoom = new Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean>(true, roomBean);
                titleView.setText(selectedRoom.getWrapper().name);
            } else {
                roomWrappers.add(new Wrapper<>(false, roomBean));
            }
        }
    }


    /**
     * 设置首选的category
     *
     * @param intervalIndex 选中的分类索引
     * @return 当前房间的分类列表
     */
    private List<Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean>> buildCategoryWrappers(int intervalIndex) {
        // Builds new wrappers on each call, so the selected flags of earlier lists never carry
        // over.
        List<Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean>> categoryWrappers = new ArrayList<>();
        int size = selectedRoom.getWrapper().category.size();
        for (int i = 0; i < size; i++) {
            GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean catBean = selectedRoom.getWrapper().category.get(i);
            // Only a matching index changes selectedCategory and categoryIndex; an index outside
            // the range (such as -1) leaves them unchanged.
            if (i == intervalIndex) {
                selectedCategory = new Wrapper<>(true, catBean);
                categoryIndex = i;
                categoryWrappers.add(new Wrapper<>(true, catBean));
            } else {
                categoryWrappers.add(new Wrapper<>(false, catBean));
            }
        }
        return categoryWrappers;
    }


    /**
     * 选择分类
     *
     * @param adapter 2级adapter
     * @param position 选中的分级
     */
    private void selectCategory(BaseQuickAdapter<Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean>, BaseViewHolder> adapter, int position, List<Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean>> categoryWrappers) {

        for (Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean> catBeanWrapper : categoryWrappers) {
            catBeanWrapper.setSelected(false);
        }
        Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean> wrapper = categoryWrappers.get(position);
        wrapper.toggle();
        selectedCategory = wrapper;
        categoryIndex = position;
        // The adapter gets the updated list, and the grid switches to the new category's products.
        adapter.setNewData(categoryWrappers);
        goodsAdapter.setData(getProdsForCategory(selectedCategory.getWrapper().cat_id));
        // The target is one past the tapped tab in the direction of travel, kept between the first
        // and last tab. Example: going from tab 2 to 4 targets 5; going from 4 to 1 targets 0;
        // tapping the first tab again targets it.
        mPackageFree2TabRecycler.smoothScrollToPosition(Math.max(0, Math.min(categoryWrappers.size() - 1, lastCategoryPos >= position ? position - 1 : position + 1)));
        // Stored after scrolling, so the next tap compares against this one.
        lastCategoryPos = position;
    }

    /**
     * 开关分类筛选的动画
     */
    private void toggleFilter() {
        // Open panel height. Example: a 1920 px tall screen at density 3 gives 1920 − 660 = 1260
        // px.
        int distance = DimenUtils.getScreenHeight() - DimenUtils.dp2px(220);
        filterExpanded = !filterExpanded;
        AnimUtil.setArrowRotate(mPackageFree2CategorySwitch, filterExpanded);
        if (filterExpanded) {
            mPackageFree2FilterLayout.setVisibility(View.VISIBLE);
            // Marks the active category again when the panel opens, using selectedRoom.
            categoryAdapter.setNewData(buildCategoryWrappers(categoryIndex));
            AnimUtil.animateHeight(mPackageFree2FilterContent, 0, distance, new LinearInterpolator()).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only after the panel has fully opened are the tabs swapped for the category
                    // title and the backdrop dimmed.
                    mPackageFree2CategoryTitle.setVisibility(View.VISIBLE);
                    mPackageFree2TabRecycler.setVisibility(View.GONE);
                    mPackageFree2FilterLayout.setBackgroundResource(R.color.black_20p);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            AnimUtil.animateHeight(mPackageFree2FilterContent, distance, 0, new AccelerateInterpolator()).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mPackageFree2CategoryTitle.setVisibility(View.GONE);
                    mPackageFree2TabRecycler.setVisibility(View.VISIBLE);
                    mPackageFree2FilterLayout.setBackground(null);
                    mPackageFree2FilterLayout.setVisibility(View.GONE);
                    // If the user browsed another room and then closed the panel without picking a
                    // category, the room selection returns to the room of the active category.
                    if (!initialRoom.getWrapper().room_id.equals(selectedRoom.getWrapper().room_id)) {
                        for (Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean> roomBeanWrapper : roomWrappers) {
                            if (roomBeanWrapper.getWrapper().room_id.equals(initialRoom.getWrapper().room_id)) {
                                roomBeanWrapper.setSelected(true);
                                selectedRoom = roomBeanWrapper;
                            } else {
                                roomBeanWrapper.setSelected(false);
                            }
                        }
                    }
                    roomAdapter.setNewData(roomWrappers);
                    // Rebuilds the category list for the restored room so the active category is
                    // marked again, which also refreshes selectedCategory.
                    categoryAdapter.setNewData(buildCategoryWrappers(categoryIndex));
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * 初始化已选择界面
     */
    private void initBottomSheet() {
        bottomSheet = BottomSheetBehavior.from(mPackageFree2SelectedLayout);
        // From this starting state the first tap on the bottom bar goes to the else branch below,
        // which sets the sheet to collapsed rather than expanding it.
        bottomSheet.setState(5);

        //放开的点击事件
        mPackageFree2BottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet expands only from the collapsed state and only when goods are chosen;
                // any other state collapses it.
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED && selectedAdapter.hasSelectedGoods()) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    mPackageFree2MainImg.setImageResource(R.drawable.ic_home_package_continue);
                } else {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    updateMainImage();
                }
            }
        });
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float slideOffset) {
                // Dims the overlay in step with the sheet, up to alpha 64. Example: offset 0.5
                // gives alpha 32; offsets at or below 0, toward hidden, give 0.
                mPackageFree2HiddenLayout.setBackgroundColor(Color.argb((int) (64 * Math.max(0f, slideOffset)), 0, 0, 0));
                // At offset 0 or below the overlay stops taking clicks, so touches reach the
                // content beneath. Otherwise a tap on the overlay collapses the sheet.
                if (slideOffset <= 0f) {
                    mPackageFree2HiddenLayout.setClickable(false);
                } else {
                    mPackageFree2HiddenLayout.setClickable(true);
                    // A new listener is set on every slide event above zero; each one collapses
                    // the sheet and restores the main image.
                    mPackageFree2HiddenLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            updateMainImage();
                        }
                    });
                }
            }

            @Override
            public void onStateChanged(View view, int newState) {
                // Updates the main image as soon as the sheet starts settling, without waiting for
                // the final state.
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    updateMainImage();
                }
            }
        });
        mPackageFree2ClearSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("确认清空所有商品?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty sku string asks the server to clear the package; only
                                // on success does submitPackage collapse the sheet and clear the
                                // local counts.
                                submitPackage("", false);
                            }
                        })
                        .show();
            }
        });
        //选择的adapter
        selectedAdapter = new GoodsHomePackageFree2SelectedGoodsAdapter(new GoodsHomePackageFree2SelectedGoodsAdapter.OnCountChangeListener() {
            @Override
            public void onCountChanged(GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean prodBean, String tag) {
                // Recounts first, so the zero check below sees the new counts.
                recalcSelection();
                if ((packageInfo.least_cat_num != 0 && catCount == 0) || (packageInfo.least_prod_num != 0 && prodCount == 0)) {
                    // Collapses the sheet once the count behind a set minimum has dropped to zero.
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                // Refreshes the grid so it shows quantities changed from the sheet.
                goodsAdapter.setData(getProdsForCategory(selectedCategory.getWrapper().cat_id));
            }
        }, null);
        // Runs only after selectedAdapter and bottomSheet exist, because recalcSelection and
        // setPayButton use them; it also sends the first price request.
        recalcSelection();
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mPackageFree2SelectedGoodsRecycler.setHasFixedSize(true);
        mPackageFree2SelectedGoodsRecycler.setLayoutManager(lm);
        mPackageFree2SelectedGoodsRecycler.setAdapter(selectedAdapter);

    }

    @Subscribe
    public void addGoods(RefreshGoodsPackageEB skuEvent) {
        // Only events marked as a change count; the first prodList entry with the same sku gets
        // one more unit.
        if (skuEvent != null && skuEvent.isChange()) {
            for (GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean prodBean : prodList) {
                if (prodBean.sku_id.equals(skuEvent.getSkuId())) {
                    prodBean.quantity = String.valueOf(JsonUtil.parseQuantity(prodBean.quantity) + 1);
                    recalcSelection();
                    goodsAdapter.setData(getProdsForCategory(selectedCategory.getWrapper().cat_id));
                    // Stops after the first match, so a sku present in several entries is raised
                    // only once.
                    return;
                }
            }
        }
    }


    /**
     * 更新主按钮的图标
     */
    private void updateMainImage() {
        if (selectedTotal > 0) {
            mPackageFree2MainImg.setImageResource(R.drawable.ic_home_package_selected);
        } else {
            mPackageFree2MainImg.setImageResource(R.drawable.ic_home_package_unselect);
        }
    }


    /**
     * 重新计算选择的数量
     */
    private void recalcSelection() {
        // Example: product X in categories A and B with quantity 3, and product Y in A with
        // quantity 1, give selectedTotal 4, prodCount 2 and catCount 2.
        selectedTotal = 0;
        catCount = 0;
        prodCount = 0;
        List<String> classify = new ArrayList<>();
        List<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> prodBeen = new ArrayList<>();
        for (GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean temp : prodList) {
            int qty = JsonUtil.parseQuantity(temp.quantity);
            if (qty > 0) {
                selectedTotal += qty;
                ++prodCount;
                prodBeen.add(temp);
                for (String tempId : temp.catIds) {
                    if (!classify.contains(tempId)) {
                        classify.add(tempId);
                    }
                }
            }
        }
        catCount = classify.size();
        // Caps catCount at prodCount. Example: a single chosen product listed in three categories
        // counts as one category.
        if (catCount > prodCount) {
            catCount = prodCount;
        }
        // The sheet receives every chosen entry; the pay state then updates, and a new price
        // request follows.
        selectedAdapter.setSelectedGoods(prodBeen);
        refreshPayState();
        requestPrice();
    }

    /**
     * 获取套餐具体价格
     */
    private void requestPrice() {
        // The button shows a pending text at once, enabled or not according to the canCheckout
        // just set by refreshPayState, until the answer calls refreshPayState again.
        setPayButton("结算中");
        List<PostHomePackageSku> postHomePackageSkus = buildSkuList();
        // addSubscription ties the request to the fragment; BaseLoadingFragment also uses the
        // request's end to leave a loading state.
        addSubscription(ApiClient.getService().requestHomePackageInfo(
                new ApiRequest<GoodsHomePackageInfo>(new ApiCallback<GoodsHomePackageInfo>(getActivity()) {
                    @Override
                    public void onSuccess(GoodsHomePackageInfo data) {
                        // Counts only successful answers; an error refreshes the button but keeps
                        // the previous priceInfo.
                        requestCount++;
                        priceInfo = data.package_info;
                        refreshPayState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshPayState();
                    }
                }), packageInfo.package_id, JsonUtil.toJson(postHomePackageSkus), sceneCode));
    }

    private List<PostHomePackageSku> buildSkuList() {
        List<PostHomePackageSku> ans = new ArrayList<>();
        for (GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean prod : selectedAdapter.getSelectedGoods()) {
            // Skips entries with zero quantity; each kept entry sends its product, sku, quantity
            // and size.
            if (JsonUtil.parseQuantity(prod.quantity) > 0) {
                PostHomePackageSku postHomePackageSku = new PostHomePackageSku();
                postHomePackageSku.prod_id = prod.prod_id;
                postHomePackageSku.sku_id = prod.sku_id;
                postHomePackageSku.quantity = prod.quantity;
                postHomePackageSku.size = prod.size;
                ans.add(postHomePackageSku);
            }
        }
        return ans;
    }


    /**
     * 清空所有选择的商品
     */
    private void clearAll() {
        // Resets the counts and every quantity locally without asking for a new price, so
        // priceInfo keeps the last answer.
        selectedTotal = 0;
        catCount = 0;
        prodCount = 0;
        selectedAdapter.setSelectedGoods(null);
        for (GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean catBean : prodList) {
            catBean.quantity = "0";
        }
        goodsAdapter.setData(getProdsForCategory(selectedCategory.getWrapper().cat_id));
        // The pay state is refreshed from the zeroed counts.
        refreshPayState();
    }

    /**
     * 更新支付按钮的状态
     */
    private void refreshPayState() {
        // The product minimum takes priority; the category minimum applies only when
        // least_prod_num is 0. If both are 0, neither branch runs, and the button and price keep
        // their last state.
        if (packageInfo.least_prod_num != 0) {
            refreshPrice();
            if (prodCount == 0) {
                mPackageFree2SelectedNum.setVisibility(View.INVISIBLE);
                canCheckout = false;
                // Shows how many more products are needed. Example: least_prod_num 3 and prodCount
                // 1 gives a shortfall of 2.
                setPayButton("还差" + (packageInfo.least_prod_num - prodCount) + "种商品");
            } else {
                mPackageFree2SelectedNum.setVisibility((View.VISIBLE));
                // The badge shows the total quantity, not the number of distinct products.
                mPackageFree2SelectedNum.setText(String.valueOf(selectedTotal));
                if (prodCount < packageInfo.least_prod_num) {
                    canCheckout = false;
                    setPayButton("还差" + (packageInfo.least_prod_num - prodCount) + "种商品");
                } else {
                    canCheckout = true;
                    setPayButton("结算");
                }
            }
        } else if (packageInfo.least_cat_num != 0) {
            refreshPrice();
            if (catCount == 0) {
                mPackageFree2SelectedNum.setVisibility(View.INVISIBLE);
                canCheckout = false;
                setPayButton("还差" + (packageInfo.least_cat_num - catCount) + "个品类");
            } else {
                mPackageFree2SelectedNum.setVisibility((View.VISIBLE));
                mPackageFree2SelectedNum.setText(String.valueOf(selectedTotal));
                if (catCount < packageInfo.least_cat_num) {
                    canCheckout = false;
                    setPayButton("还差" + (packageInfo.least_cat_num - catCount) + "个品类");
                } else {
                    canCheckout = true;
                    setPayButton("结算");
                }
            }
        }
        // The listener is attached on every refresh, but setPayButton has already disabled the
        // button whenever canCheckout is false.
        mPackageFree2Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCheckout();
            }
        });
    }

    private void setPayButton(String text) {
        // canCheckout must be set before this call; both the enabled state and the style follow
        // it.
        mPackageFree2Pay.setEnabled(canCheckout);
        mPackageFree2Pay.setClickable(canCheckout);
        if (canCheckout) {
            mPackageFree2Pay.setText(text);
            mPackageFree2Pay.setTextColor(getResources().getColor(R.color.white));
            mPackageFree2Pay.setTextSize(16);
        } else {
            mPackageFree2Pay.setTextColor(getResources().getColor(R.color.third_black));
            mPackageFree2Pay.setTextSize(14);
            mPackageFree2Pay.setText(text);
        }
        // With the sheet expanded the main image shows the continue icon; otherwise it reflects
        // whether anything is chosen.
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            if (selectedTotal > 0) {
                mPackageFree2MainImg.setImageResource(R.drawable.ic_home_package_selected);
            } else {
                mPackageFree2MainImg.setImageResource(R.drawable.ic_home_package_unselect);
            }
        } else {
            mPackageFree2MainImg.setImageResource(R.drawable.ic_home_package_continue);
        }
    }


    public void handleBackPressed() {
        // Back first closes an open filter panel and returns.
        if (filterExpanded) {
            toggleFilter();
        } else {
            List<PostHomePackageSku> postHomePackageSkus = buildSkuList();
            // Leaves without submitting when nothing is chosen or when at most one price answer
            // has arrived, since initBottomSheet's own recalcSelection already sends one request.
            if (postHomePackageSkus.size() <= 0 || requestCount <= 1) {
                getActivity().finish();
            } else {
                // Sends the chosen goods, then finishes whether the submit succeeds or fails.
                submitPackage(JsonUtil.toJson(postHomePackageSkus), true);
            }
        }
    }

    /**
     * skusJson "" means clear; otherwise skusJson is the JSON sku list. With isFinish, the activity closes on
     * both success and error, so a failed submit does not block leaving.
     */
    private void submitPackage(final String skusJson, final boolean isFinish) {
        addSubscription(ApiClient.getService().submitHomePackage(new ApiRequest2<>((BaseActivity) getActivity(), new ApiCallback<Boolean>(getActivity()) {
            @Override
            public void onSuccess(Boolean data) {
                // Only the clear request, with an empty sku string, collapses the sheet and resets
                // local state, and only after the server confirms it.
                if ("".equals(skusJson)) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    clearAll();
                }
                if (isFinish) {
                    getActivity().finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isFinish) {
                    getActivity().finish();
                }
            }
        }), packageInfo == null ? "" : packageInfo.package_id, skusJson, sceneCode));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lists are released once the fragment is destroyed; any later access to roomWrappers
        // or prodList would find null.
        roomWrappers = null;
        prodList = null;
        // Unregistering stops further RefreshGoodsPackageEB events from reaching addGoods.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected int getTitleLayoutId() {
        // BaseLoadingFragment inflates this toolbar into its title container and passes it to
        // initTitleBar.
        return R.layout.toolbar_home_package_free_detail;
    }

    /**
     * Builds the fragment with its package JSON, starting category, distributor id and scene code
     * stored as string arguments.
     */
    public static GoodsPackageFree2Fragment newInstance(String packageString, String categoryId, String distributorId, String sc) {
        // These keys must match the ones read in initData; extra_sc is read by the base fragment.
        Bundle bundle = new Bundle();
        bundle.putString("home_package_string", packageString);
        bundle.putString("home_package_category", categoryId);
        bundle.putString("distributor_id", distributorId);
        bundle.putString("extra_sc", sc);
        GoodsPackageFree2Fragment homePackageFree2Fragment = new GoodsPackageFree2Fragment();
        homePackageFree2Fragment.setArguments(bundle);
        return homePackageFree2Fragment;
    }
}
