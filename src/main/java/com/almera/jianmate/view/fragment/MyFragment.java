/*
 * Shows the signed-in user's personal page: profile, order counts, balances, decoration-project
 * cards, two menu grids and an action bar that fades in as the page scrolls. initView binds the
 * outer layout with ButterKnife, inflates a separate content layout into a ViewHolder and sets up
 * adapters and the pull-to-refresh header. initData, which relies on holder and rootView from
 * initView, registers with EventBus, attaches the content to the scroll view and fills the header
 * from the cached user. Each personal-info request, whether started by loadData, a pull, onResume
 * or setUserVisibleHint, ends in bindPersonalInfo, which fills the views and stores userCode,
 * shareCode, shareBean and wallet for the click handlers to read later. EventBus events update
 * counts in place, reset the page on FinishEB, or set needRefresh for a later refresh.
 */
package com.almera.jianmate.view.fragment;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.slideview.BaseSliderView;
import cn.dalvavex.infiniteindicator.slideview.DecorationSliderView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.FinishEB;
import com.almera.jianmate.model.eventbus.RefreshMyEB;
import com.almera.jianmate.model.eventbus.RefreshMyNeedEB;
import com.almera.jianmate.model.eventbus.websocket.MyStatusChangeEB;
import com.almera.jianmate.model.response.DecorationProject.DecorationResult;
import com.almera.jianmate.model.response.MenuBean;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.user.PersonalInfo;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ColorUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.ImageUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.StringUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.designedBeat.MyDecorateActivity;
import com.almera.jianmate.view.activity.designedBeat.MySiteVisitActivity;
import com.almera.jianmate.view.activity.personal.FeedbackActivity;
import com.almera.jianmate.view.activity.personal.GoodsCommentCenterActivity;
import com.almera.jianmate.view.activity.personal.AlmeraHBActivity;
import com.almera.jianmate.view.activity.personal.MyBillListActivity;
import com.almera.jianmate.view.activity.personal.MyCouponListActivity;
import com.almera.jianmate.view.activity.personal.MyFavoritesActivity;
import com.almera.jianmate.view.activity.personal.MyFollowListActivity;
import com.almera.jianmate.view.activity.personal.MyHistoryListActivity;
import com.almera.jianmate.view.activity.personal.MyInfoSettingActivity;
import com.almera.jianmate.view.activity.personal.MyRewardActivity;
import com.almera.jianmate.view.activity.personal.NotifyListActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.activity.personal.SettingsActivity;
import com.almera.jianmate.view.activity.personal.address.MyAddressListActivity;
import com.almera.jianmate.view.adapter.MyDecorationTabAdapter;
import com.almera.jianmate.view.adapter.MyDesignCardAdapter;
import com.almera.jianmate.view.adapter.MyMenuGridAdapter;
import com.almera.jianmate.view.component.HomeRefreshHeader;
import com.almera.jianmate.view.component.MyScrollView;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.decoration.Divider;
import com.almera.jianmate.view.component.dialog.ShareFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseLazy2Fragment implements View.OnClickListener {
    /**
     * Color string passed to DrawableUtil.roundedSolidDrawable for bg_mine_layout when the reward
     * fund is empty or zero.
     */
    private final static String MINE_DEFAULT_BG = "#FFFFFF";
    @BindView(R.id.actionbar_view)
    FrameLayout actionbarView;
    @BindView(R.id.actionbar_personal_setting)
    ImageView actionbarPersonalSetting;
    @BindView(R.id.actionbar_personal_bgicon)
    TextView actionbarPersonalBgicon;
    @BindView(R.id.actionbar_personal_message)
    ImageView actionbarPersonalMessage;
    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    /**
     * rootView is added to this scroll view in initData, and its scroll callback drives
     * updateActionBarAlpha.
     */
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Last alpha in the range 0 to 255 that updateActionBarAlpha applied to the action bar;
     * updateStatusBarMode reads it together with statusBarColor.
     */
    int statusBarAlpha;
    /**
     * Views of the content layout. Set in initView, and read without a null check by every show
     * and bind method and by every event handler.
     */
    ViewHolder holder;
    /**
     * Inflated with a null parent in initView and attached to mScrollView in initData.
     */
    View rootView;
    private MyDecorationTabAdapter decorationTabAdapter;
    private MyDesignCardAdapter designCardAdapter;
    private MyMenuGridAdapter menuGridAdapter;
    /**
     * Set only from personalInfo.sc when a response is bound. Until the first response it is null,
     * so intents built or clicks handled before then pass null.
     */
    private String userCode;
    private String shareCode;
    /**
     * share() returns without doing anything while this is null.
     */
    private PersonalInfo.ShareBean shareBean;
    /**
     * Passed as the second argument to AlmeraHBActivity.createIntentWithTitle when
     * jianmate_money_bt is clicked.
     */
    private String wallet;
    private String jmtcashName;
    /**
     * lighting, gift and lottery are copied from each response and handed to menuGridAdapter as
     * reservation, gift and prize URLs.
     */
    private String lighting;
    private String gift;
    private String lottery;
    /**
     * The personal_zx_bt case reads the first entry's project_id; a null or empty list makes that
     * button show a toast instead of opening a screen.
     */
    private List<DecorationResult.Decoration> decorations;
    /**
     * Set by RefreshMyNeedEB. onResume or setUserVisibleHint clears it when it starts a refresh.
     */
    private boolean needRefresh;
    /**
     * Only overwritten with non-empty values, so a response without an appointment URL keeps the
     * previous one.
     */
    private String decorationAppointment;
    /**
     * Set when the decoration ad opens a web page, so the next onResume reloads the personal info.
     */
    private boolean adClicked = false;
    /**
     * Type of the decoration tab last shown; bindPersonalInfo uses it to reselect the same tab
     * across refreshes. An empty value means the active entry is chosen instead.
     */
    private String decorationType = "";
    /**
     * Color last applied to the action bar background; updateStatusBarMode uses it to decide
     * whether the status bar should be light.
     */
    private int statusBarColor;

    /**
     * Created in initData and used both for the alpha value and for tint colors. Because evaluate
     * treats 0 and 255 as ARGB colors and 255 only fills the lowest byte, the alpha result stays
     * between 0 and 255: 0 at fraction 0 and 255 at fraction 1.
     */
    private ArgbEvaluator argbEvaluator;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    /**
     * One listener for every view that bindClickListeners registers; it dispatches on the view ID,
     * so IDs that open the same screen share one case. Fields such as userCode, wallet and
     * shareBean are read at click time, so values from the latest response are used.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.li_service:
                    startActivity2(ServiceCenterActivity.buildIntent(getActivity(), "0", userCode));
                    break;
                case R.id.personal_address_bt:
                case R.id.li_shopaddress:
                    startActivity2(MyAddressListActivity.newIntent(getActivity(), "", false, userCode));
                    break;
                case R.id.li_share:
                    share();
                    break;
                // Matches ID personal_order_bt2, the ID from which holder.personal_order_bt is
                // bound.
                case R.id.personal_order_bt2:
                case R.id.li_allorder:
                    startActivity2(MyBillListActivity.createIntent(getActivity(), "A", userCode));
                    break;
                case R.id.personal_back_bt:
                case R.id.state_parent_cancel:
                    // The URL is the after-sale base from string resources with a fixed path
                    // appended.
                    startActivity2(WebActivity.buildTitledUrlIntent(getActivity(), "退换货", getString(R.string.url_after_sale) + "/returnreplace/list_order.php", userCode));
                    break;
                case R.id.personal_wallet_bt:
                    startActivity2(MyRewardActivity.getStartIntent(getActivity(), ""));
                    break;
                case R.id.personal_coupon_bt:
                    startActivity2(MyCouponListActivity.createIntent(getActivity(), userCode));
                    break;
                case R.id.jianmate_money_bt:
                    startActivity2(AlmeraHBActivity.createIntentWithTitle(getActivity(), wallet, userCode));
                    break;
                case R.id.userinfo_layout:
                    startActivity(MyInfoSettingActivity.getStartIntent(getActivity(), userCode));
                    break;
                case R.id.li_feedback:
                    startActivity2(FeedbackActivity.getStartIntent(getActivity()));
                    break;
                case R.id.personal_message:
                    startActivity2(NotifyListActivity.getStartIntent(getActivity(), userCode));
                    break;
                case R.id.personal_setting:
                    startActivity2(SettingsActivity.newIntent(getActivity(), shareBean, userCode, shareCode));
                    break;
                // The letter passed to each bill or comment screen matches the getter that
                // showOrderNums uses for the same row's badge: S for unpay, P for receive, F for
                // comment.
                case R.id.personal_unpay_bt:
                case R.id.state_parent_unpay:
                    startActivity2(MyBillListActivity.createIntent(getActivity(), "S", userCode));
                    break;
                case R.id.personal_receive_bt:
                case R.id.state_parent_receive:
                    startActivity2(MyBillListActivity.createIntent(getActivity(), "P", userCode));
                    break;
                case R.id.personal_commont_bt:
                case R.id.state_parent_comment:
                    startActivity2(GoodsCommentCenterActivity.getStartIntent(getActivity(), "F", userCode));
                    break;
                case R.id.personal_fw_bt:
                    startActivity2(ServiceCenterActivity.buildIntent(getActivity(), "0", userCode));
                    break;
                case R.id.personal_fw_sj:
                    // Does nothing until a response has supplied a non-empty appointment URL.
                    if (CheckUtil.isNotEmpty(decorationAppointment)) {
                        startActivity(WebActivity.buildUrlIntent(getActivity(), decorationAppointment, userCode));
                    }
                    break;
                case R.id.personal_zx_bt:
                    // Only the first decoration's project_id is used; a null or empty list gives
                    // "" and leads to the toast.
                    String projectId = CheckUtil.isListNotEmpty(decorations) ? decorations.get(0).project_id : "";
                    if ("".equals(projectId)) {
                        ToastUtil.showToast("暂无装修项目");
                    } else {
                        startActivity2(MyDecorateActivity.createIntent(getActivity(), projectId));
                    }
                    break;
                case R.id.personal_favorites:
                    startActivity2(MyFavoritesActivity.createIntent(getActivity(), userCode));
                    break;
                case R.id.personal_attentions:
                    startActivity2(MyFollowListActivity.createIntent(getActivity(), userCode));
                    break;
                case R.id.personal_footprint:
                    startActivity2(MyHistoryListActivity.getStartIntent(getActivity(), userCode));
                    break;
                case R.id.site_visit:
                    startActivity2(MySiteVisitActivity.createIntent(getActivity()));
                    break;
            }
        }
    };
    /**
     * Computes its own fraction from the vertical offset t and the action bar's height, rather
     * than using changedPercent. Example: bar height 200px and t = 50 give 0.25; t = 300 gives
     * 1.5, which is clamped to 1.
     */
    private MyScrollView.ScrollListener scrollListener = new MyScrollView.ScrollListener() {
        @Override
        public void onScrollChanged2(int l, int t, int oldl, int oldt, float changedPercent) {
            int barHeight = actionbarView.getHeight();
            // Multiplying by 1.00 forces floating-point division, since integer division would
            // give only 0 or whole steps. If the bar has no height yet, any positive t gives
            // infinity, which is clamped to 1.
            float changedPercent2 = (float) (t / (barHeight * 1.00));

            if (changedPercent2 > 1.0f) {
                changedPercent2 = 1.0f;
            } else if (changedPercent2 < 0f) {
                changedPercent2 = 0f;
            }

            Log.d("fractionfraction",changedPercent2+"");
            updateActionBarAlpha(changedPercent2);

        }
    };

    /**
     * Replaces the sliders of project_banner_new with one DecorationSliderView per entry, each
     * opening MyDecorateActivity for its own id. decorationBanners must be non-null. The layout
     * params are cast to LinearLayout.LayoutParams, so the banner's parent must be a LinearLayout.
     */
    private void addDecorationBanners(List<PersonalInfo.MyDecoration.ListDetail> decorationBanners, String decorationType) {
        // Old sliders are removed first, so a refresh does not add a second copy of each entry.
        holder.project_banner_new.removeAllSliders();
        ViewGroup.LayoutParams layoutParams = holder.project_banner_new.getLayoutParams();
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) layoutParams;
        // Exactly one entry gives a 91dp banner with a 20dp bottom margin; any other count,
        // including zero, gives 128dp with a 10dp margin.
        if (decorationBanners.size() == 1) {
            bannerParams.height = DimenUtils.dpIntToPx(91);
            bannerParams.bottomMargin = DimenUtils.dpIntToPx(20);
        } else {
            bannerParams.height = DimenUtils.dpIntToPx(128);
            bannerParams.bottomMargin = DimenUtils.dpIntToPx(10);
        }
        for (int i = 0, size = decorationBanners.size(); i < size; i++) {
            // Final local, so each click listener keeps its own entry rather than the last one in
            // the loop.
            final PersonalInfo.MyDecoration.ListDetail decoration = decorationBanners.get(i);
            DecorationSliderView sliderView = new DecorationSliderView(getActivity());
            sliderView.setName(decoration.name);
            sliderView.setStatus(decoration.status);
            sliderView.setType(decoration.type);
            sliderView.setDecorationType(decorationType);
            sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    startActivity2(MyDecorateActivity.createIntent(getActivity(), decoration.id));
                }
            });

            holder.project_banner_new.addSlider(sliderView);
        }

        holder.project_banner_new.setInterval(0);
        // Auto-scroll starts only when there are more than 9 entries; with 9 or fewer it is
        // stopped and only the indicator position is set.
        if (decorationBanners.size() > 9) {
            holder.project_banner_new.setHasFirstPosition(81);
            holder.project_banner_new.startAutoScroll();
            holder.project_banner_new.notifyDataChange();
        } else {
            holder.project_banner_new.stopAutoScroll();
            holder.project_banner_new.setIndicatorPosition(81);
        }
    }

    /**
     * Routes the holder's clickable views through menuClickListener. The two action-bar icons get
     * their own listeners, which open the same screens with the same arguments as the
     * personal_message and personal_setting cases. Needs holder and the ButterKnife fields, so
     * initData calls it last.
     */
    private void bindClickListeners() {
        holder.personUserInfo.setOnClickListener(menuClickListener);
        holder.LiAddress.setOnClickListener(menuClickListener);
        holder.LiService.setOnClickListener(menuClickListener);
        holder.allOrderTv.setOnClickListener(menuClickListener);
        holder.LiShare.setOnClickListener(menuClickListener);
        holder.state_parent_unpay.setOnClickListener(menuClickListener);
        holder.state_parent_receive.setOnClickListener(menuClickListener);
        holder.state_parent_comment.setOnClickListener(menuClickListener);
        holder.state_parent_cancel.setOnClickListener(menuClickListener);
        holder.personalMessage.setOnClickListener(menuClickListener);
        holder.personalSetting.setOnClickListener(menuClickListener);
        holder.LiFeedback.setOnClickListener(menuClickListener);
        holder.personal_unpay_bt.setOnClickListener(menuClickListener);
        holder.personal_receive_bt.setOnClickListener(menuClickListener);
        holder.personal_commont_bt.setOnClickListener(menuClickListener);
        holder.personal_back_bt.setOnClickListener(menuClickListener);
        holder.personal_order_bt.setOnClickListener(menuClickListener);
        holder.personal_coupon_bt.setOnClickListener(menuClickListener);
        holder.jianmate_money_bt.setOnClickListener(menuClickListener);
        holder.personal_wallet_bt.setOnClickListener(menuClickListener);
        holder.personal_attentions.setOnClickListener(menuClickListener);
        holder.personal_footprint.setOnClickListener(menuClickListener);
        holder.personal_address_bt.setOnClickListener(menuClickListener);
        holder.personal_fw_bt.setOnClickListener(menuClickListener);
        holder.personal_fw_sj.setOnClickListener(menuClickListener);
        holder.personal_zx_bt.setOnClickListener(menuClickListener);
        holder.site_visit.setOnClickListener(menuClickListener);
        holder.personal_favorites.setOnClickListener(menuClickListener);
        actionbarPersonalMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity2(NotifyListActivity.getStartIntent(getActivity(), userCode));
            }
        });
        actionbarPersonalSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity2(SettingsActivity.newIntent(getActivity(), shareBean, userCode, shareCode));
            }
        });
    }

    /**
     * Empty, "0" and "0.00" all show ￥0; any other value goes through AppHelper.trimTrailingZeros
     * before display. A value such as "0.0" is not one of the two literals and takes the trimming
     * path.
     */
    private void showCouponNum(String num) {
        if (CheckUtil.isNotEmpty(num) && !"0".equals(num) && !"0.00".equals(num)) {
            holder.jianmate_coupon_num.setText("￥" + AppHelper.trimTrailingZeros(num));
        } else {
            holder.jianmate_coupon_num.setText("￥0");
        }
    }

    /**
     * Hides all four decoration areas first, then shows those for the entry's type. S or P shows
     * the slider banner. D or B shows the ad frame, plus designer cards when list_detail has
     * entries, or the ad image frame when it does not. Any other type leaves all four hidden. The
     * type is also saved in decorationType.
     */
    private void showDecoration(final PersonalInfo.MyDecoration decoration) {
        decorationType = decoration.type;
        holder.project_banner_new.setVisibility(View.GONE);
        holder.my_decoration_ad.setVisibility(View.GONE);
        holder.my_decoration_designer.setVisibility(View.GONE);
        holder.my_decoration_ad_1.setVisibility(View.GONE);
        if ("S".equals(decoration.type) || "P".equals(decoration.type)) {
            holder.project_banner_new.setVisibility(View.VISIBLE);
            addDecorationBanners(decoration.list_detail, decoration.type);
        } else if ("D".equals(decoration.type) || "B".equals(decoration.type)) {
            holder.my_decoration_ad.setVisibility(View.VISIBLE);
            // The listener is replaced on each call, so it always opens the URL of the decoration
            // shown last; adClicked makes onResume reload afterwards.
            holder.my_decoration_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adClicked = true;
                    startActivity(WebActivity.buildUrlIntent(getActivity(), decoration.url, userCode));
                }
            });
            // D gets the white background with red icon and text; B gets the yellow background
            // with yellow icon and orange text.
            if ("D".equals(decoration.type)) {
                holder.my_decoration_designer.setBackgroundResource(R.drawable.bg_mine_white);
                holder.to_detail_zs.setImageResource(R.drawable.zs_red);
                holder.to_detail_text.setTextColor(Color.parseColor("#FF3D33"));

            } else {
                holder.my_decoration_designer.setBackgroundResource(R.drawable.bg_mine_yellow);
                holder.to_detail_zs.setImageResource(R.drawable.zs_yellow);
                holder.to_detail_text.setTextColor(Color.parseColor("#FF8411"));
            }
            if (decoration.list_detail != null && decoration.list_detail.size() > 0) {
                holder.my_decoration_designer.setVisibility(View.VISIBLE);
                designCardAdapter.setNewData(decoration.list_detail);
            } else {
                holder.my_decoration_ad_1.setVisibility(View.VISIBLE);
                // An empty ad_pic leaves whatever image the view already shows.
                if (CheckUtil.isNotEmpty(decoration.ad_pic)) {
                    holder.my_decoration_ad_img.setImageUrl(decoration.ad_pic);
                }
            }
        }
    }

    /**
     * An empty name falls back to a fixed label. The amount is shown as it arrives after a ￥ sign,
     * without the zero trimming that showCouponNum applies.
     */
    private void showJmtcash(String num, String jmtcashName) {
        if (CheckUtil.isNotEmpty(jmtcashName)) {
            holder.jianmate_money.setText(jmtcashName);
        } else {
            holder.jianmate_money.setText("建玛特币");
        }
        if (CheckUtil.isNotEmpty(num)) {
            holder.jianmate_money_num.setText("￥" + num);
        } else {
            holder.jianmate_money_num.setText("￥0");
        }
    }

    /**
     * For each of the four counts, both badges show the raw string only when it is non-empty and
     * JsonUtil.toInt of it is above zero. Otherwise the *Num badge turns INVISIBLE, keeping its
     * space, and the personalBgicon* badge turns GONE. orderNum must be non-null; onStatusChanged
     * checks this, bindPersonalInfo passes getOrder_num() directly.
     */
    private void showOrderNums(PersonalInfo.Order_num orderNum) {
        //未支付数字
        if (CheckUtil.isNotEmpty(orderNum.getS()) && JsonUtil.toInt(orderNum.getS()) > 0) {
            holder.unpayNum.setVisibility(View.VISIBLE);
            holder.unpayNum.setText(orderNum.getS());

            holder.personalBgiconUnpay.setVisibility(View.VISIBLE);
            holder.personalBgiconUnpay.setText(orderNum.getS());

        } else {
            holder.unpayNum.setVisibility(View.INVISIBLE);
            holder.personalBgiconUnpay.setVisibility(View.GONE);
        }
        //待收货订单数字
        if (CheckUtil.isNotEmpty(orderNum.getP()) && JsonUtil.toInt(orderNum.getP()) > 0) {
            holder.unReceiveNum.setVisibility(View.VISIBLE);
            holder.personalBgiconReceive.setVisibility(View.VISIBLE);

            holder.personalBgiconReceive.setText(orderNum.getP());
            holder.unReceiveNum.setText(orderNum.getP());
        } else {
            holder.unReceiveNum.setVisibility(View.INVISIBLE);
            holder.personalBgiconReceive.setVisibility(View.GONE);
        }
        //待退货订单数字
        if (CheckUtil.isNotEmpty(orderNum.getR()) && JsonUtil.toInt(orderNum.getR()) > 0) {
            holder.unBack_num.setVisibility(View.VISIBLE);
            holder.personalBgiconBack.setVisibility(View.VISIBLE);

            holder.personalBgiconBack.setText(orderNum.getR());
            holder.unBack_num.setText(orderNum.getR());
        } else {
            holder.unBack_num.setVisibility(View.INVISIBLE);
            holder.personalBgiconBack.setVisibility(View.GONE);
        }
        //待评论数字
        if (CheckUtil.isNotEmpty(orderNum.getF()) && JsonUtil.toInt(orderNum.getF()) > 0) {
            holder.unCommentNum.setVisibility(View.VISIBLE);
            holder.personalBgiconComment.setVisibility(View.VISIBLE);

            holder.personalBgiconComment.setText(orderNum.getF());
            holder.unCommentNum.setText(orderNum.getF());
        } else {
            holder.unCommentNum.setVisibility(View.INVISIBLE);
            holder.personalBgiconComment.setVisibility(View.GONE);
        }
        //退货入口
        if (MyApplication.getCurrentUser().getReturnState()) {
            holder.state_parent_cancel.setVisibility(View.VISIBLE);
        } else {
            holder.state_parent_cancel.setVisibility(View.GONE);
        }
    }

    /**
     * Passes false while the action bar alpha is 0, whatever the color; otherwise passes whether
     * ColorUtil judges statusBarColor light.
     */
    private void updateStatusBarMode() {
        boolean lightMode = statusBarAlpha != 0 && ColorUtil.isLightColor(statusBarColor);
        StatusBarUtil.applyLightStatusBar(getActivity(), lightMode);
    }

    /**
     * At most one unread badge is visible: the action-bar badge when the action-bar message icon
     * is visible (scroll fraction above 0.3), otherwise the in-content oval. The choice is made
     * only at call time; updateActionBarAlpha does not move the badge when the icons later appear
     * or disappear.
     */
    private void showUnreadBadge(String num) {
        if (CheckUtil.isNotEmpty(num) && JsonUtil.toInt(num) > 0) {
            if (actionbarPersonalMessage.getVisibility() == View.VISIBLE) {
                actionbarPersonalBgicon.setVisibility(View.VISIBLE);
                holder.messageOval.setVisibility(View.GONE);
            } else {
                actionbarPersonalBgicon.setVisibility(View.INVISIBLE);
                holder.messageOval.setVisibility(View.VISIBLE);
            }
        } else {
            actionbarPersonalBgicon.setVisibility(View.GONE);
            holder.messageOval.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one personal-info response. It selects and shows a decoration tab, stores the codes,
     * URLs and share data that clicks read later, writes the face fields back to the cached user,
     * and fills the counts and balances. A null response only hides the decoration area.
     */
    private void bindPersonalInfo(PersonalInfo personalInfo) {
        // Hidden first, so a response without decorations leaves the area hidden.
        holder.my_decoration_layout.setVisibility(View.GONE);
        if (personalInfo != null) {
            List<PersonalInfo.MyDecoration> myDecorations = personalInfo.my_decoration;
            //装修进度
            if (myDecorations != null && myDecorations.size() > 0) {
                holder.my_decoration_layout.setVisibility(View.VISIBLE);
                // When decorationType is set, entries of that type are shown; otherwise entries
                // with is_active == 1 are shown. showDecoration updates decorationType inside the
                // loop, so after the first match later entries are compared by type, and the last
                // match wins. Example: previous type "B" with [S active, B] shows B; previous type
                // "X" matches nothing, so the fallback loop shows S.
                boolean checked = false;
                for (int i = 0; i < myDecorations.size(); i++) {
                    if (CheckUtil.isNotEmpty(decorationType)) {
                        if (decorationType.equals(myDecorations.get(i).type)) {
                            decorationTabAdapter.setSelectedDecoration(myDecorations.get(i));
                            showDecoration(myDecorations.get(i));
                            checked = true;
                        }
                    } else {
                        if (myDecorations.get(i).is_active == 1) {
                            decorationTabAdapter.setSelectedDecoration(myDecorations.get(i));
                            showDecoration(myDecorations.get(i));
                            checked = true;
                        }
                    }
                }
                if (!checked) {
                    for (int i = 0; i < myDecorations.size(); i++) {
                        if (myDecorations.get(i).is_active == 1) {
                            decorationTabAdapter.setSelectedDecoration(myDecorations.get(i));
                            showDecoration(myDecorations.get(i));
                        }
                    }
                }
                // The tab list is replaced after the selection has been set, so the redraw shows
                // the selected tab.
                decorationTabAdapter.setNewData(myDecorations);
            } else {
                holder.my_decoration_layout.setVisibility(View.GONE);
            }

            // Stored before bindServiceMenu, which builds its intents from userCode.
            userCode = personalInfo.sc;
            shareCode = personalInfo.share_sc;
            bindServiceMenu();

            // Needs a current user. The response's face and user_phone_pic are copied into it and
            // saved, so the cached copy matches the server.
            User user = MyApplication.getCurrentUser();
            user.face = personalInfo.face;
            user.user_phone_pic = personalInfo.user_phone_pic;
            MyApplication.saveUser(user);
            // 头像
            holder.headerImage.setImageUrl(user.face);
            // 姓名
            if (personalInfo.hasName()) {
                holder.userNameView.setVisibility(View.VISIBLE);
                holder.userNameView.setText(StringUtils.ellipsize(personalInfo.getName(), 16));
            } else {
                holder.userNameView.setVisibility(View.GONE);
            }
            //收藏数量
            String favoriteNum = personalInfo.favorite_num;
            // A null count keeps the text the view already has, such as the "0" written by close.
            if (favoriteNum != null) {
                holder.personal_favorites_num.setText(favoriteNum);
            }

            //关注数量
            String focusNum = personalInfo.focus_num;
            if (focusNum != null) {
                holder.personal_attentions_num.setText(focusNum);
            }

            //浏览记录数量
            String viewLogNum = personalInfo.view_log_num;
            if (viewLogNum != null) {
                holder.personal_footprint_num.setText(viewLogNum);
            }

            // 手机号码
            holder.userPhone.setText(personalInfo.phone);
            //分享信息
            shareBean = personalInfo.share;
            wallet = personalInfo.wallet;
            //优惠券信息
            showCouponNum(personalInfo.coupon);
            //未读消息数量
            showUnreadBadge(personalInfo.unread_num);
            // 订单状态
            showOrderNums(personalInfo.getOrder_num());
            // 建玛特
            String jmtcashAmount = personalInfo.jmtcash;
            jmtcashName = personalInfo.jmtcash_name;
            String jmtcashIcon = personalInfo.show_jmtcash_plus_icon;
            showJmtcash(jmtcashAmount, jmtcashName);
            // An empty reward_fund shows ￥0; any other text is shown as it arrives.
            holder.personal_wallet_num.setText("￥" + (CheckUtil.isEmpty(personalInfo.reward_fund)?"0":personalInfo.reward_fund));
            // A non-empty value must parse as a double, or parseDouble throws. Example: "0.00" is
            // 0, so the wallet button becomes INVISIBLE, its row GONE and the card gets the plain
            // rounded background; "15" shows both with the bg_mine drawable.
            if (CheckUtil.isEmpty(personalInfo.reward_fund)||Double.parseDouble(personalInfo.reward_fund)==0) {
                holder.personal_wallet_bt.setVisibility(View.INVISIBLE);
                holder.personal_wallet_bt_layout.setVisibility(View.GONE);
                holder.bg_mine_layout.setBackground(DrawableUtil.roundedSolidDrawable(MINE_DEFAULT_BG, 12));

            } else {
                holder.personal_wallet_bt.setVisibility(View.VISIBLE);
                holder.personal_wallet_bt_layout.setVisibility(View.VISIBLE);
                holder.bg_mine_layout.setBackgroundResource(R.drawable.bg_mine);
            }

            // A missing or empty value leaves site_visit as it was; "1" shows it and any other
            // value makes it INVISIBLE.
            if (CheckUtil.isNotEmpty(personalInfo.my_decoration_visit)) {
                if ("1".equals(personalInfo.my_decoration_visit)) {
                    holder.site_visit.setVisibility(View.VISIBLE);
                } else {
                    holder.site_visit.setVisibility(View.INVISIBLE);
                }
            }
            lighting = personalInfo.my_lighting;
            gift = personalInfo.my_gift;
            lottery = personalInfo.my_lottery;
            // Created in initView; the null check only matters if a response arrives before that.
            if (menuGridAdapter != null) {
                menuGridAdapter.setGiftUrl(gift);
                menuGridAdapter.setReservationUrl(lighting);
                menuGridAdapter.setPrizeUrl(lottery);
                menuGridAdapter.setWebTitle(userCode);
            }
            // Only a non-empty value replaces the stored URL used by the personal_fw_sj case.
            if (CheckUtil.isNotEmpty(personalInfo.my_decoration_appointment)) {
                decorationAppointment = personalInfo.my_decoration_appointment;
            }
        }
    }

    /**
     * Lazy loading only starts the same single request as loadData.
     */
    @Override
    protected void lazyLoad() {
        loadData();
    }

    /**
     * Rebuilds the service menu so its intents carry the current userCode.
     */
    private void bindServiceMenu() {
        // Builds a new adapter on each call instead of updating the one from initView; the
        // GridLayoutManager set in initView stays in place.
        List<MenuBean> menuList = new ArrayList<>();
        menuList.add(new MenuBean("地址管理", R.drawable.my_address, MyAddressListActivity.newIntent(getActivity(), "", false, userCode)));
        menuList.add(new MenuBean("服务中心", R.drawable.my_service, ServiceCenterActivity.buildIntent(getActivity(), "0", userCode)));
        menuList.add(new MenuBean("工地参观", R.drawable.my_site_visit, MySiteVisitActivity.createIntent(getActivity())));
        holder.my_service.setAdapter(new MyMenuGridAdapter((BaseActivity) getActivity(), menuList));
    }

    /**
     * Reapplies the status-bar mode from the stored alpha and color, so returning to this page
     * restores the mode that matches the current scroll state.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        AppHelper.fixStatusBarPadding(getActivity());
        updateStatusBarMode();
    }

    /**
     * f runs from 0 to 1. The background is white with alpha 0 at f = 0 and 255 at f = 1. The
     * badge tint moves from white toward star_empty, the icon tint from white toward red_deep, and
     * the title from 0 (transparent) toward red_default. The action-bar icons show only above 0.3.
     */
    public void updateActionBarAlpha(float changedPercent2) {
        // This local shadows the field; the field is updated only after the background is set.
        int statusBarAlpha = (int) argbEvaluator.evaluate(changedPercent2, 0, 255);
        LogUtils.debug("status bar alpha is " + statusBarAlpha);

        int argb = Color.argb(statusBarAlpha, 255, 255, 255);
        // Both statusBarColor and statusBarAlpha must be set before updateStatusBarMode, which
        // reads the two fields.
        statusBarColor = argb;
        actionbarView.setBackgroundColor(argb);
        this.statusBarAlpha = statusBarAlpha;
        updateStatusBarMode();

        int argbFont = (int) argbEvaluator.evaluate(changedPercent2, Color.WHITE, getResources().getColor(R.color.star_empty));
        actionbarPersonalBgicon.setBackground(ImageUtils.tintDrawable(getResources().getDrawable(R.drawable.unread_msg), argbFont));

        argbFont = (int) argbEvaluator.evaluate(changedPercent2, Color.WHITE, getResources().getColor(R.color.red_deep));

        actionbarPersonalMessage.setImageDrawable(ImageUtils.tintDrawable(getResources().getDrawable(R.mipmap.msg_icon), argbFont));
        actionbarPersonalSetting.setImageDrawable(ImageUtils.tintDrawable(getResources().getDrawable(R.mipmap.personal_setting), argbFont));


        // Example: with a 200px bar, the icons appear once the offset passes 60px; below that they
        // are INVISIBLE and keep their space.
        if (changedPercent2 > 0.3){
            actionbarPersonalMessage.setVisibility(View.VISIBLE);
            actionbarPersonalSetting.setVisibility(View.VISIBLE);
        }else{
            actionbarPersonalMessage.setVisibility(View.INVISIBLE);
            actionbarPersonalSetting.setVisibility(View.INVISIBLE);
        }

        argbFont = (int) argbEvaluator.evaluate(changedPercent2, 0, getResources().getColor(R.color.red_default));
        actionbarTitle.setTextColor(argbFont);
    }

    /**
     * Returns silently until a response has set shareBean. The same content text goes to both the
     * general and the WeChat content fields, and the dialog is shown through the child fragment
     * manager under tag "ShareFragment".
     */
    public void share() {
        if (shareBean == null) {
            return;
        }
        String title = shareBean.title;
        String url = shareBean.url;
        String content = shareBean.content;
        String imgUrl = shareBean.img;
        Share share = new Share();
        share.setAdType("U");
        share.setContent(content);
        share.setTitle(title);
        share.setWechat_content(content);
        share.setUrl(url);
        share.setImg(imgUrl);
        ShareFragment shareFragment = ShareFragment.newInstance(share, url, shareCode);
        shareFragment.show(getChildFragmentManager(), "ShareFragment");
    }

    /**
     * Resets the visible profile, counts and balances to signed-out defaults without a request;
     * stored fields such as userCode, shareBean and decorationType keep their last values. Uses
     * the default EventBus thread mode, so it runs on the posting thread while touching views;
     * menuGridAdapter is used without a null check.
     */
    @Subscribe
    public void close(FinishEB finishEB) {
        if (finishEB != null && finishEB.isChange()) {
            holder.headerImage.setImageResource(R.drawable.personal_default_head);
            holder.userNameView.setVisibility(View.GONE);
            holder.userPhone.setText("未登录");
            holder.my_decoration_layout.setVisibility(View.GONE);
            holder.unpayNum.setVisibility(View.INVISIBLE);
            holder.unReceiveNum.setVisibility(View.INVISIBLE);
            holder.unCommentNum.setVisibility(View.INVISIBLE);
            holder.personal_favorites_num.setText("0");
            holder.personal_attentions_num.setText("0");
            holder.personal_footprint_num.setText("0");
            holder.jianmate_money_num.setText("￥0");
            holder.jianmate_coupon_num.setText("￥0");
            holder.personal_wallet_num.setText("￥0");
            holder.personal_wallet_bt.setVisibility(View.VISIBLE);
            holder.personal_wallet_bt_layout.setVisibility(View.VISIBLE);
            holder.bg_mine_layout.setBackgroundResource(R.drawable.bg_mine);
            holder.messageOval.setVisibility(View.GONE);
            menuGridAdapter.setGiftUrl("");
            menuGridAdapter.setReservationUrl("");
            menuGridAdapter.setPrizeUrl("");
        }
    }

    /**
     * Only sets the flag; the request happens on the next onResume or setUserVisibleHint(true)
     * while a current user exists.
     */
    @Subscribe
    public void neesRefreshMy(RefreshMyNeedEB refreshMyNeedEB) {
        if (refreshMyNeedEB.isChange()) {
            needRefresh = true;
        }
    }

    /**
     * Pairs with the register call in initData; without it EventBus would keep delivering events
     * to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts one personal-info request. On success it binds the data and then ends the
     * pull-to-refresh animation; on error ApiSubscriber's handling runs first and the animation
     * ends only if the layout exists. addSubscription hands the request to the base fragment.
     */
    public void onRefresh() {
        ApiSubscriber<PersonalInfo> personalInfoApiSubscriber = new ApiSubscriber<PersonalInfo>(getActivity()) {
            @Override
            public void onNext(PersonalInfo personalInfo) {
                bindPersonalInfo(personalInfo);
                // Runs after binding, so the header stays until the views are filled; it also runs
                // for refreshes that did not start from a pull.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                if(mRefreshLayout!=null)
                    mRefreshLayout.finishRefresh();
            }
        };
        ApiRequest<PersonalInfo> personalApiRequest = new ApiRequest<>(personalInfoApiSubscriber);
        ApiClient.getInstance().getPersonalInfo(personalApiRequest, "");
        addSubscription(personalApiRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are cleared before one request that covers both; without a current user they
        // stay set for a later resume.
        if((needRefresh || adClicked) && MyApplication.getCurrentUser() != null) {
            needRefresh = false;
            adClicked = false;
            onRefresh();
        }
    }

    /**
     * Partial update on the main thread. Each part is applied only when present, and the unread
     * total from MyStatusChangeEB.getUnreadNum is turned into a string for showUnreadBadge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChanged(MyStatusChangeEB mscEB) {
        if (!mscEB.isChange()) {
            return;
        }
        if (mscEB.order_num != null) {
            showOrderNums(mscEB.order_num);
        }
        String couponNum = mscEB.coupon;
        if (couponNum != null) {
            showCouponNum(couponNum);
        }
        MyStatusChangeEB.UnReadNum unread_num = mscEB.unread_num;
        if (unread_num != null) {
            showUnreadBadge(String.valueOf(MyStatusChangeEB.getUnreadNum(unread_num)));
        }
    }

    @Override
    protected void initData() {
        // Registration happens here, after initView has built holder, so no subscriber method runs
        // before the views exist.
        EventBus.getDefault().register(this);
        argbEvaluator = new ArgbEvaluator();
        mScrollView.setOnScrollChanged(scrollListener);
        // rootView was inflated without a parent, so this addView is what puts the content on
        // screen.
        mScrollView.addView(rootView);
        // Matches the state updateActionBarAlpha sets for fractions up to 0.3, before any scroll
        // event arrives.
        actionbarPersonalMessage.setVisibility(View.INVISIBLE);
        actionbarPersonalSetting.setVisibility(View.INVISIBLE);
        User user = MyApplication.getCurrentUser();
        // Shows cached profile data so the header is filled before the first response arrives.
        if (user != null) {
            // 头像
            holder.headerImage.setImageUrl(user.face);
            // 姓名
            if (user.hasName()) {
                holder.userNameView.setVisibility(View.VISIBLE);
                holder.userNameView.setText(StringUtils.ellipsize(user.getName(), 16));
            } else {
                holder.userNameView.setVisibility(View.GONE);
            }
            // 手机号码
            holder.userPhone.setText(user.phone);
        }
        bindClickListeners();
    }

    /**
     * Unlike RefreshMyNeedEB, this refreshes at once, but only while a current user exists; it
     * uses the default thread mode.
     */
    @Subscribe
    public void refreshMy(RefreshMyEB refreshMyEB) {
        if (refreshMyEB.isChange()) {
            User user = MyApplication.getCurrentUser();
            if (user != null) onRefresh();
        }
    }

    @Override
    protected void initView(View view) {
        // unbinder comes from the base class; this binds the action bar, scroll view and refresh
        // layout from the fragment's own layout.
        unbinder = ButterKnife.bind(this, view);
        // With a null parent, the root element's layout_ attributes are not turned into layout
        // params; addView in initData then supplies the scroll view's defaults.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_fragment_content, null);
        holder = new ViewHolder(rootView);
        decorationTabAdapter = new MyDecorationTabAdapter(new ArrayList<PersonalInfo.MyDecoration>());
        designCardAdapter = new MyDesignCardAdapter(new ArrayList<PersonalInfo.MyDecoration.ListDetail>());
        // These intents are built with userCode as it is at this moment. bindServiceMenu rebuilds
        // them once a response sets userCode.
        MenuBean addressMenuBean = new MenuBean("地址管理", R.drawable.my_address, MyAddressListActivity.newIntent(getActivity(), "", false, userCode));
        MenuBean serviceMenuBean = new MenuBean("服务中心", R.drawable.my_service, ServiceCenterActivity.buildIntent(getActivity(), "0", userCode));
        MenuBean siteVisitMenuBean = new MenuBean("工地参观", R.drawable.my_site_visit, MySiteVisitActivity.createIntent(getActivity()));
        List<MenuBean> menuList = new ArrayList<>();
        menuList.add(addressMenuBean);
        menuList.add(serviceMenuBean);
        menuList.add(siteVisitMenuBean);
        // Four columns for three items, so the service row is not filled to its full width.
        holder.my_service.setLayoutManager(new GridLayoutManager((BaseActivity) getActivity(), 4));
        MyMenuGridAdapter serviceMenuGridAdapter = new MyMenuGridAdapter((BaseActivity) getActivity(), menuList);
        holder.my_service.setAdapter(serviceMenuGridAdapter);
        // These items carry no intent; their URLs arrive later through setReservationUrl,
        // setGiftUrl and setPrizeUrl.
        MenuBean reservationMenuBean = new MenuBean("我的预约", R.drawable.my_reservation, null);
        MenuBean giftMenuBean = new MenuBean("我的礼品", R.drawable.my_gift, null);
        MenuBean prizeMenuBean = new MenuBean("我的奖品", R.drawable.my_prize, null);
        List<MenuBean> activityList = new ArrayList<>();
        activityList.add(reservationMenuBean);
        activityList.add(giftMenuBean);
        activityList.add(prizeMenuBean);
        holder.my_activity.setLayoutManager(new GridLayoutManager((BaseActivity) getActivity(), 4));
        // Kept in a field because bindPersonalInfo and close update its URLs; the service adapter
        // stays local and bindServiceMenu replaces it.
        menuGridAdapter = new MyMenuGridAdapter((BaseActivity) getActivity(), activityList);
        holder.my_activity.setAdapter(menuGridAdapter);

        holder.my_decoration_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        Divider.DividerBuilder dividerBuilder = new Divider.DividerBuilder();
        // A fully transparent 8dp divider acts only as spacing between the horizontal design
        // cards.
        dividerBuilder.setHeight(DimenUtils.dpToPx(8));
        dividerBuilder.setColor(Color.parseColor("#00000000"));
        holder.my_decoration_recycler.addItemDecoration(dividerBuilder.build());
        holder.my_decoration_recycler.setAdapter(designCardAdapter);

        holder.my_decoration_tab.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // A tab click marks the entry as selected, redraws every tab and shows its content;
        // showDecoration also stores its type, so the next refresh keeps this tab.
        decorationTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PersonalInfo.MyDecoration decoration = (PersonalInfo.MyDecoration) decorationTabAdapter.getData().get(position);
                decorationTabAdapter.setSelectedDecoration(decoration);
                decorationTabAdapter.notifyDataSetChanged();
                showDecoration(decoration);
            }
        });
        holder.my_decoration_tab.setAdapter(decorationTabAdapter);
        // Top padding equal to the status bar height, plus a height of status bar and action bar
        // size, places the action bar's content below the status bar.
        actionbarView.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) actionbarView.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight() + getResources().getDimensionPixelSize(com.google.android.material.R.dimen.action_bar_size);
        actionbarView.setLayoutParams(layoutParams);
        HomeRefreshHeader homeRefreshHeader = new HomeRefreshHeader(getActivity());
        mRefreshLayout.setRefreshHeader(homeRefreshHeader);
        // A pull goes through loadData to onRefresh, whose callbacks call finishRefresh.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only when flagged and becoming visible; the flag is cleared only after a
        // request starts for a current user.
        if (needRefresh && isVisibleToUser) {
            User user = MyApplication.getCurrentUser();
            if (user != null) {
                onRefresh();
                needRefresh = false;
            }
        }

    }

    @Override
    public void loadData() {
        onRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        // Only the outer layout; the scrolling content comes from mine_fragment_content, inflated
        // in initView.
        return R.layout.mine_fragment;
    }

    static class ViewHolder {
        @BindView(R.id.li_service)
        TextView LiService;
        @BindView(R.id.li_shopaddress)
        TextView LiAddress;
        @BindView(R.id.li_feedback)
        TextView LiFeedback;
        @BindView(R.id.li_share)
        TextView LiShare;

        @BindView(R.id.user_name)
        TextView userNameView;

        /**
         * Bound from ID personal_order_bt2; the field name and the ID differ.
         */
        @BindView(R.id.personal_order_bt2)
        LinearLayout personal_order_bt;
        /**
         * The layout ID is spelled header_iamge and must stay in step with the layout.
         */
        @BindView(R.id.header_iamge)
        ShapeImageView headerImage;
        @BindView(R.id.user_phone)
        TextView userPhone;
        @BindView(R.id.userinfo_layout)
        LinearLayout personUserInfo;
        @BindView(R.id.personal_setting)
        ImageView personalSetting;
        @BindView(R.id.personal_message)
        ImageView personalMessage;
        @BindView(R.id.message_oval)
        TextView messageOval;
        @BindView(R.id.li_allorder)
        TextView allOrderTv;


        @BindView(R.id.state_parent_unpay)
        FrameLayout state_parent_unpay;
        @BindView(R.id.personal_bgicon_unpay)
        TextView personalBgiconUnpay;
        @BindView(R.id.unpay_num)
        TextView unpayNum;

        @BindView(R.id.state_parent_receive)
        FrameLayout state_parent_receive;
        @BindView(R.id.personal_bgicon_receive)
        TextView personalBgiconReceive;

        @BindView(R.id.state_parent_comment)
        FrameLayout state_parent_comment;
        @BindView(R.id.personal_bgicon_comment)
        TextView personalBgiconComment;

        @BindView(R.id.personal_back)
        TextView personalBack;
        @BindView(R.id.personal_bgicon_back)
        TextView personalBgiconBack;
        @BindView(R.id.unreceive_num)
        TextView unReceiveNum;
        @BindView(R.id.un_comment_num)
        TextView unCommentNum;
        @BindView(R.id.un_back_num)
        TextView unBack_num;
        @BindView(R.id.state_parent_cancel)
        FrameLayout state_parent_cancel;

        @BindView(R.id.personal_unpay_bt)
        LinearLayout personal_unpay_bt;
        @BindView(R.id.personal_receive_bt)
        LinearLayout personal_receive_bt;
        @BindView(R.id.personal_commont_bt)
        LinearLayout personal_commont_bt;
        @BindView(R.id.personal_back_bt)
        LinearLayout personal_back_bt;

        @BindView(R.id.personal_coupon_bt)
        ConstraintLayout personal_coupon_bt;
        @BindView(R.id.jianmate_money_bt)
        ConstraintLayout jianmate_money_bt;

        @BindView(R.id.personal_wallet_bt)
        ConstraintLayout personal_wallet_bt;
        @BindView(R.id.bg_mine_layout)
        LinearLayout bg_mine_layout;

        @BindView(R.id.personal_wallet_bt_layout)
        LinearLayout personal_wallet_bt_layout;
        @BindView(R.id.personal_attentions)
        LinearLayout personal_attentions;
        @BindView(R.id.personal_footprint)
        LinearLayout personal_footprint;
        @BindView(R.id.personal_fw_bt)
        LinearLayout personal_fw_bt;
        @BindView(R.id.personal_fw_sj)
        LinearLayout personal_fw_sj;
        @BindView(R.id.personal_zx_bt)
        LinearLayout personal_zx_bt;
        @BindView(R.id.site_visit)
        LinearLayout site_visit;
        @BindView(R.id.personal_address_bt)
        LinearLayout personal_address_bt;
        @BindView(R.id.personal_favorites)
        LinearLayout personal_favorites;

        @BindView(R.id.personal_favorites_num)
        TextView personal_favorites_num;
        @BindView(R.id.personal_attentions_num)
        TextView personal_attentions_num;
        @BindView(R.id.personal_footprint_num)
        TextView personal_footprint_num;
        @BindView(R.id.jianmate_money_num)
        TextView jianmate_money_num;
        @BindView(R.id.jianmate_coupon_num)
        TextView jianmate_coupon_num;
        @BindView(R.id.personal_wallet_num)
        TextView personal_wallet_num;
        @BindView(R.id.jianmate_money)
        TextView jianmate_money;

        @BindView(R.id.project_banner)
        InfiniteIndicatorLayout project_banner;
        @BindView(R.id.my_decoration_tab)
        RecyclerView my_decoration_tab;
        @BindView(R.id.my_decoration_recycler)
        RecyclerView my_decoration_recycler;
        @BindView(R.id.my_decoration_layout)
        LinearLayout my_decoration_layout;
        /**
         * The banner that addDecorationBanners clears and refills; its layout params are cast to
         * LinearLayout.LayoutParams there.
         */
        @BindView(R.id.project_banner_new)
        InfiniteIndicatorLayout project_banner_new;
        @BindView(R.id.my_decoration_ad)
        FrameLayout my_decoration_ad;
        @BindView(R.id.my_decoration_ad_1)
        FrameLayout my_decoration_ad_1;
        @BindView(R.id.my_decoration_designer)
        RelativeLayout my_decoration_designer;
        @BindView(R.id.to_detail_text)
        TextView to_detail_text;
        @BindView(R.id.my_decoration_ad_img)
        ShapeImageView my_decoration_ad_img;
        @BindView(R.id.my_service)
        RecyclerView my_service;
        @BindView(R.id.my_activity)
        RecyclerView my_activity;
        @BindView(R.id.to_detail_zs)
        ImageView to_detail_zs;


        /**
         * view must be the root of the content layout, since the binding looks up every ID inside
         * it.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
