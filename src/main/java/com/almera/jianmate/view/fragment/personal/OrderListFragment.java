/*
 * Shows one category of the user's orders as a paged pull-to-refresh list, and runs the order
 * actions that BillListAdapter calls back into: pay, cancel, confirm receipt, comment, return,
 * share and open detail. initData reads the type and session code from the arguments, and lazyLoad
 * starts the first load once the view is ready. retry, loadData and onResume all set the page in
 * pageBean and then call loadOrders. sessionCode is shared state: every request and screen started
 * here receives the current value, and each list, balance and payment reply replaces it with the
 * one the server sends. Paying goes through pay and then startPay, which either opens the pay
 * screen or, for a zero amount, chains checkBalanceAndPay into payByAccount and then
 * openPayResult.
 */
package com.almera.jianmate.view.fragment.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.model.eventbus.RefreshMyNeedEB;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.bill.AccountPay;
import com.almera.jianmate.model.response.bill.Balance;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.personal.BillCommentCenterActivity;
import com.almera.jianmate.view.activity.shopcar.BillDetailActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.activity.shopcar.PayResultActivity;
import com.almera.jianmate.view.adapter.order.BillListAdapter;
import com.almera.jianmate.view.component.dialog.BillPayFragment;
import com.almera.jianmate.view.component.dialog.ShareFragment;
import com.almera.jianmate.view.fragment.AbsDropDownListFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class OrderListFragment extends AbsDropDownListFragment {
    private String orderType;
    /**
     * Session code sent with each request and intent. initData sets it from the arguments, and the
     * sc of each balance, list and payment reply replaces it, so later calls carry the value from
     * the most recent reply.
     */
    private String sessionCode = "";
    /**
     * Page cursor passed to getOrderList. loadData or retry creates it on first use and sets its
     * current page from getPage().
     */
    private PageBean pageBean;
    private BillListAdapter adapter;
    /**
     * Share session code from the last non-null list reply, which shareOrder hands to
     * ShareFragment.
     */
    private String shareSc;
    /**
     * Counts onResume calls, starting at 1, so the reload in onResume is skipped on the first
     * call.
     */
    int tryCount = 1;

    /**
     * Fetches the balance for a zero-amount order, refreshes the cached user from it, and then
     * pays from the account. The request sends ashop_id, ashop_order_id and amall with type "O"
     * and the current session code.
     */
    private void checkBalanceAndPay(final String aid, final String aamount, final String ashop_id, final String aorder_id, final String ashop_order_id, final String amall) {
        ApiRequest subscriber = new ApiRequest<>(new ApiCallback<Balance>(getActivity()){

            @Override
            public void onNext(Balance balance) {
                if (balance != null) {
                    // The reply's session code is stored first because payByAccount sends
                    // sessionCode with its own request.
                    OrderListFragment.this.sessionCode = balance.sc;
                    double balanceD = JsonUtil.toDouble(balance.balance);
                    double cashcard = JsonUtil.toDouble(balance.cashcard);
                    User currentUser = MyApplication.getCurrentUser();
                    // The cached balance is balance plus cash card, formatted with two decimals in
                    // Locale.US so the separator is a dot: the values 12.5 and 3 become "15.50".
                    currentUser.balance = String.format(Locale.US, "%.2f", balanceD + cashcard);
                    currentUser.order_id_pic = balance.order_id_pic;
                    MyApplication.saveUser(currentUser);
                    // The balance reply supplies the account id used for payment and the success
                    // page and SKU that are forwarded to the result screen.
                    payByAccount(balance.account_mall_id, aamount, ashop_id, aorder_id, ashop_order_id, amall, balance.pay_succ_page, balance.pay_succ_sku_id);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        ApiClient.getInstance().getBalance(subscriber, ashop_id, "", "", "", ashop_order_id, "O", amall, sessionCode);
        addSubscription(subscriber);
    }

    /**
     * On the first page the adapter content is replaced, or the empty placeholder is shown. Later
     * pages are appended. A null reply returns after the progress and refresh indicators are
     * hidden.
     */
    private void loadOrders() {
        ApiSubscriber<Bill> subscriber = new ApiSubscriber<Bill>(getActivity()) {

            @Override
            public void onNext(Bill data) {
                OrderListFragment.this.hideLoading();
                OrderListFragment.this.stopRefreshing();
                if (data == null) {
                    return;
                }
                OrderListFragment.this.showList();
                // setHasMoreData receives advancePage's result for the server's total_page before
                // this page's items are added.
                setHasMoreData(advancePage(data.total_page));
                // Both session codes are taken from every non-null reply, first page or later, so
                // actions started after a load use them.
                sessionCode = data.sc;
                shareSc = data.share_sc;
                if (pageBean.isFirstPage()) {
                    if (data.order != null && data.order.size() > 0) {
                        // The adapter is cleared only when the first page has items, so a refresh
                        // replaces the old rows instead of appending to them.
                        adapter.clearBills();
                        adapter.addBills(data.order);
                        hideEmpty();
                    } else {
                        showEmpty(R.drawable.img_placeholder_order, "您还没有相关订单");
                    }
                } else {
                    adapter.addBills(data.order);
                    hideEmpty();
                }
            }

            @Override
            public void onError(Throwable e) {
                OrderListFragment.this.hideLoading();
                super.onError(e);
            }
        };
        ApiRequest request = new ApiRequest<>(subscriber);
        // Type "A" is sent as an empty type. The field itself is overwritten, so every later load
        // also sends the empty value.
        if ("A".equals(orderType)) {
            orderType = "";
        }
        ApiClient.getInstance().getOrderList(request, orderType, pageBean, sessionCode);
        addSubscription(request);
    }

    /**
     * With no return URL this opens the native result screen, otherwise the web result page at
     * that URL. In both cases it then finishes the host activity.
     */
    private void openPayResult(String amount, String order_id, String order_type, String shop_id, String sku_id, String return_url, String pay_succ_sku_id) {
        if (CheckUtil.isEmpty(return_url)) {
            startActivity(PayResultActivity.buildIntent(getActivity(),
                    amount, order_id, order_type, "O", false, shop_id, sku_id, pay_succ_sku_id, sessionCode));
        } else {
            getActivity().startActivity(WebActivity.buildPayResultIntent(getActivity(), return_url, sessionCode));
        }
        getActivity().finish();
    }

    private void openBillDetail(Bill bill) {
        // Request code 4001 goes through the activity's startActivityForResult, so the host
        // activity receives the result and this fragment's onActivityResult does not.
        getActivity().startActivityForResult(BillDetailActivity.buildIntentFromBill(getActivity(), bill, sessionCode), 4001);
    }

    /**
     * initData reads "type" and "extra_sc" back from these arguments, and it needs the bundle that
     * this factory sets.
     */
    public static OrderListFragment newInstance(String type, String sc) {
        Bundle args = new Bundle();
        OrderListFragment fragment = new OrderListFragment();
        args.putString("type", type);
        args.putString("extra_sc", sc);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pays the shop order from the account balance, using adid as the account id. On a non-null
     * reply it keeps the new session code, shows a success toast and opens the result screen with
     * pay_succ_page as its return URL.
     */
    private void payByAccount(final String adid, final String amount, final String shop_id, final String order_id, final String shop_order_id, final String mall_id, final String pay_succ_page, final String pay_succ_sku_id) {
        ApiRequest apiRequest = new ApiRequest<>(new ApiCallback<AccountPay>(getActivity()){

            @Override
            public void onNext(AccountPay data) {
                if (data != null) {
                    OrderListFragment.this.sessionCode = data.sc;
                    ToastUtil.show("支付成功");
                    OrderListFragment.this.openPayResult(amount, order_id, "", shop_id, "", pay_succ_page, pay_succ_sku_id);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        ApiClient.getInstance().payWithAccount(apiRequest, "O", shop_order_id, shop_id, amount, "", "0", "", "0", "", adid, sessionCode);
        addSubscription(apiRequest);
    }

    /**
     * Chooses between the pay screen and an account payment. Example: with order_ids and orderType
     * both non-empty, amount "0.00" goes to checkBalanceAndPay and amount "9.90" goes to
     * buildPayIntent; an empty order_ids goes to buildOrderPayIntent. Only the exact strings
     * "0.00" and "0" count as zero, so "0.0" opens the pay screen. Both pay screens use request
     * code 4003, which is delivered to the host activity.
     */
    private void startPay(final String amount, final String shop_id, final String salesIds, final String mall_id, final String shop_order_ids, final String order_ids, final String orderType, final String order_id) {
        if (CheckUtil.isEmpty(order_ids) || CheckUtil.isEmpty(orderType)) {
            getActivity().startActivityForResult(PayActivity.buildOrderPayIntent(getActivity(), "O",
                    amount, shop_id, salesIds, mall_id, shop_order_ids, order_ids, orderType, sessionCode), 4003);
        } else if ("0.00".equals(amount) || "0".equals(amount)) {
            checkBalanceAndPay(order_id, amount, shop_id, order_id, order_ids, mall_id);
        } else {
            getActivity().startActivityForResult(PayActivity.buildPayIntent(getActivity(), "O", amount, shop_id, salesIds, mall_id, shop_order_ids, order_id, sessionCode), 4003);
        }
    }

    @Override
    protected void lazyLoad() {
        // initData sets needLoad and this method clears it, so the first call where both flags
        // hold triggers one refresh and later calls do nothing.
        if (needLoad && viewReady) {
            needLoad = false;
            this.onRefresh();
        }
    }

    /**
     * Asks before cancelling, and the negative button only closes the dialog. On success the list
     * is reloaded through onRefresh.
     */
    public void confirmCancel(Bill bill, String message) {
        new AlertDialog.Builder(getActivity()).setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(OrderListFragment.this.getActivity()) {

                            @Override
                            public void onNext(Boolean data) {
                                ToastUtil.show("取消订单成功");
                                OrderListFragment.this.onRefresh();
                            }

                            @Override
                            public void onError(Throwable err) {
                                super.onError(err);
                            }
                        };
                        // The cast requires the host to be a BaseActivity; any other activity
                        // throws ClassCastException here.
                        ApiRequest2 request = new ApiRequest2<>((BaseActivity) OrderListFragment.this.getActivity(), subscriber);
                        ApiClient.getInstance().cancelOrder(request, bill.order_id, sessionCode);
                        OrderListFragment.this.addSubscription(request);
                    }
                })
                .show();
    }

    public void openComment(Bill bill) {
        BillCommentCenterActivity.start(getActivity(), bill.order_id, sessionCode);
    }

    /**
     * Confirms receipt without a prompt. On success it refreshes the list and posts
     * RefreshMyNeedEB(true) to subscribers on the default EventBus.
     */
    public void confirmReceipt(Bill bill) {
        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(OrderListFragment.this.getActivity()) {

            @Override
            public void onNext(Boolean data) {
                ToastUtil.show("确认收货成功");
                OrderListFragment.this.onRefresh();
                EventBus.getDefault().post(new RefreshMyNeedEB(true));
            }

            @Override
            public void onError(Throwable err) {
                super.onError(err);
            }
        };
        ApiRequest2 request = new ApiRequest2<>((BaseActivity) getActivity(), subscriber);
        ApiClient.getInstance().confirmReceipt(request, bill.order_id, sessionCode);
        addSubscription(request);
    }

    /**
     * With no order_id, a BillPayFragment showing the amount asks first and startPay runs only on
     * confirm; otherwise startPay runs at once. Arguments pass by position, so startPay receives
     * mall_id as salesIds, orderType as mall_id and bill_status as orderType.
     */
    public void pay(final String amount, final String shop_id, final String mall_id, final String orderType, final String shop_order_ids, final String order_ids, final String bill_status, final String order_id) {
        if (CheckUtil.isEmpty(order_id)) {
            final BillPayFragment billPayFragment = BillPayFragment.newInstance();
            billPayFragment.show(getActivity().getSupportFragmentManager(), "BillPayFragment");
            billPayFragment.setAmount(amount);
            billPayFragment.setConfirmListener(new BillPayFragment.OnConfirmListener() {

                @Override
                public void onConfirm() {
                    OrderListFragment.this.startPay(amount, shop_id, mall_id, orderType, shop_order_ids, order_ids, bill_status, order_id);
                }
            });
        } else {
            OrderListFragment.this.startPay(amount, shop_id, mall_id, orderType, shop_order_ids, order_ids, bill_status, order_id);
        }
    }

    public void openReturn(String order_id) {
        // The order id is appended to the base API URL as given, without URL encoding.
        String url = getString(R.string.base_api_url) + "/returnreplace/list_order.php?order_id=" + order_id;
        startActivity(WebActivity.buildTitledUrlIntent(getActivity(), "退换货", url, sessionCode));
    }

    public void openDetail(Bill bill) {
        openBillDetail(bill);
    }

    /**
     * Returns early when groupon_info is null, but groupon_info.share_info is read without a
     * check. wxa_img serves as the content, the WeChat content and the image, and the shareSc from
     * the last list reply goes to ShareFragment.
     */
    public void shareOrder(Bill bill) {
        if (bill.groupon_info == null) {
            return;
        }
        String shareUrl = bill.groupon_info.share_info.url;
        String shareTitle = bill.groupon_info.share_info.name;
        String shareContent = bill.groupon_info.share_info.wxa_img;
        Share share = new Share();
        share.setAdType("U");
        share.setContent(shareContent);
        share.setTitle(shareTitle);
        share.setWechat_content(shareContent);
        share.setWxa_url(bill.groupon_info.share_info.wxa_url);
        share.setWxa_img(bill.groupon_info.share_info.wxa_img);
        share.setUrl(shareUrl);
        share.setImg(shareContent);
        ShareFragment shareFragment = ShareFragment.newInstance(share, shareUrl, shareSc);
        shareFragment.show(getChildFragmentManager(), "ShareFragment");
    }

    public void reload() {
        onRefresh();
    }

    /**
     * Left empty because the first load comes from lazyLoad instead.
     */
    @Override
    protected void loadOnce() {

    }

    @Override
    public void retry() {
        // Same steps as loadData: the cursor is created on first use and set to getPage() before
        // each load.
        if (pageBean == null) pageBean = new PageBean();
        pageBean.setCurrent(getPage());
        loadOrders();
    }

    @Override
    public void loadListData() {
        loadData();
    }

    @Override
    public void loadData() {
        if (pageBean == null) pageBean = new PageBean();
        pageBean.setCurrent(getPage());
        loadOrders();
    }

    @Override
    public void onResume() {
        super.onResume();
        // the first resume is skipped; later ones reload the list
        if (tryCount > 1) {
            // Reloads only while the fragment is marked visible to the user and a current user
            // exists.
            if (getUserVisibleHint() && MyApplication.getCurrentUser() != null) {
                loadData();
            }
        }
        tryCount++;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        orderType = args.getString("type");
        sessionCode = args.getString("extra_sc");
        needLoad = true;
        adapter = new BillListAdapter(getActivity(), this);
        getListView().setDivider(null);
        getListView().setDividerHeight(24);
        getListView().setAdapter(adapter);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dpIntToPx(5)));
        // The 5 dp spacer header takes list position 0, so item positions are one ahead of adapter
        // indices. A tap at position 3 opens adapter item 2, and taps on the header are ignored.
        getListView().addHeaderView(linearLayout);
        setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    Bill bill = (Bill) adapter.getItem(position - 1);
                    openBillDetail(bill);
                }
            }
        });
    }

    @Override
    protected void initViews(@Nullable View container) {
    }

    @Override
    protected int getContentLayoutId() {
        // The list layout of AbsDropDownListFragment; -1 would leave the page without a list.
        return super.getContentLayoutId();
    }

    @Override
    public void onRetry() {
        // Takes the same path as loadData, so the page is read again from getPage().
        loadData();
    }
}
