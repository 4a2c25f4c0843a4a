/*
 * Shows a paged list of the user's orders of one type and carries out the per-order actions the
 * list adapter calls back into: confirm receipt, cancel, comment, share a group buy, pay, and
 * return or replace. setupViews reads the arguments and makes the first refresh once the fragment
 * is visible. refreshData and loadMore take the current page from the base class and call
 * loadBills, which fills or extends the adapter. Payment runs payOrder, then an optional
 * confirmation dialog, then startPayment, which goes to a card payment screen, to PayActivity, or,
 * for a zero amount, through checkBalance, payByAccount and finishPayment. The scCode field is
 * sent with every request and replaced by the sc value of each successful response.
 */
package com.almera.jianmate.fragment.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.activity.personal.BillCommentCenterActivity;
import com.almera.jianmate.activity.shopcar.BillDetailActivity;
import com.almera.jianmate.activity.shopcar.PayActivity;
import com.almera.jianmate.activity.shopcar.PayResultActivity;
import com.almera.jianmate.adapter.order.OrderListAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.subscriber.ApiSubscriber;
import com.almera.jianmate.api.subscriber.ApiSubscriber2;
import com.almera.jianmate.api.subscriber.RequestObserver;
import com.almera.jianmate.api.subscriber.ResponseObserver;
import com.almera.jianmate.component.dialog.BillPayFragment;
import com.almera.jianmate.component.dialog.ShareFragment;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.RefreshEvent3;
import com.almera.jianmate.fragment.AbsDropDownListFragment;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.bill.AccountPay;
import com.almera.jianmate.model.response.bill.Balance;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.PriceUtil;

public class OrderListFragment extends AbsDropDownListFragment {
    private OrderListAdapter orderAdapter;

    /**
     * Starts empty, is overwritten by the "extra_sc" argument in setupViews and by the sc value of
     * each successful response, and is passed to every request and launched screen.
     */
    private String scCode = "";
    private PageBean pageBean;
    private String orderType;
    /**
     * Set in setupViews and cleared by the first fetchData call that finds the fragment visible,
     * so that call path triggers the initial refresh only once per setupViews.
     */
    private boolean pendingLoad;

    /**
     * Counts onResume calls. It starts at 1, so the first resume is skipped, because fetchData
     * already loads the list, and later resumes refresh it.
     */
    int fresh = 1;

    public static OrderListFragment newInstance(String type, String sc) {
        Bundle b = new Bundle();
        OrderListFragment ol = new OrderListFragment();
        b.putString("type", type);
        b.putString("extra_sc", sc);
        ol.setArguments(b);
        return ol;
    }

    @Override
    protected int getContentLayoutId() {
        return -1;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, the first resume sees fresh == 1 and does nothing, then fresh becomes 2, so
        // a return from a detail or payment screen reloads the list if the fragment is visible and
        // a user is logged in.
        if (fresh > 1 && getUserVisibleHint() && MyApplication.getUser() != null) {
            refreshData();
        }
        fresh++;
    }


    @Override
    public void loadMore() {
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        // refreshData below does the same; the page number comes from the base class's getPage,
        // and loadBills checks pageBean.isFirstPage to decide between replacing and appending.
        pageBean.setCurrent(getPage());
        loadBills();
    }

    @Override
    public void refreshData() {
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        pageBean.setCurrent(getPage());
        loadBills();
    }

    @Override
    public void onRetry() {
        refreshData();
    }


