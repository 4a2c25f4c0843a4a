/*
 * Pages through booking bills from ApiClient into a ListView, and starts loading only once the
 * fragment is visible to the user. setupViews builds the adapter over the shared bookings list and
 * then calls loadOnVisible. loadListData, retry and refreshBookings each set the page on pageBean
 * and then call loadBookings. The subscriber in loadBookings appends each page, clears the list on
 * a refresh and keeps the returned sc for the next request. A RefreshEvent2 whose isChange is true
 * reloads from page 1, and the bus registration made in setupViews is undone in onDestroyView.
 */
package com.almera.jianmate.fragment.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.QrcodeImageActivity;
import com.almera.jianmate.adapter.BookingListAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.RefreshEvent2;
import com.almera.jianmate.view.fragment.AbsDropDownListFragment;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.response.bill.BookingBill;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单（订单、定金）列表
 */
public class BookingListFragment extends AbsDropDownListFragment {

    private BookingListAdapter adapter;
    /**
     * Same list instance the adapter was given. Responses append to it, and a refresh empties it
     * first.
     */
    private List<BookingBill.BookingBillBean> bookings;
    private PageBean pageBean;
    private String sc;
    /**
     * Makes loadOnVisible load only once, and not until the fragment is visible to the user.
     */
    private boolean isFirstLoad;
    /**
     * Only bookings that carry a non-empty verify_qrcode open the QR code screen. Tapping a row
     * without one does nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BookingBill.BookingBillBean bookingBillBean = (BookingBill.BookingBillBean) adapter.getItem(position);
            if (bookingBillBean != null && CheckUtil.isNotEmpty(bookingBillBean.verify_qrcode)) {
                startActivity(QrcodeImageActivity.createQrcodeIntent(getActivity(), "订单号", bookingBillBean.booking_id,
                        bookingBillBean.vcode, bookingBillBean.verify_qrcode));
            }
        }
    };

    public void loadBookings() {
        // The argument is read here only when no sc is held yet, so an sc kept from an earlier
        // response is sent with the request.
        if (sc == null) {
            sc = getArguments().getString("extra_sc");
        }
        final String bookingType = getArguments().getString("booking_type");
        ApiSubscriber<BookingBill> subscriber = new ApiSubscriber<BookingBill>(getActivity()) {
            @Override
            public void onNext(BookingBill bills) {
                stopRefreshing();
                if (bills == null) {
                    return;
                }
                sc = bills.sc;
                // On a refresh the earlier rows are dropped before the new page is appended, so
                // page 1 replaces the list.
                if (isRefreshing()) {
                    bookings.clear();
                }

                showList();

                showContent();

                List<BookingBill.BookingBillBean> booking = bills.booking;
                // For a non-empty page the rows are appended and handed to the adapter again.
                // advancePage is given total_page, and its result decides whether more data can be
                // loaded.
                if (booking != null && booking.size() > 0) {
                    bookings.addAll(bills.booking);
                    adapter.setData(bookings);

                    setHasMoreData(advancePage(bills.total_page));
                } else {
                    // An empty page shows the order placeholder. Booking type "U" gets the
                    // used-deposits text, and any other type, null included, gets the no-deposits
                    // text.
                    if ("U".equals(bookingType)) {
                        showEmpty(R.drawable.img_placeholder_order, "您目前没有已使用的定金");
                    } else {
                        showEmpty(R.drawable.img_placeholder_order, "您目前没有付过定金");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error state is shown first, then the base subscriber's onError runs.
                showError();
                super.onError(e);
            }
        };
        ApiRequest<BookingBill> apiSubscriber = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getBookingList(apiSubscriber, pageBean, bookingType, sc);
        addSubscription(apiSubscriber);
    }

    /**
     * Sets refreshing so the next response clears the list, then loads page 1. The RefreshEvent2
     * handler calls this.
     */
    public void refreshBookings() {
        refreshing = true;
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        pageBean.setCurrent(1);
        loadBookings();
    }

    @Override
    protected void setupViews() {
        // Paired with the unregister in onDestroyView.
        EventBus.getInstance().register(this);
        // The flag is set again each time the views are built, so a recreated view loads once more
        // after it becomes visible.
        isFirstLoad = true;
        bookings = new ArrayList<>();
        // newInstance only puts booking_type, so this stays null unless the caller added extra_sc
        // to the arguments.
        sc = getArguments().getString("extra_sc");
        adapter = new BookingListAdapter((BaseActivity) getActivity(), bookings);
        adapter.setSc(sc);
        getListView().setAdapter(adapter);

        getListView().setPadding(DimenUtil.dp2px(15), DimenUtil.dp2px(15), DimenUtil.dp2px(15), 0);
        getListView().setClipToPadding(false);
        getListView().setDividerHeight(DimenUtil.dp2px(15));

        setItemClickListener(itemClickListener);
        // Does nothing until the fragment is visible; a later loadOnVisible call does the first load.
        loadOnVisible();
    }

    @Override
    protected void loadOnVisible() {
        // Both conditions must hold. The flag is cleared before loading, so later visibility
        // changes don't start another first load.
        if (isFirstLoad && visibleToUser) {
            isFirstLoad = false;
            loadListData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void refresh(RefreshEvent2 event) {
        if (event != null && event.isChange()) {
            refreshBookings();
        }
    }

    @Override
    protected void loadOnce() {

    }

    /** The list's bottom (load more) tap. */
    @Override
    public void retry() {
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        // The page comes from getPage() in the base class, not from a reset.
        pageBean.setCurrent(getPage());
        loadBookings();
    }

    /** The first load and a pull to refresh. */
    @Override
    public void loadListData() {
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        // Same steps as retry. Unlike refreshBookings, the page is not forced to 1 and refreshing
        // is not set here.
        pageBean.setCurrent(getPage());
        loadBookings();
    }

    /**
     * The stored type is read by each loadBookings call, both for the query and to pick the empty
     * text.
     */
    public static BookingListFragment newInstance(String bookingType) {
        Bundle bundle = new Bundle();
        bundle.putString("booking_type", bookingType);
        BookingListFragment bookingListFragment = new BookingListFragment();
        bookingListFragment.setArguments(bundle);
        return bookingListFragment;
    }

}
