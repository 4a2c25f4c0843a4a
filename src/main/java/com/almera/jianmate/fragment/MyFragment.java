/*
 * Builds the personal-center screen: a pull-to-refresh scroll view holding a separately inflated
 * personal layout whose views live in ViewHolder, plus a fixed action bar that fades from
 * transparent to white as the page scrolls. initView binds and inflates. setupViews registers on
 * the event bus, wires clicks and starts the first onRefresh, whose PersonalInfo result
 * bindPersonalInfo spreads into fields and badges. Clicks read those fields to open the matching
 * activity, so the values are null until a refresh succeeds. Bus events refresh at once, flag
 * needRefresh for later, or patch badges and balances in place. The avatar flow runs pick, crop,
 * decode, upload and save through request codes 1008, 1009 and 1010 in onActivityResult.
 */
package com.almera.jianmate.fragment;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.activity.personal.FeedbackActivity;
import com.almera.jianmate.activity.personal.GoodsCommentCenterActivity;
import com.almera.jianmate.activity.personal.AlmeraBiListActivity;
import com.almera.jianmate.activity.personal.AlmeraHBActivity;
import com.almera.jianmate.activity.personal.MyBillListActivity;
import com.almera.jianmate.activity.personal.MyBookingListActivity;
import com.almera.jianmate.activity.personal.MyCouponListActivity;
import com.almera.jianmate.activity.personal.MyFollowListActivity;
import com.almera.jianmate.activity.personal.MyHistoryListActivity;
import com.almera.jianmate.activity.personal.NotifyListActivity;
import com.almera.jianmate.activity.personal.RewardSetActivity;
import com.almera.jianmate.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.activity.personal.SettingsActivity;
import com.almera.jianmate.activity.personal.address.MyAddressListActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.subscriber.ApiSubscriber;
import com.almera.jianmate.api.subscriber.ApiSubscriber2;
import com.almera.jianmate.component.HomeRefreshHeader;
import com.almera.jianmate.component.MyScrollView;
import com.almera.jianmate.component.ShapeImageView;
import com.almera.jianmate.component.dialog.ShareFragment;
import com.almera.jianmate.event.BusProvider;
import com.almera.jianmate.event.RefreshEvent2;
import com.almera.jianmate.event.RefreshEvent3;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.user.ImageItem;
import com.almera.jianmate.model.response.user.PersonalInfo;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.otto.websocket.MyStatusChangeOtto;
import com.almera.jianmate.util.Base64Util;
import com.almera.jianmate.util.BitmapUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ImageSaveUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.PhotoPicker;
import com.almera.jianmate.util.PriceUtil;
import com.almera.jianmate.util.ScreenUtil;
import com.almera.jianmate.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * The View.OnClickListener implementation here is empty, and every entry click goes through the
 * clickListener field instead. setupViews uses viewHolder and contentView, which initView creates,
 * so it depends on initView having run first.
 */