    @Override
    protected void setupViews() {
        pendingLoad = true;
        Bundle bundle = getArguments();
        // A type of "A" is turned into an empty string by loadBills before it is sent.
        orderType = bundle.getString("type");
        scCode = bundle.getString("extra_sc");
        fetchData();
        orderAdapter = new OrderListAdapter(getActivity(), this);
        // With no divider drawable, the divider height acts as a 24-pixel gap between order cards.
        triggerLazyLoad().setDivider(null);
        triggerLazyLoad().setDividerHeight(24);
        triggerLazyLoad().setAdapter(orderAdapter);
        setOnItemClickListener2(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bill bill = (Bill) orderAdapter.getItem(position);
                openBillDetail(bill);
            }
        });
    }

    @Override
    protected void initContent(@Nullable View root) {
    }

    @Override
    protected void fetchData() {
        // visibleToUser is kept by the base class; when it is false, pendingLoad stays set so a
        // later fetchData call can still load.
        if (pendingLoad && visibleToUser) {
            pendingLoad = false;
            onRefresh();
        }
    }

    public void refresh() {
        onRefresh();
    }

    public void onBillClick(Bill bill) {
        openBillDetail(bill);
    }


    /**
     * 打开订单详情
     */
    private void openBillDetail(Bill bill) {
        // Started through the host activity, so result code 4001 reaches that activity's
        // onActivityResult and not this fragment's.
        getActivity().startActivityForResult(BillDetailActivity.newIntent(getActivity(), bill, scCode), 4001);
    }


    /**
     * 发起支付
     *
     * @param payType 支付方式
     */
    private void startPayment(String orderAmount, String notifyId, String accountNotifyId, String paymentCode, String readSubmitcard, String readSubmitsn, String payType) {
        // A non-empty card or serial value takes priority: the card payment screen opens whatever
        // the amount or pay type.
        if (CheckUtil.isNotEmpty(readSubmitcard) || CheckUtil.isNotEmpty(readSubmitsn)) {
            getActivity().startActivityForResult(PayActivity.newCardIntent(getActivity(), "O",
                    orderAmount, notifyId, accountNotifyId, paymentCode, readSubmitcard, readSubmitsn, scCode), 4003);
            return;
        }

        // Only the exact strings "0.00" and "0" count as zero; a value such as "0.0" goes to
        // PayActivity.
        if ("0.00".equals(orderAmount) || "0".equals(orderAmount)) {
            //订单金额为0，直接使用余额支付接口支付
            checkBalance(payType,
                    orderAmount,
                    notifyId,
                    accountNotifyId,
                    paymentCode);
        } else {
            getActivity().startActivityForResult(PayActivity.newIntent(getActivity(), "O",
                    orderAmount, notifyId, accountNotifyId, paymentCode, payType, scCode), 4003);
        }
    }

    /**
     * 确认收货
     */
    public void confirmReceipt(final Bill bill) {
        // On success the list reloads and a RefreshEvent3(true) is posted so other listeners can
        // update as well.
        ApiSubscriber2<Boolean> responseObserver = new ApiSubscriber2<Boolean>(getActivity()) {
            @Override
            public void onNext(Boolean bill) {
                ToastUtil.show("确认收货成功");
                onRefresh();
                EventBus.getInstance().post(new RefreshEvent3(true));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        RequestObserver<Boolean> request = new RequestObserver<Boolean>((BaseActivity) getActivity(), responseObserver);
        ApiClient.getInstance().confirmReceipt(request, bill.order_id, scCode);
        // Each request is kept in subscriptions together with this fragment's other requests.
        subscriptions.add(request);
    }

    /**
     * 取消订单
     *
     * @param bill bill
     */
    public void cancelOrder(final Bill bill, String content) {
        // The negative button only closes the dialog; the cancel request is sent only from the
        // positive button.
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(content).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }
        ).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiSubscriber2<Boolean> responseObserver = new ApiSubscriber2<Boolean>(getActivity()) {
                    @Override
                    public void onNext(Boolean bill) {
                        ToastUtil.show("取消订单成功");
                        onRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                };
                RequestObserver<Boolean> request = new RequestObserver<Boolean>((BaseActivity) getActivity(),
                        responseObserver);
                ApiClient.getInstance().cancelOrder(request, bill.order_id, scCode);
                subscriptions.add(request);
            }
        }).show();
    }

    /**
     * 评论订单
     *
     * @param bill bill
     */
    public void commentBill(Bill bill) {
        BillCommentCenterActivity.start(getActivity(), bill.order_id, scCode);
    }

    /**
     * 分享团购
     *
     * @param bill bill
     */
    public void shareGroupon(Bill bill) {
        // Without group-buy info nothing is shared; share_info itself is read without a null
        // check.
        if (bill.groupon_info == null) {
            return;
        }

        String url = bill.groupon_info.share_info.url;
        String name = bill.groupon_info.share_info.name;
        String wximg = bill.groupon_info.share_info.wxa_img;

        Share share = new Share();
        share.setAdType("U");
        share.setContent(wximg);// 分享描述
        share.setTitle(name);// 分享主标题
        share.setWechat_content(wximg);// 微信专用 分享描述
        share.setWxa_url(bill.groupon_info.share_info.wxa_url);// 微信小程序分享路径
        share.setWxa_img(bill.groupon_info.share_info.wxa_img);// 微信小程序分享图片

        share.setUrl(url);
        share.setImg(wximg);

        ShareFragment.newInstance(share, url, "").show(getChildFragmentManager(), "ShareFragment");
    }

    /**
     * 确定付款
     *
     * @param payType 支付方式
     */
    public void payOrder(final String orderAmount, final String notifyId, final String accountNotifyId, final String paymentCode,
                         final String readSubmitcard, final String readSubmitsn, final String payType) {
        // A non-empty payType first shows BillPayFragment with the amount, and payment starts only
        // from its onConfirm; an empty payType pays at once.
        if (CheckUtil.isNotEmpty(payType)) {
            BillPayFragment dialogFragment = BillPayFragment.newInstance();
            dialogFragment.show(getActivity().getSupportFragmentManager(), "BillPayFragment");
            dialogFragment.setAmount(orderAmount);
            dialogFragment.setOnPayConfirmListener(new BillPayFragment.OnPayConfirmListener() {
                @Override
                public void onConfirm() {
                    startPayment(orderAmount, notifyId, accountNotifyId, paymentCode, readSubmitcard, readSubmitsn, payType);
                }
            });
        } else {
            startPayment(orderAmount, notifyId, accountNotifyId, paymentCode, readSubmitcard, readSubmitsn, payType);
        }
    }

    /**
     * 查询余额
     */
    private void checkBalance(String payType, final String orderAmount, final String notifyId,
                              final String accountNotifyId, final String paymentCode) {
        // Used only for zero-amount orders. The cached user's balance becomes balance plus cash
        // card, formatted to two decimals: "12.5" and "3" give "15.50". Payment then continues
        // with the returned account_mall_id.
        ApiSubscriber<Balance> responseObserver = new ApiSubscriber<>(new ResponseObserver<Balance>() {
            @Override
            public void onNext(Balance balance) {
                // A null response ends the flow silently, with no payment and no message. An
                // error shows a message.
                if (balance != null) {
                    scCode = balance.sc;
                    double bal = PriceUtil.toDouble(balance.balance);
                    double cash = PriceUtil.toDouble(balance.cashcard);
                    User user = MyApplication.getUser();
                    user.balance = String.format("%.2f", bal + cash);
                    user.order_id_pic = balance.order_id_pic;
                    MyApplication.setUser(user);
                    payByAccount(balance.account_mall_id, orderAmount, notifyId, accountNotifyId, paymentCode);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("查询余额失败");
            }
        });
        ApiClient.getInstance().getBalance(responseObserver, paymentCode, "",
                "", "", notifyId, "O", payType, scCode);
        subscriptions.add(responseObserver);
    }

    private void payByAccount(String account_mallId, final String orderAmount, final String notifyId,
                              final String accountNotifyId, final String paymentCode) {
        ApiSubscriber<AccountPay> request = new ApiSubscriber<>(new ResponseObserver<AccountPay>() {
            @Override
            public void onNext(AccountPay balance) {
                if (balance != null) {
                    // Payment continues only on a non-null response. An error shows a message.
                    scCode = balance.sc;
                    ToastUtil.show("支付成功");
                    finishPayment(orderAmount, notifyId, accountNotifyId);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("支付失败");
            }
        });
        ApiClient.getInstance().accountPay(request, "O", paymentCode, notifyId, orderAmount, "",
                "0", "", "0", "", account_mallId, scCode);
        subscriptions.add(request);
    }

    /**
     * 跳转支付结果页并关闭当前页面
     */
    private void finishPayment(String orderAmount, final String notifyId,
                               String accountNotifyId) {
        // The host activity is finished after the result screen is started, so going back from the
        // result does not return to this list.
        startActivity(PayResultActivity.newIntent(getActivity(), orderAmount,
                notifyId, accountNotifyId, "O", false, scCode));
        getActivity().finish();
    }


    /**
     * 打开退换货
     *
     * @param orderId orderId
     */
    public void openReturnReplace(String orderId) {
        // The base address comes from a string resource, and the order id is appended as a query
        // parameter without encoding.
        String url = getString(2131689623) + "/returnreplace/list_order.php?order_id=" + orderId;
        startActivity(InfoActivity.newIntent(getActivity(), "退换货", url, scCode));
    }


    /**
     * 加载订单列表
     */
    private void loadBills() {
        // The content layout is shown and refreshing stops even for a null result. On the first
        // page the list is replaced, or the empty state is shown if there are no orders; later
        // pages are appended. Load more stays enabled while advancePage(total_page) allows it.
        ApiSubscriber2<Bill> responseObserver = new ApiSubscriber2<Bill>(getActivity()) {
            @Override
            public void onNext(Bill bill) {
                showContentLayout();
                stopRefresh();
                if (bill == null) {
                    return;
                }
                showListOnly();
                setLoadMoreEnabled(advancePage(bill.total_page));
                scCode = bill.sc;
                if (pageBean.isFirstPage()) {
                    if (bill.order == null || bill.order.size() <= 0) {
                        showEmptyState(2131230921, "您还没有相关订单");
                    } else {
                        orderAdapter.clearData();
                        orderAdapter.addData(bill.order);
                        showList();
                    }
                } else {
                    orderAdapter.addData(bill.order);
                    showList();
                }
            }

            @Override
            public void onError(Throwable e) {
                // onRetry then reloads through refreshData.
                showErrorLayout();
                super.onError(e);
            }
        };
        ApiSubscriber<Bill> responseObservable = new ApiSubscriber<>(responseObserver);
        // This overwrites the field, so every later load for this fragment also sends the empty
        // type.
        if ("A".equals(orderType)) {
            orderType = "";
        }
        ApiClient.getInstance().getOrderList(responseObservable, orderType, pageBean, scCode);
        subscriptions.add(responseObservable);
    }
}