public class MyFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Share data from the last successful refresh. While it is null, showShareDialog does nothing
     * and SettingsActivity receives null.
     */
    private PersonalInfo.ShareBean shareBean;
    /**
     * These action-bar and refresh views are never assigned in this class's own code. initView
     * uses actionbarView and mRefreshLayout right after ButterKnife.bind(this, contentView), so
     * that call must fill them.
     */
    FrameLayout actionbarView;
    TextView actionbarTitle;
    ImageView actionbarPersonalSetting;
    ImageView actionbarPersonalMessage;
    TextView actionbarPersonalBgicon;
    SmartRefreshLayout mRefreshLayout;
    MyScrollView mScrollView;
    /**
     * Root of personal_layout, inflated in initView with a null parent and added to mScrollView in
     * setupViews. All of ViewHolder's views sit under it.
     */
    View contentView;
    ViewHolder viewHolder;
    /**
     * Destination file of the crop step. It is set when a pick result arrives, read when the crop
     * result (1010) arrives, and deleted after a successful upload.
     */
    private String tempImagePath;
    /**
     * Decoded cropped image, kept until the upload succeeds and then recycled.
     */
    private Bitmap avatarBitmap;
    /**
     * Taken from PersonalInfo.sc in bindPersonalInfo and passed to most opened activities and
     * requests. It stays null until the first successful refresh.
     */
    private String userId;
    private String wallet;
    private String myLighting;
    private String myLottery;
    private String myGift;
    private String jmtcashName;
    private String showJmtcashPlusIcon;
    /**
     * Set by RefreshEvent3 and cleared only after onResume or setUserVisibleHint actually starts a
     * refresh, so it stays set while no user is logged in.
     */
    private boolean needRefresh;

    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my2;
    }

    @Override
    protected void fetchData() {

    }

    /**
     * Reapplies the status-bar style and the last scroll-derived alpha, so returning to this tab
     * restores the tint that matches the scroll position.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        ScreenUtil.setStatusBarStyle(getActivity(), 0);
        ScreenUtil.setStatusBarAlpha(getActivity(), scrollAlpha, 25);
    }

    /**
     * Routes every content-area entry to clickListener, which dispatches by view id. The two
     * action-bar icons get their own listeners, which open the same settings and notification
     * screens as the content-area icons.
     */
    private void bindClickListeners() {
        viewHolder.headerImage.setOnClickListener(clickListener);
        viewHolder.LiJianmate.setOnClickListener(clickListener);
        viewHolder.LiCoupon.setOnClickListener(clickListener);
        viewHolder.LiPayment.setOnClickListener(clickListener);
        viewHolder.LiActivit.setOnClickListener(clickListener);
        viewHolder.LiFollow.setOnClickListener(clickListener);
        viewHolder.LiActivit.setOnClickListener(clickListener);
        viewHolder.LiHistory.setOnClickListener(clickListener);
        viewHolder.LiAddress.setOnClickListener(clickListener);
        viewHolder.LiService.setOnClickListener(clickListener);
        viewHolder.allOrderTv.setOnClickListener(clickListener);
        viewHolder.LiShare.setOnClickListener(clickListener);

        viewHolder.state_parent_unpay.setOnClickListener(clickListener);
        viewHolder.state_parent_receive.setOnClickListener(clickListener);
        viewHolder.state_parent_comment.setOnClickListener(clickListener);
        viewHolder.state_parent_cancel.setOnClickListener(clickListener);
        viewHolder.personalMessage.setOnClickListener(clickListener);
        viewHolder.personalSetting.setOnClickListener(clickListener);
        viewHolder.LiFeedback.setOnClickListener(clickListener);
        viewHolder.LaJmtHb.setOnClickListener(clickListener);

        actionbarPersonalMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userId is read at click time, so a click before the first refresh passes null.
                startIntent(NotifyListActivity.newIntent(getActivity(), userId));
            }
        });

        actionbarPersonalSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntent(SettingsActivity.newIntent(getActivity(), shareBean, userId));
            }
        });
    }

    /**
     * 个人中心点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Ids not listed below fall through with no action.
            int i = view.getId();
            if (i == R.id.li_share) {
                showShareDialog();

            } else if (i == R.id.user_header) {
                // 1008 and 1009 are the two pick results that onActivityResult handles. Both lead
                // to a crop whose result returns under 1010.
                new PhotoPicker(getActivity()).pickPhoto(1008, 1009);

            } else if (i == R.id.personal_setting) {
                startIntent(SettingsActivity.newIntent(getActivity(), shareBean, userId));

            } else if (i == R.id.personal_message) {
                startIntent(NotifyListActivity.newIntent(getActivity(), userId));

            } else if (i == R.id.li_address) {
                startIntent(MyAddressListActivity.newIntent(getActivity(), "", false, userId));

            } else if (i == R.id.all_order_tv) {
                // The bill-list codes line up with the order_num getters used in showOrderCounts:
                // unpaid uses S, awaiting receipt uses P, and A opens the whole list.
                startIntent(MyBillListActivity.newIntent(getActivity(), "A", userId));

            } else if (i == R.id.state_parent_unpay) {
                startIntent(MyBillListActivity.newIntent(getActivity(), "S", userId));

            } else if (i == R.id.state_parent_receive) {
                startIntent(MyBillListActivity.newIntent(getActivity(), "P", userId));

            } else if (i == R.id.state_parent_comment) {
                // F matches order_num.getF, which drives the comment badge.
                startIntent(GoodsCommentCenterActivity.newIntent(getActivity(), "F", userId));

            } else if (i == R.id.state_parent_cancel) {
                // Return and exchange orders open as a page under the host string resource rather
                // than in a list activity.
                startIntent(InfoActivity.newIntent(getActivity(), "退换货", getString(R.string.host) + "/returnreplace/list_order.php", userId));

            } else if (i == R.id.li_coupon) {
                startIntent(MyCouponListActivity.newIntent(getActivity(), userId));

            } else if (i == R.id.li_jianmate) {
                startIntent(AlmeraBiListActivity.newIntent(getActivity(), wallet, userId));

            } else if (i == R.id.li_payment) {
                startIntent(MyBookingListActivity.newIntent(getActivity(), userId));

            } else if (i == R.id.li_activity) {
                // Passes the three reward values stored by bindPersonalInfo. They are null before
                // a refresh.
                startIntent(RewardSetActivity.newIntent(getActivity(), myLighting, myGift, myLottery, userId));

            } else if (i == R.id.li_follow) {
                startIntent(MyFollowListActivity.newIntent(getActivity(), userId));

            } else if (i == R.id.li_history) {
                startIntent(MyHistoryListActivity.newIntent(getActivity(), userId));

            } else if (i == R.id.li_service) {
                startIntent(ServiceCenterActivity.newIntent(getActivity(), "0", userId));

            } else if (i == R.id.li_feedback) {
                startIntent(FeedbackActivity.newIntent(getActivity()));

            } else if (i == R.id.la_jmt_hb) {
                // Uses the same wallet value as the li_jianmate entry but opens the other wallet
                // screen.
                startIntent(AlmeraHBActivity.newIntent(getActivity(), wallet, userId));
            }
        }
    };

    /**
     * Does nothing until a refresh has stored shareBean. It builds a Share from the four fields,
     * reuses content as the WeChat text, and shows the dialog through the child fragment manager.
     */
    public void showShareDialog() {
        if (shareBean == null) {
            return;
        }
        String title = shareBean.title;
        String url = shareBean.url;
        String content = shareBean.content;
        String img = shareBean.img;
        Share share = new Share();
        share.setAdType("U");
        share.setContent(content);
        share.setTitle(title);
        share.setWechat_content(content);
        share.setUrl(url);
        share.setImg(img);


        ShareFragment.newInstance(share, url, userId).show(getChildFragmentManager(), "ShareFragment");
    }


    /**
     * Only flags a pending refresh. The request runs later in onResume or setUserVisibleHint, once
     * a user is logged in.
     */
    @Subscribe
    public void neesRefreshMy(RefreshEvent3 refreshEvent) {
        if (refreshEvent.isChange()) {
            needRefresh = true;
        }
    }

    /**
     * 上传头像
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three request codes form one chain: 1008 and 1009 each end in a crop started with
        // 1010, and 1010 uploads the cropped file.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008) {
            if (resultCode == Activity.RESULT_OK) {
                // For 1008 the source image is read from the fixed PhotoPicker directory and name,
                // so the result intent's data is not used.
                tempImagePath = new PhotoPicker(getActivity()).createImagePath();
                new PhotoPicker(getActivity()).crop(PhotoPicker.PHOTO_DIR + PhotoPicker.PHOTO_NAME, tempImagePath, 1010);
            }
        } else if (requestCode == 1009) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // data is dereferenced without a check. A null intent throws here and is
                    // caught below, which ends the flow with only a stack trace.
                    Uri originalUri = data.getData();
                    String filePath;
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Resolves the chosen content URI to a file path through the MediaStore DATA
                    // column, because crop is given a path rather than a URI.
                    Cursor cursor = getActivity().getContentResolver().query(originalUri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            filePath = cursor.getString(columnIndex);
                        } finally {
                            // Closing in finally releases the cursor even when reading the column
                            // throws.
                            cursor.close();
                        }

                        // Reached only once a source path is known. If the query returns a null
                        // cursor, no crop starts and nothing further happens.
                        tempImagePath = new PhotoPicker(getActivity()).createImagePath();

                        new PhotoPicker(getActivity()).crop(filePath, tempImagePath, 1010);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1010) {
            if (resultCode == Activity.RESULT_OK) {
                // Skips the upload when this instance has no recorded crop destination.
                if (CheckUtil.isNotEmpty(tempImagePath)) {
                    avatarBitmap = BitmapFactory.decodeFile(tempImagePath);
                    // The bitmap is kept in avatarBitmap so the upload callback can recycle it.
                    // The request body is the bitmap's bytes encoded as Base64.
                    uploadHeaderImage(Base64Util.encodeBASE64(BitmapUtil.toBytes(avatarBitmap)));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setupViews. Without it the bus keeps a reference to the
        // destroyed fragment and keeps delivering events to it.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * @param status 改变状态
     */
    @Subscribe
    public void onStatusChanged(MyStatusChangeOtto status) {
        // Partial update: each part is applied only if present in the event. Unlike
        // bindPersonalInfo, this leaves the wallet rows' visibility untouched.
        if (!status.isChange()) {
            return;
        }
        if (status.order_num != null) {
            showOrderCounts(status.order_num);
        }
        if (CheckUtil.isNotEmpty(status.jmtcash)) {
            viewHolder.textJmtHB.setText("\uffe5" + IntentUtil.formatPrice(status.jmtcash));
        }
        if (CheckUtil.isNotEmpty(status.jmtcoin)) {
            viewHolder.tvJianmate.setText("\uffe5" + IntentUtil.formatPrice(status.jmtcoin));
        }
        if (status.coupon != null) {
            showCouponAmount(status.coupon);
        }
        if (status.unread_num != null) {
            // The raw unread value is reduced by MyStatusChangeOtto.getUnreadNum and turned back
            // into a string, because showUnreadBadge parses strings.
            showUnreadBadge(String.valueOf(MyStatusChangeOtto.getUnreadNum(status.unread_num)));
        }
    }

    @Subscribe
    public void refreshMy(RefreshEvent2 refreshEvent) {
        // Refreshes immediately rather than deferring like RefreshEvent3, but only when a user is
        // logged in.
        if (refreshEvent.isChange() && MyApplication.getUser() != null) {
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared only after a refresh starts, so without a user the pending refresh
        // survives to a later resume.
        if (needRefresh && MyApplication.getUser() != null) {
            onRefresh();
            needRefresh = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same deferred-refresh check as onResume, covering tab visibility changes that do not
        // resume the fragment.
        if (needRefresh && isVisibleToUser) {
            if (MyApplication.getUser() != null) {
                onRefresh();
                needRefresh = false;
            }
        }
    }

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        // Both success and error end the pull-to-refresh animation. Only success updates the
        // screen.
        ApiSubscriber2<PersonalInfo> subscriber = new ApiSubscriber2<PersonalInfo>(getActivity()) {
            @Override
            public void onNext(PersonalInfo result) {
                bindPersonalInfo(result);
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mRefreshLayout.finishRefresh();
            }

        };
        ApiSubscriber<PersonalInfo> apiClass1 = new ApiSubscriber<>(subscriber);
        // Requests the info with an empty-string argument. The subscriber is tracked in
        // compositeDisposable alongside this fragment's other requests.
        ApiClient.getInstance().getPersonalInfo(apiClass1, "");
        compositeDisposable.add(apiClass1);
    }

    /**
     * Holds the views of personal_layout. Every field is assigned through ButterKnife.bind, which
     * reaches MyFragment$ViewHolder_ViewBinding and throws if any id is missing.
     */
    static class ViewHolder {
        ShapeImageView headerImage;
        TextView userNameView;
        ImageView personalSetting;
        ImageView personalMessage;
        TextView messageOval;

        TextView allOrderTv;

        // 代付款
        FrameLayout state_parent_unpay;
        TextView personalBgiconUnpay;

        // 代收货
        FrameLayout state_parent_receive;
        TextView personalBgiconReceive;

        FrameLayout state_parent_comment;
        TextView personalBgiconComment;

        TextView personalBack;
        TextView personalBgiconBack;

        TextView tvJianmate;
        TextView tvHbName;
        RelativeLayout LiJianmate;
        RelativeLayout LaJmtHb;
        TextView tvCouponMomey;
        RelativeLayout LiCoupon;
        TextView LiPayment;
        RelativeLayout LiActivit;
        TextView LiService;
        TextView LiFollow;
        TextView LiHistory;
        TextView LiAddress;
        TextView LiShare;
        TextView LiFeedback;
        TextView textJmtHB;
        ImageView imgJmtHB;

        // 退换货
        FrameLayout state_parent_cancel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void showCouponAmount(String coupon) {
        // Empty, "0" and "0.00" all display as the yen sign followed by 0. Any other value, such
        // as "12.5", shows the yen sign followed by formatPrice("12.5").
        if (CheckUtil.isNotEmpty(coupon) && !"0".equals(coupon) && !"0.00".equals(coupon)) {
            viewHolder.tvCouponMomey.setText("\uffe5" + IntentUtil.formatPrice(coupon));
        } else {
            viewHolder.tvCouponMomey.setText("\uffe5" + "0");
        }
    }

    private void showUnreadBadge(String number) {
        // Controls two red dots together: the one on the action-bar icon and the one beside the
        // content-area message icon. "3" shows both, while "0" or empty hides both.
        if (CheckUtil.isNotEmpty(number) && PriceUtil.toInt(number) > 0) {
            actionbarPersonalBgicon.setVisibility(View.VISIBLE);
            viewHolder.messageOval.setVisibility(View.VISIBLE);
        } else {
            actionbarPersonalBgicon.setVisibility(View.GONE);
            viewHolder.messageOval.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void reloadData() {
        // Pull-to-refresh and other callers of reloadData take the same path as the first load.
        onRefresh();
    }

    /**
     * Status-bar alpha in the range 0..255, derived from the scroll position and kept so onVisible
     * can restore it. It starts fully transparent.
     */
    int scrollAlpha = 0;

    private MyScrollView.ScrollListener scrollListener = new MyScrollView.ScrollListener() {

        @Override
        public void onScrollChanged2(int x, int y, int oldX, int oldY, float maxB) {
            // The fade runs over a scroll distance equal to the action bar's height.
            int height = actionbarView.getHeight();

            // Example: a height of 200 with y 50 gives 0.25. A y of 400 gives 2.0, which is
            // clamped to 1, and negative y values clamp to 0.
            float fraction = (float) (y / (height * 1.0));
            if (fraction > 1.0f) {
                fraction = 1;
            } else if (fraction < 0) {
                fraction = 0;
            }
            setActionbarAlpha(fraction);
        }
    };

    @Override
    protected void setupViews() {
        // Registering here and unregistering in onDestroy bracket the period in which Otto
        // delivers the @Subscribe methods.
        BusProvider.getInstance().register(this);
        // Created before the scroll listener is attached, because setActionbarAlpha dereferences
        // argbEvaluator on the first scroll callback.
        argbEvaluator = new ArgbEvaluator();
        mScrollView.setOnScrollChanged(this.scrollListener);
        mScrollView.addView(contentView);
        // Shows the cached face and name at once, so the header is not blank while the refresh
        // below is in flight.
        if (MyApplication.getUser() != null) {
            viewHolder.headerImage.setImageUrl(MyApplication.getUser().face);
            viewHolder.userNameView.setText(MyApplication.getUser().name);
        }
        bindClickListeners();
        onRefresh();
    }

    @Override
    protected void initView(View contentView) {
        unbinder = ButterKnife.bind(this, contentView);
        // The personal content is a separate layout, inflated with a null parent and added to
        // mScrollView in setupViews.
        this.contentView = LayoutInflater.from(getActivity()).inflate(R.layout.personal_layout, null);
        viewHolder = new ViewHolder(this.contentView);

        // Pads the action bar by the status-bar height and grows it by the same amount, so its
        // content stays below the status bar. For example, a 24 px status bar and a 48 px bar
        // dimension give a height of 72 with 24 px of top padding.
        actionbarView.setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) actionbarView.getLayoutParams();
        p.height = ScreenUtil.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.comm_action_bar_height);
        actionbarView.setLayoutParams(p);
        HomeRefreshHeader hrh = new HomeRefreshHeader(getActivity());
        mRefreshLayout.setRefreshHeader(hrh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Goes through reloadData, so the pull gesture and programmatic reloads share one
                // path.
                reloadData();
            }
        });
    }

    /**
     * 上传头像
     */
    private void uploadHeaderImage(final String input) {
        // Sends the Base64 avatar along with userId. On a non-null result it shows the image from
        // host plus the returned path, deletes the crop file, records the path with
        // saveHeaderImage and recycles the bitmap. On error, the temporary file and bitmap are
        // left in place.
        ApiSubscriber2<ImageItem> subscriber = new ApiSubscriber2<ImageItem>(getActivity()) {
            @Override
            public void onNext(ImageItem result) {

                if (result != null) {
                    if (CheckUtil.isNotEmpty(result.path)) {
                        viewHolder.headerImage.setImageUrl(getString(R.string.host) + "/" + result.path);
                    }
                    PhotoPicker.deleteFile(tempImagePath);
                    // Runs even when the returned path is empty, and passes null for the Base64
                    // argument.
                    saveHeaderImage(null, result.path);
                    BitmapUtil.recycle(avatarBitmap);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

        };
        ApiSubscriber<ImageItem> apiClass1 = new ApiSubscriber<>(subscriber);
        ApiClient.getInstance().uploadImage(apiClass1, input, userId);
        compositeDisposable.add(apiClass1);
    }

    /**
     * 保存头像
     */
    private void saveHeaderImage(String base64, String path) {
        // Success shows a confirmation toast. Errors only reach super.onError.
        ApiSubscriber2<Result> subscriber = new ApiSubscriber2<Result>(getActivity()) {
            @Override
            public void onNext(Result result) {
                ToastUtil.show("更新头像成功");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

        };
        ApiSubscriber<Result> apiClass = new ApiSubscriber<>(subscriber);
        ApiClient.getInstance().saveFace(apiClass, base64, path, userId);
        compositeDisposable.add(apiClass);
    }

    /**
     * 绑定个人信息
     */
    private void bindPersonalInfo(PersonalInfo result) {
        // A null result leaves every stored value and view as it was.
        if (result != null) {
            userId = result.sc;
            // Expects a logged-in user, since the cached User is updated without a null check. It
            // is then stored back through setUser with the new balance, face and phone picture.
            User user = MyApplication.getUser();
            user.balance = result.balance;
            user.face = result.face;
            user.user_phone_pic = result.user_phone_pic;
            MyApplication.setUser(user);
            viewHolder.headerImage.setImageUrl(user.face);
            viewHolder.userNameView.setText(user.name);
            // shareBean serves the share dialog and settings screen. wallet feeds both wallet
            // entries.
            shareBean = result.share;
            wallet = result.wallet;

            // 显示优惠券金额
            showCouponAmount(result.coupon);

            // 显示未读消息数量
            showUnreadBadge(result.unread_num);
            // Expects a non-null order_num, since showOrderCounts reads it directly.
            showOrderCounts(result.getOrder_num());

            String jmtcash = result.jmtcash;
            jmtcashName = result.jmtcash_name;
            showJmtcashPlusIcon = result.show_jmtcash_plus_icon;
            showWalletBalances(jmtcash, result.jmtcoin, jmtcashName, showJmtcashPlusIcon);

            myLighting = result.my_lighting;
            myGift = result.my_gift;
            myLottery = result.my_lottery;
        }
    }

    /**
     * 显示订单状态 数量不等于0 显示 个人中心的红点
     */
    private void showOrderCounts(PersonalInfo.Order_num order_num) {
        // Each order state shows its badge, with the count as text, only when the count is a
        // positive integer. An S of "2" shows "2" on the unpaid badge, while "0" or empty hides
        // it. S, P, R and F drive the unpaid, receive, return and comment badges.
        if (CheckUtil.isNotEmpty(order_num.getS()) && PriceUtil.toInt(order_num.getS()) > 0) {
            viewHolder.personalBgiconUnpay.setVisibility(View.VISIBLE);
            viewHolder.personalBgiconUnpay.setText(order_num.getS());
        } else {
            viewHolder.personalBgiconUnpay.setVisibility(View.GONE);
        }
        if (CheckUtil.isNotEmpty(order_num.getP()) && PriceUtil.toInt(order_num.getP()) > 0) {
            viewHolder.personalBgiconReceive.setVisibility(View.VISIBLE);
            viewHolder.personalBgiconReceive.setText(order_num.getP());
        } else {
            viewHolder.personalBgiconReceive.setVisibility(View.GONE);
        }
        if (CheckUtil.isNotEmpty(order_num.getR()) && PriceUtil.toInt(order_num.getR()) > 0) {
            viewHolder.personalBgiconBack.setVisibility(View.VISIBLE);
            viewHolder.personalBgiconBack.setText(order_num.getR());
        } else {
            viewHolder.personalBgiconBack.setVisibility(View.GONE);
        }
        if (CheckUtil.isNotEmpty(order_num.getF()) && PriceUtil.toInt(order_num.getF()) > 0) {
            viewHolder.personalBgiconComment.setVisibility(View.VISIBLE);
            viewHolder.personalBgiconComment.setText(order_num.getF());
        } else {
            viewHolder.personalBgiconComment.setVisibility(View.GONE);
        }

        // The return/exchange entry depends on the cached user's return state rather than on a
        // count, and it reads MyApplication.getUser without a null check.
        if (MyApplication.getUser().getReturnState()) {
            viewHolder.state_parent_cancel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.state_parent_cancel.setVisibility(View.GONE);
        }
    }

    /**
     * 显示钱包的余额
     *
     * @param jmtcashName 建玛钱包名字
     * @param showJmtcashPlusIcon 是否显示图标
     */
    private void showWalletBalances(String jmtcash, String jmtcoin, String jmtcashName, String showJmtcashPlusIcon) {
        // An empty jmtcash hides the whole row, so the name and plus icon are updated only when
        // the row is shown.
        if (CheckUtil.isNotEmpty(jmtcash)) {
            viewHolder.LaJmtHb.setVisibility(View.VISIBLE);
            viewHolder.textJmtHB.setText("\uffe5" + IntentUtil.formatPrice(jmtcash));

            if (CheckUtil.isNotEmpty(jmtcashName)) {
                viewHolder.tvHbName.setText(jmtcashName);
            } else {
                // Fallback label used when the server sends no name.
                viewHolder.tvHbName.setText("建玛特币");
            }

            // The plus icon is shown only for a positive integer flag such as "1". "0" or empty
            // hides it.
            if (CheckUtil.isNotEmpty(showJmtcashPlusIcon) && PriceUtil.toInt(showJmtcashPlusIcon) > 0) {
                viewHolder.imgJmtHB.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgJmtHB.setVisibility(View.GONE);
            }
        } else {
            viewHolder.LaJmtHb.setVisibility(View.GONE);
        }

        // jmtcoin controls the li_jianmate row independently of the other wallet row.
        if (CheckUtil.isNotEmpty(jmtcoin)) {
            viewHolder.LiJianmate.setVisibility(View.VISIBLE);
            viewHolder.tvJianmate.setText("\uffe5" + IntentUtil.formatPrice(jmtcoin));
        } else {
            viewHolder.LiJianmate.setVisibility(View.GONE);
        }
    }

    /**
     * Interpolates packed ARGB ints. It is also applied to 0 and 0xff, which differ only in the
     * lowest byte, to get a value between 0 and 255.
     */
    private ArgbEvaluator argbEvaluator;

    /**
     * alpha is the 0..1 scroll fraction. At 0 the bar is transparent white with white icons and
     * badge and a transparent title. At 1 it is opaque white, with the badge in txt_RedSuccess,
     * the icons in txt_BlackBase and the title in divide_grayg_line.
     */
    public void setActionbarAlpha(float alpha) {
        // alpha 0接近0为透明

        int white = android.graphics.Color.argb(
                (Integer) argbEvaluator.evaluate(alpha, 0, 0xff), 0xff, 0xff,
                0xff);

        actionbarView.setBackgroundColor(white);
        // Same interpolation as the background alpha: 0 at alpha 0 and 255 at alpha 1, stored so
        // onVisible can reapply it.
        scrollAlpha = (int) argbEvaluator.evaluate(alpha, 0, 0xff);
        ScreenUtil.setStatusBarAlpha(getActivity(), scrollAlpha, 25);

        // The badge, icons and title are retinted on every scroll callback, each interpolated from
        // its start colour toward its resource colour.
        int xiaoxibg = (Integer) argbEvaluator.evaluate(alpha, 0xffffffff,
                getResources().getColor(R.color.txt_RedSuccess));
        actionbarPersonalBgicon.setBackgroundDrawable(ImageSaveUtil.tint(
                getResources().getDrawable(R.drawable.shape_message_icon), xiaoxibg));
        xiaoxibg = (Integer) argbEvaluator.evaluate(alpha, 0xffffffff,
                getResources().getColor(R.color.txt_BlackBase));
        actionbarPersonalMessage.setImageDrawable(ImageSaveUtil.tint(
                getResources().getDrawable(R.mipmap.ic_notifications_white_24dp), xiaoxibg));
        actionbarPersonalSetting.setImageDrawable(ImageSaveUtil.tint(
                getResources().getDrawable(R.mipmap.ic_settings_white_24dp), xiaoxibg));

        xiaoxibg = (Integer) argbEvaluator.evaluate(alpha, 0,
                getResources().getColor(R.color.divide_grayg_line));
        actionbarTitle.setTextColor(xiaoxibg);
    }
}
